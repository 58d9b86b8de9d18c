/*
 * Stand-in for Qiniu's UploadManager. Qiniu's cloud can't be reached here, so put() stores the
 * file with the backend stand-in instead, which then serves it at http://img.<host>/<key>:
 * POST http://localhost/qiniu/upload?key=<key>&token=<token>, the file's bytes as the body
 * (application/octet-stream). The upload runs on a background thread; progress 1.0 (once the
 * bytes are sent) and then the completion are reported on the main thread.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UploadManager {

    private static final String UPLOAD_URL = "http://localhost/qiniu/upload";

    private static final int NETWORK_ERROR = -1;
    private static final int CANCELLED = -2;
    private static final int NO_FILE = -4;

    private final Configuration config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config != null ? config : new Configuration.Builder().build();
    }

    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                upload(filePath, key, token, completionHandler, options);
            }
        }, "qiniu-upload");
        thread.setDaemon(true);
        thread.start();
    }

    private void upload(String filePath, final String key, String token,
                        UpCompletionHandler completionHandler, UploadOptions options) {
        UpProgressHandler progressHandler = options != null ? options.progressHandler : null;
        UpCancellationSignal cancel = options != null ? options.cancellationSignal : null;

        File file = filePath != null ? new File(filePath) : null;
        // A null key is refused here with -4, whereas Qiniu's SDK accepts a null key and lets the
        // server name the file. A zero-length file passes this check and is posted with an empty
        // body, whereas Qiniu's SDK refuses an empty file before sending anything.
        if (file == null || !file.isFile() || key == null) {
            finish(completionHandler, key, new ResponseInfo(NO_FILE, key, null,
                    "no such file: " + filePath), null);
            return;
        }
        if (cancel != null && cancel.isCancelled()) {
            finish(completionHandler, key, new ResponseInfo(CANCELLED, key, null, "cancelled"), null);
            return;
        }

        HttpURLConnection connection = null;
        try {
            URL url = new URL(UPLOAD_URL + "?key=" + URLEncoder.encode(key, "UTF-8")
                    + "&token=" + URLEncoder.encode(token != null ? token : "", "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(config.connectTimeout * 1000);
            connection.setReadTimeout(config.responseTimeout * 1000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(file.length());
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            if (progressHandler != null) {
                final UpProgressHandler progress = progressHandler;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.progress(key, 1.0);
                    }
                });
            }

            int status = connection.getResponseCode();
            InputStream answer = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = "";
            if (answer != null) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(answer, bytes);
                    body = bytes.toString("UTF-8");
                } finally {
                    answer.close();
                }
            }
            JSONObject json = null;
            String error = null;
            if (status == 200) {
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    error = "bad answer: " + e.getMessage();
                }
            } else {
                error = body;
            }
            finish(completionHandler, key, new ResponseInfo(status, key, body, error), json);
        } catch (IOException e) {
            finish(completionHandler, key, new ResponseInfo(NETWORK_ERROR, key, null, e.toString()), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                        final JSONObject json) {
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, json);
            }
        });
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
