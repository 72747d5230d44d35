package com.jh.news.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jh.TestSupport;
import com.jh.news.HomeTestSupport;
import com.jh.news.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README, "mvn -Pstart test"): the stand-ins up, the manifest's launcher activity run
 * with the manifest's application, and the first screen, once loaded, drawn to
 * target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {
	@BeforeClass
	public static void standIns() throws Exception {
		HomeTestSupport.standIns();
	}

	@Test
	public void start() throws Exception {
		final Activity home = HomeTestSupport.launch();
		// The news is only waited for when the launcher showed the paper's home pager.
		if (home.findViewById(R.id.mainViewPager) != null) {
			HomeTestSupport.waitForNews(home);
		}
		TestSupport.settle(1000);
		// a carousel page change scrolls by the looper's clock, which only moves when told: let it end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = home.getWindow().getDecorView();
		// Sized from the decor view. At w360dp-h640dp and xhdpi (scale 2) that is 720 x 1280
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream fails if target does not exist yet.
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/first-screen.png");
		// PNG is lossless, so the quality value has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
