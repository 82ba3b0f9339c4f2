package com.lanribex.cache;

import com.lvrenyang.io.BTPrinting;
import com.lvrenyang.io.Pos;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one printer link of the app: BluePrintActivity opens it, PrintActivity prints through it.
 * Opening and printing run on es, off the main thread.
 */
public class PrintCache {
	public static Pos mPos = new Pos();
	public static BTPrinting mBt = new BTPrinting();
	/**
	 * One thread runs tasks one at a time in order, so a print never overlaps opening the link.
	 */
	public static ExecutorService es = Executors.newSingleThreadExecutor();
}
