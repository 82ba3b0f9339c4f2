// Stand-in for the Bluetooth printer library com.lvrenyang.io, which no registry here serves: only what the app calls.
package com.lvrenyang.io;

/**
 * What a printer link tells; called on the thread that opened it.
 */
public interface IOCallBack {

	void OnOpen();

	void OnOpenFailed();

	void OnClose();
}
