/*
 * Forwards an event to JEventSubject's notifyObserver only when JEventType lists its type; an
 * event of any other type is dropped with no error or callback.
 */
package com.lanribex.observer;

//对Notification进行了封装
public class SendNotify {
	private static volatile SendNotify mNotify;

	private SendNotify()
	{
	}
	public static SendNotify getInstance() {
		if (mNotify == null)
			mNotify = new SendNotify();
		return mNotify;
	}

	public <T> void SendNotifyActivity(String eventType, T data)
	{
		JEventSubject eventSubject = JEventSubject.getInstance();
		JEventType eventTypes = JEventType.getInstance();
		if(eventTypes.contains(eventType)){
			eventSubject.notifyObserver(eventType, data);
		}
	}
}
