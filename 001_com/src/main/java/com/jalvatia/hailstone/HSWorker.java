/*
 * A thread that waits 100 ms, runs its Runnable, and then posts its id to the Handler so that
 * HSWorkManager can start the next queued task.
 */
package com.jalvatia.hailstone;

import android.os.Handler;

public class HSWorker extends Thread {
	private static int gId = 0;
	private Runnable mWork = null;
	private Handler mHandler = null;
	private HSWorkManager mManager = null;
	private int mId = 0;

	public HSWorker(Runnable work, Handler handler, HSWorkManager manager) {
		mWork = null;
		mHandler = null;
		mManager = null;
		mId = 0;
		mHandler = handler;
		mWork = work;
		mManager = manager;
		// Ids come from a class-wide counter, so complete can pick this worker out of the running
		// list.
		mId = gId++;
	}

	public int getWorkerId() {
		return mId;
	}

	public void run() {
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (mWork != null) {
			mWork.run();
		}

		if (mHandler != null) {
			mHandler.post(new Runnable() {
				public void run() {
					mManager.complete(getWorkerId());
				}
			});
		}
	}
}
