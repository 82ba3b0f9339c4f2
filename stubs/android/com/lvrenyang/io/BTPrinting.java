// Stand-in for the Bluetooth printer library com.lvrenyang.io, which no registry here serves: only what the app calls.
package com.lvrenyang.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A link to a Bluetooth printer over its serial port profile: what is written goes to the
 * printer's socket.
 */
public class BTPrinting {

	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private IOCallBack callBack;
	private BluetoothSocket socket;
	private OutputStream out;

	public void SetCallBack(IOCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Connects to the printer at address and answers through the callback. It blocks while it
	 * connects, so it runs off the main thread; context is not needed for it.
	 */
	public void Open(String address, Context context) {
		try {
			socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
					.createRfcommSocketToServiceRecord(SERIAL_PORT);
			socket.connect();
			out = socket.getOutputStream();
		} catch (IOException | IllegalArgumentException e) {
			out = null;
			if (callBack != null)
				callBack.OnOpenFailed();
			return;
		}
		if (callBack != null)
			callBack.OnOpen();
	}

	public boolean IsOpened() {
		return out != null;
	}

	/**
	 * The count written, or -1 when the link has failed; the link is then closed.
	 */
	public int Write(byte[] buffer, int offset, int count) {
		if (out == null)
			return -1;
		try {
			out.write(buffer, offset, count);
			out.flush();
			return count;
		} catch (IOException e) {
			out = null;
			if (callBack != null)
				callBack.OnClose();
			return -1;
		}
	}
}
