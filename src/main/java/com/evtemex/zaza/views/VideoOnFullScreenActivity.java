/*
 * Plays ApplicationProperties.videoUrl full screen in a CustomWebView with JavaScript and plugins
 * enabled, adding query parameters to the address. onPause and onResume pass the lifecycle on to
 * the web view. onStop stops loading and clears the page, and onRestart loads the video again,
 * because onCreate loads it only once.
 */
package com.evtemex.zaza.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtemex.zaza.R;
import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.data.CustomWebView;

public class VideoOnFullScreenActivity extends Activity{
	private CustomWebView mWvGalleryBigVideo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_on_fullscreen);
		
		mWvGalleryBigVideo=(CustomWebView) findViewById(R.id.wvGalleryItemWebView);
		mWvGalleryBigVideo.getSettings().setPluginsEnabled(true);
		mWvGalleryBigVideo.getSettings().setJavaScriptEnabled(true);
		mWvGalleryBigVideo.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		mWvGalleryBigVideo.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWvGalleryBigVideo.setScrollbarFadingEnabled(false);
        mWvGalleryBigVideo.setScrollContainer(true);
        mWvGalleryBigVideo.setWebChromeClient(new WebChromeClient());
        mWvGalleryBigVideo.getSettings().setLoadWithOverviewMode(true);
        mWvGalleryBigVideo.setVerticalScrollBarEnabled(false);
        mWvGalleryBigVideo.setWebViewClient(new WebViewClient(){
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		// Every finished page load, including reloads from onRestart, ends with a long
        		// click on the web view.
        		mWvGalleryBigVideo.performLongClick();
        	}
		});
        // Without a videoUrl nothing is loaded and the page stays blank.
        if (ApplicationProperties.videoUrl!=null) 
        	mWvGalleryBigVideo.loadUrl(ApplicationProperties.videoUrl + "?showinfo=0&fs=0");
	}
	
	/**
	 * Suppresses the lint warning that WebView.onPause and onResume need a newer API level than
	 * the app's minimum.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		mWvGalleryBigVideo.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		mWvGalleryBigVideo.onResume();
	}
	
	/**
	 * Loads the video again when the activity comes back, because onStop cleared the page and
	 * onCreate doesn't run again on restart.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (ApplicationProperties.videoUrl!=null) 
			mWvGalleryBigVideo.loadUrl(ApplicationProperties.videoUrl + "?showinfo=0&fs=0");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Clears the page on stop; onRestart loads it again.
		mWvGalleryBigVideo.stopLoading();
		mWvGalleryBigVideo.removeAllViews();
		mWvGalleryBigVideo.clearView();
	}
	
}
