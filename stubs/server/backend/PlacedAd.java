// Stand-in for the app's backend: one ad a user placed in an article (ggzr/edit), listed by ggzr/my and served as an ad page.
package backend;

/** A placed ad: the article (title and URL as the app sent them) and the template type shown. */
final class PlacedAd {
    final int id;
    final int uid;
    final String title;
    final String url;
    /** "0".."5": the bottom template shown in the page (0 = none). */
    final String tmpl;
    /** Seconds since the epoch. */
    final long time;

    PlacedAd(int id, int uid, String title, String url, String tmpl, long time) {
        this.id = id;
        this.uid = uid;
        this.title = title;
        this.url = url;
        this.tmpl = tmpl;
        this.time = time;
    }
}
