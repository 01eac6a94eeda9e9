package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.views.TeleClal;

import org.junit.Test;

public class HomeMenuTest extends AppHarness {

	/** The titles of a row as the eye reads them, right to left (the icons are added at index 0). */
	private static String row(TeleClal home, int rowId) {
		ViewGroup row = (ViewGroup) home.findViewById(rowId);
		StringBuilder titles = new StringBuilder();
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
		TeleClal home = home(category(FAQ, "שאלות", "faq"), category(ABOUT, "אודות", "about"),
				category(NEWS, "חדשות", "news").replace("\"IsActive\":true", "\"IsActive\":false"),
				category(SALES, "מבצעים", "sales"), category(CLUB, "מועדון", "club"));
		assertEquals("שאלות אודות מבצעים", row(home, R.id.llOne));
		assertEquals("מועדון", row(home, R.id.llTwo));
		LinearLayout bar = (LinearLayout) home.findViewById(R.id.llMenuBar);
		assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
		assertEquals(3, bar.getPaddingTop());
		assertNotNull(ApplicationProperties.logoBitmap);
		assertTrue(shown(home.findViewById(R.id.flSplash)));
		await(() -> shown(home.findViewById(R.id.llNoSplash)) && !shown(home.findViewById(R.id.flSplash)));
	}

}
