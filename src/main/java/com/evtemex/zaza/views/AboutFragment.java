/*
 * Shows an about page: a title, an optional description and content title, HTML details from the
 * first item, and a swipeable image gallery. onCreateView binds the views, then either fills them
 * from the static ApplicationProperties cache or starts GetAboutSettings. That task fetches JSON
 * on a worker thread, parses it into the cache, then fills the same views on the UI thread. During
 * parsing, phone-only lines of HTML content get numbered labels through the shared fromHtmlFixed
 * and counter fields. AboutAdapter gives the ViewFlow one image per item, escaping each URL before
 * AQuery loads it.
 */
package com.evtemex.zaza.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.data.AboutItem;
import com.evtemex.zaza.data.Category;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class AboutFragment extends Fragment {

	public View view = null;
	private TextView mTvDetails;
	private TextView mTvTitle;
	private TextView mTvTitleDescription;
	private TextView mTvContentTitle;
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;
	
	private FrameLayout mFlTitle;
	private FrameLayout mFlTitleDescription;
	private FrameLayout mFlContentTitle;
	private FrameLayout mFlDetails;
	
	/**
	 * Working copy of one item's content while checkTheString inserts phone labels;
	 * parseJsonResult seeds it before the scan and reads it back afterwards.
	 */
	private String fromHtmlFixed;
	private String mis = "טלפון";
	/**
	 * Number for the next phone label; it starts at 1 and is only ever incremented, so numbering
	 * runs on across items and across repeated fetches by the same fragment.
	 */
	private int counter = 1;
	private String nekodotaim = ": ";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.about, container, false);
		
		// We need to assign a click listener because otherwise, the touch
		// event would "dig though" the view and for example a listview that
		// "lies deeper" would interpret this touch => we set a dummy
		// listener to prevent this
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		mFlTitle = (FrameLayout) v.findViewById(R.id.flAboutTitle);
		mFlTitleDescription = (FrameLayout) v.findViewById(R.id.flAboutTitleDescription);
		mFlContentTitle = (FrameLayout) v.findViewById(R.id.flAboutContentTitle);
		mFlDetails = (FrameLayout) v.findViewById(R.id.flAboutMessage);
		
		mTvTitle = (TextView) v.findViewById(R.id.tvAboutTitle);
		// Color.parseColor throws IllegalArgumentException if the configured color text is not a
		// valid color.
		mTvTitle.setTextColor(Color.parseColor(ApplicationProperties.PageTitleFontColor));
		mTvTitleDescription = (TextView) v.findViewById(R.id.tvAboutTitleDescription);
		mTvTitleDescription.setTextColor(Color.parseColor(ApplicationProperties.ContentFontColor));
		mTvContentTitle = (TextView) v.findViewById(R.id.tvAboutContentTitle);
		mTvContentTitle.setTextColor(Color.parseColor(ApplicationProperties.ContentFontColor));
		mTvDetails = (TextView) v.findViewById(R.id.tvAboutMessage);
		mTvDetails.setTextColor(Color.parseColor(ApplicationProperties.ContentFontColor));
		mViewFlow = (ViewFlow) v.findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);
		
		// AboutItems is assigned only after a complete parse, so null means nothing is cached yet;
		// otherwise the page is filled from the cache with no network call.
		if (ApplicationProperties.AboutItems == null) {
			GetAboutSettings getAboutSettings = new GetAboutSettings();
			getAboutSettings.execute();
		} 
		else {
			mTvTitle.setText(ApplicationProperties.PageTitle);
			// The text "null" counts as absent because getString returns it for a JSON null; here
			// the wrapping FrameLayout is hidden, whereas onPostExecute hides only the TextView.
			if (ApplicationProperties.TitleDescription != null && !ApplicationProperties.TitleDescription.equals("null")) 
				mTvTitleDescription.setText(ApplicationProperties.TitleDescription);
			else
				mFlTitleDescription.setVisibility(View.GONE);
			if (ApplicationProperties.ContentTitle != null && !ApplicationProperties.ContentTitle.equals("null"))
				mTvContentTitle.setText(ApplicationProperties.ContentTitle);
			else
				mFlContentTitle.setVisibility(View.GONE);
			// The details come from the first item. Without items they are hidden.
			if (!ApplicationProperties.AboutItems.isEmpty() && ApplicationProperties.AboutItems.get(0).Content != null && !ApplicationProperties.AboutItems.get(0).Content.equals("null")) {
				mTvDetails.setText(Html.fromHtml(ApplicationProperties.AboutItems.get(0).Content));
				mTvDetails.setMovementMethod(LinkMovementMethod.getInstance());
			}
			else
				mFlDetails.setVisibility(View.GONE);
			
			mViewFlow.setAdapter(new AboutAdapter(getActivity(),	ApplicationProperties.AboutItems));
			mViewFlow.setFlowIndicator(mFlowIndicator);
		}
		
		view = v;
		return v;
	}
	
	/**
	 * This function find the specific category id by its controller
	 * 
	 * @param categoryController
	 *            get a string that represent the type of a category
	 * @return return the category id
	 */
	private String findCategoryId(String categoryController) {
		for (Category category : ApplicationProperties.CategoriesList) {
			if (category.controller.equals(categoryController))
				return String.valueOf(category.id);
		}
		return null;
	}
	
	/**
	 * Stored in each page view's tag, so getView skips findViewById when the view is reused.
	 */
	static class AboutViewHolder {
		ImageView image;
	}
	
	/**
	 * Supplies one page per AboutItem to the ViewFlow; each page is an image loaded by AQuery, and
	 * the list is read directly by position.
	 */
	class AboutAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<AboutItem> mArrItems;
		private AQuery mAq;
		
		public AboutAdapter(Context context, ArrayList<AboutItem> arrItems) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			this.mArrItems = arrItems;
			mAq = new AQuery(getActivity());
		}
		
		@Override
		public int getCount() {
			return mArrItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AboutViewHolder holder;
			// A page view is inflated only when the ViewFlow has none to recycle; otherwise the
			// holder kept in its tag is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.image_for_gallery, null);
				holder = new AboutViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.ivForGallery);
				convertView.setTag(holder);
			} else
				holder = (AboutViewHolder) convertView.getTag();
			
			String imageUrl = "";
			try {
				imageUrl = stringByAddingPercentEscapesUsingEncoding(mArrItems.get(position).ImageUrl,
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Loads with memory and file caching, a target width of 400 and no_image as the
			// fallback, showing the pbImage progress view while loading; if escaping failed, the
			// URL passed is empty.
			mAq.id(holder.image).progress(R.id.pbImage)
					.image(imageUrl, true, true,400, R.drawable.no_image);
			
			return convertView;
		}
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker; a
	 * non-cancelable progress dialog covers the fetch.
	 */
	public class GetAboutSettings extends AsyncTask<Void, Void, Boolean> {

		private ProgressDialog dialog;
		private String controller;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(getString(R.string.load));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			// Read while the fragment is attached; it may be detached by the time the fetch runs.
			controller = getString(R.string.odot);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String id = findCategoryId(controller);

			String resultFromServices = WebServicesCalls.getSettings(Consts.WEBSERVICE_ABOUT_SETTINGS
					+ id);
			// A null body means the request failed; returning false leaves the views unfilled, and
			// then only the dialog is dismissed.
			if (resultFromServices != null)
				return parseJsonResult(resultFromServices);
			else
				return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A fragment that left its activity has no views or dialog left to update.
			if (!isAdded())
				return;
			
			if (result) {
				// set about settings
				mTvTitle.setText(ApplicationProperties.PageTitle);
				if (ApplicationProperties.TitleDescription != null && !ApplicationProperties.TitleDescription.equals("null")) 
					mTvTitleDescription.setText(ApplicationProperties.TitleDescription);
				else
					mTvTitleDescription.setVisibility(View.GONE);
				
				if (ApplicationProperties.ContentTitle != null && !ApplicationProperties.ContentTitle.equals("null"))
					mTvContentTitle.setText(ApplicationProperties.ContentTitle);
				else
					mTvContentTitle.setVisibility(View.GONE);
				// isEmpty is tested first so that get(0) is never reached on an empty list; the
				// details text comes only from the first item.
				if (!ApplicationProperties.AboutItems.isEmpty() && ApplicationProperties.AboutItems.get(0).Content != null && !ApplicationProperties.AboutItems.get(0).Content.equals("null")) {
					mTvDetails.setText(Html.fromHtml(ApplicationProperties.AboutItems.get(0).Content));
					mTvDetails.setMovementMethod(LinkMovementMethod.getInstance());
				}
				else
					mTvDetails.setVisibility(View.GONE);

				mViewFlow.setAdapter(new AboutAdapter(getActivity(),
						ApplicationProperties.AboutItems));
				mViewFlow.setFlowIndicator(mFlowIndicator);

			}

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		/**
		 * Runs on the worker thread. The three title fields are written before the array is read,
		 * so a later JSONException leaves the new titles beside the previous AboutItems. A missing
		 * key makes getString or getJSONArray throw JSONException, which makes this return false.
		 */
		private boolean parseJsonResult(String resultFromServices) {
			JSONObject jsonObject; 
			try {
				jsonObject = new JSONObject(resultFromServices);

				ApplicationProperties.PageTitle = jsonObject.getString("PageTitle");
				ApplicationProperties.TitleDescription = jsonObject.getString("TitleDescription");
				ApplicationProperties.ContentTitle = jsonObject.getString("ContentTitle");

				JSONArray jsonArrAboutItems = jsonObject.getJSONArray("AboutItems");
				// The list is published only after the loop, so a JSONException part way through
				// caches nothing and no view reads a list that is still being filled.
				ArrayList<AboutItem> aboutItems = new ArrayList<AboutItem>();
				for (int i = 0, arrAboutItemsLength = jsonArrAboutItems.length(); i < arrAboutItemsLength; i++) {
					AboutItem aboutItem = new AboutItem();
					JSONObject jsonObjectAboutItem = jsonArrAboutItems.getJSONObject(i);
					aboutItem.Id = jsonObjectAboutItem.getInt("Id");
					String fromHtml = jsonObjectAboutItem.getString("Content");
					// Content is kept only when it contains <b>, <br> or <u>; otherwise it stays
					// null and the details view is hidden.
					if (isHtml(fromHtml)) {
						aboutItem.Content = fromHtml;
						// checkTheString scans the unchanged Content while rewriting
						// fromHtmlFixed, so each replaceFirst acts on text already labelled for
						// earlier lines.
						fromHtmlFixed = aboutItem.Content;
						checkTheString(aboutItem.Content, 0);
						aboutItem.Content = fromHtmlFixed;
					}
					String url = jsonObjectAboutItem.getString("ImageUrl");
					// relative image paths are resolved against the web service host
					if	(!url.startsWith("http")) 
						url = "http://webservice.example" + url;
					aboutItem.ImageUrl = url;
					aboutItems.add(aboutItem);
				}
				ApplicationProperties.AboutItems = aboutItems;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		
	}
	
	// Decodes the url, then percent-escapes every byte outside the safe printable ASCII range
	private String stringByAddingPercentEscapesUsingEncoding(String imageUrl,
			String encoding) throws UnsupportedEncodingException {
		// Decoding first stops escaped input from being escaped twice: "a%20b" decodes to "a b"
		// and comes back as "a%20b". URLDecoder also turns "+" into a space, so "+" comes out as
		// "%20".
		StringBuffer sb = new StringBuffer();
		byte bytes[] = URLDecoder.decode(imageUrl, "UTF-8").getBytes(encoding);

		for (int i = 0; i < bytes.length; i++) {
			int cp;
			// Java bytes are signed, so 256 is added to negative values to get 0–255: byte -61
			// becomes 195, written as %C3.
			if (bytes[i] < 0)
				cp = 256 + bytes[i];
			else
				cp = bytes[i];
			// Escapes control characters, space, DEL, non-ASCII bytes and " % < > [ \ ] ^ ` { | };
			// characters such as : / ? = & # stay literal, so the URL keeps its structure, while
			// "é" becomes "%C3%A9".
			if (cp <= 32 || cp >= 127 || cp == 34 || cp == 37 || cp == 60
					|| cp == 62 || cp == 32 || cp == 91 || cp == 92 || cp == 93
					|| cp == 94 || cp == 96 || cp == 123 || cp == 124
					|| cp == 125)
				sb.append(String.format("%%%02X", cp));
			else
				sb.append((char) cp);
		}
		return sb.toString();
	}

	
	/**
	 * Only these three lowercase tags count; content marked up with, say, only <p> or <B> is
	 * treated as plain text.
	 */
	private boolean isHtml (String stringToCheck) {
		if (stringToCheck.contains("<b>") || stringToCheck.contains("<br>")|| stringToCheck.contains("<u>"))
			return true;
		return false;
	}
	
	// Prefixes every line that holds only a phone number with a numbered label
	private void checkTheString(String fromHtml, int startIndex) {
		// Each call looks at the text from startIndex to the next "\n" and then recurses past it,
		// one call per newline. Text after the last newline is never examined: in
		// "a\n03-1234567\nb", "a" and "03-1234567" are checked but "b" is not.
		int index = fromHtml.indexOf("\n", startIndex);
		if (index != -1) {
			String lineInString = fromHtml.substring(startIndex, index);
			// Lines are split on "\n" only, so a line ending in "\r" keeps that character and
			// fails the number test.
			if (isOnlyNumber(lineInString)) {
				// Only the first whole line still holding just this text is labelled, so the same
				// digits inside other text stay as they are. "03-1234567" becomes
				// mis + " 1 : 03-1234567".
				fromHtmlFixed = fromHtmlFixed.replaceFirst("(?m)^" + Pattern.quote(lineInString) + "$", Matcher.quoteReplacement(mis + " " + String.valueOf(counter) + " " + nekodotaim + lineInString));
				counter++;
			}
			checkTheString(fromHtml, index + 1);
		}

	}
	
	/**
	 * Hyphens and spaces are removed, then 1 to 15 digits are required: "03-1234567" becomes
	 * "031234567" and passes, while "", "+972 3" or a line carrying a <br> tag fails.
	 */
	private boolean isOnlyNumber(String str) {

		return str.replaceAll("-", "").replaceAll(" ", "").matches("^[0-9]{1,15}$");
	}

}
