// Stand-in for the ThinDownloadManager library: how long to wait and how often to retry a download.
package com.thin.downloadmanager;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();
}
