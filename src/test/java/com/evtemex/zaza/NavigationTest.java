package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.zaza.views.DrushimFragment;
import com.evtemex.zaza.views.FaqFragment;
import com.evtemex.zaza.views.MainActivity;
import com.evtemex.zaza.views.TeleClal;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationTest extends AppHarness {

	@Test
	public void aHomeIconOpensItsSectionWithItsTitle() throws Exception {
		TeleClal home = home(category(FAQ, "שאלות", "faq"), category(JOBS, "דרושים", "jobs"));
		home.findViewById(R.id.ibDrushim).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(8, intent.getIntExtra("fragment", -1));
		assertEquals(JOBS, intent.getIntExtra("key_value", -1));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("דרושים", text(main, R.id.tvTitle));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragMain) instanceof DrushimFragment);
	}

	@Test
	public void theSlideMenuListsTheActiveSectionsAndPickingOneShowsIt() throws Exception {
		MainActivity main = open(home(category(ABOUT, "אודות", "about"),
				category(NEWS, "חדשות", "news").replace("\"IsActive\":true", "\"IsActive\":false"),
				category(FAQ, "שאלות", "faq")), R.id.ibAbout);
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.llTranslateMain);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (menu.getChildAt(i) instanceof LinearLayout && ((LinearLayout) menu.getChildAt(i)).getChildCount() == 1) {
				titles.append(((TextView) ((LinearLayout) menu.getChildAt(i)).getChildAt(0)).getText()).append(' ');
			}
		}
		assertEquals("אודות שאלות ", titles.toString());

		main.findViewById(R.id.ibMenu).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(main.findViewById(R.id.llTranslateFragment).getLeft() < 0);
		main.findViewById(R.id.llFaqMain).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, main.findViewById(R.id.llTranslateFragment).getLeft());
		assertEquals("שאלות", text(main, R.id.tvTitle));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragMain) instanceof FaqFragment);
	}

}
