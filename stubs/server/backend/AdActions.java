// Stand-in for the app's backend: the ggzr/* ad endpoints (ad library, placing an ad for beans, my ads, ad templates, ad settings, image delete) and the ad pages the app's WebViews load.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Actions of the "ggzr" (广告植入) controller. Shapes follow service/UserService.java and the
 * screens that read them (GuangGaoActivity, fmts/GuangGaoFragment, GuangGaoDetailsActivity,
 * GuanggaoSetActivity, GuangGaoYulanActivity, MyArticalActivity, and GuangDingActivity_bak_ for
 * the ad settings).
 *
 * <p>A user keeps up to six templates (types 1 底部通栏, 2 二维码, 3 名片, 4 趣味水平仪, 5 优惠券,
 * 6 the top image) and ad settings (phone, link, ad image, QR image). Placing an ad in a
 * library article (ggzr/edit) costs {@link #PLACE_PRICE} beans: nobody has free placements
 * (the app's dialog: "文章广告可植入次数为0，可以消费200快豆植入"). The placed ad is served as a page
 * showing the article with the user's top image and the chosen template.
 */
final class AdActions {
    /** Beans a placement costs (GuangGaoDetailsActivity.showSettingDialog). */
    static final int PLACE_PRICE = 200;
    /** Where the app shows the ad images it uploads (GuangGaoDetailsActivity). */
    static final String AD_IMAGE_HOST = "http://img.adstore.example/";
    /** Template type -> name, as MyArticalAdapter labels them. */
    static final String[] TEMPLATE_NAMES = {"无", "底部通栏广告", "二维码广告", "名片广告", "趣味水平仪广告", "优惠券广告", "顶部图片"};

    private AdActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("ggzr/lists", AdActions::lists);
        routes.put("ggzr/edit", AdActions::place);
        routes.put("ggzr/my", AdActions::my);
        routes.put("ggzr/submitTmpl", AdActions::submitTemplate);
        routes.put("ggzr/getTmplInfo", AdActions::templateInfo);
        routes.put("ggzr/getAdInfo", AdActions::adInfo);
        routes.put("ggzr/saveAd", AdActions::saveAd);
        routes.put("ggzr/deleteImage", AdActions::deleteImage);
        // Pages: a library article (AdArticle.HREF_PREFIX + id), a placed ad (the two paths
        // MyArticalActivity builds) and the template previews GuanggaoSetActivity opens.
        routes.put("wz/ggzr", AdActions::articlePage);
        routes.put("index/read", AdActions::placedPage);
        routes.put("index/index", AdActions::placedPage);
        for (int type = 1; type <= 5; type++) {
            final int t = type;
            routes.put("tgsq/fanben" + type + ".html", req -> previewPage(t));
        }
    }

    /**
     * POST catid=pc_0..pc_7 (no cookie): the library articles of that category as data rows
     * {id, title, href (the article page), reads (page views), use_count (ads placed in it),
     * img (full URL)}. Another catid: status "0" with a msg and an empty data list.
     */
    static Object lists(Request req) {
        String catid = req.param("catid").trim();
        int category = catid.matches("pc_[0-9]") ? catid.charAt(3) - '0' : -1;
        List<Map<String, String>> rows = new ArrayList<>();
        if (category < 0 || category >= AdArticle.CATEGORIES.size()) {
            return Answer.fail("分类不存在").setRaw("data", rows);
        }
        for (AdArticle a : State.adArticles) {
            if (a.category == category) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(a.id));
                row.put("title", a.title);
                row.put("href", a.href());
                row.put("reads", String.valueOf(a.reads));
                row.put("use_count", String.valueOf(useCount(a)));
                row.put("img", a.img);
                rows.add(row);
            }
        }
        return Answer.ok().setRaw("data", rows);
    }

    private static int useCount(AdArticle a) {
        int count = 0;
        for (PlacedAd ad : State.placedAds) {
            if (ad.url.equals(a.href())) {
                count++;
            }
        }
        return count;
    }

    /**
     * POST multipart title (UTF-8), url, bean, tmpl ("0".."5", "0" when missing), cookie: places
     * an ad. bean "1" pays {@link #PLACE_PRICE} beans (a bean ledger line of type AD_PLACE);
     * with fewer beans: status "0", msg saying so. bean "0" (a free placement) always answers
     * status "-2": there are none. Success: status "1", data {id}.
     */
    static Object place(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        String title = req.param("title").trim();
        String url = req.param("url").trim();
        String tmpl = req.param("tmpl").trim().isEmpty() ? "0" : req.param("tmpl").trim();
        if (title.isEmpty() || url.isEmpty() || "null".equals(url)) {
            return Answer.fail("文章标题和链接不能为空");
        }
        if (!tmpl.matches("[0-5]")) {
            return Answer.fail("广告模板不存在");
        }
        String bean = req.param("bean").trim();
        if ("0".equals(bean)) {
            return Answer.bare().set("status", "-2").set("msg", "文章广告可植入次数为0");
        }
        if (!"1".equals(bean)) {
            return Answer.fail("参数错误");
        }
        if (user.beans < PLACE_PRICE) {
            return Answer.fail("快豆余额不足，植入广告需" + PLACE_PRICE + "快豆，当前" + user.beans + "快豆");
        }
        State.changeBeans(user, BeanRecord.AD_PLACE, PLACE_PRICE);
        PlacedAd ad = new PlacedAd(State.placedAds.size() + 1, user.id, title, url, tmpl,
                System.currentTimeMillis() / 1000);
        State.placedAds.add(ad);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(ad.id));
        return Answer.ok().setRaw("data", data);
    }

    /**
     * POST page, pagesize (20), cookie: the user's placed ads, newest first, as data {page,
     * total, rows {id, title, tmpl}} (status "0" and no rows when not logged in).
     */
    static Object my(Request req) {
        User user = req.user();
        int page = Math.max(1, req.intParam("page", 1));
        int size = ArticleActions.pageSize(req);
        List<PlacedAd> mine = new ArrayList<>();
        if (user != null) {
            for (int i = State.placedAds.size() - 1; i >= 0; i--) {
                if (State.placedAds.get(i).uid == user.id) {
                    mine.add(State.placedAds.get(i));
                }
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < mine.size() && rows.size() < size; i++) {
            PlacedAd ad = mine.get(i);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(ad.id));
            row.put("title", ad.title);
            row.put("tmpl", ad.tmpl);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", String.valueOf(page));
        data.put("total", String.valueOf(mine.size()));
        data.put("rows", rows);
        return (user == null ? Answer.fail("请先登录") : Answer.ok()).setRaw("data", data);
    }

    /**
     * POST type=1..6, link, img, title (joined unencoded, so link and title may hold '&'),
     * cookie: saves the user's template of that type. img is a full URL ("null" counts as
     * none) and needed for types 1, 2, 3, 5 and 6; type 6 keeps only the key after the host
     * (ggzr/getAdInfo gives it as top_img); type 4 needs a title (the slogan). msg is exactly
     * "ok" on success (the app checks only that).
     */
    static Object submitTemplate(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        Map<String, String> f = req.fieldsInOrder("type", "link", "img", "title");
        int type = ArticleActions.number(f.get("type"));
        if (type < 1 || type > 6) {
            return Answer.fail("模板类型错误");
        }
        String img = f.get("img").trim();
        if ("null".equals(img)) {
            img = "";
        }
        if (type == 6) {
            img = keyOf(img);
        }
        if (type != 4 && img.isEmpty()) {
            return Answer.fail("请上传图片");
        }
        String title = f.get("title").trim();
        if (type == 4 && title.isEmpty()) {
            return Answer.fail("请输入广告语");
        }
        Map<String, String> template = new LinkedHashMap<>();
        template.put("link", f.get("link").trim());
        template.put("img", img);
        template.put("title", title);
        State.adTemplates.put(user.id + ":" + type, template);
        return Answer.ok();
    }

    /** The Qiniu key of an image URL: what follows the host ("" for none). */
    private static String keyOf(String url) {
        String key = url;
        int scheme = key.indexOf("://");
        if (scheme >= 0) {
            int slash = key.indexOf('/', scheme + 3);
            key = slash < 0 ? "" : key.substring(slash + 1);
        }
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        return key;
    }

    /**
     * POST type, cookie: the user's template of that type as data {type, link, img (full URL),
     * title}; the body {"status":"0","msg":"nodata"} when there is none (the app tests the
     * body for "nodata"). Not logged in: status "0" with another msg (no data).
     */
    static Object templateInfo(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        int type = req.intParam("type", 0);
        Map<String, String> template = State.adTemplates.get(user.id + ":" + type);
        if (template == null) {
            return Answer.fail("nodata");
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", String.valueOf(type));
        data.put("link", template.get("link"));
        data.put("img", type == 6 && !template.get("img").isEmpty()
                ? AD_IMAGE_HOST + template.get("img") : template.get("img"));
        data.put("title", template.get("title"));
        return Answer.ok().setRaw("data", data);
    }

    /**
     * POST bbs=1, cookie: the user's ad settings, data {phone, link, img, qrcode (as saved by
     * ggzr/saveAd, "" when not), top_img (the key of the type-6 template's image, "" when
     * none)}. Always JSON; status "0" without data when not logged in.
     */
    static Object adInfo(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        Map<String, String> data = new LinkedHashMap<>(settings(user));
        Map<String, String> top = State.adTemplates.get(user.id + ":6");
        data.put("top_img", top == null ? "" : top.get("img"));
        return Answer.ok().setRaw("data", data);
    }

    /** The user's ad settings, created empty on first use. */
    private static Map<String, String> settings(User user) {
        Map<String, String> s = State.adSettings.get(user.id);
        if (s == null) {
            s = new LinkedHashMap<>();
            for (String key : new String[] {"phone", "link", "img", "qrcode"}) {
                s.put(key, "");
            }
            State.adSettings.put(user.id, s);
        }
        return s;
    }

    /**
     * POST multipart phone, link, img, qrcode (each optional; US-ASCII parts), cookie: sets the
     * parts sent, keeps the others; answers the settings as data (like ggzr/getAdInfo without
     * top_img). A phone, when given and not empty, must be 5 to 20 digits (a leading '+' and
     * '-' allowed).
     */
    static Object saveAd(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        String phone = req.params.get("phone");
        if (phone != null && !phone.trim().isEmpty() && !phone.trim().matches("\\+?[0-9-]{5,20}")) {
            return Answer.fail("电话号码格式不正确");
        }
        Map<String, String> s = settings(user);
        for (String key : new String[] {"phone", "link", "img", "qrcode"}) {
            String value = req.params.get(key);
            if (value != null) {
                s.put(key, value.trim());
            }
        }
        return Answer.ok().setRaw("data", new LinkedHashMap<>(s));
    }

    /**
     * POST image=<Qiniu key>, cookie: removes the stored file so the fixed key can be uploaded
     * again; status "1" also when nothing was stored. Only the user's own keys
     * ("<uid>_...", as the app names them) may go; others get status "0". Never says "nodata".
     */
    static Object deleteImage(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        String key = keyOf(req.param("image").trim());
        if (!key.startsWith(user.id + "_") || key.contains("/")) {
            return Answer.fail("不能删除该图片");
        }
        State.files.remove("/" + key);
        return Answer.ok();
    }

    /** GET /wz/ggzr/<id>: a library article's page; counts a read. */
    static Object articlePage(Request req) {
        AdArticle a = State.seeded(State.adArticles, ArticleActions.number(req.lastSegment()));
        if (a == null) {
            return HtmlPage.notFound("文章不存在");
        }
        a.reads++;
        return new HtmlPage(a.title)
                .heading(a.title)
                .note("meta", AdArticle.CATEGORIES.get(a.category) + " · 阅读 " + a.reads)
                .image(a.img)
                .paragraphs(a.body)
                .reply();
    }

    /**
     * GET /index/read/index/id/<id> and /index/index/ggzr/id/<id>: a placed ad's page: the
     * placer's top image (type-6 template), the article (the library article its URL names,
     * else a link to the URL), and the placer's template of the ad's type.
     */
    static Object placedPage(Request req) {
        PlacedAd ad = State.seeded(State.placedAds, ArticleActions.number(req.lastSegment()));
        if (ad == null) {
            return HtmlPage.notFound("广告文章不存在");
        }
        HtmlPage page = new HtmlPage(ad.title);
        Map<String, String> top = State.adTemplates.get(ad.uid + ":6");
        if (top != null && !top.get("img").isEmpty()) {
            page.begin("ad ad-top").image(AD_IMAGE_HOST + top.get("img")).end();
        }
        page.heading(ad.title);
        AdArticle article = null;
        for (AdArticle a : State.adArticles) {
            if (a.href().equals(ad.url)) {
                article = a;
            }
        }
        if (article != null) {
            page.image(article.img).paragraphs(article.body);
        } else {
            page.link(ad.url, "阅读原文");
        }
        int type = Integer.parseInt(ad.tmpl);
        Map<String, String> template = State.adTemplates.get(ad.uid + ":" + type);
        if (type > 0 && template != null) {
            templateBlock(page, type, template);
        }
        return page.reply();
    }

    /** GET /tgsq/fanben<type>.html: the template's preview on the first library article. */
    static Object previewPage(int type) {
        AdArticle a = State.adArticles.get(0);
        Map<String, String> sample = new LinkedHashMap<>();
        sample.put("img", type == 4 ? "" : SeedImages.url("tmpl", type));
        sample.put("title", "这里是您的" + TEMPLATE_NAMES[type] + "文字");
        sample.put("link", type == 3 ? "13800000000" : "http://www.app-host.example/");
        HtmlPage page = new HtmlPage(TEMPLATE_NAMES[type] + "模板预览")
                .heading(a.title)
                .image(a.img)
                .paragraphs(a.body);
        return templateBlock(page, type, sample).reply();
    }

    /** A template shown at the bottom of a page: its image, title and link (or phone). */
    private static HtmlPage templateBlock(HtmlPage page, int type, Map<String, String> t) {
        page.begin("ad ad-" + type).note("meta", TEMPLATE_NAMES[type]);
        if (!t.get("img").isEmpty()) {
            page.image(t.get("img"));
        }
        if (!t.get("title").isEmpty()) {
            page.paragraphs(t.get("title"));
        }
        String link = t.get("link");
        if (link.startsWith("http://") || link.startsWith("https://")) {
            page.link(link, link);
        } else if (!link.isEmpty()) {
            page.paragraphs(link);
        }
        return page.end();
    }
}
