/*
 * Plain public-field record pairing a day with a time, both as text.
 */
package com.evtemex.zaza.data;

public class WorkingTimeItem {

	public int Id;
	public String Day;
	public String Time;
	
}
