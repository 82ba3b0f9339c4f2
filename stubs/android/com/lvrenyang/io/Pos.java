// Stand-in for the Bluetooth printer library com.lvrenyang.io, which no registry here serves: only what the app calls.
package com.lvrenyang.io;

import java.nio.charset.Charset;

/**
 * Text output to a receipt printer through its link; the printer reads text as GBK.
 */
public class Pos {

	private static final Charset GBK = Charset.forName("GBK");

	private BTPrinting io;

	public void Set(BTPrinting io) {
		this.io = io;
	}

	/**
	 * Prints the text and ends the line; false when it could not be written.
	 */
	public boolean PrintLine(String text) {
		byte[] bytes = (text + "\n").getBytes(GBK);
		return io != null && io.Write(bytes, 0, bytes.length) == bytes.length;
	}
}
