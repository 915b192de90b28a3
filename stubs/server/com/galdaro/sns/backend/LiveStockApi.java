package com.galdaro.sns.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Live sessions with their viewer records (times epoch millis, duration/totalDuration in minutes), and stock
 * categories with the day's rows per category. Seed: seed_livestock.json (session days are relative to today).
 */
public final class LiveStockApi {
    /** LiveDataListBean objects: id, storeId, title, startTime, endTime; newest first. */
    public static final List<JSONObject> lives = new ArrayList<>();
    /** LiveViewerBean objects. */
    public static final List<JSONObject> views = new ArrayList<>();
    public static final List<JSONObject> categories = new ArrayList<>();
    /** Base rows of StockListBean with their categoryId; the day's values are worked out from them. */
    public static final List<JSONObject> stocks = new ArrayList<>();
    private static final String FIRST_STOCK_DAY = "2025-01-10";

    static void register(StubBackend b) {
        load();

        b.route("POST", "/api/live/list", false, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : lives) if (r.user() == null || r.user().storeId == 0 || l.getIntValue("storeId") == r.user().storeId) out.add(l);
            return r.page(out);
        });

        b.route("POST", "/api/live/viewer_list", true, r -> {
            JSONObject live = live(r);
            String keyword = r.body().getString("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : views) {
                if (v.getIntValue("liveId") == live.getIntValue("id") && matches(v, keyword)) out.add(v);
            }
            return r.pageWithTotal(out);
        });

        b.route("POST", "/api/live/viewer_export", true, r -> {
            JSONObject live = live(r);
            List<Object[]> rows = new ArrayList<>();
            rows.add(new Object[]{"微信昵称", "微信号", "手机号", "观看时长(分钟)", "获得积分", "开始观看", "最后观看"});
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (JSONObject v : views) {
                if (v.getIntValue("liveId") != live.getIntValue("id")) continue;
                rows.add(new Object[]{v.getString("nickName"), v.getString("wzId"), v.getString("mobile"),
                        v.getIntValue("duration"), v.getBigDecimal("integral"),
                        f.format(new Date(v.getLongValue("startTime"))), f.format(new Date(v.getLongValue("lastTime")))});
            }
            return new StubBackend.Raw(Xlsx.write(live.getString("title"), rows), Xlsx.TYPE);
        });

        b.route("POST", "/api/live/viewer_stat", true, r -> {
            Map<Integer, JSONObject> stat = new LinkedHashMap<>();
            String keyword = r.body().getString("keyword");
            for (JSONObject v : inRange(r)) {
                if (!matches(v, keyword)) continue;
                JSONObject s = stat.get(v.getIntValue("userId"));
                if (s == null) {
                    s = new JSONObject(true);
                    for (String k : new String[]{"userId", "nickName", "mobile", "wzId"}) s.put(k, v.get(k));
                    s.put("times", 0);
                    s.put("totalDuration", 0);
                    s.put("totalIntegral", BigDecimal.ZERO);
                    stat.put(v.getIntValue("userId"), s);
                }
                s.put("times", s.getIntValue("times") + 1);
                s.put("totalDuration", s.getIntValue("totalDuration") + v.getIntValue("duration"));
                s.put("totalIntegral", s.getBigDecimal("totalIntegral").add(v.getBigDecimal("integral")));
            }
            return r.pageWithTotal(new ArrayList<>(stat.values()));
        });

        b.route("POST", "/api/live/viewer_stat_detail", true, r -> {
            int userId = r.body().getIntValue("userId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : inRange(r)) if (v.getIntValue("userId") == userId) out.add(v);
            return r.pageWithTotal(out);
        });

        b.route("POST", "/api/live/view_list", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : views) if (v.getIntValue("userId") == r.user().id) out.add(v);
            return r.pageWithTotal(out);
        });

        b.route("POST", "/api/public/stock/category", false, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : categories) if (c.getIntValue("isShow") == 1 && c.getIntValue("isDel") == 0) out.add(c);
            return out;
        });

        b.route("POST", "/api/public/stock/stock_data_list", false, r -> {
            String date = r.body().getString("date");
            int cat = r.body().getIntValue("categoryId");
            List<JSONObject> out = new ArrayList<>();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}") || date.compareTo(FIRST_STOCK_DAY) < 0 || date.compareTo(today) > 0) {
                return out;
            }
            for (JSONObject s : stocks) if (s.getIntValue("categoryId") == cat) out.add(dayRow(s, date));
            return out;
        });
    }

    /** The session named by liveId, of the user's store. */
    private static JSONObject live(Req r) {
        int id = r.body().getIntValue("liveId");
        for (JSONObject l : lives) {
            if (l.getIntValue("id") == id && l.getIntValue("storeId") == r.user().storeId) return l;
        }
        throw new ApiException(500, "直播不存在");
    }

    private static boolean matches(JSONObject v, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String k = keyword.trim();
        return v.getString("nickName").contains(k) || v.getString("wzId").contains(k);
    }

    /** Viewer records of the user's store's sessions held between startDate and endDate (yyyy-MM-dd, inclusive). */
    private static List<JSONObject> inRange(Req r) {
        String from = r.body().getString("startDate"), to = r.body().getString("endDate");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : views) {
            if (v.getIntValue("storeId") != r.user().storeId) continue;
            String day = f.format(new Date(v.getLongValue("date")));
            if (from != null && !from.isEmpty() && day.compareTo(from) < 0) continue;
            if (to != null && !to.isEmpty() && day.compareTo(to) > 0) continue;
            out.add(v);
        }
        return out;
    }

    /** The stock's row for a day: prices moved a little by the day, buy signals worked out from them. */
    private static JSONObject dayRow(JSONObject base, String date) {
        JSONObject row = new JSONObject(true);
        row.putAll(base);
        row.put("id", base.getIntValue("id") * 100000L + Long.parseLong(date.replace("-", "")) % 100000L);
        row.put("date", date);
        row.put("updateTime", date + " 15:00:00");
        BigDecimal px = base.getBigDecimal("lastPx");
        if (px == null) return row;
        BigDecimal f = BigDecimal.ONE.add(BigDecimal.valueOf(Math.floorMod((date + base.getString("code")).hashCode(), 41) - 20, 3));
        px = px.multiply(f).setScale(2, RoundingMode.HALF_UP);
        BigDecimal pe = base.getBigDecimal("pe").multiply(f).setScale(2, RoundingMode.HALF_UP);
        BigDecimal k = base.getBigDecimal("k").multiply(f).setScale(2, RoundingMode.HALF_UP);
        row.put("lastPx", px);
        row.put("pe", pe);
        row.put("k", k);
        row.put("circulationValue", base.getBigDecimal("circulationValue").multiply(f).setScale(0, RoundingMode.HALF_UP));
        row.put("buySignYear", px.compareTo(base.getBigDecimal("yearLow").multiply(new BigDecimal("1.1"))) <= 0 ? 1 : 0);
        row.put("buySignPe", pe.compareTo(base.getBigDecimal("peRationalLow")) < 0 ? 1 : 0);
        row.put("buySignK", k.compareTo(new BigDecimal(20)) < 0 ? 1 : 0);
        row.put("buySignBollDown", px.compareTo(base.getBigDecimal("bollDown")) <= 0 ? 1 : 0);
        return row;
    }

    private static void load() {
        lives.clear();
        views.clear();
        categories.clear();
        stocks.clear();
        JSONObject seed;
        try (InputStream in = LiveStockApi.class.getResourceAsStream("seed_livestock.json")) {
            seed = JSON.parseObject(new String(StubBackend.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map<Integer, JSONObject> viewers = new LinkedHashMap<>();
        for (JSONObject v : seed.getJSONArray("viewers").toJavaList(JSONObject.class)) viewers.put(v.getIntValue("userId"), v);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        int viewId = 1;
        for (JSONObject s : seed.getJSONArray("lives").toJavaList(JSONObject.class)) {
            long day = today.getTimeInMillis() - s.getIntValue("daysAgo") * 86400000L;
            long start = day + s.getIntValue("hour") * 3600000L;
            JSONObject live = new JSONObject(true);
            live.put("id", s.getIntValue("id"));
            live.put("storeId", s.getIntValue("storeId"));
            live.put("title", s.getString("title"));
            live.put("startTime", start);
            live.put("endTime", start + s.getIntValue("minutes") * 60000L);
            lives.add(live);
            int offset = 0;
            for (Object o : s.getJSONArray("views")) {
                JSONArray a = (JSONArray) o;
                JSONObject who = viewers.get(a.getIntValue(0));
                long from = start + (offset++) * 60000L;
                JSONObject v = new JSONObject(true);
                v.put("id", viewId++);
                v.put("liveId", live.get("id"));
                v.put("liveTitle", live.get("title"));
                v.put("storeId", live.get("storeId"));
                v.putAll(who);
                v.put("date", day);
                v.put("createTime", from);
                v.put("startTime", from);
                v.put("endTime", from + a.getIntValue(1) * 60000L);
                v.put("lastTime", from + a.getIntValue(1) * 60000L);
                v.put("duration", a.getIntValue(1));
                v.put("integral", a.getBigDecimal(2));
                v.put("integralStatus", a.getIntValue(2) > 0 ? 1 : 0);
                views.add(v);
            }
        }
        lives.sort((x, y) -> Long.compare(y.getLongValue("startTime"), x.getLongValue("startTime")));
        categories.addAll(seed.getJSONArray("categories").toJavaList(JSONObject.class));
        stocks.addAll(seed.getJSONArray("stocks").toJavaList(JSONObject.class));
    }
}
