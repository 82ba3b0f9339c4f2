/*
 * Holds the footer's background colour, text size, text colour and four message texts. Each setter
 * returns this, so settings can be chained. The list and grid read the message texts each time
 * they show one. The footer copies the colours and size only when its setPullLayoutPro runs.
 */
package com.lanribex.view.lib_mypulltorefresh.loadmoveview;

public class PullLayoutPro {

    /**
     * 0 as an ARGB colour is fully transparent, so by default the footer has no visible
     * background.
     */
    private int backColor = 0;
    /**
     * PullViewFooter passes this through Axis.scale and divides the result by scaledDensity before
     * using it as the text size.
     */
    private int textSize = 43;
    private int textColor = 0xffcccccc;

    /**
     * These texts are fetched at each use, so changing them needs no setPullLayoutPro call.
     */
    private CharSequence loading = "正在加载...";
    private CharSequence networkErr = "网络异常,请点击重试.";
    private CharSequence hasErr = "发生异常,请点击重试.";
    private CharSequence endLoadMoer = "------------- END -------------";


    public int getBackColor() {
        return backColor;
    }

    public PullLayoutPro setBackColor(int backColor) {
        this.backColor = backColor;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public PullLayoutPro setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public PullLayoutPro setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public CharSequence getLoading() {
        return loading;
    }

    public PullLayoutPro setLoading(CharSequence loading) {
        this.loading = loading;
        return this;
    }

    public CharSequence getNetworkErr() {
        return networkErr;
    }

    public PullLayoutPro setNetworkErr(CharSequence networkErr) {
        this.networkErr = networkErr;
        return this;
    }

    public CharSequence getHasErr() {
        return hasErr;
    }

    public PullLayoutPro setHasErr(CharSequence hasErr) {
        this.hasErr = hasErr;
        return this;
    }

    public CharSequence getEndLoadMoer() {
        return endLoadMoer;
    }

    public PullLayoutPro setEndLoadMoer(CharSequence endLoadMoer) {
        this.endLoadMoer = endLoadMoer;
        return this;
    }
}
