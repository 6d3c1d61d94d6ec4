// Stand-in for the ThinDownloadManager library: downloads files over HTTP on worker threads, reporting on the main looper.
package com.thin.downloadmanager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
    // Error codes passed to onDownloadFailed: an HTTP status (>= 400) or one of these.
    private static final int ERROR_IO = 1001;
    private static final int ERROR_BAD_DESTINATION = 1002;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final List<DownloadRequest> active = new ArrayList<>();
    private final List<Future<?>> futures = new ArrayList<>();
    private final ExecutorService executor;

    public ThinDownloadManager() {
        executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ThinDownloadManager");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public int add(final DownloadRequest request) {
        if (executor.isShutdown()) {
            return -1;
        }
        int id = nextId.getAndIncrement();
        request.setDownloadId(id);
        synchronized (this) {
            for (Iterator<Future<?>> it = futures.iterator(); it.hasNext(); ) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            active.add(request);
            futures.add(executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        download(request);
                    } finally {
                        synchronized (ThinDownloadManager.this) {
                            active.remove(request);
                        }
                    }
                }
            }));
        }
        return id;
    }

    public void cancelAll() {
        synchronized (this) {
            for (DownloadRequest request : active) {
                synchronized (request) {
                    if (!request.finished) {
                        request.cancelled = true;
                    }
                }
            }
            for (Future<?> future : futures) {
                future.cancel(true);
            }
            active.clear();
            futures.clear();
        }
    }

    public void release() {
        cancelAll();
        executor.shutdownNow();
    }

    private void download(DownloadRequest request) {
        if (request.isCancelled()) {
            return;
        }
        Uri destination = request.getDestinationURI();
        String path = destination == null ? null : destination.getPath();
        if (path == null) {
            postFailed(request, ERROR_BAD_DESTINATION, "No destination path");
            return;
        }
        File target = new File(path);
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            postFailed(request, ERROR_BAD_DESTINATION, "Cannot create " + parent);
            return;
        }
        File temp = new File(target.getAbsolutePath() + ".tmp");

        RetryPolicy policy = request.getRetryPolicy();
        int timeout = policy == null ? 5000 : policy.getCurrentTimeout();
        int attempts = 1 + (policy == null ? 0 : Math.max(0, policy.getCurrentRetryCount()));
        int errorCode = ERROR_IO;
        String errorMessage = "Download failed";
        for (int attempt = 0; attempt < attempts; attempt++) {
            if (request.isCancelled()) {
                temp.delete();
                return;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                int status = connection.getResponseCode();
                if (status >= 400) {
                    errorCode = status;
                    errorMessage = "HTTP " + status + " " + connection.getResponseMessage();
                    continue;
                }
                long total = connection.getContentLengthLong();
                if (!copy(request, connection.getInputStream(), temp, total)) {
                    temp.delete();
                    return; // cancelled
                }
                synchronized (request) {
                    if (request.cancelled) {
                        temp.delete();
                        return;
                    }
                    if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                        temp.delete();
                        errorCode = ERROR_BAD_DESTINATION;
                        errorMessage = "Cannot write " + target;
                        break;
                    }
                    request.finished = true;
                }
                postComplete(request);
                return;
            } catch (IOException e) {
                temp.delete();
                errorCode = ERROR_IO;
                errorMessage = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        temp.delete();
        if (!request.isCancelled()) {
            postFailed(request, errorCode, errorMessage);
        }
    }

    /** Copies the body into temp; returns false if the download was cancelled. */
    private boolean copy(DownloadRequest request, InputStream in, File temp, long total) throws IOException {
        long done = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream input = in; OutputStream out = new FileOutputStream(temp)) {
            int n;
            while ((n = input.read(buffer)) != -1) {
                if (request.isCancelled() || Thread.currentThread().isInterrupted()) {
                    return false;
                }
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    postProgress(request, total, done, progress);
                }
            }
        }
        return !request.isCancelled();
    }

    private void postProgress(final DownloadRequest request, final long total, final long done, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadStatusListenerV1 listener = request.getStatusListener();
                if (listener != null && !request.isCancelled()) {
                    listener.onProgress(request, total, done, progress);
                }
            }
        });
    }

    private void postComplete(final DownloadRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadStatusListenerV1 listener = request.getStatusListener();
                if (listener != null) {
                    listener.onDownloadComplete(request);
                }
            }
        });
    }

    private void postFailed(final DownloadRequest request, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadStatusListenerV1 listener = request.getStatusListener();
                if (listener != null && !request.isCancelled()) {
                    listener.onDownloadFailed(request, code, message);
                }
            }
        });
    }
}
