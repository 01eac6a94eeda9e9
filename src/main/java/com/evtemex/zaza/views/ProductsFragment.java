/*
 * Shows the products of category ApplicationProperties.PRODUCTS_CAT_ID. The list comes from the
 * shared cache map keyed by that id, or from a background task that downloads JSON, parses it into
 * GlobalItem objects, fills the cache and then builds the views. Fewer than four products go into
 * a paged ViewFlow that shows each product in full; four or more go into a grid of small cells.
 * Tapping a grid cell hides the grid and fills a detail panel, which the close button or
 * onBackPressed hides again. Both adapters share the price formatter and the URL escaper, and the
 * task also updates the sub-menu flags in SubMenuProperties and tells MainActivity to refresh its
 * sub-menu.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evtemex.zaza.R;
import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.consts.SubMenuProperties;
import com.evtemex.zaza.data.GlobalItem;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class ProductsFragment extends Fragment {

	private ImageButton mIbCloseBigItem;
	private ScrollView mSvForClose;
	private LinearLayout mLlForClose, mLlProductForClicking;
	private ImageView mIvProductForClicking;
	private FrameLayout mFlProducts, mFlForOpen;
	private TextView mTvTitleBigItem, mTvPriceBigItem,
			mTvDescriptionBigItem;
	private ImageView mIvForOpen;
	private GridView mGvProducts;
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mIndicator;

	/**
	 * Starts empty and is then replaced, either by the cached list in onCreateView or by a fresh
	 * list in parseJsonResult; both places that pick the layout read it.
	 */
	private ArrayList<GlobalItem> productsItem = new ArrayList<GlobalItem>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.products, container, false);
		// An empty click listener makes the root view clickable, so taps on blank areas are
		// consumed here instead of reaching whatever lies behind the fragment.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mGvProducts = (GridView) v.findViewById(R.id.gvProducts);
		mFlProducts = (FrameLayout) v.findViewById(R.id.flProducts);
		mViewFlow = (ViewFlow) v.findViewById(R.id.viewflow);
		mIndicator = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);
		mLlProductForClicking = (LinearLayout) v.findViewById(R.id.llProductForClicking);
		mIvProductForClicking = (ImageView) v.findViewById(R.id.ivProductForClicking);
		mIbCloseBigItem = (ImageButton) v.findViewById(R.id.ibCloseBigItem);
		// Undoes what a grid cell tap does: the detail panel goes away and the grid comes back.
		mIbCloseBigItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLlProductForClicking.setVisibility(View.GONE);
				mGvProducts.setVisibility(View.VISIBLE);
			}
		});
		mTvTitleBigItem = (TextView) v.findViewById(R.id.tvTitleBigItem);
		mTvTitleBigItem.setTextColor(Color.parseColor(ApplicationProperties.PageTitleFontColor));
		mTvPriceBigItem = (TextView) v.findViewById(R.id.tvPriceBigItem);
		mTvPriceBigItem.setTextColor(Color.parseColor(ApplicationProperties.PageTitleFontColor));
		mTvDescriptionBigItem = (TextView) v.findViewById(R.id.tvDescriptionBigItem);
		mTvDescriptionBigItem.setMovementMethod(LinkMovementMethod.getInstance());
		// On a cache hit the adapter is built at once; on a miss the task is started and the views
		// are built in onPostExecute. Assigning the detail-panel views after execute() still
		// works, because onPostExecute runs on the main thread only after onCreateView has
		// returned.
		if (ApplicationProperties.treeMapAvliableProducts.containsKey(ApplicationProperties.PRODUCTS_CAT_ID)) {
			productsItem  = ApplicationProperties.treeMapAvliableProducts.get(ApplicationProperties.PRODUCTS_CAT_ID);
			// The threshold is four: a category with 3 products is paged one per screen, while one
			// with 4 products is shown as a grid.
			if (productsItem.size() < 4)
			{
				mGvProducts.setVisibility(View.GONE);
				mFlProducts.setVisibility(View.VISIBLE);
				mViewFlow.setAdapter(new ViewFlowAdapter(getActivity(), productsItem),0);
				mViewFlow.setFlowIndicator(mIndicator);
			}
			else
			{
				mFlProducts.setVisibility(View.GONE);
				mGvProducts.setVisibility(View.VISIBLE);
				mGvProducts.setAdapter(new GridViewAdapter(getActivity(), productsItem));
			}
		}
		else
		{
			new GetProductsSettings(ApplicationProperties.PRODUCTS_CAT_ID).execute();
		}
		mLlForClose = (LinearLayout) v.findViewById(R.id.llForClose);
		mSvForClose = (ScrollView) v.findViewById(R.id.svForClose);
		mFlForOpen = (FrameLayout) v.findViewById(R.id.flForOpen);
		mIvForOpen = (ImageView) v.findViewById(R.id.ivProductForOpen);
		return v;
	}
	
	/**
	 * Each page shows one complete product: name, price, HTML description and image. Views are
	 * looked up on every call, and every visibility is set both ways so a recycled page never
	 * keeps the state of an earlier product.
	 */
	private class ViewFlowAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;
		private ArrayList<GlobalItem> mProductsItems;
		private AQuery mAq;
		
		public ViewFlowAdapter(Context context, ArrayList<GlobalItem> productsItems)
		{
			mInflater =  (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			mProductsItems = productsItems;
			mAq = new AQuery (getActivity());
		}
		
		@Override
		public int getCount() {
			return mProductsItems.size();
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
			if(convertView == null)
			{
				convertView = mInflater.inflate(R.layout.products_item, null);
			}
			TextView tvProductName = (TextView) convertView.findViewById(R.id.tvProductTitle);
			tvProductName.setTextColor(Color.parseColor(ApplicationProperties.PageTitleFontColor));
			tvProductName.setText(mProductsItems.get(position).Name);
			TextView tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
			tvProductPrice.setTextColor(Color.parseColor(ApplicationProperties.PageTitleFontColor));
			// An empty result means no usable number; it feeds the all-empty test further down.
			String price = changeShachDirection(mProductsItems.get(position).Price);
			String name = mProductsItems.get(position).Name;
			String description = mProductsItems.get(position).Description;
			tvProductPrice.setText(price);
			TextView tvProductDescription = (TextView) convertView.findViewById(R.id.tvProductDes);
			String des = mProductsItems.get(position).Description;
			if (isHtml(des))
			{
				
			}
			TextView CurrProductTeor = (TextView) convertView.findViewById(R.id.tvProductTitleDes);
			// The description label is hidden when there is no description; the parser stores a
			// JSON null as "", so it lands here too.
			if (mProductsItems.get(position).Description.equals("")) {
				CurrProductTeor.setVisibility(View.GONE);
			} else {
				CurrProductTeor.setVisibility(View.VISIBLE);
			}
			
			// Html.fromHtml renders tags such as bold and line breaks, and LinkMovementMethod
			// makes any links in the text tappable.
			tvProductDescription.setText(Html.fromHtml(des));
			tvProductDescription.setMovementMethod(LinkMovementMethod.getInstance());
			ImageView ivProductImage = (ImageView) convertView.findViewById(R.id.ivProductImage);
			String imageUrl;
			// If escaping fails, an empty URL is passed to AQuery instead.
			try {
				imageUrl = stringByAddingPercentEscapesUsingEncoding(mProductsItems.get(position).ImageUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				imageUrl = "";
			}
			mAq.id(ivProductImage).image(imageUrl);
			LinearLayout llTopRightLayout = (LinearLayout) convertView.findViewById(R.id.llTopRightLayout);
			ScrollView svBottomSv = (ScrollView) convertView.findViewById(R.id.svBottomSv);
			// When a product has no name, price or description, both text areas are hidden so the
			// page shows only the image.
			if (price.equals("") && name.equals("") && description.equals(""))
			{
				llTopRightLayout.setVisibility(View.GONE);
				svBottomSv.setVisibility(View.GONE);
			}
			else
			{
				llTopRightLayout.setVisibility(View.VISIBLE);
				svBottomSv.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
	
	/**
	 * Holds the looked-up views of one grid cell in the view's tag, so recycled cells skip
	 * findViewById.
	 */
	private class ProductViewHolder
	{
		ImageView ivProductImage;
		TextView tvProductName, tvProductPrice;
		LinearLayout llBottomLayout;
	}
	
	/**
	 * Builds the small grid cells and wires each cell to open the shared detail panel.
	 */
	private class GridViewAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		private ArrayList<GlobalItem> mArrProducts;
		private AQuery mAq;
		
		public GridViewAdapter(Context context, ArrayList<GlobalItem> arrProducts) {
			mInflater =  (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			mArrProducts = arrProducts;
			mAq = new AQuery (getActivity());
		}

		@Override
		public int getCount() {
			return mArrProducts.size();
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
			ProductViewHolder productViewHolder;
			// The lookups and the price colour are done only when a cell is first inflated,
			// because the colour is the same for every cell.
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.products_item_small, parent, false);
				productViewHolder = new ProductViewHolder();
				productViewHolder.ivProductImage = (ImageView) convertView.findViewById(R.id.ivProductImage);
				productViewHolder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
				productViewHolder.tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
				productViewHolder.tvProductPrice.setTextColor(Color.parseColor(ApplicationProperties.PageTitleFontColor));
				productViewHolder.llBottomLayout = (LinearLayout) convertView.findViewById(R.id.llBottomLayout);
				convertView.setTag(productViewHolder);
			} else {
				productViewHolder = (ProductViewHolder) convertView.getTag();
			}
			String imageUrl;
			try {
				imageUrl = stringByAddingPercentEscapesUsingEncoding(mArrProducts.get(position).ImageUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				imageUrl = "";
			}
			// The AQuery call shows pbImage while loading, uses both the memory and the file
			// cache, scales to a target width of 200 and falls back to no_image.
			mAq.id(productViewHolder.ivProductImage).progress(R.id.pbImage).image(imageUrl, true, true, 200, R.drawable.no_image);
			productViewHolder.tvProductName.setText(mArrProducts.get(position).Name);
			String price = changeShachDirection(mArrProducts.get(position).Price);
			productViewHolder.tvProductPrice.setText(price);
			// The bottom bar is hidden for a missing name, whether it is a real null, the literal
			// "null" or empty.
			if (mArrProducts.get(position).Name == null || mArrProducts.get(position).Name.equals("null") || mArrProducts.get(position).Name.equals("")) {
				productViewHolder.llBottomLayout.setVisibility(View.GONE);
			} else {
				productViewHolder.llBottomLayout.setVisibility(View.VISIBLE);
			}
			// A new listener is set on every bind and replaces the one a recycled view carried.
			// The position is read from the grid at click time, so it matches the product the cell
			// shows now.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mGvProducts.setVisibility(View.GONE);
					mLlProductForClicking.setVisibility(View.VISIBLE);
					int position = ((GridView) v.getParent()).getPositionForView(v);
					String imageUrl;
					try {
						imageUrl = stringByAddingPercentEscapesUsingEncoding(mArrProducts.get(position).ImageUrl, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						imageUrl = "";
					}
					mAq.id(mIvProductForClicking).image(imageUrl);
					mTvTitleBigItem.setText(mArrProducts.get(position).Name);
					String price = changeShachDirection(mArrProducts.get(position).Price);
					mTvPriceBigItem.setText(price);
					String htmlAfterParsing = mArrProducts.get(position).Description;
					mTvDescriptionBigItem.setText(Html.fromHtml(htmlAfterParsing));
					mTvDescriptionBigItem.setMovementMethod(LinkMovementMethod.getInstance());
					// The labels of the detail panel are found through mLlProductForClicking, and
					// each is hidden when its value is empty.
					TextView CurrProductTeor = (TextView) mLlProductForClicking.findViewById(R.id.textView1);
					if (mArrProducts.get(position).Description.equals("")) {
						CurrProductTeor.setVisibility(View.GONE);
					} else {
						CurrProductTeor.setVisibility(View.VISIBLE);
					}
					TextView CurrProductPrice = (TextView) mLlProductForClicking.findViewById(R.id.tvProductTitle);
					if (price.equals("")) {
						CurrProductPrice.setVisibility(View.GONE);
					} else {
						CurrProductPrice.setVisibility(View.VISIBLE);
					}
					// The text layout is shown by default. If name, price and description are all
					// empty, it switches to the image-only frame and loads the same escaped URL
					// into it.
					mFlForOpen.setVisibility(View.GONE);
					mLlForClose.setVisibility(View.VISIBLE);
					mSvForClose.setVisibility(View.VISIBLE);
					if (mArrProducts.get(position).Name.equals("") && price.equals("") && mArrProducts.get(position).Description.equals("")) {
						mLlForClose.setVisibility(View.GONE);
						mSvForClose.setVisibility(View.GONE);
						mFlForOpen.setVisibility(View.VISIBLE);
						mAq.id(mIvForOpen).image(imageUrl);
					}
				}
			});
			return convertView;
		}

	}
	
	/**
	 * Returns false after using the press to close an open detail panel, and true when there was
	 * nothing to close. isShown also requires every ancestor to be visible.
	 */
	public boolean onBackPressed()
	{
		boolean backPressed;
		if (this.mLlProductForClicking.isShown())
		{
			mGvProducts.setVisibility(View.VISIBLE);
			this.mLlProductForClicking.setVisibility(View.GONE);
			backPressed = false;
		}
		else
		{
			backPressed = true;
		}
		return backPressed;
	}
	
	/**
	 * Keeps only the first run of digits and puts the shach string in front of it. Example:
	 * "Price: 120.50" splits on non-digits into "120" and "50", and the scanner skips the leading
	 * delimiter, so the result is the shach string followed by "120", with the decimals dropped. A
	 * digit run too large for an int, such as "99999999999", fails hasNextInt and gives "".
	 */
	private String changeShachDirection(String price)
	{
		String str;
		// A real null, the literal text "null" and a price without a number give an empty price,
		// which callers use to hide the price views.
		if ((price != null) && (!price.equals("null")) && new Scanner(price).useDelimiter("[^0-9]+").hasNextInt()) {
			// A second Scanner is built because the one in the condition was used only for the
			// test.
			Scanner in = new Scanner(price).useDelimiter("[^0-9]+");
			int intPrice = in.nextInt();
			String strPrice  = String.valueOf(intPrice);
			str = this.getString(R.string.shach) + strPrice;
		}
		else
		{
			str = "";
		}
		return str;
	}
	
	/**
	 * Decodes first so input that is already escaped is not escaped twice: "a%20b" decodes to "a
	 * b" and comes back as "a%20b". A literal "+" becomes a space on decoding and so ends up as
	 * "%20". The text is then converted to bytes in the given encoding; bytes from 33 to 126 are
	 * kept unless they are in the excluded list, and every other byte becomes an uppercase %XX.
	 */
	private String stringByAddingPercentEscapesUsingEncoding(String str,
			String encoding) throws UnsupportedEncodingException {
		String decodedStr = URLDecoder.decode(str, "UTF-8");
		byte[] bytes = decodedStr.getBytes(encoding);
		StringBuilder buffer = new StringBuilder(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			// Java bytes are signed, so values above 127 arrive negative: -61 + 256 = 195, which
			// is written as "%C3".
			int unsignedByte = bytes[i] < 0 ? bytes[i] + 256 : bytes[i];
			if ((unsignedByte > 32) && (unsignedByte < 127)
					&& (unsignedByte != 34) && (unsignedByte != 37)
					&& (unsignedByte != 60) && (unsignedByte != 62)
					&& (unsignedByte != 32) && (unsignedByte != 91)
					&& (unsignedByte != 92) && (unsignedByte != 93)
					&& (unsignedByte != 94) && (unsignedByte != 96)
					&& (unsignedByte != 123) && (unsignedByte != 124)
					&& (unsignedByte != 125)) {
				buffer.append((char) unsignedByte);
			} else {
				buffer.append(String.format("%%%02X", unsignedByte));
			}
		}
		return buffer.toString();
	}

	/**
	 * Matches only these three exact lowercase tags, so "<BR>" or "<br/>" return false.
	 */
	private boolean isHtml(String stringToCheck)
	{
		boolean checking = false;
		if (stringToCheck.contains("<b>") || stringToCheck.contains("<br>") || stringToCheck.contains("<u>"))
		{
			checking = true;
		}
		else
		{
			checking = false;
		}
		return checking;
	}
	
	// Class that calls the 'products' WebService on background thread (including the JSON parsing)
	public class GetProductsSettings extends AsyncTask<Void, Void, Boolean> {

		/**
		 * A modal, non-cancelable spinner that is shown before the request and dismissed in
		 * onPostExecute.
		 */
		private ProgressDialog dialog;
		private int mProductId = 0;

		// C'tor
		public GetProductsSettings(int productId)
		{
			this.mProductId = productId;
		}

		// Actions to be taken before calling the WebService
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(ProductsFragment.this.getString(R.string.load));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		/*
		 * Calling the WebService and returning true if the JSON parsing was a
		 * success, and false if the parsing failed
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			// The request URL is the constant with the category id appended: id 7 gives the
			// constant followed by "7". A null response skips parsing and counts as failure.
			String jsonResult = WebServicesCalls
					.getSettings(Consts.WEBSERVICE_PRODUCTS_SETTINGS
							+ String.valueOf(this.mProductId));
			if (jsonResult != null)
				return parseJsonResult(jsonResult);

			else
				return false;
		}

		// An action to be taken after calling the WebService
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A fragment that left its activity has no views or dialog left to update.
			if (!isAdded())
				return;
			// Runs only while the title flag is still unset. Failure stores "no" and calls
			// updateSubMenu with true; success stores "yes", sets the products title and calls
			// updateSubMenu with false. Once the flag is set, later runs skip this block.
			if (SubMenuProperties.isTheTitleIsInTheTitlesListProduct == null)
			{

			if (result == false)
			{

			SubMenuProperties.isTheTitleIsInTheTitlesListProduct = "no";
			((MainActivity) ProductsFragment.this.getActivity()).updateSubMenu(MainActivity.FR_PRODUCTS, true);
			}
			else
			{
			SubMenuProperties.isTheTitleIsInTheTitlesListProduct = "yes";
			SubMenuProperties.setProductsTitleOrSubMenu(ProductsFragment.this.getActivity(), ProductsFragment.this.getString(R.string.mutzarim));
			((MainActivity) ProductsFragment.this.getActivity()).updateSubMenu(MainActivity.FR_PRODUCTS, false);
			}

			   }
			// If the WebService succeeded - show the products
			if (result) {
			// productsItem now holds the list that parseJsonResult just built.
			if (productsItem.size() < 4)
			{
				mGvProducts.setVisibility(View.GONE);
				mFlProducts.setVisibility(View.VISIBLE);
				mViewFlow.setAdapter(new ViewFlowAdapter(getActivity(), productsItem),0);
				mViewFlow.setFlowIndicator(mIndicator);
			}
			else
			{
				mFlProducts.setVisibility(View.GONE);
				mGvProducts.setVisibility(View.VISIBLE);
				mGvProducts.setAdapter(new GridViewAdapter(getActivity(), productsItem));
			}
			}
			else
			{
				// On the first failure with the children flag unset, that flag becomes "yes".
				// Later failures switch a set title flag to "third_option" and refresh the
				// sub-menu; because the flag already holds "third_option" afterwards, repeated
				// failures do not refresh it again.
				if (SubMenuProperties.isTheFirstSubMenuIsWithChildrenProducts == null)
				{
					SubMenuProperties.isTheFirstSubMenuIsWithChildrenProducts = "yes";
				}
				else if(SubMenuProperties.isTheTitleIsInTheTitlesListProduct != null)
				{
					if (!SubMenuProperties.isTheTitleIsInTheTitlesListProduct.equals("third_option"))
					{
						SubMenuProperties.isTheTitleIsInTheTitlesListProduct = "third_option";
						((MainActivity) ProductsFragment.this.getActivity()).updateSubMenu(MainActivity.FR_PRODUCTS, true);
					}
				}
			}
			
			// The dialog is dismissed on success and on failure alike.
			if (dialog.isShowing())
				dialog.dismiss();
		}
		
		/**
		 * Runs on the background thread and writes the page title and description fields,
		 * productsItem and the cache. A missing key throws JSONException and returns false;
		 * org.json returns a JSON null as the text "null", which is why Name and Description are
		 * checked for it. An empty Products array returns false and leaves the cache untouched.
		 */
		private boolean parseJsonResult(String jsonResult)
		{
			try {
				JSONObject jsonObject = new JSONObject(jsonResult);
				ApplicationProperties.ProductsPageTitle = jsonObject
						.getString("PageTitle");
				ApplicationProperties.ProductsTitleDescription = jsonObject
						.getString("TitleDescription");
				JSONArray jsonArrProductsItems = jsonObject
						.getJSONArray("Products");
				ArrayList<GlobalItem> arrlTemp = new ArrayList<GlobalItem>();
				// productsItem and arrlTemp receive the same item objects but are separate lists,
				// so the cached list is a different list from the fragment's own. Items parsed
				// before an exception stay in productsItem but are never cached.
				productsItem = new ArrayList<GlobalItem>();
				int arrProductsItemsLength = jsonArrProductsItems.length();
				if (arrProductsItemsLength == 0) {
					return false;
				} else {
					for (int i = 0; i < arrProductsItemsLength; i++) {
						GlobalItem productItem = new GlobalItem();
						JSONObject jsonObjectProductsItem = jsonArrProductsItems
								.getJSONObject(i);
						productItem.Id = jsonObjectProductsItem.getInt("Id");
						productItem.Name = jsonObjectProductsItem.getString("Name");
						if (productItem.Name == null || productItem.Name.equals("null")) {
							productItem.Name = "";
						}
						productItem.Description = jsonObjectProductsItem.getString("Description");
						if (productItem.Description == null || productItem.Description.equals("null")) {
							productItem.Description = "";
						}
						productItem.Price = jsonObjectProductsItem.getString("Price");
						String url = jsonObjectProductsItem.getString("ImageUrl");
						// Relative image paths are served from the images host
						if (!url.startsWith("http")) {
							url = "http://images.example" + url;
						}
						productItem.ImageUrl = url;
						productItem.VideoUrl = jsonObjectProductsItem.getString("VideoUrl");
						productItem.FileUrl = jsonObjectProductsItem.getString("FileUrl");
						productsItem.add(productItem);
						arrlTemp.add(productItem);
					}
					// Stored under PRODUCTS_CAT_ID, the same key onCreateView checks, so the next
					// time the fragment is created it skips the request.
					ApplicationProperties.treeMapAvliableProducts.put(ApplicationProperties.PRODUCTS_CAT_ID, arrlTemp);
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
	}	
}
