/*
 * Runs the content screen: a fragment container under a header that is either a plain title or a
 * sub menu button, plus a slide menu revealed by animating the content sideways. onCreate reads
 * the section and a category id from the intent, rebuilds the slide menu from
 * ApplicationProperties.CategoriesList and adds the starting fragment. Slide menu rows set
 * mSelectedFragment and start closing the menu; the closing animation's end then calls
 * setTitleOrSubMenu, which picks the header form, writes the section's *_CAT_ID into
 * ApplicationProperties and replaces the fragment. SubMenuAdapter lists titles from
 * SubMenuProperties or this class's own lists, and its taps either drill into a sub list or load a
 * section. Much of the state is static in ApplicationProperties and SubMenuProperties, and ids and
 * types are written there before the fragment transactions that follow them.
 */
package com.evtemex.zaza.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.SubMenuProperties;
import com.evtemex.zaza.data.AreasItem;
import com.evtemex.zaza.data.Category;

import java.util.ArrayList;
import java.util.TreeMap;

public class MainActivity extends FragmentActivity {

	/**
	 * Obtained once in onCreate. Every section switch, back press and sub menu pick goes through
	 * this manager, and popBackStack with a null name and POP_BACK_STACK_INCLUSIVE clears the
	 * whole back stack before a new section is shown.
	 */
	private FragmentManager mFm;
	/**
	 * Holds the transaction being built. It is reassigned with beginTransaction before each
	 * replace, since a committed transaction cannot be committed again; the one begun in onCreate
	 * is committed by exactly one case of the startup switch.
	 */
	private FragmentTransaction mFt;

	/**
	 * The sections, as the home screen passes them in the intent's "fragment" extra.
	 */
	static final int FR_ABOUT = 0;
	static final int FR_SERVICES = 1;
	static final int FR_PRODUCTS = 2;
	static final int FR_GALLERY = 3;
	static final int FR_SALES = 4;
	static final int FR_PRICELIST = 5;
	static final int FR_NEWS = 6;
	static final int FR_CLUB = 7;
	static final int FR_JOBS = 8;
	static final int FR_CONTACT = 9;
	static final int FR_FAQ = 10;

	private LinearLayout mLlFragment;
	/**
	 * Enabled only while the slide menu is open and disabled again when it starts closing;
	 * openAndCloseMenuBar flips it together with the sub menu button's clickability.
	 */
	private FrameLayout mFlCenerForClicking;

	/**
	 * One of the FR_ values. Set from the intent in onCreate and by every slide menu row;
	 * setListViewInTheSubMenu and controlSubMenu branch on it, and the closing animation's end
	 * passes it to setTitleOrSubMenu to load that section.
	 */
	private int mSelectedFragment;
	private LinearLayout mLlParent;
	/**
	 * Static so the static disableTwoLayout can reach it; it points at the menu bar of the most
	 * recently created instance of this activity.
	 */
	private static LinearLayout mLlMenuBar;
	private Button mBtnSubMenu;
	private TextView mTvTitle;

	private LinearLayout mLlAboutMain;
	private LinearLayout mLlServicesMain;
	private LinearLayout mLlProductsMain;
	private LinearLayout mLlGalleryMain;
	private LinearLayout mLlSalesMain;
	private LinearLayout mLlPricelistMain;
	private LinearLayout mLlNewsMain;
	private LinearLayout mLlClubMain;
	private LinearLayout mLlJobsMain;
	private LinearLayout mLlConectMain;
	private LinearLayout mLlFaqMain;

	private LinearLayout mLlTranslateMain;
	private TextView mTvSlideMenuAbout;
	private TextView mTvSlideMenuServices;
	private TextView mTvSlideMenuProducts;
	private TextView mTvSlideMenuGallery;
	private TextView mTvSlideMenuSales;
	private TextView mTvSlideMenuPricelist;
	private TextView mTvSlideMenuNews;
	private TextView mTvSlideMenuClub;
	private TextView mTvSlideMenuDrushim;
	private TextView mTvSlideMenuContact;
	private TextView mTvSlideMenuFaq;
	private RelativeLayout mRlSubMenu;
	private ListView mLvSubMenu;

	/**
	 * Top-level categories per section, looked up by controller. controlSubMenu may replace one
	 * with a child while drilling down, and setListViewInTheSubMenu resets it to the top-level
	 * category each time the sub menu opens.
	 */
	private Category servicesCategory;
	private Category productsCategory;
	private Category galleryCategory;
	private Category salesCategory;
	private Category pricelistCategory;

	/**
	 * The child category whose id, or whose first or matching child's id, ends up in the section's
	 * *_CAT_ID; set in setTitleOrSubMenu and in controlSubMenu.
	 */
	private Category servicesSubCategory;
	private Category productsSubCategory;
	private Category gallerySubCategory;
	private Category salesSubCategory;
	private Category pricelistSubCategory;

	/**
	 * Button text to restore when the sub menu is closed with the button. controlSubMenu's
	 * drill-down writes the child's title on the button without updating this, so closing puts the
	 * last committed choice back.
	 */
	private String mPreviousTitle = "";
	/**
	 * True while the sub menu overlay mRlSubMenu is visible; every path that hides the overlay
	 * also resets this flag and the button's normal style.
	 */
	private boolean mSubMenuIsOpen = false;
	private Animation mAnimAlphaShowSubMenu;

	// fragment
	private AboutFragment mAboutFragment = new AboutFragment();
	private ServiceFragment mServiceFragment = new ServiceFragment();
	private ProductsFragment mProductsFragment = new ProductsFragment();
	private GalleryFragment mGalleryFragment = new GalleryFragment();
	private SaleFragment mSaleFragment = new SaleFragment();
	private PricelistFragment mPricelistFragment = new PricelistFragment();
	private NewsFragment mNewsFragment = new NewsFragment();
	private ClubFragment mClubFragment = new ClubFragment();
	private ContactFragment mContactFragment = new ContactFragment();
	private DrushimFragment mDrushimFragment = new DrushimFragment();
	private FaqFragment mFaqFragment = new FaqFragment();

	/**
	 * Title lists for the news, club and contact sub menus, built by
	 * setSubMenuCategoriesAndSubCategories. Each stays null until its branch there runs, and a
	 * later call that does not rebuild it keeps the earlier list.
	 */
	private ArrayList<String> mArlNewsTitlesForSubMenu;
	private ArrayList<String> mArlClubTitlesForSubMenu;
	private ArrayList<String> mArlContactTitlesForSubMenu;

	/**
	 * The "key_value" intent extra, a category id. Only the FR_NEWS and FR_CLUB startup cases use
	 * it, passing it to setSubMenuCategoriesAndSubCategories to pick which list to build.
	 */
	private int mCategoryKeyValue;

	/**
	 * Played when the slide menu opens; its end handler pins the content at the new offset and
	 * re-enables the menu button.
	 */
	private Animation mAnimTranslateFragment;
	/**
	 * Played when the slide menu closes; its end handler also calls setTitleOrSubMenu with
	 * doTransction true, so a section picked in the slide menu is loaded only once the content has
	 * slid back.
	 */
	private Animation mAnimTranslateFragmentIsMove;
	public static Fragment mainFragment;

	private ImageButton mIbMenu;
	/**
	 * True while the slide menu is open; openAndCloseMenuBar sets it as soon as an animation
	 * starts, not when it ends.
	 */
	private boolean mBMenuIsOpen = false;
	private ImageView mIvLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The starting intent must carry extras. getInt returns 0 for a missing key, so a missing
		// "fragment" extra selects FR_ABOUT and a missing "key_value" gives category id 0.
		Bundle extras = getIntent().getExtras();
		mSelectedFragment = extras.getInt("fragment");
		mCategoryKeyValue = extras.getInt("key_value");

		mLlParent = (LinearLayout) findViewById(R.id.llParent);
		// Colors come as strings from ApplicationProperties; Color.parseColor accepts forms such
		// as #RRGGBB and throws IllegalArgumentException for a string it cannot parse, which would
		// stop onCreate here.
		mLlParent.setBackgroundColor(Color
				.parseColor(ApplicationProperties.BackGroundColor));

		mLlMenuBar = (LinearLayout) findViewById(R.id.llMenuBar);
		// The same width is padded on all four sides, so the menu bar's background color shows as
		// a frame of that width around the logo.
		mLlMenuBar.setPadding(ApplicationProperties.Logo_BorderWidth,ApplicationProperties.Logo_BorderWidth,ApplicationProperties.Logo_BorderWidth,ApplicationProperties.Logo_BorderWidth);
		mLlMenuBar.setBackgroundColor(Color
				.parseColor(ApplicationProperties.Logo_BorderColor));

		mIvLogo = (ImageView) findViewById(R.id.ivLogo);
		mIvLogo.setImageBitmap(ApplicationProperties.logoBitmap);
		
		mRlSubMenu = (RelativeLayout) findViewById(R.id.llSubMenu);
		mAnimAlphaShowSubMenu = AnimationUtils.loadAnimation(this,
				R.anim.alpha_sub_menu);

		// The transaction begun here is committed by one case of the switch at the end of
		// onCreate; for a section value outside the FR_ range the default case commits nothing and
		// no fragment is shown.
		mFm = getSupportFragmentManager();
		mFt = mFm.beginTransaction();

		// create the fragment
		mAboutFragment = new AboutFragment();
		mServiceFragment = new ServiceFragment();
		mProductsFragment = new ProductsFragment();
		mGalleryFragment = new GalleryFragment();
		mSaleFragment = new SaleFragment();
		mPricelistFragment = new PricelistFragment();
		mNewsFragment = new NewsFragment();
		mClubFragment = new ClubFragment();
		mContactFragment = new ContactFragment();
		mDrushimFragment = new DrushimFragment();
		mFaqFragment = new FaqFragment();

		mLvSubMenu = (ListView) findViewById(R.id.lvSubMenu);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);

		mBtnSubMenu = (Button) findViewById(R.id.btnSubMenu);

		// Toggles the sub menu overlay. Closing restores the normal style and puts mPreviousTitle
		// back on the button; opening switches to the pressed style, plays the alpha animation and
		// rebuilds the list for mSelectedFragment.
		mBtnSubMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSubMenuIsOpen) {
					v.setBackgroundResource(R.drawable.btn_middle);
					((TextView) v).setTextColor(MainActivity.this
							.getResources().getColor(R.color.black));
					((Button) v).setText(mPreviousTitle);
					mRlSubMenu.setVisibility(View.GONE);
					mSubMenuIsOpen = false;
				} else {
					v.setBackgroundResource(R.drawable.btn_middle_pressed);
					((TextView) v).setTextColor(MainActivity.this
							.getResources().getColor(R.color.white));
					mRlSubMenu.setVisibility(View.VISIBLE);
					mRlSubMenu.startAnimation(mAnimAlphaShowSubMenu);
					mSubMenuIsOpen = true;
					// The list is rebuilt on every open, so a drill-down left by an earlier
					// controlSubMenu tap is discarded and the list starts at the section's top
					// level again.
					setListViewInTheSubMenu();
				}
			}
		});
		mTvTitle.setTextColor(Color
				.parseColor(ApplicationProperties.TextTitleFontColor));
		mLlFragment = (LinearLayout) findViewById(R.id.llTranslateFragment);
		mLlFragment.setBackgroundColor(Color
				.parseColor(ApplicationProperties.BackGroundColor));

		mFlCenerForClicking = (FrameLayout) findViewById(R.id.flCenter);
		// Starts disabled; openAndCloseMenuBar enables it only while the slide menu is open.
		mFlCenerForClicking.setEnabled(false);

		mAnimTranslateFragment = AnimationUtils.loadAnimation(this,
				R.anim.translate_fragment);
		// Fill is enabled only on API levels above 15 (ICE_CREAM_SANDWICH_MR1) and disabled on
		// older ones; the closing animation below gets the same choice.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			mAnimTranslateFragment.setFillEnabled(true);
		} else {
			mAnimTranslateFragment.setFillEnabled(false);
		}

		mAnimTranslateFragment.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// move the layout to where the animation ended
				Transformation trans = new Transformation();
				// A view animation only changes where the view is drawn, not its bounds, so the
				// handler samples the transformation at the animation's last moment and moves the
				// real layout by its x translation. Example: left 0, right 480 and an end
				// translation of 300 give layout(300, top, 780, bottom).
				final int endTime = (int) (animation.getStartTime() + animation
						.getDuration());
				animation.getTransformation(endTime, trans);
				Matrix transformationMatrix = trans.getMatrix();
				float[] values = new float[9];
				transformationMatrix.getValues(values);
				int posX = (int) values[Matrix.MTRANS_X];
				int[] pos = {
						mLlFragment.getLeft() + posX,
						mLlFragment.getTop(),
						mLlFragment.getRight() + posX,
						mLlFragment.getBottom() };
				Log.d("pos", "mAnimTranslateFragment "+String.valueOf(pos[0]));
				mLlFragment.layout(pos[0], pos[1], pos[2], pos[3]);
				// The menu button was disabled when tapped; it is re-enabled only here, so another
				// tap cannot start a second slide while this one runs.
				mIbMenu.setClickable(true);
				mIbMenu.setLongClickable(true);
				mIbMenu.setEnabled(true);
			}
		});

		mAnimTranslateFragmentIsMove = AnimationUtils.loadAnimation(this,
				R.anim.translate_fragment_is_move);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			mAnimTranslateFragmentIsMove.setFillEnabled(true);
		} else {
			mAnimTranslateFragmentIsMove.setFillEnabled(false);
		}

		mAnimTranslateFragmentIsMove
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// move the layout to where the animation ended
						Transformation trans = new Transformation();
						final int endTime = (int) (animation.getStartTime() + animation
								.getDuration());
						animation.getTransformation(endTime, trans);
						Matrix transformationMatrix = trans.getMatrix();
						float[] values = new float[9];
						transformationMatrix.getValues(values);
						int posX = (int) values[Matrix.MTRANS_X];

						int[] pos = {
								mLlFragment.getLeft() + posX,
								mLlFragment.getTop(),
								mLlFragment.getRight() + posX,
								mLlFragment.getBottom() };
						Log.d("pos", "mAnimTranslateFragmentIsMove "+String.valueOf(pos[0]));

						mLlFragment.layout(pos[0], pos[1], pos[2], pos[3]);
						// Loads the section in mSelectedFragment with a transaction. This runs on
						// every close, so closing the slide menu with the menu button alone also
						// reloads the current section, except where setTitleOrSubMenu stops early
						// for the contact sub screens.
						setTitleOrSubMenu(mSelectedFragment, true);
						mIbMenu.setClickable(true);
						mIbMenu.setEnabled(true);
						mIbMenu.setLongClickable(true);
					}
				});

		mIbMenu = (ImageButton) findViewById(R.id.ibMenu);
		mIbMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled until the started animation ends, because openAndCloseMenuBar flips
				// mBMenuIsOpen at once and a second tap mid-slide would start the opposite
				// animation on a half-moved layout.
				v.setEnabled(false);
				v.setClickable(false);
				v.setLongClickable(false);
				openAndCloseMenuBar(!mBMenuIsOpen);
			}
		});

		// Container that setItemsOnSlideMenu moves the slide menu rows into.
		mLlTranslateMain = (LinearLayout) findViewById(R.id.llTranslateMain);

		mLlAboutMain = (LinearLayout) findViewById(R.id.llAboutMain);
		mLlAboutMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row handler follows the same order: highlight the row, record the section,
				// clear the back stack, then start closing the slide menu. The section itself is
				// loaded by the closing animation's end handler, after the state set here is in
				// place.
				selectMenuItem(v);
				mSelectedFragment = FR_ABOUT;
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				// With mBMenuIsOpen true this passes false and starts the closing animation; the
				// assignment after it leaves the flag false either way.
				openAndCloseMenuBar(!mBMenuIsOpen);
				mBMenuIsOpen = false;
				
				// Resets the sub menu button to its closed style and hides the overlay in case it
				// was left open.
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
				mRlSubMenu.setVisibility(View.GONE);
				mSubMenuIsOpen = false;
			}
		});
		mTvSlideMenuAbout = (TextView) findViewById(R.id.tvAboutMain);

		mLlServicesMain = (LinearLayout) findViewById(R.id.llServiceMain);
		mLlServicesMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMenuItem(v);
				mSelectedFragment = FR_SERVICES;
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				// Called before the slide finishes closing, so setTitleOrSubMenu(FR_SERVICES,
				// true) at the animation's end reads the SubMenuProperties lists and flag as this
				// call leaves them.
				SubMenuProperties.setServicesTitleOrSubMenu(MainActivity.this,
						getString(R.string.shirutim));
				openAndCloseMenuBar(!mBMenuIsOpen);
				mBMenuIsOpen = false;
				
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
				mRlSubMenu.setVisibility(View.GONE);
				mSubMenuIsOpen = false;
			}
		});
		mTvSlideMenuServices = (TextView) findViewById(R.id.tvServicesMain);

		mLlProductsMain = (LinearLayout) findViewById(R.id.llProductsMain);
		mLlProductsMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMenuItem(v);
				mSelectedFragment = FR_PRODUCTS;
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				SubMenuProperties.setProductsTitleOrSubMenu(MainActivity.this,
						getString(R.string.mutzarim));
				openAndCloseMenuBar(!mBMenuIsOpen);
				mBMenuIsOpen = false;
				mRlSubMenu.setVisibility(View.GONE);
				mSubMenuIsOpen = false;
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
			}
		});
		mTvSlideMenuProducts = (TextView) findViewById(R.id.tvProductsMain);

		mLlGalleryMain = (LinearLayout) findViewById(R.id.llGalleryMain);
		mLlGalleryMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMenuItem(v);
				mSelectedFragment = FR_GALLERY;
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				SubMenuProperties.setGalleryTitlesOrSubMenu(MainActivity.this,
						getString(R.string.gallery));
				openAndCloseMenuBar(!mBMenuIsOpen);
				mBMenuIsOpen = false;
				mRlSubMenu.setVisibility(View.GONE);
				mSubMenuIsOpen = false;
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
			}
		});
		mTvSlideMenuGallery = (TextView) findViewById(R.id.tvGalleryMain);

		mLlSalesMain = (LinearLayout) findViewById(R.id.llSalesMain);
		mLlSalesMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMenuItem(v);
				mSelectedFragment = FR_SALES;
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				SubMenuProperties.setSalesTitlesOrSubMenu(MainActivity.this,
						getString(R.string.mivtzaim));
				openAndCloseMenuBar(!mBMenuIsOpen);
				mBMenuIsOpen = false;
				mRlSubMenu.setVisibility(View.GONE);
				mSubMenuIsOpen = false;
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
			}
		});
		mTvSlideMenuSales = (TextView) findViewById(R.id.tvSalesMain);

		mLlPricelistMain = (LinearLayout) findViewById(R.id.llPriceMain);
		mLlPricelistMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMenuItem(v);
				mSelectedFragment = FR_PRICELIST;
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				SubMenuProperties.setPriceListTitlesOrSubMenu(
						MainActivity.this, getString(R.string.mehiron));
				openAndCloseMenuBar(!mBMenuIsOpen);
				mBMenuIsOpen = false;
				mRlSubMenu.setVisibility(View.GONE);
				mSubMenuIsOpen = false;
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
			}
		});
		mTvSlideMenuPricelist = (TextView) findViewById(R.id.tvPricelistMain);

		mLlNewsMain = (LinearLayout) findViewById(R.id.llNewsMain);
		mLlNewsMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMenuItem(v);
				mSelectedFragment = FR_NEWS;
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				// Builds mArlNewsTitlesForSubMenu from the category id stored under
				// R.string.hadashot before the closing animation's end reads it in
				// setTitleOrSubMenu(FR_NEWS, true).
				setSubMenuCategoriesAndSubCategories(ApplicationProperties.TrmCategoryAndId
						.get(getString(R.string.hadashot)));
				openAndCloseMenuBar(!mBMenuIsOpen);
				// A new NewsFragment is made here because setTitleOrSubMenu(FR_NEWS) replaces with
				// the existing instance. NEWS_TYPE set here is overwritten there with the first
				// news title whenever the news list has any entries.
				ApplicationProperties.NEWS_TYPE = getString(R.string.from_newspapper);
				mNewsFragment = new NewsFragment();
				mBMenuIsOpen = false;
				mRlSubMenu.setVisibility(View.GONE);
				mSubMenuIsOpen = false;
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
			}
		});
		mTvSlideMenuNews = (TextView) findViewById(R.id.tvNewsMain);

		mLlClubMain = (LinearLayout) findViewById(R.id.llClubMain);
		mLlClubMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMenuItem(v);
				mSelectedFragment = FR_CLUB;
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				setSubMenuCategoriesAndSubCategories(ApplicationProperties.TrmCategoryAndId
						.get(getString(R.string.moadon_lakohot)));
				openAndCloseMenuBar(!mBMenuIsOpen);
				// CLUB_TYPE starts as R.string.harshama_lamodon, the first entry of the club list;
				// unlike news, mClubFragment is not recreated here, so the closing animation's end
				// replaces with the existing instance.
				ApplicationProperties.CLUB_TYPE = getString(R.string.harshama_lamodon);
				mBMenuIsOpen = false;
				mRlSubMenu.setVisibility(View.GONE);
				mSubMenuIsOpen = false;
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
			}
		});
		mTvSlideMenuClub = (TextView) findViewById(R.id.tvClubMain);

		mLlJobsMain = (LinearLayout) findViewById(R.id.llJobsMain);
		mLlJobsMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMenuItem(v);
				mSelectedFragment = FR_JOBS;
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				// Jobs and FAQ have no sub menu; setTitleOrSubMenu shows a plain title for them
				// and replaces the fragment whatever doTransction is.
				openAndCloseMenuBar(!mBMenuIsOpen);
				mBMenuIsOpen = false;
				mRlSubMenu.setVisibility(View.GONE);
				mSubMenuIsOpen = false;
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
			}
		});
		mTvSlideMenuDrushim = (TextView) findViewById(R.id.tvDrushimMain);

		mLlConectMain = (LinearLayout) findViewById(R.id.llConectMain);
		mLlConectMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMenuItem(v);
				// Unlike news and club, the contact row does not rebuild its list, so
				// setTitleOrSubMenu(FR_CONTACT) uses whatever mArlContactTitlesForSubMenu an
				// earlier setSubMenuCategoriesAndSubCategories call left, possibly null.
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				mSelectedFragment = FR_CONTACT;
				openAndCloseMenuBar(!mBMenuIsOpen);
				mBMenuIsOpen = false;
				mRlSubMenu.setVisibility(View.GONE);
				mSubMenuIsOpen = false;
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
			}
		});
		mTvSlideMenuContact = (TextView) findViewById(R.id.tvContactMain);

		mLlFaqMain = (LinearLayout) findViewById(R.id.llFaqMain);
		mLlFaqMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMenuItem(v);
				mSelectedFragment = FR_FAQ;
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				openAndCloseMenuBar(!mBMenuIsOpen);
				mBMenuIsOpen = false;
				mRlSubMenu.setVisibility(View.GONE);
				mSubMenuIsOpen = false;
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
			}
		});
		mTvSlideMenuFaq = (TextView) findViewById(R.id.tvFaqMain);

		// The rows must be looked up before this call, since setItemsOnSlideMenu detaches and
		// re-adds the views held in these fields. About is selected by default, then the switch
		// selects the row of the starting section.
		setItemsOnSlideMenu();
		mLlAboutMain.setSelected(true);
		
		// Picks the starting section. The container is empty, so each case adds rather than
		// replaces, sets the header itself or through setTitleOrSubMenu with doTransction false,
		// commits the transaction begun above and records the section in CURRENT_FARGMENT.
		switch (mSelectedFragment) {

		case FR_ABOUT:

			// Needs a category whose controller equals R.string.odot in CategoriesList;
			// getCategories returns null otherwise and reading title would throw.
			Category aboutCategory = getCategories(getString(R.string.odot),
					ApplicationProperties.CategoriesList);
			mTvTitle.setText(aboutCategory.title);
			mFt.add(R.id.fragMain, mAboutFragment);
			mFt.commit();

			ApplicationProperties.CURRENT_FARGMENT = FR_ABOUT;

			selectMenuItem(mLlAboutMain);

			break;

		case FR_SERVICES:

			// The SubMenuProperties call must come before setTitleOrSubMenu, which reads the
			// services lists and flag it leaves; doTransction is false because the add below shows
			// the fragment.
			SubMenuProperties.setServicesTitleOrSubMenu(MainActivity.this,
					getString(R.string.shirutim));

			setTitleOrSubMenu(FR_SERVICES, false);
			mFt.add(R.id.fragMain, mServiceFragment);
			mFt.commit();
			ApplicationProperties.CURRENT_FARGMENT = FR_SERVICES;

			selectMenuItem(mLlServicesMain);
			break;

		case FR_PRODUCTS:

			SubMenuProperties.setProductsTitleOrSubMenu(MainActivity.this,
					getString(R.string.mutzarim));

			setTitleOrSubMenu(FR_PRODUCTS, false);
			// The tag lets onBackPressed find this fragment with findFragmentByTag and pass the
			// back press to it first; the gallery and sales cases tag theirs the same way.
			mFt.add(R.id.fragMain, mProductsFragment,
					getString(R.string.mutzarim));
			mFt.commit();
			ApplicationProperties.CURRENT_FARGMENT = FR_PRODUCTS;

			selectMenuItem(mLlProductsMain);
			break;

		case FR_GALLERY:

			SubMenuProperties.setGalleryTitlesOrSubMenu(MainActivity.this,
					getString(R.string.gallery));

			setTitleOrSubMenu(FR_GALLERY, false);

			mFt.add(R.id.fragMain, mGalleryFragment,
					getString(R.string.gallery));
			mFt.commit();

			ApplicationProperties.CURRENT_FARGMENT = FR_GALLERY;

			selectMenuItem(mLlGalleryMain);
			break;

		case FR_SALES:

			SubMenuProperties.setSalesTitlesOrSubMenu(MainActivity.this,
					getString(R.string.mivtzaim));

			setTitleOrSubMenu(FR_SALES, false);

			mFt.add(R.id.fragMain, mSaleFragment, getString(R.string.mivtzaim));
			mFt.commit();

			ApplicationProperties.CURRENT_FARGMENT = FR_SALES;

			selectMenuItem(mLlSalesMain);
			break;

		case FR_PRICELIST:

			SubMenuProperties.setPriceListTitlesOrSubMenu(MainActivity.this,
					getString(R.string.mehiron));

			setTitleOrSubMenu(FR_PRICELIST, false);
			mFt.add(R.id.fragMain, mPricelistFragment);
			mFt.commit();

			ApplicationProperties.CURRENT_FARGMENT = FR_PRICELIST;

			selectMenuItem(mLlPricelistMain);
			break;

		case FR_NEWS:

			// News and club take the category id from the "key_value" extra instead of looking it
			// up by string name as the slide menu rows do.
			setSubMenuCategoriesAndSubCategories(mCategoryKeyValue);
			setTitleOrSubMenu(FR_NEWS, false);
			mFt.add(R.id.fragMain, mNewsFragment, getString(R.string.hadashot));

			mFt.commit();

			ApplicationProperties.CURRENT_FARGMENT = FR_NEWS;

			selectMenuItem(mLlNewsMain);
			break;
		case FR_CLUB:

			setSubMenuCategoriesAndSubCategories(mCategoryKeyValue);
			setTitleOrSubMenu(FR_CLUB, false);
            ApplicationProperties.CLUB_TYPE = getString(R.string.harshama_lamodon);

			mFt.add(R.id.fragMain, mClubFragment,
					getString(R.string.moadon_lakohot));
			mFt.commit();

			ApplicationProperties.CURRENT_FARGMENT = FR_CLUB;

			selectMenuItem(mLlClubMain);
			break;

		case FR_JOBS:

			Category drushimCategory = getCategories(
					getString(R.string.drushim),
					ApplicationProperties.CategoriesList);
			mTvTitle.setText(drushimCategory.title);

			mFt.add(R.id.fragMain, mDrushimFragment);
			mFt.commit();

			ApplicationProperties.CURRENT_FARGMENT = FR_JOBS;

			selectMenuItem(mLlJobsMain);
			break;

		case FR_CONTACT:

			// Contact starts with neither a title nor a sub menu button; the header is filled only
			// when setTitleOrSubMenu(FR_CONTACT) runs later.
			mTvTitle.setVisibility(View.GONE);
			mBtnSubMenu.setVisibility(View.GONE);
			mFt.add(R.id.fragMain, mContactFragment);
			mFt.commit();

			ApplicationProperties.CURRENT_FARGMENT = FR_CONTACT;

			selectMenuItem(mLlConectMain);
			break;

		case FR_FAQ:

			Category faqCategory = getCategories(getString(R.string.faq),
					ApplicationProperties.CategoriesList);

			mTvTitle.setText(faqCategory.title);
			mFt.add(R.id.fragMain, mFaqFragment);
			mFt.commit();

			ApplicationProperties.CURRENT_FARGMENT = FR_FAQ;

			selectMenuItem(mLlFaqMain);
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the selected state of all eleven rows and then selects v, so only v stays highlighted
	 * when it is one of them.
	 */
	private void selectMenuItem(View v) {
		mLlAboutMain.setSelected(false);
		mLlServicesMain.setSelected(false);
		mLlProductsMain.setSelected(false);
		mLlGalleryMain.setSelected(false);
		mLlSalesMain.setSelected(false);
		mLlPricelistMain.setSelected(false);
		mLlNewsMain.setSelected(false);
		mLlClubMain.setSelected(false);
		mLlJobsMain.setSelected(false);
		mLlConectMain.setSelected(false);
		mLlFaqMain.setSelected(false);

		v.setSelected(true);

	}

	/**
	 * Opening slides the content out, enables the center area and makes the sub menu button
	 * unclickable; closing reverses those, and its animation's end loads mSelectedFragment.
	 * mBMenuIsOpen changes here at once, before either animation ends.
	 */
	private void openAndCloseMenuBar(boolean openMenu) {
		if (openMenu) {
			mLlFragment.startAnimation(mAnimTranslateFragment);
			mFlCenerForClicking.setEnabled(true);
			mBtnSubMenu.setClickable(false);
			mBMenuIsOpen = true;
		} else {
			mLlFragment.startAnimation(mAnimTranslateFragmentIsMove);
			mFlCenerForClicking.setEnabled(false);
			mBtnSubMenu.setClickable(true);
			mBMenuIsOpen = false;

		}

	}

	/**
	 * Finds the category with categoryId and checks which id in TrmCategoryAndId it equals: the
	 * R.string.hadashot id builds the news list, R.string.moadon_lakohot the club list and
	 * R.string.tzor_kesher the contact list. It returns true on every path, including when no
	 * category matches.
	 */
	private boolean setSubMenuCategoriesAndSubCategories(int categoryId) {
		if (ApplicationProperties.CategoriesList != null) {
			for (Category category : ApplicationProperties.CategoriesList) {
				if (category.id == categoryId) {
					// The map yields an Integer; the null check comes first because == against the
					// int categoryId unboxes it, and unboxing null would throw.
					if (ApplicationProperties.TrmCategoryAndId
							.get(getString(R.string.hadashot)) != null && 
							ApplicationProperties.TrmCategoryAndId
							.get(getString(R.string.hadashot)) == categoryId) {

						// Only active children are listed. Example: children A (active), B
						// (inactive), C (active) give [A, C]; with null children the previous list
						// is kept.
						if (category.childernNods != null) {
							mArlNewsTitlesForSubMenu = new ArrayList<String>();
							for (Category subCategory : category.childernNods) {
								if (subCategory.isActive) {
									mArlNewsTitlesForSubMenu.add(subCategory.title);
								}
							}
						}
						return true;
					} else if (ApplicationProperties.TrmCategoryAndId
							.get(getString(R.string.moadon_lakohot)) != null && 
								ApplicationProperties.TrmCategoryAndId
							.get(getString(R.string.moadon_lakohot)) == categoryId) {

						// The club list is the same two fixed strings every time, independent of
						// the category's children.
						mArlClubTitlesForSubMenu = new ArrayList<String>();
						mArlClubTitlesForSubMenu.add(getString(R.string.harshama_lamodon));
						mArlClubTitlesForSubMenu.add(getString(R.string.mivtzai_moadon));
						return true;

					} else if (ApplicationProperties.TrmCategoryAndId
							.get(getString(R.string.tzor_kesher)) != null && 
							ApplicationProperties.TrmCategoryAndId
							.get(getString(R.string.tzor_kesher)) == categoryId) {

						// A contact list is built only with more than one area, one entry per area
						// name in order; with zero or one area the previous list, possibly null,
						// is kept. The header is refreshed only when AreasItems is non-null.
						if (ApplicationProperties.AreasItems != null) {
							if (ApplicationProperties.AreasItems.size() > 1) {
								mArlContactTitlesForSubMenu = new ArrayList<String>();
								for (AreasItem area : ApplicationProperties.AreasItems) {
									mArlContactTitlesForSubMenu
											.add(area.Name);
								}

							}
							setTitleOrSubMenu(FR_CONTACT, false);
						}
						return true;
					}
				}
			}
		}
		return true;
	}

	/**
	 * fragment must be one of the FR_ values. This sets the header to either the plain title or
	 * the sub menu button, sets the section's *_CAT_ID, and replaces the fragment only when
	 * doTransction is true. The exceptions are FR_JOBS and FR_FAQ, which always replace.
	 */
	private void setTitleOrSubMenu(int fragment, boolean doTransction) {

		switch (fragment) {

		case FR_ABOUT:
			mTvTitle.setVisibility(View.VISIBLE);
			mBtnSubMenu.setVisibility(View.GONE);

			Category aboutCategory = getCategories(getString(R.string.odot),
					ApplicationProperties.CategoriesList);
			mTvTitle.setText(aboutCategory.title);

			if (doTransction) {
				mFt = mFm.beginTransaction();
				mFt.replace(R.id.fragMain, mAboutFragment);
				mFt.commit();
			}

			break;

		// Requires a category with controller R.string.shirutim; when SubMenuProperties has a
		// services title list, that category must also have at least one child for get(0).
		case FR_SERVICES:
			servicesCategory = getCategories(getString(R.string.shirutim),
					ApplicationProperties.CategoriesList);

			if (SubMenuProperties.arlServicesTitlesForSubMenu != null) {
				mTvTitle.setVisibility(View.GONE);
				mBtnSubMenu.setVisibility(View.VISIBLE);

				servicesSubCategory = servicesCategory.childernNods.get(0);

				// Chooses SERVICES_CAT_ID from the flag: null or "yes" give the section's own id,
				// "third_option" the first grandchild's id (left unchanged when there is none),
				// any other value the first child's id. Example: section 10 whose first child 11
				// has first child 12 gives 10, 12 and 11.
				if (SubMenuProperties.isTheTitleIsInTheTitlesListServices == null) {
					ApplicationProperties.SERVICES_CAT_ID = servicesCategory.id;
				} else if (SubMenuProperties.isTheTitleIsInTheTitlesListServices
						.equals("yes")) {

					ApplicationProperties.SERVICES_CAT_ID = servicesCategory.id;
				} else if (SubMenuProperties.isTheTitleIsInTheTitlesListServices
						.equals("third_option")){

					if (servicesSubCategory.childernNods != null &&
							servicesSubCategory.childernNods.size() != 0) {
				
				   ApplicationProperties.SERVICES_CAT_ID =
				   servicesSubCategory.childernNods.get(0).id;
					
				   }
				} else {
					ApplicationProperties.SERVICES_CAT_ID = servicesSubCategory.id;
				}

				// The button shows the first list title, or with "third_option" and grandchildren
				// the first grandchild's title; mPreviousTitle is the first list title in both
				// cases, so closing the sub menu by button shows that one.
				mBtnSubMenu
						.setText(SubMenuProperties.arlServicesTitlesForSubMenu
								.get(0));
				
				if (SubMenuProperties.isTheTitleIsInTheTitlesListServices != null &&
						SubMenuProperties.isTheTitleIsInTheTitlesListServices.equals("third_option") &&
	        			servicesSubCategory.childernNods != null && servicesSubCategory.childernNods.size() != 0) {
        			mBtnSubMenu.setText(servicesSubCategory.childernNods.get(0).title);
	        	 }

				mPreviousTitle = SubMenuProperties.arlServicesTitlesForSubMenu
						.get(0);
				// The adapter is rebuilt so the list shows the same title list the button was set
				// from.
				mLvSubMenu.setAdapter(new SubMenuAdapter(this,
						SubMenuProperties.arlServicesTitlesForSubMenu,
						SubMenuProperties.trmServicesTitlesForSubMenu,
						FR_SERVICES));

			} else {
				// Without a sub menu list the section's own id is used and the plain title
				// replaces the button.
				ApplicationProperties.SERVICES_CAT_ID = servicesCategory.id;
				mTvTitle.setVisibility(View.VISIBLE);
				mBtnSubMenu.setVisibility(View.GONE);

				Category category = getCategories(
						getString(R.string.shirutim),
						ApplicationProperties.CategoriesList);
				mTvTitle.setText(category.title);
			}

			if (doTransction) {
				// A new fragment instance is made on every reload, after SERVICES_CAT_ID is set
				// above, and tagged with R.string.shirutim.
				mServiceFragment=new ServiceFragment();
				mFt = mFm.beginTransaction();
				mFt.replace(R.id.fragMain, mServiceFragment,getString(R.string.shirutim));
				mFt.commit();
			}

			break;

		case FR_PRODUCTS:
			productsCategory = getCategories(getString(R.string.mutzarim),
					ApplicationProperties.CategoriesList);

			if (SubMenuProperties.arlProductsTitlesForSubMenu != null) {
				mTvTitle.setVisibility(View.GONE);
				mBtnSubMenu.setVisibility(View.VISIBLE);

				productsSubCategory = productsCategory.childernNods.get(0);

				// With a null flag, this branch commits at once with the current mProductsFragment
				// and leaves the case. The button shows the section's title until the fetch
				// decides the flag; the sub menu adapter keeps its earlier value.
				if (SubMenuProperties.isTheTitleIsInTheTitlesListProduct == null) {
					ApplicationProperties.PRODUCTS_CAT_ID = productsCategory.id;
					changeButtonFont(productsCategory.title);
					mBtnSubMenu.setText(productsCategory.title);
					mPreviousTitle = productsCategory.title;
					if (doTransction) {
						mFt = mFm.beginTransaction();
						mFt.replace(R.id.fragMain, mProductsFragment,
								getString(R.string.mutzarim));
						mFt.commit();
					}
					break;
				} else if (SubMenuProperties.isTheTitleIsInTheTitlesListProduct
						.equals("yes")) {

					ApplicationProperties.PRODUCTS_CAT_ID = productsCategory.id;
				} else if (SubMenuProperties.isTheTitleIsInTheTitlesListProduct
						.equals("third_option")){

					if (productsSubCategory.childernNods != null &&
							productsSubCategory.childernNods.size() != 0) {

						ApplicationProperties.PRODUCTS_CAT_ID = productsSubCategory.childernNods
								.get(0).id;
					}

				} else {
					ApplicationProperties.PRODUCTS_CAT_ID = productsSubCategory.id;

				}

				mBtnSubMenu
						.setText(SubMenuProperties.arlProductsTitlesForSubMenu
								.get(0));
				
				if (SubMenuProperties.isTheTitleIsInTheTitlesListProduct != null &&
						SubMenuProperties.isTheTitleIsInTheTitlesListProduct.equals("third_option") &&
	        			productsSubCategory.childernNods != null && productsSubCategory.childernNods.size() != 0) {
        			mBtnSubMenu.setText(productsSubCategory.childernNods.get(0).title);
	        	 }

				mPreviousTitle = SubMenuProperties.arlProductsTitlesForSubMenu
						.get(0);
				mLvSubMenu.setAdapter(new SubMenuAdapter(this,
						SubMenuProperties.arlProductsTitlesForSubMenu,
						SubMenuProperties.trmProductsTitlesForSubMenu,
						FR_PRODUCTS));

			} else {
				ApplicationProperties.PRODUCTS_CAT_ID = productsCategory.id;
				mTvTitle.setVisibility(View.VISIBLE);
				mBtnSubMenu.setVisibility(View.GONE);

				Category category = getCategories(getString(R.string.mutzarim),
						ApplicationProperties.CategoriesList);
				mTvTitle.setText(category.title);
			}

			if (doTransction) {
				// Reached only when the null-flag branch above did not break out; there the
				// existing mProductsFragment is reused, here a new instance replaces it.
				mProductsFragment=new ProductsFragment();
				mFt = mFm.beginTransaction();
				mFt.replace(R.id.fragMain, mProductsFragment,
						getString(R.string.mutzarim));
				mFt.commit();
			}

			break;

		case FR_GALLERY:

			galleryCategory = getCategories(getString(R.string.gallery),
					ApplicationProperties.CategoriesList);

			if (SubMenuProperties.arlGalleryTitlesForSubMenu != null) {
				mTvTitle.setVisibility(View.GONE);

				mBtnSubMenu.setVisibility(View.VISIBLE);

				gallerySubCategory = galleryCategory.childernNods.get(0);

				// Same choice as for services: null or "yes" give the gallery section's own id,
				// "third_option" the first grandchild's id when there is one, any other value the
				// first child's id.
				if (SubMenuProperties.isTheTitleIsInTheTitlesListGallery == null) {
					ApplicationProperties.GALLERY_CAT_ID = galleryCategory.id;
				} else if (SubMenuProperties.isTheTitleIsInTheTitlesListGallery
						.equals("yes")) {

					ApplicationProperties.GALLERY_CAT_ID = galleryCategory.id;
				} else if (SubMenuProperties.isTheTitleIsInTheTitlesListGallery
						.equals("third_option")) {

					if (gallerySubCategory.childernNods != null && 
							gallerySubCategory.childernNods.size() != 0) {
						
					ApplicationProperties.GALLERY_CAT_ID = gallerySubCategory.childernNods.get(0).id;
                      }
				} else {
					ApplicationProperties.GALLERY_CAT_ID = gallerySubCategory.id;

				}

				mBtnSubMenu
						.setText(SubMenuProperties.arlGalleryTitlesForSubMenu
								.get(0));
				
				if (SubMenuProperties.isTheTitleIsInTheTitlesListGallery != null &&
						SubMenuProperties.isTheTitleIsInTheTitlesListGallery.equals("third_option") &&
	        			gallerySubCategory.childernNods != null && gallerySubCategory.childernNods.size() != 0) {
        			mBtnSubMenu.setText(gallerySubCategory.childernNods.get(0).title);
	        	 }
				
				mPreviousTitle = SubMenuProperties.arlGalleryTitlesForSubMenu
						.get(0);
				mLvSubMenu.setAdapter(new SubMenuAdapter(this,
						SubMenuProperties.arlGalleryTitlesForSubMenu,
						SubMenuProperties.trmGalleryTitlesForSubMenu,
						FR_GALLERY));

			} else {
				ApplicationProperties.GALLERY_CAT_ID = galleryCategory.id;
				mTvTitle.setVisibility(View.VISIBLE);
				mBtnSubMenu.setVisibility(View.GONE);

				Category category = getCategories(getString(R.string.gallery),
						ApplicationProperties.CategoriesList);
				mTvTitle.setText(category.title);
			}

			if (doTransction) {
				mGalleryFragment=new GalleryFragment();
				mFt = mFm.beginTransaction();
				mFt.replace(R.id.fragMain, mGalleryFragment,
						getString(R.string.gallery));
				mFt.commit();
			}

			break;

		case FR_SALES:
			salesCategory = getCategories(getString(R.string.mivtzaim),
					ApplicationProperties.CategoriesList);

			if (SubMenuProperties.arlSaleTitlesForSubMenu != null) {
				mTvTitle.setVisibility(View.GONE);
				mBtnSubMenu.setVisibility(View.VISIBLE);

				salesSubCategory = salesCategory.childernNods.get(0);

				// Same choice as for services, applied to SALES_CAT_ID with the sales flag.
				if (SubMenuProperties.isTheTitleIsInTheTitlesListSale == null) {
					ApplicationProperties.SALES_CAT_ID = salesCategory.id;
				} else if (SubMenuProperties.isTheTitleIsInTheTitlesListSale
						.equals("yes")) {

					ApplicationProperties.SALES_CAT_ID = salesCategory.id;
				} else if (SubMenuProperties.isTheTitleIsInTheTitlesListSale
						.equals("third_option")){

					if (salesSubCategory.childernNods != null &&
							salesSubCategory.childernNods.size() != 0) {
						
					     ApplicationProperties.SALES_CAT_ID = salesSubCategory.childernNods
                          .get(0).id;
					   }
				} else {
					ApplicationProperties.SALES_CAT_ID = salesSubCategory.id;

				}

				mBtnSubMenu.setText(SubMenuProperties.arlSaleTitlesForSubMenu
						.get(0));
				
				if (SubMenuProperties.isTheTitleIsInTheTitlesListSale != null &&
						SubMenuProperties.isTheTitleIsInTheTitlesListSale.equals("third_option") &&
	        			salesSubCategory.childernNods != null && salesSubCategory.childernNods.size() != 0) {
        			mBtnSubMenu.setText(salesSubCategory.childernNods.get(0).title);
	        	 }
				
				mPreviousTitle = SubMenuProperties.arlSaleTitlesForSubMenu.get(0);
				mLvSubMenu.setAdapter(new SubMenuAdapter(this,
						SubMenuProperties.arlSaleTitlesForSubMenu,
						SubMenuProperties.trmSaleTitlesForSubMenu, FR_SALES));

			} else {
				ApplicationProperties.SALES_CAT_ID = salesCategory.id;
				mTvTitle.setVisibility(View.VISIBLE);
				mBtnSubMenu.setVisibility(View.GONE);

				Category category = getCategories(getString(R.string.mivtzaim),
						ApplicationProperties.CategoriesList);
				mTvTitle.setText(category.title);
			}

			if (doTransction) {
				mSaleFragment=new SaleFragment();
				mFt = mFm.beginTransaction();
				mFt.replace(R.id.fragMain, mSaleFragment,
						getString(R.string.mivtzaim));
				mFt.commit();
			}
			break;

		case FR_PRICELIST:
			pricelistCategory = getCategories(getString(R.string.mehiron),
					ApplicationProperties.CategoriesList);

			if (SubMenuProperties.arlPriceListTitlesForSubMenu != null) {
				mTvTitle.setVisibility(View.GONE);
				mBtnSubMenu.setVisibility(View.VISIBLE);

				pricelistSubCategory = pricelistCategory.childernNods.get(0);

				// Price list has no "third_option" branch: a null or "yes" flag gives the
				// section's own id and any other value the first child's id, and the button shows
				// the first list title.
				if (SubMenuProperties.isTheTitleIsInTheTitlesListPriceList == null) {
					ApplicationProperties.PRICELIST_CAT_ID = pricelistCategory.id;
				} else if (SubMenuProperties.isTheTitleIsInTheTitlesListPriceList
						.equals("yes")) {

					ApplicationProperties.PRICELIST_CAT_ID = pricelistCategory.id;
				}

				else {
					ApplicationProperties.PRICELIST_CAT_ID = pricelistSubCategory.id;

				}

				mBtnSubMenu
						.setText(SubMenuProperties.arlPriceListTitlesForSubMenu
								.get(0));
				mPreviousTitle = SubMenuProperties.arlPriceListTitlesForSubMenu
						.get(0);
				mLvSubMenu.setAdapter(new SubMenuAdapter(this,
						SubMenuProperties.arlPriceListTitlesForSubMenu,
						SubMenuProperties.trmPriceListTitlesForSubMenu,
						FR_PRICELIST));

			} else {
				ApplicationProperties.PRICELIST_CAT_ID = pricelistCategory.id;
				mTvTitle.setVisibility(View.VISIBLE);
				mBtnSubMenu.setVisibility(View.GONE);

				Category category = getCategories(getString(R.string.mehiron),
						ApplicationProperties.CategoriesList);
				mTvTitle.setText(category.title);
			}

			if (doTransction) {
				mPricelistFragment=new PricelistFragment();
				mFt = mFm.beginTransaction();
				mFt.replace(R.id.fragMain, mPricelistFragment,
						getString(R.string.mehiron));
				mFt.commit();
			}
			break;

		case FR_NEWS:
			// News shows the sub menu button only with two or more titles and sets NEWS_TYPE to
			// the first. With exactly one title the plain header shows it and NEWS_TYPE takes it;
			// with a null or empty list the category title shows and NEWS_TYPE keeps its earlier
			// value.
			if (mArlNewsTitlesForSubMenu != null && mArlNewsTitlesForSubMenu.size() > 1) {
				mTvTitle.setVisibility(View.GONE);
				mBtnSubMenu.setVisibility(View.VISIBLE);
				ApplicationProperties.NEWS_TYPE = mArlNewsTitlesForSubMenu.get(0);
				changeButtonFont(ApplicationProperties.NEWS_TYPE);
				mBtnSubMenu.setText(ApplicationProperties.NEWS_TYPE);
				mPreviousTitle = ApplicationProperties.NEWS_TYPE;
				mLvSubMenu.setAdapter(new SubMenuAdapter(this,mArlNewsTitlesForSubMenu, null, FR_NEWS));
			} else {
				mTvTitle.setVisibility(View.VISIBLE);
				mBtnSubMenu.setVisibility(View.GONE);
				
				Category category = getCategories(getString(R.string.hadashot), ApplicationProperties.CategoriesList);
				mTvTitle.setText(category.title);
				if (mArlNewsTitlesForSubMenu != null && !mArlNewsTitlesForSubMenu.isEmpty()) {
				    ApplicationProperties.NEWS_TYPE = mArlNewsTitlesForSubMenu.get(0);
				    mTvTitle.setText(ApplicationProperties.NEWS_TYPE);
				}
			}

			if (doTransction) {
				
				mFt = mFm.beginTransaction();
				// Replaces with mNewsFragment as it stands; the news row creates a new instance
				// before the closing animation reaches this.
				mFt.replace(R.id.fragMain, mNewsFragment);
				mFt.commit();
			}
			break;

		case FR_CLUB:
			// The club list is only ever built with two entries, so a non-null list shows the
			// button with its first entry.
			if (mArlClubTitlesForSubMenu != null) {
				mTvTitle.setVisibility(View.GONE);
				mBtnSubMenu.setVisibility(View.VISIBLE);
				changeButtonFont(mArlClubTitlesForSubMenu.get(0));
				mBtnSubMenu.setText(mArlClubTitlesForSubMenu.get(0));
				mPreviousTitle = mArlClubTitlesForSubMenu.get(0);
				mLvSubMenu.setAdapter(new SubMenuAdapter(this,mArlClubTitlesForSubMenu, null, FR_CLUB));
			} else {
				mTvTitle.setVisibility(View.VISIBLE);
				mBtnSubMenu.setVisibility(View.GONE);
				
				Category category = getCategories(getString(R.string.moadon_lakohot), ApplicationProperties.CategoriesList);
				mTvTitle.setText(category.title);
			}

			if (doTransction) {
				
				mFt = mFm.beginTransaction();
				mFt.replace(R.id.fragMain, mClubFragment);
				mFt.commit();
			}
			break;

		case FR_JOBS:
			mTvTitle.setVisibility(View.VISIBLE);
			mBtnSubMenu.setVisibility(View.GONE);

			Category drushimCategory = getCategories(
					getString(R.string.drushim),
					ApplicationProperties.CategoriesList);

			mTvTitle.setText(drushimCategory.title);

			mFt = mFm.beginTransaction();
			mFt.replace(R.id.fragMain, mDrushimFragment);
			mFt.commit();

			break;

		case FR_CONTACT:
			// If doTransction is true and any of the three contact sub screens found by tag is
			// visible, the case stops without touching header or fragment, so closing the slide
			// menu over one of those screens leaves it in place.
			Fragment fragContactBranch = mFm.findFragmentByTag(getString(R.string.branch_change_title));
			Fragment fragContact = mFm.findFragmentByTag(getString(R.string.tzor_kesher_map_change_title));
			Fragment fragContactToUs = mFm.findFragmentByTag(getString(R.string.tzor_kesher_connect_change_title));

			if ((fragContactBranch != null && fragContactBranch.isVisible() && doTransction) || 
					(fragContact != null && fragContact.isVisible() && doTransction) ||
					(fragContactToUs != null && fragContactToUs.isVisible()&& doTransction)) {
				break;
			}
			if (mArlContactTitlesForSubMenu != null) {
				mTvTitle.setVisibility(View.GONE);
				mBtnSubMenu.setVisibility(View.VISIBLE);
				// CONTACT_TYPE is an index into the contact list and must be below its size;
				// controlSubMenu's FR_CONTACT case stores the tapped position there. Example: with
				// three areas and the second tapped, CONTACT_TYPE is 1 and the button shows that
				// area's name.
				changeButtonFont(mArlContactTitlesForSubMenu.get(ApplicationProperties.CONTACT_TYPE));
				mBtnSubMenu.setText(mArlContactTitlesForSubMenu.get(ApplicationProperties.CONTACT_TYPE));
				mPreviousTitle = mArlContactTitlesForSubMenu.get(ApplicationProperties.CONTACT_TYPE);
				mLvSubMenu.setAdapter(new SubMenuAdapter(this,mArlContactTitlesForSubMenu, null, FR_CONTACT));
			} else {
				mTvTitle.setVisibility(View.VISIBLE);
        		mBtnSubMenu.setVisibility(View.GONE);
        		// With areas present, the plain title is set to the first area's name only when
        		// that area has more than one branch; otherwise the title keeps its text. With no
        		// area list the contact category title is shown.
        		if (ApplicationProperties.AreasItems != null) {
        			if (!ApplicationProperties.AreasItems.isEmpty() && ApplicationProperties.AreasItems.get(0).branchItems != null && 
        					ApplicationProperties.AreasItems.get(0).branchItems.size() > 1) {
        			     mTvTitle.setText(ApplicationProperties.AreasItems.get(0).Name);
        			  }
        		} else {
        			 Category category = getCategories(getString(R.string.tzor_kesher), ApplicationProperties.CategoriesList);
        	    	 mTvTitle.setText(category.title);
        		}
				
			}

			if (doTransction) {
				mFt = mFm.beginTransaction();
				mFt.replace(R.id.fragMain, mContactFragment);
				mFt.commit();
			}
			break;
		case FR_FAQ:
			mTvTitle.setVisibility(View.VISIBLE);
			mBtnSubMenu.setVisibility(View.GONE);
			Category category = getCategories(getString(R.string.faq), ApplicationProperties.CategoriesList);
			mTvTitle.setText(category.title);
			mFt = mFm.beginTransaction();
			mFt.replace(R.id.fragMain, mFaqFragment);
			mFt.commit();
			break;

		default:
			break;
		}
	}

	/**
	 * Tags are checked in a fixed order and only the first one found is handled. Products, sales
	 * and gallery fragments get the press first and the activity pops only when their
	 * onBackPressed returns true; the contact screens reset the header before popping.
	 */
	@Override
	public void onBackPressed() {

		Fragment fragProd = mFm.findFragmentByTag(getString(R.string.mutzarim));
		Fragment fragSale = mFm.findFragmentByTag(getString(R.string.mivtzaim));
		Fragment fragGallery = mFm
				.findFragmentByTag(getString(R.string.gallery));
		Fragment fragContactBranch = mFm.findFragmentByTag(getString(R.string.branch_change_title));
		Fragment fragContact = mFm.findFragmentByTag(getString(R.string.tzor_kesher_map_change_title));
		Fragment fragContactToUs = mFm.findFragmentByTag(getString(R.string.tzor_kesher_connect_change_title));

		if (fragProd != null) {
			if (mProductsFragment.onBackPressed()) {
				super.onBackPressed();
			}
		} else if (fragSale != null) {
			if (mSaleFragment.onBackPressed()) {
				super.onBackPressed();
			}

		} else if (fragGallery != null) {
			if (mGalleryFragment.onBackPressed()) {
				super.onBackPressed();
			}

		} else if (fragContact != null || fragContactToUs != null) {
			// Leaving the map or connect screen restores the plain R.string.tzor_kesher_string
			// header before the pop.
			setTitleBranch();
			super.onBackPressed();

		} else if (fragContactBranch != null) {

				// Leaving the branch screen rebuilds the contact header from
				// mArlContactTitlesForSubMenu and CONTACT_TYPE without a transaction; the pop
				// itself brings back the previous fragment.
				setTitleOrSubMenu(FR_CONTACT, false);
				super.onBackPressed();

		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Public entry that maps a section to its header refresh. The five category sections go to
	 * setTitleOrSubMenu with the given doTransction; FR_CONTACT rebuilds the contact list, which
	 * refreshes the header when AreasItems is set; any other value does nothing.
	 */
	public void updateSubMenu(int fragment, boolean doTransction) {

		switch (fragment) {

		case FR_SERVICES:
			setTitleOrSubMenu(FR_SERVICES, doTransction);
			break;

		case FR_PRODUCTS:
			setTitleOrSubMenu(FR_PRODUCTS, doTransction);
			break;
			
		case FR_GALLERY:
			setTitleOrSubMenu(FR_GALLERY, doTransction);
			break;
			
		case FR_SALES:
			setTitleOrSubMenu(FR_SALES, doTransction);
			break;
			
		case FR_PRICELIST:
			setTitleOrSubMenu(FR_PRICELIST, doTransction);
			break;

		case FR_CONTACT:
			setSubMenuCategoriesAndSubCategories(ApplicationProperties.TrmCategoryAndId
					.get(getString(R.string.tzor_kesher)));
			break;

		default:
			break;
		}
	}

	/**
	 * Linear search returning the first category whose controller equals typeOfCategory, or null
	 * when none matches. categories must not be null, since the for-each loop would throw, and
	 * each controller must be non-null.
	 */
	private Category getCategories(String typeOfCategory,
			ArrayList<Category> categories) {
		Category resultCategory = null;
		for (Category category : categories) {
			if (category.controller.equals(typeOfCategory)) {
				resultCategory = category;
				break;
			}
		}

		return resultCategory;
	}

	/**
	 * Rebuilds the sub menu adapter for the current section each time the sub menu opens. The five
	 * category sections also reset their *Category field to the top-level category, undoing any
	 * drill-down; contact, about, jobs and FAQ keep the adapter they already have.
	 */
	private void setListViewInTheSubMenu() {
		switch (mSelectedFragment) {
		case FR_SERVICES:
			servicesCategory = getCategories(getString(R.string.shirutim),
					ApplicationProperties.CategoriesList);

			mLvSubMenu.setAdapter(new SubMenuAdapter(this,
					SubMenuProperties.arlServicesTitlesForSubMenu,
					SubMenuProperties.trmServicesTitlesForSubMenu, FR_SERVICES));
			break;

		case FR_PRODUCTS:
			productsCategory = getCategories(getString(R.string.mutzarim),
					ApplicationProperties.CategoriesList);

			mLvSubMenu.setAdapter(new SubMenuAdapter(this,
					SubMenuProperties.arlProductsTitlesForSubMenu,
					SubMenuProperties.trmProductsTitlesForSubMenu, FR_PRODUCTS));
			break;

		case FR_GALLERY:
			galleryCategory = getCategories(getString(R.string.gallery),
					ApplicationProperties.CategoriesList);

			mLvSubMenu.setAdapter(new SubMenuAdapter(this,
					SubMenuProperties.arlGalleryTitlesForSubMenu,
					SubMenuProperties.trmGalleryTitlesForSubMenu, FR_GALLERY));
			break;

		case FR_SALES:
			salesCategory = getCategories(getString(R.string.mivtzaim),
					ApplicationProperties.CategoriesList);

			mLvSubMenu.setAdapter(new SubMenuAdapter(this,
					SubMenuProperties.arlSaleTitlesForSubMenu,
					SubMenuProperties.trmSaleTitlesForSubMenu, FR_SALES));
			break;

		case FR_PRICELIST:
			pricelistCategory = getCategories(getString(R.string.mehiron),
					ApplicationProperties.CategoriesList);

			mLvSubMenu.setAdapter(new SubMenuAdapter(this,
					SubMenuProperties.arlPriceListTitlesForSubMenu,
					SubMenuProperties.trmPriceListTitlesForSubMenu,
					FR_PRICELIST));
			break;

		case FR_NEWS:
			mLvSubMenu.setAdapter(new SubMenuAdapter(this,
					mArlNewsTitlesForSubMenu, null, FR_NEWS));
			break;
			
		case FR_CLUB:
			mLvSubMenu.setAdapter(new SubMenuAdapter(this,
					mArlClubTitlesForSubMenu, null, FR_CLUB));
			break;

		default:
			break;
		}
	}

	/**
	 * Lists plain titles for the sub menu. A title with an entry in the sub title map shows the
	 * sub category image, and tapping it drills into that list instead of loading a section; the
	 * fragment argument is not stored.
	 */
	private class SubMenuAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<String> mArlTitles;
		private TreeMap<String, ArrayList<String>> mTrmSubTitles;

		public SubMenuAdapter(Context context, ArrayList<String> titles,
				TreeMap<String, ArrayList<String>> subTitles, int fragment) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mArlTitles = titles;
			mTrmSubTitles = subTitles;
		}

		@Override
		public int getCount() {
			// titles must not be null; the list shows one row per title.
			return mArlTitles.size();
		}

		@Override
		public Object getItem(int position) {
			// Items carry no object or id; controlSubMenu recovers the tapped row's position from
			// the ListView instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ArrayList<String> arlSubTitles = null;

			// A new row is inflated on every call rather than reusing convertView.
			convertView = mInflater.inflate(R.layout.sub_menu_row, null);

			TextView tvSubMenuCategoty = (TextView) convertView
					.findViewById(R.id.tvSubMenuCategory);
			LinearLayout llDivider = (LinearLayout) convertView
					.findViewById(R.id.llDivider);
			tvSubMenuCategoty.setText(mArlTitles.get(position));

			if (mTrmSubTitles != null) {
				// The title itself is the key into the sub title map, so two equal titles share
				// one entry.
				arlSubTitles = mTrmSubTitles.get(mArlTitles.get(position));
			}

            if (arlSubTitles != null) {
				ImageView ivSubCategoryImage = (ImageView) convertView
						.findViewById(R.id.ivSubCategoryImage);
				ivSubCategoryImage.setVisibility(View.VISIBLE);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					controlSubMenu(v);
				}
			});

			// the currently selected title is shown as an empty row
			if (mBtnSubMenu.getText().equals(mArlTitles.get(position)) && 
					mArlTitles.size() > 1) {
				convertView = mInflater.inflate(R.layout.empty_row, null);
			} 

			if (position == getCount() - 1) {
				llDivider.setVisibility(View.INVISIBLE);
			} else {
				llDivider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Handles a tap on a sub menu row according to mSelectedFragment. For the five category
		 * sections a title with sub titles drills down: the adapter switches to the sub titles and
		 * the section's category field moves to the matching child. Any other title is a leaf: it
		 * closes the overlay, stores the title and a category id, and replaces the fragment with a
		 * new one.
		 */
		private void controlSubMenu(View v) {
			int position;
			String title;
			ArrayList<String> arlSubTitles = null;

			switch (mSelectedFragment) {

			case FR_SERVICES:
				// The row's position comes from the parent ListView because getItem and getItemId
				// carry nothing.
				position = ((ListView)v.getParent()).getPositionForView(v);
						
				if (mTrmSubTitles != null) {
					arlSubTitles = mTrmSubTitles.get(mArlTitles.get(position));
				}

				if (arlSubTitles != null) {
					mLvSubMenu.setAdapter(new SubMenuAdapter(
							MainActivity.this, arlSubTitles, null, FR_SERVICES));
					// With the "yes" flag the list's first entry stands for the section itself, so
					// children start one position later. Example: titles [section, A, B] with B
					// tapped at position 2 select child index 1. After this, servicesCategory is
					// the child drilled into, and a following leaf tap indexes that child's
					// children.
					if (SubMenuProperties.isTheTitleIsInTheTitlesListServices == "yes") {
						servicesCategory = servicesCategory.childernNods
								.get(position - 1);
					} else {
						servicesCategory = servicesCategory.childernNods
								.get(position);
					}
					mBtnSubMenu.setText(servicesCategory.title);
				} else {

					// A leaf closes the overlay with the same style reset as the sub menu button
					// and records the title as SERVICES_TYPE and mPreviousTitle.
					title = mArlTitles.get(position);

					ApplicationProperties.SERVICES_TYPE = title;
					mRlSubMenu.setVisibility(View.GONE);
					mBtnSubMenu.setTextColor(getResources().getColor(
							R.color.black));
					mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
					changeButtonFont(title);
					mBtnSubMenu.setText(title);
					mPreviousTitle = title;
					mSubMenuIsOpen = false;

					mServiceFragment = new ServiceFragment();

						// Position 0 with the "yes" flag keeps the section's own id, which after a
						// drill-down is the child drilled into. Otherwise the chosen child's own
						// child at the same position is used when it exists. Example: position 1
						// without the flag takes child 1; if it has three children the id is that
						// of its child 1, else its own id.
						if (SubMenuProperties.isTheTitleIsInTheTitlesListServices != null &&
								SubMenuProperties.isTheTitleIsInTheTitlesListServices == "yes" &&
								position == 0) {
							
							ApplicationProperties.SERVICES_CAT_ID = servicesCategory.id;
							
						} else {
							if (SubMenuProperties.isTheTitleIsInTheTitlesListServices == "yes") {
								servicesSubCategory = servicesCategory.childernNods.get(position - 1);
							} else {
								servicesSubCategory = servicesCategory.childernNods.get(position);
							}

						if (servicesSubCategory.childernNods != null && servicesSubCategory.childernNods.size() > position) {
				
					     ApplicationProperties.SERVICES_CAT_ID = servicesSubCategory.childernNods.get(position).id;
					   } else {
						 ApplicationProperties.SERVICES_CAT_ID = servicesSubCategory.id;
					   }
						}
					// The fragment is replaced without clearing the back stack, unlike the news,
					// club and contact cases.
					mFt = mFm.beginTransaction();
					mFt.replace(R.id.fragMain, mServiceFragment,getString(R.string.shirutim));
					mFt.commit();
				}
				break;

			case FR_PRODUCTS:
				position = ((ListView)v.getParent()).getPositionForView(v);

				if (mTrmSubTitles != null) {
					arlSubTitles = mTrmSubTitles.get(mArlTitles.get(position));
				}

				if (arlSubTitles != null) {
					mLvSubMenu.setAdapter(new SubMenuAdapter(
							MainActivity.this, arlSubTitles, null, FR_PRODUCTS));
					// Same drill-down as for services; productsCategory then points at the child,
					// so a later leaf tap reads that child's children.
					if (SubMenuProperties.isTheTitleIsInTheTitlesListProduct == "yes") {
						productsCategory = productsCategory.childernNods
								.get(position - 1);
					} else {
						productsCategory = productsCategory.childernNods
								.get(position);
					}
					mBtnSubMenu.setText(productsCategory.title);
				} else {
					title = mArlTitles.get(position);
					ApplicationProperties.PRODUCTS_TYPE = title;
					mRlSubMenu.setVisibility(View.GONE);
					mBtnSubMenu.setTextColor(getResources().getColor(
							R.color.black));
					mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
					changeButtonFont(title);
					mBtnSubMenu.setText(title);
					mPreviousTitle = title;
					mSubMenuIsOpen = false;

					mProductsFragment = new ProductsFragment();

					if (SubMenuProperties.isTheTitleIsInTheTitlesListProduct != null &&
							SubMenuProperties.isTheTitleIsInTheTitlesListProduct == "yes" &&
							position == 0) {
						
						ApplicationProperties.PRODUCTS_CAT_ID = productsCategory.id;
						
					} else {
						if (SubMenuProperties.isTheTitleIsInTheTitlesListProduct == "yes") {
							productsSubCategory = productsCategory.childernNods.get(position - 1);
						} else {
							productsSubCategory = productsCategory.childernNods.get(position);
						}
					
                    // Products also require that grandchild to be active before its id is used;
                    // otherwise the child's own id is taken.
                    if (productsSubCategory.childernNods != null &&
                    		productsSubCategory.childernNods.size() > position &&
                    		productsSubCategory.childernNods.get(position).isActive) {
				
					   ApplicationProperties.PRODUCTS_CAT_ID = productsSubCategory.childernNods.get(position).id;
					} else {
					 ApplicationProperties.PRODUCTS_CAT_ID = productsSubCategory.id;
					}
					}
					mFt = mFm.beginTransaction();
					mFt.replace(R.id.fragMain, mProductsFragment,getString(R.string.mutzarim));
					mFt.commit();
				}
				break;

			case FR_GALLERY:
				position = ((ListView)v.getParent()).getPositionForView(v);

				if (mTrmSubTitles != null) {
					arlSubTitles = mTrmSubTitles.get(mArlTitles.get(position));
				}

				if (arlSubTitles != null) {
					mLvSubMenu.setAdapter(new SubMenuAdapter(
							MainActivity.this, arlSubTitles, null, FR_GALLERY));
					if (SubMenuProperties.isTheTitleIsInTheTitlesListGallery == "yes") {
						galleryCategory = galleryCategory.childernNods
								.get(position - 1);
					} else {
						galleryCategory = galleryCategory.childernNods
								.get(position);
					}
					mBtnSubMenu.setText(galleryCategory.title);
				} else {
					title = mArlTitles.get(position);
					ApplicationProperties.GALLERY_TYPE = title;
					mRlSubMenu.setVisibility(View.GONE);
					mBtnSubMenu.setTextColor(getResources().getColor(
							R.color.black));
					mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
					changeButtonFont(title);
					mBtnSubMenu.setText(title);
					mPreviousTitle = title;
					mSubMenuIsOpen = false;

					mGalleryFragment = new GalleryFragment();

					if (SubMenuProperties.isTheTitleIsInTheTitlesListGallery != null &&
							SubMenuProperties.isTheTitleIsInTheTitlesListGallery == "yes" &&
							position == 0) {
						
						ApplicationProperties.GALLERY_CAT_ID = galleryCategory.id;
						
					} else {
						if (SubMenuProperties.isTheTitleIsInTheTitlesListGallery == "yes") {
							gallerySubCategory = galleryCategory.childernNods.get(position - 1);
						} else {
							gallerySubCategory = galleryCategory.childernNods.get(position);
						}
						
						if (gallerySubCategory.childernNods != null && gallerySubCategory.childernNods.size() > position) {
					
						     ApplicationProperties.GALLERY_CAT_ID = gallerySubCategory.childernNods.get(position).id;
						   } else {
							 ApplicationProperties.GALLERY_CAT_ID = gallerySubCategory.id;
						   }
						}
					mFt = mFm.beginTransaction();
					mFt.replace(R.id.fragMain, mGalleryFragment,getString(R.string.gallery));
					mFt.commit();
				}

				break;

			case FR_SALES:
				position = ((ListView)v.getParent()).getPositionForView(v);

				if (mTrmSubTitles != null) {
					arlSubTitles = mTrmSubTitles.get(mArlTitles.get(position));
				}

				if (arlSubTitles != null) {
					mLvSubMenu.setAdapter(new SubMenuAdapter(
							MainActivity.this, arlSubTitles, null, FR_SALES));
					if (SubMenuProperties.isTheTitleIsInTheTitlesListSale == "yes") {
						salesCategory = salesCategory.childernNods
								.get(position - 1);
					} else {
						salesCategory = salesCategory.childernNods.get(position);
					}
					mBtnSubMenu.setText(salesCategory.title);
				} else {
					title = mArlTitles.get(position);
					ApplicationProperties.SALES_TYPE = title;
					mRlSubMenu.setVisibility(View.GONE);
					mBtnSubMenu.setTextColor(getResources().getColor(
							R.color.black));
					mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
					changeButtonFont(title);
					mBtnSubMenu.setText(title);
					mPreviousTitle = title;
					mSubMenuIsOpen = false;

					mSaleFragment = new SaleFragment();

					if (SubMenuProperties.isTheTitleIsInTheTitlesListSale != null &&
							SubMenuProperties.isTheTitleIsInTheTitlesListSale == "yes" &&
							position == 0) {
						
						ApplicationProperties.SALES_CAT_ID = salesCategory.id;
						
					} else {
						if (SubMenuProperties.isTheTitleIsInTheTitlesListSale == "yes") {
							salesSubCategory = salesCategory.childernNods.get(position - 1);
						} else {
							salesSubCategory = salesCategory.childernNods.get(position);
						}
					
                    if (salesSubCategory.childernNods != null && salesSubCategory.childernNods.size() > position) {
				
					     ApplicationProperties.SALES_CAT_ID = salesSubCategory.childernNods.get(position).id;
					   } else {
						 ApplicationProperties.SALES_CAT_ID = salesSubCategory.id;
					   }
					}
					mFt = mFm.beginTransaction();
					mFt.replace(R.id.fragMain, mSaleFragment,getString(R.string.mivtzaim));
					mFt.commit();
				}

				break;

			case FR_PRICELIST:
				position = ((ListView)v.getParent()).getPositionForView(v);

				if (mTrmSubTitles != null) {
					arlSubTitles = mTrmSubTitles.get(mArlTitles.get(position));
				}

				if (arlSubTitles != null) {
					mLvSubMenu.setAdapter(new SubMenuAdapter(
							MainActivity.this, arlSubTitles, null, FR_PRICELIST));
					if (SubMenuProperties.isTheTitleIsInTheTitlesListPriceList == "yes") {
						pricelistCategory = pricelistCategory.childernNods
								.get(position - 1);
					} else {
						pricelistCategory = pricelistCategory.childernNods
								.get(position);
					}
					mBtnSubMenu.setText(pricelistCategory.title);
				} else {
					title = mArlTitles.get(position);
					ApplicationProperties.PRICELIST_TYPE = title;
					mRlSubMenu.setVisibility(View.GONE);
					mBtnSubMenu.setTextColor(getResources().getColor(
							R.color.black));
					mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
					changeButtonFont(title);
					mBtnSubMenu.setText(title);
					mPreviousTitle = title;
					mSubMenuIsOpen = false;

					mPricelistFragment = new PricelistFragment();

					if (SubMenuProperties.isTheTitleIsInTheTitlesListPriceList != null &&
							SubMenuProperties.isTheTitleIsInTheTitlesListPriceList == "yes" &&
							position == 0) {
						
						ApplicationProperties.PRICELIST_CAT_ID = pricelistCategory.id;
						
					} else {
						if (SubMenuProperties.isTheTitleIsInTheTitlesListPriceList == "yes") {
							pricelistSubCategory = pricelistCategory.childernNods.get(position - 1);
						} else {
							pricelistSubCategory = pricelistCategory.childernNods.get(position);
						}
					
                    if (pricelistSubCategory.childernNods != null && pricelistSubCategory.childernNods.size() > position) {
				
					     ApplicationProperties.PRICELIST_CAT_ID = pricelistSubCategory.childernNods.get(position).id;
					   } else {
						 ApplicationProperties.PRICELIST_CAT_ID = pricelistSubCategory.id;
					   }
					}
					mFt = mFm.beginTransaction();
					mFt.replace(R.id.fragMain, mPricelistFragment,getString(R.string.mehiron));
					mFt.commit();
				}

				break;

			case FR_NEWS:
				position = ((ListView)v.getParent()).getPositionForView(v);
				title = mArlNewsTitlesForSubMenu.get(position);

				ApplicationProperties.NEWS_TYPE = title;
				mRlSubMenu.setVisibility(View.GONE);
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
				changeButtonFont(title);
				mBtnSubMenu.setText(title);
				mPreviousTitle = title;
				mSubMenuIsOpen = false;

				mNewsFragment = new NewsFragment();
				// News and club clear the whole back stack before replacing, so no earlier entry
				// remains to go back to.
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				mFt = mFm.beginTransaction();
				mFt.replace(R.id.fragMain, mNewsFragment,getString(R.string.hadashot));
				mFt.commit();
				break;
			case FR_CLUB:
				position = ((ListView)v.getParent()).getPositionForView(v);
				title = mArlClubTitlesForSubMenu.get(position);

				ApplicationProperties.CLUB_TYPE = title;
				mRlSubMenu.setVisibility(View.GONE);
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
				changeButtonFont(title);
				mBtnSubMenu.setText(title);
				mPreviousTitle = title;
				mSubMenuIsOpen = false;

				mClubFragment = new ClubFragment();
				mFm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				mFt = mFm.beginTransaction();
				mFt.replace(R.id.fragMain, mClubFragment,getString(R.string.moadon_lakohot));
				mFt.commit();
				break;

			case FR_CONTACT:
				position = ((ListView)v.getParent()).getPositionForView(v);
				title = mArlContactTitlesForSubMenu.get(position);

				// The position, not the title, is stored; setTitleOrSubMenu(FR_CONTACT) uses it as
				// an index into the contact list.
				ApplicationProperties.CONTACT_TYPE = position;
				mRlSubMenu.setVisibility(View.GONE);
				mBtnSubMenu.setTextColor(getResources().getColor(
						R.color.black));
				mBtnSubMenu.setBackgroundResource(R.drawable.btn_middle);
				changeButtonFont(title);
				mBtnSubMenu.setText(title);
				mPreviousTitle = title;
				mSubMenuIsOpen = false;

				mContactFragment = new ContactFragment();
				// popBackStackImmediate pops synchronously, so the stack is already empty when the
				// new transaction begins; the other cases use the asynchronous popBackStack.
				mFm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				mFt = mFm.beginTransaction();
				mFt.replace(R.id.fragMain, mContactFragment,getString(R.string.tzor_kesher));
				mFt.commit();
				break;
				
			default:
				break;
			}
		}
	}

	/**
	 * Rebuilds the slide menu from CategoriesList: every row and separator is detached from the
	 * About row's parent, then active categories are re-added in list order, so inactive or
	 * unmatched controllers get no row. weight starts at 11, one per row, and drops by one per row
	 * added; the rest goes to llEmpty. Example: seven active categories leave weight 4.
	 */
	private void setItemsOnSlideMenu() {
		
		LinearLayout llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
		float weight = 11.0f;

		ViewGroup vg = (ViewGroup) mLlAboutMain.getParent();
		// Detaching first lets addView take these views below, since addView throws
		// IllegalStateException for a view that still has a parent.
		vg.removeView(mLlAboutMain);

		LinearLayout llAboutSep = (LinearLayout) findViewById(R.id.llAboutSep);
		vg.removeView(llAboutSep);

		vg.removeView(mLlServicesMain);

		LinearLayout llServiceSep = (LinearLayout) findViewById(R.id.llServiceSep);
		vg.removeView(llServiceSep);

		vg.removeView(mLlProductsMain);

		LinearLayout llProductsSep = (LinearLayout) findViewById(R.id.llProductsSep);
		vg.removeView(llProductsSep);

		vg.removeView(mLlGalleryMain);

		LinearLayout llGallerySep = (LinearLayout) findViewById(R.id.llGallerySep);
		vg.removeView(llGallerySep);

		vg.removeView(mLlSalesMain);

		LinearLayout llSalesSep = (LinearLayout) findViewById(R.id.llSalesSep);
		vg.removeView(llSalesSep);

		vg.removeView(mLlPricelistMain);

		LinearLayout llPriceSep = (LinearLayout) findViewById(R.id.llPriceSep);
		vg.removeView(llPriceSep);

		vg.removeView(mLlNewsMain);

		LinearLayout llNewsSep = (LinearLayout) findViewById(R.id.llNewsSep);
		vg.removeView(llNewsSep);

		vg.removeView(mLlClubMain);

		LinearLayout llClubSep = (LinearLayout) findViewById(R.id.llClubSep);
		vg.removeView(llClubSep);

		vg.removeView(mLlJobsMain);

		LinearLayout llJobsSep = (LinearLayout) findViewById(R.id.llJobsSep);
		vg.removeView(llJobsSep);

		vg.removeView(mLlConectMain);

		LinearLayout llConnectSep = (LinearLayout) findViewById(R.id.llConnectSep);
		vg.removeView(llConnectSep);

		vg.removeView(mLlFaqMain);
		
		vg.removeView(llEmpty);

		// Each category matches at most one branch. A controller appearing twice as active would
		// add a view that already has a parent, and addView throws IllegalStateException.
		for (Category category : ApplicationProperties.CategoriesList) {
			if (category.controller.equals("about") && category.isActive) {
				mLlTranslateMain.addView(mLlAboutMain);
				mTvSlideMenuAbout.setText(category.title);
				mLlTranslateMain.addView(llAboutSep);
				weight = weight - 1; 

			} else if (category.controller.equals("services") && category.isActive) {
				mLlTranslateMain.addView(mLlServicesMain);
				mTvSlideMenuServices.setText(category.title);
				mLlTranslateMain.addView(llServiceSep);
				weight = weight - 1; 
			} else if (category.controller.equals("products") && category.isActive) {
				mLlTranslateMain.addView(mLlProductsMain);
				mTvSlideMenuProducts.setText(category.title);
				mLlTranslateMain.addView(llProductsSep);
				weight = weight - 1; 
			} else if (category.controller.equals("pricelist") && category.isActive) {
				mLlTranslateMain.addView(mLlPricelistMain);
				mTvSlideMenuPricelist.setText(category.title);
				mLlTranslateMain.addView(llPriceSep);
				weight = weight - 1; 
			} else if (category.controller.equals("sales") && category.isActive) {
				mLlTranslateMain.addView(mLlSalesMain);
				mTvSlideMenuSales.setText(category.title);
				mLlTranslateMain.addView(llSalesSep);
				weight = weight - 1; 
			} else if (category.controller.equals("gallery") && category.isActive) {
				mLlTranslateMain.addView(mLlGalleryMain);
				mTvSlideMenuGallery.setText(category.title);
				mLlTranslateMain.addView(llGallerySep);
				weight = weight - 1; 
			} else if (category.controller.equals("jobs") && category.isActive) {
				mLlTranslateMain.addView(mLlJobsMain);
				mTvSlideMenuDrushim.setText(category.title);
				mLlTranslateMain.addView(llJobsSep);
				weight = weight - 1; 
			} else if (category.controller.equals("club") && category.isActive) {
				mLlTranslateMain.addView(mLlClubMain);
				mTvSlideMenuClub.setText(category.title);
				mLlTranslateMain.addView(llClubSep);
				weight = weight - 1; 
			} else if (category.controller.equals("news") && category.isActive) {
				mLlTranslateMain.addView(mLlNewsMain);
				mTvSlideMenuNews.setText(category.title);
				mLlTranslateMain.addView(llNewsSep);
				weight = weight - 1; 
			} else if (category.controller.equals("contact") && category.isActive) {
				mLlTranslateMain.addView(mLlConectMain);
				mTvSlideMenuContact.setText(category.title);
				mLlTranslateMain.addView(llConnectSep);
				weight = weight - 1; 
			} else if (category.controller.equals("faq") && category.isActive) {
				mLlTranslateMain.addView(mLlFaqMain);
				mTvSlideMenuFaq.setText(category.title);
				weight = weight - 1; 
			}
		}
		// Height 0 with the leftover weight lets the LinearLayout size llEmpty by weight; it is
		// appended after every row.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				0, weight);

		llEmpty.setLayoutParams(param);
		mLlTranslateMain.addView(llEmpty);

	}

	/**
	 * Switches the header to a plain R.string.branch_map title and hides the sub menu button;
	 * public so callers outside this class can set it.
	 */
	public void setTitleMapOfBranch() {
		mTvTitle.setVisibility(View.VISIBLE);
		mBtnSubMenu.setVisibility(View.GONE);
		mTvTitle.setText(getString(R.string.branch_map));
	}
	
	/**
	 * Same as setTitleBranch's map counterpart but with R.string.tzor_kesher_string; onBackPressed
	 * calls it when leaving the map or connect screen.
	 */
	public void setTitleBranch() {
		mTvTitle.setVisibility(View.VISIBLE);
		mBtnSubMenu.setVisibility(View.GONE);
		mTvTitle.setText(getString(R.string.tzor_kesher_string));
	}
	
	/**
	 * Used as a hook to toggle the slide menu; returning false means no options menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		openAndCloseMenuBar(!mBMenuIsOpen);
		return false;
	}
	
	/**
	 * Titles longer than 14 characters get size 12 on the button, others 14, in the scaled units
	 * setTextSize(float) uses. Example: a 15-character title gets 12, a 14-character one 14.
	 */
	private void changeButtonFont(String textToCheck) {
		if (textToCheck.length() > 14) {
    		mBtnSubMenu.setTextSize(12);
    	} else {
    		mBtnSubMenu.setTextSize(14);
    	}
	}

	/**
	 * Hides the menu bar of the most recently created activity through the static field; INVISIBLE
	 * keeps the bar's space in the layout.
	 */
	public static void disableTwoLayout(){

		mLlMenuBar.setVisibility(View.INVISIBLE);
	}
}
