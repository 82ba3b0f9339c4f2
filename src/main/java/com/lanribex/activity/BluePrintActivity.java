/*
 * Lists nearby Bluetooth devices whose names carry a fixed prefix, one button each, and opens the
 * shared printer connection to the one tapped. onCreate registers the receiver before searching,
 * so that discovery and adapter-state broadcasts are heard. Tapping shows a non-cancellable
 * progress dialog, sets a pairing PIN on unbonded devices and submits TaskOpen to the shared
 * executor. The IOCallBack methods post to the UI thread: a failure dismisses the dialog, and a
 * success also notifies REFRUSHSTATUE observers and finishes.
 */
package com.lanribex.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanribex.Base;
import com.lanribex.cache.PrintCache;
import com.lanribex.factory.Axis;
import com.lanribex.observer.JEventType;
import com.lanribex.observer.SendNotify;
import com.lanribex.utils.UIHelper;
import com.lanribex.view.HeadView;
import com.lvrenyang.io.BTPrinting;
import com.lvrenyang.io.IOCallBack;

public class BluePrintActivity extends Base implements IOCallBack {

	private RelativeLayout view;

	private LinearLayout ll_blue;

	/**
	 * The only dismissals are in OnOpen and OnOpenFailed, so it stays up until the open reports
	 * back.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setContentView(view);
		dialog = new ProgressDialog(this);
		initBroadcast();
		searchBlue();
		// Points the shared printer object at the Bluetooth transport and makes this activity the
		// callback target for open, fail and close, until it is destroyed.
		PrintCache.mPos.Set(PrintCache.mBt);
		PrintCache.mBt.SetCallBack(this);
	}

	private void initView() {
		view = new RelativeLayout(context);
		view.setBackgroundColor(0xffecedf2);
		HeadView headView = new HeadView(context, "查找蓝牙打印机", 0, true);
		// The header is Axis.scaleX(125) high, and ll_blue gets the same top margin so the list
		// starts below it.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				Axis.scaleX(125));
		view.addView(headView, rlp);
		headView.findViewWithTag("back").setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		ll_blue = new LinearLayout(context);
		ll_blue.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp1.topMargin = Axis.scaleX(125);
		view.addView(ll_blue, rlp1);
	}

	/**
	 * <h1>查找蓝牙打印机</h1><br>
	 */
	private void searchBlue() {
		// With no adapter, or if enabling fails, the activity finishes. Otherwise discovery is
		// cancelled and started again.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			this.finish();
		} else {
			if (!adapter.isEnabled()) {
				if (!adapter.enable()) {
					this.finish();
					return;
				}
				// The search starts when the receiver hears that the adapter is on.
				return;
			}
			adapter.cancelDiscovery();
			// This spins on the calling thread for at least 10 ms between the cancel and the
			// restart.
			WaitMs(10);
			adapter.startDiscovery();
		}
	}

	/** 蓝牙广播 */
	private BroadcastReceiver broadcastReceiver = null;
	/** 蓝牙意图 */
	private IntentFilter intentFilter = null;

	private void initBroadcast() {
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Read before the action is checked; it is null for the adapter broadcasts, so
				// only ACTION_FOUND uses it after a null test.
				final BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					if (device != null) {
						final String address = device.getAddress();
						String name = device.getName();
						// Devices with no name or another prefix are skipped.
						if (name != null && name.startsWith("LG-PB")) {
							Button button = new Button(context);
							button.setText(name + ": " + address);
							button.setGravity(Gravity.CENTER_VERTICAL
									| Gravity.LEFT);
							button.setOnClickListener(new View.OnClickListener() {
								@Override
								@TargetApi(Build.VERSION_CODES.KITKAT)
								public void onClick(View v) {
									dialog.setIndeterminate(true);
									dialog.setCancelable(false);
									dialog.show();
									// The PIN is set only for unbonded devices. If setting it
									// throws, the message is printed and the open still goes
									// ahead.
									if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
										try {
											device.setPin("8001".getBytes());
										} catch (Exception e) {
											System.out
													.println("配对不成功");
										}
									}
									// The open runs on PrintCache.es, off the UI thread, and its
									// result arrives through the callbacks set in onCreate.
									PrintCache.es.submit(new TaskOpen(
											PrintCache.mBt, address,
											MainActivity.geMainActivity()));
								}
							});
							button.getBackground().setAlpha(100);// 设置按钮的透明度
							ll_blue.addView(button);
						}
					}
				} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					// The -1 default never matches STATE_ON. Calling searchBlue again now finds
					// the adapter enabled and starts discovery.
					if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON)
						searchBlue();
				} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED
						.equals(action)) {
					UIHelper.ToastMessage(context, "开始搜索设备");
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
						.equals(action)) {
				}
			}
		};
		intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uninitBroadcast();
		// Clearing the callback stops later open results from reaching this destroyed activity.
		PrintCache.mBt.SetCallBack(null);
	}

	private void uninitBroadcast() {
		if (broadcastReceiver != null)
			unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Polls the clock until the given time has passed, blocking the caller; zero or negative
	 * returns at once.
	 */
	public static void WaitMs(long millisecond) {
		long tick = System.currentTimeMillis();
		while (System.currentTimeMillis() - tick < millisecond)
			;
	}

	@Override
	protected void onChange(String tag, Object data) {
	}

	@Override
	protected String[] getObserverEventType() {
		// A null array means Base registers no observer for this screen.
		return null;
	}

	public class TaskOpen implements Runnable {
		BTPrinting bt = null;
		String address = null;
		Context context = null;

		public TaskOpen(BTPrinting bt, String address, Context context) {
			this.bt = bt;
			this.address = address;
			this.context = context;
		}

		@Override
		public void run() {
			bt.Open(address, context);

		}
	}

	@Override
	public void OnOpen() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				Toast.makeText(Base.getInstance(), "连接成功", Toast.LENGTH_SHORT)
						.show();
				SendNotify.getInstance().SendNotifyActivity(
						JEventType.REFRUSHSTATUE, null);
				BluePrintActivity.this.finish();
			}
		});
	}

	@Override
	public void OnOpenFailed() {
		// The activity stays open so another device can be tapped.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				Toast.makeText(Base.getInstance(), "连接失败", Toast.LENGTH_SHORT)
						.show();

			}
		});
	}

	@Override
	public void OnClose() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}
