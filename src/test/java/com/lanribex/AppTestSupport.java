package com.lanribex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanribex.activity.MainActivity;
import com.lanribex.activity.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.CompanyServer;

/**
 * What the app's tests share: the server replacement with fresh data, waiting on the main looper,
 * finding views by text, and logging in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	@Before
	public void startServer() {
		CompanyServer.start();
		// start, then reset: each test begins from the same data, whatever earlier tests changed.
		CompanyServer.reset();
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each idle, so one that already holds returns without
		// running the looper.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean();) {
			// Measured in wall-clock time with a real sleep, because the awaited replies come from
			// other threads.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			// Whatever those threads post to the main looper runs only when it is idled here.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void idleFor(long millis) {
		// Advances the looper clock and runs the delayed tasks due within millis; no real time
		// passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Static because the helpers are static; destroyActivities empties it after each test.
	 */
	private static final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

	/** Starts the activity; one that finishes at once is destroyed, as the system does. */
	public static <T extends Activity> T launch(Class<T> clazz, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
		// An activity that finishes during setup is destroyed here and not listed, so it is never
		// destroyed twice.
		if (controller.get().isFinishing())
			controller.destroy();
		else
			launched.add(controller);
		return controller.get();
	}

	/** Destroys the test's activities, so that none of them hears a later test's events. */
	@After
	public void destroyActivities() {
		for (ActivityController<?> controller : launched)
			controller.destroy();
		launched.clear();
	}

	/** The activity that from started, launched. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity consumes the intent, so a second next on the same activity needs
		// another start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		// The class comes from the intent's component, so an intent without one throws here.
		return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** The first view under root whose text or hint is text, or null. */
	public static <T extends View> T find(View root, String text) {
		// Breadth-first, so the shallowest match wins, and among siblings the first one.
		for (View view : all(root)) {
			// A null hint becomes the string "null", which matches only a search for that exact
			// text.
			if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
					|| text.equals(String.valueOf(((TextView) view).getHint()))))
				return (T) view;
		}
		return null;
	}

	public static <T extends View> T find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/** The first view under root of that class, or null. */
	public static <T extends View> T first(View root, Class<T> clazz) {
		for (View view : all(root)) {
			if (clazz.isInstance(view))
				return clazz.cast(view);
		}
		return null;
	}

	public static List<View> all(View root) {
		List<View> views = new ArrayList<View>();
		views.add(root);
		// The list grows while it is walked, so children appended here are visited later in
		// breadth-first order.
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) views.get(i);
				for (int j = 0; j < group.getChildCount(); j++)
					views.add(group.getChildAt(j));
			}
		}
		return views;
	}

	/** The root views of the windows on screen: activities, dialogs and popups. */
	public static List<View> windows() {
		List<View> roots = new ArrayList<View>();
		// Includes dialog and popup roots, which an activity's decor view does not contain.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames())
			roots.add(WindowManagerGlobal.getInstance().getRootView(name));
		return roots;
	}

	/** The first view of any window on screen whose text is text, or null. */
	public static <T extends View> T findOnScreen(String text) {
		for (View root : windows()) {
			T view = find(root, text);
			if (view != null)
				return view;
		}
		return null;
	}

	public static String toast() {
		// The latest toast of the current test, not necessarily one caused by the last action;
		// null if none was shown.
		return ShadowToast.getTextOfLatestToast();
	}

	public static void type(Activity activity, String hint, String text) {
		// An unknown hint makes find return null, so setText throws and fails the test here.
		EditText field = find(activity, hint);
		field.setText(text);
	}

	/** Logs in as admin through the login screen; the user is then cached. Returns the main screen's intent. */
	public static Intent login() throws InterruptedException {
		// A null intent, because the login screen is opened without extras.
		final UserLoginActivity login = launch(UserLoginActivity.class, null);
		type(login, "请输入用户名", "admin");
		type(login, "请输入密码", "123456");
		find(login, "登录").performClick();
		// Uses peek rather than get, so the intent stays for the getNextStartedActivity that
		// returns it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** Logs in and opens the main screen with its list loaded. */
	public static MainActivity startMain() throws InterruptedException {
		final MainActivity main = launch(MainActivity.class, login());
		waitFor(() -> find(main, "LG-A001") != null);
		return main;
	}

	/** Presses the list's row at position until it counts as a long press. */
	public static void longPress(ListView list, int position) {
		// The child index is the position minus the first visible position, since only visible
		// rows are children.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		// Runs looper time past the long-press timeout, so the pending long-press fires before the
		// UP.
		idleFor(ViewConfiguration.getLongPressTimeout() + 200);
		// Uses the same downTime as the DOWN, so both events belong to one gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, y, 0));
	}

	/** A drag with the finger from y0 to y1 on view, released at the end. */
	public static void drag(View view, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
		// Ten moves 10 ms apart, each a tenth of the way: from 0 to 100 they go 10, 20, … 100.
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y0 + (y1 - y0) * i / 10, 0));
		// The UP comes at t+120, after the last move at t+100.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y1, 0));
	}
}
