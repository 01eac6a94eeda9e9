/*
 * Checks the About screen. Its titles, labelled phone numbers and image pages come from the served
 * JSON, and a second visit is answered from what the app kept in ApplicationProperties. This also
 * holds when the page has no items.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtemex.zaza.views.MainActivity;
import com.evtemex.zaza.views.TeleClal;

import java.io.File;

import org.junit.Test;
import org.taptwo.android.widget.ViewFlow;

public class AboutTest extends AppHarness {

	@Test
	public void aboutShowsItsPageWithLabelledPhonesAndImagesAndComesFromTheCacheTheSecondTime() throws Exception {
		// The first item's content mixes a bold tag, a phone number and plain text, and the second
		// item's content is empty. The image file is stored only for the first item.
		serve("about/" + ABOUT, "{\"PageTitle\":\"מי אנחנו\",\"TitleDescription\":\"תיאור\",\"ContentTitle\":\"הסיפור\","
				+ "\"AboutItems\":[{\"Id\":1,\"Content\":\"<b>ברוכים הבאים</b>\\n03-1234567\\nמשפט 5\\n\",\"ImageUrl\":\"/images/about1.png\"},"
				+ "{\"Id\":2,\"Content\":\"\",\"ImageUrl\":\"/images/about2.png\"}]}");
		image("images/about1.png");
		TeleClal home = home(category(ABOUT, "אודות", "about"));
		MainActivity main = open(home, R.id.ibAbout);
		await(() -> text(main, R.id.tvAboutTitle).equals("מי אנחנו"));
		assertEquals("אודות", text(main, R.id.tvTitle));
		assertEquals("תיאור", text(main, R.id.tvAboutTitleDescription));
		assertEquals("הסיפור", text(main, R.id.tvAboutContentTitle));
		// The message text is passed as the assertion message, so a failure shows what the screen
		// actually printed.
		assertTrue(text(main, R.id.tvAboutMessage), text(main, R.id.tvAboutMessage).contains("טלפון 1 : 03-1234567"));
		assertEquals(1, ((ViewFlow) main.findViewById(R.id.viewflow)).getChildCount());

		// With the served file deleted, the second open can only get its title from the cached
		// content.
		new File(folder.getRoot(), "ws/api/about/" + ABOUT + ".json").delete();
		MainActivity again = open(home, R.id.ibAbout);
		assertEquals("מי אנחנו", text(again, R.id.tvAboutTitle));
	}

	@Test
	public void aPageWithoutItemsHidesItsDetailsAlsoWhenItComesFromTheCache() throws Exception {
		// TitleDescription and ContentTitle arrive as the string "null", and the item list is
		// empty.
		serve("about/" + ABOUT, "{\"PageTitle\":\"מי אנחנו\",\"TitleDescription\":\"null\",\"ContentTitle\":\"null\","
				+ "\"AboutItems\":[]}");
		TeleClal home = home(category(ABOUT, "אודות", "about"));
		MainActivity main = open(home, R.id.ibAbout);
		await(() -> text(main, R.id.tvAboutTitle).equals("מי אנחנו"));
		assertFalse(shown(main.findViewById(R.id.tvAboutMessage)));
		MainActivity again = open(home, R.id.ibAbout);
		assertEquals("מי אנחנו", text(again, R.id.tvAboutTitle));
		// The second visit is checked on the frame that holds the message, not only on the message
		// view.
		assertFalse(shown(again.findViewById(R.id.flAboutMessage)));
	}

}
