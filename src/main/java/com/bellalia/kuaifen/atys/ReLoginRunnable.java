/*
 * Wraps a call to StartActivity.reLogin in a Runnable bound to one activity.
 */
package com.bellalia.kuaifen.atys;

class ReLoginRunnable implements Runnable {
    private final StartActivity activity;

    ReLoginRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reLogin();
    }
}
