/*
 * Queues Runnables and runs them on HSWorker threads, at most gMaxWorker at once, and starts
 * waiting tasks first-in first-out. Each worker reports back through complete, which frees its
 * running slot and starts the next waiting task.
 */
package com.jalvatia.hailstone;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class HSWorkManager {
	private static HSWorkManager gInstance = null;
	/**
	 * With one slot, tasks run strictly one after another.
	 */
	private static final int gMaxWorker = 1;
	private List<HSWorker> mWaitingList = null;
	private List<HSWorker> mRunningList = null;

	public HSWorkManager() {
		mWaitingList = new ArrayList<HSWorker>();
		mRunningList = new ArrayList<HSWorker>();
	}

	public static HSWorkManager instance() {
		if (gInstance == null) {
			gInstance = new HSWorkManager();
		}

		return gInstance;
	}

	public synchronized void work(Runnable work) {
		if (mRunningList.size() < gMaxWorker) {
			HSWorker w = createWorker(work);
			mRunningList.add(w);
			w.start();
		} else {
			HSWorker w = createWorker(work);
			mWaitingList.add(w);
		}
	}

	/**
	 * Runs on the Handler thread the worker posts to; the worker counts as running until then.
	 */
	public void complete(int id) {
		synchronized (this) {
			for (int i = 0; i < mRunningList.size(); i++) {
				HSWorker work = (HSWorker) mRunningList.get(i);
				if (work != null) {
					if (work.getWorkerId() == id) {
						mRunningList.remove(i);
						break;
					}
				}
			}

			int waitingSize = mWaitingList.size();
			int runningSize = mRunningList.size();
			if (waitingSize > 0 && runningSize < gMaxWorker) {
				HSWorker work = (HSWorker) mWaitingList.get(0);
				if (work != null) {
					mRunningList.add(work);
					work.start();
				}
				mWaitingList.remove(0);
			}
		}
	}

	private HSWorker createWorker(Runnable work) {
		return new HSWorker(work, getHandler(), this);
	}

	/**
	 * Uses the calling thread's Looper if it has one, otherwise the main Looper, so complete is
	 * still delivered for work queued from plain threads.
	 */
	private Handler getHandler() {
		Handler resHandler = null;

		Looper looper = Looper.myLooper();
		if (looper != null) {
			resHandler = new Handler(looper);
		} else {
			resHandler = new Handler(Looper.getMainLooper());
		}
		return resHandler;
	}
}
