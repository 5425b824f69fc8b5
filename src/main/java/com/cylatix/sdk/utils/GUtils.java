package com.cylatix.sdk.utils;

public class GUtils {

	/**
	 * Runs the task on a new background thread.
	 */
	public static void runInThread(Runnable task) {
		// Each task gets a new thread, so callbacks made from it run off the main thread.
		new Thread(task).start();
	}
}
