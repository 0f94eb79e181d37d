// Stand-in for the app's backend: start-up, account, profile, address, message, pay-password and barrel routes.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Raw;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.arr;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.str;

/** Routes of the start-up screens, accounts, client profile, addresses, messages and barrels. */
final class Routes {
    private Routes() {
    }

    static void register(Map<String, Route> m, Store st) {
        home(m, st);
        account(m, st);
        address(m, st);
        profile(m, st);
        barrel(m, st);
        ShopRoutes.register(m, st);
    }

    static JsonObject ok() {
        return obj("success", 1);
    }

    /** Copies of the items with the picture path under key as a full address (the app loads it as given). */
    static JsonArray withPhotos(Req q, JsonArray items, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty(key, q.photo(str(o, key)));
            out.add(o);
        }
        return out;
    }

    /** A page of l; first is the number of the first page (0 or 1, as the caller counts). */
    static <T> List<T> page(List<T> l, int page, int size, int first) {
        int from = Math.max(0, (page - first) * size);
        return from >= l.size() || size <= 0 ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static void home(Map<String, Route> m, Store st) {
        JsonObject ads = st.seed.getAsJsonObject("ads");
        m.put("ad/get-list", q -> obj("list", ads.get("splash")));
        m.put("ad/get-awse-list", q -> ads.get("awse"));
        m.put("ad/get-flip-ad", q -> ads.get("flip"));
        m.put("ad/get-banner", q -> withPhotos(q, ads.getAsJsonArray("banners29"), "pic"));
        m.put("file/get-system-version", q -> st.seed.get("version"));
        // stand-in for the operator's side: publish a version (given fields replace the current ones)
        m.put("test/publish-version", q -> {
            JsonObject v = st.seed.getAsJsonObject("version");
            for (String k : new String[]{"sv_vno", "sv_text", "sv_update", "sv_url"})
                if (!q.s(k).isEmpty()) v.addProperty(k, q.s(k));
            return v.deepCopy();
        });
        m.put("client/get-client-proposal", q -> {
            JsonArray goods = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("proposal"))
                goods.add(ShopRoutes.listItem(st, st.product(e.getAsInt())));
            return obj("article", page(list(st.seed.getAsJsonArray("articles")), 0, 5, 0),
                    "proposal_goods", goods, "proposal_ad", ads.get("proposal"));
        });
        m.put("files/get-article-list", q -> {
            List<JsonObject> all = list(st.seed.getAsJsonArray("articles"));
            return new Raw(rows(all.size(), page(all, q.i("pageNum", 0), q.i("pageSize", 10), 0)));
        });
        m.put("sitemessage/clientlist", q -> {
            Account a = q.user();
            List<JsonObject> all = messages(st, a);
            int unread = 0;
            for (JsonObject o : all) if (str(o, "read_status").equals("0")) unread++;
            return obj("unread_amount", String.valueOf(unread), "list", page(all, Math.max(1, q.i("page", 1)), q.i("page_size", 10), 1));
        });
        Route read = q -> {
            Account a = q.user();
            for (JsonObject o : messages(st, a))
                if (str(o, "id").equals(q.s("id"))) {
                    a.read.add(q.s("id"));
                    o.addProperty("read_status", "1");
                    return new Raw(BackendServer.envelope(200, "OK", o));
                }
            throw new Fail(1404, "消息不存在");
        };
        m.put("sitemessage/read", read);
        m.put("sitemessage/detail", read);
    }

    /** Site messages for the account, newest first, with its read marks. */
    static List<JsonObject> messages(Store st, Account a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : a.messages) l.add(o);
        for (JsonObject o : list(st.seed.getAsJsonArray("siteMessages"))) l.add(o.deepCopy());
        for (JsonObject o : l) o.addProperty("read_status", a.read.contains(str(o, "id")) ? "1" : "0");
        return l;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** The xUtils list answer {status, message, rows, data:[...]}. */
    static JsonObject rows(int rows, List<JsonObject> data) {
        JsonObject o = BackendServer.envelope(200, "OK", arr(data));
        o.addProperty("rows", String.valueOf(rows));
        return o;
    }

    private static void account(Map<String, Route> m, Store st) {
        m.put("register/check-client-register", q -> {
            Account a = st.byTel(q.s("userName"));
            return obj("id", a == null ? 0 : a.id);
        });
        m.put("message/send-single-sms", q -> {
            String tel = q.s("tel");
            if (!tel.matches("1\\d{10}")) throw new Fail(1002, "手机号格式不对");
            Account a = st.byTel(tel);
            // action 0 registers a new number, 3 and 5 bind a number; the others need an account
            String action = q.s("action");
            if (action.equals("0") && a != null) throw new Fail(1004, "该号码已注册");
            if (a == null && !action.matches("[035]")) throw new Fail(1003, "该号码未注册");
            return obj("success", "1", "id", a == null ? 0 : a.id, "code", md5(st.newCode(tel)));
        });
        m.put("message/verify-code", q -> {
            st.useCode(q.s("tel"), q.s("captcha"));
            return ok();
        });
        m.put("register/client-register", q -> {
            String tel = q.s("userName");
            if (!tel.matches("1\\d{10}")) throw new Fail(1002, "手机号格式不对");
            if (st.byTel(tel) != null) throw new Fail(1004, "该号码已注册");
            if (q.s("password").length() < 6) throw new Fail(1005, "密码长度不能少于6位");
            st.useCode(tel, q.s("captcha"));
            Account a = st.newAccount(tel, q.s("password"));
            a.inviter = q.s("inviteCode");
            for (JsonObject s : list(st.seed.getAsJsonArray("stations")))
                if (str(s, "eId").equals(q.s("deliverId"))) a.station = str(s, "fId");
            return newLogin(st, a);
        });
        m.put("login/lient-client-login", q -> {
            Account a = st.byTel(q.s("userName"));
            if (a == null) throw new Fail(1003, "该号码未注册");
            if (q.s("loginType").equals("1")) st.useCode(a.tel, q.s("captcha"));
            else if (a.pwd.isEmpty() || !a.pwd.equals(q.s("password"))) throw new Fail(1006, "账号或密码错误");
            return st.login(a);
        });
        // an openid not bound yet answers id 0: the app asks for a phone to bind (login/third-login)
        m.put("login/check-third-register", q -> {
            Account a = st.openIds.get(q.s("openid"));
            return a != null ? st.login(a) : obj("id", 0, "ak", "", "sn", "", "random", "", "token", "4", "tel", "");
        });
        // binds the openid to the phone's account, made with the password when the phone has none
        m.put("login/third-login", q -> {
            String tel = q.s("tel");
            if (q.s("openid").isEmpty()) throw new Fail(1007, "授权信息无效");
            if (!tel.matches("1\\d{10}")) throw new Fail(1002, "手机号格式不对");
            Account a = st.byTel(tel);
            if (a == null && q.s("password").length() < 6) throw new Fail(1005, "密码长度不能少于6位");
            st.useCode(tel, q.s("captcha"));
            boolean isNew = a == null;
            if (isNew) a = st.newAccount(tel, q.s("password"));
            st.openIds.put(q.s("openid"), a);
            return isNew ? newLogin(st, a) : st.login(a);
        });
        m.put("password/modify-client-password", q -> {
            Account a = st.byTel(q.s("userName"));
            if (a == null) throw new Fail(1003, "该号码未注册");
            if (q.s("newpwd").length() < 6) throw new Fail(1005, "密码长度不能少于6位");
            if (q.s("type").equals("1")) st.useCode(a.tel, q.s("captcha"));
            else if (!q.s("oldpwd").isEmpty() && !a.pwd.equals(q.s("oldpwd"))) throw new Fail(1008, "原密码错误");
            a.pwd = q.s("newpwd");
            return st.login(a);
        });
        m.put("client/check-login-password", q -> obj("set", q.user().pwd.isEmpty() ? 0 : 1));
        m.put("client/change-client-account", q -> {
            Account a = q.user();
            String tel = q.s("newUser");
            if (!tel.matches("1\\d{10}")) throw new Fail(1002, "手机号格式不对");
            Account o = st.byTel(tel);
            if (o != null && o != a) throw new Fail(1004, "该号码已注册");
            a.tel = tel;
            return ok();
        });
        m.put("login/invite-judge", q -> {
            Account a = q.user();
            JsonArray l = new JsonArray();
            for (Account o : st.accounts.values())
                if (a.invite.equals(o.inviter))
                    l.add(obj("cau_username", o.tel.substring(0, 3) + "****" + o.tel.substring(7), "shortname", o.name,
                            "pgt_path", "", "photo_url", o.photo));
            return l;
        });
    }

    /** The login of a new account, with its new-user gifts as "promotion". */
    static JsonObject newLogin(Store st, Account a) {
        JsonObject d = st.login(a);
        d.addProperty("isNew", "1");
        JsonArray gifts = new JsonArray();
        for (JsonObject t : a.tickets)
            gifts.add(obj("pi_name", str(t, "name"), "pi_money", str(t, "money"), "pi_text", str(t, "text"),
                    "pi_validity", String.valueOf(Math.round((Store.parseDay(str(t, "edate"))
                            - Store.parseDay(Store.day(System.currentTimeMillis()))) / 86400000.0)), "pi_amount", "1"));
        d.add("promotion", gifts);
        return d;
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void profile(Map<String, Route> m, Store st) {
        m.put("client/get-client-info", q -> {
            Account a = q.user();
            int[] n = new int[12];
            for (JsonObject o : st.orders.values())
                if (o.get("cId").getAsInt() == a.id && o.get("oStatus").getAsInt() > 0) {
                    ShopRoutes.expire(st, o);
                    n[Math.max(0, o.get("osId").getAsInt())]++;
                }
            return obj("cId", a.id, "sName", a.name, "photoUrl", a.photo, "app_usr", a.tel, "inviteCode", a.invite,
                    "balance", obj("balance", Store.money(a.balance), "block", Store.money(a.block)),
                    "orderStatus", obj("new", String.valueOf(n[4]), "pay", String.valueOf(n[1]), "accept", n[5],
                            "arrived", n[9], "rate", n[11]),
                    "address", a.addresses.size());
        });
        m.put("client/modify-client-info", q -> {
            Account a = q.user();
            if (!q.s("sName").isEmpty()) a.name = q.s("sName");
            if (!q.s("photoUrl").isEmpty()) a.photo = q.s("photoUrl");
            if (!q.s("inviter").isEmpty()) a.inviter = q.s("inviter");
            return ok();
        });
        m.put("upload/upload-single-file", q -> {
            q.user();
            if (q.files.isEmpty()) throw new Fail(1010, "未收到文件");
            return obj("tmp_name", "upload/" + Store.token().substring(0, 12) + ".png");
        });
        m.put("v1/client/get-bind-info", q -> {
            JsonObject s = st.station(q.user().station);
            return s == null ? obj("fid", "0", "eid", "0", "servicer", "", "deliver", "")
                    : obj("fid", str(s, "fId"), "eid", str(s, "eId"), "servicer", str(s, "fName"), "deliver", str(s, "eName"));
        });
        m.put("service/scan-bind-service", q -> {
            Account a = q.user();
            for (JsonObject s : list(st.seed.getAsJsonArray("stations")))
                if (str(s, "eId").equals(q.s("eid"))) {
                    a.station = str(s, "fId");
                    return obj("success", "1", "servicer", str(s, "fName"), "deliver", str(s, "eName"));
                }
            throw new Fail(1011, "配送员不存在");
        });
        // pay password (ApiUrls.ApiPath): set with the SMS code, or right after the current one is checked
        m.put("paypwd/set-pay-pwd", q -> {
            Account a = q.user();
            if (!q.s("pwd").matches("\\d{6}")) throw new Fail(1012, "支付密码为6位数字");
            if (!a.payPwdChecked) st.useCode(a.tel, q.s("captcha"));
            a.payPwdChecked = false;
            a.payPwd = q.s("pwd");
            if (q.p.containsKey("autoPay")) a.autoPay = q.i("autoPay", 0);
            return obj("success", "1");
        });
        m.put("paypwd/forget-pay-pwd", m.get("paypwd/set-pay-pwd"));
        m.put("paypwd/check-pay-pwd", q -> {
            Account a = q.user();
            if (a.payPwd.isEmpty() || !a.payPwd.equals(q.s("pwd"))) throw new Fail(-2000, "支付密码错误");
            a.payPwdChecked = q.s("action").equals("1");
            return obj("success", "1");
        });
    }

    /** Address as the app reads it, with the station (fId/eId) that serves it. */
    static JsonObject addressOut(Store st, JsonObject ad) {
        JsonObject o = ad.deepCopy();
        List<JsonObject> near = st.stationsNear(ad.get("lat").getAsDouble(), ad.get("lng").getAsDouble());
        o.addProperty("fId", near.isEmpty() ? "0" : str(near.get(0), "fId"));
        o.addProperty("eId", near.isEmpty() ? "0" : str(near.get(0), "eId"));
        o.addProperty("arId", "0");
        return o;
    }

    static JsonObject address(Account a, String caId) {
        for (JsonObject o : a.addresses) if (str(o, "caId").equals(caId)) return o;
        throw new Fail(1020, "地址不存在");
    }

    private static void setDefault(Account a, JsonObject ad) {
        for (JsonObject o : a.addresses) o.addProperty("order", "1");
        ad.addProperty("order", "0");
    }

    private static void fill(JsonObject ad, Req q) {
        for (String k : new String[]{"aName", "address", "street", "road", "district", "contacter", "tel"})
            if (q.p.containsKey(k)) ad.addProperty(k, q.s(k));
        if (q.p.containsKey("lat")) ad.addProperty("lat", q.d("lat", 0));
        if (q.p.containsKey("lng")) ad.addProperty("lng", q.d("lng", 0));
    }

    private static void address(Map<String, Route> m, Store st) {
        m.put("address/get-client-address-list", q -> {
            Account a = q.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : a.addresses)
                if (o.get("status").getAsInt() > 0 || !q.s("status").equals("1")) l.add(addressOut(st, o));
            l.sort((x, y) -> str(x, "order").compareTo(str(y, "order")));
            return new Raw(rows(l.size(), page(l, q.i("pageNum", 0), q.i("pageSize", 10), 0)));
        });
        m.put("address/save-new-address", q -> {
            Account a = q.user();
            if (q.s("contacter").isEmpty() || q.s("tel").isEmpty() || q.s("street").isEmpty())
                throw new Fail(1021, "请填写完整的收货信息");
            JsonObject ad = obj("caId", String.valueOf(st.nextCaId++), "order", "1", "status", 1, "lat", 0, "lng", 0);
            fill(ad, q);
            a.addresses.add(ad);
            if (q.s("isDefault").equals("1") || a.addresses.size() == 1) setDefault(a, ad);
            return obj("caId", str(ad, "caId"));
        });
        m.put("address/modify-client-address", q -> {
            Account a = q.user();
            JsonObject ad = address(a, q.s("caId"));
            if (q.s("delete").equals("1")) ad.addProperty("status", 0);
            else if (q.s("delete").equals("0")) ad.addProperty("status", 1);
            fill(ad, q);
            if (q.s("isDefault").equals("1")) setDefault(a, ad);
            return ok();
        });
        m.put("address/set-default-address", q -> {
            Account a = q.user();
            setDefault(a, address(a, q.s("caId")));
            return ok();
        });
        m.put("address/service-match-address", q -> {
            Account a = q.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : a.addresses) {
                if (o.get("status").getAsInt() <= 0) continue;
                JsonObject x = addressOut(st, o);
                boolean able = false;
                for (JsonObject s : st.stationsNear(o.get("lat").getAsDouble(), o.get("lng").getAsDouble()))
                    able |= str(s, "fId").equals(q.s("fId"));
                x.addProperty("able", able ? "1" : "0");
                l.add(x);
            }
            return l;
        });
        m.put("address/address-match-service", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : st.stationsNear(q.d("lat", 0), q.d("lng", 0)))
                l.add(obj("fId", str(s, "fId"), "fName", str(s, "fName"), "lat", s.get("lat"), "lng", s.get("lng")));
            return l;
        });
    }

    private static void barrel(Map<String, Route> m, Store st) {
        m.put("barrel/getinfo", q -> {
            Account a = q.user();
            JsonObject b = st.barrels.get(q.s("list_id"));
            if (b == null) throw new Fail(1030, "协议不存在");
            if (!str(b, "client_id").isEmpty() && !str(b, "client_id").equals(String.valueOf(a.id)))
                throw new Fail(1031, "该协议已被其他用户绑定");
            return b;
        });
        m.put("barrel/bind", q -> {
            Account a = q.user();
            JsonObject b = st.barrels.get(q.s("id"));
            if (b == null) throw new Fail(1030, "协议不存在");
            if (!str(b, "client_id").isEmpty()) throw new Fail(1031, "该协议已被绑定");
            if (q.s("name").isEmpty() || q.s("tel").isEmpty()) throw new Fail(1032, "请填写姓名和电话");
            b.addProperty("client_id", String.valueOf(a.id));
            b.addProperty("client_name", q.s("name"));
            b.addProperty("client_tel", q.s("tel"));
            b.addProperty("sign_date", now());
            b.addProperty("status", "1");
            return new Raw(BackendServer.envelope(200, "OK", ok()));
        });
        m.put("barrel/listc", q -> {
            String id = String.valueOf(q.user().id);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : st.barrels.values()) if (str(b, "client_id").equals(id)) l.add(b);
            return l;
        });
        m.put("barrel/detail", q -> mine(st, q, q.s("list_id")));
        m.put("barrel/out", q -> {
            JsonObject b = mine(st, q, q.s("id"));
            if (!str(b, "status").equals("1")) throw new Fail(1033, "协议已作废");
            b.addProperty("client_agree", "1");
            b.addProperty("client_time", now());
            return new Raw(BackendServer.envelope(200, "OK", ok()));
        });
        m.put("barrel/agreeout", q -> {
            JsonObject b = mine(st, q, q.s("id"));
            if (!str(b, "servicer_agree").equals("1")) throw new Fail(1034, "对方尚未申请作废");
            b.addProperty("client_agree", "1");
            b.addProperty("client_time", now());
            b.addProperty("status", "0");
            b.addProperty("cancel_date", now());
            return new Raw(BackendServer.envelope(200, "OK", ok()));
        });
        // stand-in for the water station's side: the station asks to cancel an agreement
        m.put("test/servicer-out", q -> {
            JsonObject b = st.barrels.get(q.s("list_id"));
            if (b == null) throw new Fail(1030, "协议不存在");
            b.addProperty("servicer_agree", "1");
            b.addProperty("servicer_time", now());
            return ok();
        });
    }

    private static JsonObject mine(Store st, Req q, String listId) {
        JsonObject b = st.barrels.get(listId);
        if (b == null || !str(b, "client_id").equals(String.valueOf(q.user().id))) throw new Fail(1030, "协议不存在");
        return b;
    }
}
