// Stand-in for Google Maps (a map renderer and service that can't be had here): a marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

}
