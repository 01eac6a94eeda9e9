/*
 * Plain public-field record of page and content titles with body text.
 */
package com.evtemex.zaza.data;

public class ServiceItem {

	public int Id;
	public String PageTitle;
	public String TitleDescription;
	public String ContentTitle;
	public String Content;
	
}
