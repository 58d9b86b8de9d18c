// Stand-in for the app's backend: one article of the ad library (广告植入, ggzr/lists catid pc_0..pc_7; seeded) that users place their ads in.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A shareable article of the ad library. Its page is served at {@link #href}; reads counts the
 * GETs of that page, and how often it was used is counted from State.placedAds.
 */
final class AdArticle {
    /** The library's categories, index = the number in "pc_N" (GuangGaoActivity's tab titles). */
    static final List<String> CATEGORIES = Collections.unmodifiableList(Arrays.asList(
            "热门", "推荐", "段子手", "养生堂", "私房话", "八卦精", "爱生活", "汽车迷"));
    /** Where the article pages are served: the id follows. */
    static final String HREF_PREFIX = "http://api.app-host.example/wz/ggzr/";

    private static final String[][] TITLES = {
        {"这条朋友圈为什么刷屏了", "一分钟看懂今天的热点", "大家都在转的暖心故事"},
        {"编辑推荐：值得收藏的生活清单", "本周好文精选", "十个让效率翻倍的习惯"},
        {"笑到停不下来的办公室段子", "我妈的微信语录", "程序员的日常"},
        {"秋冬养生喝什么汤", "久坐族的护腰指南", "睡不好？试试这几招"},
        {"女生之间的悄悄话", "婚后才懂的那些事", "闺蜜的十种类型"},
        {"明星街拍大盘点", "娱乐圈的新鲜事", "这部剧为什么火了"},
        {"小户型也能住得舒服", "周末的一百种过法", "一个人吃饭也要好好吃"},
        {"新手买车避坑指南", "保养车子的五个常识", "今年值得关注的家用车"},
    };

    final int id;
    /** 0..7, the N of "pc_N". */
    final int category;
    final String title;
    final String img;
    final String body;
    int reads;

    AdArticle(int id, int category, String title, String img, String body) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.img = img;
        this.body = body;
    }

    String href() {
        return HREF_PREFIX + id;
    }

    /** 24 articles (ids 1..24), three per category in category order. */
    static List<AdArticle> seed() {
        List<AdArticle> list = new ArrayList<>();
        for (int c = 0; c < TITLES.length; c++) {
            for (String title : TITLES[c]) {
                int id = list.size() + 1;
                String body = title + "。\n这是「" + CATEGORIES.get(c) + "」栏目的文章，适合转发到朋友圈。\n"
                        + "在文章中植入自己的广告，朋友阅读时就能看到你的联系方式。";
                list.add(new AdArticle(id, c, title, SeedImages.url("ggzr", id), body));
            }
        }
        return Collections.unmodifiableList(list);
    }
}
