package com.lanribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanribex.activity.DetailActivity;
import com.lanribex.activity.MainActivity;
import com.lanribex.activity.PrintActivity;
import com.lanribex.view.DetailWebView;
import com.lanribex.view.lib_mypulltorefresh.refreshview.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.Date;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;

/** A device's history, opened by a tap in the main list: time range, table, pages and chart. */
public class HistoryTest extends AppTestSupport {

	/** Taps the list's first device (LG-A001, two channels) and opens its history. */
	private static DetailActivity open() throws Exception {
		MainActivity main = startMain();
		ListView list = first(main.getWindow().getDecorView(), RefreshListView.class).getRefreshView();
		// A tap on row 0, with id 0, stands in for the user's tap; the screen it starts is then
		// launched by next.
		list.performItemClick(list.getChildAt(0), 0, 0);
		DetailActivity detail = (DetailActivity) next(main);
		// A short idle lets the history screen open its time dialog. The dialog lives in its own
		// window, so the tests reach it through findOnScreen.
		idleFor(10);
		return detail;
	}

	/**
	 * Each field is found on screen by its text or hint, then looked up by the tag of the same
	 * name from that window's root; 确定 then submits the range.
	 */
	private static void pick(String start, String end) {
		((EditText) findOnScreen("开始时间").getRootView().findViewWithTag("开始时间")).setText(start);
		((EditText) findOnScreen("结束时间").getRootView().findViewWithTag("结束时间")).setText(end);
		findOnScreen("确定").performClick();
	}

	private static ShadowWebView table(DetailActivity detail) {
		return shadowOf((WebView) first(detail.getWindow().getDecorView(), DetailWebView.class));
	}

	private static int rows(String script) {
		// Counts opening row tags: a script holding two rows splits into three pieces, giving 2.
		// Closing tags begin with "</", so they don't match.
		return script.split("<tr").length - 1;
	}

	@Test
	public void timeDialogOpensFirstAndChecksTheRange() throws Exception {
		Date before = new Date();
		DetailActivity detail = open();
		Date after = new Date();
		EditText start = findOnScreen("开始时间").getRootView().findViewWithTag("开始时间");
		EditText end = findOnScreen("结束时间").getRootView().findViewWithTag("结束时间");
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Start and end are compared with times taken before and after opening, so a day or minute
		// turning over in between still passes.
		assertTrue(new SimpleDateFormat("yyyy-MM-dd 00:00").format(after).equals(start.getText().toString())
				|| new SimpleDateFormat("yyyy-MM-dd 00:00").format(before).equals(start.getText().toString()));
		assertTrue(minute.format(before).equals(end.getText().toString()) || minute.format(after).equals(end.getText().toString()));

		pick("2026-12-01 10:00", "2026-12-01 10:00");
		assertEquals("开始时间不得大于等于结束时间", toast());
		// From 11-23 23:59 to 12-01 00:00 is seven days and one minute, one minute over the limit.
		pick("2026-11-23 23:59", "2026-12-01 00:00");
		assertEquals("最大查询区间为7天", toast());
		// After each refusal the dialog stays open, and only 取消 finishes the history screen.
		assertNotNull(findOnScreen("确定"));
		assertFalse(detail.isFinishing());
		findOnScreen("取消").performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void rangeShowsTableAndTheNextPageWhenAsked() throws Exception {
		final DetailActivity detail = open();
		pick("2026-11-25 00:00", "2026-12-01 23:59");
		// The page is loaded first and its rows are added by script, so the script's arrival shows
		// that the table is filled.
		waitFor(() -> table(detail).getLastEvaluatedJavascript() != null);
		String html = table(detail).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<th class=\"time\">时间</th><th>通道1</th><th>通道2</th></tr>"));
		assertFalse(html.contains("<old"));
		assertTrue(html.contains("apptonext"));
		final String page1 = table(detail).getLastEvaluatedJavascript();
		assertEquals(100, rows(page1));
		// The rows pass through JSONObject.quote, so their quotes appear escaped inside the
		// script.
		assertTrue(page1.contains("<td class=\\\"overweight\\\">"));
		assertTrue(page1.contains("2026-12-01<br>00:00:00"));

		// Calls the web view client the way the page's link would, asking for the next page.
		shadowOf((WebView) first(detail.getWindow().getDecorView(), DetailWebView.class)).getWebViewClient()
				.shouldOverrideUrlLoading(null, "app://apptonext");
		// page1 holds the first script, so a different last script means the second page has come.
		waitFor(() -> !page1.equals(table(detail).getLastEvaluatedJavascript()));
		assertEquals(50, rows(table(detail).getLastEvaluatedJavascript()));
		assertTrue(table(detail).getLastEvaluatedJavascript().contains("2026-12-01<br>12:25:00"));

		// Past the last row the server answers no page, and the screen says so.
		shadowOf((WebView) first(detail.getWindow().getDecorView(), DetailWebView.class)).getWebViewClient()
				.shouldOverrideUrlLoading(null, "app://apptonext");
		waitFor(() -> "已经没有数据了，请重新选择时间".equals(toast()));
	}

	@Test
	public void chartTabShowsOneLinePerChannelOnceThereIsData() throws Exception {
		final DetailActivity detail = open();
		View list = find(detail, "列表");
		View chart = find(detail, "曲线");
		LineChartView lineChart = first(detail.getWindow().getDecorView(), LineChartView.class);
		chart.performClick();
		assertEquals("没有数据", toast());
		assertFalse(lineChart.isShown());

		pick("2026-12-01 00:00", "2026-12-01 02:00");
		waitFor(() -> table(detail).getLastEvaluatedJavascript() != null);
		chart.performClick();
		assertTrue(lineChart.isShown());
		// LG-A001's two channels give two lines.
		assertEquals(2, lineChart.getLineChartData().getLines().size());
		for (Line line : lineChart.getLineChartData().getLines())
			assertEquals(25, line.getValues().size());
		// The list tab hides the chart and shows the table again.
		list.performClick();
		assertFalse(lineChart.isShown());
		assertTrue(first(detail.getWindow().getDecorView(), DetailWebView.class).isShown());
	}

	@Test
	public void rangeWithoutRowsShowsNoData() throws Exception {
		final DetailActivity detail = open();
		pick("2026-12-05 00:00", "2026-12-05 23:00");
		waitFor(() -> find(detail, "没有数据") != null);
		assertTrue(find(detail, "没有数据").isShown());
		assertFalse(first(detail.getWindow().getDecorView(), DetailWebView.class).isShown());
		// With no rows, no addData script runs at all.
		assertNull(table(detail).getLastEvaluatedJavascript());
	}

	@Test
	public void printIconOpensPrintingOnceThereIsData() throws Exception {
		final DetailActivity detail = open();
		View print = detail.getWindow().getDecorView().findViewWithTag("print");
		// Before any range is loaded, the print icon only shows a toast.
		print.performClick();
		assertEquals("没有可打印的数据", toast());
		pick("2026-12-01 00:00", "2026-12-01 02:00");
		waitFor(() -> table(detail).getLastEvaluatedJavascript() != null);
		print.performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(PrintActivity.class.getName(), intent.getComponent().getClassName());
		// The times reach PrintActivity as typed in the dialog, and data carries the device as
		// JSON.
		assertEquals("2026-12-01 00:00", intent.getStringExtra("startTime"));
		assertEquals("2026-12-01 02:00", intent.getStringExtra("endTime"));
		assertTrue(intent.getStringExtra("data").contains("\"sn\":\"LG-A001\""));
	}
}
