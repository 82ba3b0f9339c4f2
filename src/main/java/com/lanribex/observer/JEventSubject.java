package com.lanribex.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event bus: per event type, the registered observers. notifyObserver hands the data to each
 * of them, and each delivers it on the main thread.
 */
public class JEventSubject implements JEventSubjectInterface {

	private static JEventSubject instance;

	private final Map<String, List<JEventAbstractObserver>> observers = new HashMap<String, List<JEventAbstractObserver>>();

	public static synchronized JEventSubject getInstance() {
		if (instance == null)
			instance = new JEventSubject();
		return instance;
	}

	@Override
	public synchronized void registerObserver(String eventType, JEventAbstractObserver observer) {
		List<JEventAbstractObserver> list = observers.get(eventType);
		if (list == null) {
			list = new ArrayList<JEventAbstractObserver>();
			observers.put(eventType, list);
		}
		// Registering the same observer twice for a type has no effect.
		if (!list.contains(observer))
			list.add(observer);
	}

	@Override
	public synchronized void removeObserver(String eventType, JEventAbstractObserver observer) {
		List<JEventAbstractObserver> list = observers.get(eventType);
		if (list != null)
			list.remove(observer);
	}

	@Override
	public <T> void notifyObserver(String eventType, T data) {
		List<JEventAbstractObserver> list;
		// A copy, so that an observer may register or remove while it is notified.
		synchronized (this) {
			list = observers.containsKey(eventType) ? new ArrayList<JEventAbstractObserver>(observers.get(eventType))
					: new ArrayList<JEventAbstractObserver>();
		}
		// Runs outside the lock; an observer removed after the copy was taken still gets this
		// event.
		for (JEventAbstractObserver observer : list) {
			observer.dispatchChange(eventType, data);
		}
	}
}
