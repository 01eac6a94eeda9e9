/*
 * Shows the contact details of one branch, chosen by the "branch_num" argument from the branch
 * list of the CONTACT_TYPE area in ApplicationProperties.AreasItems. It fills in the name, address
 * and email, up to three opening-hour rows and up to three phone numbers; tapping a number opens a
 * confirm dialog that places the call. Two buttons push either the connect-us form or a map of the
 * branch onto R.id.fragMain, with back-stack entries. The branch email is written into the shared
 * static CONTACT_BRANCH_TO_CONNECT_US_EMAIL, which ContactConnectUsFragment reads when sending, so
 * this view must be created before that form is opened.
 */
package com.evtemex.zaza.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.data.AddressItem;
import com.evtemex.zaza.data.BranchItem;
import com.evtemex.zaza.data.TelephoneItem;
import com.evtemex.zaza.data.WorkingTimeItem;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ContactBranchFragment extends Fragment
{

	/**
	 * Fetched again and given a fresh transaction on each button click, because a committed
	 * transaction cannot be committed a second time.
	 */
	private FragmentManager	mFm;
	private FragmentTransaction	mFt;

	private LinearLayout	mLlParent;
	
	private ImageButton ibConnectUs;
	private ImageButton ibMap;
	
	/**
	 * Hold only the fragment pushed by the latest click; each click creates a new instance.
	 */
	private ContactConnectUsFragment mContactConnectUsFragment;
	private MapBranchFragment mMapBranchFragment;
	
	private TextView mTvBranchName;
	
	private TextView mTvBranchAddress;
	private AddressItem mAddressItem;
	
	/**
	 * Working fields for the setWorkingTime and setTelephones loops; after a loop they still point
	 * at the last item handled.
	 */
	private WorkingTimeItem mWorkingTime;
	private ArrayList<WorkingTimeItem> mWorkingTimeItems;
	private TextView mTvOpenHourOne;
	private TextView mTvOpenHourTwo;
	private TextView mTvOpenHourThree;
	
	private ArrayList<TelephoneItem> mTelephoneItems;
	private TelephoneItem mTelephone;
	private TextView mTvTelephoneOne;
	private TextView mTvTelephoneTwo;
	private TextView mTvTelephoneThree;

	private TextView mTvBranchEmail;
	private TextView mTvEmailTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.contact, container, false);

		mLlParent = (LinearLayout) v.findViewById(R.id.llParent);
		mLlParent.setBackgroundColor(Color
				.parseColor(ApplicationProperties.BackGroundColor));
		// A click listener makes the root clickable, so it consumes taps. Fragments are added over
		// each other in fragMain, so without this, taps on empty areas would reach the views of
		// the fragment underneath.
		mLlParent.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// DO NOTHING JUST CANT TOUCH THIS
			}

		});
		
		mTvBranchName = (TextView) v.findViewById(R.id.tvBranchName);
		mTvBranchName.setTextColor(Color
				.parseColor(ApplicationProperties.PageTitleFontColor));
		mTvBranchAddress = (TextView) v.findViewById(R.id.tvBranchAddress);
		mTvBranchEmail = (TextView) v.findViewById(R.id.tvEmail);
		mTvEmailTitle = (TextView) v.findViewById(R.id.tvEmailTitle);
		
		// getArguments() must be set and hold a valid index. A missing key makes getInt return 0,
		// which selects the first branch, and an index past the list's end throws.
		int branchNumber = getArguments().getInt("branch_num");
		BranchItem branch = ApplicationProperties.AreasItems.get(ApplicationProperties.CONTACT_TYPE).branchItems
				.get(branchNumber);
		mTvBranchName.setText(branch.Title);

		mAddressItem = branch.Address;
		
		if(mAddressItem != null)
		{
			// The three parts are joined with single spaces, e.g. city "Town", street "Main",
			// number 5 gives "Town Main 5". A null address leaves the view with its layout text.
			mTvBranchAddress.setText(mAddressItem.CityName + " "
					+ mAddressItem.StreetName + " " + mAddressItem.StreetNumber);
		}

		// Set Email
		if(branch.Email != null && branch.Email.length() > 0)
		{
			// This static is the hand-off to ContactConnectUsFragment.sendEmail, which uses it as
			// the recipient.
			ApplicationProperties.CONTACT_BRANCH_TO_CONNECT_US_EMAIL = 
					branch.Email;
			mTvEmailTitle.setVisibility(View.VISIBLE);
			mTvBranchEmail.setText(branch.Email);
		}
		else
		{
			// Only the title is hidden; the email field is left untouched. The connect-us form
			// then sends to its default recipient.
			ApplicationProperties.CONTACT_BRANCH_TO_CONNECT_US_EMAIL = null;
			mTvEmailTitle.setVisibility(View.GONE);
		}
		
		// Set Open Hours
		mWorkingTimeItems = branch.workingTimeItems;
		// A null list skips setWorkingTime, and the three hour rows keep whatever the layout
		// defines.
		if(mWorkingTimeItems != null)
			setWorkingTime(v);
		
		// Set Telephones
		mTelephoneItems = branch.telephoneItems;
		if(mTelephoneItems != null)
			setTelephones(v);
		
        ibConnectUs = (ImageButton) v.findViewById(R.id.ibConnectUs);
        
        ibConnectUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{			
				mFm = getActivity().getSupportFragmentManager();
				mFt = mFm.beginTransaction();
				mContactConnectUsFragment = new ContactConnectUsFragment();
				// add rather than replace keeps this fragment alive beneath the form, and
				// addToBackStack lets Back pop the form and reveal this screen again.
				mFt.add(R.id.fragMain, mContactConnectUsFragment, getString(R.string.tzor_kesher_connect_change_title));
				mFt.addToBackStack(null);
				mFt.commit();				
			}
		});
        
        ibMap = (ImageButton) v.findViewById(R.id.imageButtonMap);
        ibMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// No address, nothing to show on the map
				if(mAddressItem == null)
					return;

				((MainActivity)getActivity()).setTitleMapOfBranch();
				
				mFm = getActivity().getSupportFragmentManager();
				mFt = mFm.beginTransaction();
				// The map is centred on the address's Latitude/Longitude.
				mMapBranchFragment = MapBranchFragment.newInstance(new LatLng(mAddressItem.Latitude, mAddressItem.Longitude));
				mFt.add(R.id.fragMain, mMapBranchFragment, getString(R.string.tzor_kesher_map_change_title));
				mFt.addToBackStack(null);
				mFt.commit();
				
			}
		});
        
		return v;
	}

	/**
	 * Fills at most three rows; items from index 3 on fall into default and are not shown. If Time
	 * contains any digit, every space is removed from it: Day "Sun-Thu" with Time "08:00 - 17:00"
	 * becomes "Sun-Thu 08:00-17:00". A Time with no digit, such as "Closed", is shown unchanged. A
	 * null Time throws in matches().
	 */
	private void setWorkingTime(View v)
	{
		for (int i = 0, length = mWorkingTimeItems.size(); i < length; i++)
		{
			mWorkingTime = mWorkingTimeItems.get(i);			
			boolean isHours = mWorkingTime.Time.matches(".*[0-9].*");
			switch (i)
			{
			case 0:
				mTvOpenHourOne = (TextView) v.findViewById(R.id.tvOpenHourOne);
				if(isHours)
					mTvOpenHourOne.setText(mWorkingTime.Day + " " + 
							mWorkingTime.Time.replace(" ", ""));
				else
					mTvOpenHourOne.setText(mWorkingTime.Day + " " + 
							mWorkingTime.Time);
				break;
			case 1:
				mTvOpenHourTwo = (TextView) v.findViewById(R.id.tvOpenHourTwo);
				if(isHours)
					mTvOpenHourTwo.setText(mWorkingTime.Day + " " + 
							mWorkingTime.Time.replace(" ", ""));
				else
					mTvOpenHourTwo.setText(mWorkingTime.Day + " " +	
							mWorkingTime.Time);
				break;
			case 2:
				mTvOpenHourThree = (TextView) v.findViewById(R.id.tvOpenHourThree);
				if(isHours)
					mTvOpenHourThree.setText(mWorkingTime.Day + " " + 
							mWorkingTime.Time.replace(" ", ""));
				else
					mTvOpenHourThree.setText(mWorkingTime.Day + " " + 
							mWorkingTime.Time);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Shows at most three numbers in fixed slots; extra numbers are ignored. Each slot's click
	 * hands the clicked view to CallToBranch, so the number is read from the view at click time.
	 */
	private void setTelephones(View v)
	{
		for(int i = 0, length = mTelephoneItems.size(); i < length; i++)
		{
			mTelephone = mTelephoneItems.get(i);
			switch (i)
			{
			case 0:
				mTvTelephoneOne = (TextView) v.findViewById(R.id.tvTelephoneOne);
				mTvTelephoneOne.setText(mTelephone.Number);
				mTvTelephoneOne.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						// The listener's v is the clicked view itself, which is a TextView, so the
						// cast holds.
						CallToBranch((TextView) v);	
					}
				}); 
				break;
			case 1:
				mTvTelephoneTwo = (TextView) v.findViewById(R.id.tvTelephoneTwo);
				mTvTelephoneTwo.setText(mTelephone.Number);
				mTvTelephoneTwo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						CallToBranch((TextView) v);	
					}
				}); 
				break;
			case 2:
				mTvTelephoneThree = (TextView) v.findViewById(R.id.tvTelephoneThree);
				mTvTelephoneThree.setText(mTelephone.Number);
				mTvTelephoneThree.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						CallToBranch((TextView) v);	
					}
				}); 
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Opens a dialog showing the number. The negative-button slot (hitkasher label) places the
	 * call, and the positive slot (cancel label) closes the dialog.
	 */
	private void CallToBranch(final TextView tvBranchPhone)
	{
		AlertDialog.Builder alertDialogBuilder = 
				new AlertDialog.Builder(getActivity());

		// set dialog message
		alertDialogBuilder.setMessage(tvBranchPhone.getText().toString());
		alertDialogBuilder.setNegativeButton(getString(R.string.hitkasher),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// ACTION_CALL dials at once without opening the dialer, and Android
						// requires the CALL_PHONE permission for it.
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						// trim() strips surrounding whitespace from the displayed number before it
						// is put into the tel: URI.
						callIntent.setData(Uri.parse("tel:" 
								+ tvBranchPhone.getText().toString().trim()));
						startActivity(callIntent);

					}
				});
		alertDialogBuilder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
	
	

}
