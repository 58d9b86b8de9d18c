// Stand-in for the app's backend: the user/* account endpoints (register, reset password, log in, invite, beans).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** Actions of the "user" controller. Shapes follow service/UserService.java in the app. */
final class UserActions {
    private UserActions() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("user/checkPhone", UserActions::checkPhone);
        routes.put("user/regWithMob", UserActions::register);
        routes.put("user/rePwdByPhoneWithMob", UserActions::resetPassword);
        routes.put("user/login", UserActions::login);
        routes.put("user/getInvite", UserActions::getInvite);
        routes.put("user/getBean", UserActions::getBean);
    }

    /** POST phone: "1" when the phone is free, "0" when it is taken. */
    static Object checkPhone(Request req) {
        if (State.userByPhone(req.param("phone").trim()) != null) {
            return Answer.fail("该手机号已注册");
        }
        return Answer.ok().set("msg", "该手机号未注册");
    }

    /**
     * GET phone, code, uuid, nick, pwd, invite, zone. Any SMS code is accepted: the real server
     * checked it with Mob, which the SMS stand-in cannot reach.
     */
    static Object register(Request req) {
        String phone = req.param("phone").trim();
        String pwd = req.param("pwd");
        String nick = req.param("nick").trim();
        String invite = req.param("invite").trim();
        if (phone.isEmpty()) {
            return Answer.fail("手机号码不能为空");
        }
        if (pwd.isEmpty()) {
            return Answer.fail("密码不能为空");
        }
        if (State.userByPhone(phone) != null) {
            return Answer.fail("该手机号已注册");
        }
        User inviter = null;
        if (!invite.isEmpty()) {
            inviter = State.userByShareid(invite);
            if (inviter == null) {
                return Answer.fail("邀请码不存在");
            }
        }
        User user = State.addUser(phone, pwd, nick.isEmpty() ? phone : nick);
        if (inviter != null) {
            user.invitedBy = inviter.id;
        }
        return Answer.ok();
    }

    /** GET phone, code, pwd_c, zone: sets a new password (any SMS code is accepted). */
    static Object resetPassword(Request req) {
        User user = State.userByPhone(req.param("phone").trim());
        if (user == null) {
            return Answer.fail("手机号码未注册");
        }
        String pwd = req.param("pwd_c");
        if (pwd.isEmpty()) {
            return Answer.fail("密码不能为空");
        }
        user.pwd = pwd;
        return Answer.ok();
    }

    /** GET phone, pwd, ddid, ver, os: checks the password, opens a session and sets its cookie. */
    static Object login(Request req) {
        User user = State.userByPhone(req.param("phone").trim());
        if (user == null || !user.pwd.equals(req.param("pwd"))) {
            return Answer.fail("账号或密码错误");
        }
        req.setCookie("user_auth", State.newSession(user));
        return Answer.ok().setRaw("data", profile(user));
    }

    /** The login "data" map, every value a string. */
    private static Map<String, String> profile(User user) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(user.id));
        data.put("phone", user.phone);
        data.put("nick", user.nick);
        data.put("photo", user.photo);
        data.put("vip", user.vip);
        data.put("share_money", String.valueOf(State.moneyTotal(user, MoneyRecord.COMMISSION)));
        data.put("share_count", String.valueOf(State.invitedCount(user)));
        data.put("shareid", user.shareid);
        data.put("mutual", user.mutual);
        data.put("city", user.city);
        data.put("hangye", user.hangye);
        data.put("alipay", user.alipay);
        data.put("alipay_name", user.alipayName);
        data.put("sex", user.sex);
        data.put("focus", String.valueOf(user.focus));
        data.put("fans", String.valueOf(user.fans));
        data.put("beans", String.valueOf(user.beans));
        return data;
    }

    /** GET, cookie: the user's invitation code ("" when not logged in) and the VIP price in yuan. */
    static Object getInvite(Request req) {
        User user = req.user();
        return Answer.bare()
                .set("invite", user == null ? "" : user.shareid)
                .set("price", PaymentActions.VIP_YUAN);
    }

    /** POST bbs=0|1, cookie: the bean balance; with bbs=1 also the pin-to-top quota. */
    static Object getBean(Request req) {
        User user = req.user();
        if (user == null) {
            return Answer.fail("请先登录");
        }
        Answer answer = Answer.ok().set("bean", user.beans);
        if ("1".equals(req.param("bbs").trim())) {
            answer.set("bbs_top_total", user.bbsTopTotal)
                    .set("bbs_top_used", user.bbsTopUsed)
                    .set("bbs_top_price", user.bbsTopPrice)
                    .set("bbs_top_day", user.bbsTopDay);
        }
        return answer;
    }
}
