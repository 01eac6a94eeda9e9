/*
 * Plain public-field record of a priced entry, with the price held as text.
 */
package com.evtemex.zaza.data;

public class PriceListItems {

	public int Id;
	public String Name;
	public String Description;
	public String Price;
	
}
