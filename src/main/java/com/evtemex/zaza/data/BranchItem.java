/*
 * Plain record of a branch, nesting its working times, its telephones and one address.
 */
package com.evtemex.zaza.data;

import java.util.ArrayList;

public class BranchItem {

	public int Id;
	public String Title;
	public String Email;
	public ArrayList<WorkingTimeItem> workingTimeItems;
	public ArrayList<TelephoneItem> telephoneItems;
	public AddressItem Address;
	
}
