/*
 * Tests the news section, which has three types under one category and loads each type's items
 * separately. The tests open the section at the first type, switch types through the sub menu,
 * follow item links into WebViewActivity and sign up to the newsletter. The page helper builds the
 * next started intent into a WebViewActivity, so the URL that was loaded can be read from its
 * WebView.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.zaza.views.MainActivity;
import com.evtemex.zaza.views.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.taptwo.android.widget.ViewFlow;

public class NewsTest extends AppHarness {

	/**
	 * The news category has three child types, ids 71, 72 and 73, which openNews serves under
	 * news/71 to news/73. The section opens at type 71.
	 */
	private static final String NEWS_TYPES = category(NEWS, "חדשות", "news", child(71, "מן העיתונות"),
			child(72, "ניוזלטר"), child(73, "כתבות"));

	/**
	 * Builds one news item. Every item has Id 1 and the same image, so only its text, link and PDF
	 * path differ.
	 */
	private static String item(String context, String link, String pdf) {
		return "{\"Id\":1,\"NewsContext\":\"" + context + "\",\"NewsImageUrl\":\"/images/news.png\","
				+ "\"NewsItemLink\":\"" + link + "\",\"NewsPdfUrl\":\"" + pdf + "\"}";
	}

	private static String news(String... items) {
		return "{\"NewsItems\":[" + String.join(",", items) + "]}";
	}

	private MainActivity openNews() throws Exception {
		serve("news/71", news(item("כתבה בעיתון", "http://site.example/news/item.pdf", "/files/item.pdf")));
		serve("news/72", news(item("גיליון מאי", "http://site.example/may", "")));
		serve("news/73", news(item("מאמר", "http://site.example/article", "")));
		return open(home(NEWS_TYPES), R.id.ibNews);
	}

	/** Opens what a tap started, as Android does. */
	private static WebView page(MainActivity main) {
		// The tap must have started WebViewActivity; setup then runs its creation, so the
		// WebView's last loaded URL is available.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		return (WebView) web.findViewById(R.id.wvContent);
	}

	@Test
	public void newsOpensAtTheFirstTypeAndItsPdfLinkGoesToTheItemsSite() throws Exception {
		MainActivity main = openNews();
		ViewFlow flow = (ViewFlow) main.findViewById(R.id.viewflow);
		await(() -> flow.getChildCount() == 1);
		assertEquals("מן העיתונות", text(main, R.id.btnSubMenu));
		assertEquals("כתבה בעיתון", text(main, R.id.tvNewpapperDescription));
		main.findViewById(R.id.tvNewspapperLink).performClick();
		assertEquals("http://site.example/files/item.pdf", shadowOf(page(main)).getLastLoadedUrl());
	}

	@Test
	public void theSubMenuSwitchesToTheArticlesWhoseLinkOpensAsIs() throws Exception {
		MainActivity main = openNews();
		main.findViewById(R.id.btnSubMenu).performClick();
		tapRow((ListView) main.findViewById(R.id.lvSubMenu), "כתבות");
		ListView articles = (ListView) main.findViewById(R.id.lvArticles);
		await(() -> articles != null && articles.getChildCount() == 1);
		tapRow(articles, "מאמר");
		assertEquals("http://site.example/article", shadowOf(page(main)).getLastLoadedUrl());
		// opening and closing the sub menu without a choice keeps the chosen type's title
		main.findViewById(R.id.btnSubMenu).performClick();
		main.findViewById(R.id.btnSubMenu).performClick();
		assertEquals("כתבות", text(main, R.id.btnSubMenu));
	}

	@Test
	public void aPdfLinkKeepsItsSchemeAndSiteAndWithoutAPdfOpensAsIsWhileARowWithoutALinkOpensNothing() throws Exception {
		MainActivity main = openNews();
		// Serving news/73 again after the section is open still takes effect, because that type is
		// loaded only when it is picked from the sub menu.
		serve("news/73", news(item("מסמך", "https://site.example/files/a.pdf", "/pdf/a.pdf"),
				item("גיליון", "http://site.example/news/b.pdf", ""), item("הודעה", "", "")));
		main.findViewById(R.id.btnSubMenu).performClick();
		tapRow((ListView) main.findViewById(R.id.lvSubMenu), "כתבות");
		ListView articles = (ListView) main.findViewById(R.id.lvArticles);
		await(() -> articles != null && articles.getChildCount() == 3);
		tapRow(articles, "מסמך");
		assertEquals("https://site.example/pdf/a.pdf", shadowOf(page(main)).getLastLoadedUrl());
		tapRow(articles, "גיליון");
		assertEquals("http://site.example/news/b.pdf", shadowOf(page(main)).getLastLoadedUrl());
		// The third item has no link. It is bound into a reused row and clicked, and no activity
		// starts.
		articles.getAdapter().getView(2, articles.getChildAt(0), articles).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void newsWhoseTypesAreAllInactiveShowsItsTitle() throws Exception {
		// String.replace changes every occurrence of the pattern, and the test relies on that to
		// make all three types inactive. The section still shows the category's title.
		MainActivity main = open(home(NEWS_TYPES.replace("\"IsActive\":true,\"Descriptors\":[]", "\"IsActive\":false,\"Descriptors\":[]")),
				R.id.ibNews);
		assertEquals("חדשות", text(main, R.id.tvTitle));
	}

	@Test
	public void theNewsletterSignsUpAValidTickedAddressOnly() throws Exception {
		MainActivity main = openNews();
		main.findViewById(R.id.btnSubMenu).performClick();
		tapRow((ListView) main.findViewById(R.id.lvSubMenu), "ניוזלטר");
		await(() -> main.findViewById(R.id.lvNewsletter) != null
				&& ((ListView) main.findViewById(R.id.lvNewsletter)).getChildCount() == 1);
		EditText email = (EditText) main.findViewById(R.id.etNewsletterEmail);
		CheckBox agree = (CheckBox) main.findViewById(R.id.cbNesletter);

		// dana@mail has no dot after the @, so even with the box ticked the error alert appears.
		email.setText("dana@mail");
		agree.setChecked(true);
		main.findViewById(R.id.btnNewsletterSend).performClick();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.newsletter_error_message), shadowOf(error).getMessage().toString());
		error.dismiss();

		email.setText("dana@mail.example");
		// A valid address without the tick must bring up a different alert and post nothing, so
		// the body recorded for news/post stays empty.
		agree.setChecked(false);
		main.findViewById(R.id.btnNewsletterSend).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != error);
		assertEquals("", posted("news/post"));

		agree.setChecked(true);
		// An address with a capital letter, a hyphen and a two-part suffix is accepted. The thanks
		// dialog appears, and the posted body carries the address unchanged.
		email.setText("dana@Mail-2.co.il");
		main.findViewById(R.id.btnNewsletterSend).performClick();
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ibApproval) != null);
		Dialog thanks = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.newsletter_message), ((TextView) thanks.findViewById(R.id.tvMessage)).getText().toString());
		assertTrue(posted("news/post").contains("\"Email\":\"dana@Mail-2.co.il\""));
	}

}
