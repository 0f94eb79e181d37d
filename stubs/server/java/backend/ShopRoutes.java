// Stand-in for the app's backend: goods, order, payment, wallet, ticket, recharge and invoice routes.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Raw;
import backend.BackendServer.Route;
import backend.Store.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Routes.list;
import static backend.Routes.ok;
import static backend.Routes.page;
import static backend.Routes.rows;
import static backend.Store.money;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.str;

/** Routes of goods, orders and payment, wallet, tickets, recharge and invoices. */
final class ShopRoutes {
    private ShopRoutes() {
    }

    /** Orders waiting for online payment are cancelled after this many seconds. */
    static final int PAY_LIMIT = 1800;

    static void register(Map<String, Route> m, Store st) {
        goods(m, st);
        orders(m, st);
        wallet(m, st);
        invoices(m, st);
    }

    // ---------------------------------------------------------------- goods

    static List<JsonObject> promotionsOf(Store st, JsonObject p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : list(st.seed.getAsJsonArray("promotions")))
            if (x.getAsJsonArray("gIds").contains(p.get("gId")) || x.getAsJsonArray("gtIds").contains(p.get("gtId")))
                l.add(x);
        return l;
    }

    /** A product as ProductList.DataBean (lists, home feed). */
    static JsonObject listItem(Store st, JsonObject p) {
        JsonArray pro = new JsonArray();
        for (JsonObject x : promotionsOf(st, p))
            pro.add(obj("gi_id", str(p, "gId"), "pi_name", str(x, "pName"), "pi_group", "", "pi_sdate", str(x, "sdate"),
                    "pi_edate", str(x, "edate"), "pi_type", str(x, "pType"), "pi_money", str(x, "conditional"),
                    "pi_discount", str(x, "discount"), "pay", str(x, "pay"), "pt_name", str(x, "ptName")));
        return obj("gId", p.get("gId"), "gtId", p.get("gtId"), "gName", str(p, "gName"), "sName", str(p, "sName"),
                "gModel", str(p, "gModel"), "gPhoto", str(p, "gPhoto"), "gPrice", str(p, "gPrice"), "limit", 1, "promotion", pro);
    }

    /** A promotion as Product.DataBean.ProListBean. */
    static JsonObject proItem(JsonObject x) {
        return obj("display", 1, "reasonType", 0, "newClient", str(x, "newClient"), "force", false, "pId", x.get("pId"),
                "cId", 0, "pType", x.get("pType"), "limit", 0, "limit_num", 0, "pGroup", "", "pName", str(x, "pName"),
                "pText", str(x, "pText"), "amount", x.get("amount"), "porm", 0, "money", str(x, "money"),
                "discount", str(x, "discount"), "conditional", str(x, "conditional"), "time", 0, "date", str(x, "edate"),
                "pay", str(x, "pay"), "goods_list", new JsonArray());
    }

    /** A product as Product.DataBean (detail, confirm page). */
    static JsonObject detail(Store st, JsonObject p) {
        JsonArray pics = new JsonArray();
        int i = 1;
        for (JsonElement e : p.getAsJsonArray("pics")) pics.add(obj("phId", i++, "phName", "", "phUrl", e.getAsString()));
        JsonArray pro = new JsonArray();
        for (JsonObject x : promotionsOf(st, p)) pro.add(proItem(x));
        JsonArray rates = new JsonArray();
        List<JsonObject> rl = rates(st, p.get("gId").getAsInt());
        for (JsonObject r : page(rl, 0, 3, 0)) rates.add(rateOut(r, "ci_shortname"));
        return obj("gId", p.get("gId"), "gPid", 0, "gtId", p.get("gtId"), "fId", 0, "pId", 0, "gAmount", 1,
                "gName", str(p, "gName"), "gsName", str(p, "gsName"), "gStatus", 1, "gModel", str(p, "gModel"),
                "gUnit", str(p, "gUnit"), "gDescribe", str(p, "gDescribe"), "gDetail", str(p, "gDetail"),
                "gPrice", str(p, "gPrice"), "gPhoto", str(p, "gPhoto"), "pkId", 0, "totalMoney", p.get("gPrice").getAsFloat(),
                "gLabel", p.get("gLabel"), "tkId", new JsonArray(), "picList", pics, "proList", pro,
                "pay_type", BackendServer.GSON.toJsonTree(new String[]{"1", "2"}), "freightText", str(p, "freightText"),
                "freightPrice", str(p, "freight"), "goodsRate", rates, "free", false);
    }

    static List<JsonObject> rates(Store st, int gId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : st.rates) if (r.get("gi_id").getAsInt() == gId) l.add(r);
        return l;
    }

    static JsonObject rateOut(JsonObject r, String nameKey) {
        JsonObject o = r.deepCopy();
        o.addProperty(nameKey, str(r, "nickname"));
        return o;
    }

    static JsonObject product(Store st, int gId) {
        JsonObject p = st.product(gId);
        if (p == null) throw new Fail(1601, "商品不存在");
        return p;
    }

    /** Freight of one line: free from freeOver on. */
    static double freight(JsonObject p, int num) {
        double f = p.get("freight").getAsDouble();
        return p.get("gPrice").getAsDouble() * num >= p.get("freeOver").getAsDouble() ? 0 : f;
    }

    private static void goods(Map<String, Route> m, Store st) {
        m.put("goods/get-goods-type", q -> st.seed.get("goodsTypes"));
        m.put("goods/get-nearby-product-list", q -> {
            List<JsonObject> l = new ArrayList<>();
            if (!st.stationsNear(q.d("lat", 0), q.d("lng", 0)).isEmpty())
                for (JsonObject p : list(st.seed.getAsJsonArray("products"))) {
                    if (p.get("hidden").getAsBoolean()) continue;
                    if (q.i("gtId", 0) > 0 && p.get("gtId").getAsInt() != q.i("gtId", 0)) continue;
                    String kw = q.s("gName").trim();
                    if (!kw.isEmpty() && !(str(p, "gName") + str(p, "sName") + str(p, "gModel")).contains(kw)) continue;
                    double price = p.get("gPrice").getAsDouble();
                    if (q.d("ePrice", 0) > 0 && (price < q.d("sPrice", 0) || price > q.d("ePrice", 0))) continue;
                    l.add(listItem(st, p));
                }
            JsonObject r = rows(l.size(), page(l, q.i("pageNum", 0), q.i("pageSize", 10), 0));
            return new Raw(r);
        });
        m.put("goods/get-proposal-keywords", q -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("keywords")) a.add(obj("keyword", e.getAsString()));
            return a;
        });
        m.put("goods/get-product-info", q -> {
            JsonObject p = product(st, q.i("gId", 0));
            return new Raw(BackendServer.envelope(200, "OK", detail(st, p)));
        });
        m.put("goods/get-goods-rate", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : rates(st, q.i("gId", 0))) l.add(rateOut(r, "nickname"));
            return new Raw(rows(l.size(), page(l, q.i("pageNum", 0), q.i("pageSize", 20), 0)));
        });
        // giId 0: the confirm page of products already chosen (a set meal) asks without one; their own freight applies
        m.put("goods/get-freight", q -> obj("goodsFreight", q.i("giId", 0) == 0 ? "0.00"
                : money(freight(product(st, q.i("giId", 0)), Math.max(1, q.i("num", 1))))));
        m.put("goods/mid-autumn-goods", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject w : list(st.seed.getAsJsonArray("weekly"))) {
                JsonObject x = listItem(st, product(st, w.get("gId").getAsInt()));
                // the weekly special price comes first, before the product's general promotions
                JsonArray pro = new JsonArray();
                pro.add(obj("gi_id", str(w, "gId"), "pi_name", "每周特惠", "pay", str(w, "pay")));
                pro.addAll(x.getAsJsonArray("promotion"));
                x.add("promotion", pro);
                x.addProperty("gId", str(x, "gId"));
                x.addProperty("gPhoto", str(x, "gPhoto").replace("products/", ""));
                a.add(x);
            }
            return a;
        });
        m.put("goods/get-goods-list-by-promotion", q -> {
            JsonObject t = null;
            for (JsonObject k : q.user().tickets) if (str(k, "tk_id").equals(q.s("tk_id"))) t = k;
            if (t == null) throw new Fail(1609, "红包不存在");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : list(st.seed.getAsJsonArray("products")))
                if (!p.get("hidden").getAsBoolean() && fits(t, p) && str(p, "gName").contains(q.s("keyword").trim())
                        && !st.stationsNear(q.d("lat", 0), q.d("lng", 0)).isEmpty())
                    l.add(listItem(st, p));
            return l;
        });
        m.put("client/get-goods-alert", q -> {
            Account a = q.user();
            boolean agreement = false;
            for (JsonObject b : st.barrels.values())
                agreement |= str(b, "client_id").equals(String.valueOf(a.id)) && str(b, "status").equals("1");
            // gid 0 (products already chosen, as a set meal) names no product to alert about
            return obj("alert", q.i("gid", 0) != 0 && product(st, q.i("gid", 0)).get("gtId").getAsInt() == 1 && !agreement);
        });
        m.put("service/service-status", q -> {
            JsonObject s = st.station(q.s("id"));
            if (s == null) throw new Fail(1602, "水站不存在");
            return obj("alert", s.get("closed").getAsBoolean(), "start", str(s, "reopen"), "tStart", str(s, "tStart"), "tEnd", str(s, "tEnd"));
        });
        m.put("address/match-service-by-goods-address", q -> {
            Account a = q.user();
            double lat = q.d("lat", 0), lng = q.d("lng", 0);
            if (q.i("caId", 0) > 0) {
                JsonObject ad = Routes.address(a, q.s("caId"));
                lat = ad.get("lat").getAsDouble();
                lng = ad.get("lng").getAsDouble();
            }
            JsonObject p = product(st, q.i("gId", 0));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : st.stationsNear(lat, lng))
                l.add(obj("fId", str(s, "fId"), "fName", str(s, "fName"), "price", str(p, "gPrice"),
                        "distance", String.valueOf(Math.round(Store.dist(s, lat, lng) * 1000))));
            return new Raw(BackendServer.envelope(200, "OK", Store.arr(l)));
        });
        m.put("promotion/get-promotion-by-class", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : list(st.seed.getAsJsonArray("setMeals"))) {
                JsonArray goods = new JsonArray();
                for (JsonElement e : x.getAsJsonArray("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonObject d = detail(st, product(st, g.get("gId").getAsInt()));
                    d.addProperty("gAmount", g.get("amount").getAsInt());
                    d.add("proList", new JsonArray()); // the set meal is their promotion
                    goods.add(d);
                }
                JsonObject o = x.deepCopy();
                o.remove("goods");
                o.add("detail", goods);
                a.add(o);
            }
            return a;
        });
    }

    /** Whether a red packet or water ticket may be used on the product. */
    static boolean fits(JsonObject t, JsonObject p) {
        return (str(t, "goods_id").isEmpty() || (',' + str(t, "goods_id") + ',').contains(',' + str(p, "gId") + ','))
                && (str(t, "goods_type").isEmpty() || (',' + str(t, "goods_type") + ',').contains(',' + str(p, "gtId") + ','));
    }

    // ---------------------------------------------------------------- orders

    static JsonObject order(Store st, Account a, String oId) {
        JsonObject o = st.orders.get(Integer.valueOf(oId.isEmpty() ? "0" : oId));
        if (o == null || o.get("cId").getAsInt() != a.id) throw new Fail(1603, "订单不存在");
        return o;
    }

    /** Unpaid orders lapse after PAY_LIMIT seconds. */
    static void expire(Store st, JsonObject o) {
        if (str(o, "osId").equals("1") && str(o, "oStatus").equals("1")
                && System.currentTimeMillis() / 1000 - o.get("created").getAsLong() > PAY_LIMIT)
            cancel(st, st.accounts.get(o.get("cId").getAsInt()), o);
    }

    /** Cancels the order and gives back balance, red packets and water tickets it used. */
    static void cancel(Store st, Account a, JsonObject o) {
        o.addProperty("oStatus", "0");
        o.addProperty("osId", "-1");
        double paid = o.get("paidBalance").getAsDouble();
        if (paid > 0) {
            a.balance += paid;
            st.bill(a, "退款", paid, "订单" + str(o, "oId") + "取消退款");
            o.addProperty("paidBalance", 0);
        }
        for (JsonElement e : o.getAsJsonArray("tickets"))
            for (JsonObject t : a.tickets) if (t.get("tk_id").getAsInt() == e.getAsInt()) t.addProperty("status", 0);
    }

    /** Order as data.bean.Order (list rows). */
    static JsonObject listOut(JsonObject o) {
        JsonObject r = o.deepCopy();
        for (String k : new String[]{"tickets", "created", "paidBalance", "kind", "cName", "road", "rated"}) r.remove(k);
        JsonObject s = o.getAsJsonObject("address");
        r.add("employee", obj("eId", str(o, "eId"), "eName", str(o, "eName"), "tel", str(o, "eMt"), "mt", str(o, "eMt")));
        r.add("address", obj("caId", str(s, "caId"), "aName", str(s, "aName"), "street", str(s, "street"),
                "address", str(s, "address"), "contacter", str(s, "contacter"), "lng", s.get("lng"), "lat", s.get("lat"),
                "tel", str(s, "tel")));
        return r;
    }

    /** Order as data.bean.OrderDetail. */
    static JsonObject detailOut(JsonObject o) {
        JsonObject r = listOut(o);
        JsonObject s = o.getAsJsonObject("address");
        r.addProperty("address", str(s, "address"));
        for (String k : new String[]{"aName", "street", "road", "contacter", "tel", "district"}) r.addProperty(k, str(s, k));
        r.add("lat", s.get("lat"));
        r.add("lng", s.get("lng"));
        r.addProperty("cName", str(o, "cName"));
        r.addProperty("freightprice", str(o, "freightPrice"));
        r.addProperty("eTel", str(o, "eMt"));
        r.addProperty("appealTimes", "0");
        r.addProperty("appeal", 0);
        long left = PAY_LIMIT - (System.currentTimeMillis() / 1000 - o.get("created").getAsLong());
        r.addProperty("sTime", str(o, "osId").equals("1") ? (int) Math.max(0, left) : 0);
        r.addProperty("logistics_exist", false);
        r.remove("employee");
        return r;
    }

    /** One ordered line. */
    static JsonObject line(JsonObject p, int oId, int amount, String price) {
        return obj("oId", String.valueOf(oId), "gId", str(p, "gId"), "gAmount", String.valueOf(amount), "gPrice", price,
                "gtId", str(p, "gtId"), "gName", str(p, "gName"), "gsName", str(p, "gsName"), "gModel", str(p, "gModel"),
                "gUnit", str(p, "gUnit"), "gt_path", "", "gi_photo", str(p, "gPhoto"), "gPhoto", str(p, "gPhoto"));
    }

    /** A new order record; the caller fills lines and money. */
    static JsonObject newOrder(Store st, Account a, String payId, JsonObject station, JsonObject address) {
        int oId = st.nextOrder++;
        JsonObject o = obj("oId", String.valueOf(oId), "cId", a.id, "cName", a.name, "pId", "0", "fId", "1", "fName", "平台",
                "caId", address == null ? "0" : str(address, "caId"), "oTime", now(), "dTime", "", "pTime", "", "rTime", "",
                "fTime", "", "payId", payId, "osId", "1", "ooId", "0", "oStatus", "1", "urge", "0", "alId", "0",
                "eId", "0", "eName", "", "eMt", "", "memo", "", "tel", address == null ? a.tel : str(address, "tel"),
                "operation", "", "provide", "", "ccName", "", "share", "0", "orderList", new JsonArray(),
                "promotion", obj("pId", 0, "oId", oId, "pMoney", "0.00", "ptName", "", "periodization", ""),
                "tickets", new JsonArray(), "created", System.currentTimeMillis() / 1000, "paidBalance", 0, "kind", "goods",
                "address", address == null ? obj("caId", "0", "lat", 0, "lng", 0) : address.deepCopy());
        if (station != null) {
            o.addProperty("fId", str(station, "fId"));
            o.addProperty("fName", str(station, "fName"));
            o.addProperty("eId", str(station, "eId"));
            o.addProperty("eName", str(station, "eName"));
            o.addProperty("eMt", str(station, "eMt"));
        }
        st.orders.put(oId, o);
        return o;
    }

    static void amounts(JsonObject o, double total, double discount, double freight, int count) {
        o.addProperty("totalPrice", money(total));
        o.addProperty("discountPrice", money(discount));
        o.addProperty("freightPrice", money(freight));
        o.addProperty("collectionPrice", money(Math.max(0, total - discount) + freight));
        o.addProperty("totalAmount", String.valueOf(count));
    }

    static double payable(JsonObject o) {
        return Double.parseDouble(str(o, "collectionPrice"));
    }

    /** Settles an order right away by balance (2), water tickets (6) or on delivery (1). */
    static void settle(Store st, Account a, JsonObject o) {
        String pay = str(o, "payId");
        if (pay.equals("2")) {
            double due = payable(o);
            if (a.balance < due) throw new Fail(1611, "余额不足，请先充值");
            a.balance -= due;
            o.addProperty("paidBalance", due);
            st.bill(a, "余额扣除", -due, "订单" + str(o, "oId"));
        }
        if (pay.equals("1") || pay.equals("2") || pay.equals("6")) paid(st, a, o);
    }

    /** The order is paid: goods orders wait for the station, coupon orders hand out packets. */
    static void paid(Store st, Account a, JsonObject o) {
        o.addProperty("pTime", now());
        if (str(o, "kind").equals("goods")) {
            o.addProperty("osId", "4");
            o.addProperty("share", "1");
        } else {
            o.addProperty("osId", "9");
            o.addProperty("fTime", now());
        }
        if (str(o, "kind").equals("coupon"))
            for (JsonElement e : o.getAsJsonArray("orderList")) {
                JsonObject l = e.getAsJsonObject();
                for (JsonObject c : list(st.seed.getAsJsonArray("saleCoupons")))
                    if (str(c, "gi_id").equals(str(l, "gId")))
                        for (int i = 0; i < Integer.parseInt(str(l, "gAmount")); i++)
                            st.giveTicket(a, str(c, "ticketType"), "购买");
            }
    }

    /** Unused tickets of the account with the promotion id, oldest first. */
    static List<JsonObject> unused(Account a, int pId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : a.tickets)
            if (t.get("status").getAsInt() == 0 && t.get("pId").getAsInt() == pId && !expired(t)) l.add(t);
        return l;
    }

    static boolean expired(JsonObject t) {
        return str(t, "edate").compareTo(Store.day(System.currentTimeMillis())) < 0;
    }

    /** Discount of a seed promotion on the order, following the confirm page's rules. */
    static double promo(JsonObject x, double total, double freight, int firstAmount, double current) {
        if (total + freight < Double.parseDouble(str(x, "conditional"))) return current;
        double d = Double.parseDouble(str(x, "discount"));
        switch (x.get("pType").getAsInt()) {
            case 21:
                return current + d * Math.min(firstAmount, x.get("amount").getAsInt());
            case 22:
                return current + total * d;
            case 23:
                return current + firstAmount / 2 * d;
            case 24:
                return d;
            default:
                return current + d;
        }
    }

    private static void orders(Map<String, Route> m, Store st) {
        m.put("v1/order/new-order", q -> {
            Account a = q.user();
            String[] ids = q.s("goods_id").split(","), amounts = q.s("goods_amount").split(","), prices = q.s("goods_price").split(",");
            String pay = q.s("pay_id");
            if (!pay.matches("1|2|6|22|24")) throw new Fail(1604, "不支持的支付方式");
            if (q.s("servicer_id").equals("1")) {
                // recharge order: goods 1 at the chosen amount, paid online only
                if (!pay.equals("22") && !pay.equals("24")) throw new Fail(1605, "充值请选择在线支付");
                double sum = Double.parseDouble(prices[0]);
                if (sum <= 0) throw new Fail(1606, "充值金额有误");
                for (JsonObject x : st.orders.values())
                    if (x.get("cId").getAsInt() == a.id && str(x, "kind").equals("recharge") && str(x, "osId").equals("1")
                            && str(x, "oStatus").equals("1") && Double.parseDouble(str(x, "totalPrice")) == sum)
                        throw new Fail(1629, "您有一笔相同金额的充值订单尚未支付");
                JsonObject gift = null; // a campaign's gifts go to the address chosen, if any
                for (JsonObject x : a.addresses) if (str(x, "caId").equals(q.s("address_id"))) gift = x;
                JsonObject o = newOrder(st, a, pay, null, gift);
                o.addProperty("kind", "recharge");
                o.addProperty("pId", q.s("promotion_id"));
                o.getAsJsonArray("orderList").add(line(product(st, 1), o.get("oId").getAsInt(), 1, money(sum)));
                amounts(o, sum, 0, 0, 1);
                return obj("order_id", str(o, "oId"));
            }
            JsonObject station = st.station(q.s("servicer_id"));
            if (station == null) throw new Fail(1602, "请先选择地址和水站");
            JsonObject ad = Routes.address(a, q.s("address_id"));
            boolean serves = false;
            for (JsonObject s : st.stationsNear(ad.get("lat").getAsDouble(), ad.get("lng").getAsDouble()))
                serves |= s == station;
            if (!serves) throw new Fail(1607, "该地址不在水站配送范围内");
            JsonObject o = newOrder(st, a, pay, station, ad);
            double total = 0, freight = 0;
            int count = 0, first = 0;
            List<JsonObject> goods = new ArrayList<>();
            try {
                for (int i = 0; i < ids.length; i++) {
                    JsonObject p = product(st, Integer.parseInt(ids[i].trim()));
                    int n = Integer.parseInt(amounts[i].trim());
                    if (n <= 0) throw new Fail(1608, "商品数量有误");
                    if (i == 0) first = n;
                    total += p.get("gPrice").getAsDouble() * n;
                    count += n;
                    goods.add(p);
                    o.getAsJsonArray("orderList").add(line(p, o.get("oId").getAsInt(), n, str(p, "gPrice")));
                }
                // the dearest line's freight, free once the whole order reaches that product's freeOver
                for (JsonObject p : goods) if (total < p.get("freeOver").getAsDouble()) freight = Math.max(freight, p.get("freight").getAsDouble());
                double discount = 0;
                int pid = q.i("promotion_id", 0);
                JsonObject applied = null;
                if (pay.equals("6")) {
                    // water tickets pay for the units of the first product
                    List<JsonObject> tk = unused(a, pid);
                    if (tk.size() < first || tk.isEmpty() || !fits(tk.get(0), goods.get(0)))
                        throw new Fail(1610, "电子水票不足或不可用于该商品");
                    for (int i = 0; i < first; i++) use(o, tk.get(i));
                    discount = goods.get(0).get("gPrice").getAsDouble() * first;
                } else {
                    List<JsonObject> red = pid > 0 ? unused(a, pid) : new ArrayList<JsonObject>();
                    if (!red.isEmpty()) {
                        JsonObject t = red.get(0);
                        if (!fits(t, goods.get(0)) || total + freight < Double.parseDouble(str(t, "pi_conditional")))
                            throw new Fail(1609, "红包不满足使用条件");
                        use(o, t);
                        discount = Math.min(total, Double.parseDouble(str(t, "money")));
                        applied = obj("pId", pid, "ptName", "红包", "pMoney", money(discount));
                    } else {
                        List<JsonObject> pros = promotionsOf(st, goods.get(0));
                        if (pid > 0) pros.addAll(list(st.seed.getAsJsonArray("setMeals")));
                        for (JsonObject x : pros)
                            if (pid == 0 || x.get("pId").getAsInt() == pid) {
                                if (x.get("newClient").getAsString().equals("1") && hasOrders(st, a, o)) continue;
                                double d = promo(x, total, freight, first, discount);
                                if (d == discount) continue;
                                discount = d;
                                applied = obj("pId", x.get("pId").getAsInt(), "ptName", str(x, "ptName"));
                                break;
                            }
                        if (pid > 0 && applied == null) throw new Fail(1608, "优惠活动已失效");
                    }
                }
                discount = Math.min(discount, total);
                if (applied != null) {
                    applied.addProperty("oId", o.get("oId").getAsInt());
                    applied.addProperty("pMoney", money(discount));
                    applied.addProperty("periodization", "");
                    o.add("promotion", applied);
                    o.addProperty("pId", str(applied, "pId"));
                }
                amounts(o, total, discount, freight, count);
                o.addProperty("memo", q.s("memo"));
                o.addProperty("dTime", deliverTime(q.s("deliver_date")));
                settle(st, a, o);
            } catch (RuntimeException e) {
                st.orders.remove(o.get("oId").getAsInt());
                cancel(st, a, o);
                throw e;
            }
            return obj("order_id", str(o, "oId"));
        });
        m.put("order/save-client-new-order", q -> {
            Account a = q.user();
            String pay = q.s("payId");
            if (!pay.matches("1|2|6|22|24")) throw new Fail(1604, "不支持的支付方式");
            JsonObject o = newOrder(st, a, pay, null, null);
            double total = 0;
            int count = 0;
            try {
                for (int i = 0; i < q.i("rows", 0); i++) {
                    int n = q.i("gAmount" + i, 0);
                    JsonObject p = st.product(q.i("gId" + i, 0));
                    JsonObject coupon = null;
                    for (JsonObject c : list(st.seed.getAsJsonArray("saleCoupons")))
                        if (str(c, "pi_id").equals(q.s("gPid" + i)) || str(c, "gi_id").equals(q.s("gId" + i))) coupon = c;
                    if (coupon != null) {
                        o.addProperty("kind", "coupon");
                        p = obj("gId", str(coupon, "gi_id"), "gtId", "0", "gName", str(coupon, "pi_name"), "gPhoto", str(coupon, "photo"),
                                "gPrice", str(coupon, "sale_money"));
                    } else if (p == null) throw new Fail(1601, "商品不存在");
                    else if (p.get("gId").getAsInt() <= 2) o.addProperty("kind", p.get("gId").getAsInt() == 1 ? "recharge" : "invoice");
                    double price = coupon != null || p.get("gId").getAsInt() <= 2 ? q.d("gPrice" + i, 0) : p.get("gPrice").getAsDouble();
                    if (n <= 0 || price < 0) throw new Fail(1608, "商品数量有误");
                    total += price * n;
                    count += n;
                    o.getAsJsonArray("orderList").add(line(p, o.get("oId").getAsInt(), n, money(price)));
                }
                if (count == 0) throw new Fail(1608, "请选择商品");
                amounts(o, total, 0, q.d("freight", 0), count);
                o.addProperty("memo", q.s("memo"));
                if (q.p.containsKey("invoiceId")) o.addProperty("invoiceId", q.s("invoiceId"));
                settle(st, a, o);
            } catch (RuntimeException e) {
                st.orders.remove(o.get("oId").getAsInt());
                cancel(st, a, o);
                throw e;
            }
            return obj("oId", o.get("oId").getAsInt(), "proList", new JsonArray());
        });
        m.put("order/order-pay-online", q -> {
            Account a = q.user();
            JsonObject o = order(st, a, q.s("oId"));
            expire(st, o);
            if (!str(o, "osId").equals("1") || !str(o, "oStatus").equals("1"))
                return new Raw(BackendServer.envelope(1612, "订单状态已改变，无需支付", null));
            String ch = q.s("channel");
            JsonObject cred = obj("object", "charge");
            String no = "PAY" + str(o, "oId") + Store.token().substring(0, 6);
            // The credentials only imitate the payment services' shapes: the alipay string holds
            // just the trade number, amount and subject with no app id or signature, and the wx
            // object has a fixed app id and partner id and a sign that is only the MD5 of the
            // trade number. The Alipay and WeChat Pay app SDKs expect a signed order string and a
            // signature over all the fields made with the merchant's key, so they would refuse
            // these, and the order stays unpaid here.
            if (ch.equals("alipay"))
                cred.addProperty("alipay", "out_trade_no=" + no + "&total_amount=" + money(payable(o)) + "&subject=" + str(o, "oId"));
            else if (ch.equals("wx"))
                cred.add("wx", obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", no,
                        "noncestr", Store.token().substring(0, 16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "sign", Routes.md5(no)));
            else return new Raw(BackendServer.envelope(1613, "不支持的支付渠道", null));
            o.addProperty("payId", ch.equals("wx") ? "24" : "22");
            JsonObject r = BackendServer.envelope(200, "OK", null);
            r.add("result", obj("credential", cred, "amount", money(payable(o))));
            return new Raw(r);
        });
        m.put("order/get-client-order-list", q -> {
            Account a = q.user();
            int status = q.i("status", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st.orders.values()) {
                if (o.get("cId").getAsInt() != a.id) continue;
                expire(st, o);
                String os = str(o, "osId");
                boolean live = str(o, "oStatus").equals("1");
                if (status == 0 || status == -1 && !live || live && (status == 8 ? os.equals("9") : os.equals(String.valueOf(status))))
                    l.add(listOut(o));
            }
            l.sort((x, y) -> Integer.parseInt(str(y, "oId")) - Integer.parseInt(str(x, "oId")));
            return page(l, q.i("pageNum", 0), q.i("pageSize", 10), 0);
        });
        m.put("order/get-order-info", q -> {
            JsonObject o = order(st, q.user(), q.s("id"));
            expire(st, o);
            return detailOut(o);
        });
        m.put("order/order-badge", q -> {
            Account a = q.user();
            int[] n = new int[13];
            for (JsonObject o : st.orders.values())
                if (o.get("cId").getAsInt() == a.id && str(o, "oStatus").equals("1")) {
                    expire(st, o);
                    if (str(o, "oStatus").equals("1")) n[Integer.parseInt(str(o, "osId")) + 1]++;
                }
            return obj("unpaid", String.valueOf(n[2]), "pending", String.valueOf(n[5]), "delivery", String.valueOf(n[6]),
                    "unreviewed", String.valueOf(n[10]));
        });
        m.put("order/cancel-order", q -> {
            Account a = q.user();
            JsonObject o = order(st, a, q.s("oId"));
            String os = str(o, "osId");
            if (!str(o, "oStatus").equals("1") || !(os.equals("1") || os.equals("4") || os.equals("5")))
                throw new Fail(1614, "该订单无法取消");
            cancel(st, a, o);
            return obj("success", true);
        });
        m.put("order/urge-order", q -> {
            JsonObject o = order(st, q.user(), q.s("oId"));
            if (!str(o, "osId").equals("5") && !str(o, "osId").equals("4")) throw new Fail(1615, "该订单无需催单");
            if (!q.s("fId").equals(str(o, "fId"))) throw new Fail(1624, "水站信息有误");
            o.addProperty("urge", String.valueOf(Integer.parseInt(str(o, "urge")) + 1));
            return new JsonObject();
        });
        m.put("order/rate-order", q -> {
            Account a = q.user();
            JsonObject o = order(st, a, q.s("oId"));
            if (!str(o, "osId").equals("9")) throw new Fail(1616, "该订单暂不能评价");
            int score = 0;
            for (int i = 0; i < q.i("rows", 0); i++) score += q.i("value" + i, 5);
            score = q.i("rows", 0) > 0 ? Math.round((float) score / q.i("rows", 0)) : 5;
            for (JsonElement e : o.getAsJsonArray("orderList")) {
                JsonObject l = e.getAsJsonObject();
                st.rates.add(0, obj("gr_id", String.valueOf(st.rates.size() + 1), "gi_id", str(l, "gId"), "oi_id", str(o, "oId"),
                        "gr_score", String.valueOf(score), "gr_date", now(), "gr_memo", q.s("text"), "or_anonym", q.s("anonym"),
                        "nickname", q.s("anonym").equals("1") ? "匿名用户" : a.name));
            }
            o.addProperty("osId", "11");
            st.giveTicket(a, st.seed.get("rateGift").getAsString(), "评价红包");
            return obj("success", "1");
        });
        m.put("promotion/share-order", q -> {
            JsonObject o = order(st, q.user(), q.s("order_id"));
            if (!str(o, "share").equals("1")) throw new Fail(1617, "该订单暂无红包可分享");
            return obj("index", Routes.md5("share" + str(o, "oId")).substring(0, 12));
        });
        m.put("client/get-client-last-order", q -> {
            Account a = q.user();
            JsonObject last = null;
            for (JsonObject o : st.orders.values())
                if (o.get("cId").getAsInt() == a.id && str(o, "kind").equals("goods") && str(o, "pTime").length() > 0
                        && (last == null || o.get("oId").getAsInt() > last.get("oId").getAsInt()))
                    last = o;
            if (last == null) throw new Fail(-1003, "您还没有下过单");
            JsonArray lines = new JsonArray();
            for (JsonElement e : last.getAsJsonArray("orderList")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject p = product(st, Integer.parseInt(str(l, "gId")));
                JsonArray pro = new JsonArray();
                for (JsonObject x : promotionsOf(st, p)) pro.add(proItem(x));
                lines.add(obj("gId", p.get("gId"), "gtId", p.get("gtId"), "gAmount", Integer.parseInt(str(l, "gAmount")),
                        "gPrice", str(p, "gPrice"), "gName", str(p, "gName"), "gModel", str(p, "gModel"), "gPhoto", str(p, "gPhoto"),
                        "pro", pro, "mFeright", money(freight(p, Integer.parseInt(str(l, "gAmount"))))));
            }
            JsonObject ad = Routes.address(a, str(last.getAsJsonObject("address"), "caId"));
            return obj("pId", Integer.parseInt(str(last, "pId")), "fId", Integer.parseInt(str(last, "fId")), "fName", str(last, "fName"),
                    "address", ad, "orderList", lines);
        });
        // stand-in for the station's side: close for the day (reopens tomorrow at tStart), or open again
        m.put("test/close-station", q -> {
            JsonObject s = st.station(q.s("fId"));
            if (s == null) throw new Fail(1602, "水站不存在");
            boolean closed = q.s("closed").equals("1");
            s.addProperty("closed", closed);
            s.addProperty("reopen", closed ? Store.day(System.currentTimeMillis() + 86400000L) + " " + str(s, "tStart") + ":00" : "");
            return obj("closed", closed, "reopen", str(s, "reopen"));
        });
        // stand-in for the station's side: accept (4 -> 5), then deliver (5 -> 9)
        m.put("test/advance-order", q -> {
            JsonObject o = st.orders.get(q.i("oId", 0));
            if (o == null || !str(o, "oStatus").equals("1")) throw new Fail(1603, "订单不存在");
            String os = str(o, "osId");
            Account a = st.accounts.get(o.get("cId").getAsInt());
            if (os.equals("4")) {
                o.addProperty("osId", "5");
                o.addProperty("rTime", now());
                st.notify(a, "水站已接单", "您的订单" + str(o, "oId") + "已由" + str(o, "fName") + "接单，配送员" + str(o, "eName") + "正在为您配送。", "2", "207");
            } else if (os.equals("5")) {
                o.addProperty("osId", "9");
                o.addProperty("fTime", now());
                st.notify(a, "订单已送达", "您的订单" + str(o, "oId") + "已送达，评价可得红包。", "2", "208");
            } else throw new Fail(1618, "订单状态无法推进");
            return obj("osId", str(o, "osId"));
        });
    }

    static boolean hasOrders(Store st, Account a, JsonObject except) {
        for (JsonObject o : st.orders.values())
            if (o != except && o.get("cId").getAsInt() == a.id && str(o, "oStatus").equals("1") && str(o, "kind").equals("goods"))
                return true;
        return false;
    }

    static void use(JsonObject o, JsonObject t) {
        t.addProperty("status", 1);
        o.getAsJsonArray("tickets").add(t.get("tk_id"));
    }

    /** yyyyMMddHHmmss from the app as yyyy-MM-dd HH:mm; empty means "as soon as possible". */
    static String deliverTime(String s) {
        if (s.length() < 12) return now().substring(0, 16);
        return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + " " + s.substring(8, 10) + ":" + s.substring(10, 12);
    }

    // ---------------------------------------------------------------- wallet, tickets, recharge

    static JsonObject ticketOut(Store st, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("tt");
        o.remove("from");
        String gName = "", gModel = "";
        if (!str(t, "goods_id").isEmpty() && !str(t, "goods_id").contains(",")) {
            JsonObject p = st.product(Integer.parseInt(str(t, "goods_id")));
            if (p != null) {
                gName = str(p, "gName");
                gModel = str(p, "gModel");
            }
        }
        long days = (Store.parseDay(str(t, "edate")) - System.currentTimeMillis()) / 86400000L;
        o.addProperty("status", String.valueOf(t.get("status").getAsInt() == 0 && expired(t) ? 2 : t.get("status").getAsInt()));
        o.addProperty("barcode", str(t, "tk_sno"));
        o.addProperty("shortname", "清泉饮水");
        o.addProperty("count", "1");
        o.addProperty("expiredTxt", expired(t) ? "已过期" : "剩余" + (days + 1) + "天");
        o.addProperty("willexpire", !expired(t) && days < 3 ? "1" : "0");
        o.addProperty("special", str(t, "goods_id").isEmpty() ? "0" : "1");
        o.addProperty("gName", gName);
        o.addProperty("gModel", gModel);
        return o;
    }

    private static void wallet(Map<String, Route> m, Store st) {
        m.put("ticket/ticket-index", q -> {
            Account a = q.user();
            int red = 0, water = 0;
            for (JsonObject t : a.tickets)
                if (t.get("status").getAsInt() == 0 && !expired(t)) {
                    if (t.get("type").getAsInt() == 18) red++;
                    else water++;
                }
            return obj("balance", money(a.balance), "block", money(a.block), "couponCount", String.valueOf(red),
                    "waterCount", String.valueOf(water));
        });
        m.put("ticket/get-list", q -> {
            Account a = q.user();
            int type = q.i("type", 1) == 0 ? 19 : 18, status = q.i("status", 0), will = 0;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : a.tickets) {
                if (t.get("type").getAsInt() != type) continue;
                JsonObject o = ticketOut(st, t);
                if (str(o, "status").equals("0") && str(o, "willexpire").equals("1")) will++;
                if (str(o, "status").equals(String.valueOf(status))) l.add(o);
            }
            List<JsonObject> pg = q.s("spread").equals("1") ? l : page(l, q.i("page", 0), q.i("pageSize", 10), 0);
            return obj("rows", String.valueOf(l.size()), "willExpireCount", String.valueOf(will), "list", pg);
        });
        m.put("ticket/get-client-eticket-list", q -> {
            Account a = q.user();
            Map<Integer, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject t : a.tickets) {
                if (t.get("status").getAsInt() != 0 || expired(t)) continue;
                int pId = t.get("pId").getAsInt();
                JsonObject g = groups.get(pId);
                if (g == null) {
                    JsonArray gi = new JsonArray(), gt = new JsonArray();
                    for (String s : str(t, "goods_id").split(",")) if (!s.isEmpty()) gi.add(s);
                    for (String s : str(t, "goods_type").split(",")) if (!s.isEmpty()) gt.add(s);
                    g = obj("pId", pId, "tkList", new JsonArray(), "pName", str(t, "name"), "money", t.get("money").getAsFloat(),
                            "giList", gi, "gtList", gt, "tkId", t.get("tk_id"), "conditional", Float.parseFloat(str(t, "pi_conditional")),
                            "type", t.get("type"), "expiry", str(t, "edate"));
                    groups.put(pId, g);
                }
                g.getAsJsonArray("tkList").add(str(t, "tk_id"));
            }
            return new ArrayList<>(groups.values());
        });
        m.put("ticket/check-share", q -> obj("num", String.valueOf(sharedToday(q.user()))));
        m.put("ticket/share-ticket", q -> {
            Account a = q.user();
            List<JsonObject> l = mineTickets(a, q.s("ticket"), false);
            if (sharedToday(a) + l.size() > 5) throw new Fail(1620, "每天最多分享5张红包");
            String day = Store.day(System.currentTimeMillis());
            for (JsonObject t : l) {
                t.addProperty("status", 1);
                t.addProperty("sharedOn", day);
            }
            return obj("success", "1", "style", "ok", "tk_id", q.s("ticket"), "list", new JsonArray());
        });
        m.put("ticket/transfer-ticket", q -> {
            Account a = q.user();
            Account to = st.accounts.get(q.i("accept", 0));
            if (to == null || to == a) throw new Fail(1621, "领取人不存在");
            for (JsonObject t : mineTickets(a, q.s("ticket"), true)) {
                a.tickets.remove(t);
                t.addProperty("from", a.tel);
                t.addProperty("status", 0);
                t.remove("sharedOn");
                to.tickets.add(t);
            }
            return obj("success", "1");
        });
        m.put("client/get-consume-list", q -> {
            Account a = q.user();
            Map<String, JsonArray> months = new LinkedHashMap<>();
            int n = 0;
            for (JsonObject b : a.bills) {
                String d = str(b, "bio_date").substring(0, 10).replace("-", "");
                if (!q.s("sdate").isEmpty() && (d.compareTo(q.s("sdate")) < 0 || d.compareTo(q.s("edate")) > 0)) continue;
                if (n++ >= q.i("pageSize", 999)) break;
                JsonObject x = b.deepCopy();
                x.addProperty("date", d.substring(0, 6));
                months.computeIfAbsent(d.substring(0, 6), k -> new JsonArray()).add(x);
            }
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, JsonArray> e : months.entrySet()) l.add(obj("date", e.getKey(), "details", e.getValue()));
            return new Raw(rows(n, l));
        });
        m.put("recharge/get-recharge-list", q -> st.seed.get("recharge"));
        m.put("recharge/recharge-discount", q -> {
            Account a = q.user();
            double money = q.d("money", 0);
            if (money <= 0) throw new Fail(1606, "充值金额有误");
            JsonObject best = null;
            for (JsonObject t : list(st.seed.getAsJsonObject("recharge").getAsJsonArray("money")))
                if (q.i("pid", 0) > 0 ? str(t, "pi_id").equals(q.s("pid")) : money >= t.get("pi_money").getAsDouble()
                        && (best == null || t.get("pi_money").getAsDouble() > best.get("pi_money").getAsDouble()))
                    best = t;
            int unpaid = 0;
            for (JsonObject o : st.orders.values())
                if (o.get("cId").getAsInt() == a.id && str(o, "kind").equals("recharge") && str(o, "osId").equals("1")
                        && str(o, "oStatus").equals("1")) unpaid++;
            float gift = best == null ? 0 : best.get("pi_discount").getAsFloat();
            return obj("pid", best == null ? 0 : best.get("pi_id").getAsInt(), "discount", gift, "first", 0,
                    "unpay_order", unpaid, "trueMoney", (float) money + gift, "image", best == null ? "" : q.photo(str(best, "photo")),
                    "goodsList", new JsonArray());
        });
        m.put("recharge/recharge-rebate-list", q -> Routes.withPhotos(q, st.seed.getAsJsonArray("rebates"), "photo"));
        m.put("recharge/get-recharge", q -> {
            for (JsonObject x : list(st.seed.getAsJsonArray("rebates")))
                if (str(x, "id").equals(q.s("id")))
                    return obj("id", str(x, "id"), "money", str(x, "money"), "goods_photo", q.photo(str(x, "photo")), "goods", x.get("goods"));
            throw new Fail(1622, "充值活动不存在");
        });
        m.put("promotion/get-card-info", q -> {
            JsonObject c = card(st, q.s("code"));
            return obj("cStatus", c == null || st.usedCards.contains(q.s("code")) ? 0 : 1, "money", c == null ? "0" : str(c, "money"));
        });
        m.put("promotion/recharge-by-card", q -> {
            Account a = q.user();
            JsonObject c = card(st, q.s("code"));
            if (c == null || st.usedCards.contains(q.s("code")))
                return new Raw(BackendServer.envelope(1623, "充值卡无效或已使用", null));
            st.usedCards.add(q.s("code"));
            double v = c.get("money").getAsDouble();
            a.balance += v;
            st.bill(a, "充值卡充值", v, q.s("code"));
            return new Raw(BackendServer.envelope(200, "OK", obj("balance", money(a.balance))));
        });
        m.put("promotion/sale-coupon-list", q -> {
            List<JsonObject> l = list(st.seed.getAsJsonArray("saleCoupons"));
            return obj("data", page(l, q.i("pageNum", 0), q.i("pageSize", 10), 0));
        });
    }

    static JsonObject card(Store st, String code) {
        for (JsonObject c : list(st.seed.getAsJsonArray("cards"))) if (str(c, "code").equals(code)) return c;
        return null;
    }

    static int sharedToday(Account a) {
        int n = 0;
        String day = Store.day(System.currentTimeMillis());
        for (JsonObject t : a.tickets) if (str(t, "sharedOn").equals(day)) n++;
        return n;
    }

    /** The red packets named in a comma list of tk_ids: unused ones, or (shared) ones shared and not handed over yet. */
    static List<JsonObject> mineTickets(Account a, String ids, boolean shared) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject f = null;
            for (JsonObject t : a.tickets)
                if (str(t, "tk_id").equals(id.trim()) && (shared ? t.has("sharedOn") : t.get("status").getAsInt() == 0) && !expired(t)) f = t;
            if (f == null) throw new Fail(1619, "红包不存在或已使用");
            l.add(f);
        }
        return l;
    }

    // ---------------------------------------------------------------- invoices

    /** Amount that may still be invoiced: paid goods orders minus applied invoices. */
    static double invoiceable(Store st, Account a) {
        double sum = a.invoiceBase;
        for (JsonObject o : st.orders.values())
            if (o.get("cId").getAsInt() == a.id && str(o, "kind").equals("goods") && str(o, "oStatus").equals("1")
                    && str(o, "pTime").length() > 0)
                sum += payable(o);
        for (JsonObject i : a.invoices) sum -= Double.parseDouble(str(i, "amount"));
        return Math.max(0, sum);
    }

    static JsonObject invoice(Account a, String id) {
        for (JsonObject i : a.invoices) if (str(i, "id").equals(id)) return i;
        throw new Fail(1630, "发票不存在");
    }

    private static void invoices(Map<String, Route> m, Store st) {
        m.put("invoice/invoice-account", q -> obj("amount", money(invoiceable(st, q.user())), "min", "500"));
        m.put("invoice/invoice-apply-invoice", q -> {
            Account a = q.user();
            double amount = q.d("amount", 0);
            String type = q.s("type");
            if (!type.equals("1") && !type.equals("2")) throw new Fail(1631, "请选择发票类型");
            if (amount < 500 || amount > invoiceable(st, a)) throw new Fail(1632, "开票金额需在500元至可开票金额之间");
            if (q.s("company").isEmpty() || q.s("receiver").isEmpty() || q.s("phone").isEmpty() || q.s("address").isEmpty())
                throw new Fail(1633, "请填写完整的发票信息");
            String id = String.valueOf(st.nextInvoice++);
            boolean known = false;
            for (JsonObject h : a.headers) known |= str(h, "company").equals(q.s("company")) && str(h, "type").equals(type);
            if (!known)
                a.headers.add(0, obj("id", "H" + id, "company", q.s("company"), "username", q.s("receiver"),
                        "address", q.s("address"), "invAddress", q.s("invAddress"), "invPhone", q.s("invPhone"),
                        "vatNo", q.s("vatNo"), "bankName", q.s("bank"), "bankNo", q.s("bankNo"), "type", type,
                        "status", type, "amount", money(amount), "typeName", type.equals("1") ? "电子发票" : "增值税专用发票"));
            a.invoices.add(0, obj("id", id, "date", now(), "cId", String.valueOf(a.id), "cName", a.name, "cvId", id,
                    "cvName", q.s("company"),
                    "type", type.equals("1") ? "电子发票" : "增值税专用发票", "typeId", type, "content", "饮用水",
                    "amount", money(amount), "memo", "", "vatno", q.s("vatNo"), "no", "", "status", "申请中", "state", "1",
                    "eName", q.s("receiver"), "express", "", "expressNo", "", "company", q.s("company"), "bank", q.s("bank"),
                    "bankNo", q.s("bankNo"), "invAddress", q.s("invAddress"), "invPhone", q.s("invPhone"),
                    "receiver", q.s("receiver"), "phone", q.s("phone"), "address", q.s("address")));
            return id;
        });
        m.put("invoice/invoice-list", q -> {
            Account a = q.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject i : a.invoices) if (str(i, "state").equals(q.s("status"))) l.add(i);
            return obj("rows", String.valueOf(l.size()), "list", page(l, q.i("page", 0), q.i("pageSize", 10), 0));
        });
        m.put("invoice/invoice-delete", q -> {
            Account a = q.user();
            Iterator<JsonObject> it = a.headers.iterator();
            while (it.hasNext()) if (str(it.next(), "id").equals(q.s("id"))) {
                it.remove();
                return ok();
            }
            throw new Fail(1630, "发票抬头不存在");
        });
        m.put("invoice/get-history", q -> {
            Account a = q.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : a.headers) if (q.s("type").isEmpty() || str(h, "type").equals(q.s("type"))) l.add(h);
            return obj("rows", String.valueOf(l.size()), "data", page(l, q.i("page", 0), q.i("pageSize", 10), 0));
        });
        m.put("finance/get-detail", q -> {
            JsonObject i = invoice(q.user(), q.s("ilId"));
            JsonArray track = new JsonArray();
            if (!str(i, "expressNo").isEmpty())
                track.add(obj("logisticCode", str(i, "expressNo"), "list", BackendServer.GSON.toJsonTree(new JsonObject[]{
                        obj("AcceptStation", "快件已发出", "AcceptTime", str(i, "issued"))})));
            return obj("lAddress", str(i, "address"), "lPhone", str(i, "phone"), "lContacter", str(i, "receiver"),
                    "type", str(i, "type"), "serviceName", str(i, "express"), "price", str(i, "amount"), "iVatno", str(i, "vatno"),
                    "vNo", str(i, "vatno"), "vCompany", str(i, "company"), "vBank", str(i, "bank"), "vBankno", str(i, "bankNo"),
                    "vAddress", str(i, "invAddress"), "vTel", str(i, "invPhone"),
                    "logistics", obj("serviceName", str(i, "express"), "mailNo", str(i, "expressNo"), "track", track));
        });
        // stand-in for the finance office: the invoice is issued and posted
        m.put("test/issue-invoice", q -> {
            for (Account a : st.accounts.values())
                for (JsonObject i : a.invoices)
                    if (str(i, "id").equals(q.s("id"))) {
                        i.addProperty("state", "2");
                        i.addProperty("status", "已开票");
                        i.addProperty("no", "FP" + str(i, "id") + "0001");
                        i.addProperty("express", "顺丰速运");
                        i.addProperty("expressNo", "SF100" + str(i, "id"));
                        i.addProperty("issued", now());
                        st.notify(a, "发票已开具", "您申请的" + str(i, "amount") + "元发票已开具并寄出。", "2", "201");
                        return ok();
                    }
            throw new Fail(1630, "发票不存在");
        });
    }
}
