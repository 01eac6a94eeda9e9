/*
 * Shows the page named by the "url" argument in a WebView with JavaScript on; the plain
 * WebViewClient keeps navigation inside the view instead of opening a browser.
 */
package com.evtemex.zaza.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtemex.zaza.R;

public class WebViewFragment extends Fragment {
	private String url;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.webview_layout, container, false);
		
		// Arguments must have been set on the fragment; a null or empty url leaves the view blank.
		url = getArguments().getString("url");
		
		WebView wvContent = (WebView) v.findViewById(R.id.wvContent); 
		wvContent.setWebViewClient(new WebViewClient());
		wvContent.getSettings().setJavaScriptEnabled(true);
		
		if (url != null && url.length() > 0) {
			wvContent.loadUrl(url);
		}
		
		return v;
	}
}
