/*
 * Plain public-field record of a street address with map coordinates.
 */
package com.evtemex.zaza.data;

public class AddressItem {

	public int id;
	public String CityName;
	public String StreetName;
	public String StreetNumber;
	public double Longitude;
	public double Latitude;
	
}
