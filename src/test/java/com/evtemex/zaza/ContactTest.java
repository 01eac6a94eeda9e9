/*
 * Checks the contact screen built from served areas and branches. The first area's branches are
 * listed. A branch screen shows the address and opening hours, asks before dialling, shows its map
 * and sends an email form. A single branch opens at once. An area with a branch that fails to
 * parse is kept with no branches, and a list that fails part way is dropped. Each test serves
 * contact/10 and reaches the screen through the launcher's contact icon.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.views.MainActivity;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ContactTest extends AppHarness {

	private static String branch(int id, String title, String phones) {
		return "{\"Id\":" + id + ",\"Title\":\"" + title + "\",\"Email\":\"branch" + id + "@mail.example\","
				+ "\"Address\":{\"Id\":" + id + ",\"CityName\":\"תל אביב\",\"StreetName\":\"דיזנגוף\",\"StreetNumber\":\"10\","
				+ "\"Location\":{\"Latitude\":32.08,\"Longitude\":34.78}},\"TelephoneList\":" + phones + ","
				+ "\"WorkingTimeList\":[{\"Id\":1,\"Day\":\"א-ה\",\"Time\":\"8:00 - 17:00\"},{\"Id\":2,\"Day\":\"ו\",\"Time\":\"סגור\"}]}";
	}

	private static final String PHONES = "[{\"Id\":1,\"Number\":\"03-1234567\",\"TelephoneType\":1}]";

	/**
	 * The branches of an area go under the key Brunches, the spelling the served JSON uses.
	 */
	private static String area(int id, String name, String... branches) {
		return "{\"Id\":" + id + ",\"Name\":\"" + name + "\",\"Brunches\":[" + String.join(",", branches) + "]}";
	}

	/** The name on the branch screen, which stands over the list of branches. */
	private static String branchName(MainActivity main) {
		// The branch fragment is looked up by the tag held in the branch_change_title string. The
		// method gives null until that fragment exists and has a view.
		Fragment branch = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.branch_change_title));
		return branch == null || branch.getView() == null ? null
				: ((TextView) branch.getView().findViewById(R.id.tvBranchName)).getText().toString();
	}

	/**
	 * The areas are served before the launcher starts, so the contact screen's fetch finds them.
	 */
	private MainActivity openContact(String... areas) throws Exception {
		serve("contact/" + CONTACT, "{\"Areas\":[" + String.join(",", areas) + "]}");
		return open(home(category(CONTACT, "צור קשר", "contact")), R.id.ibContact);
	}

	@Test
	public void aBranchOfAnAreaShowsItsDetailsDialsAsksAndShowsItsMapAndForm() throws Exception {
		MainActivity main = openContact(area(1, "מרכז", branch(1, "סניף תל אביב", PHONES), branch(2, "סניף רמת גן", PHONES)),
				area(2, "צפון", branch(3, "סניף חיפה", PHONES)));
		ListView branches = (ListView) main.findViewById(R.id.lvContactList);
		// Two rows means the branches of the first area are listed, and the sub menu button names
		// that area.
		await(() -> branches.getChildCount() == 2);
		assertEquals("מרכז", text(main, R.id.btnSubMenu));
		tapRow(branches, "סניף רמת גן");
		assertEquals("סניף רמת גן", branchName(main));
		assertEquals("תל אביב דיזנגוף 10", text(main, R.id.tvBranchAddress));
		// The spaces around the hyphen in the served time are expected to be removed, so 8:00 -
		// 17:00 shows as 8:00-17:00.
		assertEquals("א-ה 8:00-17:00", text(main, R.id.tvOpenHourOne));
		assertEquals("ו סגור", text(main, R.id.tvOpenHourTwo));

		// Tapping a number only opens a dialog that shows it. No activity starts until the
		// dialog's negative button is pressed, and that is the button expected to dial.
		main.findViewById(R.id.tvTelephoneOne).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("03-1234567", shadowOf(ask).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The call uses ACTION_CALL with a tel: URI of the number exactly as served.
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:03-1234567", call.getDataString());

		// The map is added over the branch screen, and its camera target must equal the branch
		// location exactly (delta 0).
		main.findViewById(R.id.imageButtonMap).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LatLng centre = ((MapView) main.findViewById(R.id.map)).getMap().getCameraPosition().target;
		assertEquals(32.08, centre.latitude, 0);
		assertEquals(34.78, centre.longitude, 0);
		// Going back removes the map, so the branch screen's connect-us button can be reached.
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();

		main.findViewById(R.id.ibConnectUs).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The phone is left empty, so the first send is expected to be refused.
		int[] fields = { R.id.etPrivateName, R.id.etLastName, R.id.etEmail, R.id.etPhone, R.id.etDetails };
		String[] values = { "דנה", "לוי", "dana@mail.example", "", "שאלה" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) main.findViewById(fields[i])).setText(values[i]);
		}
		main.findViewById(R.id.btnSend).performClick();
		// The refusal marks the phone with the long error frame and starts no activity.
		assertEquals(R.drawable.form_field_error_long, shadowOf(main.findViewById(R.id.etPhone).getBackground()).getCreatedFromResId());
		assertNull(shadowOf(main).getNextStartedActivity());
		((EditText) main.findViewById(R.id.etPhone)).setText("050-1234567");
		main.findViewById(R.id.btnSend).performClick();
		// The email intent arrives wrapped as the EXTRA_INTENT of the started intent. Its
		// recipient is the chosen branch's address, branch2, and its text carries the phone.
		Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "branch2@mail.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("050-1234567"));
	}

	@Test
	public void oneAreaWithOneBranchOpensTheBranchAtOnce() throws Exception {
		// With one area holding one branch, the list is skipped, the branch screen opens and the
		// sub menu button is hidden.
		MainActivity main = openContact(area(1, "מרכז", branch(1, "סניף תל אביב", PHONES)));
		await(() -> branchName(main) != null);
		assertEquals("סניף תל אביב", branchName(main));
		assertFalse(shown(main.findViewById(R.id.btnSubMenu)));
	}

	@Test
	public void aBranchThatDoesNotParseEmptiesItsWholeArea() throws Exception {
		MainActivity main = openContact(area(1, "מרכז", branch(1, "סניף תל אביב", PHONES), branch(2, "סניף רמת גן", PHONES)),
				area(2, "צפון", branch(3, "סניף חיפה", PHONES), branch(4, "סניף עכו", "null")));
		await(() -> ((ListView) main.findViewById(R.id.lvContactList)).getChildCount() == 2);
		assertEquals(2, ApplicationProperties.AreasItems.size());
		assertNull(ApplicationProperties.AreasItems.get(1).branchItems);
		// choosing that area shows it with nothing to list
		main.findViewById(R.id.btnSubMenu).performClick();
		// Choosing the emptied area puts its name on the button and leaves the list with no rows.
		tapRow((ListView) main.findViewById(R.id.lvSubMenu), "צפון");
		assertEquals("צפון", text(main, R.id.btnSubMenu));
		assertEquals(0, ((ListView) main.findViewById(R.id.lvContactList)).getChildCount());
	}

	@Test
	public void theFormOfABranchWithoutAnEmailGoesToTheDefaultAddressNotToABranchSeenBefore() throws Exception {
		MainActivity main = openContact(area(1, "מרכז", branch(1, "סניף תל אביב", PHONES),
				branch(2, "סניף רמת גן", PHONES).replace("\"branch2@mail.example\"", "null")));
		ListView branches = (ListView) main.findViewById(R.id.lvContactList);
		// Branch 1 is visited first so that its email is set in the shared state. The later form
		// of branch 2 must not send to it.
		tapRow(branches, "סניף תל אביב");
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		tapRow(branches, "סניף רמת גן");
		main.findViewById(R.id.ibConnectUs).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int[] fields = { R.id.etPrivateName, R.id.etLastName, R.id.etEmail, R.id.etPhone, R.id.etDetails };
		for (int field : fields) {
			((EditText) main.findViewById(field)).setText(field == R.id.etEmail ? "dana@mail.example" : "דנה");
		}
		main.findViewById(R.id.btnSend).performClick();
		Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "contact@mail.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void withoutAreasThereIsNothingToList() throws Exception {
		MainActivity main = openContact();
		// The wait ends when the latest dialog has closed, and by then the list has no rows.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ListView) main.findViewById(R.id.lvContactList)).getChildCount());
	}

	@Test
	public void areasThatFailToParsePartWayAreNotKeptForTheNextVisit() throws Exception {
		MainActivity main = openContact(area(1, "מרכז", branch(1, "סניף תל אביב", PHONES), branch(2, "סניף רמת גן", PHONES)),
				"{\"Id\":2,\"Brunches\":[]}");
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(ApplicationProperties.AreasItems);
		assertEquals(0, ((ListView) main.findViewById(R.id.lvContactList)).getChildCount());
	}

}
