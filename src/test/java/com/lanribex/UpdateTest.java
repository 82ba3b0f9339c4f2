/*
 * Checks the update offer that appears when the main screen opens. offer() writes code,
 * versionCode and file into the stub's update entry. PGYUpDateAlert appears only for a successful
 * check that reports a newer build. The tests then press the alert's download button and read the
 * progress and result text from its window.
 */
package com.lanribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanribex.alert.PGYUpDateAlert;
import com.lanribex.utils.SDPATH;
import com.lanribex.view.ProgressView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import stubserver.CompanyServer;

/** The update check when the main screen opens, the download and the install check. */
public class UpdateTest extends AppTestSupport {

	private static JsonObject offer(int code, int versionCode, String file) {
		// Edits the shared stub data in place, so the app's next check reads these values.
		JsonObject update = CompanyServer.data().getAsJsonObject("update");
		update.addProperty("code", code);
		update.addProperty("versionCode", versionCode);
		update.addProperty("file", file);
		return update;
	}

	private static Dialog alert() throws Exception {
		// The check answers in the background, so the test waits until the alert is the latest
		// dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PGYUpDateAlert);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerBuildIsOfferedDownloadedAndChecked() throws Exception {
		JsonObject update = offer(0, 2, "lanribex-update.apk");
		startMain();
		final Dialog alert = alert();
		View root = alert.getWindow().getDecorView();
		// The release note shown is the stub entry's own text.
		assertNotNull(find(root, update.get("releaseNote").getAsString()));
		assertTrue(find(root, "取消").isShown());
		find(root, "立即更新").performClick();
		// The file is not this app's build, so MainActivity's check refuses it.
		waitFor(() -> find(root, "下载文件缺失，点击重试！") != null);
		// The progress bar followed the download to its end.
		Field progress = ProgressView.class.getDeclaredField("progress");
		// progress is private and read by reflection; a value of 1f means the bar reached the end.
		progress.setAccessible(true);
		assertEquals(1f, progress.getFloat(first(root, ProgressView.class)), 0f);
		File file = new File(SDPATH.SD_PATH, "lanribex-update.apk");
		// The saved file matches the served file's length, so the whole download landed in
		// SD_PATH.
		assertEquals(new File("stubs/server/files/lanribex-update.apk").length(), file.length());
	}

	@Test
	public void buildEndingIn3ShowsNoCancelAndAFailedDownloadSaysSo() throws Exception {
		offer(0, 13, "missing.apk");
		startMain();
		View root = alert().getWindow().getDecorView();
		// With versionCode 13 the cancel button is gone. missing.apk is not served, so the
		// download ends in the failure text.
		assertEquals(View.GONE, find(root, "取消").getVisibility());
		find(root, "立即更新").performClick();
		waitFor(() -> find(root, "更新失败，点击重试！") != null);
	}

	@Test
	public void noNewerBuildOrARefusedCheckShowsNothing() throws Exception {
		offer(0, 1, "lanribex-update.apk");
		startMain();
		// A real pause lets the background check answer before idleFor runs its callback. The
		// second offer's code 1 stands for a refused check.
		Thread.sleep(500);
		idleFor(10);
		assertFalse(ShadowDialog.getLatestDialog() instanceof PGYUpDateAlert);
		offer(1, 2, "lanribex-update.apk");
		startMain();
		Thread.sleep(500);
		idleFor(10);
		assertFalse(ShadowDialog.getLatestDialog() instanceof PGYUpDateAlert);
	}
}
