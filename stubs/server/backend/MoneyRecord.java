// Stand-in for the app's backend: one line of the money ledger (a share commission earned or a withdrawal).
package backend;

/** One ledger line. Balances and the wallet's in/out totals are sums over these. */
public final class MoneyRecord {
    /** Income: commission for an invited user's payment. */
    public static final String COMMISSION = "1";
    /** Expense: money drawn to the bound Alipay account. */
    public static final String WITHDRAWAL = "2";

    public final int uid;
    /** {@link #COMMISSION} or {@link #WITHDRAWAL}, as the app's BillAdapter reads it. */
    public final String type;
    public final int yuan;
    /** Milliseconds since the epoch. */
    public final long time;

    MoneyRecord(int uid, String type, int yuan, long time) {
        this.uid = uid;
        this.type = type;
        this.yuan = yuan;
        this.time = time;
    }
}
