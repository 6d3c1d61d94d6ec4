// Stand-in for the ThinDownloadManager library: downloads files over HTTP on worker threads, reporting on the main looper.
package com.thin.downloadmanager;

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
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class ThinDownloadManager {
    // Error codes passed to onDownloadFailed: an HTTP status (>= 400) or one of these.
    private static final int ERROR_IO = 1001;
    private static final int ERROR_BAD_DESTINATION = 1002;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final List<DownloadRequest> active = new ArrayList<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "ThinDownloadManager");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Requests go to a pool of three threads in the order added and their priority is never read,
     * whereas the library queues waiting requests by priority.
     */
    public int add(DownloadRequest request) {
        request.setDownloadId(nextId.getAndIncrement());
        synchronized (active) {
            active.add(request);
        }
        executor.execute(() -> {
            download(request);
            synchronized (active) {
                active.remove(request);
            }
        });
        return request.getDownloadId();
    }

    /** Stops every pending and running download; a cancelled one reports nothing and leaves no file. */
    public void cancelAll() {
        synchronized (active) {
            for (DownloadRequest request : active) {
                request.cancel();
            }
            active.clear();
        }
    }

    private void download(DownloadRequest request) {
        String path = request.getDestinationURI() == null ? null : request.getDestinationURI().getPath();
        if (path == null) {
            report(request, l -> l.onDownloadFailed(request, ERROR_BAD_DESTINATION, "No destination path"));
            return;
        }
        File target = new File(path);
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            report(request, l -> l.onDownloadFailed(request, ERROR_BAD_DESTINATION, "Cannot create " + parent));
            return;
        }
        File temp = new File(target.getAbsolutePath() + ".tmp");
        RetryPolicy policy = request.getRetryPolicy();
        int timeout = policy == null ? 5000 : policy.getCurrentTimeout();
        int attempts = 1 + (policy == null ? 0 : Math.max(0, policy.getCurrentRetryCount()));
        int errorCode = ERROR_IO;
        String errorMessage = "Download failed";
        for (int attempt = 0; attempt < attempts && !request.isCancelled(); attempt++) {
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
                if (!copy(request, connection.getInputStream(), temp, connection.getContentLengthLong())) {
                    break; // cancelled
                }
                synchronized (request) {
                    if (request.cancelled) {
                        break;
                    }
                    if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                        errorCode = ERROR_BAD_DESTINATION;
                        errorMessage = "Cannot write " + target;
                        break;
                    }
                    request.finished = true;
                }
                report(request, l -> l.onDownloadComplete(request));
                return;
            } catch (IOException e) {
                errorCode = ERROR_IO;
                errorMessage = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        temp.delete();
        int code = errorCode;
        String message = errorMessage;
        report(request, l -> l.onDownloadFailed(request, code, message));
    }

    /** Copies the body into temp; returns false if the download was cancelled. */
    private boolean copy(DownloadRequest request, InputStream in, File temp, long total) throws IOException {
        long done = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream input = in; OutputStream out = new FileOutputStream(temp)) {
            int n;
            while ((n = input.read(buffer)) != -1) {
                if (request.isCancelled()) {
                    return false;
                }
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    long sofar = done;
                    report(request, l -> l.onProgress(request, total, sofar, progress));
                }
            }
        }
        return !request.isCancelled();
    }

    /** Calls the request's listener on the main looper, unless the request was cancelled by then. */
    private void report(DownloadRequest request, Consumer<DownloadStatusListenerV1> call) {
        mainHandler.post(() -> {
            DownloadStatusListenerV1 listener = request.getStatusListener();
            if (listener != null && !request.isCancelled()) {
                call.accept(listener);
            }
        });
    }
}
