/*
 * Checks how the main screen sorts the stub server's devices and splits them over its pager pages.
 * It also covers how the tab buttons tagged "m-0" to "m-4" switch pages, the one-minute poll,
 * pull-down refresh, double back to exit, row taps and the mine page's links. The helpers reach
 * into the view tree: pager finds the NViewPager, page takes a fragment's RefreshListView, and
 * shown reads the HomeAdapter's data behind the list's header wrapper. Tests change
 * CompanyServer.data() before or after startMain, so the served JSON is shared state that the next
 * load reads.
 */
package com.lanribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanribex.activity.DetailActivity;
import com.lanribex.activity.DevDetailActivity;
import com.lanribex.activity.MainActivity;
import com.lanribex.activity.WebActivity;
import com.lanribex.adapter.HomeAdapter;
import com.lanribex.adapter.NFragmentPagerAdapter;
import com.lanribex.model.InstrumentTrueModel;
import com.lanribex.view.NViewPager;
import com.lanribex.view.lib_mypulltorefresh.refreshview.RefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.CompanyServer;

/** The main screen: device lists, tabs, polling, back, and the mine tab. */
public class MainScreenTest extends AppTestSupport {

	private static NViewPager pager(MainActivity main) {
		return first(main.getWindow().getDecorView(), NViewPager.class);
	}

	private static RefreshListView page(MainActivity main, int page) {
		// Goes from the pager adapter's fragment for that page to the first RefreshListView inside
		// its view.
		return first(((NFragmentPagerAdapter) pager(main).getAdapter()).getItem(page).getView(), RefreshListView.class);
	}

	/** The serial numbers a page shows, in order. */
	private static List<String> shown(MainActivity main, int page) {
		ListView list = page(main, page).getRefreshView();
		// The list carries header views, so its adapter is a HeaderViewListAdapter wrapping the
		// HomeAdapter. Reading datas gives the model order, not whatever rows happen to be laid
		// out.
		HomeAdapter adapter = (HomeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> sns = new ArrayList<String>();
		for (InstrumentTrueModel model : adapter.datas)
			sns.add(model.getDev_info().getSn());
		return sns;
	}

	private static void tab(MainActivity main, int tab) {
		main.getWindow().getDecorView().findViewWithTag("m-" + tab).performClick();
		// 1100 ms of idling lets the page switch finish before a test reads the new page.
		idleFor(1100);
	}

	private static JsonObject device(int index) {
		// Returns the Gson object inside the served data itself, so a change made through it
		// alters what the stub serves next.
		return CompanyServer.data().getAsJsonArray("devices").get(index).getAsJsonObject();
	}

	@Test
	public void listIsSortedByStatusAndShowsEachDevicesState() throws Exception {
		MainActivity main = startMain();
		// A001, A002, A005 come before A003 and A004, so the order follows status, not serial. The
		// finds below check the text shown for a stopped device, an unconnected one and a missing
		// value.
		assertEquals(List.of("LG-A001", "LG-A002", "LG-A005", "LG-A003", "LG-A004"), shown(main, 0));
		View list = page(main, 0);
		assertNotNull(find(list, "已报停"));
		assertNotNull(find(list, "未连接"));
		assertNotNull(find(list, "NULL"));
		// Text colour is part of each value's state: these two readings must carry these two
		// different colours.
		assertEquals(0xfffc0404, ((TextView) find(list, "12.5℃")).getCurrentTextColor());
		assertEquals(0xff828080, ((TextView) find(list, "45.0%RH")).getCurrentTextColor());
	}

	@Test
	public void tabsSwitchPageAndIcon() throws Exception {
		MainActivity main = startMain();
		tab(main, 1);
		assertEquals(1, pager(main).getCurrentItem());
		View icon1 = main.getWindow().getDecorView().findViewWithTag("m-1").findViewWithTag("icon");
		View icon0 = main.getWindow().getDecorView().findViewWithTag("m-0").findViewWithTag("icon");
		// The selected tab's icon switches to menub2, while tab 0 falls back to menua1.
		assertEquals(R.drawable.menub2, shadowOf(icon1.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.menua1, shadowOf(icon0.getBackground()).getCreatedFromResId());
		// Each of pages 1 to 3 holds a subset of page 0 and keeps page 0's order.
		assertEquals(List.of("LG-A001", "LG-A002", "LG-A005"), shown(main, 1));
		tab(main, 2);
		assertEquals(List.of("LG-A003"), shown(main, 2));
		tab(main, 3);
		assertEquals(List.of("LG-A001"), shown(main, 3));
	}

	@Test
	public void statusRulesDecideThePages() throws Exception {
		// Connected without channels counts as connected; over a limit but not connected counts
		// as not connected; a disabled device shows only on the first page.
		device(4).getAsJsonObject("realtime").add("listchannel", new JsonArray());
		device(2).getAsJsonObject("dev_info").addProperty("isover", true);
		device(1).getAsJsonObject("dev_info").addProperty("isenabled", false);
		MainActivity main = startMain();
		// Page 0 still lists all five devices, re-sorted by the changed states. Page 1 loses A002,
		// and pages 2 and 3 are unchanged.
		assertEquals(List.of("LG-A001", "LG-A005", "LG-A003", "LG-A002", "LG-A004"), shown(main, 0));
		tab(main, 1);
		assertEquals(List.of("LG-A001", "LG-A005"), shown(main, 1));
		tab(main, 2);
		assertEquals(List.of("LG-A003"), shown(main, 2));
		tab(main, 3);
		assertEquals(List.of("LG-A001"), shown(main, 3));
	}

	@Test
	public void listIsPolledEveryMinute() throws Exception {
		final MainActivity main = startMain();
		device(0).getAsJsonObject("dev_info").addProperty("name", "新名称");
		// The renamed device must not appear after 59010 ms, with a real pause for any stray
		// request to land. It must appear after one more second, which pins the poll interval at
		// about a minute.
		idleFor(59000);
		Thread.sleep(300);
		idleFor(10);
		assertEquals(null, find(main, "新名称"));
		idleFor(1000);
		waitFor(() -> find(main, "新名称") != null);
	}

	@Test
	public void aFailedFirstLoadStillShowsThePagesAndPolls() throws Exception {
		Intent intent = login();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the first load fails at once with the network toast, yet the
		// pager adapter is still set up. The saved network is restored afterwards, and the next
		// poll, a minute on, fills the list.
		shadowOf(cm).setActiveNetworkInfo(null);
		final MainActivity main = launch(MainActivity.class, intent);
		idleFor(10);
		assertEquals("网络异常.", toast());
		assertNotNull(pager(main).getAdapter());
		shadowOf(cm).setActiveNetworkInfo(network);
		idleFor(60000);
		waitFor(() -> find(main, "LG-A001") != null);
	}

	@Test
	public void pullDownPollsAtOnce() throws Exception {
		final MainActivity main = startMain();
		device(0).getAsJsonObject("dev_info").addProperty("name", "新名称");
		RefreshListView list = page(main, 0);
		// A downward drag on page 0 refreshes at once instead of waiting for the minute poll.
		drag(list, 10, 600);
		waitFor(() -> find(main, "新名称") != null);
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		MainActivity main = startMain();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back only warns; the second, with no time passing, finishes the screen. The
		// closing sleep lets the two-second window run out in real time.
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		Thread.sleep(2100);
	}

	@Test
	public void rowTapOpensHistoryAndLongPressOpensDetail() throws Exception {
		MainActivity main = startMain();
		ListView list = page(main, 0).getRefreshView();
		View row = list.getChildAt(1);
		// Position 1 maps to LG-A002 in the sorted list, and the device reaches DetailActivity as
		// JSON in the "obj" extra.
		list.performItemClick(row, 1, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("obj").contains("\"sn\":\"LG-A002\""));

		// A long press on the same position opens DevDetailActivity with the same JSON.
		longPress(list, 1);
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DevDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("obj").contains("\"sn\":\"LG-A002\""));
	}

	@Test
	public void mineTabOpensHelpAndAbout() throws Exception {
		MainActivity main = startMain();
		// Showing the Me page again after leaving it hands back its cached view.
		tab(main, 4);
		tab(main, 0);
		tab(main, 4);
		main.getWindow().getDecorView().findViewWithTag("help").performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("使用帮助", help.getStringExtra("title"));
		// Both links open WebActivity with a title and an "obj" URL that ends in that page's path.
		assertTrue(help.getStringExtra("obj").endsWith("/jyf/help.html"));
		main.getWindow().getDecorView().findViewWithTag("about").performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals("关于路格", about.getStringExtra("title"));
		assertTrue(about.getStringExtra("obj").endsWith("/jyf/about.html"));

		// Without extras, WebActivity finishes at once.
		assertTrue(launch(WebActivity.class, null).isFinishing());
	}
}
