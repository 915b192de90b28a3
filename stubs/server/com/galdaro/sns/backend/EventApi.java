package com.galdaro.sns.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Store events: group targeting (userGroupIds of CustApi groups, "" = all members), review (isCheck 0 pending,
 * 1 approved, -1 refused; members see approved ones only), status (1 normal, 2 cancelled), enrolment and
 * points rewards (REWARD each, once per member). Seed: seed_event.json (days relative to today).
 */
public final class EventApi {
    public static final class Join {
        public int uid;
        public String isGive = "0", joinTime;
    }

    public static final class Event {
        public int id, storeId, status = 1, isCheck;
        public String title, hostess, address, userGroupIds = "", startTime, endTime, intro, logo, images = "",
                refuseReason, createTime;
        public final List<Join> joins = new ArrayList<>();
    }

    public static final BigDecimal REWARD = new BigDecimal(50);
    public static final List<Event> events = new ArrayList<>();
    private static final String YMD_HMS = "yyyy-MM-dd HH:mm:ss";

    static void register(StubBackend b) {
        Db db = b.db;
        load(b);

        b.route("GET", "/api/activity/list", false, r -> {
            Db.User u = r.user();
            List<JSONObject> out = new ArrayList<>();
            for (Event e : sorted()) {
                boolean show = u == null ? e.isCheck == 1 && e.userGroupIds.isEmpty()
                        : u.type == 1 ? e.storeId == u.storeId : visible(u, e);
                if (show) out.add(row(e, u));
            }
            return r.page(out);
        });

        b.route("GET", "/api/store/activity/list", true, r -> {
            Db.User s = r.staff();
            List<JSONObject> out = new ArrayList<>();
            for (Event e : sorted()) if (e.storeId == s.storeId) out.add(row(e, s));
            return r.page(out);
        });

        b.route("GET", "/api/activity/history-list", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (Event e : sorted()) if (join(e, r.user().id) != null) out.add(row(e, r.user()));
            return r.page(out);
        });

        b.route("GET", "/api/activity/detail/{id}", true, r -> {
            Event e = find(r.varInt("id"));
            if (e == null || !(visible(r.user(), e) || join(e, r.user().id) != null)) throw new ApiException(500, "活动不存在");
            return detail(db, e, r.user());
        });

        b.route("GET", "/api/store/activity/detail/{id}", true, r -> detail(db, storeEvent(r), r.user()));

        b.route("POST", "/api/store/activity/add", true, r -> {
            Db.User s = r.staff();
            Event e = new Event();
            e.id = db.nextId();
            e.storeId = s.storeId;
            e.createTime = Db.now();
            fill(e, r.body(), s);
            events.add(e);
            return row(e, s);
        });

        b.route("POST", "/api/store/activity/update", true, r -> {
            Db.User s = r.staff();
            Event e = find(r.body().getIntValue("id"));
            if (e == null || e.storeId != s.storeId) throw new ApiException(500, "活动不存在");
            if (e.status != 1) throw new ApiException(500, "活动已取消");
            fill(e, r.body(), s);
            return row(e, s);
        });

        b.route("POST", "/api/store/activity/cancel/{id}", true, r -> {
            Event e = storeEvent(r);
            if (e.status != 1) throw new ApiException(500, "活动已取消");
            e.status = 2;
            return null;
        });

        b.route("POST", "/api/activity/join/{id}", true, r -> {
            Db.User u = r.user();
            Event e = find(r.varInt("id"));
            if (u.type == 1) throw new ApiException(500, "店长不能报名活动");
            if (u.isCheck != 1) throw new ApiException(500, "您的资料尚未通过审核");
            if (e == null || !visible(u, e)) throw new ApiException(500, "活动不存在");
            if (e.status != 1) throw new ApiException(500, "活动已取消");
            if (Db.now().compareTo(e.endTime) > 0) throw new ApiException(500, "活动已结束");
            if (join(e, u.id) != null) throw new ApiException(500, "您已报名该活动");
            Join j = new Join();
            j.uid = u.id;
            j.joinTime = Db.now();
            e.joins.add(j);
            return null;
        });

        b.route("POST", "/api/activity/cancel-join/{id}", true, r -> {
            Event e = find(r.varInt("id"));
            Join j = e == null ? null : join(e, r.user().id);
            if (j == null) throw new ApiException(500, "您未报名该活动");
            if ("1".equals(j.isGive)) throw new ApiException(500, "积分已发放,不能取消报名");
            e.joins.remove(j);
            return null;
        });

        b.route("GET", "/api/store/activity/user-list", true, r -> {
            Db.User s = r.staff();
            Event e = find(PointApi.intParam(r, "aid", 0));
            if (e == null || e.storeId != s.storeId) throw new ApiException(500, "活动不存在");
            List<JSONObject> members = members(db, e);
            if (PointApi.intParam(r, "act", 1) != 2) return members;
            List<Object[]> rows = new ArrayList<>();
            rows.add(new Object[]{"姓名", "手机号", "报名时间", "积分发放"});
            for (int i = 0; i < members.size(); i++) {
                JSONObject m = members.get(i);
                rows.add(new Object[]{m.getString("realName"), m.getString("phone"), e.joins.get(i).joinTime,
                        "1".equals(m.getString("isGive")) ? "已发放" : "未发放"});
            }
            return new StubBackend.Raw(Xlsx.write(e.title, rows), Xlsx.TYPE);
        });

        b.route("POST", "/api/store/activity/reward", true, r -> {
            Db.User s = r.staff();
            Event e = find(r.body().getIntValue("aid"));
            if (e == null || e.storeId != s.storeId) throw new ApiException(500, "活动不存在");
            String uids = r.body().getString("uids");
            int given = 0;
            for (String id : uids == null ? new String[0] : uids.split(",")) {
                Join j;
                try {
                    j = join(e, Integer.parseInt(id.trim()));
                } catch (NumberFormatException ex) {
                    continue;
                }
                Db.User m = j == null ? null : db.user(j.uid);
                if (m == null || "1".equals(j.isGive)) continue;
                Db.PointRecord p = db.addPoints(m, REWARD, 6, "活动奖励", e.title);
                p.linkId = String.valueOf(e.id);
                p.linkType = "activity";
                j.isGive = "1";
                given++;
            }
            if (given == 0) throw new ApiException(500, "请至少选择一位未发放积分的会员");
            return null;
        });
    }

    private static List<Event> sorted() {
        List<Event> l = new ArrayList<>(events);
        l.sort((x, y) -> y.startTime.compareTo(x.startTime));
        return l;
    }

    static Event find(int id) {
        for (Event e : events) if (e.id == id) return e;
        return null;
    }

    private static Event storeEvent(Req r) {
        Db.User s = r.staff();
        Event e = find(r.varInt("id"));
        if (e == null || e.storeId != s.storeId) throw new ApiException(500, "活动不存在");
        return e;
    }

    private static Join join(Event e, int uid) {
        for (Join j : e.joins) if (j.uid == uid) return j;
        return null;
    }

    /** An approved event of the member's store aimed at all members or at one of the member's groups. */
    private static boolean visible(Db.User u, Event e) {
        if (e.storeId != u.storeId || e.isCheck != 1) return false;
        if (e.userGroupIds.isEmpty()) return true;
        CustApi.Extra x = CustApi.extras.get(u.id);
        List<String> mine = Arrays.asList(x == null || x.groupId == null ? new String[0] : x.groupId.split(","));
        for (String g : e.userGroupIds.split(",")) if (mine.contains(g.trim())) return true;
        return false;
    }

    /** EventBean */
    private static JSONObject row(Event e, Db.User u) {
        JSONObject o = new JSONObject(true);
        o.put("id", e.id);
        o.put("title", e.title);
        o.put("address", e.address);
        o.put("logo", e.logo);
        o.put("startTime", e.startTime);
        o.put("endTime", e.endTime);
        o.put("status", e.status);
        o.put("isCheck", e.isCheck);
        o.put("isJoin", u != null && join(e, u.id) != null ? 1 : 0);
        return o;
    }

    /** EventDetailBean */
    private static JSONObject detail(Db db, Event e, Db.User u) {
        JSONObject o = row(e, u);
        o.put("hostess", e.hostess);
        o.put("intro", e.intro);
        o.put("refuseReason", e.refuseReason);
        Db.Store s = db.store(e.storeId);
        o.put("storeName", s == null ? "" : s.name);
        JSONArray groups = new JSONArray();
        for (String id : e.userGroupIds.isEmpty() ? new String[0] : e.userGroupIds.split(",")) {
            for (CustApi.Group g : CustApi.groups) {
                if (String.valueOf(g.id).equals(id.trim())) {
                    JSONObject x = new JSONObject(true);
                    x.put("id", g.id);
                    x.put("groupName", g.groupName);
                    groups.add(x);
                }
            }
        }
        o.put("userGroupList", groups);
        o.put("userList", members(db, e));
        o.put("imageList", e.images.isEmpty() ? new ArrayList<>() : Arrays.asList(e.images.split(",")));
        return o;
    }

    /** EventMemberBean / UserListBean of the enrolled members, in enrolment order. */
    private static List<JSONObject> members(Db db, Event e) {
        List<JSONObject> out = new ArrayList<>();
        for (Join j : e.joins) {
            Db.User m = db.user(j.uid);
            JSONObject o = new JSONObject(true);
            o.put("uid", j.uid);
            o.put("realName", m == null ? "" : m.realName);
            o.put("phone", m == null ? "" : m.phone);
            o.put("avatar", m == null ? null : m.avatar);
            o.put("isGive", j.isGive);
            out.add(o);
        }
        return out;
    }

    /** Takes an add/update request (EventAddBean fields) into the event; it goes (back) to review. */
    private static void fill(Event e, JSONObject p, Db.User s) {
        String[][] required = {{"title", "请输入活动名称"}, {"startTime", "请选择开始时间"}, {"endTime", "请选择结束时间"},
                {"hostess", "请输入主讲老师"}, {"address", "请输入活动地址"}};
        for (String[] q : required) {
            String v = p.getString(q[0]);
            if (v == null || v.trim().isEmpty()) throw new ApiException(500, q[1]);
        }
        String start = time(p.getString("startTime")), end = time(p.getString("endTime"));
        if (end.compareTo(start) <= 0) throw new ApiException(500, "结束时间必须晚于开始时间");
        String groups = p.getString("userGroupIds") == null ? "" : p.getString("userGroupIds").trim();
        for (String g : groups.isEmpty() ? new String[0] : groups.split(",")) {
            boolean ok = false;
            for (CustApi.Group x : CustApi.groups) ok |= String.valueOf(x.id).equals(g.trim()) && x.storeId == s.storeId;
            if (!ok) throw new ApiException(500, "会员分组不存在");
        }
        e.title = p.getString("title").trim();
        e.hostess = p.getString("hostess").trim();
        e.address = p.getString("address").trim();
        e.startTime = start;
        e.endTime = end;
        e.userGroupIds = groups;
        e.intro = p.getString("intro");
        e.images = p.getString("images") == null ? "" : p.getString("images");
        e.logo = p.getString("logo") != null && !p.getString("logo").isEmpty() ? p.getString("logo")
                : e.images.isEmpty() ? null : e.images.split(",")[0];
        e.isCheck = 0;
        e.refuseReason = null;
    }

    /** yyyy-MM-dd HH:mm[:ss] -> yyyy-MM-dd HH:mm:ss */
    private static String time(String t) {
        for (String f : new String[]{YMD_HMS, "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f);
                sdf.setLenient(false);
                return new SimpleDateFormat(YMD_HMS).format(sdf.parse(t.trim()));
            } catch (ParseException ignored) {
            }
        }
        throw new ApiException(500, "时间格式错误");
    }

    private static void load(StubBackend b) {
        events.clear();
        JSONObject seed;
        try (InputStream in = EventApi.class.getResourceAsStream("seed_event.json")) {
            seed = JSON.parseObject(new String(StubBackend.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        SimpleDateFormat f = new SimpleDateFormat(YMD_HMS);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        for (Object o : seed.getJSONArray("events")) {
            JSONObject s = (JSONObject) o;
            JSONObject fields = (JSONObject) s.clone();
            fields.remove("joins");
            fields.remove("colors");
            Event e = fields.toJavaObject(Event.class);
            long start = today + s.getIntValue("startDays") * 86400000L + s.getIntValue("startHour") * 3600000L;
            e.startTime = f.format(new Date(start));
            e.endTime = f.format(new Date(start + s.getIntValue("hours") * 3600000L));
            e.createTime = f.format(new Date(start - 7 * 86400000L));
            List<String> urls = new ArrayList<>();
            JSONArray colors = s.getJSONArray("colors");
            for (int i = 0; i < colors.size(); i++) {
                urls.add(AccountApi.serve(b, "event_" + e.id + "_" + i + ".png", AccountApi.png(colors.getIntValue(i), 160, 90), "image/png"));
            }
            e.images = String.join(",", urls);
            e.logo = urls.isEmpty() ? null : urls.get(0);
            for (Object jo : s.getJSONArray("joins")) {
                JSONArray a = (JSONArray) jo;
                Join j = new Join();
                j.uid = a.getIntValue(0);
                j.isGive = a.getString(1);
                j.joinTime = e.createTime;
                e.joins.add(j);
            }
            events.add(e);
        }
    }
}
