package com.galdaro.sns.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The mall: goods (GoodsDetailBean, one sku each) with banners and categories; each store's shelf (all goods on
 * sale unless set off); orders picked up at the member's store (status 2 waiting, 3 picked up) paid with
 * min(price, maxIntegral) points per item plus the rest in money at the store; view-time stats. Seed: seed_mall.json.
 */
public final class MallApi {
    public static final List<JSONObject> products = new ArrayList<>();
    public static final List<JSONObject> categories = new ArrayList<>();
    public static final List<JSONObject> banners = new ArrayList<>();
    /** OrderDetailBean objects, newest first. */
    public static final List<JSONObject> orders = new ArrayList<>();
    /** "storeId:productId" of goods a store has taken off sale. */
    public static final Set<String> offShelf = new HashSet<>();
    /** Reported view times: productId, uid, duration (s), createTime. */
    public static final List<JSONObject> views = new ArrayList<>();
    private static final Random random = new Random();

    static void register(StubBackend b) {
        Db db = b.db;
        load(b, db);

        b.route("GET", "/api/mall/banner", false, r -> banners);

        b.route("GET", "/api/mall/category", false, r -> categories);

        b.route("GET", "/api/mall/product/list", false, r -> {
            String cate = r.param("cateId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : products) {
                if (r.user() != null && r.user().storeId != 0 && !onSale(r.user().storeId, p)) continue;
                if (cate != null && !cate.isEmpty() && !cate.equals(p.getString("cateId")) && !cate.equals(parentCate(p.getString("cateId")))) continue;
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "cateId", "image", "isIntegral", "maxIntegral", "name", "otPrice", "price", "sales", "stock"}) o.put(k, p.get(k));
                out.add(o);
            }
            return r.page(out);
        });

        b.route("GET", "/api/mall/product/{id}", false, r -> product(r.varInt("id")));

        b.route("POST", "/api/stat/product-user/add", true, r -> {
            JSONObject v = new JSONObject(true);
            v.put("productId", r.body().getIntValue("productId"));
            v.put("uid", r.user().id);
            v.put("duration", r.body().getIntValue("duration"));
            v.put("createTime", Db.now());
            views.add(v);
            return null;
        });

        b.route("POST", "/api/mall/order/submit", true, r -> {
            Db.User u = r.user();
            JSONObject p = r.body(), item = p.getJSONObject("orderItem");
            if (u.type == 1) throw new ApiException(500, "店长不能购买商品");
            if (u.isCheck != 1) throw new ApiException(500, "您的资料尚未通过审核");
            Db.Store store = db.store(u.storeId);
            if (store == null) throw new ApiException(500, "请先绑定门店");
            if (p.getString("presetTime") == null || p.getString("presetTime").trim().isEmpty()) throw new ApiException(500, "请选择自提时间");
            if (item == null) throw new ApiException(500, "请选择商品");
            JSONObject goods = product(item.getIntValue("productId"));
            if (!onSale(u.storeId, goods)) throw new ApiException(500, "商品已下架");
            JSONObject sku = goods.getJSONArray("skus").getJSONObject(0);
            if (item.containsKey("skuId") && item.getIntValue("skuId") != sku.getIntValue("id")) throw new ApiException(500, "商品规格不存在");
            int n = item.getIntValue("productCount");
            if (n < 1) throw new ApiException(500, "最少购买数量为'1'");
            if (sku.getIntValue("stock") < n) throw new ApiException(500, "商品库存不足");
            BigDecimal price = sku.getBigDecimal("price"), count = new BigDecimal(n);
            BigDecimal points = price.min(sku.getBigDecimal("maxIntegral")).multiply(count);
            if (u.integral.compareTo(points) < 0) throw new ApiException(500, "积分不足");
            sku.put("stock", sku.getIntValue("stock") - n);
            goods.put("stock", sku.getIntValue("stock"));
            goods.put("sales", goods.getIntValue("sales") + n);
            JSONObject o = order(db, db.nextId(), u, store, goods, n, p.getString("mark"), p.getString("presetTime").trim(), Db.now());
            if (points.signum() > 0) {
                Db.PointRecord rec = db.addPoints(u, points.negate(), 2, "消费", "兑换" + goods.getString("name"));
                rec.linkId = o.getString("orderId");
                rec.linkType = "order";
            }
            orders.add(0, o);
            return o;
        });

        b.route("GET", "/api/mall/order/list", true, r -> {
            int status = PointApi.intParam(r, "status", -1);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : orders) if (o.getIntValue("uid") == r.user().id && (status < 0 || o.getIntValue("status") == status)) out.add(o);
            return r.page(out);
        });

        b.route("GET", "/api/mall/order/detail/{id}", true, r -> {
            JSONObject o = find(r.varInt("id"));
            if (o == null || o.getIntValue("uid") != r.user().id) throw new ApiException(500, "订单不存在");
            return o;
        });

        b.route("GET", "/api/store/order/list", true, r -> {
            Db.User s = r.staff();
            int status = PointApi.intParam(r, "status", -1);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : orders) if (o.getIntValue("storeId") == s.storeId && (status < 0 || o.getIntValue("status") == status)) out.add(o);
            return r.page(out);
        });

        b.route("GET", "/api/store/order/detail/{id}", true, r -> {
            Db.User s = verifier(r);
            JSONObject o = find(r.varInt("id"));
            if (o == null || o.getIntValue("storeId") != s.storeId) throw new ApiException(500, "订单不存在");
            return o;
        });

        b.route("POST", "/api/store/order/verify", true, r -> {
            Db.User s = verifier(r);
            String code = r.body().getString("verifyCode");
            for (JSONObject o : orders) {
                if (o.getIntValue("storeId") != s.storeId || !o.getString("verifyCode").equals(code)) continue;
                if (o.getIntValue("status") > 2) throw new ApiException(500, "该订单已核销");
                o.put("status", 3);
                o.put("verifyTime", Db.now());
                return o;
            }
            throw new ApiException(500, "核销码错误");
        });

        b.route("GET", "/api/store/product-set/list", true, r -> {
            Db.User s = r.staff();
            String keyword = r.param("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : products) {
                if (keyword != null && !keyword.trim().isEmpty() && !p.getString("name").contains(keyword.trim())) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", p.get("id"));
                o.put("image", p.get("image"));
                o.put("name", p.get("name"));
                o.put("maxIntegral", p.getBigDecimal("maxIntegral").intValue());
                o.put("onSale", onSale(s.storeId, p) ? 1 : 0);
                out.add(o);
            }
            return r.page(out);
        });

        b.route("POST", "/api/store/product-set/update", true, r -> {
            Db.User s = r.staff();
            JSONObject p = product(r.body().getIntValue("id"));
            String key = s.storeId + ":" + p.getIntValue("id");
            if (r.body().getIntValue("onSale") == 1) offShelf.remove(key);
            else offShelf.add(key);
            return null;
        });

        b.route("GET", "/api/store/product/list", true, r -> {
            Db.User s = r.staff();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : products) {
                int id = p.getIntValue("id"), orderCount = 0, sold = 0, viewCount = 0, viewDuration = 0;
                for (JSONObject o : orders) {
                    JSONObject it = o.getJSONArray("orderItem").getJSONObject(0);
                    if (o.getIntValue("storeId") != s.storeId || it.getIntValue("productId") != id) continue;
                    orderCount++;
                    sold += it.getIntValue("num");
                }
                for (JSONObject v : views) {
                    Db.User u = db.user(v.getIntValue("uid"));
                    if (v.getIntValue("productId") != id || u == null || u.storeId != s.storeId) continue;
                    viewCount++;
                    viewDuration += v.getIntValue("duration");
                }
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "name", "image"}) o.put(k, p.get(k));
                o.put("orderCount", orderCount);
                o.put("sales", sold);
                o.put("viewCount", viewCount);
                o.put("viewDuration", viewDuration);
                out.add(o);
            }
            out.sort((x, y) -> y.getIntValue("sales") - x.getIntValue("sales"));
            return r.page(out);
        });
    }

    /** The store user, or a clerk of the store allowed to verify orders. */
    private static Db.User verifier(Req r) {
        Db.User u = r.user();
        if (u.type == 1 || (u.isClerk == 1 && u.clerkPermission != null && u.clerkPermission.contains("verifyOrder"))) return u;
        throw new ApiException(500, "无核销权限");
    }

    static boolean onSale(int storeId, JSONObject p) {
        return !offShelf.contains(storeId + ":" + p.getIntValue("id"));
    }

    private static String parentCate(String cateId) {
        for (JSONObject c : categories) {
            for (Object x : c.getJSONArray("children")) if (((JSONObject) x).getString("id").equals(cateId)) return c.getString("id");
        }
        return null;
    }

    public static JSONObject product(int id) {
        for (JSONObject p : products) if (p.getIntValue("id") == id) return p;
        throw new ApiException(500, "商品不存在");
    }

    static JSONObject find(int id) {
        for (JSONObject o : orders) if (o.getIntValue("id") == id) return o;
        return null;
    }

    /** A new OrderDetailBean for n of the goods, waiting for pickup (status 2) at the store. */
    private static JSONObject order(Db db, int id, Db.User u, Db.Store store, JSONObject goods, int n, String mark, String presetTime, String time) {
        JSONObject sku = goods.getJSONArray("skus").getJSONObject(0);
        BigDecimal price = sku.getBigDecimal("price"), count = new BigDecimal(n);
        BigDecimal points = price.min(sku.getBigDecimal("maxIntegral")).multiply(count);
        JSONObject item = new JSONObject(true);
        item.put("productId", goods.get("id"));
        item.put("skuId", sku.get("id"));
        item.put("productName", goods.get("name"));
        item.put("image", goods.get("image"));
        item.put("price", price);
        item.put("num", n);
        item.put("productTotalAmount", price.multiply(count));
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("orderId", "SN" + time.replaceAll("\\D", "") + id);
        o.put("uid", u.id);
        o.put("realName", u.realName);
        o.put("userPhone", u.phone);
        o.put("address", (u.areas == null ? "" : u.areas) + (u.address == null ? "" : u.address));
        o.put("storeId", store.id);
        o.put("storeVo", store);
        o.put("orderItem", new JSONArray(java.util.Collections.singletonList(item)));
        o.put("totalNum", n);
        o.put("totalPrice", price.multiply(count));
        o.put("useIntegral", points);
        o.put("payPrice", price.multiply(count).subtract(points));
        o.put("paid", 1);
        o.put("payType", points.compareTo(price.multiply(count)) == 0 ? "积分兑换" : "到店付款");
        o.put("payTime", time);
        o.put("shippingType", 2);
        o.put("status", 2);
        o.put("mark", mark == null ? "" : mark);
        o.put("presetTime", presetTime);
        o.put("verifyCode", newVerifyCode());
        o.put("createTime", time);
        return o;
    }

    private static String newVerifyCode() {
        while (true) {
            String c = String.format("%08d", random.nextInt(100000000));
            boolean taken = false;
            for (JSONObject o : orders) taken |= c.equals(o.getString("verifyCode"));
            if (!taken) return c;
        }
    }

    private static void load(StubBackend b, Db db) {
        products.clear();
        categories.clear();
        banners.clear();
        orders.clear();
        offShelf.clear();
        views.clear();
        JSONObject seed;
        try (InputStream in = MallApi.class.getResourceAsStream("seed_mall.json")) {
            seed = JSON.parseObject(new String(StubBackend.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Object x : seed.getJSONArray("categories")) categories.add((JSONObject) x);
        for (Object x : seed.getJSONArray("banners")) {
            JSONObject o = (JSONObject) x;
            o.put("picUrl", AccountApi.serve(b, "banner_" + o.get("id") + ".png", AccountApi.png(o.getIntValue("color"), 320, 120), "image/png"));
            o.remove("color");
            o.put("ctime", Db.daysAgo(30));
            o.put("utime", Db.daysAgo(30));
            banners.add(o);
        }
        for (Object x : seed.getJSONArray("products")) {
            JSONObject p = (JSONObject) x;
            List<String> urls = new ArrayList<>();
            JSONArray colors = p.getJSONArray("colors");
            for (int i = 0; i < colors.size(); i++) {
                urls.add(AccountApi.serve(b, "goods_" + p.get("id") + "_" + i + ".png", AccountApi.png(colors.getIntValue(i), 200, 200), "image/png"));
            }
            p.remove("colors");
            p.put("image", urls.get(0));
            p.put("sliderImageArr", urls);
            p.put("video", p.getBooleanValue("video")
                    ? AccountApi.serve(b, "goods_" + p.get("id") + ".mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}, "video/mp4") : null);
            p.put("specType", 0);
            JSONObject sku = new JSONObject(true);
            sku.put("id", p.getIntValue("id") * 10 + 1);
            sku.put("productId", p.get("id"));
            sku.put("price", p.get("price"));
            sku.put("maxIntegral", p.get("maxIntegral"));
            sku.put("stock", p.get("stock"));
            p.put("skus", new JSONArray(java.util.Collections.singletonList(sku)));
            products.add(p);
        }
        for (Object x : seed.getJSONArray("offShelf")) {
            JSONObject o = (JSONObject) x;
            offShelf.add(o.getIntValue("storeId") + ":" + o.getIntValue("productId"));
        }
        for (Object x : Db.dated(seed.getJSONArray("views"))) views.add((JSONObject) x);
        SimpleDateFormat md = new SimpleDateFormat("MM-dd");
        for (Object x : seed.getJSONArray("orders")) {
            JSONObject s = (JSONObject) x;
            String time = Db.daysAgo(s.getIntValue("daysAgo"));
            String pickup = md.format(new java.util.Date(new java.util.Date().getTime() - (s.getIntValue("daysAgo") - 1) * 86400000L)) + " 10:00至11:00";
            JSONObject o = order(db, s.getIntValue("id"), db.user(s.getIntValue("uid")), db.store(s.getIntValue("storeId")),
                    product(s.getIntValue("productId")), s.getIntValue("num"), s.getString("mark"), pickup, time);
            o.put("verifyCode", s.getString("verifyCode"));
            o.put("status", s.getIntValue("status"));
            if (s.getIntValue("status") > 2) o.put("verifyTime", Db.daysAgo(s.getIntValue("daysAgo") - 1));
            orders.add(o);
        }
        orders.sort((x, y) -> y.getString("createTime").compareTo(x.getString("createTime")));
    }
}
