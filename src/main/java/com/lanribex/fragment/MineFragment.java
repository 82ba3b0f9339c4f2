/*
 * Builds a "mine" settings screen entirely in code: a header, a "help" row, an "about" row and a
 * logout button, separated by one-pixel divider lines. Each tappable view carries a string tag and
 * uses this fragment as its click listener, and onClick picks its action by that tag. Help and
 * about open WebActivity with a page address and a title as extras. Logout clears the cached user
 * data, opens the login screen and finishes through Base.getInstance(). The layout is built once
 * and cached in a field, and this class subscribes to no events and loads no data.
 */
package com.lanribex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanribex.Base;
import com.lanribex.R;
import com.lanribex.activity.UserLoginActivity;
import com.lanribex.activity.WebActivity;
import com.lanribex.cache.MYunUserDataCache;
import com.lanribex.factory.Axis;
import com.lanribex.utils.UIHelper;
import com.lanribex.view.HeadView;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the whole screen; null until the first onCreateView, then kept and handed back on
     * every later call.
     */
    private LinearLayout view;
    /**
     * The layout is built once and reused while the fragment instance lives. Later calls return
     * the same LinearLayout, taken out of the parent it was shown in before, so any per-show
     * refresh must be done outside initView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view==null){
            initView();
        }else if(view.getParent()!=null){
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
    /**
     * Children are added in on-screen order, top to bottom, so moving an addView call moves that
     * element on screen; it uses the context field from BaseFragment, which must already be set.
     */
    private void initView(){
        view=new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xffecedf2);
        // The title view is found by its "title" tag, so HeadView must tag its title TextView that
        // way, or findViewWithTag returns null and the setTextColor call throws.
        HeadView headview=new HeadView(context,"我的",0,false);
        LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Axis.scaleX(130));
        headview.setBackgroundColor(0xfff5f5f7);
        ((TextView) headview.findViewWithTag("title")).setTextColor(0xff000000);
        view.addView(headview,llp);
        View v_line=new View(context);
        v_line.setBackgroundColor(0xffaaaaad);
        LinearLayout.LayoutParams llp1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,1);
        view.addView(v_line,llp1);

        LinearLayout ll_1=new LinearLayout(context);
        ll_1.setOrientation(LinearLayout.HORIZONTAL);
        // These tag strings are the keys onClick compares against, so a tag here and its branch
        // there must stay spelled the same.
        ll_1.setTag("help");
        ll_1.setOnClickListener(this);
        ll_1.setBackgroundColor(0xffffffff);
        ll_1.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llp2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Axis.scaleX(130));
        // The top margin opens a gap between the header and the first group of rows.
        llp2.topMargin=Axis.scaleX(100);
        view.addView(ll_1,llp2);

        TextView tv_value=new TextView(context);
        tv_value.setText("使用帮助");
        tv_value.setTextSize(Axis.scaleTextSize(47));
        tv_value.setTextColor(0xff000000);
        // Weight 1 lets the label take all width the arrow icon does not need, which pushes the
        // icon to the right edge of the row.
        LinearLayout.LayoutParams llp3=new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        llp3.leftMargin=Axis.scaleX(50);
        ll_1.addView(tv_value,llp3);
        ImageView iv_go=new ImageView(context);
        iv_go.setImageResource(R.drawable.dynamic_icon_go);
        LinearLayout.LayoutParams llp4=new LinearLayout.LayoutParams(Axis.scaleX(80),Axis.scaleX(50));
        ll_1.addView(iv_go,llp4);


        View v_line1=new View(context);
        v_line1.setBackgroundColor(0xffcfcfcf);
        LinearLayout.LayoutParams llp5=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,1);
        // Divider between the help and about rows, indented by the same left margin as the row
        // labels.
        llp5.leftMargin=Axis.scaleX(50);
        view.addView(v_line1,llp5);


        LinearLayout ll_11=new LinearLayout(context);
        ll_11.setOrientation(LinearLayout.HORIZONTAL);
        ll_11.setBackgroundColor(0xffffffff);
        ll_11.setGravity(Gravity.CENTER_VERTICAL);
        ll_11.setTag("about");
        ll_11.setOnClickListener(this);
        LinearLayout.LayoutParams llp6=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Axis.scaleX(130));
        view.addView(ll_11,llp6);

        TextView tv_value1=new TextView(context);
        tv_value1.setText("关于路格");
        tv_value1.setTextSize(Axis.scaleTextSize(47));
        tv_value1.setTextColor(0xff000000);
        LinearLayout.LayoutParams llp7=new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        llp7.leftMargin=Axis.scaleX(50);
        ll_11.addView(tv_value1,llp7);
        ImageView iv_go1=new ImageView(context);
        iv_go1.setImageResource(R.drawable.dynamic_icon_go);
        LinearLayout.LayoutParams llp8=new LinearLayout.LayoutParams(Axis.scaleX(80),Axis.scaleX(50));
        ll_11.addView(iv_go1,llp8);


        // Full-width line that closes the help and about group.
        View v_line2=new View(context);
        v_line2.setBackgroundColor(0xffcfcfcf);
        LinearLayout.LayoutParams llp9=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,1);
        view.addView(v_line2,llp9);


        // The top margin separates the logout button from the group above, and this line forms its
        // upper border.
        View v_line3=new View(context);
        v_line3.setBackgroundColor(0xffcfcfcf);
        LinearLayout.LayoutParams llp10=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,1);
        llp10.topMargin=Axis.scaleX(100);
        view.addView(v_line3,llp10);

        TextView tv_value2=new TextView(context);
        tv_value2.setText("退出登录");
        tv_value2.setTag("loginout");
        tv_value2.setOnClickListener(this);
        tv_value2.setGravity(Gravity.CENTER);
        tv_value2.setTextSize(Axis.scaleTextSize(47));
        tv_value2.setTextColor(0xff08aef5);
        tv_value2.setBackgroundColor(0xffffffff);
        LinearLayout.LayoutParams llp11=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Axis.scaleX(130));
        view.addView(tv_value2,llp11);

        View v_line4=new View(context);
        v_line4.setBackgroundColor(0xffcfcfcf);
        LinearLayout.LayoutParams llp12=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,1);
        view.addView(v_line4,llp12);
    }

    @Override
    protected void DataLoad() {
        if(!canDataLoad()){

        }
    }

    @Override
    protected void onChange(String eventType, Object data) {

    }

    @Override
    protected String[] getObserverEventType() {
        return null;
    }

    @Override
    public void onClick(View v) {
            // Only the three views given a tag in initView register this listener, so getTag is
            // never null here; a click whose tag matches no branch does nothing.
            String tag=v.getTag().toString();
            if(tag.equals("loginout")){
                // Cached user data is cleared first, then the login activity starts, and then
                // finish is called through Base.getInstance().
                MYunUserDataCache.getInstance().loginOut();
                UIHelper.toActivityCommon(context, UserLoginActivity.class);
                Base.getInstance().finish();
            }else if(tag.equals("help")){
                // Page address and header title travel as extras under "obj" and "title"; the
                // about branch differs only in the page and the title.
                Intent intent=new Intent(context, WebActivity.class);
                intent.putExtra("obj","http://203.0.113.10/jyf/help.html");
                intent.putExtra("title","使用帮助");
                startActivity(intent);
            }else if(tag.equals("about")){
                Intent intent=new Intent(context, WebActivity.class);
                intent.putExtra("obj","http://203.0.113.10/jyf/about.html");
                intent.putExtra("title","关于路格");
                startActivity(intent);
            }
    }
}
