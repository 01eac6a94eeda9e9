/*
 * Plain public-field record of a sale entry, with discount text fields and an integer discount
 * type.
 */
package com.evtemex.zaza.data;

public class SalesItem {

	public int Id;
	public String Name;
	public String Description;
	public String ImageUrl;
	public String Discount;
	public String DiscountName;
	public String DiscountTitle;
	public int DiscountType;
	
}
