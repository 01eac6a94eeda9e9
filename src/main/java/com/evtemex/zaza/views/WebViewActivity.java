/*
 * Hosts a WebViewFragment over the whole content area, passing it every extra of the starting
 * intent as its arguments.
 */
package com.evtemex.zaza.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the page of the intent's "url" extra in a WebViewFragment.
 */
public class WebViewActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on a fresh start; after a recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			WebViewFragment webViewFragment = new WebViewFragment();
			webViewFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, webViewFragment).commit();
		}
	}

}
