/*
 * Shows one tab of the main screen's device list, chosen by the "type" argument, in a
 * pull-to-refresh list. DataLoad asks MainActivity for the current device list, keeps the devices
 * whose status belongs to this tab and shows them. A pull-down sends REF_HOMEDATA instead of
 * loading directly. A tap opens DetailActivity and a long press opens DevDetailActivity, each with
 * the device passed as JSON.
 */
package com.lanribex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanribex.activity.DetailActivity;
import com.lanribex.activity.DevDetailActivity;
import com.lanribex.activity.MainActivity;
import com.lanribex.adapter.HomeAdapter;
import com.lanribex.api.ApiRequestCallback;
import com.lanribex.model.InstrumentTrueModel;
import com.lanribex.observer.JEventType;
import com.lanribex.observer.SendNotify;
import com.lanribex.utils.JsonHelp;
import com.lanribex.utils.UIHelper;
import com.lanribex.view.lib_mypulltorefresh.IRefreshAndLoadMoveListener;
import com.lanribex.view.lib_mypulltorefresh.refreshview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One device list of the main screen. Page 0 shows every device, 1 the connected ones (status 1
 * and 2), 2 the unconnected ones (3) and 3 those over a limit (1).
 */
public class HomeFragment extends BaseFragment {

	private int type;
	private RefreshListView listView;
	private HomeAdapter adapter;

	/**
	 * The type goes into the arguments, which the system restores when it recreates the fragment.
	 */
	public static HomeFragment newInstance(int type) {
		HomeFragment fragment = new HomeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read here because BaseFragment calls DataLoad only after the view exists, and isOnPage
		// needs type by then.
		type = getArguments().getInt("type");
		listView = new RefreshListView(context);
		adapter = new HomeAdapter(context);
		listView.getRefreshView().setAdapter(adapter);
		listView.setRefreshAndLoadMoveListener(new IRefreshAndLoadMoveListener() {
			@Override
			public void onRefresh() {
				// MainActivity polls at once on this event and then reloads the visible page.
				SendNotify.getInstance().SendNotifyActivity(JEventType.REF_HOMEDATA, null);
			}

			@Override
			public void onLoadMore() {
				// The whole list comes with each poll, so there is never more to load.
				listView.getRefreshView().endLoadMore();
			}
		});
		listView.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the adapter's count get no action.
				if (position < adapter.getCount())
					UIHelper.toActivityCommon(context, DetailActivity.class, JsonHelp.toJson(adapter.datas.get(position)));
			}
		});
		listView.getRefreshView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves such a long press unconsumed.
				if (position >= adapter.getCount())
					return false;
				UIHelper.toActivityCommon(context, DevDetailActivity.class, JsonHelp.toJson(adapter.datas.get(position)));
				return true;
			}
		});
		return listView;
	}

	/**
	 * Shows this page's devices of the last polled list and ends a running pull-down refresh.
	 */
	@Override
	public void DataLoad() {
		// Does nothing while the fragment is detached or has no view.
		if (!canDataLoad())
			return;
		MainActivity.GetNewData(new ApiRequestCallback<List<InstrumentTrueModel>>() {
			@Override
			public void onSuccess(List<InstrumentTrueModel> result) {
				// A new list is built on each load, so the adapter never holds the list passed in
				// as result.
				List<InstrumentTrueModel> datas = new ArrayList<InstrumentTrueModel>();
				for (InstrumentTrueModel model : result) {
					if (isOnPage(model.getStatus()))
						datas.add(model);
				}
				adapter.datas = datas;
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}

			@Override
			public void onFailure(String result) {
			}
		});
	}

	/**
	 * e.g. status 1 shows on tabs 0, 1 and 3; status 2 on tabs 0 and 1; status 3 on tabs 0 and 2.
	 * Any type other than 1 to 3 shows every device.
	 */
	private boolean isOnPage(int status) {
		switch (type) {
		case 1:
			return status == 1 || status == 2;
		case 2:
			return status == 3;
		case 3:
			return status == 1;
		default:
			return true;
		}
	}

	@Override
	protected void onChange(String eventType, Object data) {
	}

	@Override
	protected String[] getObserverEventType() {
		// null means BaseFragment registers no events for this page.
		return null;
	}
}
