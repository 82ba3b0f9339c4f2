/*
 * Exercises the pull-to-refresh views, the load-more list and grid, and Image, each placed in a
 * FrameLayout set as a launched activity's content. show() swaps a view in at 400 px tall and
 * idles so layout and posted work finish. Refresh views are checked through scrollY: it rests at
 * the header height while idle and drops to 0 while refreshing. Load-more views get a 30-row
 * adapter and a listener that counts onLoadMore calls in a one-slot array.
 */
package com.lanribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanribex.activity.UserLoginActivity;
import com.lanribex.cache.ImageCache;
import com.lanribex.factory.Axis;
import com.lanribex.view.Image;
import com.lanribex.view.lib_mypulltorefresh.IRefreshAndLoadMoveListener;
import com.lanribex.view.lib_mypulltorefresh.RefreshBaseView;
import com.lanribex.view.lib_mypulltorefresh.loadmoveview.IPullListViewListener;
import com.lanribex.view.lib_mypulltorefresh.loadmoveview.PullGridView;
import com.lanribex.view.lib_mypulltorefresh.loadmoveview.PullListView;
import com.lanribex.view.lib_mypulltorefresh.refreshview.RefreshGridView;
import com.lanribex.view.lib_mypulltorefresh.refreshview.RefreshListView;
import com.lanribex.view.lib_mypulltorefresh.refreshview.RefreshPullSwipeMenuListView;
import com.lanribex.view.lib_mypulltorefresh.refreshview.RefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The pull-to-refresh and load-more views, and the image view, as the app's screens hold them. */
public class WidgetsTest extends AppTestSupport {

	private Activity activity;
	private FrameLayout screen;

	@Before
	public void screen() {
		// Each test gets a fresh container inside a launched activity, so the views have a real
		// window to lay out in.
		activity = launch(UserLoginActivity.class, null);
		screen = new FrameLayout(activity);
		activity.setContentView(screen);
	}

	private void show(View view) {
		screen.removeAllViews();
		// Clears the previous view first, so only one view is ever attached and every view gets
		// the same bounded height.
		screen.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
		idleFor(100);
	}

	private static ListAdapter rows(Context context) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 30; i++)
			rows.add("row " + i);
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
	}

	@Test
	public void pullPastTheHeaderRefreshesOnceAndTheHeaderSlidesBack() {
		// The header is 140 scaled by Axis.scaleX. An idle view is scrolled by that much, which
		// keeps the header hidden above.
		int header = Axis.scaleX(140);
		List<RefreshBaseView<?>> views = List.of(new RefreshListView(activity), new RefreshGridView(activity),
				new RefreshScrollView(activity), new RefreshPullSwipeMenuListView(activity));
		// The scroll view holds a page, as a screen would give it.
		((RefreshScrollView) views.get(2)).getRefreshView().addView(new TextView(activity));
		for (RefreshBaseView<?> view : views) {
			final int[] refreshes = { 0 };
			view.setRefreshAndLoadMoveListener(new IRefreshAndLoadMoveListener() {
				@Override
				public void onRefresh() {
					refreshes[0]++;
				}

				@Override
				public void onLoadMore() {
				}
			});
			show(view);
			assertEquals(header, view.getScrollY());
			// A short pull does not pass the header: no refresh, and after a second the view is
			// back at rest.
			drag(view, 10, 40);
			idleFor(1000);
			assertEquals(view.getClass().getSimpleName(), 0, refreshes[0]);
			assertEquals(header, view.getScrollY());

			// A long pull refreshes exactly once and holds the view at 0 so the header shows.
			drag(view, 10, 300);
			assertEquals(view.getClass().getSimpleName(), 1, refreshes[0]);
			assertEquals(0, view.getScrollY());
			// A pull on the content while it refreshes changes nothing.
			drag(view, 200, 390);
			// onRefreshComplete slides the header back within a second.
			view.onRefreshComplete();
			idleFor(1000);
			assertEquals(header, view.getScrollY());
			assertEquals(1, refreshes[0]);
		}
	}

	private <T extends AbsListView> T loadMoreView(T list, final int[] loads) {
		list.setAdapter(rows(activity));
		IPullListViewListener listener = new IPullListViewListener() {
			@Override
			public void onLoadMore() {
				loads[0]++;
			}
		};
		// The list and grid take the listener through their own setOnPullListener, hence the
		// casts.
		if (list instanceof PullListView)
			((PullListView) list).setOnPullListener(listener);
		else
			((PullGridView) list).setOnPullListener(listener);
		show(list);
		return list;
	}

	@Test
	public void scrollingToTheEndLoadsMoreUntilTheEnd() {
		for (AbsListView list : new AbsListView[] { new PullListView(activity), new PullGridView(activity) }) {
			int[] loads = { 0 };
			loadMoreView(list, loads);
			assertEquals(0, loads[0]);
			// Selecting the last row reaches the end and calls onLoadMore once, with 正在加载... shown
			// in the footer.
			list.setSelection(list.getCount() - 1);
			idleFor(100);
			assertEquals(1, loads[0]);
			assertTrue(find(list, "正在加载...").isShown());
			if (list instanceof PullListView)
				((PullListView) list).stopLoadMore(false);
			else
				((PullGridView) list).stopLoadMore(false);
			assertFalse(find(list, "正在加载...").isShown());
			list.setSelection(list.getCount() - 1);
			idleFor(100);
			assertEquals(2, loads[0]);
			if (list instanceof PullListView)
				((PullListView) list).endLoadMore();
			else
				((PullGridView) list).endLoadMore();
			idleFor(100);
			assertNotNull(find(list, "------------- END -------------"));
			list.setSelection(0);
			idleFor(100);
			list.setSelection(list.getCount() - 1);
			idleFor(100);
			assertEquals(2, loads[0]);
		}
	}

	@Test
	public void withoutNetworkTheFooterSaysSoAndATapRetries() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		for (AbsListView list : new AbsListView[] { new PullListView(activity), new PullGridView(activity) }) {
			int[] loads = { 0 };
			loadMoreView(list, loads);
			shadowOf(cm).setActiveNetworkInfo(null);
			// Offline, reaching the end shows the network-error footer instead of calling
			// onLoadMore.
			list.setSelection(list.getCount() - 1);
			idleFor(100);
			assertEquals(0, loads[0]);
			View footer = find(list, "网络异常,请点击重试.");
			assertTrue(footer.isShown());
			// A tap while still offline leaves the error, so the next tap retries again.
			((View) footer.getParent().getParent()).performClick();
			assertEquals(0, loads[0]);
			shadowOf(cm).setActiveNetworkInfo(network);
			((View) footer.getParent().getParent()).performClick();
			// Back online, the same tap calls onLoadMore once.
			assertEquals(1, loads[0]);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageDrawsTheFilesPicture() throws Exception {
		// The image is written as a 4x4 PNG into the cache dir; native graphics mode is what makes
		// real pixels readable below.
		File file = new File(activity.getCacheDir(), "red.png");
		Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// load gives null for a file that does not exist.
		assertNull(ImageCache.load(new File(activity.getCacheDir(), "missing.png").getPath()));

		Image image = new Image(activity);
		image.setImg(file.getPath());
		image.layout(0, 0, 20, 20);
		Bitmap drawn = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(drawn));
		// After layout at 20x20 and a draw into a bitmap, the center pixel must be the file's
		// colour.
		assertEquals(Color.RED, drawn.getPixel(10, 10));
	}
}
