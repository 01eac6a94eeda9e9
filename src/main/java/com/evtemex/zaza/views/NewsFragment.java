/*
 * Builds a news screen whose layout depends on the shared ApplicationProperties.NEWS_TYPE string:
 * a paged ViewFlow of items, a newsletter list with an email signup form, or a list of articles.
 * onCreateView fills a shared title-to-id map from the category tree if it is not yet built,
 * inflates the layout that matches the type, and starts GetNewsSettings with the id mapped to that
 * type. The task downloads and parses JSON into mArrlNewsItems in the background. Back on the main
 * thread it picks an adapter with the same type checks and binds it to the views found in
 * onCreateView. Tapping a linked item opens WebViewActivity with a "url" extra, and the signup
 * button posts the email through SendRegistrationRequest.
 */
package com.evtemex.zaza.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.evtemex.zaza.R;
import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.data.Category;
import com.evtemex.zaza.data.NewsPrivateItem;
import com.evtemex.zaza.networking.HttpPostHandler;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class NewsFragment extends Fragment {
	private FragmentManager mFm;
	private FragmentTransaction mFt;

	private ListView mLvNewsletter;
	private ListView mLvArticles;
	private EditText mEtNewsletterEmail;
	private Button mNewsletterBtnSend;
	/**
	 * Used only by SendRegistrationRequest to post the newsletter signup JSON.
	 */
	private final HttpPostHandler mPostHandler = new HttpPostHandler();

	private CircleFlowIndicator mIndicator;
	private ViewFlow mViewFlow;

	/**
	 * GetNewsSettings.parseJsonResult replaces this on a background thread, and onPostExecute then
	 * hands it to an adapter. ViewFlowAdapter also reads image URLs from this field directly
	 * instead of from its own list.
	 */
	private ArrayList<NewsPrivateItem> mArrlNewsItems;

	private WebViewFragment mWebViewFragment = null;
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// The map is static, so the first fragment to find it null builds it and later fragments
		// reuse it, even if CategoriesList changes afterwards.
		if (ApplicationProperties.newsTilteAndId == null) {
			ApplicationProperties.newsTilteAndId = new TreeMap<String, Integer>();
			for (Category category : ApplicationProperties.CategoriesList) {
				// Only the first category whose controller matches contributes, because of the
				// break. If two subcategories share a title, the TreeMap keeps the later one's id.
				if (category.controller.equals(getString(R.string.hadashot))) {
					for (Category subCategory : category.childernNods) {
						ApplicationProperties.newsTilteAndId.put(subCategory.title, subCategory.id);
					}
					break;
				}
			}
		}
		
		// Without an active news type (see MainActivity) there is nothing to load.
		if (ApplicationProperties.NEWS_TYPE == null)
			return inflater.inflate(R.layout.news_articles, container, false);

		View v = null;
		if (ApplicationProperties.NEWS_TYPE
				.equals(getString(R.string.from_newspapper))) {
			v = inflater.inflate(R.layout.news, container, false);
			// The empty listener makes the root clickable, so taps on empty areas are consumed by
			// this view instead of reaching whatever lies beneath it in the container.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			mViewFlow = (ViewFlow) v.findViewById(R.id.viewflow);
			mIndicator = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);
			// The map returns an Integer that is unboxed into the task's int parameter. If
			// NEWS_TYPE has no entry, the get returns null and the unboxing throws before the task
			// starts.
			new GetNewsSettings(ApplicationProperties.newsTilteAndId.get(ApplicationProperties.NEWS_TYPE)).execute();

		} else if (ApplicationProperties.NEWS_TYPE
				.equals(getString(R.string.newsletter)) || ApplicationProperties.NEWS_TYPE
						.equals(getString(R.string.newsletter2))) {
			// Two different type strings both select the newsletter layout, and onPostExecute
			// accepts the same pair.
			v = inflater.inflate(R.layout.news_newsletter, container, false);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			mLvNewsletter = (ListView) v.findViewById(R.id.lvNewsletter);
			mNewsletterBtnSend = (Button) v.findViewById(R.id.btnNewsletterSend);
			mEtNewsletterEmail = (EditText) v
					.findViewById(R.id.etNewsletterEmail);
			ToggleButton tbtnNewsletter = (ToggleButton) v
					.findViewById(R.id.tbtnNewsletter);
			final CheckBox cbNewsLetter = (CheckBox) v
					.findViewById(R.id.cbNesletter);
			
			// A request is sent only when the consent box is ticked and the address passes
			// isEmailValid. Any other case shows a non-cancelable alert whose single button just
			// dismisses it.
			mNewsletterBtnSend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isMailValid = isEmailValid(mEtNewsletterEmail.getText().toString());
					if (cbNewsLetter.isChecked() && isMailValid) {
						new SendRegistrationRequest().execute(
								mEtNewsletterEmail.getText().toString());
					} else {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
						alertDialogBuilder.setMessage(R.string.newsletter_error_message).setCancelable(false).setPositiveButton(
								R.string.aishur,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.dismiss();
									}
								});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				}
			});

			new GetNewsSettings(ApplicationProperties.newsTilteAndId.get(ApplicationProperties.NEWS_TYPE)).execute();
		} else if (ApplicationProperties.NEWS_TYPE
				.equals(getString(R.string.news_and_updates))) {
			v = inflater.inflate(R.layout.news, container, false);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			mViewFlow = (ViewFlow) v.findViewById(R.id.viewflow);
			mIndicator = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);

			new GetNewsSettings(ApplicationProperties.newsTilteAndId.get(ApplicationProperties.NEWS_TYPE)).execute();
		} else if (ApplicationProperties.NEWS_TYPE
				.equals(getString(R.string.articles))) {
			v = inflater.inflate(R.layout.news_articles, container, false);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			mLvArticles = (ListView) v.findViewById(R.id.lvArticles);

			new GetNewsSettings(ApplicationProperties.newsTilteAndId.get(ApplicationProperties.NEWS_TYPE)).execute();
		} else {
			// Any unrecognised type falls back to the articles layout, which matches the final
			// else in GetNewsSettings.onPostExecute, so mLvArticles is set for that path.
			v = inflater.inflate(R.layout.news_articles, container, false);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			mLvArticles = (ListView) v.findViewById(R.id.lvArticles);

			new GetNewsSettings(ApplicationProperties.newsTilteAndId.get(ApplicationProperties.NEWS_TYPE)).execute();
		}
		return v;
	}

	private boolean isEmailValid(String email) {
		return email.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+") && email.length() > 0;
	}
	
	/**
	 * Mirrors percent-escaping of a URL. The input is first URL-decoded as UTF-8, so sequences
	 * that are already escaped are not escaped twice. URLDecoder also turns '+' into a space,
	 * which then becomes "%20". The decoded text is re-encoded as bytes in the given charset, and
	 * each byte is kept or escaped individually. For example, "a b" becomes "a%20b", and "é"
	 * (UTF-8 bytes C3 A9) becomes "%C3%A9".
	 */
	private String stringByAddingPercentEscapesUsingEncoding(final String url, final String charset) throws UnsupportedEncodingException 
	{
	    String decodedUrl = URLDecoder.decode(url, "UTF-8");
	    byte[] encodedUrl = decodedUrl.getBytes(charset);
	    StringBuilder buff = new StringBuilder(encodedUrl.length);
	    for (int i = 0; i < encodedUrl.length; i++) 
	    {
	        // Java bytes are signed, so adding 256 maps negative values into 0..255. For example,
	        // -61 becomes 195, which is then written as "%C3".
	        int asciiCode = encodedUrl[i] < 0 ? encodedUrl[i] + 256 : encodedUrl[i];
	        // Only printable ASCII above space survives unchanged, minus the listed codes.
	        // Characters such as '/', ':', '?' and '&' are not in the list, so the URL's structure
	        // is preserved.
	        if ((asciiCode>32) && (asciiCode<127) && 
	            asciiCode!=34 && asciiCode!=37 && asciiCode!=60 && asciiCode!=62 && asciiCode!=32 &&
	            asciiCode!=91 && asciiCode!=92 && asciiCode!=93 && asciiCode!=94 && asciiCode!=96 &&
	            asciiCode!=123 && asciiCode!=124 && asciiCode!=125) {
	             buff.append((char)asciiCode);
	        } else {
	             // "%%" emits a literal percent sign, and "%02X" gives two uppercase hex digits.
	             buff.append(String.format("%%%02X", asciiCode));
	        }
	    }
	    return buff.toString();
	}	
	
	/**
	 * Posts a newsletter subscription on a background thread. The integer that Post returns is
	 * compared with 200 in onPostExecute. Every exception is turned into 0, so a failed request
	 * only dismisses the progress dialog and shows no message.
	 */
	private class SendRegistrationRequest extends AsyncTask<String, Void, Integer>{
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(getString(R.string.load));
			dialog.setIndeterminate(true);
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			JSONObject json = new JSONObject();
			try {
				json.put("AppId", Consts.APP_ID);
				json.put("Email", params[0]);
				json.put("Cli", " ");
				json.put("Subscribe", true);
				
				// Consts.APP_ID and the email from execute's first argument are sent together with
				// Subscribe set to true.
				return mPostHandler.Post(
						"http://ws.news-service.example/ws/api/news/post", json);
			} catch (JSONException e) {
				e.printStackTrace();
				return 0;
			} catch (Exception e) {
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A fragment that left its activity has no views or dialog left to update.
			if (!isAdded())
				return;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Only 200 produces the confirmation dialog. Every other value ends silently once the
			// progress dialog is closed.
			if (result == 200) {
				// This local shadows the progress-dialog field, so the button below dismisses the
				// confirmation dialog, not the progress one.
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.join_to_club_approval);
				TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
				tvMessage.setText(getString(R.string.newsletter_message));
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

	private static class RouteUtil {
		public static String BuildRoute(String url, String rawUrl) {
			if (url.isEmpty())
				throw new NullPointerException("No url were found");
			if (rawUrl.isEmpty())
				throw new NullPointerException("No raw url were found");
			
			// If rawUrl lacks "://", indexOf returns -1 and start becomes 2.
			int start = rawUrl.indexOf("://") + 3;
			int index = rawUrl.indexOf("/news/");
			// Without "/news/" the site is the host alone.
			if (index < start)
				index = rawUrl.indexOf("/", start);
			// With no slash after the host, the whole rawUrl is used as the site name.
			if (index < 0)
				index = rawUrl.length();
			
			// site name: the scheme and host, up to "/news/"
			String siteName = rawUrl.substring(0, index);
			
			return String.format("%s%s", siteName, url);
		}
	}

	/**
	 * Supplies one page per news item to the ViewFlow. It inflates a new view on each call instead
	 * of reusing convertView, and it returns null and 0 for item and id.
	 */
	private class ViewFlowAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<NewsPrivateItem> mNewsItems;
		private AQuery mAq;

		public ViewFlowAdapter(Context context,
				ArrayList<NewsPrivateItem> newsItems) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mNewsItems = newsItems;
			mAq = new AQuery(getActivity());
		}

		@Override
		public int getCount() {
			return mNewsItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public String retPos(String myLink, int end, int start) {
			if (start != -1)
				return myLink.substring(start, end);
			else
				return myLink.substring(end);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final String pdfLink;
			View view = mInflater.inflate(R.layout.news_from_newspapper, null);
			TextView tvNewsDescription = (TextView) view
					.findViewById(R.id.tvNewpapperDescription);
			tvNewsDescription
					.setText(mNewsItems.get(position).NewsContext);
			TextView tvItemLink = (TextView) view
					.findViewById(R.id.tvNewspapperLink);
			// equals(null) is false for every non-null string, so this block runs for any link.
			// Items built by parseJsonResult never carry a null link, because null and "null" are
			// replaced with "".
			if (!mNewsItems.get(position).NewsItemLink.equals(null)) {
				pdfLink = mNewsItems.get(position).NewsPdfUrl;
				final String itemLink = mNewsItems.get(position).NewsItemLink;
				// The label is set even for an empty link, but the listener below is attached only
				// to usable links.
				tvItemLink.setText("Link To PDF Click here...");
				if (mNewsItems.get(position).NewsItemLink != null
						&& !mNewsItems.get(position).NewsItemLink.equals("null")
						&& !mNewsItems.get(position).NewsItemLink.equals("")) {
					tvItemLink.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity(),
									WebViewActivity.class);
							// "pdf" at index 0 does not count. A match anywhere later, with a
							// NewsPdfUrl, sends the route built from NewsPdfUrl on the host of the
							// item link; otherwise the item link is opened as is.
							if (itemLink.toLowerCase().indexOf("pdf") > 0 && pdfLink != null){
								i.putExtra("url", RouteUtil.BuildRoute(pdfLink, itemLink));
							}
							else
								i.putExtra("url", itemLink);

							startActivity(i);
						}
					});
				}
			}

			ImageView ivNewsImage = (ImageView) view
					.findViewById(R.id.ivNewspapperImage);
			{
				String imageUrl = "";
				try {
					// Java guarantees the UTF-8 charset, so the catch is there only for the
					// checked exception, and imageUrl stays empty only if decoding fails.
					imageUrl = stringByAddingPercentEscapesUsingEncoding(mArrlNewsItems.get(position).NewsImageUrl, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// AQuery loads the image with memory and file caching on and a target width of
				// 400, shows pbImage while loading, and uses the no_image drawable as its
				// fallback.
				mAq.id(ivNewsImage).progress(R.id.pbImage)
						.image(imageUrl, true, true, 400,
								R.drawable.no_image_horizental);
			}
			return view;
		}
	}

	/**
	 * Stored as the row's tag so that recycled rows reach their two text views without calling
	 * findViewById again.
	 */
	private class ArticlesViewHolder {
		public TextView tvTitle;
		public TextView tvSubTitle;
	}

	private class ArticlesListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<NewsPrivateItem> mNewsItems;

		public ArticlesListAdapter(Context context,
				ArrayList<NewsPrivateItem> newsItems) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mNewsItems = newsItems;
		}

		@Override
		public int getCount() {
			return mNewsItems.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ArticlesViewHolder articlesViewHolder;
			String sUrl = mNewsItems.get(position).NewsItemLink;
			// The holder is created only when the list provides no view to recycle; a recycled row
			// brings its holder in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_articles_row,
						null);
				articlesViewHolder = new ArticlesViewHolder();
				articlesViewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
				articlesViewHolder.tvSubTitle = (TextView) convertView
						.findViewById(R.id.tvSubTitle);
				convertView.setTag(articlesViewHolder);
			} else {
				articlesViewHolder = (ArticlesViewHolder) convertView.getTag();
			}
			articlesViewHolder.tvTitle
					.setText(mNewsItems.get(position).NewsContext);
			// The subtitle shows the raw item link, which may be an empty string.
			articlesViewHolder.tvSubTitle.setText(sUrl);
			
			// A click listener is attached only when the link is neither null, the text "null",
			// nor empty; otherwise a recycled row's old listener is cleared.
			if (mNewsItems.get(position).NewsItemLink != null && !mNewsItems.get(position).NewsItemLink.equals("null") && !mNewsItems.get(position).NewsItemLink.equals("")) {
				final String pdfLink = mNewsItems.get(position).NewsPdfUrl;
				final String itemLink = mNewsItems.get(position).NewsItemLink;
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(),
								WebViewActivity.class);
						// Uses the same routing rule as ViewFlowAdapter: a "pdf" match after index
						// 0 together with a NewsPdfUrl opens the rebuilt route, and anything else
						// opens the link unchanged.
						if (itemLink.toLowerCase().indexOf("pdf") > 0 && pdfLink != null){
							i.putExtra("url", RouteUtil.BuildRoute(pdfLink, itemLink));
						}
						else
							i.putExtra("url", itemLink);
						
						startActivity(i);
					}
				});
			} else {
				convertView.setOnClickListener(null);
			}
			
			return convertView;
		}
	}

	/**
	 * Lists newsletter entries, inflating a new row on each call. Unlike the other two adapters,
	 * it attaches the click listener without checking the link, so an empty link is passed to
	 * WebViewActivity as it is.
	 */
	private class NewsletterListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<NewsPrivateItem> mNewsItems;

		public NewsletterListAdapter(Context context,
				ArrayList<NewsPrivateItem> newsItems) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mNewsItems = newsItems;
		}

		@Override
		public int getCount() {
			return mNewsItems.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			String sUrl = mNewsItems.get(position).NewsItemLink;
			View view = mInflater.inflate(R.layout.news_newsletter_row, null);
			TextView tvNewsLetter = (TextView) view
					.findViewById(R.id.tvNewsLetter);
			tvNewsLetter.setText(mNewsItems.get(position).NewsContext);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), WebViewActivity.class);
					i.putExtra("url", sUrl);
					startActivity(i);
				}
			});
			return view;
		}
	}

	/**
	 * Loads the items for one news id. onPreExecute and onPostExecute run on the main thread
	 * around the network call and parse in doInBackground. onPostExecute binds adapters only when
	 * the parse succeeded.
	 */
	private class GetNewsSettings extends AsyncTask<Void, Void, Boolean> {

		private ProgressDialog dialog;
		private int mNewsId;

		public GetNewsSettings(int newsId) {
			mNewsId = newsId;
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
			// The id is appended to the base address, so id 12 requests WEBSERVICE_NEWS followed
			// by "12". A null response counts as failure.
			String jsonResult = WebServicesCalls
					.getSettings(Consts.WEBSERVICE_NEWS
							+ String.valueOf(mNewsId));
			boolean isParseSucceed = false;
			if (jsonResult != null) {
				isParseSucceed = parseJsonResult(jsonResult);
				if (isParseSucceed) {
					return true;
				}
				return false;
			}
			return false;
		}

		/**
		 * Expects a top-level object with a "NewsItems" array whose elements each carry Id,
		 * NewsContext, NewsImageUrl, NewsItemLink and NewsPdfUrl. A missing key or a wrong type
		 * throws JSONException, which abandons the loop and returns false. By then mArrlNewsItems
		 * already holds a partial list.
		 */
		private boolean parseJsonResult(String jsonResult) {
			JSONObject jsonObjectNewsItem;
			NewsPrivateItem newsPrivateItem;
			JSONArray jsonArrNewsItems;
			try {
				JSONObject jsonResultObject = new JSONObject(jsonResult);
				jsonArrNewsItems = jsonResultObject.getJSONArray("NewsItems");
				mArrlNewsItems = new ArrayList<NewsPrivateItem>();
				int arrNewsItemsLength = jsonArrNewsItems.length();
				for (int i = 0; i < arrNewsItemsLength; i++) {
					newsPrivateItem = new NewsPrivateItem();
					jsonObjectNewsItem = jsonArrNewsItems.getJSONObject(i);
					newsPrivateItem.Id = jsonObjectNewsItem.getInt("Id");
					newsPrivateItem.NewsContext = jsonObjectNewsItem
							.getString("NewsContext");
					// getString returns the text "null" for a JSON null, so that text is what gets
					// replaced with an empty string here.
					if (newsPrivateItem.NewsContext == null
							|| newsPrivateItem.NewsContext.equals("null")) {
						newsPrivateItem.NewsContext = "";
					}
					String url = jsonObjectNewsItem.getString("NewsImageUrl");
					// Relative image paths get the service's base address prepended. Because the
					// check is a prefix test on "http", https URLs are kept as they are. For
					// example, "/img/a.jpg" becomes the base address followed by "/img/a.jpg".
					if(!url.startsWith("http"))
						url = "http://ws.news-service.example" + url;
					
					newsPrivateItem.NewsImageUrl = url;
					newsPrivateItem.NewsItemLink = jsonObjectNewsItem
							.getString("NewsItemLink");
					Log.v("pic", url);
					if (newsPrivateItem.NewsItemLink == null
							|| newsPrivateItem.NewsItemLink.equals("null")) {
						newsPrivateItem.NewsItemLink = "";
					}

					// Only a non-empty value is stored; otherwise the field keeps whatever
					// NewsPrivateItem starts with. A JSON null arrives as the non-empty text
					// "null" and is stored.
					if (!jsonObjectNewsItem.getString("NewsPdfUrl").isEmpty())
						newsPrivateItem.NewsPdfUrl = jsonObjectNewsItem
								.getString("NewsPdfUrl");

					mArrlNewsItems.add(newsPrivateItem);
				}
				// An empty array still succeeds, leaving an empty list, so the adapters show no
				// rows.
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;

		}		

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A fragment that left its activity has no views or dialog left to update.
			if (!isAdded())
				return;

			// Each branch uses only the views that the matching branch of onCreateView looked up,
			// so NEWS_TYPE must be unchanged since the view was created.
			if (result) {
				if (ApplicationProperties.NEWS_TYPE
						.equals(getString(R.string.from_newspapper))) {
					mViewFlow.setAdapter(
							new ViewFlowAdapter(getActivity(), mArrlNewsItems),
							0);
					mViewFlow.setFlowIndicator(mIndicator);
				} else if (ApplicationProperties.NEWS_TYPE
						.equals(getString(R.string.newsletter)) || ApplicationProperties.NEWS_TYPE
								.equals(getString(R.string.newsletter2))) {
					mLvNewsletter.setAdapter(new NewsletterListAdapter(
							getActivity(), mArrlNewsItems));

				} else if (ApplicationProperties.NEWS_TYPE
						.equals(getString(R.string.news_and_updates))) {
					mViewFlow.setAdapter(
							new ViewFlowAdapter(getActivity(), mArrlNewsItems),
							0);
					mViewFlow.setFlowIndicator(mIndicator);
				} else if (ApplicationProperties.NEWS_TYPE
						.equals(getString(R.string.articles))) {
					mLvArticles.setAdapter(new ArticlesListAdapter(
							getActivity(), mArrlNewsItems));
				} else {
					mLvArticles.setAdapter(new ArticlesListAdapter(
							getActivity(), mArrlNewsItems));
				}
			}

			// On a failed load no adapter is set, but the progress dialog is still closed here.
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}
}
