/*
 * Tests the FAQ section, using the helpers inherited from AppHarness. Each test serves a FAQ reply
 * for the faq path and opens the section from a home screen that has only the FAQ category. One
 * test checks how the questions render and expand. The other checks that a reply with an item
 * missing its answer leaves nothing stored or listed.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.views.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FaqTest extends AppHarness {

	@Test
	public void questionsAlternateColoursAndOpenTheirAnswerAsPlainText() throws Exception {
		// The first answer carries HTML bold tags, and the child row is later expected to show
		// only their text.
		serve("faq/" + FAQ, "{\"FaqItems\":[{\"Id\":1,\"Question\":\"מתי פתוח?\",\"Answer\":\"<b>כל יום</b> מ-8\"},"
				+ "{\"Id\":2,\"Question\":\"איפה?\",\"Answer\":\"בתל אביב\"}]}");
		MainActivity main = open(home(category(FAQ, "שאלות", "faq")), R.id.ibFaq);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.exlvFaq);
		await(() -> list.getChildCount() == 2);
		TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tvGroup);
		TextView second = (TextView) list.getChildAt(1).findViewById(R.id.tvGroup);
		assertEquals("מתי פתוח?", first.getText().toString());
		// The test compares only the two question rows with each other, so any pair of different
		// colours passes.
		assertNotEquals(first.getCurrentTextColor(), second.getCurrentTextColor());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Expanding the first group inserts its one answer right after it, so the child count goes
		// from 2 to 3 and the answer sits at index 1.
		await(() -> list.getChildCount() == 3);
		View answer = list.getChildAt(1).findViewById(R.id.tvChild);
		assertEquals("כל יום מ-8", ((TextView) answer).getText().toString());
	}

	@Test
	public void questionsThatFailToParsePartWayAreNotKeptForTheNextVisit() throws Exception {
		// The second item has no Answer field, so parsing fails after the first item has already
		// been read.
		serve("faq/" + FAQ, "{\"FaqItems\":[{\"Id\":1,\"Question\":\"מתי פתוח?\",\"Answer\":\"כל יום\"},"
				+ "{\"Id\":2,\"Question\":\"איפה?\"}]}");
		MainActivity main = open(home(category(FAQ, "שאלות", "faq")), R.id.ibFaq);
		// The end of the load is detected when the latest dialog is no longer showing.
		// ApplicationProperties.FaqItems must then be null, so the first parsed item is not reused
		// on a later visit.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(ApplicationProperties.FaqItems);
		assertEquals(0, ((ExpandableListView) main.findViewById(R.id.exlvFaq)).getChildCount());
	}
}
