/*
 * Covers the Bluetooth print path. BluePrintActivity lists devices from ACTION_FOUND broadcasts
 * and connects the tapped one through the static PrintCache link. PrintActivity needs that link
 * and at least one checked channel before it sends a device's history as GBK text. Each test
 * starts from a fresh BTPrinting and Pos and a logged-in user, because the static link would
 * otherwise carry a connection from one test into the next. Output is read back from the shadow
 * socket for the printer's address, and the 打印完成 toast marks the end of printing.
 */
package com.lanribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.lanribex.activity.BluePrintActivity;
import com.lanribex.activity.PrintActivity;
import com.lanribex.cache.PrintCache;
import com.lvrenyang.io.BTPrinting;
import com.lvrenyang.io.Pos;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import stubserver.CompanyServer;

/** Finding and connecting the Bluetooth printer, and printing a device's history on it. */
public class PrintTest extends AppTestSupport {

	/**
	 * socket() builds a socket for this address, and the tests use it to reach what the app wrote
	 * to, or failed to open on, the printer.
	 */
	private static final String PRINTER = "00:11:22:33:44:55";

	@Before
	public void newPrinterLink() throws Exception {
		PrintCache.mBt = new BTPrinting();
		PrintCache.mPos = new Pos();
		login();
	}

	private static BluetoothDevice device(String address, String name) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		return device;
	}

	private static void found(BluetoothDevice device) {
		// Sends a discovery broadcast as the radio would, then idles so the screen's receiver
		// runs.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		idleFor(10);
	}

	private static BluetoothSocket socket() throws IOException {
		return device(PRINTER, "LG-PB58").createRfcommSocketToServiceRecord(UUID.randomUUID());
	}

	/** The print screen of LG-A002 (three channels) for 2026-12-02. */
	private static PrintActivity printScreen() {
		return printScreen("LG-A002", "2026-12-02 00:00", "2026-12-02 23:59");
	}

	private static PrintActivity printScreen(String sn, String startTime, String endTime) {
		Bundle extras = new Bundle();
		extras.putString("startTime", startTime);
		extras.putString("endTime", endTime);
		// The chosen device's stub JSON goes in as the "data" extra, together with the time range.
		extras.putString("data", deviceJson(sn));
		return launch(PrintActivity.class, new Intent().putExtras(extras));
	}

	private static String deviceJson(String sn) {
		for (JsonElement device : CompanyServer.data().getAsJsonArray("devices")) {
			if (device.getAsJsonObject().getAsJsonObject("dev_info").get("sn").getAsString().equals(sn))
				return device.toString();
		}
		// An unknown serial fails the test at once.
		throw new AssertionError(sn);
	}

	/** Opens the printer search from the print screen and connects LG-PB58. */
	private static BluePrintActivity connect(PrintActivity print) throws Exception {
		print.getWindow().getDecorView().findViewWithTag("linkPrint").performClick();
		final BluePrintActivity search = (BluePrintActivity) next(print);
		// The phone is found first, yet the first button belongs to the printer, labelled name,
		// colon, address.
		found(device("66:77:88:99:AA:BB", "Phone"));
		found(device(PRINTER, "LG-PB58"));
		Button button = first(search.getWindow().getDecorView(), Button.class);
		assertEquals("LG-PB58: " + PRINTER, button.getText().toString());
		button.performClick();
		// Connecting runs asynchronously, and a successful connect finishes the search screen.
		waitFor(() -> search.isFinishing());
		return search;
	}

	@Test
	public void searchListsPrintersAndConnectsTheTappedOne() throws Exception {
		PrintActivity print = printScreen();
		assertNotNull(find(print, "打印机未连接"));
		connect(print);
		assertEquals("连接成功", toast());
		assertTrue(PrintCache.mBt.IsOpened());
		// The print screen heard com.REFRUSHSTATUE.
		waitFor(() -> find(print, "打印机已连接") != null);
	}

	@Test
	public void failedConnectionSaysSo() throws Exception {
		// Robolectric's socket refuses to connect once it is closed.
		BluetoothSocket socket = socket();
		shadowOf(socket).setConnectException(new IOException("refused"));
		socket.close();
		// The failure shows only as a toast; the search screen stays open and the link stays
		// closed.
		final BluePrintActivity search = launch(BluePrintActivity.class, null);
		found(device(PRINTER, "LG-PB58"));
		first(search.getWindow().getDecorView(), Button.class).performClick();
		waitFor(() -> "连接失败".equals(toast()));
		assertFalse(search.isFinishing());
		assertFalse(PrintCache.mBt.IsOpened());
	}

	/** A radio that is off and comes on a second after it is asked to, as a phone's does. */
	@Implements(BluetoothAdapter.class)
	public static class SlowRadio extends ShadowBluetoothAdapter {
		/**
		 * volatile, because the Timer thread sets it while the test and app threads read it.
		 */
		private volatile boolean on;

		@Implementation
		protected boolean isEnabled() {
			return on;
		}

		@Implementation
		protected boolean enable() {
			// enable() reports success at once, but isEnabled stays false until the timer fires a
			// second later.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					on = true;
				}
			}, 1000);
			return true;
		}
	}

	@Test
	@Config(shadows = SlowRadio.class)
	public void searchWithTheRadioOffStartsWhenTheRadioIsOn() throws Exception {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		launch(BluePrintActivity.class, null);
		// Right after launch, the radio is off and no discovery runs. Discovery starts only once
		// the STATE_ON broadcast below arrives.
		assertFalse(adapter.isEnabled());
		assertFalse(adapter.isDiscovering());
		waitFor(adapter::isEnabled);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		idleFor(10);
		assertTrue(adapter.isDiscovering());
	}

	@Test
	public void aClosedSearchHearsNoMoreOfThePrinter() {
		Robolectric.buildActivity(BluePrintActivity.class).setup().destroy();
		// After the search screen is destroyed, a failing Open on the shared link must raise no
		// 连接失败 toast, so destroying the screen stops it listening.
		PrintCache.mBt.Open("not an address", null);
		idleFor(10);
		assertNotEquals("连接失败", toast());
	}

	@Test
	public void printNeedsDataAPrinterAndAChannel() throws Exception {
		// Without extras, the print screen finishes at once.
		assertTrue(launch(PrintActivity.class, null).isFinishing());
		PrintActivity print = printScreen();
		// With no printer linked, printing only warns and opens the search screen.
		find(print, "打印").performClick();
		assertEquals("请先连接打印机", toast());
		assertEquals(BluePrintActivity.class.getName(), shadowOf(print).getNextStartedActivity().getComponent().getClassName());

		connect(print);
		// Every channel starts checked; clicking each row's parent unticks all three, so the print
		// is refused.
		for (String channel : new String[] { "通道1", "通道2", "通道3" })
			((View) find(print, channel).getParent()).performClick();
		find(print, "打印").performClick();
		assertEquals("请选择要打印的通道", toast());
	}

	/** Taps 打印 and returns the lines the printer got until printing is done. */
	private static String[] printed(PrintActivity print) throws Exception {
		// The reset stops an earlier 打印完成 toast from ending the wait at once.
		ShadowToast.reset();
		find(print, "打印").performClick();
		// Printing runs in the background, so bytes are drained from the sink on every poll until
		// the done toast appears.
		InputStream sink = shadowOf(socket()).getOutputStreamSink();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		waitFor(() -> {
			try {
				while (sink.available() > 0)
					printed.write(sink.read());
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			return "打印完成".equals(toast());
		});
		// The bytes are decoded as GBK and split into lines.
		return printed.toString(Charset.forName("GBK")).split("\n");
	}

	@Test
	public void printsTheCheckedChannelsOfEveryRow() throws Exception {
		PrintActivity print = printScreen();
		connect(print);
		((View) find(print, "通道2").getParent()).performClick();
		String[] lines = printed(print);
		assertEquals("冷库二号", lines[0]);
		assertEquals("编号：LG-A002", lines[1]);
		assertEquals("2026-12-02 00:00 至 2026-12-02 23:59", lines[2]);
		assertEquals("时间  通道1  通道3", lines[3]);
		// Four header lines (name, serial, range, titles), then one line per history row: 20 for
		// this range.
		assertEquals(4 + 20, lines.length);
		boolean sawNull = false;
		for (int i = 4; i < lines.length; i++) {
			// Each row starts with a time whose minutes end in 0, then a ℃ value for channel 1,
			// then any non-blank value for channel 3. At least one row must print NULL for a
			// missing value.
			assertTrue(lines[i], lines[i].matches("2026-12-02 \\d\\d:\\d0:00  -?[0-9.]+℃  \\S+"));
			assertFalse(lines[i].contains("%RH"));
			sawNull |= lines[i].endsWith("  NULL");
		}
		assertTrue(sawNull);

		// A range of exactly one full page: the page after it holds no rows, and all 100 print.
		assertEquals(4 + 100, printed(printScreen("LG-A001", "2026-12-01 00:00", "2026-12-01 08:15")).length);
	}
}
