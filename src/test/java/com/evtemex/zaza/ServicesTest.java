/*
 * Drives the services screen: each test serves page JSON under services/<id>, opens the home with
 * a category tree, taps its services button, then checks the title, the message text and typeface,
 * the sub-menu label and the static ApplicationProperties.SERVICES_CAT_ID. The root loads its own
 * page when it has one with entries, and otherwise its first sub-category's page.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.views.MainActivity;
import com.evtemex.zaza.views.TeleClal;

import java.io.File;

import org.junit.Test;

public class ServicesTest extends AppHarness {

	/**
	 * The root has children 21 and 22, and only 22 has children of its own (221 and 222), so the
	 * sub-menu tests drill into 22.
	 */
	private static final String SERVICES_WITH_COLOURS = category(SERVICES, "שירותים", "services", child(21, "תספורת"),
			child(22, "צבע", child(221, "בלונד"), child(222, "שחור")));

	/**
	 * Each \\n in the source becomes a JSON escape, so the content arrives with real line breaks.
	 */
	private static String page(String title, String content) {
		return "{\"PageTitle\":\"" + title + "\",\"TitleDescription\":\"null\",\"ContentTitle\":\"מחירים\","
				+ "\"ExtraServices\":[{\"Id\":1,\"Content\":\"" + content + "\"}]}";
	}

	@Test
	public void servicesShowTheirOwnPageWithPriceLinesLabelledAndBold() throws Exception {
		// A line holding only a number, 50, is expected back as מחיר: 50, while זוג ב-150 stays as
		// written, and with <b> in the content the message is expected in bold.
		serve("services/" + SERVICES, page("השירותים שלנו", "<b>תספורת</b>\\n50\\nזוג ב-150\\n"));
		TeleClal home = home(SERVICES_WITH_COLOURS);
		MainActivity main = open(home, R.id.ibService);
		await(() -> text(main, R.id.tvServiceTitle).equals("השירותים שלנו"));
		TextView message = (TextView) main.findViewById(R.id.tvServiceMessage);
		assertTrue(message.getText().toString(), message.getText().toString().contains("מחיר: 50"));
		assertTrue(message.getText().toString(), message.getText().toString().contains("זוג ב-150"));
		assertEquals(Typeface.BOLD, message.getTypeface().getStyle());
		assertFalse(shown(main.findViewById(R.id.tvServiceTitleDescription)));
		assertEquals("שירותים", text(main, R.id.btnSubMenu));

		// The title is then checked without awaiting, after its file is gone, so it must come from
		// what the first load kept.
		new File(folder.getRoot(), "ws/api/services/" + SERVICES + ".json").delete();
		MainActivity again = open(home, R.id.ibService);
		assertEquals("השירותים שלנו", text(again, R.id.tvServiceTitle));
	}

	@Test
	public void servicesWithoutAPageOfTheirOwnShowTheFirstSubCategory() throws Exception {
		// Nothing is served for the root itself, so child 21, the first sub-category, is expected
		// to load, set SERVICES_CAT_ID to 21 and name the button.
		serve("services/21", page("תספורות", "<br>קצר\\n"));
		MainActivity main = open(home(SERVICES_WITH_COLOURS), R.id.ibService);
		await(() -> text(main, R.id.tvServiceTitle).equals("תספורות"));
		assertEquals(21, ApplicationProperties.SERVICES_CAT_ID);
		assertEquals("תספורת", text(main, R.id.btnSubMenu));
		Typeface plain = ((TextView) main.findViewById(R.id.tvServiceMessage)).getTypeface();
		assertTrue(plain == null || !plain.isBold());
	}

	@Test
	public void theSubMenuDrillsDownAndALeafLoadsItsCategory() throws Exception {
		serve("services/" + SERVICES, page("השירותים שלנו", "<br>\\n"));
		serve("services/222", page("צבע שחור", "<br>\\n"));
		MainActivity main = open(home(SERVICES_WITH_COLOURS), R.id.ibService);
		await(() -> text(main, R.id.tvServiceTitle).equals("השירותים שלנו"));
		main.findViewById(R.id.btnSubMenu).performClick();
		ListView subMenu = (ListView) main.findViewById(R.id.lvSubMenu);
		assertEquals(3, subMenu.getAdapter().getCount());
		// Tapping 22, which has children, only relabels the button, and tapping 222, a leaf, sets
		// the id, hides the sub-menu and loads its page.
		tapRow(subMenu, "צבע");
		assertEquals("צבע", text(main, R.id.btnSubMenu));
		tapRow(subMenu, "שחור");
		assertEquals(222, ApplicationProperties.SERVICES_CAT_ID);
		assertEquals("שחור", text(main, R.id.btnSubMenu));
		assertFalse(shown(main.findViewById(R.id.llSubMenu)));
		await(() -> text(main, R.id.tvServiceTitle).equals("צבע שחור"));
	}

	@Test
	public void anEmptyPageOfTheirOwnShowsTheFirstSubCategoryWhosePlainTextIsKept() throws Exception {
		// An empty ExtraServices list counts as no page, so child 21 loads, and its markup-free
		// content is shown exactly as served.
		serve("services/" + SERVICES, "{\"PageTitle\":\"השירותים שלנו\",\"TitleDescription\":\"null\",\"ContentTitle\":\"null\","
				+ "\"ExtraServices\":[]}");
		serve("services/21", page("תספורות", "קצר ומהיר"));
		MainActivity main = open(home(SERVICES_WITH_COLOURS), R.id.ibService);
		await(() -> text(main, R.id.tvServiceTitle).equals("תספורות"));
		assertEquals("קצר ומהיר", text(main, R.id.tvServiceMessage));
	}

	@Test
	public void aLeafWithFewerSubCategoriesThanItsRowLoadsItsOwnCategory() throws Exception {
		serve("services/" + SERVICES, page("השירותים שלנו", "<br>\\n"));
		serve("services/221", page("צבע בלונד", "<br>\\n"));
		// Here 221 has a child, 2211, yet tapping 221 is expected to load its own page rather than
		// go a level down.
		MainActivity main = open(home(category(SERVICES, "שירותים", "services",
				child(22, "צבע", child(221, "בלונד", child(2211, "בהיר"))))), R.id.ibService);
		await(() -> text(main, R.id.tvServiceTitle).equals("השירותים שלנו"));
		main.findViewById(R.id.btnSubMenu).performClick();
		ListView subMenu = (ListView) main.findViewById(R.id.lvSubMenu);
		tapRow(subMenu, "צבע");
		tapRow(subMenu, "בלונד");
		assertEquals(221, ApplicationProperties.SERVICES_CAT_ID);
		await(() -> text(main, R.id.tvServiceTitle).equals("צבע בלונד"));
	}

}
