/*
 * Tests the layers under the screens: event delivery through JEventSubject and SendNotify, and
 * OKHttpUtil's offline check, loading dialog, cancelling by tag, query encoding and error bodies.
 * The HTTP tests pass a callback built by into(), which writes the outcome into a one-slot array
 * so the test thread can poll it with waitFor. Each request test launches UserLoginActivity first,
 * and its tag is the one cancelTag ends.
 */
package com.lanribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanribex.activity.UserLoginActivity;
import com.lanribex.net.HttpRequestCallback;
import com.lanribex.net.OKHttpUtil;
import com.lanribex.observer.JEventAbstractObserver;
import com.lanribex.observer.JEventSubject;
import com.lanribex.observer.JEventType;
import com.lanribex.observer.SendNotify;
import com.lanribex.view.LoadingAlert;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The event bus and the HTTP layer that the screens rest on. */
public class PartsTest extends AppTestSupport {

	@Test
	public void eventsReachTheObserversOfTheirTypeOnTheMainThread() {
		final List<String> heard = new ArrayList<String>();
		JEventAbstractObserver observer = new JEventAbstractObserver() {
			@Override
			public void onChange(String eventType, Object data) {
				// Delivery must happen on the main looper; an observer called on any other thread
				// fails the test here.
				assertTrue(Looper.myLooper() == Looper.getMainLooper());
				heard.add(eventType + "=" + data);
			}
		};
		JEventSubject.getInstance().registerObserver(JEventType.UPDATE_LU, observer);
		SendNotify.getInstance().SendNotifyActivity(JEventType.UPDATE_LU, "a");
		SendNotify.getInstance().SendNotifyActivity(JEventType.REF_HOMEDATA, "b");
		SendNotify.getInstance().SendNotifyActivity("com.unknown", "c");
		idleFor(10);
		// Only the registered type arrives: an event of another known type and one of an unknown
		// type reach no one. The recorded string joins the type's value and the data.
		assertEquals(List.of("com.updatelu=a"), heard);
		JEventSubject.getInstance().removeObserver(JEventType.UPDATE_LU, observer);
		SendNotify.getInstance().SendNotifyActivity(JEventType.UPDATE_LU, "d");
		idleFor(10);
		assertEquals(1, heard.size());
	}

	private static HttpRequestCallback into(final String[] answer) {
		return new HttpRequestCallback() {
			@Override
			public void onSuccess(String result) {
				// The two prefixes keep success and failure apart in the single slot.
				answer[0] = "ok " + result;
			}

			@Override
			public void onFailure(String error) {
				answer[0] = "failed " + error;
			}
		};
	}

	@Test
	public void withoutNetworkARequestFailsAtOnce() throws Exception {
		UserLoginActivity activity = launch(UserLoginActivity.class, null);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		String[] answer = { null };
		// Offline, get returns null instead of a call, and the failure carrying 网络异常. arrives once
		// the looper runs.
		assertNull(OKHttpUtil.getInstance().get("http://127.0.0.1:18086/update", false, into(answer)));
		idleFor(10);
		assertEquals("failed 网络异常.", answer[0]);
	}

	@Test
	public void loadingShowsWhileARequestRunsAndCancellingByTagEndsIt() throws Exception {
		UserLoginActivity activity = launch(UserLoginActivity.class, null);
		// A server that takes the connection and never answers.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			final String[] answer = { null };
			// The true flag shows the loading dialog. It is still showing after 200 ms because the
			// silent socket never answers.
			OKHttpUtil.getInstance().get("http://127.0.0.1:" + silent.getLocalPort() + "/", true, into(answer));
			idleFor(10);
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading instanceof LoadingAlert);
			assertTrue(loading.isShowing());
			Thread.sleep(200);
			idleFor(10);
			assertNull(answer[0]);
			// Cancelling by the activity's tag ends the hung call as a failure and dismisses the
			// dialog.
			OKHttpUtil.getInstance().cancelTag(activity.getTag());
			waitFor(() -> answer[0] != null);
			assertTrue(answer[0].startsWith("failed"));
			assertFalse(loading.isShowing());
		}
	}

	@Test
	public void queryValuesAreEncoded() {
		// Each of &, = , # and + is percent-encoded, so the value cannot split or end the query.
		assertEquals("a?q=x%26y%3Dz%23%2B", OKHttpUtil.getInstance().addQueryForUrl("a", Map.of("q", "x&y=z#+")));
	}

	@Test
	public void aRefusedAnswerFailsWithItsBody() throws Exception {
		launch(UserLoginActivity.class, null);
		final String[] answer = { null };
		// Port 18086 is the stub server. An unknown path is refused, and the body "not found"
		// becomes the failure text.
		OKHttpUtil.getInstance().get("http://127.0.0.1:18086/nothing", false, into(answer));
		waitFor(() -> answer[0] != null);
		assertEquals("failed not found", answer[0]);
	}
}
