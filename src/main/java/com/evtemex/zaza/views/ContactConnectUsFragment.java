/*
 * Contact form with first name, last name, email, phone and details fields. Send checks the fields
 * in order, marks the first empty one with an error background, and once all are filled builds a
 * plain-text body and passes it to an email-app chooser. The recipient is the branch email that
 * ContactBranchFragment left in ApplicationProperties, or a fixed default address when none is
 * set. SendContactRequest instead posts the same five values as JSON through HttpPostHandler and
 * shows a confirmation dialog when the result is 200.
 */
package com.evtemex.zaza.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.networking.HttpPostHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactConnectUsFragment extends Fragment
{
	/**
	 * One handler per fragment, shared by every SendContactRequest run.
	 */
	private final HttpPostHandler mPostHandler = new HttpPostHandler();

	private LinearLayout	mLlParent;

	private EditText		mEtPrivateName;
	private EditText		mEtLastName;
	private EditText		mEtPhone;
	private EditText		mEtEmail;
	private EditText		mEtDetails;
	private Button			btnSend;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.contact_connect_to_us, container,
				false);

		mLlParent = (LinearLayout) v.findViewById(R.id.llParent);
		mLlParent.setBackgroundColor(Color
				.parseColor(ApplicationProperties.BackGroundColor));
		// The root consumes taps so that they do not fall through to the branch screen beneath,
		// which this fragment is added on top of.
		mLlParent.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//DO NOTHING JUST CANT TOUCH THIS
			}

		});

		mEtPrivateName = (EditText) v.findViewById(R.id.etPrivateName);
		mEtLastName = (EditText) v.findViewById(R.id.etLastName);
		mEtEmail = (EditText) v.findViewById(R.id.etEmail);
		mEtPhone = (EditText) v.findViewById(R.id.etPhone);
		mEtDetails = (EditText) v.findViewById(R.id.etDetails);
		btnSend = (Button) v.findViewById(R.id.btnSend);

		btnSend.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				String privateName = mEtPrivateName.getText().toString();
				String lastName = mEtLastName.getText().toString();
				String email = mEtEmail.getText().toString();
				String phoneNumber = mEtPhone.getText().toString();
				String details = mEtDetails.getText().toString();
				// Checks are nested, so validation stops at the first empty field. That field gets
				// an error drawable, earlier fields are reset to normal, and later fields keep
				// their previous background. Only the exact empty string fails, so a value of
				// spaces passes.
				if (!privateName.equals(""))
				{
					mEtPrivateName
							.setBackgroundResource(R.drawable.form_field_short);
					if (!lastName.equals(""))
					{
						mEtLastName
								.setBackgroundResource(R.drawable.form_field_short);
						if (!email.equals(""))
						{
							mEtEmail.setBackgroundResource(R.drawable.form_field_long);
							if (!phoneNumber.equals(""))
							{
								mEtPhone.setBackgroundResource(R.drawable.form_field_long);								
								if (!details.equals(""))
								{
									mEtDetails
											.setBackgroundResource(R.drawable.form_field_long);
									final String messageToSend = createMessageToEmail(privateName, lastName, email, phoneNumber, details);
									sendEmail(messageToSend);
								}
								else
									mEtDetails
											.setBackgroundResource(R.drawable.form_field_error_long);
							}
							else
								mEtPhone
										.setBackgroundResource(R.drawable.form_field_error_long);
						}
						else
							mEtEmail
									.setBackgroundResource(R.drawable.form_field_error_long);
					}
					else
						mEtLastName
								.setBackgroundResource(R.drawable.form_field_error_short);
				}
				else
					mEtPrivateName
							.setBackgroundResource(R.drawable.form_field_error_short);

			}
		});

		return v;
	}

	/**
	 * Builds four newline-terminated lines, each a localized label followed by a space and the
	 * value. The first line carries both names, e.g. "<from_email> A B\n".
	 */
	private String createMessageToEmail(String privateName, String lastName, String email,
			String phone, String message)
	{
		String messageToSend = getString(R.string.from_email);
		messageToSend = messageToSend + " " + privateName + " " + lastName + "\n";
		messageToSend = messageToSend + getString(R.string.email_email) + " " + email + "\n";
		messageToSend = messageToSend + getString(R.string.phone_email) + " " + phone + "\n";
		messageToSend = messageToSend + getString(R.string.message_email) + " " + message + "\n"; 
		return messageToSend;
	}

	private boolean sendEmail(String messageToSend)
	{	    
		
		Intent email = new Intent (Intent.ACTION_SEND);
	    // A null or empty branch email falls back to the fixed default recipient.
	    if(ApplicationProperties.CONTACT_BRANCH_TO_CONNECT_US_EMAIL != null &&
	    		ApplicationProperties.CONTACT_BRANCH_TO_CONNECT_US_EMAIL.length() > 0)
	    {
	    	email.putExtra(Intent.EXTRA_EMAIL, 
	    			new String[] {ApplicationProperties.CONTACT_BRANCH_TO_CONNECT_US_EMAIL});
	    }
	    else
	    {
	      email.putExtra(Intent.EXTRA_EMAIL , new String[] {"contact@mail.example"});
	    }
	    
	    email.putExtra(Intent.EXTRA_SUBJECT ,"Contact email");		    
	    email.putExtra(Intent.EXTRA_TEXT, messageToSend);
	    // The message/rfc822 MIME type narrows the chooser to apps that handle email messages.
	    email.setType("message/rfc822");
	    startActivity(Intent.createChooser(email, "Choose an Email client :"));
		return false;
	}

	/**
	 * Expects five params in this order: first name, last name, email, telephone, notes. The
	 * task's result is the value returned by Post, and onPostExecute treats it as an HTTP status.
	 */
	private class SendContactRequest extends AsyncTask<String, Void, Integer>
	{
		private ProgressDialog		dialog;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// A non-cancelable indeterminate dialog blocks the screen until onPostExecute
			// dismisses it.
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(getString(R.string.load));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(String... arg0)
		{
			Integer status;

			JSONObject json = new JSONObject();

			try
			{
				json.put("AppId", Consts.APP_ID);
				json.put("RegistrationType", 1);
				json.put("FirstName", arg0[0]);
				json.put("LastName", arg0[1]);
				json.put("Email", arg0[2]);
				json.put("Telephone", arg0[3]);
				json.put("Notes", arg0[4]);

				status = mPostHandler.Post("http://ws.example/ws/api/registration",
						json);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// Any exception yields 0, which is not 200, so only the progress dialog is
				// dismissed.
				status = 0;
			}
			catch (Exception e)
			{
				status = 0;
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			
			if (dialog.isShowing())
				dialog.dismiss();
			// Only 200 shows the confirmation dialog; every other result ends with the progress
			// dialog closed.
			switch (result)
			{
			case 200:
				// Within this case, the local Dialog named dialog hides the ProgressDialog field,
				// so the button listener below closes this confirmation dialog.
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.join_to_club_approval);

				TextView tvMessage = (TextView) dialog
						.findViewById(R.id.tvMessage);				
				TextView tvMessageTwo = (TextView) dialog.findViewById(R.id.tvMessageTwo);								

				tvMessage.setText(getString(R.string.your_ask));
				tvMessageTwo.setText(getString(R.string.your_ask_two));
				tvMessageTwo.setVisibility(View.VISIBLE);				

				ImageButton dialogButton = (ImageButton) dialog
						.findViewById(R.id.ibApproval);

				// if button is clicked, close the custom dialog
				dialogButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			default:
				break;
			}
		}
	}

}
