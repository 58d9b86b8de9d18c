// Stand-in for the app's backend: payment/pay, which records an unpaid order and answers WeChat PayReq fields.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Actions of the "payment" controller. The real server opened a WeChat order; here an order is
 * only recorded. Nobody can pay it, so no one becomes VIP and no beans are added.
 */
final class PaymentActions {
    /** The VIP price in yuan (user/getInvite shows it; member_1 costs it). */
    static final int VIP_YUAN = 99;

    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String MERCHANT_ID = "1000000001";
    /** The merchant key WeChat signs with; any fixed text will do here. */
    private static final String MERCHANT_KEY = "backend-stand-in-merchant-key";

    /** goods code -> {yuan, beans}, as in the app's ZhiFuActivity (100 beans a yuan). */
    private static final Map<String, int[]> GOODS = new LinkedHashMap<>();

    static {
        GOODS.put("member_1", new int[] {VIP_YUAN, 0});
        GOODS.put("kuaidou_1", new int[] {20, 2000});
        GOODS.put("kuaidou_2", new int[] {50, 5000});
        GOODS.put("kuaidou_3", new int[] {100, 10000});
        GOODS.put("kuaidou_4", new int[] {200, 20000});
        GOODS.put("kuaidou_5", new int[] {300, 30000});
        GOODS.put("kuaidou_6", new int[] {500, 50000});
        GOODS.put("kuaidou_7", new int[] {800, 80000});
        GOODS.put("kuaidou_8", new int[] {1000, 100000});
        GOODS.put("kuaidou_9", new int[] {2000, 200000});
    }

    private PaymentActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("payment/pay", PaymentActions::pay);
    }

    /**
     * GET /payment/pay/type/wxpay/goods/member_1/uid/{uid} (VIP) and POST type=wxpay&uid=&goods=
     * (beans). Answers the bare fields the app copies into a WeChat PayReq.
     */
    static Object pay(Request req) throws Exception {
        if (!"wxpay".equals(req.param("type"))) {
            return Answer.fail("不支持的支付方式");
        }
        User user = req.user();
        if (user == null) {
            return Answer.fail("用户不存在");
        }
        int[] goods = GOODS.get(req.param("goods"));
        if (goods == null) {
            return Answer.fail("商品不存在");
        }
        Order order = State.addOrder(user, req.param("goods"), goods[0], goods[1]);

        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", WECHAT_APP_ID);
        fields.put("partnerid", MERCHANT_ID);
        fields.put("prepayid", order.id);
        fields.put("noncestr", State.randomHex(16));
        fields.put("timestamp", String.valueOf(order.created));
        fields.put("package", "Sign=WXPay");
        Answer answer = Answer.bare();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            answer.set(field.getKey(), field.getValue());
        }
        return answer.set("sign", sign(fields));
    }

    /** WeChat's app-pay signature: MD5 of the sorted k=v pairs plus the key, upper-case hex. */
    private static String sign(Map<String, String> sortedFields) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : sortedFields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(MERCHANT_KEY);
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest(text.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
