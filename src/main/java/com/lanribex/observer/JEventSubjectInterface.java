/*
 * Contract for registering and removing observers per event type and notifying them with data.
 */
package com.lanribex.observer;

public interface JEventSubjectInterface {

    void registerObserver(String eventType, JEventAbstractObserver observer);

    void removeObserver(String eventType, JEventAbstractObserver observer);

    <T> void notifyObserver(String eventType, T data);

}
