/*
 * Base for event observers: dispatchChange may be called from any thread and wraps the event type
 * and data in a runnable posted to a main-thread Handler, which then calls the subclass's onChange
 * there. Delivery is asynchronous, so onChange runs after dispatchChange has returned.
 */
package com.lanribex.observer;

import android.os.Handler;
import android.os.Looper;

public abstract class JEventAbstractObserver<T> implements JEventObserverInterface {

    private Handler mHandler;

    public JEventAbstractObserver() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public <T> void dispatchChange(String eventType, T data) {
        mHandler.post(new NotificationRunnable(eventType, data));
    }

    public abstract void onChange(String eventType, Object data);

    private final class NotificationRunnable implements Runnable {

        private String mEventType;
        private Object data;

        public NotificationRunnable(String eventType, Object data) {
            this.mEventType = eventType;
            this.data = data;
        }

        @Override
        public void run() {
            onChange(mEventType, data);
        }
    }

}
