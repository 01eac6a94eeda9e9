/*
 * Tests the home screen that is built from the settings reply. It covers which categories become
 * icons, how the icons fill rows of up to three, the menu bar's colour and padding, colour
 * fallbacks and the connection-failure alert. Most tests build the screen through home(...) from
 * category JSON strings. Two tests build TeleClal directly: one after serving an edited settings
 * reply, and one with nothing served. The row helper reads a row's titles in visual order, and the
 * layout assertions compare against its output.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.views.TeleClal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeMenuTest extends AppHarness {

	/** The titles of a row as the eye reads them, right to left (the icons are added at index 0). */
	private static String row(TeleClal home, int rowId) {
		ViewGroup row = (ViewGroup) home.findViewById(rowId);
		StringBuilder titles = new StringBuilder();
		// Walking the children from last to first undoes the insertions at index 0. A cell counts
		// only if it is visible, is a LinearLayout and has exactly two children, the second being
		// its title; the empty spacer cells fail this check. Titles are joined by single spaces
		// and the trailing space is trimmed.
		for (int i = row.getChildCount() - 1; i >= 0; i--) {
			View cell = row.getChildAt(i);
			if (cell.getVisibility() == View.VISIBLE && cell instanceof LinearLayout && ((LinearLayout) cell).getChildCount() == 2) {
				titles.append(((TextView) ((LinearLayout) cell).getChildAt(1)).getText()).append(' ');
			}
		}
		return titles.toString().trim();
	}

	@Test
	public void homeShowsTheActiveCategoriesInTheServersOrderThreeToARow() throws Exception {
		// a category without descriptors names no section, and one without a title doesn't parse
		TeleClal home = home(category(20, "ללא", null), "{\"Id\":21,\"Descriptors\":[{\"Controller\":\"gallery\"}]}", category(FAQ, "שאלות", "faq"), category(ABOUT, "אודות", "about"),
				category(NEWS, "חדשות", "news").replace("\"IsActive\":true", "\"IsActive\":false"),
				category(SALES, "מבצעים", "sales"), category(CLUB, "מועדון", "club"));
		// Of the seven categories, id 20 has no descriptors, id 21 has no title and news is
		// inactive. That leaves FAQ, about and sales to fill row one in server order, and club
		// starts row two.
		assertEquals("שאלות אודות מבצעים", row(home, R.id.llOne));
		assertEquals("מועדון", row(home, R.id.llTwo));
		LinearLayout bar = (LinearLayout) home.findViewById(R.id.llMenuBar);
		assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
		assertEquals(3, bar.getPaddingTop());
		assertNotNull(ApplicationProperties.logoBitmap);
		// Right after setup the splash is still shown; it gives way to llNoSplash only later, so
		// the second check has to wait.
		assertTrue(shown(home.findViewById(R.id.flSplash)));
		await(() -> shown(home.findViewById(R.id.llNoSplash)) && !shown(home.findViewById(R.id.flSplash)));
	}

	/**
	 * Builds a home screen with count categories: ids 1 to count, titles c1 to cN, each with its
	 * own controller from the eleven listed. A count above eleven would run past the array.
	 */
	private TeleClal icons(int count) throws Exception {
		String[] controllers = { "about", "services", "products", "gallery", "sales", "pricelist", "news", "club", "jobs",
				"contact", "faq" };
		String[] categories = new String[count];
		for (int i = 0; i < count; i++) {
			categories[i] = category(i + 1, "c" + (i + 1), controllers[i]);
		}
		return home(categories);
	}

	@Test
	public void elevenIconsFillThreeRowsAndAFourthOfTwoBesideAnEmptyCell() throws Exception {
		// Eleven icons fill three rows of three, with two icons in the fourth row. There
		// llEmptyOne sits at index 0, the visual left, and llEmptyTwo is hidden.
		TeleClal home = icons(11);
		assertEquals("c1 c2 c3", row(home, R.id.llOne));
		assertEquals("c4 c5 c6", row(home, R.id.llTwo));
		assertEquals("c7 c8 c9", row(home, R.id.llThree));
		assertEquals("c10 c11", row(home, R.id.llFour));
		ViewGroup four = (ViewGroup) home.findViewById(R.id.llFour);
		assertSame(home.findViewById(R.id.llEmptyOne), four.getChildAt(0));
		assertEquals(View.GONE, home.findViewById(R.id.llEmptyTwo).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.llFirstLine).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.llFirstPeder).getVisibility());
	}

	@Test
	public void aTenthIconStandsFirstInTheFourthRowBeforeTwoEmptyCells() throws Exception {
		// Ten icons leave one icon in the fourth row with both empty cells, three children in all.
		// llEmptyTwo is at index 0 and llEmptyOne at index 1, so the icon stands rightmost.
		TeleClal home = icons(10);
		assertEquals("c10", row(home, R.id.llFour));
		ViewGroup four = (ViewGroup) home.findViewById(R.id.llFour);
		assertEquals(3, four.getChildCount());
		assertSame(home.findViewById(R.id.llEmptyTwo), four.getChildAt(0));
		assertSame(home.findViewById(R.id.llEmptyOne), four.getChildAt(1));
		assertEquals(View.VISIBLE, home.findViewById(R.id.llEmptyOne).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.llEmptyTwo).getVisibility());
	}

	@Test
	public void coloursThatAreMissingOrShortFallBackToTheDefaults() throws Exception {
		// The settings reply is edited in three places: a white colour is shortened to three
		// digits, TextTitleFontColor becomes JSON null, and BorderColor becomes the string "null".
		serve("settings/1", settings(category(ABOUT, "אודות", "about")).replace("\"#FFFFFF\",\"PageTitle", "\"#FFF\",\"PageTitle")
				.replace("\"TextTitleFontColor\":\"#000000\"", "\"TextTitleFontColor\":null")
				.replace("\"BorderColor\":\"#FF0000\"", "\"BorderColor\":\"null\""));
		TeleClal home = Robolectric.buildActivity(TeleClal.class).setup().get();
		await(() -> ((ViewGroup) home.findViewById(R.id.llOne)).getChildCount() > 0);
		// The three-digit #FFF is replaced by #FFFFFF and the null title colour by #000000. The
		// menu bar, which the first test finds red, turns black once BorderColor reads "null".
		assertEquals("#FFFFFF", ApplicationProperties.BackGroundColor);
		assertEquals("#000000", ApplicationProperties.TextTitleFontColor);
		assertEquals(Color.BLACK, ((ColorDrawable) home.findViewById(R.id.llMenuBar).getBackground()).getColor());
	}

	@Test
	public void withoutAnAnswerAnAlertSaysTheConnectionFailedAndItsOkClosesTheScreen() {
		// This test serves nothing, so the settings load fails and an alert titled with the
		// connection-failed string appears.
		TeleClal home = Robolectric.buildActivity(TeleClal.class).setup().get();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.hahibur_nichshal), shadowOf(alert).getTitle().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work that the OK click posts, and only after that is the
		// activity finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

}
