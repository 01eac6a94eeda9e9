/*
 * Tests the jobs section, opened from a home screen that holds only the jobs category. One test
 * checks a position's row and the send dialog, which shows the fax number and e-mail address with
 * labels. The other checks that a reply whose second position lacks its fields leaves nothing
 * stored or listed.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.views.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class JobsTest extends AppHarness {

	@Test
	public void positionsAreListedAndSendShowsTheirFaxAndEmail() throws Exception {
		serve("jobs/" + JOBS, "{\"JobsItems\":[{\"Id\":1,\"ContentTitle\":\"מלצר\",\"JobDescription\":\"<b>משמרות</b> ערב\","
				+ "\"Telephone\":\"03-1111111\",\"Fax\":\"03-5555555\",\"Email\":\"jobs@mail.example\"}]}");
		MainActivity main = open(home(category(JOBS, "דרושים", "jobs")), R.id.ibDrushim);
		ListView list = (ListView) main.findViewById(R.id.lvDrushim);
		await(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("מלצר", ((TextView) row.findViewById(R.id.tvPositionTitle)).getText().toString());
		// The description's bold tags are removed, so the row shows only its text.
		assertEquals("משמרות ערב", ((TextView) row.findViewById(R.id.tvPositionDescription)).getText().toString());
		row.findViewById(R.id.ibSendPosition).performClick();
		Dialog send = ShadowDialog.getLatestDialog();
		// The send dialog shows each value after a fixed label, so the expected strings include
		// the labels.
		assertEquals("מספר פקס: 03-5555555", ((TextView) send.findViewById(R.id.tvFaxNumber)).getText().toString());
		assertEquals("כתובת מייל: jobs@mail.example", ((TextView) send.findViewById(R.id.tvMailAddress)).getText().toString());
	}

	@Test
	public void positionsThatFailToParsePartWayAreNotKeptForTheNextVisit() throws Exception {
		serve("jobs/" + JOBS, "{\"JobsItems\":[{\"Id\":1,\"ContentTitle\":\"מלצר\",\"JobDescription\":\"ערב\","
				+ "\"Telephone\":\"03-1111111\",\"Fax\":\"03-5555555\",\"Email\":\"jobs@mail.example\"},{\"Id\":2}]}");
		MainActivity main = open(home(category(JOBS, "דרושים", "jobs")), R.id.ibDrushim);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// ApplicationProperties.PositionItems must be null after the failed parse, so the valid
		// first position is not kept for a later visit.
		assertNull(ApplicationProperties.PositionItems);
		assertEquals(0, ((ListView) main.findViewById(R.id.lvDrushim)).getChildCount());
	}
}
