/*
 * Plain public-field record of a phone number with an integer type code.
 */
package com.evtemex.zaza.data;

public class TelephoneItem {

	public int Id;
	public int TelephoneType;
	public String Number;
	
}
