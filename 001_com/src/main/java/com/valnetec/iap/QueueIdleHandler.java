/*
 * Runs TaskQueue entries one at a time on the looper, either from a message or as an idle
 * callback. It removes the head under the tasks lock and runs it outside the lock, then locks
 * again to schedule the next entry.
 */
package com.valnetec.iap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

final class QueueIdleHandler extends Handler implements MessageQueue.IdleHandler {

    final TaskQueue queue;

    public QueueIdleHandler(TaskQueue queue, Looper looper) {
        super(looper);
        this.queue = queue;
    }

    @Override
    public final void handleMessage(Message message) {
        Runnable runnable;

        synchronized (queue.tasks) {
            if (queue.tasks.size() == 0)
                return;

            runnable = (Runnable) queue.tasks.removeFirst();
        }

        runnable.run();

        synchronized (queue.tasks) {
            queue.scheduleNext();
        }
    }

    @Override
    public final boolean queueIdle() {
        handleMessage(null);
        // Returning false removes this idle handler after one run; scheduleNext adds it again when
        // needed.
        return false;
    }
}
