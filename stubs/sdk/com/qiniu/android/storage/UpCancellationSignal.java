/* Stand-in for Qiniu's upload cancellation check: asked once, before the file is sent. */
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
