package com.evtemex.zaza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.SubMenuProperties;
import com.evtemex.zaza.views.MainActivity;
import com.evtemex.zaza.views.TeleClal;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webservice.WebService;

/**
 * Runs the app under Robolectric against the web service stand-in, which serves what each test
 * writes into a fresh folder. The app's shared static state starts anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected static final int ABOUT = 1, SERVICES = 2, PRODUCTS = 3, GALLERY = 4, SALES = 5, PRICELIST = 6,
			NEWS = 7, CLUB = 8, JOBS = 9, CONTACT = 10, FAQ = 11;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void serveFreshContent() throws Exception {
		WebService.serve(folder.getRoot());
		for (Class<?> state : new Class<?>[] { ApplicationProperties.class, SubMenuProperties.class }) {
			for (Field field : state.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					Class<?> type = field.getType();
					field.set(null, type == int.class ? (Object) 0 : type == boolean.class ? (Object) false
							: type == TreeMap.class && field.getName().startsWith("tr") ? new TreeMap<>() : null);
				}
			}
		}
	}

	/**
	 * Closes the windows that the test left open, so that late work of its activities (the splash
	 * timer) has nothing to lay out when the next test starts.
	 */
	@After
	public void closeWindows() {
		WindowManagerGlobal.getInstance().closeAll(null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores the answer to a GET of http://ws.example/ws/api/{path}. */
	protected void serve(String path, String json) throws IOException {
		File file = new File(folder.getRoot(), "ws/api/" + path + ".json");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Stores an image at a path of the image hosts. */
	protected void image(String path) throws IOException {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/no_image.png"), file.toPath());
	}

	/** What was posted to http://ws.example/ws/api/{path}, a line each, or "" when nothing. */
	protected String posted(String path) throws IOException {
		File file = new File(folder.getRoot(), "ws/api/" + path + ".posted");
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	protected static String category(int id, String title, String controller, String... children) {
		return "{\"Id\":" + id + ",\"Title\":\"" + title + "\",\"MaxDepth\":2,\"IsActive\":true,\"Descriptors\":["
				+ (controller == null ? "" : "{\"Controller\":\"" + controller + "\"}") + "],\"ChildrenNodes\":["
				+ String.join(",", children) + "]}";
	}

	protected static String child(int id, String title, String... children) {
		return category(id, title, null, children);
	}

	protected static String settings(String... categories) {
		return "{\"BackGroundColor\":\"#FFFFFF\",\"PageTitleFontColor\":\"#000000\",\"TitleDescriptionFontColor\":\"#000000\","
				+ "\"TextTitleFontColor\":\"#000000\",\"ContentFontColor\":\"#000000\",\"Logo\":{\"Color\":\"#FFFFFF\","
				+ "\"BorderColor\":\"#FF0000\",\"BorderWidth\":\"3px\",\"ImageUrl\":\"/images/logo.png\"},"
				+ "\"Categories\":[" + String.join(",", categories) + "]}";
	}

	/** Starts the launcher screen and waits until its icons are placed. */
	protected TeleClal home(String... categories) throws IOException {
		serve("settings/1", settings(categories));
		image("images/logo.png");
		TeleClal home = Robolectric.buildActivity(TeleClal.class).setup().get();
		await(() -> ((ViewGroup) home.findViewById(R.id.llOne)).getChildCount() > 0);
		return home;
	}

	/** Taps the home icon and starts the MainActivity that it asks for. */
	protected MainActivity open(TeleClal home, int iconId) {
		home.findViewById(iconId).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, as the app's background work ends. */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** Taps the row of a list (laid out on the screen) that shows the text. */
	protected static void tapRow(ListView list, String text) {
		await(() -> row(list, text) != null);
		row(list, text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			ArrayList<View> found = new ArrayList<>();
			list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			for (View view : found) {
				if (((TextView) view).getText().toString().equals(text)) {
					return list.getChildAt(i);
				}
			}
		}
		return null;
	}

	/** Swipes a finger across the view from right to left (to the next page) or back. */
	protected static void swipe(View view, boolean toNext) {
		float from = toNext ? 250 : 50, to = toNext ? 50 : 250;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, to, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(View view) {
		return view != null && view.isShown();
	}

}
