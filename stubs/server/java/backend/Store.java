// Stand-in for the app's backend: its in-memory state, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** In-memory state of the stand-in: seed catalogue plus accounts, sessions and codes. */
final class Store {
    static final SecureRandom RND = new SecureRandom();

    /** A client account with everything that belongs to it. */
    static final class Account {
        int id;
        String tel, pwd = "", name = "", photo = "", invite, inviter = "", payPwd = "";
        int autoPay;
        boolean payPwdChecked;
        double balance, block, invoiceBase;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> tickets = new ArrayList<>();
        final List<JsonObject> invoices = new ArrayList<>();
        final List<JsonObject> headers = new ArrayList<>();
        final List<JsonObject> bills = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Set<String> read = new HashSet<>();
        String station = "";
    }

    final JsonObject seed;
    final Map<Integer, Account> accounts = new HashMap<>();
    final Map<String, Account> sessions = new HashMap<>();
    /** Accounts by the third-party openid bound to them. */
    final Map<String, Account> openIds = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Long> codeTimes = new HashMap<>();
    /** Orders of every account, by oId. */
    final Map<Integer, JsonObject> orders = new HashMap<>();
    /** Barrel agreements by list_id (seeded ones wait for a client to bind them). */
    final Map<String, JsonObject> barrels = new HashMap<>();
    final Set<String> usedCards = new HashSet<>();
    /** Product reviews, newest first. */
    final List<JsonObject> rates = new ArrayList<>();
    int nextId = 100, nextOrder = 10001, nextTicket = 5001, nextInvoice = 301, nextMessage = 1;
    /** Address ids, shared by all accounts as a server's; the app takes caId 1 for "none chosen". */
    int nextCaId = 401;

    Store() {
        seed = JsonParser.parseReader(new InputStreamReader(
                Store.class.getClassLoader().getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("rates")) rates.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("barrels")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            barrels.put(b.get("list_id").getAsString(), b);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = newAccount(o.get("tel").getAsString(), o.get("pwd").getAsString());
            a.name = o.get("name").getAsString();
            a.balance = o.get("balance").getAsDouble();
            a.invoiceBase = o.get("invoiceBase").getAsDouble();
            for (JsonElement ad : o.getAsJsonArray("addresses")) {
                JsonObject x = ad.getAsJsonObject().deepCopy();
                x.addProperty("caId", String.valueOf(nextCaId++));
                a.addresses.add(x);
            }
            if (o.has("tickets"))
                for (JsonElement t : o.getAsJsonArray("tickets")) giveTicket(a, t.getAsString(), "购买");
        }
    }

    Account newAccount(String tel, String pwd) {
        Account a = new Account();
        a.id = nextId++;
        a.tel = tel;
        a.pwd = pwd;
        a.name = "用户" + tel.substring(tel.length() - 4);
        a.invite = String.valueOf(100000 + a.id);
        accounts.put(a.id, a);
        for (JsonElement e : seed.getAsJsonArray("newClientGifts")) giveTicket(a, e.getAsString(), "新用户礼包");
        return a;
    }

    Account byTel(String tel) {
        for (Account a : accounts.values()) if (a.tel.equals(tel)) return a;
        return null;
    }

    /** Issues a new session (ak/sn pair) for the account. */
    JsonObject login(Account a) {
        String ak = token(), sn = token();
        sessions.put(ak + "|" + sn, a);
        return obj("id", a.id, "ak", ak, "sn", sn, "random", token().substring(0, 8), "token", "4", "tel", a.tel,
                "isNew", "0", "hbzs", "0");
    }

    static String token() {
        return String.format("%016x%016x", RND.nextLong(), RND.nextLong());
    }

    /** A 6-digit code for the phone, valid 10 minutes; the stand-in "sends" it to its log. */
    String newCode(String tel) {
        String c = String.format(Locale.US, "%06d", RND.nextInt(1000000));
        codes.put(tel, c);
        codeTimes.put(tel, System.currentTimeMillis());
        System.out.println("[backend] SMS code for " + tel + ": " + c);
        return c;
    }

    /** Checks and spends the code sent to the phone. */
    void useCode(String tel, String code) {
        String c = codes.get(tel);
        if (c == null || !c.equals(code) || System.currentTimeMillis() - codeTimes.get(tel) > 600000)
            throw new BackendServer.Fail(1001, "验证码错误或已过期");
        codes.remove(tel);
    }

    JsonObject ticketType(String id) {
        for (JsonElement e : seed.getAsJsonArray("ticketTypes"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new BackendServer.Fail(1609, "红包不存在");
    }

    /** Puts a red packet (type 18) or water ticket (type 19) of the given kind into the account. */
    JsonObject giveTicket(Account a, String typeId, String from) {
        JsonObject t = ticketType(typeId);
        long now = System.currentTimeMillis();
        JsonObject k = obj("tk_id", nextTicket++, "tt", typeId, "type", t.get("type").getAsInt(),
                "tk_sno", "TK" + (nextTicket + 880000), "name", t.get("name").getAsString(),
                "title", t.get("title").getAsString(), "money", t.get("money").getAsString(),
                "pi_conditional", t.get("conditional").getAsString(), "goods_type", t.get("goods_type").getAsString(),
                "goods_id", t.get("goods_id").getAsString(), "text", t.get("text").getAsString(),
                "sdate", day(now), "edate", day(now + t.get("days").getAsLong() * 86400000L), "status", 0,
                "pId", t.get("pId").getAsInt(), "from", from);
        a.tickets.add(k);
        return k;
    }

    JsonObject product(int gId) {
        for (JsonElement e : seed.getAsJsonArray("products"))
            if (e.getAsJsonObject().get("gId").getAsInt() == gId) return e.getAsJsonObject();
        return null;
    }

    JsonObject station(String fId) {
        for (JsonElement e : seed.getAsJsonArray("stations"))
            if (e.getAsJsonObject().get("fId").getAsString().equals(fId)) return e.getAsJsonObject();
        return null;
    }

    /** Stations serving the point, nearest first. */
    List<JsonObject> stationsNear(double lat, double lng) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject();
            if (dist(s, lat, lng) <= s.get("range").getAsDouble()) l.add(s);
        }
        l.sort((x, y) -> Double.compare(dist(x, lat, lng), dist(y, lat, lng)));
        return l;
    }

    /** Distance in km (equirectangular, fine for a city). */
    static double dist(JsonObject s, double lat, double lng) {
        double dy = (s.get("lat").getAsDouble() - lat) * 111.2;
        double dx = (s.get("lng").getAsDouble() - lng) * 111.2 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** Leaves a site message for the account; jump_type/jump_value as LinkOperator reads them. */
    void notify(Account a, String title, String content, String jumpType, String jumpValue) {
        a.messages.add(0, obj("id", "p" + nextMessage++, "title", title, "content", content, "created_time", now(),
                "jump_type", jumpType, "jump_value", jumpValue));
    }

    /** Records a balance change in the statement. */
    void bill(Account a, String type, double sum, String memo) {
        a.bills.add(0, obj("bio_date", now(), "bio_sum", money(sum), "ot_typecode", type, "memo", memo));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], BackendServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static long parseDay(String d) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(d).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t));
    }
}
