package com.lanribex.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SDPermission {

	/**
	 * Whether a file can be written to the external storage: a probe file is created and removed.
	 */
	public static boolean checkFsWritable() {
		File probe = new File(Environment.getExternalStorageDirectory(), ".probe");
		try {
			// Removes a leftover probe first; otherwise createNewFile returns false and storage
			// reads as unwritable.
			probe.delete();
			return probe.createNewFile() && probe.delete();
		} catch (IOException e) {
			return false;
		}
	}
}
