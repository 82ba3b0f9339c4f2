/*
 * Drives the splash, login and logout screens through Robolectric against the stub server. The
 * user cache MYunUserDataCache is the state they share: login() from the base class fills it and
 * returns the Intent that opens the main screen. That Intent is used both as a plain step and to
 * build MainActivity, so later checks depend on the cache holding a user.
 */
package com.lanribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanribex.activity.MainActivity;
import com.lanribex.activity.StartActivity;
import com.lanribex.activity.UserLoginActivity;
import com.lanribex.cache.MYunUserDataCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The splash, logging in and logging out, against the server replacement. */
public class LoginTest extends AppTestSupport {

	@Test
	public void splashOpensLoginWithoutUserAndMainWithOne() throws Exception {
		// With no user cached, the splash has started nothing after 2400 ms of idling but has
		// started the login screen by 2500 ms, so its delay lies between the two.
		// peekNextStartedActivity leaves the queued intent in place, while getNextStartedActivity
		// takes it.
		StartActivity start = launch(StartActivity.class, null);
		idleFor(2400);
		assertNull(shadowOf(start).peekNextStartedActivity());
		idleFor(100);
		assertEquals(UserLoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());

		// After login() the cache holds a user, so a fresh splash picks the main screen instead;
		// 2500 ms again covers the delay.
		login();
		start = launch(StartActivity.class, null);
		idleFor(2500);
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buttonLookFollowsBothFields() {
		UserLoginActivity login = launch(UserLoginActivity.class, null);
		// The button's background resource is its visible state: gray with only a user name, the
		// check style once both fields hold text, and gray again as soon as the user name is
		// cleared.
		View button = find(login, "登录");
		type(login, "请输入用户名", "admin");
		assertEquals(R.drawable.logingraybuttonstyle, shadowOf(button.getBackground()).getCreatedFromResId());
		type(login, "请输入密码", "1");
		assertEquals(R.drawable.logincheckbuttonstyle, shadowOf(button.getBackground()).getCreatedFromResId());
		type(login, "请输入用户名", "");
		assertEquals(R.drawable.logingraybuttonstyle, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void emptyFieldDoesNothing() throws Exception {
		UserLoginActivity login = launch(UserLoginActivity.class, null);
		type(login, "请输入用户名", "admin");
		find(login, "登录").performClick();
		// With the password empty, no request should start. The real pause gives any background
		// request time to answer, and idleFor runs its callback, so an absent toast means nothing
		// was sent.
		Thread.sleep(300);
		idleFor(100);
		assertNull(toast());
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void goodLoginCachesUserAndOpensMain() throws Exception {
		Intent main = login();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(MYunUserDataCache.getInstance().isLogin());
		// The cached user's company id is checked, so this proves the answer was parsed into a
		// user and not just that a flag was set.
		assertEquals(1, MYunUserDataCache.getInstance().getUser().getCompanyid());
	}

	@Test
	public void refusedLoginToastsServersMessage() throws Exception {
		final UserLoginActivity login = launch(UserLoginActivity.class, null);
		type(login, "请输入用户名", "admin");
		type(login, "请输入密码", "wrong");
		find(login, "登录").performClick();
		// The answer arrives asynchronously, so the test waits for the server's message instead of
		// idling for a fixed time.
		waitFor(() -> toast() != null);
		assertEquals("用户名或密码错误", toast());
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(MYunUserDataCache.getInstance().isLogin());
	}

	@Test
	public void logOutClearsUserAndReturnsToLogin() throws Exception {
		// The controller is kept so the activity can be destroyed explicitly once it has logged
		// out.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login()).setup();
		final MainActivity main = controller.get();
		// Waiting for the first device row ensures the first load has finished before the tab is
		// switched.
		waitFor(() -> find(main, "LG-A001") != null);
		// m-4 is the mine tab, as MainScreenTest's tab helper names them; 1100 ms lets the page
		// switch settle.
		main.getWindow().getDecorView().findViewWithTag("m-4").performClick();
		idleFor(1100);
		find(main, "退出登录").performClick();
		// The cache is checked right after the click, so logging out clears it synchronously.
		assertFalse(MYunUserDataCache.getInstance().isLogin());
		assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		controller.destroy();
		// The next start goes to the login screen, and the finished main screen no longer polls.
		StartActivity start = launch(StartActivity.class, null);
		// 60000 ms spans a full poll interval of the main screen, and the splash must still choose
		// login.
		idleFor(60000);
		assertEquals(UserLoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
