// Stand-in for the app's backend: the wallet endpoints (money ledger pages, balance, Alipay binding, withdrawal).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wallet actions of the "user" and "money" controllers. Money is whole yuan; the balance is
 * always computed from the ledger (State.money): commissions minus withdrawals.
 */
final class WalletActions {
    /** Ledger rows per page of user/getPaymentList. */
    static final int PAGE_SIZE = 10;

    private WalletActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("user/getPaymentList", WalletActions::paymentList);
        routes.put("user/setAlipay", WalletActions::setAlipay);
        routes.put("money/getCashInfo", WalletActions::cashInfo);
        routes.put("money/drawCash", WalletActions::drawCash);
        routes.put("user/getBeanListNew", WalletActions::beanList);
    }

    /**
     * POST type (0 all, 1 spending = "out" types, 2 income = "in" types), page, pagesize (20),
     * cookie: one page of the user's bean ledger, newest first, as data {page, total (matching
     * lines), rows {btype (a type id), numbers (beans, positive), tm (seconds since the
     * epoch)}, types = State.BEAN_TYPES} (types on every page; rows empty and status "0" when
     * not logged in).
     */
    static Object beanList(Request req) {
        User user = req.user();
        int type = req.intParam("type", 0);
        int page = Math.max(1, req.intParam("page", 1));
        int size = ArticleActions.pageSize(req);
        String direction = type == 1 ? "out" : type == 2 ? "in" : null;
        List<Map<String, String>> rows = new ArrayList<>();
        int matched = 0;
        for (int i = State.beanLedger.size() - 1; user != null && i >= 0; i--) {
            BeanRecord record = State.beanLedger.get(i);
            if (record.uid != user.id
                    || (direction != null && !direction.equals(State.beanTypeDirection(record.type)))) {
                continue;
            }
            if (matched++ < (page - 1) * size || rows.size() >= size) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("btype", String.valueOf(record.type));
            row.put("numbers", String.valueOf(record.amount));
            row.put("tm", String.valueOf(record.time));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", String.valueOf(page));
        data.put("total", String.valueOf(matched));
        data.put("rows", rows);
        data.put("types", State.BEAN_TYPES);
        return (user == null ? Answer.fail("请先登录") : Answer.ok()).setRaw("data", data);
    }

    /**
     * GET /user/getPaymentList/type/{0|1|2}/page/{n}, cookie: one page of the user's ledger,
     * newest first, of one type (0 = all), as rows {type, money, date "yyyy-MM-dd HH:mm"}; "in"
     * and "out" are the totals over all the user's lines. rows is always present.
     */
    static Object paymentList(Request req) {
        User user = req.user();
        List<Map<String, String>> rows = new ArrayList<>();
        if (user == null) {
            return Answer.fail("请先登录").setRaw("rows", rows).set("in", 0).set("out", 0);
        }
        String type = String.valueOf(req.intParam("type", 0));
        int page = Math.max(1, req.intParam("page", 1));
        int skip = (page - 1) * PAGE_SIZE;
        int matched = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = State.money.size() - 1; i >= 0 && rows.size() < PAGE_SIZE; i--) {
            MoneyRecord record = State.money.get(i);
            if (record.uid != user.id || !("0".equals(type) || record.type.equals(type))) {
                continue;
            }
            if (matched++ < skip) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("type", record.type);
            row.put("money", String.valueOf(record.yuan));
            row.put("date", format.format(new Date(record.time)));
            rows.add(row);
        }
        return Answer.ok()
                .setRaw("rows", rows)
                .set("in", State.moneyTotal(user, MoneyRecord.COMMISSION))
                .set("out", State.moneyTotal(user, MoneyRecord.WITHDRAWAL));
    }

    /** GET uid: the withdrawable balance (whole yuan) and the bound Alipay name and account. */
    static Object cashInfo(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("用户不存在");
        }
        return Answer.ok()
                .set("yuer", State.balance(user))
                .set("name", user.alipayName)
                .set("account", user.alipay);
    }

    /** GET alipay, name, uid: binds the Alipay account. The app needs msg "ok" exactly. */
    static Object setAlipay(Request req) {
        User user = req.user();
        String alipay = req.param("alipay").trim();
        String name = req.param("name").trim();
        if (user == null) {
            return Answer.fail("用户不存在");
        }
        if (alipay.isEmpty()) {
            return Answer.fail("请输入支付宝账号");
        }
        if (name.isEmpty()) {
            return Answer.fail("请输入支付宝名称");
        }
        user.alipay = alipay;
        user.alipayName = name;
        return Answer.ok();
    }

    /**
     * GET account, name, money, uid: withdraws a positive whole number of yuan, at most the
     * balance, to the given Alipay account (recorded as a type-2 ledger line). msg "ok" on success.
     */
    static Object drawCash(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("用户不存在");
        }
        if (req.param("account").trim().isEmpty() || req.param("name").trim().isEmpty()) {
            return Answer.fail("请先绑定支付宝");
        }
        String text = req.param("money").trim();
        int yuan;
        try {
            yuan = text.matches("[0-9]{1,9}") ? Integer.parseInt(text) : 0;
        } catch (NumberFormatException e) {
            yuan = 0;
        }
        if (yuan <= 0) {
            return Answer.fail("提现金额须为正整数");
        }
        if (yuan > State.balance(user)) {
            return Answer.fail("提现金额超过余额");
        }
        State.addMoney(user, MoneyRecord.WITHDRAWAL, yuan);
        return Answer.ok();
    }
}
