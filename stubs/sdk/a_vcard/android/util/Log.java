/* Stand-in for a_vcard's Log: passes the message on to android.util.Log. */
package a_vcard.android.util;

public class Log {

    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
