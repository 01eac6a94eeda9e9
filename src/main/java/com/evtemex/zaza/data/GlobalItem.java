/*
 * Plain public-field record of an item with text, media URLs and price text.
 */
package com.evtemex.zaza.data;

public class GlobalItem {

	public int Id;
	public String Name;
	public String Description;
	public String FileUrl;
	public String ImageUrl;
	public String Price;
	public String VideoUrl;
	
}
