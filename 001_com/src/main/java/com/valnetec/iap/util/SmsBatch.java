/*
 * Tracks one batch of outgoing SMS by its id: its expected size, how many send results have
 * arrived and how many of those failed. SmsSender creates each batch, and SmsStatusReceiver counts
 * results against it and drops it when the last one arrives.
 */
package com.valnetec.iap.util;

final class SmsBatch {
    private int sentCount;
    private int failCount;
    private int size;
    private String batchId;
    private boolean done;

    SmsBatch() {
        this.sentCount = 0;
        this.failCount = 0;
        this.done = false;
    }

    /**
     * 获取该批短信的唯一id
     */
    public final String getBatchId() {
        return this.batchId;
    }

    /**
     * 设置该批短信的数量
     */
    public final void setSize(final int size) {
        this.size = size;
    }

    /**
     * 设置短信池的唯一id
     */
    public final void setBatchId(final String batchid) {
        this.batchId = batchid;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getSentCount() {
        return this.sentCount;
    }

    /**
     * 发送到短信中心的进度，每收到一次发送结果增加一个
     */
    public final void incrementSentCount() {
        ++this.sentCount;
    }

    /**
     * failCount 增加一个
     */
    public final void incrementFailCount() {
        ++this.failCount;
    }
}
