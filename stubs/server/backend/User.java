// Stand-in for the app's backend: one registered account, as kept in memory.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** A registered user. Created only by user/regWithMob; there are no seed users. */
public final class User {
    public final int id;
    public final String phone;
    /** The user's own invitation code, derived from the id; others type it in when registering. */
    public final String shareid;
    public String pwd;
    public String nick;
    /** Server-relative avatar path ("" until one is uploaded); the app prefixes a host. */
    public String photo = "";
    /** "0" unknown, "1" male, "2" female (the phone queries use the same codes). */
    public String sex = "0";
    public String city = "";
    public String hangye = "";
    /** "1" = VIP. Nothing here turns it on: paying is not possible. */
    public String vip = "0";
    /** "1" = passive mutual-follow on. */
    public String mutual = "0";
    /** How many phones Mutual/getPhones may give this user in all (the used part is counted in State). */
    public int mutualTotal = 50;
    /** Id of the user whose shareid was given at registration, 0 for none. */
    public int invitedBy;
    public String alipay = "";
    public String alipayName = "";
    /** The bean (快豆) balance; changed only through State.changeBeans, which records each change. */
    public int beans;
    public int focus;
    public int fans;
    /**
     * Pin-to-top quota for circle posts: how many pins, how many used (bbs/addBbs with istop=1
     * uses one), the bean price user/getBean shows and how many days a pin lasts.
     */
    public int bbsTopTotal = 1;
    public int bbsTopUsed;
    public int bbsTopPrice = 100;
    public int bbsTopDay = 1;
    /** Ids of the circle tags the user follows (bbs/setFocusTags), in the order given. */
    final List<Integer> focusTags = new ArrayList<>();
    /** Days signed in on (user/sign), as "yyyy-MM-dd", in order. */
    final Set<String> signDays = new TreeSet<>();

    User(int id, String phone, String pwd, String nick) {
        this.id = id;
        this.phone = phone;
        this.pwd = pwd;
        this.nick = nick;
        this.shareid = "KF" + (100000 + id);
    }
}
