/*
 * Shows the items of one gallery category either as a grid or, when the category holds exactly one
 * item, directly in a full-size detail layer. onCreateView first looks the category up in the
 * shared ApplicationProperties.treeMapAvliableGallerys cache. On a miss it runs
 * GetGallerySettings, which downloads JSON, parses it into GlobalItem objects, stores them in that
 * cache and then builds the same single-item or grid display on the UI thread. The grid adapter
 * fills each cell with an image or an embedded video page, and tapping a cell swaps the grid for
 * the detail layer showing the percent-escaped image or the video, the name and the description
 * text. The close button and onBackPressed swap back and blank the detail web view unless
 * single-item mode is set.
 */
package com.evtemex.zaza.views;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.consts.SubMenuProperties;
import com.evtemex.zaza.data.CustomWebView;
import com.evtemex.zaza.data.GlobalItem;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All views are kept in fields so that the download task, the adapter's click listeners and
 * onBackPressed can switch between the grid and the detail layer after onCreateView has returned.
 */
public class GalleryFragment extends Fragment {

	private GridView mGvGallery; 				//a gridview instance for the items of the gallery
	private LinearLayout mLlUnderFour; 			//the layer showing a single gallery item over the gridview
	private CustomWebView mWvGalleryBigVideo;   //the web view that will show the video of the item
	private TextView mTvGalleryTitle, 			//this text view is showing the name of the item
					 mTvGalleryDetails;			//the description from the webServiceCall result
	private ImageButton mIbGalleryClose; 		//image button which closes the single item view

	private ImageView mIvGalleryBigImage; 		//the image view
	private FrameLayout mFlGalleryBig, mLlVideoBig;	//the containers of the big image and of the big video
	private ScrollView mSvDetails;				//the scroll view holding the description
	private FrameLayout customViewContainer;
	/**
	 * Replaced by the cached list when onCreateView finds the category; on a cache miss it stays
	 * the initial empty list, because the download task keeps its own list.
	 */
	private ArrayList<GlobalItem> galleryItem = new ArrayList<GlobalItem>();

	/**
	 * Set once a category with exactly one item is shown; from then on close finishes the activity
	 * and onBackPressed no longer hides the detail layer. Nothing in this class sets it back to
	 * false.
	 */
	private boolean isOnlyOneImageOrVideo = false;


	//within the create view we are downloading the settings or creating an adapter
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gallery, container, false);

		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// consumes clicks so they don't reach the views beneath
			}
		});
		mGvGallery = (GridView) v.findViewById(R.id.gvGallery);
		mLlUnderFour = (LinearLayout) v.findViewById(R.id.llUnderFour);
		mWvGalleryBigVideo = (CustomWebView) v.findViewById(R.id.wvGalleryItemWebView);
		mIbGalleryClose = (ImageButton) v.findViewById(R.id.ibGalleryItemClose);
		mIbGalleryClose.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// In single-item mode there is no grid to go back to, so the hosting activity is
				// finished instead.
				if(isOnlyOneImageOrVideo){
					getActivity().finish();
				}else{
					mLlUnderFour.setVisibility(View.GONE);
					mGvGallery.setVisibility(View.VISIBLE);
					// Loading an empty URL replaces the video page, so the video does not stay
					// loaded in the hidden detail layer.
					mWvGalleryBigVideo.loadUrl("");
				}
			}
		});

		mTvGalleryTitle = (TextView) v.findViewById(R.id.tvGalleryItemTitle);
		// The title color comes from the app-wide PageTitleFontColor string; Color.parseColor
		// throws IllegalArgumentException if it is not a color it recognises, such as "#RRGGBB".
		mTvGalleryTitle.setTextColor(Color.parseColor(ApplicationProperties.PageTitleFontColor));
		mIvGalleryBigImage = (ImageView) v.findViewById(R.id.ivGalleryItemImage);
		mTvGalleryDetails = (TextView) v.findViewById(R.id.tvGalleryItemDetails);
		mFlGalleryBig = (FrameLayout) v.findViewById(R.id.flBigImage);
		mLlVideoBig = (FrameLayout) v.findViewById(R.id.llBigVideo);
		mSvDetails = (ScrollView) v.findViewById(R.id.svDescription);

		// A category already in the shared cache is shown without any download; the map key is the
		// current GALLERY_CAT_ID.
		if(ApplicationProperties.treeMapAvliableGallerys.containsKey(ApplicationProperties.GALLERY_CAT_ID)){
			// Exactly one item skips the grid and opens the detail layer at once. This branch
			// matches the single-item code in GetGallerySettings.onPostExecute, so both must be
			// changed together.
			if(ApplicationProperties.treeMapAvliableGallerys.get(ApplicationProperties.GALLERY_CAT_ID).size() == 1){
				isOnlyOneImageOrVideo = true;
				mLlUnderFour.setVisibility(View.VISIBLE);
				mGvGallery.setVisibility(View.GONE);
				AQuery aq = new AQuery(getActivity());
				galleryItem = ApplicationProperties.treeMapAvliableGallerys.get(ApplicationProperties.GALLERY_CAT_ID);
				GlobalItem globalItem = galleryItem.get(0);
				// An item counts as an image only when ImageUrl is neither empty nor the literal
				// text "null"; every other item is treated as a video.
				if(!globalItem.ImageUrl.equals("") && !globalItem.ImageUrl.equals("null")){
					mFlGalleryBig.setVisibility(View.VISIBLE);
					mLlVideoBig.setVisibility(View.GONE);
					String imageUrl = "";
					try {
						// If the encoding is not supported, imageUrl stays the empty string set
						// just above.
						imageUrl = stringByAddingPercentEscapesUsingEncoding(galleryItem.get(0).ImageUrl, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// AQuery loads the image with memory and file caching, scales it to a target
					// width of 400, shows the pbImage progress view while loading and uses
					// no_image as the fallback.
					aq.id(mIvGalleryBigImage).progress(R.id.pbImage).image(imageUrl, true, true, 400, R.drawable.no_image);
				}else{
					mFlGalleryBig.setVisibility(View.GONE);
					mLlVideoBig.setVisibility(View.VISIBLE);
					// Plugins and JavaScript are turned on so the video page loaded below can run
					// its player inside the WebView.
					mWvGalleryBigVideo.getSettings().setPluginsEnabled(true);
					mWvGalleryBigVideo.getSettings().setJavaScriptEnabled(true);
					mWvGalleryBigVideo.getSettings().setPluginState(PluginState.ON);
					mWvGalleryBigVideo.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					mWvGalleryBigVideo.setScrollbarFadingEnabled(false);
					mWvGalleryBigVideo.setWebViewClient(new WebViewClient());
					mWvGalleryBigVideo.setWebChromeClient(new WebChromeClient());
					mWvGalleryBigVideo.getSettings().setLoadWithOverviewMode(true);
					mWvGalleryBigVideo.setScrollContainer(true);
					mWvGalleryBigVideo.setVerticalScrollBarEnabled(false);
					// The parameters are joined with '?', so VideoUrl is expected to carry no
					// query string of its own; the detail view passes fs=1 while grid cells pass
					// fs=0.
					mWvGalleryBigVideo.loadUrl(galleryItem.get(0).VideoUrl + "?showinfo=0&fs=1");
					// The raw URL is kept in ApplicationProperties.videoUrl so the
					// customViewContainer click listener can reuse it for full-screen playback.
					ApplicationProperties.videoUrl = galleryItem.get(0).VideoUrl;
				}
				mTvGalleryTitle.setText(globalItem.Name);
				// Without a description the scroll view is hidden and the big image is stretched
				// to fill its frame.
				if(globalItem.Description.equals("")){
					mSvDetails.setVisibility(View.GONE);
					mIvGalleryBigImage.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				}
				else{
					mSvDetails.setVisibility(View.VISIBLE);
				}
				// Html.fromHtml drops the markup, so the description is shown as plain text.
				String htmlAfterParsing = Html.fromHtml(globalItem.Description).toString();
				mTvGalleryDetails.setText(htmlAfterParsing);
			}else{
				// Any size other than one goes to the grid, so an empty cached list gives a grid
				// with no cells.
				galleryItem = ApplicationProperties.treeMapAvliableGallerys.get(ApplicationProperties.GALLERY_CAT_ID);
				mLlUnderFour.setVisibility(View.GONE);
				mGvGallery.setVisibility(View.VISIBLE);
				mGvGallery.setAdapter(new GridViewAdapter(getActivity(), galleryItem));
			}


		}else{
			// On a cache miss the views keep their layout defaults until the task finishes; the
			// task shows a blocking progress dialog meanwhile.
			new GetGallerySettings(ApplicationProperties.GALLERY_CAT_ID).execute();
		}

		customViewContainer = (FrameLayout) v.findViewById(R.id.customViewContainer);

		customViewContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Above HONEYCOMB the full-screen activity plays the video; on HONEYCOMB and below
				// the stored videoUrl is passed through ACTION_VIEW to whatever app can open it.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
					Intent intent = new Intent(getActivity(), VideoOnFullScreenActivity.class);
					startActivity(intent);
				}else{
					Intent intentTest = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationProperties.videoUrl));
					startActivity(intentTest);
				}
			}
		});


		return v;
	}


	/** downloads and parses the settings of the gallery in the background */
	//dialog, 													progress dialog widget that shows when the activity load from web
	public class GetGallerySettings extends AsyncTask<Void, Void, Boolean> {
		private int mGalleryId;										//the Id of the gallery to download
		private ArrayList<GlobalItem> mArlGalleryItem;						//a arraylist of the global

		/**
		 * Created in onPreExecute and dismissed at the end of onPostExecute; as it is not
		 * cancelable, back does not dismiss it while the download runs.
		 */
		private ProgressDialog dialog;

		public GetGallerySettings(int galleryId) {
			mGalleryId = galleryId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(getString(R.string.load));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;

			// The category id is appended to the settings endpoint, e.g. id 12 gives
			// WEBSERVICE_GALLERY_SETTINGS followed by "12".
			String jsonResult = WebServicesCalls.getSettings(Consts.WEBSERVICE_GALLERY_SETTINGS + String.valueOf(mGalleryId));
			// A null response or the literal text "null" counts as a failed download; the task
			// succeeds only when parsing succeeds as well.
			if (jsonResult != null && !jsonResult.equals("null")) {
				if (parseJsonResult(jsonResult)) {
					success = true;
				} else {
					success = false;
				}
			} else {
				success = false;
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A fragment that left its activity has no views or dialog left to update.
			if (!isAdded())
				return;

			// Only the first finished download decides whether the gallery title goes into the sub
			// menu, because the flag is non-null afterwards. The gallery sub menu is updated with
			// true when the download failed.
			if(SubMenuProperties.isTheTitleIsInTheTitlesListGallery == null){
				if(!result){
					SubMenuProperties.isTheTitleIsInTheTitlesListGallery = "no";
					((MainActivity)getActivity()).updateSubMenu(MainActivity.FR_GALLERY, true);
				}
				else{
					SubMenuProperties.isTheTitleIsInTheTitlesListGallery = "yes";
					// Only on success is the gallery title from R.string.gallery registered with
					// the sub menu before the menu is refreshed with false.
					SubMenuProperties.setGalleryTitlesOrSubMenu(getActivity(), getString(R.string.gallery));
					((MainActivity)getActivity()).updateSubMenu(MainActivity.FR_GALLERY, false);
				}
			}

			// On success mArlGalleryItem holds at least one item, because parseJsonResult reports
			// success only for a non-empty array.
			if (result) {
				// Same single-item and grid handling as the cache branch of onCreateView, but
				// applied to the freshly parsed list.
				if(mArlGalleryItem.size() == 1){
					isOnlyOneImageOrVideo = true;
					mLlUnderFour.setVisibility(View.VISIBLE);
					mGvGallery.setVisibility(View.GONE);
					AQuery aq = new AQuery(getActivity());
					GlobalItem globalItem = mArlGalleryItem.get(0);
					if(!globalItem.ImageUrl.equals("") && !globalItem.ImageUrl.equals("null")){
						mFlGalleryBig.setVisibility(View.VISIBLE);
						mLlVideoBig.setVisibility(View.GONE);
						String imageUrl = "";
						try {
							imageUrl = stringByAddingPercentEscapesUsingEncoding(mArlGalleryItem.get(0).ImageUrl, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						aq.id(mIvGalleryBigImage).progress(R.id.pbImage).image(imageUrl, true, true, 400, R.drawable.no_image);
					}else{
						mFlGalleryBig.setVisibility(View.GONE);
						mLlVideoBig.setVisibility(View.VISIBLE);
						mWvGalleryBigVideo.getSettings().setPluginsEnabled(true);
						mWvGalleryBigVideo.getSettings().setJavaScriptEnabled(true);
						mWvGalleryBigVideo.getSettings().setPluginState(PluginState.ON);
						mWvGalleryBigVideo.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
						mWvGalleryBigVideo.setScrollbarFadingEnabled(false);
						mWvGalleryBigVideo.setWebViewClient(new WebViewClient());
						mWvGalleryBigVideo.setWebChromeClient(new WebChromeClient());
						mWvGalleryBigVideo.getSettings().setLoadWithOverviewMode(true);
						mWvGalleryBigVideo.setScrollContainer(true);
						mWvGalleryBigVideo.setVerticalScrollBarEnabled(false);
						mWvGalleryBigVideo.loadUrl(mArlGalleryItem.get(0).VideoUrl + "?showinfo=0&fs=1");
						ApplicationProperties.videoUrl = mArlGalleryItem.get(0).VideoUrl;
					}
					mTvGalleryTitle.setText(globalItem.Name);
					if(globalItem.Description.equals("")){
						mSvDetails.setVisibility(View.GONE);
						mIvGalleryBigImage.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					}
					else{
						mSvDetails.setVisibility(View.VISIBLE);
					}
					String htmlAfterParsing = Html.fromHtml(globalItem.Description).toString();
					mTvGalleryDetails.setText(htmlAfterParsing);
				}else{
					mLlUnderFour.setVisibility(View.GONE);
					mGvGallery.setVisibility(View.VISIBLE);
					// The adapter gets the same list object that parseJsonResult put into the
					// shared cache.
					mGvGallery.setAdapter(new GridViewAdapter(getActivity(), mArlGalleryItem));
				}



			} else {
				// The first failure only sets isTheFirstSubMenuIsWithChildrenGallery. A later
				// failure sets the title flag to "third_option" and updates the gallery sub menu.
				if(SubMenuProperties.isTheFirstSubMenuIsWithChildrenGallery == null){
					SubMenuProperties.isTheFirstSubMenuIsWithChildrenGallery = "yes";
				}
				else{
					if(SubMenuProperties.isTheTitleIsInTheTitlesListGallery == null || SubMenuProperties.isTheTitleIsInTheTitlesListGallery == "third_option"){

					}
					else{
						SubMenuProperties.isTheTitleIsInTheTitlesListGallery = "third_option";
						((MainActivity)getActivity()).updateSubMenu(MainActivity.FR_GALLERY, true);
					}
				}
			}

			// The dialog is closed last, after the views have been switched.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		/**
		 * Returns true only when the response has a non-empty GalleryItems array and every entry
		 * parses. A JSONException at any entry, such as a missing key or a non-integer Id, makes
		 * it return false and leaves the cache unchanged, while mArlGalleryItem keeps the entries
		 * read so far.
		 */
		private boolean parseJsonResult(String jsonResult) {
			boolean success = false;
			try {
				JSONObject jsonObjectGallerySettings = new JSONObject(jsonResult);
				JSONArray jsonArrGalleryItems = jsonObjectGallerySettings.getJSONArray("GalleryItems");
				mArlGalleryItem = new ArrayList<GlobalItem>();
				int arrGalleryItemsLength = jsonArrGalleryItems.length();
				// check if there are any GalleryItems
				if (arrGalleryItemsLength != 0) {
					// loop through all GalleryItems within the GallrySettings
					for (int i = 0; i < arrGalleryItemsLength; i++) {
						GlobalItem galleryItem = new GlobalItem();
						JSONObject jsonObjectGalleryItem = jsonArrGalleryItems.getJSONObject(i);
						// the Id of the current item within the array of galleryItems
						galleryItem.Id = jsonObjectGalleryItem.getInt("Id");
						galleryItem.Name = jsonObjectGalleryItem.getString("Name");
						// getString turns a JSON null into the text "null", so that text is mapped
						// to an empty name; Description gets the same treatment below.
						if(galleryItem.Name==null || galleryItem.Name.equals("null")){
							galleryItem.Name = "";
						}
						galleryItem.Description = jsonObjectGalleryItem.getString("Description");
						if(galleryItem.Description==null || galleryItem.Description.equals("null")){
							galleryItem.Description = "";
						}
						galleryItem.Price = jsonObjectGalleryItem.getString("Price");
						String url = jsonObjectGalleryItem.getString("ImageUrl");
						// Relative image paths get the media host prefixed, e.g. "/img/a.jpg"
						// becomes the host plus that path; values starting with http or https,
						// empty strings and "null" are kept as they are.
						if(! url.startsWith("http") && !url.equals("") && !url.equals("null"))
				        {
				        	url = "http://media.example"+url;
				        }
						galleryItem.ImageUrl = url ;
						galleryItem.VideoUrl = jsonObjectGalleryItem.getString("VideoUrl");
						if(galleryItem.VideoUrl.startsWith("www")){
							galleryItem.VideoUrl = "http://" + galleryItem.VideoUrl;
						}
						galleryItem.FileUrl = jsonObjectGalleryItem.getString("FileUrl");
						mArlGalleryItem.add(galleryItem);
					}
					// The list is cached under ApplicationProperties.GALLERY_CAT_ID as it stands
					// when parsing finishes, so a later onCreateView for that category skips the
					// download.
					ApplicationProperties.treeMapAvliableGallerys.put(ApplicationProperties.GALLERY_CAT_ID, mArlGalleryItem);
					success = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return success;
		}
	}

	/**
	 * this is the adapter that produce the gridview of the gallery items
	 */
	private class GridViewAdapter extends BaseAdapter {					//creating the adapter for the gridview

		private LayoutInflater mInflater;								//inflater for the layout added to each item
		private ArrayList<GlobalItem> mArrItems;						//list of items supplied from the caller of this adapter
		/**
		 * One AQuery is used both for the cell images and, from the click listeners, for the big
		 * detail image.
		 */
		private AQuery mAq;

		public GridViewAdapter(Context context, ArrayList<GlobalItem> arrItems) {
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mArrItems = arrItems;
			mAq = new AQuery(getActivity());
		}

		@Override
		public int getCount() {
			return mArrItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GalleryViewHolder galleryViewHolder;

			// A new cell is inflated with its holder stored as the tag, and a recycled cell reuses
			// that holder, so every view state set below must be set again for each position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.products_item_small, parent, false);

				galleryViewHolder = new GalleryViewHolder();
				galleryViewHolder.ivGalleryImage = (ImageView) convertView.findViewById(R.id.ivProductImage);
				galleryViewHolder.tvGallerName = (TextView) convertView.findViewById(R.id.tvProductName);
				galleryViewHolder.wvGalleryVideo = (CustomWebView) convertView.findViewById(R.id.wvVideo);
				galleryViewHolder.flVideoCover = (FrameLayout) convertView.findViewById(R.id.flTesingSun);
				// The cell layout is shared with products, so its price views are hidden.
				convertView.findViewById(R.id.tvProductPrice).setVisibility(View.GONE);
				convertView.findViewById(R.id.flProductPrice).setVisibility(View.GONE);
				galleryViewHolder.llBottomLayout = (LinearLayout) convertView.findViewById(R.id.llBottomLayout);

				convertView.setTag(galleryViewHolder);
			} else {
				galleryViewHolder = (GalleryViewHolder) convertView.getTag();
			}

			// Storing the position lets the video cover's click listener, which finds this holder
			// through getViewHolder, open the item currently bound to a recycled cell.
			galleryViewHolder.position = position;

			// A cell without a usable image URL plays the video in its own small web view with
			// fs=0.
			if (mArrItems.get(position).ImageUrl.equals("") || mArrItems.get(position).ImageUrl.equals("null")) {
				if(mArrItems.get(position).VideoUrl != null){
					galleryViewHolder.ivGalleryImage.setVisibility(View.GONE);
					galleryViewHolder.wvGalleryVideo.setVisibility(View.VISIBLE);
					galleryViewHolder.wvGalleryVideo.getSettings().setPluginsEnabled(true);
					galleryViewHolder.wvGalleryVideo.getSettings().setJavaScriptEnabled(true);
					galleryViewHolder.wvGalleryVideo.getSettings().setPluginState(PluginState.ON);
					galleryViewHolder.wvGalleryVideo.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					galleryViewHolder.wvGalleryVideo.setWebChromeClient(new WebChromeClient());
					galleryViewHolder.wvGalleryVideo.loadUrl(mArrItems.get(position).VideoUrl + "?showinfo=0&fs=0");

					// Taps on the cover frame of a video cell open the detail layer for that
					// cell's item.
					galleryViewHolder.flVideoCover.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							GalleryViewHolder gv = getViewHolder(v);
							mLlUnderFour.setVisibility(View.VISIBLE);
							mGvGallery.setVisibility(View.GONE);

							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								mGvGallery.setAdapter(new GridViewAdapter(getActivity(), ApplicationProperties.treeMapAvliableGallerys.get(ApplicationProperties.GALLERY_CAT_ID)));
							}

							// The holder's position, not the cover view, identifies the item,
							// since the cover is not itself a direct child of the GridView.
							int tempPosition = gv.position;
							GlobalItem globalItem = mArrItems.get(tempPosition);

							if(!globalItem.ImageUrl.equals("") && !globalItem.ImageUrl.equals("null")){
								mFlGalleryBig.setVisibility(View.VISIBLE);
								mLlVideoBig.setVisibility(View.GONE);
								String imageUrl = "";
								try {
									imageUrl = stringByAddingPercentEscapesUsingEncoding(mArrItems.get(tempPosition).ImageUrl, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								mAq.id(mIvGalleryBigImage).progress(R.id.pbImage).image(imageUrl, true, true, 400, R.drawable.no_image);
							}else{
								mFlGalleryBig.setVisibility(View.GONE);
								mLlVideoBig.setVisibility(View.VISIBLE);
								mWvGalleryBigVideo.getSettings().setPluginsEnabled(true);
								mWvGalleryBigVideo.getSettings().setJavaScriptEnabled(true);
								mWvGalleryBigVideo.getSettings().setPluginState(PluginState.ON);
								mWvGalleryBigVideo.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
								mWvGalleryBigVideo.setScrollbarFadingEnabled(false);
								mWvGalleryBigVideo.setWebViewClient(new WebViewClient());
								mWvGalleryBigVideo.setWebChromeClient(new WebChromeClient());
								mWvGalleryBigVideo.getSettings().setLoadWithOverviewMode(true);
								mWvGalleryBigVideo.setScrollContainer(true);
								mWvGalleryBigVideo.setVerticalScrollBarEnabled(false);
								mWvGalleryBigVideo.loadUrl(mArrItems.get(tempPosition).VideoUrl + "?showinfo=0&fs=1");
								ApplicationProperties.videoUrl = mArrItems.get(tempPosition).VideoUrl;
							}
							mTvGalleryTitle.setText(globalItem.Name);
							if(globalItem.Description.equals("")){
								mSvDetails.setVisibility(View.GONE);
								mIvGalleryBigImage.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
							}
							else{
								mSvDetails.setVisibility(View.VISIBLE);
							}
							String htmlAfterParsing = Html.fromHtml(globalItem.Description).toString();
							mTvGalleryDetails.setText(htmlAfterParsing);


						}
					});
				}
			}else{
				// Image cells load at a target width of 200, half the 400 used for the big image,
				// and hide the cell's web view.
				String imageUrl = "";
				try {
					imageUrl = stringByAddingPercentEscapesUsingEncoding(mArrItems.get(position).ImageUrl, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				mAq.id(galleryViewHolder.ivGalleryImage).progress(R.id.pbImage).image(imageUrl, true, true, 200, R.drawable.no_image);
				galleryViewHolder.wvGalleryVideo.setVisibility(View.GONE);
				galleryViewHolder.ivGalleryImage.setVisibility(View.VISIBLE);
			}
			if(mArrItems.get(position).Name == null || mArrItems.get(position).Name.equals("null") || mArrItems.get(position).Name.equals("")){
				galleryViewHolder.llBottomLayout.setVisibility(View.GONE);
			} else {
				galleryViewHolder.llBottomLayout.setVisibility(View.VISIBLE);
			}
			galleryViewHolder.tvGallerName.setText(mArrItems.get(position).Name);
			if(mArrItems.get(position).Name.matches(".*[A-Za-z].*") == true){
			}

			// A new listener is set on every bind; it reads the position back from the GridView
			// rather than capturing the position argument, so it stays correct after the cell is
			// recycled.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mLlUnderFour.setVisibility(View.VISIBLE);
					mGvGallery.setVisibility(View.GONE);

					// getPositionForView needs the clicked view to be a direct child of the
					// GridView, which the cell root is.
					int tempPosition = ((GridView)v.getParent()).getPositionForView(v);

					GlobalItem globalItem = mArrItems.get(tempPosition);

					if(!globalItem.ImageUrl.equals("") && !globalItem.ImageUrl.equals("null")){
						mFlGalleryBig.setVisibility(View.VISIBLE);
						mLlVideoBig.setVisibility(View.GONE);
						String imageUrl = "";
						try {
							imageUrl = stringByAddingPercentEscapesUsingEncoding(mArrItems.get(tempPosition).ImageUrl, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						mAq.id(mIvGalleryBigImage).progress(R.id.pbImage).image(imageUrl, true, true, 400, R.drawable.no_image);
					}else{
						//			this function will work to show the bigger element out of the gridview
						mFlGalleryBig.setVisibility(View.GONE);
						mLlVideoBig.setVisibility(View.VISIBLE);
						//			initializing the webview settings in order to show the element in html
						mWvGalleryBigVideo.getSettings().setPluginsEnabled(true);
						mWvGalleryBigVideo.getSettings().setJavaScriptEnabled(true);
						mWvGalleryBigVideo.getSettings().setPluginState(PluginState.ON);
						mWvGalleryBigVideo.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
						mWvGalleryBigVideo.setScrollbarFadingEnabled(false);
						mWvGalleryBigVideo.setScrollContainer(true);
						mWvGalleryBigVideo.setWebChromeClient(new WebChromeClient());
						mWvGalleryBigVideo.setWebViewClient(new WebViewClient());
						mWvGalleryBigVideo.loadUrl(mArrItems.get(tempPosition).VideoUrl + "?showinfo=0&fs=1");
						mWvGalleryBigVideo.getSettings().setLoadWithOverviewMode(true);
						mWvGalleryBigVideo.setVerticalScrollBarEnabled(false);
						ApplicationProperties.videoUrl = mArrItems.get(tempPosition).VideoUrl;
					}

					String htmlAfterParsing = Html.fromHtml(globalItem.Description).toString();
					mTvGalleryDetails.setText(htmlAfterParsing);

					// Here emptiness is judged on the parsed text, so a description whose markup
					// renders to nothing, or to ".\n", also hides the scroll view and stretches
					// the image.
					if(htmlAfterParsing.equals("") || htmlAfterParsing.equals(".\n")){
						mSvDetails.setVisibility(View.GONE);
						mIvGalleryBigImage.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					}
					else{
						mSvDetails.setVisibility(View.VISIBLE);
					}
					mTvGalleryTitle.setText(globalItem.Name);


				}
			});

			return convertView;
		}
	}

	// view holder for the data
	private class GalleryViewHolder {
		int position;								// item position
		ImageView ivGalleryImage;					// item main image
		TextView tvGallerName;							// item main name
		/**
		 * Video cells use this web view, and flVideoCover receives their taps.
		 */
		CustomWebView wvGalleryVideo;
		FrameLayout flVideoCover;
		LinearLayout llBottomLayout;
	}
	/** 
	 *Method Name : getViewHolder
	 *Description : returns the view holder of the given view or of its nearest ancestor that has one.
	 * @param v - the view of the item
	 * @return the view holder found in the tag
	 */
	private GalleryViewHolder getViewHolder(View v) {
		// Walks up through the parents until a view with a tag is found; for a tap inside a cell
		// this reaches the cell root tagged in getView.
		if (v.getTag() == null) {
			return getViewHolder((View) v.getParent());
		}

		return (GalleryViewHolder)v.getTag();
	}




	/** 
	 *Method Name : stringByAddingPercentEscapesUsingEncoding
	 *Description : this function decodes the url and percent-escapes the characters that are not allowed in it
	 * @param input
	 * @param encoding
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private String stringByAddingPercentEscapesUsingEncoding(String input, String encoding) throws UnsupportedEncodingException {
		// Decoding first keeps an already escaped URL from being escaped twice: "a%20b" decodes to
		// "a b" and is escaped back to "a%20b" rather than "a%2520b". URLDecoder also turns a
		// literal '+' into a space, which then comes out as %20. Decoding always uses UTF-8,
		// whatever encoding is passed in.
		input = URLDecoder.decode(input, "UTF-8");
		byte[] bytes = input.getBytes(encoding);
		StringBuilder sb = new StringBuilder(bytes.length);

		for (int i = 0; i < bytes.length; i++) {
			// Java bytes are signed, so adding 256 maps them into 0..255, e.g. byte -61 becomes
			// 195 (0xC3).
			int cp = bytes[i];
			if (cp < 0) {
				cp += 256;
			}
			// Control characters, the space, bytes 0x7F and above, and the listed ASCII characters
			// (double quote, percent, angle brackets, square brackets, backslash, caret, backtick
			// and braces) are escaped.
			if ((cp <= 0x20) || (cp >= 0x7f) || (cp == 0x22) || (cp == 0x25) || (cp == 0x3c) || (cp == 0x3e) || (cp == 0x20)
					|| (cp == 0x5b) || (cp == 0x5c) || (cp == 0x5d) || (cp == 0x5e) || (cp == 0x60) || (cp == 0x7b) || (cp == 0x7c)
					|| (cp == 0x7d)) {
				// Each escaped byte becomes '%' plus two uppercase hex digits, e.g. 195 gives
				// "%C3" and a space gives "%20"; a multi-byte UTF-8 character is escaped one byte
				// at a time.
				sb.append(String.format("%%%02X", cp));
			} else {
				// Bytes kept here are all printable ASCII, so casting to char reproduces them
				// unchanged.
				sb.append((char)cp);
			}
		}
		return sb.toString();
	}


	/**
	 * Returns false when it used the back press to close the detail layer over the grid. It
	 * returns true when there was nothing to close or single-item mode is on. isShown also
	 * requires every ancestor to be visible.
	 */
	public boolean onBackPressed() {
		if(mLlUnderFour.isShown() && !isOnlyOneImageOrVideo){
			mLlUnderFour.setVisibility(View.GONE);
			mGvGallery.setVisibility(View.VISIBLE);
			mWvGalleryBigVideo.loadUrl("");
			return false;
		}else
			return true;
	}
}
