/*
 * Lists job positions from data fetched once and cached in ApplicationProperties.PositionItems.
 * While the cache is null, onCreateView starts GetDrushimSettings, which downloads and parses the
 * positions off the UI thread and then sets the list adapter. Otherwise the adapter is built
 * straight from the cache. Each row shows a title and a plain-text description. Its send button
 * opens a full-window dialog with that position's fax and email, closed by the approval button.
 */
package com.evtemex.zaza.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.data.Category;
import com.evtemex.zaza.data.PositionItem;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrushimFragment extends Fragment {
	private ListView mLvDrushim;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.drushim, container, false);
		// The empty listener makes the root clickable, so taps on blank areas stop here instead of
		// reaching views beneath.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		mLvDrushim = (ListView) v.findViewById(R.id.lvDrushim);
		
		// Null means not yet loaded or the last load failed, because the parser assigns the list
		// only on full success.
		if(ApplicationProperties.PositionItems == null) {
			new GetDrushimSettings().execute();
		}else {
			mLvDrushim.setAdapter(new DrushimListAdapter(getActivity(), ApplicationProperties.PositionItems));
		}
		
		return v;
	}
	
	private class DrushimListAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		private ArrayList<PositionItem> mArrPositionItems;
		
		public DrushimListAdapter(Context context, ArrayList<PositionItem> arrPositionItems) {
			mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mArrPositionItems = arrPositionItems;
			
		}
		
		private class PositionViewHlder {
			TextView tvPositionTitle, tvPositionDescription, tvPositionRequirements;
			ImageButton ibSendPosition;
			/**
			 * The index of the item this row currently shows. It is rewritten on every getView, so
			 * a recycled row reports its new item.
			 */
			int position;
		}
		
		@Override
		public int getCount() {
			return mArrPositionItems.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final PositionViewHlder positionViewHolder;
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.drusim_row, null);
				positionViewHolder = new PositionViewHlder();
				positionViewHolder.tvPositionTitle = (TextView) convertView.findViewById(R.id.tvPositionTitle);
				positionViewHolder.tvPositionDescription = (TextView) convertView.findViewById(R.id.tvPositionDescription);
				positionViewHolder.tvPositionRequirements = (TextView) convertView.findViewById(R.id.tvPositionRequirements);
				positionViewHolder.ibSendPosition = (ImageButton) convertView.findViewById(R.id.ibSendPosition);
				convertView.setTag(positionViewHolder);
			}else {
				positionViewHolder = (PositionViewHlder) convertView.getTag();
			}
			positionViewHolder.position = position;
			positionViewHolder.tvPositionTitle.setText(mArrPositionItems.get(position).ContentTitle);
			positionViewHolder.tvPositionDescription.setText(mArrPositionItems.get(position).JobDescription);
			// Replaced on every bind. The handler reads the index from the row's holder rather
			// than from the bound position.
			positionViewHolder.ibSendPosition.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button carries no tag, so getViewHolder climbs the parent chain to the
					// row view whose tag is the holder.
					PositionViewHlder vh = getViewHolder(v);
					// A translucent, titleless dialog sized to the window, with the
					// drushim_message layout.
					final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.drushim_message);

					Button dialogButton = (Button) dialog.findViewById(R.id.btnApproval);
					dialogButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					TextView tvFaxNumber = (TextView) dialog.findViewById(R.id.tvFaxNumber);
					// Each text is its label resource, a space, then the value. A null Fax or
					// Email would show as "null".
					tvFaxNumber.setText(getString(R.string.fax_mispar) + " " + mArrPositionItems.get(vh.position).Fax);
					TextView tvMailAddress = (TextView) dialog.findViewById(R.id.tvMailAddress);
					tvMailAddress.setText(getString(R.string.mail_mispar) + " " + mArrPositionItems.get(vh.position).Email);

					dialog.show();
					
				}
				
				// Recursive: returns the first tag found walking up from v, which for the send
				// button is the row's holder.
				private PositionViewHlder getViewHolder(View v) {
					if(v.getTag() == null) {
						return getViewHolder((View)v.getParent());
					}else {
						return (PositionViewHlder) v.getTag();
					}
				}
			});
			
			return convertView;
		}
		
	}
	
	/**
	 * The progress dialog is shown and the controller text read on the UI thread. The fetch and
	 * parse run in the background, and the adapter is set only on success.
	 */
	private class GetDrushimSettings extends AsyncTask<Void, Void, Boolean> {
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
			controller = getString(R.string.drushim);
		}
		
		@Override
		protected Boolean doInBackground(Void... arg0) {
			// The id is null when no cached category has the drushim controller text. The id is
			// appended to the positions address.
			String id = findCategoryId(controller);
			String jsonResult = WebServicesCalls.getSettings(Consts.WEBSERVICE_DRUSHIM + id);
			if(jsonResult != null) {
				if(parseJsonResult(jsonResult)) {
					return true;
				}else {
					return false;
				}
			}else {
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			// A fragment that left its activity has no views or dialog left to update.
			if(!isAdded()) {
				return;
			}
			
			// On failure the list keeps no adapter, but the dialog below is still dismissed.
			if(result) {
				mLvDrushim.setAdapter(new DrushimListAdapter(getActivity(), ApplicationProperties.PositionItems));
			}
			
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
			
		}
		
		/**
		 * Expects {"JobsItems":[...]} with every field present in each item. Any missing field
		 * returns false. The static list is replaced only after all the items are read.
		 */
		private boolean parseJsonResult(String jsonResult) {
			try {
				JSONObject json = new JSONObject(jsonResult);
				JSONArray jsonArrPositionItems = json.getJSONArray("JobsItems");
				ArrayList<PositionItem> positionItems = new ArrayList<PositionItem>();
				int arrPositionItemsLength = jsonArrPositionItems.length();
				for(int i = 0; i < arrPositionItemsLength; i++) {
					PositionItem positionItem = new PositionItem();
					JSONObject jsonObjectPostionItem = jsonArrPositionItems.getJSONObject(i);
					positionItem.Id = jsonObjectPostionItem.getInt("Id");
					positionItem.Fax = jsonObjectPostionItem.getString("Fax");
					positionItem.ContentTitle = jsonObjectPostionItem.getString("ContentTitle");
					positionItem.Telephone = jsonObjectPostionItem.getString("Telephone");
					// Html.fromHtml drops markup, so a description sent as "<b>Driver</b>" is
					// stored as "Driver".
					positionItem.JobDescription = Html.fromHtml(jsonObjectPostionItem.getString("JobDescription")).toString();
					positionItem.Email = jsonObjectPostionItem.getString("Email");
					positionItems.add(positionItem);
				}
				// The cached list is set only here, so any JSONException above keeps PositionItems
				// null for a retry.
				ApplicationProperties.PositionItems = positionItems;
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		/**
		 * Same lookup as the contact fragment's: the first category whose controller matches, as a
		 * string id, or null.
		 */
		private String findCategoryId(String categoryName) {
			for(Category category : ApplicationProperties.CategoriesList) {
				if(category.controller.equals(categoryName)) {
					return String.valueOf(category.id);
				}
			}
			return null;
		}
		
	}
	
	
	
}
