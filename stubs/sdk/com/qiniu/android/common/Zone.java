/*
 * Stand-in for Qiniu's storage zone. The stand-in UploadManager always uploads to the local
 * backend stand-in, so the zone is only a name.
 */
package com.qiniu.android.common;

public final class Zone {

    public static final Zone zone0 = new Zone("z0");

    private final String name;

    private Zone(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
