// Stand-in for the app's backend: one number of the phone pool that phone/getCityPhone and phone/getCustomePhone answer from.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A mobile number with its owner's name, sex and industry, in one city. The pool is generated in
 * code, the same on every run: {@link #PER_CITY} numbers for each of {@link #CITIES}.
 */
public final class PoolPhone {
    /** The app's city list (res/values/arrays.xml "cities"); the code itself names only some of them. */
    static final List<String> CITIES = Collections.unmodifiableList(Arrays.asList("北京", "上海", "广州",
            "深圳", "天津", "重庆", "杭州", "南京", "武汉", "成都", "西安", "郑州", "济南", "青岛", "潍坊",
            "沈阳", "长沙", "福州", "厦门", "合肥"));
    /** The industries of the app's two pickers (atys/HangyeActivity.java, atys/PreciseActivity.java). */
    static final List<String> INDUSTRIES = Collections.unmodifiableList(Arrays.asList("护肤彩妆", "减肥塑身",
            "鞋帽箱包", "食品保健", "电子数码", "母婴亲子", "男装女装", "生活服务", "综合其它", "房产", "销售",
            "营业员", "司机", "人力资源", "采购师", "厨师", "学生兼职", "行政后勤", "电话销售"));
    /** Numbers per city: every (sex, industry) pair occurs twice in each city. */
    static final int PER_CITY = 76;

    private static final String[] PREFIXES = {"138", "139", "150", "151", "158", "186", "187", "135", "136",
        "177"};
    private static final String SURNAMES = "王李张刘陈杨黄赵吴周徐孙马朱胡郭何高林罗";
    private static final String[] MALE = {"伟", "强", "磊", "军", "勇", "杰", "涛", "明", "超", "刚", "建国",
        "志强", "海波", "俊杰"};
    private static final String[] FEMALE = {"芳", "娜", "敏", "静", "丽", "艳", "娟", "霞", "秀英", "桂英",
        "丽华", "晓燕", "婷婷", "雪梅"};

    public final String city;
    public final String phone;
    public final String name;
    /** "1" male, "2" female (the codes PreciseActivity sends; "0" there means any). */
    public final String sex;
    public final String industry;

    private PoolPhone(String city, String phone, String name, String sex, String industry) {
        this.city = city;
        this.phone = phone;
        this.name = name;
        this.sex = sex;
        this.industry = industry;
    }

    /**
     * The whole pool. Number i of city c: industry i % 9, sex 1 + (i / 9) % 2, and 8 digits from
     * a bijection of c * 1000 + i on [0, 10^8) after a prefix picked by c + i, so no two numbers
     * are equal.
     */
    static List<PoolPhone> seed() {
        List<PoolPhone> pool = new ArrayList<>();
        for (int c = 0; c < CITIES.size(); c++) {
            for (int i = 0; i < PER_CITY; i++) {
                long digits = ((c * 1000L + i) * 7919L * 4093L + 20170301L) % 100_000_000L;
                String phone = PREFIXES[(c + i) % PREFIXES.length] + String.format("%08d", digits);
                String sex = String.valueOf(1 + (i / INDUSTRIES.size()) % 2);
                String[] given = "1".equals(sex) ? MALE : FEMALE;
                String name = SURNAMES.charAt((c * 7 + i) % SURNAMES.length()) + given[(c + i * 5) % given.length];
                pool.add(new PoolPhone(CITIES.get(c), phone, name, sex, INDUSTRIES.get(i % INDUSTRIES.size())));
            }
        }
        return pool;
    }
}
