package com.lanribex;

import static com.lanribex.AppTestSupport.find;
import static com.lanribex.AppTestSupport.idleFor;
import static com.lanribex.AppTestSupport.next;
import static com.lanribex.AppTestSupport.type;
import static com.lanribex.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanribex.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.CompanyServer;

/**
 * The README's start: runs the server replacement, then opens the app from its launcher activity
 * the way a phone would (Robolectric stands in for the phone), logs in with a user of the server's
 * data and reaches the main screen. Prints each screen it reached and writes a PNG of it under
 * target/screens/. Not part of the test run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		CompanyServer.start();
		// The intent carries the launcher action and category as a phone's would, but
		// StartActivity is still named explicitly.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		show(splash, "1-splash");

		// Runs 2.5 s of looper time; next fails unless the splash has started an activity by then.
		idleFor(2500);
		final Activity login = next(splash);
		show(login, "2-login");

		type(login, "请输入用户名", "admin");
		type(login, "请输入密码", "123456");
		find(login, "登录").performClick();
		// The login reply arrives off the main thread, so wait until the main screen has been
		// requested.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		final Activity main = next(login);
		// LG-A001 in the list means the device data has loaded, not only the screen.
		waitFor(() -> find(main, "LG-A001") != null);
		show(main, "3-main");
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the decor view must be laid out by
		// now.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Without NATIVE graphics mode the drawing would not produce real pixels.
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// target/screens is relative to the working directory, which is normally the module root
		// under Maven.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Reached " + activity.getClass().getSimpleName() + ": " + file.getPath());
	}
}
