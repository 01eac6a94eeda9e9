package com.evtemex.zaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.zaza.views.TeleClal;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import webservice.WebService;

/**
 * Starts the app as Android would, with Robolectric as its host: the web service stand-in serves
 * the sample content of stubs/content, the launcher activity loads, and what its screen shows is
 * printed and drawn to target/home.png. Not a test: run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		WebService.serve(new File("stubs/content"));
		TeleClal home = Robolectric.buildActivity(TeleClal.class).setup().get();
		// the splash shows for five seconds while the settings load
		for (int i = 0; i < 70; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing()) {
			System.out.println(shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
		}
		for (int rowId : new int[] { R.id.llOne, R.id.llTwo, R.id.llThree, R.id.llFour }) {
			ViewGroup row = (ViewGroup) home.findViewById(rowId);
			StringBuilder titles = new StringBuilder();
			for (int i = row.getChildCount() - 1; i >= 0; i--) {
				View cell = row.getChildAt(i);
				if (cell.getVisibility() == View.VISIBLE && ((LinearLayout) cell).getChildCount() == 2) {
					titles.append(" | ").append(((TextView) ((LinearLayout) cell).getChildAt(1)).getText());
				}
			}
			if (titles.length() > 0) {
				System.out.println(titles.substring(3));
			}
		}
		View screen = home.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/home.png");
	}

}
