// Stand-in for the app's backend: one circle (圈子) post with its reward pool, likes and forwards.
package backend;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A post made with bbs/addBbs. Its counts are computed from who liked and who forwarded it; the
 * reward pool (surplus) pays {@link #price} beans to each first forwarder until it is empty.
 */
public final class Topic {
    public final int id;
    public final int uid;
    public final String content;
    /** Qiniu keys of the post's images, ';'-joined, "" for none. */
    public final String imglist;
    /** Ids of up to three tags, 0 where none. */
    public final int[] tags;
    /** The beans paid in (the whole pool) and what each forward earns. */
    public final int reward;
    public final int price;
    /** What is left of the pool. */
    public int surplus;
    /** Seconds since the epoch. */
    public final long time;
    /** Pinned until this time (seconds since the epoch), 0 for never pinned. */
    public final long topUntil;
    /** Ids of the users who like it, oldest first. */
    final Set<Integer> likers = new LinkedHashSet<>();
    /** Ids of the users who forwarded it, first forwards only, oldest first. */
    final Set<Integer> forwarders = new LinkedHashSet<>();

    Topic(int id, int uid, String content, String imglist, int[] tags, int reward, int price,
            long time, long topUntil) {
        this.id = id;
        this.uid = uid;
        this.content = content;
        this.imglist = imglist;
        this.tags = tags;
        this.reward = reward;
        this.price = price;
        this.surplus = reward;
        this.time = time;
        this.topUntil = topUntil;
    }

    /** Whether the post is pinned at this time (seconds since the epoch). */
    boolean pinned(long now) {
        return now < topUntil;
    }

    boolean hasTag(int tagId) {
        for (int t : tags) {
            if (t != 0 && t == tagId) {
                return true;
            }
        }
        return false;
    }
}
