// Stand-in for the app's backend: one line of the bean (快豆) ledger, the record of every change of a user's beans.
package backend;

/**
 * One bean ledger line. The amount is always positive; whether it went in or out is given by
 * the type's direction in {@link State#BEAN_TYPES} (user/getBeanListNew sends rows
 * {btype, numbers, tm} and the app signs numbers by the type's "in"/"out").
 */
public final class BeanRecord {
    /** Out: the reward pool paid into a new circle post (bbs/addBbs). */
    public static final int POST_REWARD = 1;
    /** In: a post's per-forward price earned by forwarding it (bbs/checkZhuanfa). */
    public static final int FORWARD_EARNED = 2;
    /** Out: the fee for forwarding a post whose reward pool is used up, tipped to its author. */
    public static final int FORWARD_FEE = 3;
    /** In: that fee, received by the post's author. */
    public static final int FORWARD_TIP = 4;
    /** In: beans bought (only tests add them: BackendServer.addBeans; payments never complete). */
    public static final int TOP_UP = 5;
    /** Out: placing an ad in an ad-library article with beans (ggzr/edit bean=1). */
    public static final int AD_PLACE = 6;

    public final int uid;
    /** One of the ids above; an id of {@link State#BEAN_TYPES}. */
    public final int type;
    /** Beans, always positive. */
    public final int amount;
    /** Seconds since the epoch. */
    public final long time;

    BeanRecord(int uid, int type, int amount, long time) {
        this.uid = uid;
        this.type = type;
        this.amount = amount;
        this.time = time;
    }
}
