/*
 * Shows contact branches from data fetched once and cached in ApplicationProperties.AreasItems.
 * While that cache is null, onCreateView starts GetContactSettings, which downloads the settings
 * off the UI thread and parses them through getBranches, getAddress, getTelephoneList and
 * getWorkingTimeList. When the cache is set, the fragment builds the same screen directly. Either
 * path lists the branches of the area at CONTACT_TYPE, or, with one area holding at most one
 * branch, swaps itself for ContactBranchFragment showing branch 0. Tapping a listed branch adds
 * ContactBranchFragment on top, with the row index as "branch_num".
 */
package com.evtemex.zaza.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.data.AddressItem;
import com.evtemex.zaza.data.AreasItem;
import com.evtemex.zaza.data.BranchItem;
import com.evtemex.zaza.data.Category;
import com.evtemex.zaza.data.TelephoneItem;
import com.evtemex.zaza.data.WorkingTimeItem;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment {
	
	private ContactBranchFragment mContactBranchFragment;
	private ListView lvContactList;
	/**
	 * mFm and mFt are reassigned every time a branch is opened, because a transaction can be
	 * committed only once.
	 */
	private FragmentManager mFm;
	private FragmentTransaction mFt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.contact_list, container, false);
		// The empty listener makes the root clickable, so taps on blank areas are consumed here
		// and do not reach views drawn beneath it in the same container.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		lvContactList = (ListView) v.findViewById(R.id.lvContactList);
		
		// AreasItems is null both before the first fetch and after a failed one, since it is
		// assigned only on a full parse; either case fetches again.
		if(ApplicationProperties.AreasItems == null) {
			new GetContactSettings().execute();
		}else {
			((MainActivity)getActivity()).updateSubMenu(MainActivity.FR_CONTACT, false);
			if(ApplicationProperties.AreasItems.isEmpty() || ApplicationProperties.AreasItems.get(ApplicationProperties.CONTACT_TYPE).branchItems == null) {
				// Without areas, or when the area's branches failed to parse, there is nothing
				// to list or open.
			}else if(ApplicationProperties.AreasItems.size() > 1 || ApplicationProperties.AreasItems.get(ApplicationProperties.CONTACT_TYPE).branchItems.size() > 1) {
				// More than one area, or more than one branch in the CONTACT_TYPE area, gives a
				// list. For example, one area with three branches shows three rows.
				lvContactList.setAdapter(new ListContactAdapter(getActivity(), ApplicationProperties.AreasItems.get(ApplicationProperties.CONTACT_TYPE).branchItems));
			}else {
				((MainActivity)getActivity()).setTitleBranch();
				// One area with zero or one branch skips the list and opens branch 0 directly. It
				// uses replace with no back-stack entry, so this fragment leaves the container.
				mFm = getActivity().getSupportFragmentManager();
				mFt = mFm.beginTransaction();
				mContactBranchFragment = new ContactBranchFragment();
				Bundle branch = new Bundle();
				branch.putInt("branch_num", 0);
				mContactBranchFragment.setArguments(branch);
				mFt.replace(R.id.fragMain, mContactBranchFragment, getString(R.string.branch_change_title));
				mFt.commit();
			}
		}
		
		return v;
		
	}
	
	/**
	 * Shows a non-cancelable progress dialog on the UI thread, fetches and parses in
	 * doInBackground, then builds the screen in onPostExecute.
	 */
	private class GetContactSettings extends AsyncTask<Void, Void, Boolean> {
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
			controller = getString(R.string.tzor_kesher);
		}
		
		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Returns null when no cached category has this controller text; the id is appended to
			// the contact-settings address.
			String id = findCategoryId(controller);
			String jsonResult = WebServicesCalls.getSettings(Consts.WEBSERVICE_CONTACT_SETTINGS + id);
			if(jsonResult != null) {
				// False covers both an empty response and a parse failure; in either case
				// AreasItems is left unchanged.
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
			
			// On failure nothing is shown, but the dialog below is still dismissed.
			if(result) {
				((MainActivity)getActivity()).updateSubMenu(MainActivity.FR_CONTACT, false);
				// Repeats the choice made in onCreateView, so a change to one branch of this logic
				// must be made in both places.
				if(ApplicationProperties.AreasItems.isEmpty() || ApplicationProperties.AreasItems.get(ApplicationProperties.CONTACT_TYPE).branchItems == null) {
					// Without areas, or when the area's branches failed to parse, there is nothing
					// to list or open.
				}else if(ApplicationProperties.AreasItems.size() > 1 || ApplicationProperties.AreasItems.get(ApplicationProperties.CONTACT_TYPE).branchItems.size() > 1) {
					lvContactList.setAdapter(new ListContactAdapter(getActivity(), ApplicationProperties.AreasItems.get(ApplicationProperties.CONTACT_TYPE).branchItems));
				}else {
					((MainActivity)getActivity()).setTitleBranch();
					mFm = getActivity().getSupportFragmentManager();
					mFt = mFm.beginTransaction();
					mContactBranchFragment = new ContactBranchFragment();
					Bundle branch = new Bundle();
					branch.putInt("branch_num", 0);
					mContactBranchFragment.setArguments(branch);
					mFt.replace(R.id.fragMain, mContactBranchFragment, getString(R.string.branch_change_title));
					mFt.commit();
				}
			}
			
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
			
		}
		
		/**
		 * Expects {"Areas":[{"Id","Name","Brunches":[...]}]}. "Brunches" must match the server key
		 * as spelled. The static list is replaced only after all the areas are read.
		 */
		private boolean parseJsonResult(String jsonResult) {
			try {
				JSONObject json = new JSONObject(jsonResult);
				JSONArray jsonArrAreaItems = json.getJSONArray("Areas");
				ArrayList<AreasItem> areasItems = new ArrayList<AreasItem>();
				int arrAreaItemsLength = jsonArrAreaItems.length();
				for(int i = 0; i < arrAreaItemsLength; i++) {
					AreasItem areaItem = new AreasItem();
					JSONObject jsonObjectAreaItem = jsonArrAreaItems.getJSONObject(i);
					areaItem.Id = jsonObjectAreaItem.getInt("Id");
					areaItem.Name = jsonObjectAreaItem.getString("Name");
					// getBranches returns null if any branch in this area fails, which the display
					// code treats as nothing to show.
					areaItem.branchItems = getBranches(jsonObjectAreaItem.getJSONArray("Brunches"));
					areasItems.add(areaItem);
				}
				// A missing "Areas", "Id", "Name" or "Brunches" key throws before this line, so
				// AreasItems keeps its null and the next onCreateView refetches.
				ApplicationProperties.AreasItems = areasItems;
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		
	}
	
	/**
	 * Builds one BranchItem per entry. Email and Address stay unset when absent or JSON null. Any
	 * JSONException, including a missing TelephoneList or WorkingTimeList, drops the whole list
	 * and returns null.
	 */
	private ArrayList<BranchItem> getBranches(JSONArray jsonArrBranchItems) {
		ArrayList<BranchItem> arrListBranchItems = new ArrayList<BranchItem>();
		if(jsonArrBranchItems != null) {
			int numOfBranches = jsonArrBranchItems.length();
			for(int i = 0; i < numOfBranches; i++) {
				try {
					JSONObject jsonObjectBranchItem = jsonArrBranchItems.getJSONObject(i);
					BranchItem branchItem = new BranchItem();
					branchItem.Id = jsonObjectBranchItem.getInt("Id");
					branchItem.Title = jsonObjectBranchItem.getString("Title");
					if(!jsonObjectBranchItem.isNull("Email")) {
						branchItem.Email = jsonObjectBranchItem.getString("Email");
					}
					if(!jsonObjectBranchItem.isNull("Address")) {
						// getAddress may itself return null for a malformed address, which leaves
						// the branch in the list.
						branchItem.Address = getAddress(jsonObjectBranchItem.getJSONObject("Address"));
					}
					// Either list can come back null when one of its entries fails; that does not
					// fail the branch.
					branchItem.telephoneItems = getTelephoneList(jsonObjectBranchItem.getJSONArray("TelephoneList"));
					branchItem.workingTimeItems = getWorkingTimeList(jsonObjectBranchItem.getJSONArray("WorkingTimeList"));
					arrListBranchItems.add(branchItem);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return arrListBranchItems;
		}else {
			return null;
		}
	}
	
	/**
	 * Any missing field, including Location or its coordinates, gives null rather than a partial
	 * address.
	 */
	private AddressItem getAddress(JSONObject jsonObjectAddressItem) {
		AddressItem addressItem = new AddressItem();
		try {
			addressItem.id = jsonObjectAddressItem.getInt("Id");
			addressItem.CityName = jsonObjectAddressItem.getString("CityName");
			addressItem.StreetName = jsonObjectAddressItem.getString("StreetName");
			// getString reads a JSON null as the text "null". Here it and the empty string both
			// end up as "".
			if(addressItem.StreetName == null || addressItem.StreetName.equals("null") || addressItem.StreetName.equals("")) {
				addressItem.StreetName = "";
			}
			addressItem.StreetNumber = jsonObjectAddressItem.getString("StreetNumber");
			if(addressItem.StreetNumber == null || addressItem.StreetNumber.equals("null") || addressItem.StreetNumber.equals("")) {
				addressItem.StreetNumber = "";
			}
			JSONObject jsonObjectLocation = jsonObjectAddressItem.getJSONObject("Location");
			addressItem.Latitude = jsonObjectLocation.getDouble("Latitude");
			addressItem.Longitude = jsonObjectLocation.getDouble("Longitude");
		} catch (JSONException e) {
			e.printStackTrace();
			addressItem = null;
		}
		
		return addressItem;
	}
	
	/**
	 * Stops at the first bad entry and returns null, dropping the entries already read. An empty
	 * array gives an empty list.
	 */
	private ArrayList<TelephoneItem> getTelephoneList(JSONArray jsonArrayTelephoneList) {
		ArrayList<TelephoneItem> arrListTelephoneItems = new ArrayList<TelephoneItem>();
		int length = jsonArrayTelephoneList.length();
		for(int i = 0; i < length; i++) {
			try {
				JSONObject jsonObjectTelephone = jsonArrayTelephoneList.getJSONObject(i);
				TelephoneItem telephoneItem = new TelephoneItem();
				telephoneItem.Id = jsonObjectTelephone.getInt("Id");
				telephoneItem.Number = jsonObjectTelephone.getString("Number");
				telephoneItem.TelephoneType = jsonObjectTelephone.getInt("TelephoneType");
				arrListTelephoneItems.add(telephoneItem);
			} catch (JSONException e) {
				e.printStackTrace();
				arrListTelephoneItems = null;
				break;
			}
		}
		return arrListTelephoneItems;
	}
	
	/**
	 * Day and Time read as the text "null" become empty strings. Any other failure returns null,
	 * as in getTelephoneList.
	 */
	private ArrayList<WorkingTimeItem> getWorkingTimeList(JSONArray jsonArrayWorkingTimeList) {
		ArrayList<WorkingTimeItem> arrListWorkingTimeItems = new ArrayList<WorkingTimeItem>();
		int length = jsonArrayWorkingTimeList.length();
		for(int i = 0; i < length; i++) {
			try {
				JSONObject jsonObjectWorking = jsonArrayWorkingTimeList.getJSONObject(i);
				WorkingTimeItem workingTimeItem = new WorkingTimeItem();
				workingTimeItem.Id = jsonObjectWorking.getInt("Id");
				workingTimeItem.Day = jsonObjectWorking.getString("Day");
				if(workingTimeItem.Day == null || workingTimeItem.Day.equals("null")) {
					workingTimeItem.Day = "";
				}
				workingTimeItem.Time = jsonObjectWorking.getString("Time");
				if(workingTimeItem.Time == null || workingTimeItem.Time.equals("null")) {
					workingTimeItem.Time = "";
				}
				arrListWorkingTimeItems.add(workingTimeItem);
			} catch (JSONException e) {
				e.printStackTrace();
				arrListWorkingTimeItems = null;
				break;
			}
		}
		return arrListWorkingTimeItems;
	}

	/**
	 * Linear search of the cached categories by controller text. It returns the first match's id
	 * as a string, or null.
	 */
	private String findCategoryId(String categoryController) {
		for(Category category : ApplicationProperties.CategoriesList) {
			if(category.controller.equals(categoryController)) {
				return String.valueOf(category.id);
			}
		}
		return null;
	}
	
	/**
	 * One row per branch, showing its Title. Rows are recycled, with their TextView kept in a
	 * holder stored as the view's tag.
	 */
	private class ListContactAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<BranchItem> mArrBranchItems;

		public ListContactAdapter(Context context, ArrayList<BranchItem> arrBranchItems) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mArrBranchItems = arrBranchItems;
		}

		private class BranchViewHlder {
			TextView branchName;
		}

		@Override
		public int getCount() {
			return mArrBranchItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final BranchViewHlder branchViewHolder;
			// Only a view that is not recycled is inflated and given a new holder; a recycled one
			// reuses the holder from its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.branch_item, null);
				branchViewHolder = new BranchViewHlder();
				branchViewHolder.branchName = (TextView) convertView.findViewById(R.id.tvBranchName);
				convertView.setTag(branchViewHolder);
			} else {
				branchViewHolder = (BranchViewHlder) convertView.getTag();
			}

			branchViewHolder.branchName.setText(mArrBranchItems.get(position).Title);
			
			// A new listener is set on each bind. The index is asked from the ListView at click
			// time, so a recycled row opens the branch it currently shows; for example, the third
			// row gives 2.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MainActivity)getActivity()).setTitleBranch();
					mFm = getActivity().getSupportFragmentManager();
					mFt = mFm.beginTransaction();
					mContactBranchFragment = new ContactBranchFragment();
					Bundle branch = new Bundle();
					branch.putInt("branch_num",((ListView)v.getParent()).getPositionForView(v));
					mContactBranchFragment.setArguments(branch);
					// Unlike the single-branch case, this adds on top and records a back-stack
					// entry, so Back removes the branch view and returns to this list.
					mFt.add(R.id.fragMain, mContactBranchFragment, getString(R.string.branch_change_title));
					mFt.addToBackStack(null);
					mFt.commit();
				}
			});
			
			return convertView;
		}

	}

}
