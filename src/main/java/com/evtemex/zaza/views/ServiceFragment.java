/*
 * Shows the services page: a page title, a title description, a content title and HTML content,
 * all taken from one ServiceItem. When ApplicationProperties.trmAvliableServicesItems already
 * holds an item under SERVICES_CAT_ID, onCreateView fills the views at once. Otherwise
 * GetServiceSettings fetches JSON in the background, and parseJsonResult builds the items, labels
 * lines that hold only a price, and caches the last item. onPostExecute then fills the same views
 * from that cache, records once in SubMenuProperties whether data was found, and tells
 * MainActivity to update its sub menu. The global ApplicationProperties.isHadBoldTag, set while
 * parsing, decides whether all the content is bold.
 */
package com.evtemex.zaza.views;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.zaza.R;
import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.consts.SubMenuProperties;
import com.evtemex.zaza.data.ServiceItem;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment extends Fragment {
	private ServiceItem mServiceItem;
	private TextView mTvTitle, mTvTitleDescription, mTvContentTitle,
			mTvDescription;
	
	/**
	 * Holds the price lines found by checkTheString in the content being parsed, without
	 * duplicates. It is cleared before each item's content is checked.
	 */
	private ArrayList<String> arlHelper = new ArrayList<String>();
	/**
	 * Working copy of one item's content while labels are inserted; parseJsonResult writes it back
	 * into the item's Content afterwards.
	 */
	private String fromHtmlFixed;
	
	/**
	 * Label put before each price line. mehir2 is the label twice in a row, which parseJsonResult
	 * collapses back to one.
	 */
	private String mehir="מחיר: ";
	private String mehir2="מחיר: מחיר: ";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.service, container, false);
		// An empty listener makes the root view clickable, so taps on its blank areas are consumed
		// here instead of reaching views beneath the fragment.
		v.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {}
		});
		
		mTvTitle = (TextView) v.findViewById(R.id.tvServiceTitle);
		// Colours come from string settings, and Color.parseColor throws IllegalArgumentException
		// for a value it cannot parse, such as hex digits without a leading #.
		mTvTitle.setTextColor(Color.parseColor(ApplicationProperties.PageTitleFontColor));
		mTvTitleDescription = (TextView) v.findViewById(R.id.tvServiceTitleDescription);
		mTvTitleDescription.setTextColor(Color.parseColor(ApplicationProperties.ContentFontColor));
		mTvContentTitle = (TextView) v.findViewById(R.id.tvServiceContentTitle);
		mTvContentTitle.setTextColor(Color.parseColor(ApplicationProperties.ContentFontColor));
		mTvDescription = (TextView) v.findViewById(R.id.tvServiceMessage);
		mTvDescription.setTextColor(Color.parseColor(ApplicationProperties.ContentFontColor));

		if (ApplicationProperties.trmAvliableServicesItems
				.containsKey(ApplicationProperties.SERVICES_CAT_ID)) {
			mServiceItem = ApplicationProperties.trmAvliableServicesItems
					.get(ApplicationProperties.SERVICES_CAT_ID);
			// A Java null and the literal text "null" both count as missing and hide the view.
			if (mServiceItem.Content != null && !mServiceItem.Content.equals("null")) {
                // The trimmed text is stored back into the cached item, so later displays reuse
                // it.
                mServiceItem.Content=mServiceItem.Content.trim();
                mTvDescription.setText(Html.fromHtml(mServiceItem.Content));
                mTvDescription.setMovementMethod(LinkMovementMethod.getInstance());

                // The flag is global and was left by the last parse, and setTypeface applies to
                // the whole TextView, not just the tagged parts.
                if(ApplicationProperties.isHadBoldTag){
                    mTvDescription.setTypeface(null, Typeface.BOLD);
                }
                else{
                    mTvDescription.setTypeface(null, Typeface.NORMAL);
                }
			}
			else mTvDescription.setVisibility(View.GONE);

			if (mServiceItem.TitleDescription != null && !mServiceItem.TitleDescription.equals("null")) {
				mTvTitleDescription.setText(Html.fromHtml(mServiceItem.TitleDescription));
				mTvTitleDescription.setMovementMethod(LinkMovementMethod.getInstance());
			}
			else mTvTitleDescription.setVisibility(View.GONE);

			if (mServiceItem.ContentTitle != null && !mServiceItem.ContentTitle.equals("null")) {
				mTvContentTitle.setText(mServiceItem.ContentTitle);
			}
			else mTvContentTitle.setVisibility(View.GONE);

			mTvTitle.setText(mServiceItem.PageTitle);
		}
		// Otherwise load the service settings from the server
		else {
			// The views stay empty until onPostExecute fills them from the cache this task writes.
			new GetServiceSettings(ApplicationProperties.SERVICES_CAT_ID)
					.execute();
		}
		return v;
	}
	
	
	/**
	 * Only <b>, <br> and <u> mark content as HTML. Only HTML content has its price lines labelled
	 * by parseJsonResult.
	 */
	private boolean isHtml(String stringToCheck) {
		boolean ret = false;
		if (stringToCheck.contains("<b>") || stringToCheck.contains("<br>")
				|| stringToCheck.contains("<u>"))
			ret = true;
		return ret;
	}

	// Collects every line that holds only a number (a price) into arlHelper
	private void checkTheString(String stringFromHtml, int index) {
		try {
			Log.i("Insert - string from html ", String.format("%s %s", index, stringFromHtml));
			// Examines the text from index up to the next line break, then recurses past that
			// break. For "a\n250\nb" from 0, "a" is skipped, "250" is collected, and at index 6 no
			// break is left, so the recursion ends. Text after the last break is never examined,
			// and the call depth grows by one per line.
			int start = index;
			int enter = stringFromHtml.indexOf("\n", start);

			// If another line break exists let's continue
			if (enter != -1) {
				String subString = stringFromHtml.substring(start, enter);
				boolean isHaveAnynumber = isOnlyNumber(subString);

				// Lines are compared exactly as they appear in the raw content, so "<b>250</b>" or
				// "250\r" is not a price line.
				if (isHaveAnynumber && !arlHelper.contains(subString))
					arlHelper.add(subString);

				int nextIndex = enter + 1;
				checkTheString(stringFromHtml, nextIndex);
			}
		} catch (Exception e) {
			// A failure stops the scan but keeps the lines already collected in arlHelper.
			Log.e("Couldn't finish recursive loop", String.valueOf(e.getMessage()));
		}
	}

	private boolean isOnlyNumber(String lineInString) {
		// Strips the shekel sign, hyphens, spaces and no-break spaces, then requires 1 to 15
		// digits: "₪ 1-200" becomes "1200" and passes, while "1,200" or a blank line fails.
		lineInString = lineInString.replaceAll("\u20aa", "");
		lineInString = lineInString.replaceAll("-", "");
		lineInString = lineInString.replaceAll(" ", "");
		lineInString = lineInString.replaceAll("\u00a0", "");
		return lineInString.matches("^[0-9]{1,15}$");
	}
	
	/**
	 * Fetches the services settings for one id, parses them on the worker thread and updates the
	 * fragment's views on the main thread.
	 */
	private class GetServiceSettings extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog dialog;
		private int mServiceId;

		public GetServiceSettings(int ServiceId) {
			mServiceId = ServiceId;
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
		protected Boolean doInBackground(Void... args) {
			Boolean ret = false;

			String jsonResult = null;
			try {
				// The service id is appended to the base address. Any exception is only logged,
				// which leaves jsonResult null so the task reports false.
				jsonResult = WebServicesCalls
						.getSettings(Consts.WEBSERVICE_SERVICES_SETTINGS
								+ String.valueOf(mServiceId));
			} catch (Exception e) {
				String Barak = "";
				Log.d(Barak, String.valueOf(e.getMessage()));
			}
			if (jsonResult != null) {
				if (parseJsonResult(jsonResult))
					ret = true;
				else
					ret = false;
			} else {
				ret = false;
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A fragment that left its activity has no views or dialog left to update.
			if (!isAdded())
				return;

			// Decide once whether the title is in the titles list
			if (SubMenuProperties.isTheTitleIsInTheTitlesListServices == null) {
				// Json not have what we're looking for
				if (!result) {
					// The strings "yes" and "no" record the outcome. Once one is set, later
					// fetches never change it or update the sub menu again.
					SubMenuProperties.isTheTitleIsInTheTitlesListServices = "no";
					// update sub menu
					((MainActivity) getActivity()).updateSubMenu(MainActivity.FR_SERVICES, true);
				}
				// In json we have what we need
				else {
					SubMenuProperties.isTheTitleIsInTheTitlesListServices = "yes";
					SubMenuProperties.setServicesTitleOrSubMenu(getActivity(),
							getString(R.string.shirutim));
					// update sub menu
					((MainActivity) getActivity()).updateSubMenu(MainActivity.FR_SERVICES, false);
				}
			}
			// Same display rules as onCreateView.
			if (result) {
				mServiceItem = ApplicationProperties.trmAvliableServicesItems
						.get(ApplicationProperties.SERVICES_CAT_ID);
				mTvTitle.setText(mServiceItem.PageTitle);

				if (mServiceItem.TitleDescription != null && !mServiceItem.TitleDescription.equals("null")) {
					mTvTitleDescription.setText(Html.fromHtml(mServiceItem.TitleDescription));
				}
				else mTvTitleDescription.setVisibility(View.GONE);

				if (mServiceItem.ContentTitle != null && !mServiceItem.ContentTitle.equals("null")) {
					mTvContentTitle.setText(mServiceItem.ContentTitle);
				}
				else mTvContentTitle.setVisibility(View.GONE);

                if (mServiceItem.Content != null && !mServiceItem.Content.equals("null")) {
                    mServiceItem.Content=mServiceItem.Content.trim();
                    mTvDescription.setText(Html.fromHtml(mServiceItem.Content));
                    mTvDescription.setMovementMethod(LinkMovementMethod.getInstance());

                    if(ApplicationProperties.isHadBoldTag){
                        mTvDescription.setTypeface(null, Typeface.BOLD);
                    }
                    else{
                        mTvDescription.setTypeface(null, Typeface.NORMAL);
                    }
                }
				else mTvDescription.setVisibility(View.GONE);
			}

			if (dialog.isShowing())
				dialog.dismiss();
		}

		private boolean parseJsonResult(String jsonResult) {
			// Returns false for an empty array or any JSONException, such as a missing key. Items
			// parsed before the error stay in ServiceItems, but the cache isn't updated.
			boolean ret = true;

			try {
				
				JSONObject jsonObject  = new JSONObject(jsonResult);
				// Every item takes PageTitle, TitleDescription and ContentTitle from the root
				// object. Only the last item is cached under SERVICES_CAT_ID. An empty array is a
				// failure and caches nothing.
				JSONArray jsonArrServicesItems = jsonObject.getJSONArray("ExtraServices");

				// ServiceItems is replaced before the length check, so an empty array leaves it as
				// a new empty list.
				ApplicationProperties.ServiceItems = new ArrayList<ServiceItem>();
				int arrServiceItemsLength = jsonArrServicesItems.length();
				if (arrServiceItemsLength == 0)
					return false;
				for (int i = 0; i < arrServiceItemsLength; i++) {
					ServiceItem serviceItem = new ServiceItem();
					JSONObject jsonObjectServiceItem = jsonArrServicesItems.getJSONObject(i);
					serviceItem.Id = jsonObjectServiceItem.getInt("Id");

					String fromHtml = jsonObjectServiceItem.getString("Content");
					// HTML content gets price labels and non-blank plain text is kept; blank
					// content leaves Content unset and the bold flag unchanged.
					if (isHtml(fromHtml)) {
						// Each item overwrites the flag, so the last item with non-blank content
						// decides how the page is styled.
						if(fromHtml.contains("<b>"))ApplicationProperties.isHadBoldTag=true;
						else ApplicationProperties.isHadBoldTag=false;
						serviceItem.Content = fromHtml;

						// Prefix every price line with the price label
						fromHtmlFixed = serviceItem.Content;
						arlHelper.clear();
						checkTheString(serviceItem.Content, 0);
						// For content "<b>Prices</b>\n250\n" the list holds "250", and that line
						// becomes the label followed by 250. Pattern.quote and
						// Matcher.quoteReplacement keep symbols in the line or the label from
						// being read as regex syntax.
						for (int enterIndexes = 0; enterIndexes < arlHelper.size(); enterIndexes++) {
							// Only whole lines are labelled, so the same digits inside longer
							// numbers or text stay as they are.
							fromHtmlFixed = fromHtmlFixed.replaceAll("(?m)^" + Pattern.quote(arlHelper.get(enterIndexes)) + "$", Matcher.quoteReplacement(mehir + arlHelper.get(enterIndexes)));
						}
						// Collapse labels that were added more than once
						for (int enterIndexes = 0; enterIndexes < 50; enterIndexes++) {
							// Each pass replaces non-overlapping pairs, so a run of three labels
							// becomes two after one pass and one after the next.
							fromHtmlFixed = fromHtmlFixed.replace(mehir2, mehir);
						}
						serviceItem.Content = fromHtmlFixed;
					} else if (!fromHtml.trim().isEmpty()) {
						// Plain text is kept as it is, and is not bold.
						ApplicationProperties.isHadBoldTag=false;
						serviceItem.Content = fromHtml;
					}
					
					// These come from the root object, so every item shares the same titles.
					serviceItem.PageTitle = jsonObject.getString("PageTitle");
					serviceItem.TitleDescription = jsonObject.getString("TitleDescription");
					serviceItem.ContentTitle = jsonObject.getString("ContentTitle");
					ApplicationProperties.ServiceItems.add(serviceItem);
					mServiceItem = serviceItem;
				}
				ApplicationProperties.trmAvliableServicesItems.put(
						ApplicationProperties.SERVICES_CAT_ID, mServiceItem);

			} catch (JSONException e) {
				e.printStackTrace();
				ret = false;
			}
			return ret;
		}

	}

}
