/*
 * ClubFragment shows one of two screens, chosen by comparing a club-type setting with a string
 * resource: a five-field registration form that is checked and then posted as JSON, or a swipeable
 * pager of club sale items. Sale items are fetched in the background, parsed, and stored in the
 * shared static list ApplicationProperties.ClubSalesItems, so a later view reuses them while that
 * list is non-null. Both background tasks show a non-cancelable progress dialog before they start,
 * and they skip all UI work afterwards if the fragment is no longer added. The adapter
 * percent-encodes each image URL before AQuery loads it.
 */
package com.evtemex.zaza.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evtemex.zaza.R;
import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.data.Category;
import com.evtemex.zaza.data.SalesItem;
import com.evtemex.zaza.networking.HttpPostHandler;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class ClubFragment extends Fragment {
	
	private ViewFlow mViewFlow;
	
	private CircleFlowIndicator mIndic;
	
	/**
	 * One handler per fragment instance, shared by every registration request it sends.
	 */
	private final  HttpPostHandler mPostHandler = new HttpPostHandler();
	
	/**
	 * The form fields and the send button are assigned only in the registration branch, and the
	 * pager fields only in the sales branch, so each group stays null in the other mode.
	 */
	private EditText mEtPrivateName;
	private EditText mEtLastName;
	private EditText mEtEmailName;
	private EditText mEtPhoneName;
	private EditText mEtBirthdayName;
	
	private Button btnSend;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		
		// Any CLUB_TYPE other than this resource string falls through to the sales screen.
		if (ApplicationProperties.CLUB_TYPE.equals(getString(R.string.harshama_lamodon))) {
			v = inflater.inflate(R.layout.club, container, false);
			
			// Giving the root an OnClickListener makes it clickable, so taps on empty parts of the
			// form are consumed here and do not reach views behind the fragment.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			mEtPrivateName = (EditText) v.findViewById(R.id.etPrivateName);
			mEtLastName = (EditText) v.findViewById(R.id.etLastName);
			mEtEmailName = (EditText) v.findViewById(R.id.etEmail);
			mEtPhoneName = (EditText) v.findViewById(R.id.etPhone);
			mEtBirthdayName = (EditText) v.findViewById(R.id.etBirthday);
			btnSend = (Button) v.findViewById(R.id.btnSend);
			btnSend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String privateName = mEtPrivateName.getText().toString();
					String lastName = mEtLastName.getText().toString();
					String email = mEtEmailName.getText().toString();
					String phoneNumber = mEtPhoneName.getText().toString();
					String birthDay = mEtBirthdayName.getText().toString();
					// Fields are checked in order and the chain stops at the first empty one; only
					// that field gets the error background, and later fields keep whatever
					// background they had before.
					if (!privateName.equals("")) {
						mEtPrivateName.setBackgroundResource(R.drawable.form_field_short);
						if (!lastName.equals("")) {
							mEtLastName.setBackgroundResource(R.drawable.form_field_short);
							if (!email.equals("")) {
								mEtEmailName.setBackgroundResource(R.drawable.form_field_long);
								if (!phoneNumber.equals("")) {
									mEtPhoneName.setBackgroundResource(R.drawable.form_field_long);
									if (!birthDay.equals("")) {
										mEtBirthdayName.setBackgroundResource(R.drawable.form_field_long);
										// The argument order puts birthday before phone, which
										// matches doInBackground reading params[3] as BirthDate
										// and params[4] as Telephone.
										new SendRegistrationRequest().execute(privateName, lastName, email, birthDay, phoneNumber);
									} else {
										mEtBirthdayName.setBackgroundResource(R.drawable.form_field_error_long);
									}
								} else {
									mEtPhoneName.setBackgroundResource(R.drawable.form_field_error_long);
								}
							} else {
								mEtEmailName.setBackgroundResource(R.drawable.form_field_error_long);
							}
						} else {
							mEtLastName.setBackgroundResource(R.drawable.form_field_error_short);
						}						
					} else {
						mEtPrivateName.setBackgroundResource(R.drawable.form_field_error_short);
					}
				}
			});
		} else {
			v = inflater.inflate(R.layout.club_sale, container, false);
			
			// Same click-consuming root listener as in the form branch.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			mViewFlow = (ViewFlow) v.findViewById(R.id.viewflow);
			mIndic = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);
			
			// A null cache means nothing has been parsed successfully yet, so the list is fetched;
			// after a failed parse it stays null and the next view fetches again.
			if (ApplicationProperties.ClubSalesItems == null) {
				new GetClubSalse().execute();
			} else {
				// The cached list is shown at once without a network call, starting at item 0.
				mViewFlow.setAdapter(new ClubSaleAdapter(getActivity(), ApplicationProperties.ClubSalesItems), 0);
				mViewFlow.setFlowIndicator(mIndic);
			}
		}
	
		return v;
	}
	
	/**
	 * Feeds the ViewFlow one page per sale item, reading fields straight from the list it was
	 * given.
	 */
	class ClubSaleAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<SalesItem> mArrClubSales;
		private AQuery mAq;

		public ClubSaleAdapter(Context context, ArrayList<SalesItem> arrClubSales) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
			mArrClubSales = arrClubSales;
			mAq = new AQuery(getActivity());
		}

		@Override
		public int getCount() {
			// The page count is the only adapter query that depends on the data, since getItem and
			// getItemId return fixed values.
			return mArrClubSales.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled page is reused as it is; every field below is overwritten, so nothing
			// from the previous item stays visible.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.club_sale_item, null);
			}
			
			TextView tvProductTitleDes = (TextView) convertView.findViewById(R.id.tvProductTitleDes);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvProductTitle);
			tvName.setText(mArrClubSales.get(position).Name);
			TextView tvClubSaleDiscountTitle = (TextView) convertView.findViewById(R.id.tvClubSaleDiscountTitle);
			tvClubSaleDiscountTitle.setText(mArrClubSales.get(position).DiscountTitle);
			TextView tvDiscount = (TextView) convertView.findViewById(R.id.tvProductDiscount);
			tvDiscount.setText(mArrClubSales.get(position).Discount);
			
			ImageView ivProductImage = (ImageView) convertView.findViewById(R.id.ivProductImage);
			String imageUrl = "";
			// If encoding fails, imageUrl stays empty and AQuery is asked to load an empty URL.
			try {
				imageUrl  = stringByAddingPercentEscapesUsingEncoding(mArrClubSales.get(position).ImageUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			mAq.id(ivProductImage).image(imageUrl);
			
			TextView tvSaleDescription = (TextView) convertView.findViewById(R.id.tvProductDes);
			tvSaleDescription.setText(mArrClubSales.get(position).Description);

			return convertView;
		}
		
		
		
	}
	
	private class GetClubSalse extends AsyncTask<Void, Void, Boolean> {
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
			controller = getString(R.string.moadon_lakohot);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The category id is looked up by the controller name captured in onPreExecute and
			// appended to the sales endpoint.
			String id = findCategoryId(controller);
			String jsonResult = WebServicesCalls.getSettings(Consts.WEBSERVICE_CLUB_SALES + id);
			return parseJsonResult(jsonResult);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);			
			// A fragment that left its activity has no views or dialog left to update.
			if (!isAdded())
				return;
			
			// On failure the pager gets no adapter and stays empty, but the progress dialog is
			// still dismissed below.
			if (result) {
				mViewFlow.setAdapter(new ClubSaleAdapter(getActivity(), ApplicationProperties.ClubSalesItems), 0);
				mViewFlow.setFlowIndicator(mIndic);
			}
			
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		
		/**
		 * Builds a SalesItem for each entry in the SaleItems array. A missing key or a wrong type
		 * throws JSONException, which aborts the whole parse and returns false.
		 */
		private boolean parseJsonResult(String jsonResult) {
			JSONObject jSonObjectResult;
			JSONArray jsonArrSalesItems;
			JSONObject jsonObjectSalesItem;
			boolean success = false;
			
			try {
				jSonObjectResult = new JSONObject(jsonResult);
				jsonArrSalesItems = jSonObjectResult.getJSONArray("SaleItems");
				
				// Published only after the loop, so a failed item caches nothing.
				ArrayList<SalesItem> clubSalesItems = new ArrayList<SalesItem>();
				for (int i = 0, arrSalesItemsLength = jsonArrSalesItems.length(); i < arrSalesItemsLength; i++) {
					SalesItem salesItem = new SalesItem();
					jsonObjectSalesItem = jsonArrSalesItems.getJSONObject(i);
					
					salesItem.Id = jsonObjectSalesItem.getInt("Id");
					
					// A JSON null comes back from getString as the text "null", which is replaced
					// with an empty string here and for the other text fields.
					salesItem.Name = jsonObjectSalesItem.getString("Name");
					if (salesItem.Name == null || salesItem.Name.equals("null")) {
						salesItem.Name = "";
					}
					
					salesItem.DiscountTitle = jsonObjectSalesItem.getString("DiscountTitle");
					if(salesItem.DiscountTitle == null || salesItem.DiscountTitle.equals("null")) {
						salesItem.DiscountTitle = "";
					}
					
					// A missing discount also clears DiscountTitle, so the title is never shown
					// without a value.
					salesItem.Discount = jsonObjectSalesItem.getString("Discount");
					if(salesItem.Discount == null || salesItem.Discount.equals("null")) {
						salesItem.Discount = "";
						salesItem.DiscountTitle = "";
					}
					
					salesItem.DiscountName = jsonObjectSalesItem.getString("DiscountName");
					if(salesItem.DiscountName == null || salesItem.DiscountName.equals("null")) {
						salesItem.DiscountName = "";
					}
					
					salesItem.DiscountType = jsonObjectSalesItem.getInt("DiscountType");
					
					salesItem.Description = jsonObjectSalesItem.getString("Description");
					// HTML markup in the description is reduced to plain text before the null
					// check.
					salesItem.Description = Html.fromHtml(salesItem.Description).toString();
					if (salesItem.Description == null || salesItem.Description.equals("null")) {
						salesItem.Description = "";
					}
					
					String url = jsonObjectSalesItem.getString("ImageUrl");
					// Relative image paths get the service host prefixed; any value already
					// starting with "http" is kept as it is.
					if(!url.startsWith("http")) {
						url = "http://ws.example" + url;
					}
					salesItem.ImageUrl = url;
					
					clubSalesItems.add(salesItem);
				}
				ApplicationProperties.ClubSalesItems = clubSalesItems;
				
				success = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return success;
		}
		
		/**
		 * Returns the id of the first category whose controller equals the given name, or null if
		 * none matches.
		 */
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
	
	private class SendRegistrationRequest extends AsyncTask<String, Void, Integer> {
		private ProgressDialog dialog;
		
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
		protected Integer doInBackground(String... params) {
			JSONObject json = new JSONObject();
			// Stays 0 if building the JSON or posting throws, so any failure ends up as a non-200
			// result.
			Integer status = 0;
			try {
				json.put("AppId", Consts.APP_ID);
				// Fixed request constants sent with every registration.
				json.put("RegistrationType", 2);
				json.put("FirstName", params[0]);
				json.put("LastName", params[1]);
				json.put("Email", params[2]);
				json.put("BirthDate", params[3]);
				json.put("Telephone", params[4]);
				json.put("Notes", "a");
				
				status = mPostHandler.Post("https://ws.example/ws/api/registration", json);
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) { 
			
			}
			
			return status;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A fragment that left its activity has no dialog left to close or show.
			if (!isAdded())
				return;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Only an HTTP 200 shows the approval popup; any other status just closes the progress
			// dialog. The local Dialog declared next hides the progress-dialog field, so the
			// button's listener closes the popup.
			if (result == 200) {
				// show the approval popup on success
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.join_to_club_approval);
				
				ImageButton dialogButton = (ImageButton) dialog.findViewById(R.id.ibApproval);
				dialogButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}

		}		
	}
	
	/**
	 * Decodes the URL first so that escapes already present are not escaped twice, then encodes
	 * the bytes again. For example "a%20b" decodes to "a b", and the space (0x20) fails the b >
	 * 0x20 test, so it becomes "%20". Decoding always uses UTF-8, while the encoding argument only
	 * controls getBytes. URLDecoder also turns '+' into a space, so a '+' comes back as "%20".
	 */
	private String stringByAddingPercentEscapesUsingEncoding(String stringUrl, String encoding) throws UnsupportedEncodingException {
		byte[] sourceBytes = URLDecoder.decode(stringUrl, "UTF-8").getBytes(encoding);
		StringBuilder sb = new StringBuilder(sourceBytes.length);

		for(int i = 0, sourceBytesLength = sourceBytes.length; i < sourceBytesLength; i++) {
			int b = sourceBytes[i];
			// Java bytes are signed, so a UTF-8 byte such as 0xC3 reads as -61; adding 256 gives
			// 195, which is then written as "%C3".
			if(b < 0)
				b += 256;
			if(b > 0x20 && b < 0x7F && b != '"' && b != '%' && b != '<' && b != '>' && b != ' ' && 
					b != '[' && b != '\\' && b != ']' && b != '^' && b != '`' && b != '{' && b != '|' && b != '}') {
				// It is safe to append the byte as a character
				sb.append((char) b);
			}
			else {
				// Must encode the byte
				sb.append(String.format("%%%02X", b));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Opens a chooser of email apps with the given text as the message body.
	 */
	private boolean sendEmail(String messageToSend) {
		Intent email = new Intent(Intent.ACTION_SEND);
		// Falls back to the fixed address when the configured branch address is null or empty.
		if (ApplicationProperties.CONTACT_BRANCH_TO_CONNECT_US_EMAIL != null && ApplicationProperties.CONTACT_BRANCH_TO_CONNECT_US_EMAIL.length() > 0) {
	        email.putExtra(Intent.EXTRA_EMAIL, new String[]{ApplicationProperties.CONTACT_BRANCH_TO_CONNECT_US_EMAIL});
		} else {
			email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
		}
		
		email.putExtra(Intent.EXTRA_SUBJECT, "testing subject");
		email.putExtra(Intent.EXTRA_TEXT, messageToSend);
		// The message/rfc822 type narrows the chooser to apps that handle email.
		email.setType("message/rfc822");
		startActivity(Intent.createChooser(email, "Choose an Email client :"));
		
		return false;
	}
	
	/**
	 * Builds three newline-ended lines from string resources: sender name, email, and phone. For
	 * example, "Dan", "Levi", "d@x", "050" gives the from label followed by " Dan Levi", then the
	 * email label with " d@x", then the phone label with " 050".
	 */
	private String createMessageToEmail(String privateName, String lastName, String email, String phone) {
		String messageToSend = getString(R.string.from_email);
		messageToSend += " " + privateName + " " + lastName + "\n";
		messageToSend += getString(R.string.email_email) + " " + email + "\n";
		messageToSend += getString(R.string.phone_email) + " " + phone + "\n";
		
		return messageToSend;
	}
}
