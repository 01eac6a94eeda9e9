/*
 * Tests the price list. Rows alternate between two grey backgrounds, each price is shown with the
 * shekel label in front, and a literal null at the end of a name is removed. Only rows that have a
 * description show an arrow and open a dialog, and a reused row must restore that arrow.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.zaza.views.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PricelistTest extends AppHarness {

	@Test
	public void pricesAlternateColoursAndARowWithADescriptionOpensItBig() throws Exception {
		serve("pricelist/" + PRICELIST, "{\"PriceListItems\":[{\"Id\":1,\"Name\":\"תספורת\",\"Description\":\"<b>קצר</b>\","
				+ "\"Price\":\"50\"},{\"Id\":2,\"Name\":\"זקןnull\",\"Description\":null,\"Price\":\"30 ש\\\"ח\"}]}");
		MainActivity main = open(home(category(PRICELIST, "מחירון", "pricelist")), R.id.ibPricelist);
		ListView list = (ListView) main.findViewById(R.id.lvPricelist);
		await(() -> list.getChildCount() == 2);
		View first = list.getChildAt(0), second = list.getChildAt(1);
		assertEquals(main.getResources().getColor(R.color.gray_two), ((ColorDrawable) first.getBackground()).getColor());
		assertEquals(main.getResources().getColor(R.color.gray_three), ((ColorDrawable) second.getBackground()).getColor());
		// 50 becomes the label, a space and 50. For "30 ש\"ח" the sign is removed and the label
		// put in front, which leaves the trailing space seen in the next assertion.
		assertEquals("ש\"ח 50", ((TextView) first.findViewById(R.id.tvPricelistPrice)).getText().toString());
		assertEquals("ש\"ח 30 ", ((TextView) second.findViewById(R.id.tvPricelistPrice)).getText().toString());
		assertEquals("זקן", ((TextView) second.findViewById(R.id.tvPricelistTitle)).getText().toString());
		assertEquals(View.INVISIBLE, second.findViewById(R.id.ivArrow).getVisibility());

		// The latest dialog before the taps is the loading one. Tapping the row without a
		// description must leave it the latest, so that tap opens no dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		second.performClick();
		assertSame(loading, ShadowDialog.getLatestDialog());
		first.performClick();
		Dialog big = ShadowDialog.getLatestDialog();
		assertTrue(big.isShowing());
		assertEquals("תספורת", ((TextView) big.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("קצר", ((TextView) big.findViewById(R.id.tvDescription)).getText().toString());
		big.findViewById(R.id.btnApproval).performClick();
		assertTrue(!big.isShowing());
		// a row reused from an item without a description shows the arrow of one that has it
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, second, list).findViewById(R.id.ivArrow).getVisibility());
	}

}
