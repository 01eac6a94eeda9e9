/*
 * Checks the club screen. The registration form marks its first empty field and posts only a
 * complete form. A registration the service refuses shows no approval dialog. The club sales entry
 * of the sub menu shows each offer as a page that can be swiped. Field states are told apart by
 * the drawable resource each background was created from.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.evtemex.zaza.views.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.taptwo.android.widget.ViewFlow;

public class ClubTest extends AppHarness {

	/**
	 * The order matters: fill() writes values[i] into FIELDS[i].
	 */
	private static final int[] FIELDS = { R.id.etPrivateName, R.id.etLastName, R.id.etEmail, R.id.etPhone, R.id.etBirthday };

	/**
	 * Robolectric's shadow reports which drawable resource the background was inflated from, for
	 * example form_field_error_short for a marked field.
	 */
	private static int background(MainActivity main, int field) {
		return shadowOf(main.findViewById(field).getBackground()).getCreatedFromResId();
	}

	/**
	 * Needs at least FIELDS.length values, since fewer would throw ArrayIndexOutOfBoundsException.
	 * It presses send after the last field is set.
	 */
	private static void fill(MainActivity main, String... values) {
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) main.findViewById(FIELDS[i])).setText(values[i]);
		}
		main.findViewById(R.id.btnSend).performClick();
	}

	/**
	 * The latest dialog counts as the approval only when it holds ibApproval, so a progress dialog
	 * or no dialog at all gives null.
	 */
	private static Dialog approval() {
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest != null && latest.findViewById(R.id.ibApproval) != null ? latest : null;
	}

	@Test
	public void theRegistrationMarksTheFirstEmptyFieldAndPostsAFullForm() throws Exception {
		MainActivity main = open(home(category(CLUB, "מועדון", "club")), R.id.ibClub);
		// Before any choice, the sub menu button shows the registration entry as its title.
		assertEquals("הרשמה למועדון", text(main, R.id.btnSubMenu));
		// opening and closing the sub menu without a choice keeps the title
		main.findViewById(R.id.btnSubMenu).performClick();
		main.findViewById(R.id.btnSubMenu).performClick();
		assertEquals("הרשמה למועדון", text(main, R.id.btnSubMenu));

		// Last name and phone are both empty. Only the first empty field, last name, is expected
		// to get the error frame, while the phone keeps its normal long frame.
		fill(main, "דנה", "", "dana@mail.example", "", "1.1.1990");
		assertEquals(R.drawable.form_field_short, background(main, R.id.etPrivateName));
		assertEquals(R.drawable.form_field_error_short, background(main, R.id.etLastName));
		assertEquals(R.drawable.form_field_long, background(main, R.id.etPhone));

		fill(main, "דנה", "לוי", "dana@mail.example", "050-1234567", "1.1.1990");
		await(() -> approval() != null);
		// Once the form is complete, the last name's error frame goes back to normal.
		assertEquals(R.drawable.form_field_short, background(main, R.id.etLastName));
		// posted() returns every body posted to registration, so the checks look for the fields
		// inside it, among them RegistrationType 2.
		String sent = posted("registration");
		assertTrue(sent, sent.contains("\"RegistrationType\":2") && sent.contains("\"LastName\":\"לוי\"")
				&& sent.contains("\"Telephone\":\"050-1234567\"") && sent.contains("\"BirthDate\":\"1.1.1990\""));
	}

	@Test
	public void aRegistrationThatTheServiceRefusesShowsNoApproval() throws Exception {
		MainActivity main = open(home(category(CLUB, "מועדון", "club")), R.id.ibClub);
		// The email is a single space. The wait ends when the latest dialog is closed, after which
		// there must be no approval and nothing posted.
		fill(main, "דנה", "לוי", " ", "050-1234567", "1.1.1990");
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(approval());
		assertEquals("", posted("registration"));
	}

	@Test
	public void clubSalesArePagesOfTheClubsOffers() throws Exception {
		// The second offer has "null" strings for its discount title, its discount and its
		// description.
		serve("club/" + CLUB, "{\"SaleItems\":[{\"Id\":1,\"Name\":\"קפה\",\"DiscountTitle\":\"הנחה\",\"Discount\":\"10%\","
				+ "\"DiscountName\":\"null\",\"DiscountType\":1,\"Description\":\"<b>לחברים</b>\",\"ImageUrl\":\"/images/club1.png\"},"
				+ "{\"Id\":2,\"Name\":\"מאפה\",\"DiscountTitle\":\"null\",\"Discount\":\"null\",\"DiscountName\":\"null\","
				+ "\"DiscountType\":1,\"Description\":\"null\",\"ImageUrl\":\"/images/club2.png\"}]}");
		MainActivity main = open(home(category(CLUB, "מועדון", "club")), R.id.ibClub);
		main.findViewById(R.id.btnSubMenu).performClick();
		tapRow((ListView) main.findViewById(R.id.lvSubMenu), "מבצעי מועדון");
		// The viewflow is checked for null first, because it may not exist until the sales page
		// has replaced the form.
		await(() -> main.findViewById(R.id.viewflow) != null && ((ViewFlow) main.findViewById(R.id.viewflow)).getChildCount() == 1);
		assertEquals("קפה", text(main, R.id.tvProductTitle));
		assertEquals("10%", text(main, R.id.tvProductDiscount));
		// The bold tag of the description is expected to be gone, leaving only its text.
		assertEquals("לחברים", text(main, R.id.tvProductDes));
		// Swiping from right to left moves to the second offer, whose "null" discount title is
		// expected to show as empty.
		swipe(main.findViewById(R.id.viewflow), true);
		assertEquals("מאפה", text(main, R.id.tvProductTitle));
		assertEquals("", text(main, R.id.tvClubSaleDiscountTitle));
		// Opening and closing the sub menu again keeps the club sales title on the button.
		main.findViewById(R.id.btnSubMenu).performClick();
		main.findViewById(R.id.btnSubMenu).performClick();
		assertEquals("מבצעי מועדון", text(main, R.id.btnSubMenu));
	}

}
