package com.evtemex.zaza.consts;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.evtemex.zaza.data.AboutItem;
import com.evtemex.zaza.data.AreasItem;
import com.evtemex.zaza.data.Category;
import com.evtemex.zaza.data.FaqItem;
import com.evtemex.zaza.data.GlobalItem;
import com.evtemex.zaza.data.PositionItem;
import com.evtemex.zaza.data.PriceListItems;
import com.evtemex.zaza.data.SalesItem;
import com.evtemex.zaza.data.ServiceItem;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The app's shared state: the settings that TeleClal loads, the section chosen in each sub menu and
 * the content already fetched. A list left null has not been loaded yet; the per-id caches hold
 * the content of each category id fetched so far.
 */
public class ApplicationProperties {

	// settings
	public static String BackGroundColor;
	public static String PageTitleFontColor;
	public static String TitleDescriptionFontColor;
	public static String TextTitleFontColor;
	public static String ContentFontColor;
	public static String Logo_Color;
	public static String Logo_BorderColor;
	public static int Logo_BorderWidth;
	public static String Logo_ImageUrl;
	public static Bitmap logoBitmap;

	public static Typeface tfArial;
	public static Typeface tfArialBd;
	public static Typeface tfTahoma;

	public static ArrayList<Category> CategoriesList;
	/** A category's controller name → its id. */
	public static TreeMap<String, Integer> TrmCategoryAndId;

	public static int CURRENT_FARGMENT;

	// the category shown in each section and the sub menu title chosen for it
	public static int SERVICES_CAT_ID;
	public static String SERVICES_TYPE;
	public static int PRODUCTS_CAT_ID;
	public static String PRODUCTS_TYPE;
	public static int GALLERY_CAT_ID;
	public static String GALLERY_TYPE;
	public static int SALES_CAT_ID;
	public static String SALES_TYPE;
	public static int PRICELIST_CAT_ID;
	public static String PRICELIST_TYPE;
	public static String NEWS_TYPE;
	public static String CLUB_TYPE;
	/** The index of the contact area shown. */
	public static int CONTACT_TYPE;
	public static String CONTACT_BRANCH_TO_CONNECT_US_EMAIL;

	// about
	public static String PageTitle;
	public static String TitleDescription;
	public static String ContentTitle;
	public static ArrayList<AboutItem> AboutItems;

	// services
	public static ArrayList<ServiceItem> ServiceItems;
	public static boolean isHadBoldTag;
	public static TreeMap<Integer, ServiceItem> trmAvliableServicesItems = new TreeMap<Integer, ServiceItem>();

	// products, gallery, sales and price list, by category id
	public static String ProductsPageTitle;
	public static String ProductsTitleDescription;
	public static TreeMap<Integer, ArrayList<GlobalItem>> treeMapAvliableProducts = new TreeMap<Integer, ArrayList<GlobalItem>>();
	public static TreeMap<Integer, ArrayList<GlobalItem>> treeMapAvliableGallerys = new TreeMap<Integer, ArrayList<GlobalItem>>();
	public static TreeMap<Integer, ArrayList<SalesItem>> treeMapAvliableSales = new TreeMap<Integer, ArrayList<SalesItem>>();
	public static TreeMap<Integer, ArrayList<PriceListItems>> treeMapAvliablePricelist = new TreeMap<Integer, ArrayList<PriceListItems>>();
	/** The video of the gallery item shown, for the full-screen player. */
	public static String videoUrl;

	// news: a news sub-category title → its id
	public static TreeMap<String, Integer> newsTilteAndId;

	public static ArrayList<SalesItem> ClubSalesItems;
	public static ArrayList<AreasItem> AreasItems;
	public static ArrayList<PositionItem> PositionItems;
	public static ArrayList<FaqItem> FaqItems;

}
