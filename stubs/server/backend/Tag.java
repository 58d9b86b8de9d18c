// Stand-in for the app's backend: one circle (圈子) tag that posts carry and users follow.
package backend;

/** A tag. Seed tags have owner 0; bbs/addTag creates tags owned by the user. */
public final class Tag {
    public final int id;
    public final String title;
    /** Id of the user who created it, 0 for the seed tags. */
    public final int owner;

    Tag(int id, String title, int owner) {
        this.id = id;
        this.title = title;
        this.owner = owner;
    }
}
