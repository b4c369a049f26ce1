/*
 * Wrapper that marks a task as added through TaskQueue.post, which the queue runs when the looper
 * is idle; run only delegates.
 */
package com.valnetec.iap;

final class QueuedTask implements Runnable {

    Runnable task;
    final TaskQueue queue;

    QueuedTask(TaskQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }
}
