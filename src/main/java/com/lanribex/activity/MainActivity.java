/*
 * Hosts the main screen: a five-page pager with a built-in footer tab bar, a shared instrument
 * list that is fetched from the server and then polled, and an in-app update flow. initView builds
 * the layout and the fragments, then requests the list; the adapter is set only when that first
 * request returns, and every answer after that schedules the next poll on dataHandler. Fetched
 * items are given a status code, sorted and stored in the static _datas, which the pages read
 * through GetNewData after refreshCur tells the visible page to reload. Tab clicks move the pager,
 * and page changes repaint the tab icons. showUpDate looks for a newer build, offers a download,
 * and opens the installer only for a complete file whose package name and signatures match this
 * app.
 */
package com.lanribex.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanribex.Base;
import com.lanribex.R;
import com.lanribex.adapter.NFragmentPagerAdapter;
import com.lanribex.alert.PGYUpDateAlert;
import com.lanribex.api.ApiManage;
import com.lanribex.api.ApiRequestCallback;
import com.lanribex.cache.MYunUserDataCache;
import com.lanribex.factory.Axis;
import com.lanribex.fragment.HomeFragment;
import com.lanribex.fragment.MineFragment;
import com.lanribex.model.InstrumentTrueModel;
import com.lanribex.net.ProgressResponseBody;
import com.lanribex.observer.JEventType;
import com.lanribex.utils.DownLoadForUpDate;
import com.lanribex.utils.UIHelper;
import com.lanribex.view.BaseRelativeLayout;
import com.lanribex.view.FooterTabView;
import com.lanribex.view.NViewPager;
import com.lanribex.view.ViewPagerScroller;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends Base implements View.OnClickListener {

    /**
     * Sets the length of tabs and the number of footer tabs the loop in initView creates. imgs,
     * imgs_current and fragmentList are indexed by the same positions, so each must have this many
     * entries.
     */
    private int FragMentCounts = 5;

    private ArrayList<Fragment> fragmentList;

    private HomeFragment homefragment;
    private HomeFragment ljfragment;
    private HomeFragment wljfragment;
    private HomeFragment cbfragment;
    private MineFragment minefragment;

    private FooterTabView[] tabs = new FooterTabView[FragMentCounts];

    /**
     * Icons for tabs that are not selected, indexed by tab position; imgs_current holds the
     * selected icon for the same position.
     */
    private final int imgs[] = {
            R.drawable.menua1,
            R.drawable.menub1,
            R.drawable.menuc1,
            R.drawable.menud1,
            R.drawable.menue1
    };

    private final int imgs_current[] = {
            R.drawable.menua2,
            R.drawable.menub2,
            R.drawable.menuc2,
            R.drawable.menud2,
            R.drawable.menue2
    };


    private BaseRelativeLayout view;

    private NViewPager pager;

    private NFragmentPagerAdapter pagerAdapter;

    /**
     * Static, so the press-back-twice state is shared by every instance; the Timer in exitBy2Click
     * clears it.
     */
    private static boolean isExit = false;

    /**
     * Set in onCreate and cleared in onDestroy, so geMainActivity returns null before the screen
     * is created and after it is destroyed.
     */
    static MainActivity _mainActivity;

    /**
     * Starts as an empty list, so a page that calls GetNewData before the first answer arrives
     * gets no items rather than null.
     */
    private static List<InstrumentTrueModel> _datas = new ArrayList<InstrumentTrueModel>();

    public static MainActivity geMainActivity() {
        return _mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(view);
        // Published only after the view is built and set as content, so code that reaches the
        // activity through geMainActivity finds its pager and fragments in place.
        MainActivity._mainActivity = this;
        this.showUpDate();
    }

    @Override
    protected void onDestroy() {
        _mainActivity = null;
        // Stops polling: after a log out there is no user to poll for.
        dataHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        //整个窗口
        view = new BaseRelativeLayout(context);
        view.setBackgroundColor(0xFFECEDF2);
        //fragment容器
        fragmentList = new ArrayList<Fragment>();
        //ViewPager控件
        pager = new NViewPager(context);
        //设置预加载界面个数，目前预留1个
        pager.setOffscreenPageLimit(1);
        pager.setNoScroll(true);
        pager.setBackgroundColor(0xFFEEEEEE);
        pager.setId(4096);
        //为底部视图留出138像素的高度
        RelativeLayout.LayoutParams Fpager_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // The bottom margin uses the same scaled 138 as the footer height, so the pager ends where
        // the footer bar begins.
        Fpager_params.setMargins(0, 0, 0, Axis.scaleX(138));
        view.addView(pager, Fpager_params);
        //设置滚动速度
        ViewPagerScroller scroller = new ViewPagerScroller(context);
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(pager);
        //标签切换监听事件
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //根据标签位置，切换底部按钮的样式
                ChangeFocus("m-" + position);
                // Reloads the page that has just been selected, so it shows the current contents
                // of _datas.
                refreshCur();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });    //底部视图也要放在RelativeLayout中，方便在布局推到最底部
        RelativeLayout FooterViewLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams FooterView_params = new RelativeLayout.LayoutParams(Axis.scaleX(1080), Axis.scaleX(138));
        FooterView_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.addView(FooterViewLayout, FooterView_params);
        //放底部按钮项的容器
        LinearLayout FooterView = new LinearLayout(context);
        FooterView.setOrientation(LinearLayout.HORIZONTAL);
        FooterView.setBackgroundColor(0xFFF7F7F7);
        LinearLayout.LayoutParams LinearLayout_params = new LinearLayout.LayoutParams(Axis.scaleX(1080), Axis.scaleX(138));
        FooterViewLayout.addView(FooterView, LinearLayout_params);

        View v_line = new View(context);
        v_line.setBackgroundColor(0xFFD5D5D6);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        FooterViewLayout.addView(v_line, rlp);
        //循环动态创建标签项
        for (int i = 0, tabIndex = 0; i < FragMentCounts; i++) {
            FooterTabView tab = new FooterTabView(context);


            // Tab 0 starts with its selected icon because the pager opens on page 0, and no
            // page-change event fires for that first page.
            if (i == 0)
                tab.findViewWithTag("icon").setBackgroundResource(imgs_current[i]);
            else
                tab.findViewWithTag("icon").setBackgroundResource(imgs[i]);

            tab.setTag("m-" + i);
            //平分剩余空间
            FooterView.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            //添加按钮点击事件
            tab.setOnClickListener(this);
            tabs[tabIndex++] = tab;
        }
        homefragment = HomeFragment.newInstance(0);
        fragmentList.add(homefragment);
        ljfragment = HomeFragment.newInstance(1);
        fragmentList.add(ljfragment);
        wljfragment = HomeFragment.newInstance(2);
        fragmentList.add(wljfragment);
        cbfragment = HomeFragment.newInstance(3);
        fragmentList.add(cbfragment);
        minefragment = new MineFragment();
        fragmentList.add(minefragment);


        // The adapter is attached once the first answer arrives, so until then the pager shows
        // no pages. On failure the pages start empty and polling starts all the same.
        ApiManage.getList(MYunUserDataCache.getInstance().getUser().getCompanyid() + "", "", true, new ApiRequestCallback<List<InstrumentTrueModel>>() {
            @Override
            public void onSuccess(List<InstrumentTrueModel> result) {
                // Every item gets a status: disabled gives 4; enabled, connected, with at least
                // one channel and isover set gives 1; other enabled and connected items give 2;
                // enabled but not connected gives 3.
                for (InstrumentTrueModel instrumentListModel : result) {
                    if (!instrumentListModel.getDev_info().isIsenabled()) {
                        instrumentListModel.setStatus(4);
                    } else if (instrumentListModel.getDev_info().isIsenabled() && instrumentListModel.getDev_info().isIsconnect() && instrumentListModel.getRealtime().getListchannel().size() > 0 && instrumentListModel.getDev_info().isIsover()) {
                        instrumentListModel.setStatus(1);
                    } else if (instrumentListModel.getDev_info().isIsenabled() && instrumentListModel.getDev_info().isIsconnect()) {
                        instrumentListModel.setStatus(2);
                    } else if (!instrumentListModel.getDev_info().isIsconnect() || instrumentListModel.getRealtime().getListchannel().size() == 0) {
                        instrumentListModel.setStatus(3);
                    }
                }
                // The order comes from InstrumentTrueModel's own compareTo; the sorted list
                // replaces _datas as a whole.
                Collections.sort(result);
                _datas = result;
                pagerAdapter = new NFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                pager.setAdapter(pagerAdapter);
                // A plain Message has what 0, the same code handleMessage removes, so a forced
                // refresh cancels this first pending poll.
                dataHandler.sendMessageDelayed(new Message(), time);
            }

            @Override
            public void onFailure(String result) {
                UIHelper.ToastMessage(context, result);
                pagerAdapter = new NFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                pager.setAdapter(pagerAdapter);
                dataHandler.sendMessageDelayed(new Message(), time);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the five footer tabs carry the tags "m-0" to "m-4", so a click from any other view
        // is ignored. For "m-3" the split gives "3", which selects page 3.
        if (view.getTag().toString().equals("m-0") || view.getTag().toString().equals("m-1") || view.getTag().toString().equals("m-2") || view.getTag().toString().equals("m-3") || view.getTag().toString().equals("m-4")) {
            int position = Integer.parseInt(view.getTag().toString().split("-")[1]);
            pager.setCurrentItem(position, true);
        }
    }

    /**
     * For the tag "m-2", tab 2 gets imgs_current[2] and every other tab i gets imgs[i], so exactly
     * one tab shows its selected icon.
     */
    public void ChangeFocus(String tag) {
        int position = Integer.parseInt(tag.split("-")[1]);
        for (int i = 0; i < tabs.length; i++) {
            if (position == i)
                tabs[i].findViewWithTag("icon").setBackgroundResource(imgs_current[position]);
            else
                tabs[i].findViewWithTag("icon").setBackgroundResource(imgs[i]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first back press sets isExit and starts a 2000 ms Timer that clears it again; a second
     * press inside that window calls finish, and a later one starts the cycle over.
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标记
        } else {
            finish();
        }
    }

    /**
     * Delay in milliseconds between polls. It is counted from each answer or failure, not at a
     * fixed rate, so with 60000 a reply that takes 2 s puts the next request about 62 s after the
     * previous one.
     */
    int time = 60000;


    /**
     * Runs on the thread whose Looper it was created on. A message with what 1 comes from onChange
     * as a forced refresh; what 0 is a scheduled poll. The flag msg.what == 1 goes to getList as
     * its third argument.
     */
    Handler dataHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Drops any pending scheduled poll before asking again, so a forced refresh does not
            // leave two timers running. Each reply then queues exactly one new poll.
            dataHandler.removeMessages(0);
            ApiManage.getList(MYunUserDataCache.getInstance().getUser().getCompanyid() + "", "", msg.what == 1, new ApiRequestCallback<List<InstrumentTrueModel>>() {
                @Override
                public void onSuccess(List<InstrumentTrueModel> result) {
                    // Uses the same status rules as the first load in initView; a change to one of
                    // them needs the same change in the other.
                    for (InstrumentTrueModel instrumentListModel : result) {
                        if (!instrumentListModel.getDev_info().isIsenabled()) {
                            instrumentListModel.setStatus(4);
                        } else if (instrumentListModel.getDev_info().isIsenabled() && instrumentListModel.getDev_info().isIsconnect() && instrumentListModel.getRealtime().getListchannel().size() > 0 && instrumentListModel.getDev_info().isIsover()) {
                            instrumentListModel.setStatus(1);
                        } else if (instrumentListModel.getDev_info().isIsenabled() && instrumentListModel.getDev_info().isIsconnect()) {
                            instrumentListModel.setStatus(2);
                        } else if (!instrumentListModel.getDev_info().isIsconnect() || instrumentListModel.getRealtime().getListchannel().size() == 0) {
                            instrumentListModel.setStatus(3);
                        }
                    }
                    Collections.sort(result);
                    _datas = result;
                    // Only pages 0 to 3 are reloaded; refreshCur does nothing while the last page
                    // is showing.
                    refreshCur();
                    Message msg = new Message();
                    msg.what = 0;
                    dataHandler.sendMessageDelayed(msg, time);
                }

                @Override
                public void onFailure(String result) {
                    // Uses the application instance rather than the activity for the toast, since
                    // this callback can arrive on a schedule rather than from user action.
                    UIHelper.ToastMessage(Base.getInstance(), result);
                    Message msg = new Message();
                    msg.what = 0;
                    // A failed poll still schedules the next one, so polling goes on until
                    // onDestroy clears the handler.
                    dataHandler.sendMessageDelayed(msg, time);
                }
            });

        }
    };


    @Override
    protected void onChange(String eventType, Object data) {
        // A REF_HOMEDATA event sends a what-1 message at once instead of waiting for the next
        // scheduled poll.
        if (eventType.equals(JEventType.REF_HOMEDATA)) {
            dataHandler.sendEmptyMessage(1);
        }
    }


    @Override
    protected String[] getObserverEventType() {
        // Lists the event types this screen subscribes to; onChange compares against the same
        // constant.
        return new String[]{JEventType.REF_HOMEDATA};
    }

    PGYUpDateAlert alert;
    File downfile;
    /**
     * Total size taken from the first progress report that brings a nonzero length;
     * checkFileAndOpen needs it to decide whether a download is complete.
     */
    long fileContentLength;

    /**
     * Registers an update listener and acts only on a reply whose "code" is 0 that offers a
     * versionCode higher than the installed one. Parse errors or a missing package entry end the
     * check with nothing shown.
     */
    private void showUpDate() {
        PgyUpdateManager.register(this,
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String json) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            int code = obj.getInt("code");
                            if (code == 0) {
                                JSONObject data = obj.getJSONObject("data");
                                final int versionCode = data.getInt("versionCode");
                                // Based on the decimal digits of the offered version: 103 gives
                                // true and 102 gives false. The value is only passed on to the
                                // alert.
                                boolean isAll = String.valueOf(versionCode).endsWith("3");
                                PackageManager manager = MainActivity.this.getPackageManager();
                                try {
                                    PackageInfo info = manager.getPackageInfo(MainActivity.this.getPackageName(), 0);
                                    if (info.versionCode >= versionCode)
                                        return;
                                } catch (PackageManager.NameNotFoundException e) {
                                    return;
                                }
                                final String downloadURL = data.getString("downloadURL");
                                alert = new PGYUpDateAlert(Base.getInstance(), data.getString("releaseNote"), isAll, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // If an earlier download in this activity is complete and
                                        // matches, the installer opens again instead of
                                        // downloading a second time.
                                        if (checkFileAndOpen()) return;
                                        download.downLoadFile(downloadURL, new ProgressResponseBody.ProgressResponseListener() {
                                            @Override
                                            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                                                if (fileContentLength == 0)
                                                    fileContentLength = contentLength;
                                                // Fraction of the file received, for example 512 of
                                                // 2048 bytes gives 0.25.
                                                alert.setProgress(bytesRead * 1.0f / (contentLength * 1.0f));
                                                Log.d("onResponseProgress", "bytesRead=" + bytesRead + ",contentLength=" + contentLength + ",done=" + done);
                                            }
                                        }, new DownLoadForUpDate.DownLoadCallBack() {
                                            @Override
                                            public void onsuccess(File file) {
                                                downfile = file;
                                                // The file is stored first because checkFileAndOpen
                                                // reads downfile. The alert is moved to type 4 when
                                                // the installer opened and to type 5 when size or
                                                // signature checks failed; onfaile moves it to 3.
                                                alert.changeType(checkFileAndOpen() ? 4 : 5);
                                            }

                                            @Override
                                            public void onfaile(String errMsg) {
                                                alert.changeType(3);
                                            }
                                        });
                                    }
                                });
                                alert.show();
                            }
                        } catch (JSONException e) {
                            return;
                        }
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                    }
                });
    }

    /**
     * Returns false until a download has finished and its length is known. It opens the installer
     * only when the file size equals the recorded total and the package matches the installed app,
     * and it returns true only then.
     */
    private boolean checkFileAndOpen() {
        if (downfile == null || fileContentLength == 0) return false;
        if (downfile.length() == fileContentLength && matchesInstalledPackage(downfile)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(downfile), "application/vnd.android.package-archive");
            // The installer is started as a new task so it runs separately from this activity's
            // task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the archive's package name equals this app's name and both sign with
     * the same set of signatures. Any missing data or any exception gives false.
     */
    private boolean matchesInstalledPackage(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            Signature[] a = archive.signatures.clone();
            Signature[] b = installed.signatures.clone();
            // Both copies are sorted by their character form so the comparison ignores order:
            // archive [B, A] and installed [A, B] both become [A, B] and compare equal.
            Arrays.sort(a, (x, y) -> x.toCharsString().compareTo(y.toCharsString()));
            Arrays.sort(b, (x, y) -> x.toCharsString().compareTo(y.toCharsString()));
            return Arrays.equals(a, b);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One downloader shared by all update clicks for the life of this activity.
     */
    DownLoadForUpDate download = new DownLoadForUpDate();

    /**
     * Maps the pager's current page to its fragment and asks that fragment to reload; page 4 has
     * no case and gets no reload.
     */
    private void refreshCur() {
        int cur = pager.getCurrentItem();
        switch (cur) {
            case 0:
                homefragment.DataLoad();
                break;
            case 1:
                ljfragment.DataLoad();
                break;
            case 2:
                wljfragment.DataLoad();
                break;
            case 3:
                cbfragment.DataLoad();
                break;
        }
    }

    /**
     * Passes the last stored list to the callback at once, on the caller's thread, without any
     * network request; onFailure is never called here.
     */
    public static void GetNewData(ApiRequestCallback<List<InstrumentTrueModel>> callback) {
        callback.onSuccess(_datas);
    }
}
