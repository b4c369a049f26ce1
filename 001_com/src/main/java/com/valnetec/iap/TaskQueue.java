/*
 * Serial task queue bound to the looper of the thread that builds it. enqueue appends a task and
 * starts scheduling only when the list goes from empty to one entry. The handler then runs tasks
 * in order, and each finished task triggers scheduleNext for the following one.
 */
package com.valnetec.iap;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public final class TaskQueue {

    final LinkedList tasks = new LinkedList();
    private final MessageQueue messageQueue = Looper.myQueue();
    private final QueueIdleHandler handler = new QueueIdleHandler(this,
            Looper.myLooper());

    final void scheduleNext() {
        if (tasks.size() > 0) {
            // wrapped tasks run when the looper is idle, plain ones right away
            if (((Runnable) tasks.getFirst()) instanceof QueuedTask)
                messageQueue.addIdleHandler(handler);
            else
                handler.sendEmptyMessage(0x1);
        }
    }

    public final void enqueue(Runnable runnable) {
        synchronized (tasks) {
            tasks.add(runnable);

            // Scheduling only on the first entry avoids a second trigger while a task is already
            // pending or running.
            if (tasks.size() == 1) {
                scheduleNext();
            }
        }
    }

    public final void post(Runnable runnable) {
        enqueue(new QueuedTask(this, runnable));
    }

    public final void remove(Runnable runnable) {
        synchronized (tasks) {
            // Loops because LinkedList.remove drops only the first match, so every equal entry is
            // removed.
            while (tasks.remove(runnable))
                ;
        }
    }
}
