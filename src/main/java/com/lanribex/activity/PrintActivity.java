/*
 * Builds a print page for one device's history and prints the checked channels' rows on the
 * Bluetooth printer. onCreate reads the range and the device from the intent, then initView lays
 * out the device name, the range, a printer status line, one check row per channel and a print
 * button. print() checks the printer link and collects the checked channel indexes. loadPage then
 * fetches the range page by page into one list, and TaskPrint prints it on PrintCache.es and
 * reports back on the main thread. The status line is redrawn on create, after each print and on
 * each REFRUSHSTATUE event.
 */
package com.lanribex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanribex.Base;
import com.lanribex.R;
import com.lanribex.api.ApiManage;
import com.lanribex.api.ApiRequestCallback;
import com.lanribex.cache.MYunUserDataCache;
import com.lanribex.cache.PrintCache;
import com.lanribex.factory.Axis;
import com.lanribex.model.InstrumentHistortModel;
import com.lanribex.model.InstrumentTrueModel;
import com.lanribex.observer.JEventType;
import com.lanribex.utils.JsonHelp;
import com.lanribex.utils.UIHelper;
import com.lanribex.view.HeadView;
import com.lanribex.view.PrintCheckView;

import java.util.ArrayList;
import java.util.List;

/**
 * Prints a device's history of the range chosen on the history screen (extras startTime, endTime
 * and data, the device as JSON) on the Bluetooth printer, with the checked channels.
 */
public class PrintActivity extends Base {

	private LinearLayout view;
	private InstrumentTrueModel data;
	private String startTime;
	private String endTime;
	private TextView tv_status;
	private final List<PrintCheckView> checkViews = new ArrayList<PrintCheckView>();
	/**
	 * A page that returns exactly this many rows makes loadPage ask for the next one; e.g. 250
	 * rows come as pages of 100, 100 and 50.
	 */
	private final int pageSize = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// initView reads data, startTime and endTime, so if any of the three extras is absent the
		// activity ends before any view is built.
		if (bundle == null || !bundle.containsKey("startTime") || !bundle.containsKey("endTime")
				|| !bundle.containsKey("data")) {
			finish();
			return;
		}
		startTime = bundle.getString("startTime");
		endTime = bundle.getString("endTime");
		data = JsonHelp.json2Bean(bundle.getString("data"), InstrumentTrueModel.class);
		initView();
		// Comes after initView, which is what creates view.
		setContentView(view);
		// Must follow initView, because tv_status only exists once initView has made it.
		refreshStatus();
	}

	private void initView() {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setBackgroundColor(0xffecedf2);
		HeadView headView = new HeadView(context, "打印", 2, true);
		view.addView(headView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Axis.scaleX(125)));
		headView.findViewWithTag("back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView.findViewWithTag("linkPrint").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status line is not redrawn here; it changes when a REFRUSHSTATUE event
				// arrives (see onChange).
				setActivity(BluePrintActivity.class, false);
			}
		});
		addText(data.getDev_info().getName(), Color.BLACK);
		addText(startTime + " 至 " + endTime, 0xffa7a7ab);
		// Kept in a field so refreshStatus can rewrite it later; it starts empty.
		tv_status = addText("", Color.BLACK);
		// Row i is labelled 通道(i+1), and its position in checkViews is the zero-based channel
		// index that print() collects.
		for (int i = 0; i < data.getRealtime().getChannelcount(); i++) {
			PrintCheckView checkView = new PrintCheckView(context, "通道" + (i + 1));
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					Axis.scaleX(100));
			llp.leftMargin = Axis.scaleX(50);
			llp.topMargin = Axis.scaleX(20);
			view.addView(checkView, llp);
			checkViews.add(checkView);
		}
		TextView tv_print = new TextView(context);
		tv_print.setTag("print");
		tv_print.setText("打印");
		tv_print.setGravity(Gravity.CENTER);
		tv_print.setTextColor(Color.WHITE);
		tv_print.setTextSize(Axis.scaleTextSize(47));
		tv_print.setBackgroundResource(R.drawable.logincheckbuttonstyle);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Axis.scaleX(132));
		llp.setMargins(Axis.scaleX(36), Axis.scaleX(60), Axis.scaleX(36), 0);
		view.addView(tv_print, llp);
		tv_print.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				print();
			}
		});
	}

	/**
	 * Appends a wrap-content line below the views added so far and returns it, so a caller can
	 * keep it to change later.
	 */
	private TextView addText(String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(Axis.scaleTextSize(45));
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Axis.scaleX(20);
		view.addView(tv, llp);
		return tv;
	}

	/**
	 * Reads the link state afresh on each call: green text when mBt is open, red when it is not.
	 */
	private void refreshStatus() {
		if (PrintCache.mBt.IsOpened()) {
			tv_status.setText("打印机已连接");
			tv_status.setTextColor(0xff2e7d32);
		} else {
			tv_status.setText("打印机未连接");
			tv_status.setTextColor(0xfffc0404);
		}
	}

	private void print() {
		// With no open link nothing is loaded; the user is sent to the connect screen instead.
		if (!PrintCache.mBt.IsOpened()) {
			UIHelper.ToastMessage(context, "请先连接打印机");
			setActivity(BluePrintActivity.class, false);
			return;
		}
		List<Integer> channels = new ArrayList<Integer>();
		// Indexes are collected in ascending order; e.g. checking the first and third rows gives
		// [0, 2], which print as 通道1 and 通道3.
		for (int i = 0; i < checkViews.size(); i++) {
			if (checkViews.get(i).IsCheck())
				channels.add(i);
		}
		// With no channel checked, no request is made.
		if (channels.size() == 0) {
			UIHelper.ToastMessage(context, "请选择要打印的通道");
			return;
		}
		// Starts at page 1 with an empty list, so lastId is 0 for the first request.
		loadPage(1, new ArrayList<InstrumentHistortModel>(), channels);
	}

	/**
	 * Loads the range page by page; a page shorter than pageSize, or none, is the last one, then
	 * the rows are printed.
	 */
	private void loadPage(final int page, final List<InstrumentHistortModel> rows, final List<Integer> channels) {
		// The id of the last row gathered so far is sent with each later page; it is 0 on page 1.
		int lastId = rows.size() == 0 ? 0 : rows.get(rows.size() - 1).getId();
		ApiManage.getHistortDetail(MYunUserDataCache.getInstance().getUser().getCompanyid() + "",
				data.getDev_info().getId() + "", "", startTime, endTime, page, pageSize, lastId, true,
				new ApiRequestCallback<List<InstrumentHistortModel>>() {
					@Override
					public void onSuccess(List<InstrumentHistortModel> result) {
						if (result != null)
							rows.addAll(result);
						// Only a full page leads to another request. A null result counts as the
						// end, so exactly 200 rows take a third request whose empty or null answer
						// starts the printing.
						if (result != null && result.size() == pageSize)
							loadPage(page + 1, rows, channels);
						else
							PrintCache.es.submit(new TaskPrint(rows, channels));
					}

					@Override
					public void onFailure(String result) {
						// A failed page shows the message and ends the chain; the rows gathered so
						// far are not printed.
						UIHelper.ToastMessage(context, result);
					}
				});
	}

	private class TaskPrint implements Runnable {
		private final List<InstrumentHistortModel> rows;
		private final List<Integer> channels;

		TaskPrint(List<InstrumentHistortModel> rows, List<Integer> channels) {
			this.rows = rows;
			this.channels = channels;
		}

		@Override
		public void run() {
			StringBuilder title = new StringBuilder("时间");
			for (int channel : channels)
				title.append("  通道").append(channel + 1);
			// The && chain stops at the first PrintLine that returns false; done then stays false
			// and no rows are printed.
			boolean done = PrintCache.mPos.PrintLine(data.getDev_info().getName())
					&& PrintCache.mPos.PrintLine("编号：" + data.getDev_info().getSn())
					&& PrintCache.mPos.PrintLine(startTime + " 至 " + endTime)
					&& PrintCache.mPos.PrintLine(title.toString());
			for (int i = 0; done && i < rows.size(); i++) {
				// Each line is the row's device time followed by the checked channels' values, two
				// spaces apart, in the same order as the title line.
				StringBuilder line = new StringBuilder(rows.get(i).getDevtime());
				for (int channel : channels)
					line.append("  ").append(channelValue(rows.get(i), channel));
				done = PrintCache.mPos.PrintLine(line.toString());
			}
			// The closing empty line is sent only if every earlier line succeeded.
			final boolean printed = done && PrintCache.mPos.PrintLine("");
			// run() executes on the executor's thread, so the toast and the status update are
			// posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UIHelper.ToastMessage(context, printed ? "打印完成" : "打印失败");
					refreshStatus();
				}
			});
		}
	}

	/**
	 * Maps a zero-based index to its getter; 7 and any other index not listed fall to the default
	 * and return channel 8's value.
	 */
	private static String channelValue(InstrumentHistortModel row, int channel) {
		switch (channel) {
		case 0:
			return row.getChannel1value();
		case 1:
			return row.getChannel2value();
		case 2:
			return row.getChannel3value();
		case 3:
			return row.getChannel4value();
		case 4:
			return row.getChannel5value();
		case 5:
			return row.getChannel6value();
		case 6:
			return row.getChannel7value();
		default:
			return row.getChannel8value();
		}
	}

	@Override
	protected void onChange(String eventType, Object data) {
		if (eventType.equals(JEventType.REFRUSHSTATUE))
			refreshStatus();
	}

	@Override
	protected String[] getObserverEventType() {
		// Only this event type is registered, so onChange receives no other events.
		return new String[] { JEventType.REFRUSHSTATUE };
	}
}
