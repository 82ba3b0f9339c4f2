/*
 * Sets up each activity once it is created: scaling and a storage path, then an observer
 * registered under the event tags the subclass returns. On destroy it cancels network requests
 * marked with a per-activity random tag and removes that observer. A static field tracks the
 * activity most recently created or resumed. It also hides the soft keyboard when a touch lands
 * outside the focused EditText, and shows or hides a reusable loading dialog. Subclasses must
 * supply onChange and getObserverEventType.
 */
package com.lanribex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanribex.factory.Axis;
import com.lanribex.net.OKHttpUtil;
import com.lanribex.observer.JEventAbstractObserver;
import com.lanribex.observer.JEventSubject;
import com.lanribex.utils.SDPATH;
import com.lanribex.utils.SDPermission;
import com.lanribex.view.LoadingAlert;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 基础activity，负责公共初始化、观察者注册和加载框<br>
 */
public abstract class Base extends FragmentActivity {

	/**
	 * <h1>当前activity实例</h1><br>
	 */
	private static Base instance;

	/**
	 * Starts false on every new activity object, so Axis.init() runs on each creation; init() has
	 * its own guard through the static SDPATH.SD_PATH.
	 */
	private boolean isInit = false;

	protected Context context; // 随时提供当前内容
	/**
	 * Created lazily by getTag() and then fixed for this activity object.
	 */
	private String base_Tag;

	private LoadingAlert loadingAlert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		context = this;
		// 1. 需要初始化的内容
		if (!isInit) {
			Axis.init();
			init();
			isInit = true;
		}
		// 2. 注册观察者
		mActivityEventObserver = new ActivityEventObserver(this);
		// This runs inside super.onCreate, before the subclass's own onCreate body, so
		// getObserverEventType must not depend on fields the subclass sets later.
		registerObserver(mActivityEventObserver);
	}

	private ActivityEventObserver mActivityEventObserver;

	/**
	 * Holds the activity weakly so the shared subject does not keep it reachable; events are
	 * dropped once the activity has been collected.
	 */
	private static class ActivityEventObserver extends JEventAbstractObserver {
		private final WeakReference<Base> mActivity;

		public ActivityEventObserver(Base activity) {
			mActivity = new WeakReference<Base>(activity);
		}

		@Override
		public void onChange(String tag, Object data) {
			Base activity = mActivity.get();
			if (activity != null) {
				activity.onChange(tag, data);
			}
		}
	};

	protected abstract void onChange(String tag, Object data);

	/**
	 * A null or empty tag array registers nothing. removeObserver asks for the tags again, so a
	 * subclass must return the same tags both times or the observer stays under the old ones.
	 */
	public void registerObserver(JEventAbstractObserver observer) {
		String tags[] = getObserverEventType();
		if (tags != null && tags.length > 0) {
			JEventSubject eventSubject = JEventSubject.getInstance();
			for (String tag : tags) {
				eventSubject.registerObserver(tag, observer);
			}
		}
	}

	public void removeObserver(JEventAbstractObserver observer) {
		String tags[] = getObserverEventType();
		if (tags != null && tags.length > 0) {
			JEventSubject eventSubject = JEventSubject.getInstance();
			for (String tag : tags) {
				eventSubject.removeObserver(tag, observer);
			}
		}
	}

	/**
	 * <h1>被观察的事件类型</h1><br>
	 * <h2>返回一个字符型数组，当有返回值，就会将当前这个观察者注册到被观察者列表</h2><br>
	 */
	protected abstract String[] getObserverEventType();

	/**
	 * Chooses the storage path only while SD_PATH is unset. Mounted and writable external storage
	 * gives a folder there, created if it is absent. Mounted but not writable gives the cache dir,
	 * and unmounted gives the files dir.
	 */
	private void init() {
		if (SDPATH.SD_PATH == null) {
			// sdcard 是否存在
			SDPATH.sdcardExit = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			// sdcard权限是否存在
			SDPATH.sdCardPer = SDPermission.checkFsWritable();
			if (SDPATH.sdcardExit) {
				if (!SDPATH.sdCardPer) {
					SDPATH.SD_PATH = this.getCacheDir().toString();
				} else {
					SDPATH.SD_PATH = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/Zhou_JQ/";
					File f = new File(SDPATH.SD_PATH);
					if (!f.exists()) {
						f.mkdirs();
					}
				}
			} else {
				SDPATH.SD_PATH = this.getFilesDir().toString();
			}
		}
	}

	/**
	 * <h1>跳转到其它的activity</h1><br>
	 * <h2>ret=true 使用退出动画</h2> <h2>ret = false 使用进入动画</h2>
	 */
	public void setActivity(Class clazz, boolean ret) {
		// overridePendingTransition takes enter then exit animation, so ret=true animates only the
		// current activity leaving.
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
		if (ret) {
			overridePendingTransition(0, R.anim.zoomout);
		} else {
			overridePendingTransition(R.anim.zoomin, R.anim.fade);
		}
	}

	@Override
	protected void onResume() {
		// Resets the static instance so getInstance() follows the activity in the foreground
		// again.
		instance = this;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Requests started under getTag() are cancelled first; the observer is removed after
		// super.onDestroy.
		OKHttpUtil.getInstance().cancelTag(getTag());
		super.onDestroy();
		removeObserver(mActivityEventObserver);
	}

	/**
	 * <h1>提供当前activity实例</h1><br>
	 */
	public static Base getInstance() {
		return instance;
	}

	/**
	 * 设置状态栏是否透明
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Only the translucent-status bit changes; the other window flags are kept.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public String getTag() {
		if (base_Tag == null || base_Tag.equals("")) {
			base_Tag = UUID.randomUUID().toString();
		}
		return base_Tag;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN checks the keyboard; every other action goes to the window first and
		// falls back to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}

		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 判断点击位置是否在当前EditText之外，是则需要隐藏软键盘
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds are strict. For an EditText at left 100, top 200, 300 wide and 80 high, a
			// tap counts as inside only if 100<x<400 and 200<y<280, so x=100 hides the keyboard.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}

	public void showLoad() {
		// The dialog is built once and reused, and a second call while it is showing does nothing.
		if (loadingAlert == null)
			loadingAlert = new LoadingAlert(this);
		if (!loadingAlert.isShowing())
			loadingAlert.show();
	}

	public void hideLoad() {
		// This does nothing if showLoad() was never called.
		if (loadingAlert != null && loadingAlert.isShowing()) {
			loadingAlert.dismiss();
		}
	}
	
}
