/*
 * Plain record pairing an id and name with a list of branches.
 */
package com.evtemex.zaza.data;

import java.util.ArrayList;

public class AreasItem {

	public int Id;
	public String Name;
	public ArrayList<BranchItem> branchItems;
	
}
