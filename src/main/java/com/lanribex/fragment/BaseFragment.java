package com.lanribex.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanribex.observer.JEventAbstractObserver;
import com.lanribex.observer.JEventSubject;

/**
 * Base of the main screen's pages: keeps the activity as context, registers onChange for the
 * types of getObserverEventType() as Base does for activities, and calls DataLoad() each time the
 * page's view has been made.
 */
public abstract class BaseFragment extends Fragment {

	protected Context context;

	/**
	 * One observer per fragment, registered under every type and removed by the same reference in
	 * onDestroy.
	 */
	private final JEventAbstractObserver observer = new JEventAbstractObserver() {
		@Override
		public void onChange(String eventType, Object data) {
			BaseFragment.this.onChange(eventType, data);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity, set on attach; null before that.
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tags[] = getObserverEventType();
		if (tags != null) {
			for (String tag : tags) {
				JEventSubject.getInstance().registerObserver(tag, observer);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so DataLoad finds the view in place.
		DataLoad();
	}

	@Override
	public void onDestroy() {
		// The types are asked for again, so removal matches registration only if
		// getObserverEventType returns the same types both times.
		String tags[] = getObserverEventType();
		if (tags != null) {
			for (String tag : tags) {
				JEventSubject.getInstance().removeObserver(tag, observer);
			}
		}
		super.onDestroy();
	}

	/**
	 * True while the page is added and its view exists, so that data has somewhere to show.
	 */
	protected boolean canDataLoad() {
		return isAdded() && getView() != null;
	}

	protected abstract void DataLoad();

	protected abstract void onChange(String eventType, Object data);

	protected abstract String[] getObserverEventType();
}
