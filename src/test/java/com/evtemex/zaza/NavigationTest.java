/*
 * Tests navigation between the home screen and the sections hosted in MainActivity. It covers the
 * intent a home icon starts and the fragment that intent yields, the slide menu's entries and its
 * switch between sections, and loads that finish after their screen is gone. Intents recorded by
 * Robolectric are built into real activities, so each step runs through the activity lifecycle.
 */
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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebService;

public class NavigationTest extends AppHarness {

	@Test
	public void aHomeIconOpensItsSectionWithItsTitle() throws Exception {
		TeleClal home = home(category(FAQ, "שאלות", "faq"), category(JOBS, "דרושים", "jobs"));
		home.findViewById(R.id.ibDrushim).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The intent carries the fragment number, 8 for jobs, and the category id under key_value.
		// Building MainActivity from it gives the jobs title and a DrushimFragment.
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
			// Menu entries are taken to be LinearLayouts with exactly one child, the title; any
			// other child of llTranslateMain is skipped.
			if (menu.getChildAt(i) instanceof LinearLayout && ((LinearLayout) menu.getChildAt(i)).getChildCount() == 1) {
				titles.append(((TextView) ((LinearLayout) menu.getChildAt(i)).getChildAt(0)).getText()).append(' ');
			}
		}
		// The inactive news category is left out, so only about and FAQ appear, in server order,
		// each followed by a space from the loop.
		assertEquals("אודות שאלות ", titles.toString());

		main.findViewById(R.id.ibMenu).performClick();
		// Idling for a second lets the slide finish. The fragment panel's left edge is then
		// negative, and choosing FAQ slides it back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(main.findViewById(R.id.llTranslateFragment).getLeft() < 0);
		main.findViewById(R.id.llFaqMain).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, main.findViewById(R.id.llTranslateFragment).getLeft());
		assertEquals("שאלות", text(main, R.id.tvTitle));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragMain) instanceof FaqFragment);
	}

	@Test
	public void aSectionLeftWhileItLoadsLeavesItsGoneScreenAlone() throws Exception {
		WebService.serve(new File("stubs/content"));
		TeleClal home = Robolectric.buildActivity(TeleClal.class).setup().get();
		await(() -> ((ViewGroup) home.findViewById(R.id.llOne)).getChildCount() > 0);
		// each fetch waits until its screen is gone
		List<Runnable> fetches = new ArrayList<>();
		// The overridden executor collects each AsyncTask instead of running it, so each section's
		// load can be run by hand at a chosen moment.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		for (int icon : new int[] { R.id.ibAbout, R.id.ibService, R.id.ibProducts, R.id.ibGallery, R.id.ibSales,
				R.id.ibPricelist, R.id.ibNews, R.id.ibDrushim, R.id.ibContact, R.id.ibFaq }) {
			home.findViewById(icon).performClick();
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
					shadowOf(home).getNextStartedActivity()).setup();
			// Each icon's section must start exactly one load, and removing it below keeps the
			// list at zero between icons.
			assertEquals(1, fetches.size());
			main.pause().stop().destroy();
			// The section's activity is destroyed before its load runs, and idling then delivers
			// the result to a screen that is gone. The loop passes for all ten icons only if no
			// such delivery throws.
			fetches.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

}
