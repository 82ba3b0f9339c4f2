package com.lanribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import java.time.Duration;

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
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		show(splash, "1-splash");

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Activity login = next(splash);
		show(login, "2-login");

		View root = login.getWindow().getDecorView();
		((EditText) find(root, "请输入用户名")).setText("admin");
		((EditText) find(root, "请输入密码")).setText("123456");
		find(root, "登录").performClick();
		Intent toMain = null;
		for (long end = System.currentTimeMillis() + 10000; toMain == null && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			toMain = shadowOf(login).getNextStartedActivity();
		}
		Activity main = Robolectric.buildActivity(Class.forName(toMain.getComponent().getClassName())
				.asSubclass(Activity.class), toMain).setup().get();
		for (long end = System.currentTimeMillis() + 10000; find(main.getWindow().getDecorView(), "LG-A001") == null
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		show(main, "3-main");
	}

	private static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** The first view whose text or hint is text. */
	private static View find(View view, String text) {
		if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
				|| text.equals(String.valueOf(((TextView) view).getHint()))))
			return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Reached " + activity.getClass().getSimpleName() + ": " + file.getPath());
	}
}
