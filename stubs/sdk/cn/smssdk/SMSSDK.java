/*
 * Stand-in for Mob SMSSDK. No SMS can be sent here: each request is reported as complete
 * (result -1) to every handler registered in this app process (this Application), on a new
 * background thread. The code itself is checked by the app's backend (the stand-in server), not
 * here.
 */
package cn.smssdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;

public class SMSSDK {

    private static final int EVENT_CODE_SENT = 2;
    private static final int EVENT_CODE_SUBMITTED = 3;
    private static final int RESULT_COMPLETE = -1;

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();

    private SMSSDK() {
    }

    /** The Application of the app process that the registered handlers belong to. */
    private static Context application;

    /**
     * One Application is one app process, and a new process's SDK has no handlers yet. Under
     * Robolectric each test starts a new Application in the same JVM: the handlers that the earlier
     * ones registered (screens still open at a test's end) are dropped, so that no event reaches a
     * screen of an earlier test.
     */
    public static synchronized void initSDK(Context context, String appKey, String appSecret) {
        Context app = context.getApplicationContext();
        if (app != application) {
            application = app;
            HANDLERS.clear();
        }
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    /**
     * Reports event 2 (code sent), result -1. The data is Boolean.FALSE (not null): the app's
     * handlers call data.toString() for this event.
     */
    public static void getVerificationCode(String country, String phone) {
        report(EVENT_CODE_SENT, Boolean.FALSE);
    }

    /** Reports event 3 (code submitted), result -1, with null data. */
    public static void submitVerificationCode(String country, String phone, String code) {
        report(EVENT_CODE_SUBMITTED, null);
    }

    private static void report(final int event, final Object data) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : HANDLERS) {
                    try {
                        handler.afterEvent(event, RESULT_COMPLETE, data);
                    } catch (RuntimeException e) {
                        android.util.Log.e("SMSSDK", "event handler failed", e);
                    }
                }
            }
        }, "SMSSDK-event");
        thread.start();
    }
}
