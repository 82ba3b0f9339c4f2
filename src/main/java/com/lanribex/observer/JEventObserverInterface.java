/*
 * Contract for receiving an event type and its data from a subject.
 */
package com.lanribex.observer;

public interface JEventObserverInterface {

    <T> void dispatchChange(String eventType, T data);

}
