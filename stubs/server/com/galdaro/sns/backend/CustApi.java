/*
 * Imitates the store-staff member endpoints with static in-memory lists filled from
 * seed_cust.json. Register clears and refills them, so groups, notes and member extras added
 * through these routes last only until the routes are registered again.
 */
package com.galdaro.sns.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Store staff over the members of their own store: member list/detail/edit, approval, groups, points
 * sent (PointApi's integral-log/save), store-visit notes, the sign-in calendar, clerk permissions, members whose points expire soon.
 * Seed data in seed_cust.json (groups, member remarks/groups, notes, past sign-ins).
 */
final class CustApi {
    /** A member group of a store; serialises as UserGroupBean. isSystem 1: can't be renamed or deleted. */
    public static final class Group {
        public int id, storeId, isSystem;
        public String groupName, createTime, updateTime;
    }

    /** What the staff keeps on a member: comma-joined group ids, remark, intro, purchase record. */
    public static final class Extra {
        public String groupId, remark, intro, buyRecord;
    }

    /** A store-visit note; serialises as SignInCalendarBean. */
    public static final class Note {
        public int id, uid, storeId, type;
        public String noteTime, remark;
        /** Seed only: noteTime is that many days before now. */
        @JSONField(serialize = false)
        public int daysAgo;
    }

    static final List<Group> groups = new ArrayList<>();
    static final Map<Integer, Extra> extras = new TreeMap<>();
    static final List<Note> notes = new ArrayList<>();

    static void register(StubBackend b) {
        Db db = b.db;
        seed();

        b.route("GET", "/api/store/user-group/list", true, r -> {
            int store = staff(r).storeId;
            List<Group> list = new ArrayList<>();
            for (Group g : groups) if (g.storeId == store) list.add(g);
            return list;
        });

        b.route("POST", "/api/store/user-group/add", true, r -> {
            Db.User s = staff(r);
            String name = groupName(r, s, 0);
            Group g = new Group();
            g.id = db.nextId();
            g.storeId = s.storeId;
            g.groupName = name;
            g.createTime = g.updateTime = Db.now();
            groups.add(g);
            return g;
        });

        b.route("POST", "/api/store/user-group/update", true, r -> {
            Db.User s = staff(r);
            Group g = changeable(s, r.body().getIntValue("id"));
            g.groupName = groupName(r, s, g.id);
            g.updateTime = Db.now();
            return g;
        });

        b.route("POST", "/api/store/user-group/delete/{id}", true, r -> {
            Group g = changeable(staff(r), r.varInt("id"));
            groups.remove(g);
            for (Extra e : extras.values()) e.groupId = withoutGroup(e.groupId, g.id);
            return null;
        });

        b.route("GET", "/api/store/user-info/list", true, r -> {
            Db.User s = staff(r);
            String kw = r.query("keyword") == null ? "" : r.query("keyword").trim();
            int groupId = r.queryInt("groupId", -1), isCheck = r.queryInt("isCheck", -2);
            List<Db.User> list = new ArrayList<>();
            for (Db.User u : db.users) {
                if (u.closed || u.type == 1 || u.storeId != s.storeId) continue;
                Extra e = extra(u.id);
                if (isCheck != -2 && u.isCheck != isCheck) continue;
                if (groupId != -1 && !Arrays.asList(String.valueOf(e.groupId).split(",")).contains(String.valueOf(groupId))) continue;
                if (!kw.isEmpty() && !(contains(u.realName, kw) || contains(u.phone, kw) || contains(e.remark, kw))) continue;
                list.add(u);
            }
            if ("clerk".equals(r.query("orderBy"))) list.sort(Comparator.comparingInt(u -> -u.isClerk));
            List<JSONObject> out = new ArrayList<>();
            for (Db.User u : r.page(list)) out.add(member(db, u));
            return out;
        });

        b.route("GET", "/api/store/user-info/{uid}", true, r -> member(db, member(db, r, r.varInt("uid"))));

        b.route("POST", "/api/store/user-info/update", true, r -> {
            JSONObject p = r.body();
            Extra e = extra(member(db, r, p.getIntValue("uid")).id);
            e.groupId = p.getString("groupId");
            e.remark = p.getString("remark");
            e.intro = p.getString("intro");
            e.buyRecord = p.getString("buyRecord");
            return null;
        });

        b.route("POST", "/api/store/user/check", true, r -> {
            JSONObject p = r.body();
            Db.User u = member(db, r, p.getIntValue("uid"));
            if (u.isCheck != 0) throw new ApiException(500, "该会员已审核");
            int action = p.getIntValue("action");
            if (action == 1) {
                u.isCheck = 1;
                db.inviteReward(u);
            } else if (action == -1) {
                u.isCheck = -1;
                u.storeId = 0;
            } else {
                throw new ApiException(500, "参数错误");
            }
            u.updateTime = Db.now();
            return null;
        });

        b.route("GET", "/api/store/user-note/list", true, r -> {
            Db.User u = member(db, r, r.queryInt("uid", 0));
            String from = r.query("startDate"), to = r.query("endDate");
            int type = r.queryInt("type", 0);
            List<Note> list = new ArrayList<>();
            for (Note n : notes) {
                String day = n.noteTime.substring(0, 10);
                if (n.uid != u.id || (type != 0 && n.type != type)) continue;
                if (!blank(from) && day.compareTo(from) < 0 || !blank(to) && day.compareTo(to) > 0) continue;
                list.add(n);
            }
            list.sort(Comparator.comparing((Note n) -> n.noteTime).reversed());
            return r.page(list);
        });

        b.route("POST", "/api/store/user-note/add", true, r -> {
            JSONObject p = r.body();
            Db.User u = member(db, r, p.getIntValue("uid"));
            Note n = new Note();
            n.id = db.nextId();
            n.uid = u.id;
            n.storeId = u.storeId;
            fillNote(n, p);
            notes.add(n);
            return n;
        });

        b.route("POST", "/api/store/user-note/update", true, r -> {
            JSONObject p = r.body();
            Note n = note(db, r, p.getIntValue("id"));
            fillNote(n, p);
            return n;
        });

        b.route("POST", "/api/store/user-note/delete/{id}", true, r -> {
            notes.remove(note(db, r, r.varInt("id")));
            return null;
        });

        b.route("GET", "/api/store/user/sign/month", true, r -> {
            Db.User u = member(db, r, r.queryInt("uid", 0));
            String date = r.query("date");
            String month = blank(date) || date.length() < 7 ? Db.now().substring(0, 7) : date.substring(0, 7);
            Set<String> days = new LinkedHashSet<>();
            List<Note> list = new ArrayList<>(notes);
            list.sort(Comparator.comparing(n -> n.noteTime));
            for (Note n : list) if (n.uid == u.id && n.noteTime.startsWith(month)) days.add(n.noteTime.substring(0, 10));
            JSONArray noteList = new JSONArray();
            for (String d : days) noteList.add(new JSONObject().fluentPut("day", d));
            JSONObject o = new JSONObject();
            o.put("signList", MyApi.monthSigns(u.id, month + "-01"));
            o.put("noteList", noteList);
            return o;
        });

        b.route("GET", "/api/store/user/integral/exp-list", true, r -> {
            Db.User s = staff(r);
            List<JSONObject> list = new ArrayList<>();
            for (Db.User u : db.users) {
                if (u.closed || u.type == 1 || u.storeId != s.storeId) continue;
                JSONObject o = expiring(db, u);
                if (o != null) list.add(o);
            }
            list.sort(Comparator.comparing(o -> o.getString("expTime")));
            return r.page(list);
        });

        b.route("POST", "/api/store/clerk/update", true, r -> {
            JSONObject p = r.body();
            Db.User u = member(db, r, p.getIntValue("uid"));
            if (u.isCheck != 1) throw new ApiException(500, "该会员尚未审核");
            String perm = p.getString("clerkPermission") == null ? "" : p.getString("clerkPermission");
            u.clerkPermission = perm;
            u.isClerk = perm.isEmpty() ? 0 : 1;
            u.updateTime = Db.now();
            return null;
        });
    }

    /** The logged-in user if store staff (type 1) of a store. */
    static Db.User staff(Req r) {
        return r.staff();
    }

    /** A member of the staff's store. */
    static Db.User member(Db db, Req r, int uid) {
        Db.User s = staff(r), u = db.user(uid);
        if (u == null || u.type == 1 || u.storeId != s.storeId) throw new ApiException(500, "会员不存在");
        return u;
    }

    /** The member as MemberInfoBean / MemberDetailBean. */
    static JSONObject member(Db db, Db.User u) {
        JSONObject o = (JSONObject) JSON.toJSON(u);
        Extra e = extra(u.id);
        o.put("groupId", e.groupId);
        o.put("remark", e.remark);
        o.put("intro", e.intro);
        o.put("buyRecord", e.buyRecord);
        Db.User inviter = db.user(u.inviteId);
        o.put("inviterName", inviter == null ? null : inviter.realName);
        return o;
    }

    static Extra extra(int uid) {
        return extras.computeIfAbsent(uid, k -> new Extra());
    }

    private static String groupName(Req r, Db.User s, int selfId) {
        String name = r.body().getString("groupName");
        if (blank(name)) throw new ApiException(500, "分组名称不能为空");
        for (Group g : groups) {
            if (g.storeId == s.storeId && g.id != selfId && g.groupName.trim().equals(name.trim())) {
                throw new ApiException(500, "分组名称已存在");
            }
        }
        return name;
    }

    private static Group changeable(Db.User s, int id) {
        for (Group g : groups) {
            if (g.id == id && g.storeId == s.storeId) {
                if (g.isSystem == 1) throw new ApiException(500, g.groupName + " 不允许修改或删除");
                return g;
            }
        }
        throw new ApiException(500, "分组不存在");
    }

    private static String withoutGroup(String ids, int id) {
        if (ids == null) return null;
        List<String> left = new ArrayList<>(Arrays.asList(ids.split(",")));
        left.remove(String.valueOf(id));
        return String.join(",", left);
    }

    private static Note note(Db db, Req r, int id) {
        for (Note n : notes) if (n.id == id && n.storeId == staff(r).storeId) return n;
        throw new ApiException(500, "笔记不存在");
    }

    private static void fillNote(Note n, JSONObject p) {
        int type = p.getIntValue("type");
        if (type < 1 || type > 4) throw new ApiException(500, "记录类型不能为空");
        String time = p.getString("noteTime");
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException | NullPointerException e) {
            throw new ApiException(500, "时间不能为空");
        }
        n.type = type;
        n.noteTime = time;
        n.remark = p.getString("remark");
    }

    /**
     * The member's points expiring within the next 7 days, by the rule of MyApi's integral/stat: spending
     * uses up the oldest gains first, what is left of a gain expires POINT_VALID_DAYS after it. Null if none.
     */
    static JSONObject expiring(Db db, Db.User u) {
        List<Db.PointRecord> gains = new ArrayList<>();
        BigDecimal spent = BigDecimal.ZERO;
        for (Db.PointRecord p : db.points) {
            if (p.userId != u.id) continue;
            if (p.pm == 1) gains.add(p);
            else spent = spent.add(p.number);
        }
        gains.sort(Comparator.comparing(p -> p.createTime));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = new java.util.Date().getTime(), week = now + 7L * 86400000L, first = 0;
        BigDecimal amount = BigDecimal.ZERO;
        for (Db.PointRecord p : gains) {
            BigDecimal used = spent.min(p.number);
            spent = spent.subtract(used);
            long expires;
            try {
                expires = f.parse(p.createTime).getTime() + MyApi.POINT_VALID_DAYS * 86400000L;
            } catch (ParseException e) {
                continue;
            }
            if (expires > now && expires <= week && p.number.compareTo(used) > 0) {
                amount = amount.add(p.number.subtract(used));
                if (first == 0) first = expires;
            }
        }
        if (amount.signum() == 0) return null;
        JSONObject o = new JSONObject();
        o.put("uid", u.id);
        o.put("avatar", u.avatar);
        o.put("realName", u.realName);
        o.put("username", u.username);
        o.put("integral", amount);
        o.put("expTime", new SimpleDateFormat("yyyy-MM-dd").format(first));
        return o;
    }

    private static void seed() {
        groups.clear();
        extras.clear();
        notes.clear();
        try (InputStream in = CustApi.class.getResourceAsStream("seed_cust.json")) {
            JSONObject seed = JSON.parseObject(new String(StubBackend.readAll(in), StandardCharsets.UTF_8));
            groups.addAll(seed.getJSONArray("groups").toJavaList(Group.class));
            for (Note n : seed.getJSONArray("notes").toJavaList(Note.class)) {
                if (n.noteTime == null) n.noteTime = Db.daysAgo(n.daysAgo);
                notes.add(n);
            }
            JSONObject ex = seed.getJSONObject("extras");
            for (String k : ex.keySet()) extras.put(Integer.valueOf(k), ex.getObject(k, Extra.class));
            // past sign-ins, matching the seeded "签到" point records
            for (MyApi.Sign g : Db.dated(seed.getJSONArray("signs")).toJavaList(MyApi.Sign.class)) {
                g.confirmTime = g.sucTime = g.createTime;
                MyApi.signs.add(g);
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed_cust.json not on the class path", e);
        }
    }

    private static boolean contains(String s, String kw) {
        return s != null && s.contains(kw);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
