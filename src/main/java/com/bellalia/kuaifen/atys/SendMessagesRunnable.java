/*
 * Calls StartActivity.sendMessage once for each Msg in the application-wide
 * BaseApplication.msgList, on whichever thread runs it.
 */
package com.bellalia.kuaifen.atys;

import com.bellalia.kuaifen.entity.Msg;

class SendMessagesRunnable implements Runnable {
    private final StartActivity activity;

    SendMessagesRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (Msg msg : BaseApplication.msgList){
            activity.sendMessage(msg);
        }
    }
}
