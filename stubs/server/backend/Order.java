// Stand-in for the app's backend: one payment order created by payment/pay (never paid here).
package backend;

/** An order for VIP membership or a bean package. */
public final class Order {
    /** Also sent to the app as the WeChat prepayid. */
    public final String id;
    public final int uid;
    /** member_1 or kuaidou_1..kuaidou_9. */
    public final String goods;
    public final int yuan;
    /** Beans the order buys (0 for member_1). */
    public final int beans;
    /** Seconds since the epoch. */
    public final long created;
    /** Always false: the stand-in cannot take money. */
    public boolean paid;

    Order(String id, int uid, String goods, int yuan, int beans, long created) {
        this.id = id;
        this.uid = uid;
        this.goods = goods;
        this.yuan = yuan;
        this.beans = beans;
        this.created = created;
    }
}
