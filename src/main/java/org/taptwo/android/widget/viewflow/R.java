package org.taptwo.android.widget.viewflow;

public final class R {

    public static final class anim {
        public static int alpha_sub_menu = 2130968576;
        public static int translate_fragment = 2130968577;
        public static int translate_fragment_is_move = 2130968578;
        public static int translate_main = 2130968579;
        public static int translate_main_is_move = 2130968580;
    }


    public static final class attr {
        public static int activeColor=0x7f010001;
        public static int activeType=0x7f010008;
        public static int centered=0x7f010005;
        public static int clipPadding=0x7f01000a;
        public static int customTypeface=0x7f010013;
        public static int fadeOut=0x7f010006;
        public static int footerColor=0x7f010011;
        public static int footerLineHeight=0x7f010010;
        public static int footerTriangleHeight=0x7f010012;
        public static int inactiveColor=0x7f010002;
        public static int inactiveType=0x7f010007;
        public static int radius=0x7f010003;
        public static int selectedBold=0x7f01000c;
        public static int selectedColor=0x7f01000b;
        public static int selectedSize=0x7f01000d;
        public static int spacing=0x7f010004;
        public static int textColor=0x7f01000e;
        public static int textSize=0x7f01000f;
        public static int titlePadding=0x7f010009;
        public static int sidebuffer=0x7f010000;
        }
    public static final class color {
        public static int black=0x7f07000d;
        public static int black2=0x7f07000e;
        public static int blue=0x7f07000a;
        public static int brown=0x7f07000b;
        public static int dark_gray=0x7f070001;
        public static int gray=0x7f070000;
        public static int gray_layout=0x7f07000f;
        public static int gray_three=0x7f070007;
        public static int gray_two=0x7f070006;
        public static int orange_pricelist=0x7f070008;
        public static int orange_testing=0x7f070009;
        public static int orange_two=0x7f070005;
        public static int red=0x7f070003;
        public static int testing=0x7f070010;
        public static int white=0x7f07000c;
        public static int yellow=0x7f070002;
        public static int orange=0x7f070004;
    }
    public static final class dimen {
        public static int list_padding=0x7f080001;
        public static int shadow_width=0x7f080002;
        public static int slidingmenu_offset=0x7f080000;
    }
    public static final class drawable {
        public static int about=0x7f020000;
        public static int about2=0x7f020001;
        public static int about_bg=0x7f020002;
        public static int about_main=0x7f020003;
        public static int about_main_click=0x7f020004;
        public static int arrow=0x7f020005;
        public static int arrow_1_clean=0x7f020006;
        public static int arrow_1_clean_opp=0x7f020007;
        public static int arrow_back=0x7f020008;
        public static int background=0x7f020009;
        public static int bg_banner_logo=0x7f02000a;
        public static int bg_banner_logo_nobottom=0x7f02000b;
        public static int bg_faq_1=0x7f02000c;
        public static int bg_faq_2=0x7f02000d;
        public static int bg_links=0x7f02000e;
        public static int bg_right_menu_full=0x7f02000f;
        public static int bg_tittle_bar=0x7f020010;
        public static int btn_arrow=0x7f020011;
        public static int btn_arrow_opp=0x7f020012;
        public static int btn_contact_us=0x7f020013;
        public static int btn_contact_us_pressed=0x7f020014;
        public static int btn_map=0x7f020015;
        public static int btn_map_pressed=0x7f020016;
        public static int btn_menu=0x7f020017;
        public static int btn_middle=0x7f020018;
        public static int btn_middle_pressed=0x7f020019;
        public static int btn_send=0x7f02001a;
        public static int btn_send_pressed=0x7f02001b;
        public static int clean_close=0x7f02001c;
        public static int close_btn=0x7f02001d;
        public static int close_btn_pressed=0x7f02001e;
        public static int close_clean_btn=0x7f02001f;
        public static int close_clean_pressed=0x7f020020;
        public static int club=0x7f020021;
        public static int club2=0x7f020022;
        public static int club_main=0x7f020023;
        public static int club_main_click=0x7f020024;
        public static int contact=0x7f020025;
        public static int contact2=0x7f020026;
        public static int contact_main=0x7f020027;
        public static int contact_main_click=0x7f020028;
        public static int content_bg_full=0x7f020029;
        public static int content_bg_small=0x7f02002a;
        public static int down_image=0x7f02002b;
        public static int drushim=0x7f02002c;
        public static int drushim2=0x7f02002d;
        public static int drushim_main=0x7f02002e;
        public static int drushim_main_click=0x7f02002f;
        public static int faq=0x7f020030;
        public static int faq2=0x7f020031;
        public static int faq_menu=0x7f020032;
        public static int faq_menu_pressed=0x7f020033;
        public static int form_field_error_long=0x7f020034;
        public static int form_field_error_short=0x7f020035;
        public static int form_field_long=0x7f020036;
        public static int form_field_short=0x7f020037;
        public static int gallery=0x7f020038;
        public static int gallery2=0x7f020039;
        public static int gallery_main=0x7f02003a;
        public static int gallery_main_click=0x7f02003b;
        public static int group_indicator=0x7f02003c;
        public static int header_image=0x7f02003d;
        public static int icon=0x7f02003e;
        public static int layout_frame=0x7f02003f;
        public static int menu_bg_full=0x7f020040;
        public static int menu_bg_full_pressed=0x7f020041;
        public static int menu_bg_full_top=0x7f020042;
        public static int mivtza=0x7f020043;
        public static int mivtza2=0x7f020044;
        public static int mivtza_main=0x7f020045;
        public static int mivtza_main_click=0x7f020046;
        public static int news=0x7f020047;
        public static int news2=0x7f020048;
        public static int news_main=0x7f020049;
        public static int news_main_click=0x7f02004a;
        public static int no_image=0x7f02004b;
        public static int no_image_horizental=0x7f02004c;
        public static int off=0x7f02004d;
        public static int ok_popup_btn=0x7f02004e;
        public static int ok_popup_btn_pressed=0x7f02004f;
        public static int on=0x7f020050;
        public static int peer_icon=0x7f020051;
        public static int pricelist=0x7f020052;
        public static int pricelist2=0x7f020053;
        public static int pricelist_main=0x7f020054;
        public static int pricelist_main_click=0x7f020055;
        public static int products=0x7f020056;
        public static int products2=0x7f020057;
        public static int products_main=0x7f020058;
        public static int products_main_click=0x7f020059;
        public static int push_pin=0x7f02005a;
        public static int selector_about=0x7f02005b;
        public static int selector_about_main_image=0x7f02005c;
        public static int selector_about_main_text=0x7f02005d;
        public static int selector_close=0x7f02005e;
        public static int selector_close_clean=0x7f02005f;
        public static int selector_club=0x7f020060;
        public static int selector_club_main_image=0x7f020061;
        public static int selector_conect_main_image=0x7f020062;
        public static int selector_connect_map=0x7f020063;
        public static int selector_connect_us=0x7f020064;
        public static int selector_contact=0x7f020065;
        public static int selector_drushim=0x7f020066;
        public static int selector_drushim_btn=0x7f020067;
        public static int selector_faq=0x7f020068;
        public static int selector_faq_main_image=0x7f020069;
        public static int selector_gallery=0x7f02006a;
        public static int selector_gallery_main_image=0x7f02006b;
        public static int selector_jobs_main_image=0x7f02006c;
        public static int selector_menu=0x7f02006d;
        public static int selector_mivtza=0x7f02006e;
        public static int selector_news=0x7f02006f;
        public static int selector_news_main_image=0x7f020070;
        public static int selector_pop_ok=0x7f020071;
        public static int selector_price_main_image=0x7f020072;
        public static int selector_pricelist=0x7f020073;
        public static int selector_products=0x7f020074;
        public static int selector_products_main_image=0x7f020075;
        public static int selector_sales_main_image=0x7f020076;
        public static int selector_send=0x7f020077;
        public static int selector_service=0x7f020078;
        public static int selector_sevice_main_image=0x7f020079;
        public static int selector_sub_menu_row=0x7f02007a;
        public static int separator_line=0x7f02007b;
        public static int service=0x7f02007c;
        public static int service2=0x7f02007d;
        public static int service_main=0x7f02007e;
        public static int service_main_click=0x7f02007f;
        public static int shadow=0x7f020080;
        public static int shape_message=0x7f020081;
        public static int splash=0x7f020082;
        public static int teleclal_icon=0x7f020083;
        public static int v_icon=0x7f020084;
    }
    public static final class id {
        public static int FrameLayout1=0x7f0500f5;
        public static int ImageView01=0x7f05005a;
        public static int ImageView02=0x7f05005f;
        public static int ImageView03=0x7f050068;
        public static int TextView01=0x7f0500db;
        public static int TextView02=0x7f050062;
        public static int btnApproval=0x7f050070;
        public static int btnNewsletterSend=0x7f0500c5;
        public static int btnSend=0x7f050050;
        public static int btnSubMenu=0x7f0500b1;
        public static int cbIam=0x7f05004f;
        public static int cbNesletter=0x7f0500c3;
        public static int customViewContainer=0x7f050083;
        public static int etAddress=0x7f05004c;
        public static int etBirthday=0x7f05004b;
        public static int etDetails=0x7f05006b;
        public static int etEmail=0x7f050049;
        public static int etLastName=0x7f050048;
        public static int etNewsletterEmail=0x7f0500c4;
        public static int etPhone=0x7f05004a;
        public static int etPrivateName=0x7f050047;
        public static int exlvFaq=0x7f050079;
        public static int fill=0x7f050001;
        public static int flAboutContentTitle=0x7f050007;
        public static int flAboutMessage=0x7f050009;
        public static int flAboutTitle=0x7f050003;
        public static int flAboutTitleDescription=0x7f050005;
        public static int flBigImage=0x7f05007f;
        public static int flCenter=0x7f0500af;
        public static int flClose=0x7f0500e8;
        public static int flFirstFrameInGallery=0x7f05007c;
        public static int flForOpen=0x7f0500d8;
        public static int flLogo=0x7f050013;
        public static int flMain=0x7f0500b3;
        public static int flProductPrice=0x7f0500e3;
        public static int flProducts=0x7f0500cf;
        public static int flSplash=0x7f05000f;
        public static int flTesingSun=0x7f0500e1;
        public static int flTestingParent=0x7f0500df;
        public static int flUnderFour=0x7f0500e6;
        public static int fragMain=0x7f0500b4;
        public static int gvGallery=0x7f05007a;
        public static int gvProducts=0x7f0500ce;
        public static int gvSales=0x7f0500e5;
        public static int ibAbout=0x7f05001f;
        public static int ibApproval=0x7f050089;
        public static int ibClose=0x7f0500e9;
        public static int ibCloseBigItem=0x7f0500d1;
        public static int ibClub=0x7f050036;
        public static int ibConnectUs=0x7f05006a;
        public static int ibContact=0x7f050043;
        public static int ibDrushim=0x7f050033;
        public static int ibFaq=0x7f050040;
        public static int ibGallery=0x7f05002c;
        public static int ibGalleryItemClose=0x7f05007e;
        public static int ibMenu=0x7f0500b2;
        public static int ibNews=0x7f050039;
        public static int ibPricelist=0x7f050026;
        public static int ibProducts=0x7f050019;
        public static int ibSales=0x7f050029;
        public static int ibSendPosition=0x7f050076;
        public static int ibService=0x7f05001c;
        public static int imageButtonMap=0x7f050069;
        public static int imageView1=0x7f050010;
        public static int imageView123=0x7f0500b9;
        public static int imageView2=0x7f0500b6;
        public static int ivArrow=0x7f0500cb;
        public static int ivForGallery=0x7f050086;
        public static int ivGalleryItemImage=0x7f050080;
        public static int ivLogo=0x7f050014;
        public static int ivNewspapperImage=0x7f0500bf;
        public static int ivProductForClicking=0x7f0500d3;
        public static int ivProductForOpen=0x7f0500d9;
        public static int ivProductImage=0x7f050052;
        public static int ivSaleImage=0x7f0500ea;
        public static int ivSubCategoryImage=0x7f0500f8;
        public static int listView1=0x7f0500f9;
        public static int llAbout=0x7f05001e;
        public static int llAboutMain=0x7f05008c;
        public static int llAboutSep=0x7f05008e;
        public static int llApprovalCheckBox=0x7f05004e;
        public static int llBigVideo=0x7f050081;
        public static int llBottomLayout=0x7f0500e2;
        public static int llClub=0x7f050035;
        public static int llClubMain=0x7f0500a1;
        public static int llClubSep=0x7f0500a3;
        public static int llConectMain=0x7f0500a7;
        public static int llConnect=0x7f050042;
        public static int llConnectSep=0x7f0500a9;
        public static int llDivider=0x7f0500f6;
        public static int llDrushim=0x7f050032;
        public static int llEmpty=0x7f0500ac;
        public static int llEmptyOne=0x7f05003d;
        public static int llEmptyOneThree=0x7f050030;
        public static int llEmptyOneTwo=0x7f050023;
        public static int llEmptyTwo=0x7f05003e;
        public static int llEmptyTwoThree=0x7f050031;
        public static int llEmptyTwoTwo=0x7f050024;
        public static int llFaq=0x7f05003f;
        public static int llFaqMain=0x7f0500aa;
        public static int llFirstLine=0x7f050016;
        public static int llFirstPeder=0x7f050015;
        public static int llForClose=0x7f0500d2;
        public static int llFour=0x7f05003c;
        public static int llFourthLine=0x7f05003b;
        public static int llGallery=0x7f05002b;
        public static int llGalleryMain=0x7f050095;
        public static int llGallerySep=0x7f050097;
        public static int llImage=0x7f0500de;
        public static int llJobsMain=0x7f0500a4;
        public static int llJobsSep=0x7f0500a6;
        public static int llMainLayout=0x7f05000e;
        public static int llMenuBar=0x7f050012;
        public static int llNews=0x7f050038;
        public static int llNewsMain=0x7f05009e;
        public static int llNewsSep=0x7f0500a0;
        public static int llNewspapper=0x7f0500bc;
        public static int llNoSplash=0x7f050011;
        public static int llOne=0x7f050017;
        public static int llParent=0x7f050058;
        public static int llPriceMain=0x7f05009b;
        public static int llPriceSep=0x7f05009d;
        public static int llPricelist=0x7f050025;
        public static int llProductForClicking=0x7f0500d0;
        public static int llProducts=0x7f050018;
        public static int llProductsMain=0x7f050092;
        public static int llProductsSep=0x7f050094;
        public static int llSaleForClicking=0x7f0500e7;
        public static int llSales=0x7f050028;
        public static int llSalesMain=0x7f050098;
        public static int llSalesSep=0x7f05009a;
        public static int llSecondLine=0x7f050021;
        public static int llSecondPeder=0x7f050045;
        public static int llServiceMain=0x7f05008f;
        public static int llServiceSep=0x7f050091;
        public static int llServices=0x7f05001b;
        public static int llSubMenu=0x7f0500b5;
        public static int llThirdLine=0x7f05002e;
        public static int llThree=0x7f05002f;
        public static int llTitleBar=0x7f0500ae;
        public static int llTopRightLayout=0x7f0500da;
        public static int llTranlateParent=0x7f05008a;
        public static int llTranslateFragment=0x7f0500ad;
        public static int llTranslateMain=0x7f05008b;
        public static int llTwo=0x7f050022;
        public static int llUnderFour=0x7f05007b;
        public static int lvArticles=0x7f0500ba;
        public static int lvContactList=0x7f05006c;
        public static int lvDrushim=0x7f05006d;
        public static int lvNewsletter=0x7f0500c1;
        public static int lvPricelist=0x7f0500c9;
        public static int lvSubMenu=0x7f0500b7;
        public static int map=0x7f0500b8;
        public static int menu_settings=0x7f0500fd;
        public static int pbImage=0x7f05000b;
        public static int progress_indicator=0x7f0500fa;
        public static int scrollView1=0x7f050002;
        public static int stroke=0x7f050000;
        public static int svBottomSv=0x7f0500dd;
        public static int svDescription=0x7f050084;
        public static int svForClose=0x7f0500d6;
        public static int tbtnNewsletter=0x7f0500c2;
        public static int textView1=0x7f05004d;
        public static int textView2=0x7f050051;
        public static int textView4=0x7f05005b;
        public static int textView8=0x7f050063;
        public static int textView9=0x7f050064;
        public static int tvAbout=0x7f050020;
        public static int tvAboutContentTitle=0x7f050008;
        public static int tvAboutMain=0x7f05008d;
        public static int tvAboutMessage=0x7f05000a;
        public static int tvAboutTitle=0x7f050004;
        public static int tvAboutTitleDescription=0x7f050006;
        public static int tvBranchAddress=0x7f050059;
        public static int tvBranchName=0x7f050046;
        public static int tvChild=0x7f050077;
        public static int tvClub=0x7f050037;
        public static int tvClubMain=0x7f0500a2;
        public static int tvClubSaleDiscountTitle=0x7f050055;
        public static int tvConnect=0x7f050044;
        public static int tvContactMain=0x7f0500a8;
        public static int tvDescription=0x7f0500c8;
        public static int tvDescriptionBigItem=0x7f0500d7;
        public static int tvDrushim=0x7f050034;
        public static int tvDrushimMain=0x7f0500a5;
        public static int tvEmail=0x7f050061;
        public static int tvEmailTitle=0x7f050060;
        public static int tvFaq=0x7f050041;
        public static int tvFaqMain=0x7f0500ab;
        public static int tvFaxNumber=0x7f05006e;
        public static int tvGallery=0x7f05002d;
        public static int tvGalleryItemDetails=0x7f050085;
        public static int tvGalleryItemTitle=0x7f05007d;
        public static int tvGalleryMain=0x7f050096;
        public static int tvGroup=0x7f050078;
        public static int tvMailAddress=0x7f05006f;
        public static int tvMessage=0x7f050087;
        public static int tvMessageTwo=0x7f050088;
        public static int tvNewpapperDescription=0x7f0500be;
        public static int tvNews=0x7f05003a;
        public static int tvNewsLetter=0x7f0500c6;
        public static int tvNewsMain=0x7f05009f;
        public static int tvNewspapperLink=0x7f0500c0;
        public static int tvNewspapperTitle=0x7f0500bd;
        public static int tvOpenHourOne=0x7f05005d;
        public static int tvOpenHourThree=0x7f05005c;
        public static int tvOpenHourTwo=0x7f05005e;
        public static int tvPositionDescription=0x7f050073;
        public static int tvPositionDescriptionTitle=0x7f050072;
        public static int tvPositionRequirements=0x7f050075;
        public static int tvPositionRequirementsTitle=0x7f050074;
        public static int tvPositionTitle=0x7f050071;
        public static int tvPrice=0x7f0500c7;
        public static int tvPriceBigItem=0x7f0500d5;
        public static int tvPricelist=0x7f050027;
        public static int tvPricelistDetails=0x7f0500cd;
        public static int tvPricelistMain=0x7f05009c;
        public static int tvPricelistPrice=0x7f0500ca;
        public static int tvPricelistTitle=0x7f0500cc;
        public static int tvProductDes=0x7f050057;
        public static int tvProductDiscount=0x7f050054;
        public static int tvProductName=0x7f0500e4;
        public static int tvProductPrice=0x7f0500dc;
        public static int tvProductTitle=0x7f050053;
        public static int tvProductTitleDes=0x7f050056;
        public static int tvProducts=0x7f05001a;
        public static int tvProductsMain=0x7f050093;
        public static int tvSaleDiscount=0x7f0500ec;
        public static int tvSaleDiscountTitle=0x7f0500ed;
        public static int tvSaleDiscription=0x7f0500ee;
        public static int tvSaleName=0x7f0500f0;
        public static int tvSaleTitle=0x7f0500eb;
        public static int tvSaleType=0x7f0500ef;
        public static int tvSales=0x7f05002a;
        public static int tvSalesMain=0x7f050099;
        public static int tvServiceContentTitle=0x7f0500f3;
        public static int tvServiceMessage=0x7f0500f4;
        public static int tvServiceTitle=0x7f0500f1;
        public static int tvServiceTitleDescription=0x7f0500f2;
        public static int tvServices=0x7f05001d;
        public static int tvServicesMain=0x7f050090;
        public static int tvSubMenuCategory=0x7f0500f7;
        public static int tvSubTitle=0x7f0500bb;
        public static int tvTelephoneOne=0x7f050065;
        public static int tvTelephoneThree=0x7f050067;
        public static int tvTelephoneTwo=0x7f050066;
        public static int tvTitle=0x7f0500b0;
        public static int tvTitleBigItem=0x7f0500d4;
        public static int viewflow=0x7f05000c;
        public static int viewflowindic=0x7f05000d;
        public static int webView=0x7f0500fb;
        public static int wvContent=0x7f0500fc;
        public static int wvGalleryItemWebView=0x7f050082;
        public static int wvVideo=0x7f0500e0;
        }
    public static final class integer {
        public static int num_cols=0x7f090000;
    }
    public static final class layout {
        public static int about=0x7f030000;
        public static int activity_tele_clal=0x7f030001;
        public static int base_layout=0x7f030002;
        public static int branch_item=0x7f030003;
        public static int club=0x7f030004;
        public static int club_sale=0x7f030005;
        public static int club_sale_item=0x7f030006;
        public static int contact=0x7f030007;
        public static int contact_connect_to_us=0x7f030008;
        public static int contact_list=0x7f030009;
        public static int drushim=0x7f03000a;
        public static int drushim_message=0x7f03000b;
        public static int drusim_row=0x7f03000c;
        public static int empty_row=0x7f03000d;
        public static int expandlist_child_item=0x7f03000e;
        public static int expandlist_group_item=0x7f03000f;
        public static int faq=0x7f030010;
        public static int gallery=0x7f030011;
        public static int image_for_gallery=0x7f030012;
        public static int join_to_club_approval=0x7f030013;
        public static int main=0x7f030014;
        public static int map_layout=0x7f030015;
        public static int news=0x7f030016;
        public static int news_articles=0x7f030017;
        public static int news_articles_row=0x7f030018;
        public static int news_from_newspapper=0x7f030019;
        public static int news_newsletter=0x7f03001a;
        public static int news_newsletter_row=0x7f03001b;
        public static int price_list_item_big=0x7f03001c;
        public static int pricelist=0x7f03001d;
        public static int pricelist_item=0x7f03001e;
        public static int products=0x7f03001f;
        public static int products_fragment=0x7f030020;
        public static int products_item=0x7f030021;
        public static int products_item_small=0x7f030022;
        public static int sale=0x7f030023;
        public static int sale_item=0x7f030024;
        public static int sale_item_small=0x7f030025;
        public static int service=0x7f030026;
        public static int sub_menu_row=0x7f030027;
        public static int test=0x7f030028;
        public static int video_on_fullscreen=0x7f030029;
        public static int video_progress=0x7f03002a;
        public static int view_pdf=0x7f03002b;
        public static int webview_layout=0x7f03002c;
    }
    public static final class menu {
        public static int activity_tele_clal=0x7f0b0000;
    }
    public static final class string {
        public static int aishur=0x7f06003c;
        public static int al_kos_cafe=0x7f06001a;
        public static int about_message=0x7f06001b;
        public static int ani_mail=0x7f06002d;
        public static int ani_meonain=0x7f060025;
        public static int app_name=0x7f060001;
        public static int articles=0x7f060033;
        public static int approve=0x7f06004b;
        public static int branch_change_title=0x7f06004c;
        public static int branch_map=0x7f06004f;
        public static int cafe_mexico=0x7f060020;
        public static int cancel=0x7f06003e;
        public static int ctovet=0x7f06002b;
        public static int doar=0x7f060029;
        public static int drushim=0x7f06000d;
        public static int drushim_string=0x7f060017;
        public static int email_email=0x7f060051;
        public static int faq=0x7f06000e;
        public static int faq_string=0x7f060019;
        public static int fax_mispar=0x7f060049;
        public static int from_email=0x7f060050;
        public static int from_newspapper=0x7f060034;
        public static int gallery=0x7f060007;
        public static int gallery_string=0x7f060012;
        public static int hadashot=0x7f06000a;
        public static int hadashot_string=0x7f060015;
        public static int hahibur_message=0x7f06003b;
        public static int hahibur_nichshal=0x7f06003a;
        public static int hanaha=0x7f06002e;
        public static int harshama_lamodon=0x7f060039;
        public static int hello=0x7f060000;
        public static int hello_world=0x7f060002;
        public static int hitkasher=0x7f06003d;
        public static int http=0x7f060024;
        public static int impersa_details=0x7f060023;
        public static int impressa=0x7f060022;
        public static int jamaica=0x7f06001d;
        public static int job_description=0x7f060041;
        public static int job_requirements=0x7f060042;
        public static int links=0x7f060038;
        public static int load=0x7f060032;
        public static int mail_mispar=0x7f06004a;
        public static int mehiron=0x7f060009;
        public static int mehiron_string=0x7f060014;
        public static int menu_settings=0x7f060003;
        public static int message_email=0x7f060053;
        public static int mivtzai_moadon=0x7f060046;
        public static int mivtzaim=0x7f060008;
        public static int mivtzaim_string=0x7f060013;
        public static int moadon_lakohot=0x7f06000b;
        public static int moadon_lakohot_string=0x7f060016;
        public static int mutzarim=0x7f060006;
        public static int mutzarim_string=0x7f060011;
        public static int news_and_updates=0x7f060037;
        public static int newsletter=0x7f060035;
        public static int newsletter2=0x7f060036;
        public static int newsletter_error_message=0x7f060045;
        public static int newsletter_message=0x7f060044;
        public static int ninty_nine=0x7f06001e;
        public static int nitan_lishlouha=0x7f060048;
        public static int odot=0x7f060004;
        public static int odot_string=0x7f06000f;
        public static int phone=0x7f06002c;
        public static int phone_email=0x7f060052;
        public static int price=0x7f060047;
        public static int questions_and_answers=0x7f060043;
        public static int shach=0x7f06001f;
        public static int shem_mishpaha=0x7f060028;
        public static int shem_prati=0x7f060027;
        public static int shirutim=0x7f060005;
        public static int shirutim_string=0x7f060010;
        public static int shlah=0x7f060026;
        public static int shot_pticha=0x7f060030;
        public static int sibat_hapnia=0x7f060031;
        public static int tafrit_rashi=0x7f06001c;
        public static int tarcih=0x7f06002a;
        public static int teor=0x7f060021;
        public static int toda_shbaharta=0x7f06002f;
        public static int tzor_kesher=0x7f06000c;
        public static int tzor_kesher_string=0x7f060018;
        public static int tzor_kesher_connect_change_title=0x7f06004e;
        public static int tzor_kesher_map_change_title=0x7f06004d;
        public static int your_ask=0x7f06003f;
        public static int your_ask_two=0x7f060040;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f0a0000;
        public static int AppTheme=0x7f0a0001;
        public static int FragmentTitle=0x7f0a0002;
        }
    public static final class styleable {
        /**
         * Attributes that can be used with a CircleFlowIndicator.
         * 
         * @see #CircleFlowIndicator_activeColor
         * @see #CircleFlowIndicator_activeType
         * @see #CircleFlowIndicator_centered
         * @see #CircleFlowIndicator_fadeOut
         * @see #CircleFlowIndicator_inactiveColor
         * @see #CircleFlowIndicator_inactiveType
         * @see #CircleFlowIndicator_radius
         * @see #CircleFlowIndicator_spacing
         */
        public static final int[] CircleFlowIndicator = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
        };
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#activeColor}
         * attribute's value can be found in the {@link #CircleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:activeColor
         */
        public static int CircleFlowIndicator_activeColor = 0;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#activeType}
         * attribute's value can be found in the {@link #CircleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:activeType
         */
        public static int CircleFlowIndicator_activeType = 7;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#centered}
         * attribute's value can be found in the {@link #CircleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:centered
         */
        public static int CircleFlowIndicator_centered = 4;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#fadeOut}
         * attribute's value can be found in the {@link #CircleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:fadeOut
         */
        public static int CircleFlowIndicator_fadeOut = 5;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#inactiveColor}
         * attribute's value can be found in the {@link #CircleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:inactiveColor
         */
        public static int CircleFlowIndicator_inactiveColor = 1;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#inactiveType}
         * attribute's value can be found in the {@link #CircleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:inactiveType
         */
        public static int CircleFlowIndicator_inactiveType = 6;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#radius}
         * attribute's value can be found in the {@link #CircleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:radius
         */
        public static int CircleFlowIndicator_radius = 2;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#spacing}
         * attribute's value can be found in the {@link #CircleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:spacing
         */
        public static int CircleFlowIndicator_spacing = 3;
        /**
         * Attributes that can be used with a TitleFlowIndicator.
         * 
         * @see #TitleFlowIndicator_clipPadding
         * @see #TitleFlowIndicator_customTypeface
         * @see #TitleFlowIndicator_footerColor
         * @see #TitleFlowIndicator_footerLineHeight
         * @see #TitleFlowIndicator_footerTriangleHeight
         * @see #TitleFlowIndicator_selectedBold
         * @see #TitleFlowIndicator_selectedColor
         * @see #TitleFlowIndicator_selectedSize
         * @see #TitleFlowIndicator_textColor
         * @see #TitleFlowIndicator_textSize
         * @see #TitleFlowIndicator_titlePadding
         */
        public static final int[] TitleFlowIndicator = {
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013
        };
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#clipPadding}
         * attribute's value can be found in the {@link #TitleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:clipPadding
         */
        public static int TitleFlowIndicator_clipPadding = 1;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#customTypeface}
         * attribute's value can be found in the {@link #TitleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:customTypeface
         */
        public static int TitleFlowIndicator_customTypeface = 10;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#footerColor}
         * attribute's value can be found in the {@link #TitleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:footerColor
         */
        public static int TitleFlowIndicator_footerColor = 8;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#footerLineHeight}
         * attribute's value can be found in the {@link #TitleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:footerLineHeight
         */
        public static int TitleFlowIndicator_footerLineHeight = 7;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#footerTriangleHeight}
         * attribute's value can be found in the {@link #TitleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:footerTriangleHeight
         */
        public static int TitleFlowIndicator_footerTriangleHeight = 9;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#selectedBold}
         * attribute's value can be found in the {@link #TitleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:selectedBold
         */
        public static int TitleFlowIndicator_selectedBold = 3;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#selectedColor}
         * attribute's value can be found in the {@link #TitleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:selectedColor
         */
        public static int TitleFlowIndicator_selectedColor = 2;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#selectedSize}
         * attribute's value can be found in the {@link #TitleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:selectedSize
         */
        public static int TitleFlowIndicator_selectedSize = 4;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#textColor}
         * attribute's value can be found in the {@link #TitleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:textColor
         */
        public static int TitleFlowIndicator_textColor = 5;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#textSize}
         * attribute's value can be found in the {@link #TitleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:textSize
         */
        public static int TitleFlowIndicator_textSize = 6;
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#titlePadding}
         * attribute's value can be found in the {@link #TitleFlowIndicator} array.
         * @attr name org.taptwo.android.widget.viewflow:titlePadding
         */
        public static int TitleFlowIndicator_titlePadding = 0;
        /**
         * Attributes that can be used with a ViewFlow.
         *
         * @see #ViewFlow_sidebuffer
         */
        public static final int[] ViewFlow = {
            0x7f010000
        };
        /**
         * <p>This symbol is the offset where the {@link org.taptwo.android.widget.viewflow.R.attr#sidebuffer}
         * attribute's value can be found in the {@link #ViewFlow} array.
         * @attr name org.taptwo.android.widget.viewflow:sidebuffer
         */
        public static int ViewFlow_sidebuffer = 0;
        }
}
