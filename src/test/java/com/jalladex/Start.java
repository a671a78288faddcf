/*
 * Loads the demo data into the test server and then launches the app, so the first screen fetches
 * that data. It lays out the window at a fixed 1080 by 1920 pixel size, prints every visible
 * non-empty text of the top page, and saves a PNG of the whole window.
 */
package com.jalladex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start example (not run by {@code mvn test}): launches the app against the stand-in serving
 * the demo data, prints the texts on screen and writes a screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {

	@Test
	public void start() throws Exception {
		try (Reader demo = new InputStreamReader(Files.newInputStream(Paths.get("stubs/server/demo.json")), StandardCharsets.UTF_8)) {
			server.load(demo);
		}
		launch();
		View root = activity.getWindow().getDecorView();
		// Exact measure specs give the decor view a real size. Without this measure and layout
		// pass it keeps zero width and height and draws nothing into the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		// Only the top page's view is walked, not the whole decor, so texts of pages below it are
		// not printed.
		printTexts(top().getView());
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	/**
	 * Walks the tree depth first in child order. A view that is not VISIBLE is skipped along with
	 * its whole subtree, and empty texts print nothing.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
