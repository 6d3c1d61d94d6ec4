// Stand-in for the ThinDownloadManager library: default retry policy (5000 ms timeout, 1 retry).
package com.thin.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {
    private final int timeoutMs;
    private final int retryCount;

    public DefaultRetryPolicy() {
        this.timeoutMs = 5000;
        this.retryCount = 1;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }
}
