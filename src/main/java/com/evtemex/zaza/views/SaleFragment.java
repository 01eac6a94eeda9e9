/*
 * Shows the sales items of the category ApplicationProperties.SALES_CAT_ID, either as a swipeable
 * ViewFlow when there are fewer than four items or as a grid when there are four or more. Tapping
 * a grid cell opens a large detail panel in place of the grid. Items come from the shared
 * treeMapAvliableSales cache when it has them. Otherwise GetSalesSettings downloads and parses
 * them in the background, stores them in that cache and then fills the same views. Both adapters
 * percent-escape image URLs through stringByAddingPercentEscapesUsingEncoding and load the images
 * with AQuery, and onBackPressed tells a caller whether Back only closed the detail panel.
 */
package com.evtemex.zaza.views;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.consts.SubMenuProperties;
import com.evtemex.zaza.data.SalesItem;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class SaleFragment extends Fragment {

    /**
     * Views are looked up once in onCreateView; the adapters and the task's onPostExecute switch
     * visibility between the grid, the under-four frame and the detail panel.
     */
    private TextView mTvTitleBigItem, mTvDiscountBigItem, mTvDiscountTitleBigItem, mTvDescriptionBigItem;
    private ImageView mIvImageBigItem;
    private ImageButton mIbCloseBigItem;
    private LinearLayout mLlLayoutBigItem;
    private GridView mGvSales;
    private FrameLayout mFlUnderFour;
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mIndicator;

	/**
	 * Replaced by the cached list when one exists; the network path does not fill it and passes
	 * the task's own list to the adapters.
	 */
	private ArrayList<SalesItem> salesItem = new ArrayList<SalesItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sale, container, false);
		
		//Consume clicks so they don't reach the views behind this fragment
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
		
		mGvSales = (GridView) v.findViewById(R.id.gvSales);
        mFlUnderFour = (FrameLayout) v. findViewById(R.id.flUnderFour);
        mViewFlow = (ViewFlow) v.findViewById(R.id.viewflow);
        mIndicator = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);
        mLlLayoutBigItem = (LinearLayout) v.findViewById(R.id.llSaleForClicking);
        mIvImageBigItem = (ImageView) v.findViewById(R.id.ivSaleImage);
        mIbCloseBigItem = (ImageButton) v.findViewById(R.id.ibClose);
        mIbCloseBigItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mLlLayoutBigItem.setVisibility(View.GONE);
                mGvSales.setVisibility(View.VISIBLE);
            }
        });
        mTvTitleBigItem = (TextView) v.findViewById(R.id.tvSaleTitle);
        mTvDiscountBigItem = (TextView) v.findViewById(R.id.tvSaleDiscount);
        mTvDiscountTitleBigItem = (TextView) v.findViewById(R.id.tvSaleDiscountTitle);
        mTvDescriptionBigItem = (TextView) v.findViewById(R.id.tvSaleDiscription);
		
		// Cache hit: an earlier GetSalesSettings parse already stored this list, so no request or
		// progress dialog is needed.
		if(ApplicationProperties.treeMapAvliableSales.containsKey(ApplicationProperties.SALES_CAT_ID)) {
			salesItem =ApplicationProperties.treeMapAvliableSales.get(ApplicationProperties.SALES_CAT_ID);
			
			// The threshold is four: 3 items page through the ViewFlow, while 4 or more go into
			// the grid. onPostExecute repeats the same rule for downloaded lists.
			if(salesItem.size() < 4) {
                mGvSales.setVisibility(View.GONE);
                mFlUnderFour.setVisibility(View.VISIBLE);
                //Set items
                mViewFlow.setAdapter(new ViewFlowAdapter(getActivity(), salesItem), 0);
                //Set indicator
                mViewFlow.setFlowIndicator(mIndicator);
            } else {
                mFlUnderFour.setVisibility(View.GONE);
                mGvSales.setVisibility(View.VISIBLE);
                mGvSales.setAdapter(new GridViewAdapter(getActivity(), salesItem));
            }

		} else {
			// Cache miss: neither adapter is set until the task finishes and fills the views.
			new GetSalesSettings(ApplicationProperties.SALES_CAT_ID).execute();
		}
		
		return v;
	}
    /**
     * Handle the "Back" button. When the large sale item view is shown, it is hidden
     * and the grid view is shown again.
     * @return <code>false</code> if the large sale item view was shown and has been hidden,
     * 		<code>true</code> otherwise.
     */
    public boolean onBackPressed()    {
        boolean shouldGoBack = true;
        // isShown is true only when the panel and all its ancestors are visible, so a panel under
        // a hidden or detached parent lets Back proceed.
        if (mLlLayoutBigItem.isShown()) {
            mGvSales.setVisibility(View.VISIBLE);
            mLlLayoutBigItem.setVisibility(View.GONE);
            shouldGoBack = false;
        } 
        return shouldGoBack;
    }
	/**
	 * Holds one grid cell's subviews in the cell's tag, so a recycled cell skips the findViewById
	 * lookups.
	 */
	private class SaleViewHolder {
		TextView tvSaleType,tvSaleName;
		ImageView ivSaleImage;
	}

	/**
	 * Backs the grid used for four or more items; it keeps the list it is given by reference
	 * rather than copying it.
	 */
	private class GridViewAdapter extends BaseAdapter {
		
		private ArrayList<SalesItem> mArrSales;
		private LayoutInflater mInflater;
		private AQuery mAq;

		public GridViewAdapter(Context context,ArrayList<SalesItem> arrSales) {
		    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    mArrSales = arrSales;
		    mAq = new AQuery(getActivity());
		}

		@Override
		public int getCount() {
			return mArrSales.size();
		}

		/**
		 * getItem and getItemId return placeholders; the click handler finds its item from the
		 * view's position in the grid instead.
		 */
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
			SaleViewHolder saleViewholder;
			
			// On first use of a cell the layout is inflated and its subviews are cached; a
			// recycled view reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sale_item_small, parent, false);
				saleViewholder = new SaleViewHolder();
				saleViewholder.tvSaleType= (TextView) convertView.findViewById(R.id.tvSaleType);
				saleViewholder.ivSaleImage = (ImageView) convertView.findViewById(R.id.ivSaleImage);
				saleViewholder.tvSaleName = (TextView) convertView.findViewById(R.id.tvSaleName);
				
				convertView.setTag(saleViewholder);
			} else {
				saleViewholder = (SaleViewHolder) convertView.getTag();
			}
			
			String imageUrl = "";
			try {
				imageUrl = stringByAddingPercentEscapesUsingEncoding(mArrSales.get(position).ImageUrl,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// Shows pbImage while loading, caches the image in memory and on file, downsamples it
			// to a 200 px width and falls back to no_image.
			mAq.id(saleViewholder.ivSaleImage)
				.progress(R.id.pbImage)
				.image(imageUrl, true, true, 200, R.drawable.no_image);
			
			// Discount and DiscountTitle are joined with a single space on the small cell.
			saleViewholder.tvSaleType.setText(mArrSales.get(position).Discount+" "+mArrSales.get(position).DiscountTitle);
			saleViewholder.tvSaleName.setText(mArrSales.get(position).Name);
			
			convertView.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	
			    	// The grid and the detail panel swap here; the close button and onBackPressed
			    	// swap them back.
			    	mGvSales.setVisibility(View.GONE);
			    	mLlLayoutBigItem.setVisibility(View.VISIBLE);

                    // The row is read from the grid at click time instead of being captured, so a
                    // recycled cell opens the item it currently shows.
                    GridView parent = (GridView) v.getParent();
					int position = parent.getPositionForView(v);

			    	String imageUrl = "";
					try {
						imageUrl = stringByAddingPercentEscapesUsingEncoding(mArrSales.get(position).ImageUrl,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					mAq.id(mIvImageBigItem).image(imageUrl);
					
			    	mTvTitleBigItem.setText(mArrSales.get(position).Name);
			    	mTvDiscountBigItem.setText(mArrSales.get(position).Discount);
			    	mTvDiscountTitleBigItem.setText(mArrSales.get(position).DiscountTitle);
			    	
			    	// Unlike the ViewFlow page, the description keeps its HTML spans, and
			    	// LinkMovementMethod makes its links tappable.
			    	mTvDescriptionBigItem.setText(Html.fromHtml(mArrSales.get(position).Description));
			    	mTvDescriptionBigItem.setMovementMethod(LinkMovementMethod.getInstance());
			    }
			});

			return convertView;
		}

	}
	
	/**
	 * Backs the ViewFlow pager used for fewer than four items; each page is a full sale_item
	 * layout with title, discount, description and image.
	 */
	private class ViewFlowAdapter extends BaseAdapter {

        private ArrayList<SalesItem> mSalesItems;
		private LayoutInflater mInflater;
        private AQuery mAq;

        public ViewFlowAdapter(Context context, ArrayList<SalesItem> SalesItems) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mSalesItems = SalesItems;
            mAq = new AQuery(getActivity());
		}

		@Override
		public int getCount() {
			return mSalesItems.size();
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
			// There is no holder here, so every bind repeats the findViewById lookups below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sale_item, null);
			}

			TextView tvSaleTitle =  ((TextView) convertView.findViewById(R.id.tvSaleTitle));
			tvSaleTitle.setText(mSalesItems.get(position).Name);
			
			TextView tvSaleDiscount =  ((TextView) convertView.findViewById(R.id.tvSaleDiscount));
			tvSaleDiscount.setText(mSalesItems.get(position).Discount);
			
			TextView tvSaleDiscountTitle =  ((TextView) convertView.findViewById(R.id.tvSaleDiscountTitle));
			tvSaleDiscountTitle.setText(mSalesItems.get(position).DiscountTitle);
			
			TextView tvSaleDiscountDescription =  ((TextView) convertView.findViewById(R.id.tvSaleDiscription));
			String fromHtml = mSalesItems.get(position).Description;
			// toString drops the HTML spans, so this page shows plain text and its links cannot be
			// clicked.
			tvSaleDiscountDescription.setText(Html.fromHtml(fromHtml).toString());
			
			ImageView ivSaleImage =  ((ImageView) convertView.findViewById(R.id.ivSaleImage));
			
			String imageUrl = "";
			try {
				imageUrl = stringByAddingPercentEscapesUsingEncoding(mSalesItems.get(position).ImageUrl,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

            mAq.id(ivSaleImage).image(imageUrl);

            ImageButton ibClose = (ImageButton) convertView.findViewById(R.id.ibClose);
            // In this fragment the pager only receives lists of fewer than four items, so the
            // close button is hidden on every page it shows.
            if(mSalesItems.size() < 4) {
                //Hide the "Close" button
                ibClose.setVisibility(View.INVISIBLE);
            }
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With fewer than four items, a close finishes the whole activity; otherwise
                    // it hides the pager and returns to the grid.
                    if(mSalesItems.size() < 4) {
                        getActivity().finish();
                    } else {
                        mGvSales.setVisibility(View.VISIBLE);
                        mFlUnderFour.setVisibility(View.GONE);
                    }
                }
            });

			return convertView;
		}
	}
	
	/**
	 * Downloads the sales list for one id off the main thread. onPreExecute, doInBackground and
	 * onPostExecute run in that order, and the background parse sets mArlSalesItem and shach
	 * before onPostExecute reads them.
	 */
	private class GetSalesSettings extends AsyncTask<Void, Void, Boolean> {
		
		private int mSalesId;
		private ProgressDialog dialog;
		
		private ArrayList<SalesItem> mArlSalesItem;
		private String shach;
		
		public GetSalesSettings(int salesId) {
			this.mSalesId = salesId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(getString(R.string.load));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			// Read while the fragment is attached; it may be detached by the time the parse runs.
			shach = getString(R.string.shach);
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// The request URL is the sales settings endpoint constant followed by the id; a null
			// response counts as failure and is not parsed.
			String jsonResult = WebServicesCalls.getSettings(Consts.WEBSERVICE_SALES_SETTINGS + String.valueOf(mSalesId));
			if(jsonResult != null) return parseJsonResult(jsonResult);
			else return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A fragment that left its activity has no views or dialog left to update.
			if (!isAdded())
				return;
			
			// The flag is set only while it is still null, so the first load that reaches this
			// point decides it: "no" on failure, or "yes" plus setSalesTitlesOrSubMenu on success.
			// Later loads leave the flag and the sub-menu as they are.
			if (SubMenuProperties.isTheTitleIsInTheTitlesListSale == null) {
				if (!result) {
					SubMenuProperties.isTheTitleIsInTheTitlesListSale = "no";
					((MainActivity)getActivity()).updateSubMenu(MainActivity.FR_SALES, true);
				}
				else {
					SubMenuProperties.isTheTitleIsInTheTitlesListSale = "yes";
					SubMenuProperties.setSalesTitlesOrSubMenu(getActivity(), getString(R.string.mivtzaim));
					((MainActivity)getActivity()).updateSubMenu(MainActivity.FR_SALES, false);
				}
			}

            if(result) {
                // mArlSalesItem is non-null here, because a true result comes only from a parse
                // that built the list.
                if(mArlSalesItem.size() < 4) {
                    mGvSales.setVisibility(View.GONE);
                    mFlUnderFour.setVisibility(View.VISIBLE);
                    //Set items
                    mViewFlow.setAdapter(new ViewFlowAdapter(getActivity(), mArlSalesItem), 0);
                    //Set indicator
                    mViewFlow.setFlowIndicator(mIndicator);
                } else {
                    mFlUnderFour.setVisibility(View.GONE);
                    mGvSales.setVisibility(View.VISIBLE);
                    mGvSales.setAdapter(new GridViewAdapter(getActivity(), mArlSalesItem));
                }
            }

			// The dialog is dismissed last, after the views have been filled.
			if (dialog.isShowing()) dialog.dismiss();
		}
		
		/**
		 * Builds mArlSalesItem from the "SaleItems" array. A missing key or wrong type throws
		 * JSONException, which drops the whole list, leaves the cache untouched and returns false.
		 */
		private boolean parseJsonResult(String jsonResult) {
			try {
				JSONObject jsonObj = new JSONObject(jsonResult);
				JSONArray jsonArrSalesItems = jsonObj.getJSONArray("SaleItems");
				mArlSalesItem = new ArrayList<SalesItem>();
				SalesItem salesItem;
				JSONObject jsonObjectSalesItem;
				int arrSalesItemsLength = jsonArrSalesItems.length();
				
				for (int i = 0; i < arrSalesItemsLength; i++) {
					salesItem = new SalesItem();
					
					jsonObjectSalesItem = jsonArrSalesItems.getJSONObject(i);
					
					salesItem.Id = jsonObjectSalesItem.getInt("Id");
					
					salesItem.Name = jsonObjectSalesItem.getString("Name");
					// org.json's getString turns a JSON null into the text "null", so that text is
					// mapped to "" here and for the other string fields.
					if(salesItem.Name == null || salesItem.Name.equals("null")) salesItem.Name = "";
					
					salesItem.Discount = jsonObjectSalesItem.getString("Discount");
					if(salesItem.Discount == null || salesItem.Discount.equals("null")) salesItem.Discount = "";
					
					// Normalises a discount that carries the shach string, written X here: "50 X"
					// loses X and its spaces to become "50", then becomes "X50".
					if(salesItem.Discount.contains(shach)) {
						salesItem.Discount = salesItem.Discount.replace(shach, "");
						salesItem.Discount = salesItem.Discount.replace(" ", "");
						salesItem.Discount = shach + salesItem.Discount;
					}
					
					// Bare amounts get the prefix too, so "30" becomes "X30", while "20%" and ""
					// stay unchanged.
					if(!salesItem.Discount.contains("%") && !salesItem.Discount.equals("") && !salesItem.Discount.contains(shach)) {
						salesItem.Discount = shach+ salesItem.Discount;
					}
					
					salesItem.Description = jsonObjectSalesItem.getString("Description");
					if(salesItem.Description == null || salesItem.Description.equals("null")) salesItem.Description = "";
					
					salesItem.DiscountName = jsonObjectSalesItem.getString("DiscountName");
					if(salesItem.DiscountName == null || salesItem.DiscountName.equals("null")) salesItem.DiscountName = "";
					
					salesItem.DiscountTitle = jsonObjectSalesItem.getString("DiscountTitle");
					if(salesItem.DiscountTitle == null || salesItem.DiscountTitle.equals("null")) salesItem.DiscountTitle = "";
					
					salesItem.DiscountType = jsonObjectSalesItem.getInt("DiscountType");
					
					String url = jsonObjectSalesItem.getString("ImageUrl");
					// Relative image paths get a fixed host prepended; values starting with
					// "http", including https ones, are kept as given.
					if (!url.startsWith("http")) {
						url = "http://images.example"+url;
					}
					salesItem.ImageUrl = url;
					mArlSalesItem.add(salesItem);
				}
				// The list is stored under SALES_CAT_ID, the key onCreateView checks, so later
				// views of this fragment skip the request.
				ApplicationProperties.treeMapAvliableSales.put(ApplicationProperties.SALES_CAT_ID, mArlSalesItem);
				
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return false;
		}
	}
	
	/**
	 * Percent-encodes a URL for the image loader. It first decodes any existing escapes as UTF-8,
	 * and '+' becomes a space, so those escapes are not encoded twice. It then encodes the text in
	 * the given charset and copies or escapes each byte.
	 */
	private String stringByAddingPercentEscapesUsingEncoding(String inputStr, String encoding) throws UnsupportedEncodingException {
	    String s = URLDecoder.decode(inputStr, "UTF-8");
	    byte[] bytes = s.getBytes(encoding);
	    StringBuilder sb = new StringBuilder(bytes.length);
	    int cp;

	    for (int i = 0; i < bytes.length; i++) {
		// Java bytes are signed, so adding 256 maps 0x80 to 0xFF onto 128 to 255; non-ASCII bytes
		// then fail the range test and are escaped.
		if (bytes[i] < 0) cp = bytes[i] + 256; 
		else cp = bytes[i];

		// Printable ASCII is kept except for the listed characters, so '/', ':', '?' and '#'
		// survive. For example, a space becomes "%20", "é" (UTF-8 C3 A9) becomes "%C3%A9", and an
		// input "%41" decodes to "A" and stays "A".
		if (cp > 32 && cp < 127 && // Chars from 33 to 126, except:
		cp != 34 && // "
		cp != 37 && // %
		cp != 60 && // <
		cp != 62 && // >
		cp != 32 && // SPACE
		cp != 91 && // [
		cp != 92 && // \
		cp != 93 && // ]
		cp != 94 && // ^
		cp != 96 && // `
		cp != 123 && // {
		cp != 124 && // |
		cp != 125) // }
		sb.append((char) cp);
		else sb.append(String.format("%%%02X", cp));
	    }
	    return sb.toString();
	}
}
