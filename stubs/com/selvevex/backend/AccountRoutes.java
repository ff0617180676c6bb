// Stand-in for the app's backend: accounts, captchas, cars, wallet, bills and payment orders.
package com.selvevex.backend;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.backend.StandInServer.Fail;
import com.selvevex.backend.StandInServer.Raw;
import com.selvevex.backend.StandInServer.Route;
import com.selvevex.backend.Store.User;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

class AccountRoutes {

    static void register(Map<String, Route> routes, final Store s) {
        for (final String kind : new String[] {"register", "login", "forgotpwd"}) {
            routes.put("/captcha/" + kind + "/*", r -> {
                String phone = r.pathArg;
                if (!phone.matches("1\\d{10}")) {
                    throw new Fail("手机号格式不正确");
                }
                if (kind.equals("register") == s.users.containsKey(phone)) {
                    throw new Fail(kind.equals("register") ? "该手机号已注册" : "该手机号未注册");
                }
                s.sendCaptcha(kind, phone);
                return null;
            });
        }
        routes.put("/user/register", r -> {
            String phone = r.need("phone"), pwd = r.need("pwd");
            if (s.users.containsKey(phone)) {
                throw new Fail("该手机号已注册");
            }
            s.checkCaptcha("register", phone, r.get("captcha"));
            User u = new User();
            u.phone = phone;
            u.pwd = pwd;
            s.users.put(phone, u);
            return s.login(u);
        });
        routes.put("/user/pwd/login", r -> {
            User u = s.users.get(r.need("phone"));
            if (u == null || !u.pwd.equals(r.get("pwd"))) {
                throw new Fail("手机号或密码错误");
            }
            return s.login(u);
        });
        routes.put("/user/captcha/login", r -> {
            User u = s.users.get(r.need("phone"));
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            s.checkCaptcha("login", u.phone, r.get("captcha"));
            return s.login(u);
        });
        routes.put("/user/pwd/reset", r -> {
            User u = s.users.get(r.need("phone"));
            String pwd = r.need("newPwd");
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            s.checkCaptcha("forgotpwd", u.phone, r.get("captcha"));
            u.pwd = pwd;
            return null;
        });
        routes.put("/user/pwd/modify", r -> {
            User u = s.auth(r);
            String pwd = r.need("newPwd");
            if (!u.pwd.equals(r.get("oldPwd"))) {
                throw new Fail("原密码错误");
            }
            u.pwd = pwd;
            return null;
        });
        routes.put("/user/nickname/modify", r -> {
            s.auth(r).nickname = r.need("nickname");
            return null;
        });
        routes.put("/user/avatar/upload", r -> {
            User u = s.auth(r);
            u.avatarBytes = r.files.get("file");
            if (u.avatarBytes == null || u.avatarBytes.length == 0) {
                throw new Fail("没有上传图片");
            }
            u.avatar = r.baseUrl + "/user/avatar/" + u.phone + "?v=" + s.newId();
            return u.avatar;
        });
        routes.put("/user/avatar/*", r -> {
            User u = s.users.get(r.pathArg);
            if (u == null || u.avatarBytes == null) {
                throw new Fail("没有头像");
            }
            return new Raw("image/jpeg", u.avatarBytes);
        });
        routes.put("/user/personal/data", r -> s.userJson(s.auth(r)));
        routes.put("/user/alipay/setUserId", r -> {
            s.auth(r).alipayUserId = r.get("alipayiUserId") == null ? "" : r.get("alipayiUserId");
            return null;
        });
        routes.put("/alipay/getAuthStr", r -> "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get"
                + "&auth_type=AUTHACCOUNT&scope=kuaijie&target_id=" + s.auth(r).phone + s.newId());
        routes.put("/user/car/bind", r -> {
            User u = s.auth(r);
            String plate = r.need("plateNum").toUpperCase();
            for (User other : s.users.values()) {
                if (other.plates.contains(plate)) {
                    throw new Fail(other == u ? "该车牌已绑定" : "该车牌已被其他用户绑定");
                }
            }
            u.plates.add(plate);
            return null;
        });
        routes.put("/user/car/unBind", r -> {
            if (!s.auth(r).plates.remove(r.need("plateNum").toUpperCase())) {
                throw new Fail("未绑定该车牌");
            }
            return null;
        });
        routes.put("/user/balance/remaining", r -> {
            User u = s.auth(r);
            return new JSONObject(true).fluentPut("accountBalance", u.balance.setScale(2).toPlainString())
                    .fluentPut("incomeBalance", u.income.setScale(2).toPlainString());
        });
        routes.put("/bill/record", r -> Store.page(s.auth(r).bills, r));
        routes.put("/withdraw/create", r -> {
            User u = s.auth(r);
            BigDecimal money = money(r.need("withDrawMoney"));
            if (money.compareTo(u.income) > 0) {
                throw new Fail("可提现余额不足");
            }
            u.income = u.income.subtract(money);
            s.bill(u, null, "WITHDRAW", r.get("payWay"), money);
            return null;
        });
        // Payment orders: nothing is paid until the payment service says so, which no stand-in does.
        routes.put("/pay/orderInfo", r -> {
            s.auth(r);
            BigDecimal money = money(r.need("rechargeMoney"));
            String order = UUID.randomUUID().toString().replace("-", "");
            if ("WECHAT".equals(r.get("payWay"))) {
                return new JSONObject(true).fluentPut("appid", "standin").fluentPut("partnerid", "standin")
                        .fluentPut("prepayid", order).fluentPut("noncestr", s.newId())
                        .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .fluentPut("packageStr", "Sign=WXPay").fluentPut("sign", "unsigned");
            }
            return new JSONObject().fluentPut("orderString", "out_trade_no=" + order + "&total_amount="
                    + money.toPlainString() + "&subject=" + r.get("type"));
        });
        // The newest app version (0 = nothing newer than any install), whether it must be installed, and its package.
        routes.put("/platform/appversion", r -> new JSONObject(true).fluentPut("versionCode", s.latestVersionCode)
                .fluentPut("mustUpdate", s.mustUpdate).fluentPut("description", "新版本 " + s.latestVersionCode)
                .fluentPut("downloadUrl", r.baseUrl + "/platform/apk"));
        routes.put("/platform/apk", r -> new Raw("application/vnd.android.package-archive",
                ("stand-in package, version " + s.latestVersionCode).getBytes(StandardCharsets.UTF_8)));
    }

    static BigDecimal money(String text) {
        try {
            BigDecimal m = new BigDecimal(text);
            if (m.signum() > 0 && m.scale() <= 2) {
                return m;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new Fail("金额不正确");
    }
}
