package com.lanribex.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps of image files, each read once and kept for later draws.
 */
public class ImageCache {

	/**
	 * Keyed by the path string as given, so the same file under another path is decoded again.
	 * Entries are never removed and stay for the process's life.
	 */
	private static final Map<String, Bitmap> images = new HashMap<String, Bitmap>();

	/**
	 * Null when the file cannot be read; such a path is tried again on the next call.
	 */
	public static synchronized Bitmap load(String path) {
		Bitmap image = images.get(path);
		if (image == null) {
			image = BitmapFactory.decodeFile(path);
			if (image != null)
				images.put(path, image);
		}
		return image;
	}
}
