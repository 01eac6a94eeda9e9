/*
 * Shows a price list in a ListView, using the items cached in
 * ApplicationProperties.treeMapAvliablePricelist under PRICELIST_CAT_ID when present, and
 * otherwise fetching them in a background task that shows a blocking progress dialog, parses the
 * JSON reply, caches the list and attaches the adapter. While
 * SubMenuProperties.isTheTitleIsInTheTitlesListPriceList is still null, the task also records
 * whether a price list was found and asks MainActivity to update its sub menu. The adapter
 * alternates row colors, strips "null" from names, moves the shach label to the front of prices,
 * and opens a full-screen dialog when a row with a description is tapped.
 */
package com.evtemex.zaza.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.zaza.R;
import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.consts.SubMenuProperties;
import com.evtemex.zaza.data.Category;
import com.evtemex.zaza.data.PriceListItems;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by a MainActivity, because the task casts getActivity() to it.
 */
public class PricelistFragment extends Fragment {
	
	private ListView mLvPriclistList;

	public PricelistFragment() { }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.pricelist, container, false);
		
		// consume clicks on the background
		v.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) { }
		});
		
		mLvPriclistList = (ListView) v.findViewById(R.id.lvPricelist);

		// A cache hit skips the network. Only non-empty lists are cached, so an empty or failed
		// reply is fetched again each time this view is created.
		if (ApplicationProperties.treeMapAvliablePricelist.containsKey(ApplicationProperties.PRICELIST_CAT_ID)) {
			mLvPriclistList.setAdapter(new PricelistListAdapter(getActivity(), ApplicationProperties.treeMapAvliablePricelist.get(ApplicationProperties.PRICELIST_CAT_ID)));
		} else {
			new GetPricelistSettings(ApplicationProperties.PRICELIST_CAT_ID).execute();
		}
		return v;
	}
		
	// return list of Pricelist item by Json from web service
	private class GetPricelistSettings extends AsyncTask<Void, Void, Boolean>  {
		/**
		 * Filled by parseJsonResult on the background thread and read in onPostExecute afterwards;
		 * it stays null if the reply is not a JSON object with a PriceListItems array.
		 */
		private ArrayList<PriceListItems> mArlPricelistItem;
		private int mPricelistId;
		private ProgressDialog dialog;

		public GetPricelistSettings(int pricelistId) {
			mPricelistId = pricelistId;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(getString(R.string.load));
			dialog.setIndeterminate(true);
			// Not cancelable, so the user cannot dismiss it while loading; onPostExecute dismisses
			// it.
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// The request path is the constant with the id appended, for example the constant
			// followed by "7" for id 7.
			String jsonResult = WebServicesCalls.getSettings(Consts.WEBSERVICE_PRICELIST_SETTINGS + String.valueOf(mPricelistId));
			Boolean res = false;
			// A null reply or the literal text "null" leaves the result false without any parsing.
			if (jsonResult != null && !jsonResult.equals("null")) {
				if (parseJsonResult(jsonResult)) {
					res = true;
				} else {
					res = false;
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A fragment that left its activity has no views or dialog left to update.
			if (!isAdded())
				return;
			// The flag is set at most once, so later runs leave the sub menu alone; updateSubMenu
			// gets true when no price list was found.
			if (SubMenuProperties.isTheTitleIsInTheTitlesListPriceList == null) {
				if (!result) { // no pricelist settings found
					SubMenuProperties.isTheTitleIsInTheTitlesListPriceList = "no";
					((MainActivity) getActivity()).updateSubMenu(MainActivity.FR_PRICELIST, true);
				} else { // pricelist settings found
					SubMenuProperties.isTheTitleIsInTheTitlesListPriceList = "yes";
					SubMenuProperties.setPriceListTitlesOrSubMenu(getActivity(), getString(R.string.mehiron));
					((MainActivity) getActivity()).updateSubMenu(MainActivity.FR_PRICELIST, false);
				}
			}
			
			if (result && mArlPricelistItem != null) { //create list
				mLvPriclistList.setAdapter(new PricelistListAdapter(getActivity(), mArlPricelistItem));
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		private boolean parseJsonResult(String jsonResult) {
			boolean hasItems = false;
			try {
				JSONObject jsonObject = new JSONObject(jsonResult);
				// A missing PriceListItems key throws JSONException, which is caught below and
				// yields false.
				JSONArray jsonArrPricelistItems = jsonObject.getJSONArray("PriceListItems");
				mArlPricelistItem = new ArrayList<PriceListItems>();
				int arrPricelistItemsLength = jsonArrPricelistItems.length();
				// An empty array leaves hasItems false and caches nothing, even though an empty
				// list was allocated.
				if (arrPricelistItemsLength != 0) {
					for (int i = 0; i < arrPricelistItemsLength; ++i) {
						PriceListItems pricelistItem = new PriceListItems();
						JSONObject jsonObjectPricelistItem = jsonArrPricelistItems.getJSONObject(i);						
						pricelistItem.Id = jsonObjectPricelistItem.getInt("Id");
						pricelistItem.Name = jsonObjectPricelistItem.getString("Name");
						pricelistItem.Description = jsonObjectPricelistItem.getString("Description");
						// Html.fromHtml turns markup and entities into plain text, so "<b>Cut</b>
						// &amp; wash" becomes "Cut & wash".
						pricelistItem.Description = Html.fromHtml(pricelistItem.Description).toString();
						pricelistItem.Price = jsonObjectPricelistItem.getString("Price");
						mArlPricelistItem.add(pricelistItem);
					}
					// Keyed by PRICELIST_CAT_ID, the same value the fragment passes as
					// mPricelistId, so onCreateView finds the list on its next run.
					ApplicationProperties.treeMapAvliablePricelist.put(ApplicationProperties.PRICELIST_CAT_ID, mArlPricelistItem);
					hasItems = true;
				}
			} catch (JSONException e) {
				// A bad entry part way through leaves hasItems false, so the items already parsed
				// are neither cached nor shown.
				e.printStackTrace();
			}
			return hasItems;
		}
		
		// find category id by category controller name
		private String findCategoryId(String categoryName) {
			String categoryId = null;
			for (Category category : ApplicationProperties.CategoriesList) {
				if (category.controller.equals(categoryName)) {
					categoryId = String.valueOf(category.id);
					break;
				}
			}
			return categoryId;
		}
	 }
	
	// array adapter for Pricelist
	private class PricelistListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<PriceListItems> mPricelistItems; 

        public PricelistListAdapter(Context context, ArrayList<PriceListItems> PricelistItems) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mPricelistItems = PricelistItems;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows are not selectable by the ListView itself; taps are handled by the listener
            // each row view gets in getView.
            return false;
        }

        @Override
        public int getCount() {
            return mPricelistItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

       @Override
       @SuppressLint("ResourceAsColor")
       public View getView(final int position, View convertView, ViewGroup parent) {
    	   PricelistViewHolder pricelistViewHolder;
           if (convertView == null) {
        	   // A holder is only built for a newly inflated row; recycled rows get their views
        	   // back from the tag.
        	   convertView = mInflater.inflate(R.layout.pricelist_item, null);
           	   pricelistViewHolder = new PricelistViewHolder();
           	   pricelistViewHolder.llParent = (LinearLayout)convertView.findViewById(R.id.llParent);
        	   pricelistViewHolder.tvPricelistPrice = (TextView)convertView.findViewById(R.id.tvPricelistPrice);
        	   pricelistViewHolder.tvPricelistTitle = (TextView) convertView.findViewById(R.id.tvPricelistTitle);
        	   pricelistViewHolder.tvPricelistDetails = (TextView) convertView.findViewById(R.id.tvPricelistDetails);
        	   pricelistViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
               convertView.setTag(pricelistViewHolder);
           } else {
        	   pricelistViewHolder = (PricelistViewHolder) convertView.getTag();
           }
           
           // Even positions get gray_two with an orange title and odd ones gray_three with a white
           // title, so rows 0, 1, 2 alternate gray_two, gray_three, gray_two.
           if (position % 2 == 0) { // gray
        	   pricelistViewHolder.llParent.setBackgroundColor(getResources().getColor(R.color.gray_two));
        	   pricelistViewHolder.tvPricelistTitle.setTextColor(getResources().getColor(R.color.orange_testing));
           } else {
        	   pricelistViewHolder.llParent.setBackgroundColor(getResources().getColor(R.color.gray_three));
        	   pricelistViewHolder.tvPricelistTitle.setTextColor(Color.WHITE);
           }
           
           pricelistViewHolder.tvPricelistTitle.setText(mPricelistItems.get(position).Name);
           
           // replace removes every occurrence, so "Wash null" shows as "Wash " and "nullCut" as
           // "Cut".
           int remove_null_in_title = mPricelistItems.get(position).Name.indexOf("null");
           
           if (remove_null_in_title != -1){
        	   String replace_null = mPricelistItems.get(position).Name.replace("null", "");
        	   pricelistViewHolder.tvPricelistTitle.setText(replace_null);
           }
           
           String price = changeShachDirection(mPricelistItems.get(position).Price) ;
           pricelistViewHolder.tvPricelistPrice.setText(price);
           // hide arrow and clear details when there is no Description
           if ((mPricelistItems.get(position).Description == null) || (mPricelistItems.get(position).Description.equals("null"))) {
               pricelistViewHolder.ivArrow.setVisibility(View.INVISIBLE); 
               pricelistViewHolder.tvPricelistDetails.setText("");
           } else {
           pricelistViewHolder.ivArrow.setVisibility(View.VISIBLE);
           pricelistViewHolder.tvPricelistDetails.setText(mPricelistItems.get(position).Description);
           }
           // open big dialog when set Description is not null
           convertView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// getPositionForView relies on the row's direct parent being the ListView.
					int pos = ((ListView) v.getParent()).getPositionForView(v);
					if(mPricelistItems.get(pos).Description == null || mPricelistItems.get(pos).Description.equals("null")) {
						// do nothing
					} else {
						// The translucent theme without a title lets the layout fill the screen
						// over the list.
						final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.price_list_item_big); 
				        Button dialogButton = (Button) dialog.findViewById(R.id.btnApproval);
				        dialogButton.setOnClickListener(new View.OnClickListener() {
				        	@Override
				        	public void onClick(View v) {
				        		dialog.dismiss();
				        	}
				        });
				        TextView tvPrice = (TextView) dialog.findViewById(R.id.tvPrice);
				        String price = changeShachDirection(mPricelistItems.get(pos).Price) ; 
				        tvPrice.setText(price);
				        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
				        // The dialog shows the raw Name, without the "null" removal applied to the
				        // row title.
				        tvTitle.setText(mPricelistItems.get(pos).Name);
				        TextView tvDescription = (TextView) dialog.findViewById(R.id.tvDescription);
				        tvDescription.setText(mPricelistItems.get(pos).Description);
				        dialog.show();
					}
				}
			});
           return convertView;
        }
    }
	
	// helper class for PricelistListAdapter so we do not need to execute findViewById most of the times
	static class PricelistViewHolder {
		LinearLayout llParent;
		TextView tvPricelistPrice;
		TextView tvPricelistTitle;
		TextView tvPricelistDetails;
		ImageView ivArrow;
	}
	
	// change Price direction based on Shach and text direction is LTR
	private String changeShachDirection(String Price) {
		String revertedPrice = "";
		if (Price != null && !Price.equals("null")) {
			if (Price.contains(getString(R.string.shach))) {
			Price = Price.replace(getString(R.string.shach), "");
			}
			// The quoted literal is removed as well, in case the reply uses it rather than the
			// resource text.
			if (Price.contains("ש\"ח")) {
				Price = Price.replace("ש\"ח", "");
			}
			revertedPrice = getString(R.string.shach) + " " + Price;
		}
		return revertedPrice;
	}

	
}
