/*
 * Shows the app's launcher menu, driven by settings fetched from a web service. If
 * Consts.IS_HAVE_SPLASH is set, a splash frame covers the menu for 5000 ms. Meanwhile
 * GetAppSettings shows a blocking progress dialog, fetches the settings JSON and parses colors,
 * logo data and categories into static fields on ApplicationProperties. It then starts
 * SetLogoImage, which downloads the logo, frames the menu bar and places one icon per active known
 * category into up to four rows. Each menu button opens MainActivity with a fragment constant and
 * the category Id that the last parse stored in TrmCategoryAndId.
 */
package com.evtemex.zaza.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.data.Category;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeleClal extends Activity {

    /**
     * Containers for the icon grid: four row holders, the line and spacer views shown or hidden as
     * rows fill, and placeholder cells that pad a partly filled row.
     */
    private LinearLayout mLlOne, mLlTwo, mLlThree, mLlFour, mLlFirstLine,
            mLlSecondLine, mLlThirdLine, mLlFourthLine, mLlfirstPeder,
            mLlSecondPeder, mLlEmptyOne, mLlEmptyTwo, mLlEmptyOne2, mLlEmptyTwo2,
            mLlEmptyOne3, mLlEmptyTwo3;
    /**
     * Icon cells, one per known controller; addToLayout moves each one out of its layout parent
     * and into a row when its category is active.
     */
    private LinearLayout mLlProducts, mLlServices, mLlAbout, mLlPricelist,
            mLlSales;
    private LinearLayout mLlGallery, mLlDrushim, mLlClub, mLlNews, mLlFaq,
            mLlConnect;
    private LinearLayout mLlMenuBar;
    private ImageButton mIbAbout, mIbService, mIbProducts, mIbGallery,
            mIbSale, mIbPricelist;
    private ImageButton mIbNews, mIbClub, mIbContact, mIbDrushim, mIbFaq;
    /**
     * Shared by every click handler; each tap replaces it with a new Intent before starting
     * MainActivity.
     */
    private Intent mIntent;
    private ImageView mIvLogo;
    private TextView tvAbout, tvServices, tvProducts, tvGallery, tvSales,
            tvPricelist, tvNews, tvClub, tvDrushim, tvConnect, tvFaq;
    /**
     * Count of icons placed so far; addToLayout uses it to pick the row, with 0–2 going to row
     * one, 3–5 to row two, 6–8 to row three and 9 or more to row four.
     */
    private int iconsNumber = 0;
	/**
	 * Menu content and splash frame, swapped after the splash delay when the splash is enabled.
	 */
	private LinearLayout llNoSplah;
	private FrameLayout flSplah;

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tele_clal);
		
		llNoSplah = (LinearLayout) findViewById(R.id.llNoSplash);
		flSplah = (FrameLayout) findViewById(R.id.flSplash);
		
		// With the splash enabled, the menu starts hidden under the splash frame, and a one-shot
		// timer reverses that after 5000 ms.
		if (Consts.IS_HAVE_SPLASH) {
			llNoSplah.setVisibility(View.GONE);
			flSplah.setVisibility(View.VISIBLE);
			final Timer t = new Timer();
			t.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// The single task has run, so the timer's thread can end.
					t.cancel();
					// TimerTask.run executes on the Timer's own thread, so the visibility change
					// is posted to the UI thread, where views may be touched.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							llNoSplah.setVisibility(View.VISIBLE);
							flSplah.setVisibility(View.GONE);
						}
					});
				}
			}, 5000);
		}
		
		// For Font Settings
        tvAbout = (TextView) findViewById(R.id.tvAbout);
        tvServices = (TextView) findViewById(R.id.tvServices);
        tvProducts = (TextView) findViewById(R.id.tvProducts);
        tvGallery = (TextView) findViewById(R.id.tvGallery);
        tvSales = (TextView) findViewById(R.id.tvSales);
        tvPricelist = (TextView) findViewById(R.id.tvPricelist);
        tvNews = (TextView) findViewById(R.id.tvNews);
        tvClub = (TextView) findViewById(R.id.tvClub);
        tvDrushim = (TextView) findViewById(R.id.tvDrushim);
        tvConnect = (TextView) findViewById(R.id.tvConnect);
        tvFaq = (TextView) findViewById(R.id.tvFaq);

        // Must come after the text views above are looked up, because setTextFont dereferences
        // every one of them.
        setTextFont();

        mLlMenuBar = (LinearLayout) findViewById(R.id.llMenuBar);
        mIvLogo = (ImageView) findViewById(R.id.ivLogo);
        // Starting the task here is possible even though the later fields are not yet assigned.
        // onPreExecute runs at once but only builds the dialog. onPostExecute is posted to the
        // main thread and cannot run until onCreate returns, by which time every view field below
        // is set.
        GetAppSettings getAppSetting = new GetAppSettings();
		getAppSetting.execute();

        mLlOne = (LinearLayout) findViewById(R.id.llOne);
        mLlTwo = (LinearLayout) findViewById(R.id.llTwo);
        mLlThree = (LinearLayout) findViewById(R.id.llThree);
        mLlFour = (LinearLayout) findViewById(R.id.llFour);

        mLlProducts = (LinearLayout) findViewById(R.id.llProducts);
        mLlServices = (LinearLayout) findViewById(R.id.llServices);
        mLlAbout = (LinearLayout) findViewById(R.id.llAbout);
        mLlPricelist = (LinearLayout) findViewById(R.id.llPricelist);
        mLlSales = (LinearLayout) findViewById(R.id.llSales);
        mLlGallery = (LinearLayout) findViewById(R.id.llGallery);
        mLlDrushim = (LinearLayout) findViewById(R.id.llDrushim);
        mLlClub = (LinearLayout) findViewById(R.id.llClub);
        mLlNews = (LinearLayout) findViewById(R.id.llNews);
        mLlFaq = (LinearLayout) findViewById(R.id.llFaq);
        mLlConnect = (LinearLayout) findViewById(R.id.llConnect);

        mLlFirstLine = (LinearLayout) findViewById(R.id.llFirstLine);
        mLlSecondLine = (LinearLayout) findViewById(R.id.llSecondLine);
        mLlThirdLine = (LinearLayout) findViewById(R.id.llThirdLine);
        mLlFourthLine = (LinearLayout) findViewById(R.id.llFourthLine);
        mLlfirstPeder = (LinearLayout) findViewById(R.id.llFirstPeder);
        mLlSecondPeder = (LinearLayout) findViewById(R.id.llSecondPeder);
        mLlEmptyOne = (LinearLayout) findViewById(R.id.llEmptyOne);
        mLlEmptyTwo = (LinearLayout) findViewById(R.id.llEmptyTwo);
        mLlEmptyOne2 = (LinearLayout) findViewById(R.id.llEmptyOneTwo);
        mLlEmptyTwo2 = (LinearLayout) findViewById(R.id.llEmptyTwoTwo);
        mLlEmptyOne3 = (LinearLayout) findViewById(R.id.llEmptyOneThree);
        mLlEmptyTwo3 = (LinearLayout) findViewById(R.id.llEmptyTwoThree);

        mIbAbout = (ImageButton) findViewById(R.id.ibAbout);
        // Each button handler follows one pattern: the fragment constant names the MainActivity
        // section, and key_value is the Id stored under the controller name. If the last parse saw
        // no category with that controller, TreeMap.get returns null and the extra carries null.
        mIbAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                mIntent.putExtra("fragment", MainActivity.FR_ABOUT);
                mIntent.putExtra("key_value", ApplicationProperties.TrmCategoryAndId.get("about"));
                startActivity(mIntent);

            }
        });

        mIbService = (ImageButton) findViewById(R.id.ibService);
        mIbService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                mIntent.putExtra("fragment", MainActivity.FR_SERVICES);
                mIntent.putExtra("key_value", ApplicationProperties.TrmCategoryAndId.get("services"));
                startActivity(mIntent);
            }
        });

        mIbProducts = (ImageButton) findViewById(R.id.ibProducts);
        mIbProducts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                mIntent.putExtra("fragment", MainActivity.FR_PRODUCTS);
                mIntent.putExtra("key_value", ApplicationProperties.TrmCategoryAndId.get("products"));
                startActivity(mIntent);
            }
        });

        mIbGallery = (ImageButton) findViewById(R.id.ibGallery);
        mIbGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                mIntent.putExtra("fragment", MainActivity.FR_GALLERY);
                mIntent.putExtra("key_value", ApplicationProperties.TrmCategoryAndId.get("gallery"));
                startActivity(mIntent);
            }
        });

        mIbSale = (ImageButton) findViewById(R.id.ibSales);
        mIbSale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                mIntent.putExtra("fragment", MainActivity.FR_SALES);
                mIntent.putExtra("key_value", ApplicationProperties.TrmCategoryAndId.get("sales"));
                startActivity(mIntent);
            }
        });

        mIbPricelist = (ImageButton) findViewById(R.id.ibPricelist);
        mIbPricelist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                mIntent.putExtra("fragment", MainActivity.FR_PRICELIST);
                mIntent.putExtra("key_value", ApplicationProperties.TrmCategoryAndId.get("pricelist"));
                startActivity(mIntent);
            }
        });

        mIbNews = (ImageButton) findViewById(R.id.ibNews);
        mIbNews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                mIntent.putExtra("fragment", MainActivity.FR_NEWS);
                mIntent.putExtra("key_value", ApplicationProperties.TrmCategoryAndId.get("news"));
                startActivity(mIntent);
            }
        });

        mIbClub = (ImageButton) findViewById(R.id.ibClub);
        mIbClub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                mIntent.putExtra("fragment", MainActivity.FR_CLUB);
                mIntent.putExtra("key_value", ApplicationProperties.TrmCategoryAndId.get("club"));
                startActivity(mIntent);
            }
        });

        mIbContact = (ImageButton) findViewById(R.id.ibContact);
        mIbContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                // The controller key here is "contact", and switchingIconsOnMenuScreen pairs it
                // with mLlConnect and tvConnect.
                mIntent.putExtra("fragment", MainActivity.FR_CONTACT);
                mIntent.putExtra("key_value", ApplicationProperties.TrmCategoryAndId.get("contact"));
                startActivity(mIntent);
            }
        });

        mIbDrushim = (ImageButton) findViewById(R.id.ibDrushim);
        mIbDrushim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                // The controller key here is "jobs", and switchingIconsOnMenuScreen pairs it with
                // mLlDrushim and tvDrushim.
                mIntent.putExtra("fragment", MainActivity.FR_JOBS);
                mIntent.putExtra("key_value", ApplicationProperties.TrmCategoryAndId.get("jobs"));
                startActivity(mIntent);
            }
        });

        mIbFaq = (ImageButton) findViewById(R.id.ibFaq);
        mIbFaq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                mIntent.putExtra("fragment", MainActivity.FR_FAQ);
				mIntent.putExtra("key_value", ApplicationProperties.TrmCategoryAndId.get("faq"));
				startActivity(mIntent);
            }
        });
    }

    private void setTextFont() {
        // The three typefaces are loaded from assets on every onCreate and stored in shared static
        // fields, so any reader elsewhere sees the most recent load. Only the bold one is applied
        // to the menu labels here.
        ApplicationProperties.tfArial = Typeface.createFromAsset(getAssets(),
                "arial.ttf");
        ApplicationProperties.tfArialBd = Typeface.createFromAsset(getAssets(),
                "arialbd.ttf");
		ApplicationProperties.tfTahoma = Typeface.createFromAsset(getAssets(),
				"tahoma.ttf");

        tvAbout.setTypeface(ApplicationProperties.tfArialBd);
        tvServices.setTypeface(ApplicationProperties.tfArialBd);
        tvProducts.setTypeface(ApplicationProperties.tfArialBd);
        tvGallery.setTypeface(ApplicationProperties.tfArialBd);
        tvSales.setTypeface(ApplicationProperties.tfArialBd);
        tvPricelist.setTypeface(ApplicationProperties.tfArialBd);
        tvNews.setTypeface(ApplicationProperties.tfArialBd);
        tvClub.setTypeface(ApplicationProperties.tfArialBd);
        tvDrushim.setTypeface(ApplicationProperties.tfArialBd);
        tvConnect.setTypeface(ApplicationProperties.tfArialBd);
        tvFaq.setTypeface(ApplicationProperties.tfArialBd);
    }

    /**
     * Only length and null are checked, not the characters. For example, "#FFF" (4 chars) is
     * rejected and "#FFFFFF" (7 chars) passes. The text "null" is rejected as well.
     */
    private boolean isCorruptColor(String color) {
        if (color == null || color.equals("null") || color.length() < 7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on every onCreate: the dialog opens in onPreExecute, the JSON is fetched off the UI
     * thread, and onPostExecute either shows a failure alert or parses and chains into
     * SetLogoImage. On the success path the dialog stays up until SetLogoImage finishes.
     */
    public class GetAppSettings extends AsyncTask<Void, Void, String> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user waits until the failure path or
            // SetLogoImage.onPostExecute dismisses it.
            dialog = new ProgressDialog(TeleClal.this);
            dialog.setMessage(getString(R.string.load));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
			// With the splash on, the dialog's vertical offset is set to a quarter of the screen
			// height before it is shown. For example, a height of 1920 px gives y = 480.
			if (Consts.IS_HAVE_SPLASH) {
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				int height = displaymetrics.heightPixels;
				WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
				wmlp.y = height/4;
			}
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Runs on a worker thread, and the returned raw JSON text (or null) is handed to
            // onPostExecute.
            return WebServicesCalls
                    .getSettings(Consts.WEBSERVICE_SETTINGS);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Both a null result and the literal text "null" count as a failed fetch.
            if (result == null || result.equals("null")) {
                // The alert appears only while the progress dialog is still up. Its confirm button
                // calls finish(), closing this screen. If the dialog is no longer showing, nothing
                // is reported and the screen stays.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            TeleClal.this);
                    alertDialogBuilder.setTitle(getString(R.string.hahibur_nichshal));
                    alertDialogBuilder.setMessage(getString(R.string.hahibur_message));
                    alertDialogBuilder.setPositiveButton(getString(R.string.aishur),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            } else {
                // SetLogoImage starts whether or not parsing completed. It reads Logo_ImageUrl,
                // Logo_BorderColor, Logo_BorderWidth and CategoriesList, whatever state the parse
                // left them in.
                parseJsonResult(result);
                new SetLogoImage()
                        .execute(ApplicationProperties.Logo_ImageUrl);
            }
        }

        /**
         * Writes straight into the static ApplicationProperties fields in this order. A
         * JSONException at any step ends the parse, so fields before that step hold new values and
         * those after keep their previous ones. Returns true only when every step ran.
         */
        private boolean parseJsonResult(String jsonResult) {
            boolean is_success = false;
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                // Each color field has a fallback: white for the background and logo color, black
                // for the text and border colors, used when isCorruptColor rejects the server
                // value.
                ApplicationProperties.BackGroundColor = jsonObject
                        .getString("BackGroundColor");
                if (isCorruptColor(ApplicationProperties.BackGroundColor)) {
                    ApplicationProperties.BackGroundColor = "#FFFFFF";
                }
                ApplicationProperties.PageTitleFontColor = jsonObject
                        .getString("PageTitleFontColor");
                if (isCorruptColor(ApplicationProperties.PageTitleFontColor)) {
                    ApplicationProperties.PageTitleFontColor = "#000000";
                }
                ApplicationProperties.TitleDescriptionFontColor = jsonObject
                        .getString("TitleDescriptionFontColor");
                if (isCorruptColor(ApplicationProperties.TitleDescriptionFontColor)) {
                    ApplicationProperties.TitleDescriptionFontColor = "#000000";
                }
                ApplicationProperties.TextTitleFontColor = jsonObject
                        .getString("TextTitleFontColor");
                if (isCorruptColor(ApplicationProperties.TextTitleFontColor)) {
                    ApplicationProperties.TextTitleFontColor = "#000000";
                }
                ApplicationProperties.ContentFontColor = jsonObject
                        .getString("ContentFontColor");
                if (isCorruptColor(ApplicationProperties.ContentFontColor)) {
                    ApplicationProperties.ContentFontColor = "#000000";
                }

                // The Logo object and each key read from it are required; a missing one throws and
                // ends the parse here.
                JSONObject jsonObjectLogo = jsonObject.getJSONObject("Logo");
                ApplicationProperties.Logo_Color = jsonObjectLogo
                        .getString("Color");
                if (isCorruptColor(ApplicationProperties.Logo_Color)) {
                    ApplicationProperties.Logo_Color = "#FFFFFF";
                }
                ApplicationProperties.Logo_BorderColor = jsonObjectLogo
                        .getString("BorderColor");
                if (isCorruptColor(ApplicationProperties.Logo_BorderColor)) {
                    ApplicationProperties.Logo_BorderColor = "#000000";
                }

                // The unit suffix is stripped before parsing, so "3px" becomes 3. What remains
                // must be a plain integer.
                ApplicationProperties.Logo_BorderWidth = Integer
                        .valueOf(jsonObjectLogo.getString("BorderWidth")
                                .replace("px", ""));

                ApplicationProperties.Logo_ImageUrl = jsonObjectLogo
                        .getString("ImageUrl");

                JSONArray jsonArrCategories = jsonObject
                        .getJSONArray("Categories");
                // The list and the map are replaced rather than cleared, so a repeated parse never
                // keeps entries from an earlier one.
                ApplicationProperties.CategoriesList = new ArrayList<Category>();
                // Keyed by controller name; if two categories share a controller, the later one's
                // Id overwrites the earlier.
                ApplicationProperties.TrmCategoryAndId = new TreeMap<String, Integer>();
                int arrCategoryLength = jsonArrCategories.length();
                JSONObject jsonObjectCategory;
                JSONArray jsonArrayDescriptors;
                // Only top-level categories are visited here; child nodes reach CategoriesList
                // only as children inside their parent's Category.
                for (int i = 0; i < arrCategoryLength; i++) {
                    jsonObjectCategory = jsonArrCategories.getJSONObject(i);

                    Category category = getCategoryFromJSON(jsonObjectCategory);
                    // A category that failed to parse, or has no descriptors and so no
                    // controller, has no section to show and is left out of the list.
                    if (category != null && category.controller != null) {
                        ApplicationProperties.CategoriesList.add(category);
                    }
                    // This reads the raw JSON again rather than the parsed Category. A category
                    // missing Descriptors or Id throws here and ends the whole parse, even though
                    // getCategoryFromJSON had already absorbed that failure by returning null.
                    jsonArrayDescriptors = jsonObjectCategory
                            .getJSONArray("Descriptors");
                    if (jsonArrayDescriptors.length() != 0) {
                        // The map takes every top-level category with descriptors, active or not,
                        // and uses the first descriptor's controller as the key.
                        ApplicationProperties.TrmCategoryAndId.put(jsonArrayDescriptors.getJSONObject(0).getString("Controller"), jsonObjectCategory.getInt("Id"));
                    }
                }

                is_success = true;

            } catch (JSONException e) {
                is_success = false;
                e.printStackTrace();
            }
            return is_success;
        }

        /**
         * Builds a Category and recurses into ChildrenNodes. Any JSONException makes this node
         * null, and that null is still added to a parent category's list (not to CategoriesList).
         */
        private Category getCategoryFromJSON(JSONObject json) {
            // Id, Title, MaxDepth, ChildrenNodes, IsActive and Descriptors are all required; any
            // missing one turns this whole node into null. Only the first descriptor sets the
            // controller, and with no descriptors the controller is left unset.
            Category newCategory = new Category();

            try {
                newCategory.id = json.getInt("Id");
                newCategory.title = json.getString("Title");
                newCategory.maxDepth = json.getInt("MaxDepth");
                JSONArray jsonArrayChildern = json
                        .getJSONArray("ChildrenNodes");
                newCategory.isActive = json.getBoolean("IsActive");
                JSONArray jsonArrayDescriptors = json
                        .getJSONArray("Descriptors");
                if (jsonArrayDescriptors.length() != 0) {
                    newCategory.controller = jsonArrayDescriptors.getJSONObject(
                            0).getString("Controller");
                }

                int jsonArrayLength = jsonArrayChildern.length();
                if (jsonArrayLength != 0) {
                    // The child list is created only when ChildrenNodes is non-empty; a node with
                    // no children leaves childernNods as the Category default.
                    newCategory.childernNods = new ArrayList<Category>();
                    for (int i = 0; i < jsonArrayLength; i++) {
                        newCategory.childernNods
                                .add(getCategoryFromJSON(jsonArrayChildern
                                        .getJSONObject(i)));
                    }
                }

            } catch (JSONException e) {
                newCategory = null;
                e.printStackTrace();
            }

            return newCategory;
        }

        /**
         * Started by GetAppSettings once parsing is done. It downloads the logo off the UI thread,
         * then on the UI thread applies the logo, frames the menu bar, lays out the icons and
         * closes the progress dialog.
         */
        private class SetLogoImage extends AsyncTask<String, Void, Bitmap> {

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bm = null;
                try {
                    // The helper returns an empty string for a null or "null" URL, and the request
                    // then goes to the bare host prefix.
                    String path = stringByAddingPercentEscapesUsingEncoding(
                            params[0], "UTF-8");

                    // The escaped path is appended to a fixed host prefix. For example, "/logo
                    // a.png" is escaped to "/logo%20a.png", because '/' passes through and the
                    // space becomes %20.
                    URL url = new URL("http://images.example"
                            + path);
                    InputStream inputStream = url.openConnection().getInputStream();
                    // decodeStream yields null for data it cannot decode. A malformed URL or I/O
                    // failure is caught and also leaves bm null.
                    bm = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();

                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return bm;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);

                // The logo is applied and cached only on success; the border and icon layout below
                // run either way.
                if (result != null) {
                    mIvLogo.setImageBitmap(result);
                    ApplicationProperties.logoBitmap = result;
                }
                // change borderwidth and set border color(Logo_BorderColor)
                // around the menu bar (llMenuBar)
                mLlMenuBar.setBackgroundColor(Color
                        .parseColor(ApplicationProperties.Logo_BorderColor));
                // The padding is taken as pixels, so the menu bar's background color shows as a
                // frame of that width on every side. For example, a width of 3 gives 3 px all
                // round.
                int padding = ApplicationProperties.Logo_BorderWidth;
                mLlMenuBar.setPadding(padding, padding, padding, padding);

                switchingIconsOnMenuScreen();

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            /**
             * Visits categories in server order, so that order sets icon placement. Every entry has
             * a controller (see parseJsonResult), and inactive or unknown controllers are skipped.
             */
            private void switchingIconsOnMenuScreen() {
                for (Category category : ApplicationProperties.CategoriesList) {

                    // Each branch shows the cell, puts the server title on its label and moves it
                    // into the grid. If two active categories share a controller, addToLayout runs
                    // again on the same cell, which moves it to a new slot and counts it twice.
                    if (category.controller.equals(
                            "about") && category.isActive) {
                        mLlAbout.setVisibility(View.VISIBLE);
                        tvAbout.setText(category.title);
                        addToLayout(mLlAbout);
                    } else if (category.controller
                            .equals("services") && category.isActive) {
                        mLlServices.setVisibility(View.VISIBLE);
                        tvServices.setText(category.title);
                        addToLayout(mLlServices);
                    } else if (category.controller
                            .equals("products") && category.isActive) {
                        mLlProducts.setVisibility(View.VISIBLE);
                        tvProducts.setText(category.title);
                        addToLayout(mLlProducts);
                    } else if (category.controller
                            .equals("pricelist") && category.isActive) {
                        mLlPricelist.setVisibility(View.VISIBLE);
                        tvPricelist.setText(category.title);
                        addToLayout(mLlPricelist);
                    } else if (category.controller
                            .equals("sales") && category.isActive) {
                        mLlSales.setVisibility(View.VISIBLE);
                        tvSales.setText(category.title);
                        addToLayout(mLlSales);
                    } else if (category.controller
                            .equals("gallery") && category.isActive) {
                        mLlGallery.setVisibility(View.VISIBLE);
                        tvGallery.setText(category.title);
                        addToLayout(mLlGallery);
                    } else if (category.controller
                            .equals("jobs") && category.isActive) {
                        mLlDrushim.setVisibility(View.VISIBLE);
                        tvDrushim.setText(category.title);
                        addToLayout(mLlDrushim);
                    } else if (category.controller
                            .equals("club") && category.isActive) {
                        mLlClub.setVisibility(View.VISIBLE);
                        tvClub.setText(category.title);
                        addToLayout(mLlClub);
                    } else if (category.controller
                            .equals("news") && category.isActive) {
                        mLlNews.setVisibility(View.VISIBLE);
                        tvNews.setText(category.title);
                        addToLayout(mLlNews);
                    } else if (category.controller
                            .equals("faq") && category.isActive) {
                        mLlFaq.setVisibility(View.VISIBLE);
                        tvFaq.setText(category.title);
                        addToLayout(mLlFaq);
                    } else if (category.controller
                            .equals("contact") && category.isActive) {
                        mLlConnect.setVisibility(View.VISIBLE);
                        tvConnect.setText(category.title);
                        addToLayout(mLlConnect);
                    }
                }
            }

            /**
             * Places one icon cell into the row chosen by iconsNumber. Each cell is inserted at
             * index 0, so later icons sit before earlier ones. For example, about, services and
             * products in that order leave mLlOne holding products, services, about. Placeholders
             * keep rows two to four looking three cells wide until real icons fill them.
             */
            private void addToLayout(LinearLayout llToAdd) {
                ViewGroup vg = (ViewGroup) llToAdd.getParent();
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise, so the cell is detached first.
                vg.removeView(llToAdd);
                if (iconsNumber < 3) {
                    // first line
                    mLlFirstLine.setVisibility(View.VISIBLE);

                    mLlSecondLine.setVisibility(View.VISIBLE);
                    mLlOne.addView(llToAdd, 0);
                    iconsNumber++;
                } else if (iconsNumber > 2 && iconsNumber < 6) {
                    // Second Line
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, 0, 0.8f);

                    mLlfirstPeder.setLayoutParams(param);
                    mLlSecondPeder.setLayoutParams(param);

                    mLlThirdLine.setVisibility(View.VISIBLE);
                    mLlTwo.setVisibility(View.VISIBLE);
                    mLlTwo.addView(llToAdd, 0);
                    // On row two's first icon, two placeholders are inserted before it, giving
                    // EmptyTwo2, EmptyOne2, icon. On the second, EmptyOne2 moves to the front and
                    // EmptyTwo2 is hidden. On the third, both are hidden, leaving three visible
                    // icons.
                    if (iconsNumber == 3) {
                        // add two Empty LLs
                        vg = (ViewGroup) mLlEmptyOne2.getParent();
                        vg.removeView(mLlEmptyOne2);
                        vg.removeView(mLlEmptyTwo2);
                        mLlEmptyOne2.setVisibility(View.VISIBLE);
                        mLlTwo.addView(mLlEmptyOne2, 0);
                        mLlEmptyTwo2.setVisibility(View.VISIBLE);
                        mLlTwo.addView(mLlEmptyTwo2, 0);
                    } if (iconsNumber == 4) {
                        // add one Empty LL
                        vg = (ViewGroup) mLlEmptyOne2.getParent();
                        vg.removeView(mLlEmptyOne2);
                        mLlEmptyOne2.setVisibility(View.VISIBLE);
                        mLlTwo.addView(mLlEmptyOne2, 0);
                        // GONE takes no layout space, unlike INVISIBLE, so the row shows only the
                        // visible cells.
                        mLlEmptyTwo2.setVisibility(View.GONE);
                    } else if (iconsNumber == 5) {
                        // remove two Empty LLs
                        mLlEmptyOne2.setVisibility(View.GONE);
                        mLlEmptyTwo2.setVisibility(View.GONE);
                    }
                    iconsNumber++;
                } else if (iconsNumber > 5 && iconsNumber < 9) {
                    // Third Line
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, 0, 0.4f);
                    mLlfirstPeder.setLayoutParams(param);
                    mLlSecondPeder.setLayoutParams(param);

                    mLlFourthLine.setVisibility(View.VISIBLE);
                    mLlThree.setVisibility(View.VISIBLE);
                    mLlThree.addView(llToAdd, 0);
                    // Row three repeats row two's placeholder steps, using EmptyOne3 and EmptyTwo3
                    // at counts 6, 7 and 8.
                    if (iconsNumber == 6) {
                        // add two Empty LLs
                        vg = (ViewGroup) mLlEmptyOne3.getParent();
                        vg.removeView(mLlEmptyOne3);
                        vg.removeView(mLlEmptyTwo3);
                        mLlEmptyOne3.setVisibility(View.VISIBLE);
                        mLlThree.addView(mLlEmptyOne3, 0);
                        mLlEmptyTwo3.setVisibility(View.VISIBLE);
                        mLlThree.addView(mLlEmptyTwo3, 0);
                    } else if (iconsNumber == 7) {
                        // one LL
                        vg = (ViewGroup) mLlEmptyOne3.getParent();
                        vg.removeView(mLlEmptyOne3);
                        mLlEmptyOne3.setVisibility(View.VISIBLE);
                        mLlThree.addView(mLlEmptyOne3, 0);
                        mLlEmptyTwo3.setVisibility(View.GONE);
                    } else if (iconsNumber == 8) {
                        // Must Remove
                        mLlEmptyOne3.setVisibility(View.GONE);
                        mLlEmptyTwo3.setVisibility(View.GONE);
                    }

                    iconsNumber++;
                } else if (iconsNumber > 8) {
                    // Forth Line
                    mLlFirstLine.setVisibility(View.GONE);

                    mLlFour.setVisibility(View.VISIBLE);
                    mLlFour.addView(llToAdd, 0);

                    mLlfirstPeder.setVisibility(View.GONE);
                    mLlSecondPeder.setVisibility(View.GONE);

                    // Same placeholder scheme as row two, using counts 9 and 10.
                    if (iconsNumber == 9) {
                        vg = (ViewGroup) mLlEmptyOne.getParent();
                        vg.removeView(mLlEmptyOne);
                        vg.removeView(mLlEmptyTwo);
                        mLlEmptyOne.setVisibility(View.VISIBLE);
                        mLlFour.addView(mLlEmptyOne, 0);
                        mLlEmptyTwo.setVisibility(View.VISIBLE);
                        mLlFour.addView(mLlEmptyTwo, 0);
                    } else if (iconsNumber == 10) {
                        vg = (ViewGroup) mLlEmptyOne.getParent();
                        vg.removeView(mLlEmptyOne);
                        mLlEmptyOne.setVisibility(View.VISIBLE);
                        mLlFour.addView(mLlEmptyOne, 0);
                        mLlEmptyTwo.setVisibility(View.GONE);
                    }
                    iconsNumber++;
                }
            }
        }
    }

    /**
     * Percent-encodes a URL path byte by byte. Printable ASCII is kept except the listed
     * characters, so '/', ':', '?', '&', '=' and '#' pass through unchanged. Every other byte
     * becomes %XX with two uppercase hex digits.
     */
    private String stringByAddingPercentEscapesUsingEncoding(String input,
                                                             String charset) throws UnsupportedEncodingException {

        // Null input or the text "null" returns this empty string unchanged.
        String escapedString = "";

        if (input != null && !input.equals("null")) {

            // first decode, just in case if it comes encoded
            String in = URLDecoder.decode(input, "UTF-8");

            byte[] buf = in.getBytes(charset);
            StringBuilder builder = new StringBuilder(buf.length);

            for (int i = 0; i < buf.length; i++) {
                int ch;

                // Java bytes are signed, so adding 256 maps negative values into 128–255. For
                // example, byte -41 becomes 215 and is written as %D7.
                if (buf[i] < 0) {
                    ch = buf[i] + 256;
                } else {
                    ch = buf[i];
                }

                if (ch > 32 && ch < 127 && ch != '\"' && ch != '%'
                        && ch != '<' && ch != '>' && ch != ' ' && ch != '['
                        && ch != '\\' && ch != ']' && ch != '^' && ch != '`'
                        && ch != '{' && ch != '|' && ch != '}') {
                    builder.append((char) ch);
                } else {
                    // %% emits a literal percent sign and %02X pads to two hex digits, so a space
                    // (32) becomes %20 and a tab (9) becomes %09.
                    builder.append(String.format("%%%02X", ch));
                }
            }
            escapedString = builder.toString();
        }
        return escapedString;
    }
}
