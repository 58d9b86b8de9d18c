/*
 * Stand-in for Qiniu's upload outcome: the HTTP status of the upload (200 = stored, 614 = key
 * exists, 401 = bad token), or a negative code for a failure before any answer: -1 the request
 * failed, -2 cancelled, -4 no such file (or no path or key given).
 */
package com.qiniu.android.http;

public final class ResponseInfo {

    public final int statusCode;
    private final String key;
    private final String body;
    private final String error;

    public ResponseInfo(int statusCode, String key, String body, String error) {
        this.statusCode = statusCode;
        this.key = key;
        this.body = body;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", key:" + key + ", error:" + error
                + ", body:" + body + "}";
    }
}
