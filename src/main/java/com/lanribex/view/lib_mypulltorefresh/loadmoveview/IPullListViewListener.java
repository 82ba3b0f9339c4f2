/*
 * Callback a pull list or grid calls to request its next page.
 */
package com.lanribex.view.lib_mypulltorefresh.loadmoveview;

public interface IPullListViewListener {

    void onLoadMore();

}
