/*
 * Tests a device's detail and edit screens, each opened by a long press on a main-list row after a
 * real login. Expected values are read from CompanyServer's data. The save test checks the
 * server's copy once the edit screen finishes, then checks that the detail screen and the main
 * list show the change.
 */
package com.lanribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanribex.activity.DevDetailActivity;
import com.lanribex.activity.MainActivity;
import com.lanribex.activity.ModifDevActivity;
import com.lanribex.view.lib_mypulltorefresh.refreshview.RefreshListView;

import org.junit.Test;

import stubserver.CompanyServer;

/** A device's detail screen and its edit screen, opened by a long press in the main list. */
public class DeviceEditTest extends AppTestSupport {

	/**
	 * RefreshListView wraps the ListView that longPress needs. The long press starts the detail
	 * screen, which next then launches.
	 */
	private static Activity detailOf(MainActivity main, int row) throws Exception {
		ListView list = first(main.getWindow().getDecorView(), RefreshListView.class).getRefreshView();
		longPress(list, row);
		return next(main);
	}

	private static JsonObject device(int index) {
		return CompanyServer.data().getAsJsonArray("devices").get(index).getAsJsonObject();
	}

	@Test
	public void detailShowsNameSerialTimeChannelsAndPosition() throws Exception {
		Activity detail = detailOf(startMain(), 1);
		assertTrue(detail instanceof DevDetailActivity);
		assertNotNull(find(detail, "冷库二号"));
		assertNotNull(find(detail, "LG-A002"));
		// The screen shows the server's devtime with each lowercase t turned into a space.
		assertNotNull(find(detail, "时间：" + device(1).getAsJsonObject("realtime").get("devtime").getAsString().replace("t", " ")));
		// The title and the value are the first and second children of the same row, so the value
		// is child 1 of the title's parent.
		TextView value = (TextView) ((ViewGroup) find(detail, "通道1").getParent()).getChildAt(1);
		Spanned text = (Spanned) value.getText();
		assertEquals("-15.5 ℃", text.toString());
		// Only the unit is grey: "-15.5 " is six characters long, so the span starts at 6.
		ForegroundColorSpan grey = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xffa7a7ab, grey.getForegroundColor());
		assertEquals(6, text.getSpanStart(grey));
		assertEquals("NULL", ((TextView) ((ViewGroup) find(detail, "通道3").getParent()).getChildAt(1)).getText().toString());
		// Only the device's channels get rows, so no 通道4 title exists.
		assertNull(find(detail, "通道4"));
		JsonObject info = device(1).getAsJsonObject("dev_info");
		// positiony is labelled 西经 and positionx is labelled 北纬.
		assertNotNull(find(detail, "西经" + info.get("positiony").getAsString()));
		assertNotNull(find(detail, "北纬" + info.get("positionx").getAsString()));
	}

	@Test
	public void editRefusesEmptyNameAndLimits() throws Exception {
		Activity detail = detailOf(startMain(), 0);
		find(detail, "修改").performClick();
		Activity edit = next(detail);
		assertTrue(edit instanceof ModifDevActivity);
		EditText name = find(edit, "冷库一号");
		// Limit fields are tagged by channel index: txss for the upper limit and txxs for the
		// lower.
		EditText upper = edit.getWindow().getDecorView().findViewWithTag("txss0");
		EditText lower = edit.getWindow().getDecorView().findViewWithTag("txxs0");
		assertEquals("8.0", upper.getText().toString());
		// Each check is hit on its own by emptying one field at a time, in the order the toasts
		// expect: name, upper, lower.
		name.setText("");
		find(edit, "完成").performClick();
		assertEquals("请输入名称", toast());
		name.setText("新名称");
		upper.setText("");
		find(edit, "完成").performClick();
		assertEquals("请输入上限", toast());
		upper.setText("9");
		lower.setText("");
		find(edit, "完成").performClick();
		assertEquals("请输入下限", toast());
		// Sleeping and then idling gives any request time to land. The unchanged server name shows
		// that nothing was saved.
		Thread.sleep(300);
		idleFor(10);
		assertEquals("冷库一号", device(0).getAsJsonObject("dev_info").get("name").getAsString());
	}

	@Test
	public void saveSendsNameThenLimitsAndTellsTheOtherScreens() throws Exception {
		final MainActivity main = startMain();
		Activity detail = detailOf(main, 0);
		find(detail, "修改").performClick();
		final Activity edit = next(detail);
		((EditText) find(edit, "冷库一号")).setText("一号库");
		((EditText) edit.getWindow().getDecorView().findViewWithTag("txss0")).setText("12.5");
		find(edit, "完成").performClick();
		// Waiting for the edit screen to finish lets the save's requests reach the server before
		// its data is read.
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", toast());
		JsonObject channel = device(0).getAsJsonObject("realtime").getAsJsonArray("listchannel").get(0).getAsJsonObject();
		assertEquals("一号库", device(0).getAsJsonObject("dev_info").get("name").getAsString());
		assertEquals(12.5f, channel.get("upper").getAsFloat(), 0f);
		assertEquals(2f, channel.get("lower").getAsFloat(), 0f);
		// The detail screen shows the changed device, and the list polls at once.
		assertNotNull(find(detail, "一号库"));
		find(detail, "修改").performClick();
		// The detail screen's next edit intent carries the updated device as JSON in obj.
		assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("obj").contains("\"name\":\"一号库\""));
		waitFor(() -> find(main, "一号库") != null);
		assertEquals(0xff828080, ((TextView) find(main, "12.5℃")).getCurrentTextColor());
	}

	@Test
	public void aDeviceWithoutChannelsSavesItsName() throws Exception {
		// The first device loses its channels before the main screen loads it, and saving must
		// still send the name.
		device(0).getAsJsonObject("realtime").addProperty("channelcount", 0);
		device(0).getAsJsonObject("realtime").add("listchannel", new JsonArray());
		Activity detail = detailOf(startMain(), 0);
		find(detail, "修改").performClick();
		final Activity edit = next(detail);
		((EditText) find(edit, "冷库一号")).setText("一号库");
		find(edit, "完成").performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("一号库", device(0).getAsJsonObject("dev_info").get("name").getAsString());
	}
}
