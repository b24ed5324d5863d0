package com.jalbedor.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import lectureserver.LectureServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here, not a test: Robolectric hosts the app, the stand-in lecture server runs
 * beside it, the launcher's activity opens, its texts are printed and a screenshot is written to
 * target/start.png. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// This binds loopback ports 80 and 443, and the finally stops it so that a failed run
		// frees them too.
		LectureServer server = new LectureServer(new File("stubs/videos"), new File("target/add_user.log"));
		server.start();
		try {
			Activity activity = Launcher.launch().get();
			// Lets posted work run for half a second of looper time, so the pager and list settle
			// before their texts are read and drawn.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
			View screen = activity.getWindow().getDecorView();
			System.out.println("== " + activity.getClass().getSimpleName() + ", texts in its window (the pager keeps the list page beside the about page):\n" + Launcher.texts(screen));
			// The decor view has a size only because setup() laid it out.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (OutputStream out = new FileOutputStream("target/start.png")) {
				// PNG is lossless and ignores the quality argument.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== screenshot: target/start.png");
		} finally {
			server.stop();
		}
	}
}
