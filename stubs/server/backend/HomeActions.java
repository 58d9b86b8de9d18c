// Stand-in for the app's backend: the home page content (index/main) and the points mall (duiba/getNoLoginUrl and the mall page it names).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Actions of the "index" and "duiba" controllers. Shapes follow service/UserService.java,
 * fmts/HomeFragment_new_new (carousel, the 兑换 button) and fmts/HomeFragment_new (articles).
 * The real points mall was Duiba's; here the mall is a small page of this server showing the
 * user's beans.
 */
final class HomeActions {
    /** How many of the newest articles the home page lists. */
    static final int HOME_ARTICLES = 5;
    /** The mall page duiba/getNoLoginUrl points at (a host in stubs/hosts); ?uid= follows. */
    static final String MALL_URL = "http://www.app-host.example/duiba/mall";

    private HomeActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("index/main", HomeActions::main);
        routes.put("duiba/getNoLoginUrl", HomeActions::mallUrl);
        routes.put("duiba/mall", HomeActions::mallPage);
    }

    /**
     * POST page=1: data {carousel: State.carousel rows {id, title, thumb}, three of them (the
     * app opens the ad library, the circle tab and mutual follow for positions 0, 1, 2);
     * article: the newest articles {id, title, thumb}}.
     */
    static Object main(Request req) {
        List<Map<String, String>> articles = new ArrayList<>();
        for (int i = State.articles.size() - 1; i >= 0 && articles.size() < HOME_ARTICLES; i--) {
            Article a = State.articles.get(i);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(a.id));
            row.put("title", a.title);
            row.put("thumb", a.thumb);
            articles.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("carousel", State.carousel);
        data.put("article", articles);
        return Answer.ok().setRaw("data", data);
    }

    /**
     * POST phone=1, cookie: {"status":"1","data":{"url": the mall page}}; the page is for the
     * user (uid=&lt;id&gt;), or a guest (uid=not_login) without a session.
     */
    static Object mallUrl(Request req) {
        User user = req.user();
        Map<String, String> data = new LinkedHashMap<>();
        data.put("url", MALL_URL + "?uid=" + (user == null ? "not_login" : String.valueOf(user.id)));
        return Answer.ok().setRaw("data", data);
    }

    /** GET /duiba/mall?uid=: the points mall page, showing that user's bean balance. */
    static Object mallPage(Request req) {
        User user = State.userById(req.param("uid"));
        HtmlPage page = new HtmlPage("快豆商城").heading("快豆商城");
        if (user == null) {
            page.note("meta", "登录后可查看快豆余额");
        } else {
            page.note("meta", user.nick + "，您的快豆余额：" + user.beans);
        }
        return page.paragraphs("快豆可用于发帖悬赏、转发打赏和文章广告植入。\n兑换商品即将上线，敬请期待。").reply();
    }
}
