package com.evtemex.zaza.consts;

/**
 * Fixed settings of the app: its id on the web service, whether the launcher shows a splash, and
 * the web service addresses. Every address but WEBSERVICE_SETTINGS is a prefix that the callers
 * complete with a category id.
 */
public class Consts {

	public static final int APP_ID = 1;

	public static final boolean IS_HAVE_SPLASH = true;

	private static final String WEBSERVICE = "http://ws.example/ws/api/";

	public static final String WEBSERVICE_SETTINGS = WEBSERVICE + "settings/" + APP_ID;
	public static final String WEBSERVICE_ABOUT_SETTINGS = WEBSERVICE + "about/";
	public static final String WEBSERVICE_SERVICES_SETTINGS = WEBSERVICE + "services/";
	public static final String WEBSERVICE_PRODUCTS_SETTINGS = WEBSERVICE + "products/";
	public static final String WEBSERVICE_GALLERY_SETTINGS = WEBSERVICE + "gallery/";
	public static final String WEBSERVICE_SALES_SETTINGS = WEBSERVICE + "sales/";
	public static final String WEBSERVICE_PRICELIST_SETTINGS = WEBSERVICE + "pricelist/";
	public static final String WEBSERVICE_NEWS = WEBSERVICE + "news/";
	public static final String WEBSERVICE_CLUB_SALES = WEBSERVICE + "club/";
	public static final String WEBSERVICE_CONTACT_SETTINGS = WEBSERVICE + "contact/";
	public static final String WEBSERVICE_DRUSHIM = WEBSERVICE + "jobs/";
	public static final String WEBSERVICE_FAQ = WEBSERVICE + "faq/";

}
