/*
 * Tests the gallery section, which shows a grid for several items and shows a lone item directly.
 * The first test follows one grid through the enlarged image, the enlarged video in a WebView, the
 * full-screen player activity and back navigation. The second test checks that a single item skips
 * the grid and that closing it finishes the activity.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.evtemex.zaza.views.MainActivity;
import com.evtemex.zaza.views.VideoOnFullScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GalleryTest extends AppHarness {

	/**
	 * Builds one gallery item's JSON. Description always holds the same bold text, and Price and
	 * FileUrl are empty, so callers choose only the id, name, image and video.
	 */
	private static String item(int id, String name, String imageUrl, String videoUrl) {
		return "{\"Id\":" + id + ",\"Name\":\"" + name + "\",\"Description\":\"<b>צילום</b>\",\"Price\":\"\","
				+ "\"ImageUrl\":\"" + imageUrl + "\",\"VideoUrl\":\"" + videoUrl + "\",\"FileUrl\":\"\"}";
	}

	@Test
	public void theGalleryGridOpensImagesAndVideosEnlargedAndTheVideoFullScreen() throws Exception {
		serve("gallery/" + GALLERY, "{\"GalleryItems\":[" + item(1, "חנות", "/images/gallery1.png", "") + ","
				+ item(2, "סרטון", "", "www.video.example/v1") + "," + item(3, "", "/images/gallery1.png", "") + "]}");
		image("images/gallery1.png");
		MainActivity main = open(home(category(GALLERY, "גלריה", "gallery")), R.id.ibGallery);
		GridView grid = (GridView) main.findViewById(R.id.gvGallery);
		// The three items give three cells: item 1 has a name and an image, item 2 has a video and
		// no image, and item 3 has an image and no name.
		await(() -> grid.getChildCount() == 3);
		// a cell reused from an item without a name shows the name bar of the named item again
		View nameless = grid.getChildAt(2);
		assertEquals(View.GONE, nameless.findViewById(R.id.llBottomLayout).getVisibility());
		assertEquals(View.VISIBLE,
				grid.getAdapter().getView(0, nameless, grid).findViewById(R.id.llBottomLayout).getVisibility());
		// Tapping an image cell replaces the grid with the enlarged view, showing the title and
		// the description with its bold tags removed; the close button returns to the grid.
		grid.getChildAt(0).performClick();
		assertTrue(shown(main.findViewById(R.id.flBigImage)));
		assertEquals("חנות", text(main, R.id.tvGalleryItemTitle));
		assertEquals("צילום", text(main, R.id.tvGalleryItemDetails));
		main.findViewById(R.id.ibGalleryItemClose).performClick();
		assertTrue(shown(grid));

		// The video cell is opened through its flTesingSun child rather than through the cell
		// itself.
		grid.getChildAt(1).findViewById(R.id.flTesingSun).performClick();
		assertTrue(shown(main.findViewById(R.id.llBigVideo)));
		assertEquals("http://www.video.example/v1?showinfo=0&fs=1",
				shadowOf((WebView) main.findViewById(R.id.wvGalleryItemWebView)).getLastLoadedUrl());
		main.findViewById(R.id.customViewContainer).performClick();
		// The full-screen player starts through an Intent, and Robolectric builds a real activity
		// from it so that its lifecycle can be driven by hand.
		Intent fullScreen = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoOnFullScreenActivity.class.getName(), fullScreen.getComponent().getClassName());
		ActivityController<VideoOnFullScreenActivity> player = Robolectric.buildActivity(VideoOnFullScreenActivity.class,
				fullScreen).setup();
		WebView video = (WebView) player.get().findViewById(R.id.wvGalleryItemWebView);
		assertEquals("http://www.video.example/v1?showinfo=0&fs=0", shadowOf(video).getLastLoadedUrl());
		// leaving the player clears its page (a device shows it blank), and coming back loads the video again
		player.pause().stop();
		assertTrue(shadowOf(video).wasClearViewCalled());
		// Loading about:blank by hand means the assertion after resume can pass only if resuming
		// loads the video again.
		video.loadUrl("about:blank");
		player.restart().start().resume();
		assertEquals("http://www.video.example/v1?showinfo=0&fs=0", shadowOf(video).getLastLoadedUrl());

		// From the enlarged video, back returns to the grid and leaves MainActivity running.
		main.onBackPressed();
		assertTrue(shown(grid));
		assertFalse(main.isFinishing());
	}

	@Test
	public void aSingleItemShowsAtOnceAndItsCloseLeavesTheSection() throws Exception {
		serve("gallery/" + GALLERY, "{\"GalleryItems\":[" + item(1, "חנות", "/images/gallery2.png", "") + "]}");
		MainActivity main = open(home(category(GALLERY, "גלריה", "gallery")), R.id.ibGallery);
		// With one item the section shows it at once in llUnderFour and never shows the grid, so
		// its close button finishes the activity instead of returning to a grid.
		await(() -> shown(main.findViewById(R.id.llUnderFour)));
		assertFalse(shown(main.findViewById(R.id.gvGallery)));
		main.findViewById(R.id.ibGalleryItemClose).performClick();
		assertTrue(main.isFinishing());
	}

}
