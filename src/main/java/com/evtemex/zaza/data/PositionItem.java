/*
 * Plain public-field record of a position with a description and contact fields.
 */
package com.evtemex.zaza.data;

public class PositionItem {

	public String ContentTitle;
	public String JobDescription;
	public int Id;
	public String Telephone;
	public String Fax;
	public String Email;
	
}
