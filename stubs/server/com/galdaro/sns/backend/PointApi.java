package com.galdaro.sns.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Points: a user's point records (Db.points), the store's gift codes (PointExchangeBean), its operation
 * records (OperateRecordBean: pm 1 gifts, applied at once; pm 0 deduction requests, pending with status 0),
 * and invitations (users whose inviteId is the inviter; completed once verified). Seed: seed_point.json.
 */
public final class PointApi {
    public static final List<JSONObject> codes = new ArrayList<>();
    public static final List<JSONObject> logs = new ArrayList<>();
    private static final Random random = new Random();

    static void register(StubBackend b) {
        Db db = b.db;
        load();

        b.route("GET", "/api/appuser/integral/list", true, r -> r.page(records(db, r, r.user())));

        b.route("GET", "/api/store/user-integral/list", true, r -> r.page(records(db, r, member(db, r.staff(), r.param("uid")))));

        b.route("GET", "/api/appuser/integral-code/find/{code}", true, r -> usable(r.user(), r.var("code")));

        b.route("POST", "/api/appuser/integral-code/exchange", true, r -> {
            Db.User u = r.user();
            JSONObject c = usable(u, r.body().getString("code"));
            c.put("isUse", 1);
            c.put("uid", u.id);
            c.put("useTime", Db.now());
            Db.PointRecord p = db.addPoints(u, new BigDecimal(c.getIntValue("num")), 6, "赠送码兑换", c.getString("remark"));
            p.linkId = c.getString("code");
            p.linkType = "integralCode";
            return c;
        });

        for (String m : new String[]{"GET", "POST"}) {
            b.route(m, "/api/store/integral-code/list", true, r -> {
                Db.User s = r.staff();
                int isUse = intParam(r, "isUse", -1);
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : codes) {
                    if (c.getIntValue("storeId") == s.storeId && (isUse < 0 || c.getIntValue("isUse") == isUse)) out.add(c);
                }
                return r.page(out);
            });
            b.route(m, "/api/store/integral-log/list", true, r -> {
                Db.User s = r.staff();
                int pm = intParam(r, "pm", -1);
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject l : logs) {
                    if (l.getIntValue("storeId") == s.storeId && (pm < 0 || l.getIntValue("pm") == pm)) out.add(l);
                }
                return r.page(out);
            });
        }

        b.route("POST", "/api/store/integral-code/add", true, r -> {
            Db.User s = r.staff();
            JSONObject c = new JSONObject(true);
            c.put("id", db.nextId());
            c.put("code", newCode());
            c.put("num", amount(r.body().getString("num")));
            c.put("remark", r.body().getString("remark"));
            c.put("isUse", 0);
            c.put("storeId", s.storeId);
            c.put("createTime", Db.now());
            codes.add(0, c);
            return c;
        });

        b.route("POST", "/api/store/integral-code/update", true, r -> {
            JSONObject c = storeCode(r.staff(), r.body().getIntValue("id"));
            if (c.getIntValue("isUse") == 1) throw new ApiException(500, "赠送码已使用,不能修改");
            c.put("num", amount(r.body().getString("num")));
            c.put("remark", r.body().getString("remark"));
            return c;
        });

        b.route("POST", "/api/store/integral-code/delete/{id}", true, r -> {
            JSONObject c = storeCode(r.staff(), r.varInt("id"));
            if (c.getIntValue("isUse") == 1) throw new ApiException(500, "赠送码已使用,不能删除");
            codes.remove(c);
            return null;
        });

        b.route("POST", "/api/store/integral-log/save", true, r -> {
            Db.User s = r.staff();
            JSONObject p = r.body();
            Db.User m = member(db, s, p.getString("uid"));
            BigDecimal num;
            try {
                num = new BigDecimal(p.getString("num").trim());
            } catch (RuntimeException e) {
                throw new ApiException(500, "积分数量不能为空");
            }
            if (num.signum() <= 0) throw new ApiException(500, "积分数量必须大于0");
            String reason = p.getString("reason");
            if (reason == null || reason.trim().isEmpty()) throw new ApiException(500, "原因不能为空");
            if (m.isComplete == 0 || m.isCheck != 1) throw new ApiException(500, "该会员尚未通过审核");
            int pm = p.getIntValue("pm");
            JSONObject l = new JSONObject(true);
            l.put("id", db.nextId());
            l.put("pm", pm);
            l.put("num", num);
            l.put("reason", reason);
            l.put("storeId", s.storeId);
            l.put("uid", m.id);
            l.put("userRealName", m.realName);
            l.put("createTime", Db.now());
            if (pm == 1) {
                db.addPoints(m, num, 6, "门店赠送", reason).linkType = "integralLog";
                l.put("status", 1);
                l.put("updateTime", l.get("createTime"));
            } else {
                Db.PointRecord rec = null;
                for (Db.PointRecord x : db.points) if (x.id == p.getIntValue("bid") && x.userId == m.id) rec = x;
                if (rec == null || rec.pm != 1) throw new ApiException(500, "积分记录不存在");
                if (num.compareTo(rec.number) > 0) throw new ApiException(500, "积分数量不能超过选择记录的最大值");
                if (num.compareTo(m.integral) > 0) throw new ApiException(500, "扣除积分不能大于用户积分");
                l.put("bid", rec.id);
                l.put("status", 0);
            }
            logs.add(0, l);
            return l;
        });

        b.route("GET", "/api/appuser/invite/stat", true, r -> {
            Db.User u = r.user();
            JSONObject o = new JSONObject(true);
            BigDecimal total = BigDecimal.ZERO;
            for (Db.PointRecord p : db.points) if (p.userId == u.id && p.type == 1 && p.pm == 1) total = total.add(p.number);
            int count = 0, pending = 0;
            for (Db.User x : db.users) {
                if (x.inviteId != u.id || x.closed) continue;
                count++;
                if (x.isCheck == 0) pending++;
            }
            o.put("integralTotal", total);
            o.put("integralWill", Db.INVITE_REWARD.multiply(new BigDecimal(pending)));
            o.put("inviteCount", count);
            return o;
        });

        b.route("GET", "/api/appuser/invite/list", true, r -> {
            Db.User u = r.user();
            int type = intParam(r, "type", -1);
            List<Db.User> out = new ArrayList<>();
            for (Db.User x : db.users) {
                if (x.inviteId != u.id || x.closed || (type >= 0 && x.isCheck != type)) continue;
                if (inRange(r, x.createTime)) out.add(x);
            }
            out.sort((x, y) -> y.createTime.compareTo(x.createTime));
            return r.page(out);
        });
    }

    /** A user's point records, newest first, filtered by type, date range and keyword. */
    private static List<Db.PointRecord> records(Db db, Req r, Db.User u) {
        int type = intParam(r, "type", 0);
        String keyword = r.param("keyword");
        List<Db.PointRecord> out = new ArrayList<>();
        for (Db.PointRecord p : db.points) {
            if (p.userId != u.id || (type > 0 && p.type != type) || !inRange(r, p.createTime)) continue;
            if (keyword != null && !keyword.trim().isEmpty() && !(p.title + " " + p.mark).contains(keyword.trim())) continue;
            out.add(p);
        }
        out.sort((x, y) -> y.createTime.compareTo(x.createTime));
        return out;
    }

    /** startDate/endDate (yyyy-MM-dd, inclusive, each optional) against a yyyy-MM-dd HH:mm:ss time. */
    static boolean inRange(Req r, String time) {
        String from = r.param("startDate"), to = r.param("endDate"), day = time == null ? "" : time.substring(0, Math.min(10, time.length()));
        return (from == null || from.isEmpty() || day.compareTo(from) >= 0) && (to == null || to.isEmpty() || day.compareTo(to) <= 0);
    }

    static int intParam(Req r, String k, int def) {
        try {
            return Integer.parseInt(r.param(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A member of the store user's store. */
    static Db.User member(Db db, Db.User staff, String uid) {
        Db.User m = null;
        try {
            m = db.user(Integer.parseInt(uid.trim()));
        } catch (RuntimeException ignored) {
        }
        if (m == null || m.storeId != staff.storeId || m.type == 1) throw new ApiException(500, "会员不存在");
        return m;
    }

    private static JSONObject usable(Db.User u, String code) {
        if (code != null) {
            for (JSONObject c : codes) {
                if (!c.getString("code").equalsIgnoreCase(code.trim()) || c.getIntValue("storeId") != u.storeId) continue;
                if (c.getIntValue("isUse") == 1) throw new ApiException(500, "该赠送码已被使用");
                return c;
            }
        }
        throw new ApiException(500, "赠送码不存在");
    }

    private static JSONObject storeCode(Db.User staff, int id) {
        for (JSONObject c : codes) if (c.getIntValue("id") == id && c.getIntValue("storeId") == staff.storeId) return c;
        throw new ApiException(500, "赠送码不存在");
    }

    private static int amount(String num) {
        try {
            int n = Integer.parseInt(num.trim());
            if (n > 0) return n;
        } catch (RuntimeException ignored) {
        }
        throw new ApiException(500, "请输入正确的积分数量");
    }

    private static String newCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 6; i++) s.append(chars.charAt(random.nextInt(chars.length())));
            boolean taken = false;
            for (JSONObject c : codes) taken |= c.getString("code").equals(s.toString());
            if (!taken) return s.toString();
        }
    }

    private static void load() {
        codes.clear();
        logs.clear();
        JSONObject seed;
        try (InputStream in = PointApi.class.getResourceAsStream("seed_point.json")) {
            seed = JSON.parseObject(new String(StubBackend.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JSONObject c : Db.dated(seed.getJSONArray("codes")).toJavaList(JSONObject.class)) {
            c.remove("daysAgo");
            if (c.getIntValue("isUse") == 1) c.put("useTime", c.get("createTime"));
            codes.add(c);
        }
        for (JSONObject l : Db.dated(seed.getJSONArray("logs")).toJavaList(JSONObject.class)) {
            l.remove("daysAgo");
            if (l.getIntValue("status") != 0) l.put("updateTime", l.get("createTime"));
            logs.add(l);
        }
    }
}
