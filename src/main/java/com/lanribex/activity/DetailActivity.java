/*
 * Shows the stored readings of one instrument, passed in as JSON under the "obj" extra, both as an
 * HTML table in a WebView and as a line chart with one line per channel. On start the time dialog
 * opens by itself. A valid range resets paging and calls loadData, which fetches one page of up to
 * 100 rows. A page-1 result replaces datas, and later pages, asked for by an "apptonext" link in
 * the table, are appended. Each result adds its rows to the table and rebuilds the chart from all
 * rows held. The header's left and right tabs switch between the table and the chart, and a print
 * button passes the range and device to PrintActivity.
 */
package com.lanribex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanribex.Base;
import com.lanribex.R;
import com.lanribex.alert.SelectTimerForDetailDialog;
import com.lanribex.api.ApiManage;
import com.lanribex.api.ApiRequestCallback;
import com.lanribex.cache.MYunUserDataCache;
import com.lanribex.factory.Axis;
import com.lanribex.model.InstrumentHistortModel;
import com.lanribex.model.InstrumentTrueModel;
import com.lanribex.utils.JsonHelp;
import com.lanribex.utils.UIHelper;
import com.lanribex.view.BaseRelativeLayout;
import com.lanribex.view.DetailWebView;
import com.lanribex.view.HeadView;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Also serves as the click listener for the header's "selectTime" view; the other header views get
 * their own listeners.
 */
public class DetailActivity extends Base implements  OnClickListener {

	/**
	 * Root layout. The header, the table WebView, the no-data text and the chart container are
	 * stacked in it by top margins.
	 */
	private BaseRelativeLayout view;

	private HeadView headView;
	private TextView tv_list;
	private TextView tv_chart;
	private DetailWebView webview;
	/**
	 * Page number sent with each request. It is raised by the "apptonext" link and set back to 1
	 * whenever a new range is chosen.
	 */
	private int page = 1;
	private int pageSize = 100;
	/**
	 * Device model from the "obj" extra. Its realtime channel count decides the table columns,
	 * chart lines and legend entries.
	 */
	private InstrumentTrueModel data;
	/**
	 * sdf gives minute precision and is also used to parse the dialog's times. sdf1 has a literal
	 * 00:00, so formatting 14:35 yields the same day at 00:00.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd 00:00");
	private String endTime;
	private String starTime;
	private SelectTimerForDetailDialog timeDialog;
	/**
	 * Stays null until the first page-1 request returns rows, and later pages are added to it. The
	 * print button, the chart tab and the dialog's dismiss path all check it.
	 */
	private List<InstrumentHistortModel> datas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Without the "obj" extra the screen closes before any view is built.
		if(bundle == null || !bundle.containsKey("obj")){
			finish();
			return;
		}
		data = JsonHelp.json2Bean(bundle.getString("obj"), InstrumentTrueModel.class);
		initView();
		setContentView(view);
		// The default range runs from today's midnight to the current minute, and the dialog can
		// show it before the user picks anything.
		Date date = new Date(System.currentTimeMillis());
		endTime = sdf.format(date);
		starTime = sdf1.format(date);
		// Posted so the simulated selectTime click runs after the content view has been set. The
		// dialog is then shown against view.
		view.post(new Runnable() {
			
			@Override
			public void run() {
				onClick(headView.findViewWithTag("selectTime"));
			}
		});
	}

	private void initView(){
		view = new BaseRelativeLayout(context);
		view.setBackgroundColor(Color.rgb(236, 237, 242));
		headView = new HeadView(context, "", 1, true);
		// The header is Axis.scaleX(125) high, and the WebView's top margin uses the same value so
		// the table starts right below it.
		LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, Axis.scaleX(125));
		view.addView(headView, rlp);
		// Both tabs share topClickListener, which tells them apart by their "left" or "right" tag.
		tv_list = (TextView) headView.findViewWithTag("left");
		tv_chart = (TextView) headView.findViewWithTag("right");
		tv_list.setOnClickListener(topClickListener);
		tv_chart.setOnClickListener(topClickListener);
		headView.findViewWithTag("back").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView.findViewWithTag("print").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Printing needs at least one loaded row. Only the range and the device JSON are
				// passed on, not the rows.
				if(datas == null || datas.size() == 0){
					UIHelper.ToastMessage(context, "没有可打印的数据");
					return;
				}
				Intent intent = new Intent();
				intent.setClass(context, PrintActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("startTime", starTime);
				bundle.putString("endTime", endTime);
				bundle.putString("data", JsonHelp.toJson(data));
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.fade);
			}
		});
		headView.findViewWithTag("selectTime").setOnClickListener(this);
		webview = new DetailWebView(context);
		LayoutParams rlp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rlp1.topMargin = Axis.scaleX(125);
		view.addView(webview, rlp1);
		// Returning true for every URL keeps the WebView from navigating anywhere. A URL
		// containing "apptonext" asks for the next page of the current range.
		webview.setWebViewClient(new WebViewClient() {  
 			@Override  
			public boolean shouldOverrideUrlLoading(WebView view,  String url) {  
				if(url.contains("apptonext")){
					page++;
					loadData();
				}
				return true;  
			} 
 			@Override 
			public void onPageStarted(WebView view, String url, Bitmap favicon) { 
			} 
			@Override  
			public void onPageFinished(WebView view, String url) {  
			}  
			 @Override 
			public void onReceivedError(WebView view,  int errorCode,  String description, String failingUrl) {  
			} 
	    });  
		// Built after the WebView, so the chart container is added later to the same
		// RelativeLayout. It starts GONE.
		initChart();
	}
	@Override
	public void onClick(View v) {
		// The tag must be non-null. The dialog is created once, with the first clicked view, and
		// reused for later opens.
		if(v.getTag().toString().equals("selectTime") ){
			if(timeDialog == null){
				timeDialog = new  SelectTimerForDetailDialog(context,callBack,v);
			}
			timeDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
	private OnClickListener topClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each branch acts only when its target is hidden, so tapping the active tab again
			// changes nothing. The chart tab refuses to open while no rows are held.
			String tag = v.getTag().toString();
			if(tag.equals("left")){
				if(webview.getVisibility() == View.GONE){
					webview.setVisibility(View.VISIBLE);
					ll_chart.setVisibility(View.GONE);
					tv_list.setTextColor(Color.rgb(8, 174, 245));
					tv_list.setBackgroundColor(Color.WHITE);
					tv_chart.setTextColor(Color.WHITE);
					tv_chart.setBackgroundResource(R.drawable.borderdetail);
				}
			}else if(tag.equals("right")){
				if(datas == null || datas.size() == 0){
					UIHelper.ToastMessage(context, "没有数据");
					return;
				}
				if(ll_chart.getVisibility() == View.GONE){
					webview.setVisibility(View.GONE);
					ll_chart.setVisibility(View.VISIBLE);
					tv_chart.setTextColor(Color.rgb(8, 174, 245));
					tv_chart.setBackgroundColor(Color.WHITE);
					tv_list.setTextColor(Color.WHITE);
					tv_list.setBackgroundResource(R.drawable.borderdetail);
				}
			}
		}
	};
	
	/**
	 * Receives the range picked in the time dialog. It checks the range and, if it passes, starts
	 * a fresh load from page 1.
	 */
	SelectTimerForDetailDialog.IDetailTimerSelectCallBack callBack = new SelectTimerForDetailDialog.IDetailTimerSelectCallBack() {
		
		@Override
		public void callBack(SelectTimerForDetailDialog dialog, String startTime, String endTime) {
			try{
				Date start = sdf.parse(startTime);
				Date end = sdf.parse(endTime);
				// Equal start and end are rejected as well as a start after the end.
				if(start.getTime() >= end.getTime()){
					UIHelper.ToastMessage(context, "开始时间不得大于等于结束时间");
					return;
				}
				 // Goes back seven days from the end through the calendar's day field. If that
				 // point is still after the start, the range is longer than seven days. With an
				 // end at day 10 12:00, a start at day 3 11:59 is rejected, while day 3 12:00 is
				 // accepted.
				 Calendar cdate = Calendar.getInstance();  
			     cdate.setTime(end);  
			     cdate.set(Calendar.DATE, cdate.get(Calendar.DATE)-7);
			     if(cdate.getTime().getTime() > start.getTime()){
						UIHelper.ToastMessage(context, "最大查询区间为7天");
						return;
			     }
			}catch (ParseException e) {
				UIHelper.ToastMessage(context, "时间格式异常");
			}
			// Storing the range and resetting page makes loadData clear the table and replace
			// datas rather than append to it.
			dialog.dismiss();
			DetailActivity.this.starTime = startTime;
			DetailActivity.this.endTime = endTime;
			page = 1;
			loadData();
		}
		
		@Override
		public void dismiss(SelectTimerForDetailDialog dialog) {
			dialog.dismiss();
			if(datas == null)
				finish();
		}
	};
	/**
	 * Created on the first empty page-1 result and only shown or hidden after that.
	 */
	private TextView tv_nodata;
	/** Counts the history requests; only the answer to the latest one is shown. */
	private int request;
	
	/**
	 * On page 1 the table template is reloaded first. The request then sends the range, page and
	 * page size, plus the id of the last row held, or 0 when none is held.
	 */
	private void loadData(){
		if(page == 1)
			RefData();
		final int thisRequest = ++request;
		ApiManage.getHistortDetail(MYunUserDataCache.getInstance().getUser().getCompanyid() + "", data.getDev_info().getId()+"","", starTime, endTime, page, pageSize,datas == null || datas.size() == 0 ? 0:datas.get(datas.size()-1).getId(), true, new ApiRequestCallback<List<InstrumentHistortModel>>() {
			
			@Override
			public void onSuccess(List<InstrumentHistortModel> result) {
				// An answer to an older request, for another range or the same rows, is dropped.
				if(thisRequest != request)
					return;
				// An empty page-1 result shows the no-data text and hides the table. datas is left
				// as it was in that case, and the chart is not rebuilt.
				if(page == 1){
					if(result == null || result.size() == 0){
						if(tv_nodata == null){
							tv_nodata = new TextView(context);
							tv_nodata.setText("没有数据");
							tv_nodata.setTextColor(Color.BLACK);
							tv_nodata.setGravity(Gravity.CENTER);
							tv_nodata.setTextSize(Axis.scaleTextSize(47));
							LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							rlp.topMargin = Axis.scaleX(140);
							view.addView(tv_nodata, rlp);
						}else{
							tv_nodata.setVisibility(View.VISIBLE);
						}
						webview.setVisibility(View.GONE);
						return;
					}else if(tv_nodata != null){
						tv_nodata.setVisibility(View.GONE);
						webview.setVisibility(View.VISIBLE);
					}
					// The returned list itself becomes datas, and later pages are added to it.
					datas = result;
				}else{
					// For a later page, a null result only shows a toast. An empty list appends
					// nothing but still rebuilds the chart.
					if(result == null){
						UIHelper.ToastMessage(context, "已经没有数据了，请重新选择时间");
						return;
					}
					for(InstrumentHistortModel h:result){
						datas.add(h);
					}
				}
				// Only the new rows go to the table, because they are appended to it, while the
				// chart is redrawn from every held row.
				LoadWebData(result);
				if(datas != null)
					initLineChart();
			}
			
			@Override
			public void onFailure(String result) {
				UIHelper.ToastMessage(context, result);
			}
		});
	}
	
	/**
	 * Fills the asset template's placeholders: one header cell per channel, the time column width,
	 * the row height and the table width. For a screen width of 1080 with two channels, the time
	 * width is 120, and the table width uses at least three channels, giving 120 + 80 × 3 = 360.0.
	 */
	private void RefData(){
			String html = getHtmlValue();
			StringBuilder sbhtml = new StringBuilder();
			for(int i=0;i<data.getRealtime().getChannelcount();i++)
				sbhtml.append("<th>通道"+(i+1)+"</th>");
			webview.LoadHtml(html.
					replace("<oldhtml>", sbhtml.toString()).
					replace("<oldtimewidth>", String.valueOf(Axis.ScreenWidth/9)).
					replace("<oldhight>", String.valueOf(Axis.scaleY(50))).
					replace("<oldwidth>",String.valueOf(Axis.ScreenWidth/9+Axis.ScreenWidth/13.5*(data.getRealtime().getChannelcount()>3?data.getRealtime().getChannelcount():3))));
	}
	
	/**
	 * Builds one <tr> per reading, with the time cell first and then one cell for each of the
	 * first channel-count channels, up to eight. Readings flagged as over get the "overweight"
	 * class.
	 */
	private void LoadWebData( List<InstrumentHistortModel> adatas){
		StringBuilder sbcontext = new StringBuilder("");
		int i=1;
		for(InstrumentHistortModel m:adatas){
			// Row numbering restarts at 1 for each page and even rows get td_bg. Because a full
			// page holds 100 rows, an even count, the stripes stay in step across appended pages.
			sbcontext.append(String.format("<tr %s>", i%2 == 0?"class=\"td_bg\"":""));
			// Spaces in the device time become line breaks, putting the date and the time on
			// separate lines of the cell.
			sbcontext.append(String.format("<td>%s</td>",m.getDevtime().replace(" ", "<br>")));
			if(data.getRealtime().getChannelcount()>0){
				sbcontext.append(String.format("<td %s>%s</td>",m.isChannel1isover() ? "class=\"overweight\"" : "", getValue(m.getChannel1value())));
			}
			if(data.getRealtime().getChannelcount()>1){
				sbcontext.append(String.format("<td %s>%s</td>",m.isChannel2isover() ? "class=\"overweight\"" : "" , getValue(m.getChannel2value())));
			}
			if(data.getRealtime().getChannelcount()>2){
				sbcontext.append(String.format("<td %s>%s</td>",m.isChannel3isover() ? "class=\"overweight\"" : "" , getValue(m.getChannel3value())));
			}
			if(data.getRealtime().getChannelcount()>3){
				sbcontext.append(String.format("<td %s>%s</td>",m.isChannel4isover() ? "class=\"overweight\"" : "" , getValue(m.getChannel4value())));
			}
			if(data.getRealtime().getChannelcount()>4){
				sbcontext.append(String.format("<td %s>%s</td>",m.isChannel5isover() ? "class=\"overweight\"" : "" , getValue(m.getChannel5value())));
			}
			if(data.getRealtime().getChannelcount()>5){
				sbcontext.append(String.format("<td %s>%s</td>",m.isChannel6isover() ? "class=\"overweight\"" : "" , getValue(m.getChannel6value())));
			}
			if(data.getRealtime().getChannelcount()>6){
				sbcontext.append(String.format("<td %s>%s</td>",m.isChannel7isover() ? "class=\"overweight\"" : "" , getValue(m.getChannel7value())));
			}
			if(data.getRealtime().getChannelcount()>7){
				sbcontext.append(String.format("<td %s>%s</td>",m.isChannel8isover() ? "class=\"overweight\"" : "" , getValue(m.getChannel8value())));
			}
			sbcontext.append("</tr>");
			i++;
		}
		webview.AddDataHtml(sbcontext.toString());
	}
	/**
	 * Moves each known unit onto its own line inside a span, so "23.5℃" becomes
	 * "23.5<br><span>℃</span>".
	 */
	private String getValue(String value){
		return value.replace("℃", "<br><span>℃</span>").replace("%RH", "<br><span>%RH</span>").replace("ppm", "<br><span>ppm</span>")
				.replace("KLX", "<br><span>KLX</span>").replace("kpa", "<br><span>kpa</span>");
	}
	/**
	 * Reads the whole template asset into a buffer sized by available() and decodes it as UTF-8.
	 * An IOException is rethrown unchecked.
	 */
	private String  getHtmlValue(){
		try {
			InputStream is=getAssets().open("detailhtml.txt");
			int size= is.available();
			byte[] buffer=new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer,"utf-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	private LineChartView lineChart ;
	private LinearLayout ll_chart ;
	/**
	 * Builds the chart container: the chart itself and legend rows of up to four equal-width
	 * channel labels. Their colours match the line colours in initLineChart, and the method
	 * returns once the channel count is reached.
	 */
	private void initChart(){
		ll_chart = new LinearLayout(context);
		ll_chart.setOrientation(LinearLayout.VERTICAL);
		ll_chart.setVisibility(View.GONE);
		LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The chart container sits lower than the table, at scaleX(200) instead of scaleX(125).
		rlp.topMargin = Axis.scaleX(200);
		view.addView(ll_chart, rlp );
		 lineChart=new LineChartView(context);
		LinearLayout.LayoutParams llp ;
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Axis.scaleX(1400));
		ll_chart.addView(lineChart, llp);
		LinearLayout ll_1 = new LinearLayout(context);
		ll_1.setOrientation(LinearLayout.HORIZONTAL);
		ll_chart.addView(ll_1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView tv_channel = new TextView(context);
		tv_channel.setText("通道1");
		tv_channel.setGravity(Gravity.CENTER);
		tv_channel.setTextSize(Axis.scaleTextSize(47));
		tv_channel.setTextColor(Color.rgb(124, 181, 236));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		ll_1.addView(tv_channel, llp);
		if(data.getRealtime().getChannelcount() == 1)
			return;
		TextView tv_channel1 = new TextView(context);
		tv_channel1.setText("通道2");
		tv_channel1.setGravity(Gravity.CENTER);
		tv_channel1.setTextSize(Axis.scaleTextSize(47));
		tv_channel1.setTextColor(Color.rgb(247, 163, 87));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		ll_1.addView(tv_channel1, llp);
		if(data.getRealtime().getChannelcount() == 2)
			return;
		TextView tv_channel2 = new TextView(context);
		tv_channel2.setText("通道3");
		tv_channel2.setGravity(Gravity.CENTER);
		tv_channel2.setTextSize(Axis.scaleTextSize(47));
		tv_channel2.setTextColor(Color.rgb(67, 67, 72));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		ll_1.addView(tv_channel2, llp);
		if(data.getRealtime().getChannelcount() == 3)
			return;
		TextView tv_channel3 = new TextView(context);
		tv_channel3.setText("通道4");
		tv_channel3.setGravity(Gravity.CENTER);
		tv_channel3.setTextSize(Axis.scaleTextSize(47));
		tv_channel3.setTextColor(Color.rgb(144, 237, 125));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		ll_1.addView(tv_channel3, llp);
		if(data.getRealtime().getChannelcount() == 4)
			return;
		// Channels five to eight get a second legend row.
		ll_1 = new LinearLayout(context);
		ll_1.setOrientation(LinearLayout.HORIZONTAL);
		ll_chart.addView(ll_1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView tv_channel4 = new TextView(context);
		tv_channel4.setText("通道5");
		tv_channel4.setGravity(Gravity.CENTER);
		tv_channel4.setTextSize(Axis.scaleTextSize(47));
		tv_channel4.setTextColor(Color.rgb(191, 62, 255));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		ll_1.addView(tv_channel4, llp);
		if(data.getRealtime().getChannelcount() == 5)
			return;
		TextView tv_channel5 = new TextView(context);
		tv_channel5.setText("通道6");
		tv_channel5.setGravity(Gravity.CENTER);
		tv_channel5.setTextSize(Axis.scaleTextSize(47));
		tv_channel5.setTextColor(Color.rgb(160, 82, 45));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		ll_1.addView(tv_channel5, llp);
		if(data.getRealtime().getChannelcount() == 6)
			return;
		TextView tv_channel6 = new TextView(context);
		tv_channel6.setText("通道7");
		tv_channel6.setGravity(Gravity.CENTER);
		tv_channel6.setTextSize(Axis.scaleTextSize(47));
		tv_channel6.setTextColor(Color.rgb(75, 0, 130));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		ll_1.addView(tv_channel6, llp);
		if(data.getRealtime().getChannelcount() == 7)
			return;
		TextView tv_channel7 = new TextView(context);
		tv_channel7.setText("通道8");
		tv_channel7.setGravity(Gravity.CENTER);
		tv_channel7.setTextSize(Axis.scaleTextSize(47));
		tv_channel7.setTextColor(Color.rgb(0, 139, 0));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		ll_1.addView(tv_channel7, llp);
	}
	/**
	 * X-axis labels and per-channel points. getAxisXLables fills them again for every chart
	 * rebuild.
	 */
	private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
	List<PointValue> mPointValues1 = new ArrayList<PointValue>();
	List<PointValue> mPointValues2 = new ArrayList<PointValue>();
	List<PointValue> mPointValues3 = new ArrayList<PointValue>();
	List<PointValue> mPointValues4 = new ArrayList<PointValue>();
	List<PointValue> mPointValues5 = new ArrayList<PointValue>();
	List<PointValue> mPointValues6 = new ArrayList<PointValue>();
	List<PointValue> mPointValues7 = new ArrayList<PointValue>();
	List<PointValue> mPointValues8 = new ArrayList<PointValue>();
	@SuppressWarnings("deprecation")
	private void initLineChart() {

		getAxisXLables();
		// This local shadows the device field, so the device is reached as this.data within this
		// method.
		LineChartData data = new LineChartData( );
		List<Line> lines = new ArrayList<Line>();
		for(int i=0;i<this.data.getRealtime().getChannelcount();i++){
			Line line = null;
			switch (i) {
			case 0:
				line= new Line(mPointValues1).setColor(Color.rgb(124, 181, 236));
				break;
			case 1:
				line= new Line(mPointValues2).setColor(Color.rgb(247, 163, 87));
				break;
			case 2:
				line= new Line(mPointValues3).setColor(Color.rgb(67, 67, 72));
				break;
			case 3:
				line= new Line(mPointValues4).setColor(Color.rgb(144, 237, 125));
				break;
			case 4:
				line= new Line(mPointValues5).setColor(Color.rgb(191, 62, 255));
				break;
			case 5:
				line= new Line(mPointValues6).setColor(Color.rgb(160, 82, 45));
				break;
			case 6:
				line= new Line(mPointValues7).setColor(Color.rgb(75, 0, 130));
				break;
			case 7:
				line= new Line(mPointValues8).setColor(Color.rgb(0, 139, 0));
				break;
			default:
				return;
			}
			line.setShape(ValueShape.CIRCLE);
			line.setCubic(false);
			line.setFilled(false);
			line.setHasLabels(true);
			line.setHasLines(true);
			line.setHasPoints(true);
			lines.add(line);
		}
		data.setLines(lines);

		lecho.lib.hellocharts.model.Axis axisX = new lecho.lib.hellocharts.model.Axis();
		axisX.setHasTiltedLabels(false);
		axisX.setTextColor(Color.BLACK);
		axisX.setTextSize(11);
		axisX.setMaxLabelChars(7);
		axisX.setValues(mAxisXValues);
		data.setAxisXBottom(axisX);
		axisX.setHasLines(true);
		lecho.lib.hellocharts.model.Axis axisY = new lecho.lib.hellocharts.model.Axis();
		axisY.setName("");
		axisY.setTextSize(11);
		data.setAxisYLeft(axisY);
		lineChart.setInteractive(true);
		lineChart.setZoomType(ZoomType.HORIZONTAL);
		// Zoom is limited by row count, so 100 rows allow a maximum zoom of 14.
		lineChart.setMaxZoom(datas.size()/7);
		lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
		lineChart.setLineChartData(data);
		lineChart.setVisibility(View.VISIBLE);
	// The y range is padded from the values. A maximum of 30 gives a top of 30 + 15 + 5 = 50. A
	// negative minimum of −10 gives a bottom of −15, and otherwise the bottom is 0.
	Viewport v = new Viewport(lineChart.getMaximumViewport());
			v.top=maxFloat+maxFloat/2+5;
			if(minFloat<0)
				v.bottom=minFloat+minFloat/2;
			else
				v.bottom=0;
			lineChart.setMaximumViewport(v);
			v = new Viewport(lineChart.getMaximumViewport());
			// The visible window spans x from 0 to 7, about eight readings, and the rest is
			// reached by scrolling horizontally.
			v.right = 7;
			v.left = 0;
		lineChart.setCurrentViewport(v);
	}
	/**
	 * Resets the labels, the value range and all eight point lists, then adds one x position per
	 * held row. Each label is the time part of devtime with its last three characters cut, so
	 * "14:35:20" becomes "14:35". devtime must contain a space.
	 */
	private void getAxisXLables() {
		 mAxisXValues.clear();
		 maxFloat = 0;
		 minFloat = 0;
		 mPointValues1 = new ArrayList<PointValue>();
		 mPointValues2 = new ArrayList<PointValue>();
		 mPointValues3 = new ArrayList<PointValue>();
		 mPointValues4 = new ArrayList<PointValue>();
		 mPointValues5 = new ArrayList<PointValue>();
		 mPointValues6 = new ArrayList<PointValue>();
		 mPointValues7 = new ArrayList<PointValue>();
		 mPointValues8 = new ArrayList<PointValue>();
		for (int i = 0; i < datas.size(); i++) {
			String time = datas.get(i).getDevtime().split(" ")[1];
			mAxisXValues.add(new AxisValue(i).setLabel(time.substring(0, time.length()-3)));
			
			if(this.data.getRealtime().getChannelcount()>0)
				mPointValues1.add(new PointValue(i, getFloatValue(datas.get(i).getChannel1value())));
			
			if(this.data.getRealtime().getChannelcount()>1)
				mPointValues2.add(new PointValue(i, getFloatValue(datas.get(i).getChannel2value())));
			
			if(this.data.getRealtime().getChannelcount()>2)
				mPointValues3.add(new PointValue(i, getFloatValue(datas.get(i).getChannel3value())));
			
			if(this.data.getRealtime().getChannelcount()>3)
				mPointValues4.add(new PointValue(i, getFloatValue(datas.get(i).getChannel4value())));
			
			if(this.data.getRealtime().getChannelcount()>4)
				mPointValues5.add(new PointValue(i, getFloatValue(datas.get(i).getChannel5value())));
			
			if(this.data.getRealtime().getChannelcount()>5)
				mPointValues6.add(new PointValue(i, getFloatValue(datas.get(i).getChannel6value())));
			
			if(this.data.getRealtime().getChannelcount()>6)
				mPointValues7.add(new PointValue(i, getFloatValue(datas.get(i).getChannel7value())));
			
			if(this.data.getRealtime().getChannelcount()>7)
				mPointValues8.add(new PointValue(i, getFloatValue(datas.get(i).getChannel8value())));
		}
		
	}
	float maxFloat = 0;
	float minFloat = 0;
	/**
	 * Strips the unit text and parses the rest as a float. "x10ppm" is removed before "ppm", so
	 * "5x10ppm" becomes 5 and not "5x10". "NULL" reads as 0, and any other non-numeric text makes
	 * parseFloat throw.
	 */
	private float getFloatValue(String value){
		float nub = Float.parseFloat(value.replace("℃", "").replace("%RH", "").replace("x10ppm", "").replace("ppm", "")
				.replace("KLX", "").replace("kpa", "").replace("%", "").replace("NULL", "0"));
		// maxFloat and minFloat start at 0 for each chart and are only widened here, so the range
		// always includes zero and covers every value plotted.
		if(nub>maxFloat)
			maxFloat = nub;
		if(nub<minFloat)
			minFloat = nub;
		return nub;
	}
	/**
	 * No observer events are handled: onChange does nothing, and getObserverEventType returns
	 * null.
	 */
	@Override
	protected void onChange(String eventType, Object data) {

	}

	@Override
	protected String[] getObserverEventType() {
		return null;
	}

}
