package com.galdaro.sns.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Cross-area data of the stand-in backend: users, stores, tokens, SMS codes, point records. */
public final class Db {
    /** An app user; serialises as the app's UserBean (password and closed left out). */
    public static final class User {
        public int id, type, sex, inviteId, provinceId, cityId, districtId, isCheck, storeId, liveSwitch, isOld,
                isClerk, isComplete, signNum;
        public String username, phone, realName, avatar, birthday, address, areas, createTime, updateTime,
                lastSign, clerkPermission;
        public BigDecimal integral = BigDecimal.ZERO;
        @JSONField(serialize = false)
        public String password;
        @JSONField(serialize = false)
        public boolean closed;
    }

    /** Serialises as the app's StoreBean. */
    public static final class Store {
        public int id, provinceId, cityId, districtId;
        public String name, contact, phone, areas, address, latitude, longitude, dayTime;
    }

    /** A points change of a user; serialises as the app's IntegralBean (pm 1 gain, 0 spend). */
    public static final class PointRecord {
        public int id, type, pm;
        @JSONField(serialize = false)
        public int userId;
        public String title, mark, linkId, linkType, createTime;
        public BigDecimal number;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Store> stores = new ArrayList<>();
    public final List<PointRecord> points = new ArrayList<>();
    /** token -> user id */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** phone -> last SMS code sent */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** user id -> registration id of the device the user's push alias is on */
    public final Map<Integer, String> devices = new HashMap<>();
    /** The latest published version (UpgradeVersionBean fields). */
    public JSONObject appVersion;
    private int seq = 1000;

    static Db load() {
        try (InputStream in = Db.class.getResourceAsStream("seed.json")) {
            JSONObject seed = JSON.parseObject(new String(StubBackend.readAll(in), StandardCharsets.UTF_8));
            Db db = new Db();
            db.users.addAll(dated(seed.getJSONArray("users")).toJavaList(User.class));
            db.stores.addAll(seed.getJSONArray("stores").toJavaList(Store.class));
            db.points.addAll(dated(seed.getJSONArray("points")).toJavaList(PointRecord.class));
            db.appVersion = seed.getJSONObject("appVersion");
            return db;
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed.json not on the class path", e);
        }
    }

    /** Seed objects give "daysAgo" instead of a createTime, so date-range screens find them whenever run. */
    static JSONArray dated(JSONArray a) {
        for (int i = 0; i < a.size(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.containsKey("daysAgo")) o.put("createTime", daysAgo(o.getIntValue("daysAgo")));
        }
        return a;
    }

    /** Now minus that many days, as yyyy-MM-dd HH:mm:ss. */
    public static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() - days * 86400000L));
    }

    /** A new id (ids above any seeded one). */
    public synchronized int nextId() {
        return ++seq;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public User user(int id) {
        for (User u : users) if (u.id == id && !u.closed) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone != null && u.phone.equals(phone) && !u.closed) return u;
        return null;
    }

    public User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    public Store store(int id) {
        for (Store s : stores) if (s.id == id) return s;
        return null;
    }

    /** Issues a new token for the user. */
    public synchronized String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    /** For tests: a valid token of the user with that phone (to log a seeded user in). */
    public synchronized String tokenFor(String phone) {
        User u = userByPhone(phone);
        if (u == null) throw new IllegalArgumentException("no user " + phone);
        for (Map.Entry<String, Integer> e : tokens.entrySet()) if (e.getValue() == u.id) return e.getKey();
        return issueToken(u);
    }

    /** For tests: the last SMS code sent to that phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Adds (gain, n > 0) or takes (n < 0) points from the user and records it. */
    public synchronized PointRecord addPoints(User u, BigDecimal n, int type, String title, String mark) {
        u.integral = (u.integral == null ? BigDecimal.ZERO : u.integral).add(n);
        PointRecord r = new PointRecord();
        r.id = nextId();
        r.userId = u.id;
        r.type = type;
        r.pm = n.signum() >= 0 ? 1 : 0;
        r.number = n.abs();
        r.title = title;
        r.mark = mark;
        r.createTime = now();
        points.add(0, r);
        return r;
    }

    public static final BigDecimal INVITE_REWARD = new BigDecimal(100);

    /** Once an invited member is verified, the inviter gets INVITE_REWARD points (type 1). */
    public synchronized void inviteReward(User invitee) {
        User inviter = user(invitee.inviteId);
        if (inviter == null) return;
        for (PointRecord p : points) if (p.type == 1 && p.userId == inviter.id && String.valueOf(invitee.id).equals(p.linkId)) return;
        PointRecord r = addPoints(inviter, INVITE_REWARD, 1, "邀请好友", "邀请" + (invitee.realName == null ? invitee.phone : invitee.realName));
        r.linkId = String.valueOf(invitee.id);
        r.linkType = "user";
    }
}
