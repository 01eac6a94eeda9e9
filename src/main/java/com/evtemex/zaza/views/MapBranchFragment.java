/*
 * Shows one branch on a Google map. newInstance stores the position as two doubles in the
 * fragment's arguments, and onCreateView reads them back, centres the camera on that point at a
 * fixed zoom and puts a marker there.
 */
package com.evtemex.zaza.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows a branch on the map, centred on its position with a marker.
 */
public class MapBranchFragment extends Fragment {

	/**
	 * The zoom level handed to newLatLngZoom together with the branch position.
	 */
	private static final float ZOOM = 15;

	/**
	 * The position goes into the arguments rather than a field, so a fragment that Android
	 * recreates still has it; the keys must match the ones onCreateView reads.
	 */
	public static MapBranchFragment newInstance(LatLng position) {
		MapBranchFragment fragment = new MapBranchFragment();
		Bundle args = new Bundle();
		args.putDouble("latitude", position.latitude);
		args.putDouble("longitude", position.longitude);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.map_layout, container, false);
		// Taps stop here, as the map is added over the branch screen.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		LatLng position = new LatLng(getArguments().getDouble("latitude"),
				getArguments().getDouble("longitude"));
		GoogleMap map = ((MapView) v.findViewById(R.id.map)).getMap();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, ZOOM));
		// The marker sits on the same point the camera centres on.
		map.addMarker(new MarkerOptions().position(position));
		return v;
	}

}
