/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.bellalia.kuaifen;

public final class Manifest {
    public static final class permission {
        public static final String kuaifen = "getui.permission.GetuiService.com.tcds.kuaifen";
    }
}
