/*
 * Plain holder for one about entry, filled by AboutFragment from JSON.
 */
package com.evtemex.zaza.data;

public class AboutItem {

	public int Id;
	public String Content;
	public String ImageUrl;
	
}
