package com.galdaro.sns.backend;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** The member's own data: feedback, daily sign-ins (two store-QR scans), points statistics. */
public final class MyApi {
    /** Minutes between the first scan and the moment the second scan confirms the sign-in. */
    static final int CONFIRM_MINUTES = 30;
    /** Points a confirmed sign-in earns (a type-3 "签到" point record). */
    static final BigDecimal SIGN_POINTS = BigDecimal.TEN;
    /** Days a gain of points stays valid. */
    static final int POINT_VALID_DAYS = 365;

    /** A feedback; serialises as the app's FeedbackListBean. */
    public static final class Feedback {
        public int id;
        @JSONField(serialize = false)
        public int userId;
        public String type, content, concatInfo, pictures, createTime, reply;
    }

    /** One day's sign-in of a user at a store; serialises as MemberSignInBean / SignListBean. */
    public static final class Sign {
        public int id, isSuccess;
        @JSONField(serialize = false)
        public int userId, storeId;
        public String createTime, confirmTime, sucTime;
    }

    public static final List<Feedback> feedbacks = new ArrayList<>();
    public static final List<Sign> signs = new ArrayList<>();

    static void register(StubBackend b) {
        Db db = b.db;
        feedbacks.clear();
        signs.clear();

        b.route("POST", "/api/public/feedback/add", false, r -> {
            JSONObject p = r.body();
            Db.User u = r.user();
            if (blank(p.getString("type"))) throw new ApiException(500, "反馈类型不能为空");
            if (blank(p.getString("content"))) throw new ApiException(500, "反馈内容不能为空");
            if (u == null && blank(p.getString("concatInfo"))) throw new ApiException(500, "请填写联系方式");
            Feedback f = new Feedback();
            f.id = db.nextId();
            f.userId = u == null ? 0 : u.id;
            f.type = p.getString("type");
            f.content = p.getString("content");
            f.concatInfo = p.getString("concatInfo");
            f.pictures = p.getString("pictures");
            f.createTime = Db.now();
            feedbacks.add(0, f);
            return null;
        });

        b.route("GET", "/api/feedback/list", true, r -> {
            List<Feedback> mine = new ArrayList<>();
            for (Feedback f : feedbacks) if (f.userId == r.user().id) mine.add(f);
            return page(mine, r.queryInt("pageNo", 1), r.queryInt("pageSize", 20));
        });

        b.route("GET", "/api/appuser/sign/today", true, r -> {
            Sign s = today(r.user().id);
            return s == null ? new JSONObject() : s;
        });

        b.route("POST", "/api/appuser/sign/sign", true, r -> {
            Db.User u = r.user();
            if (u.storeId == 0) throw new ApiException(500, "您还未绑定门店");
            // the scanned store code "1;storeId;epochSeconds": this user's store, at most 600 s old
            String[] code = String.valueOf(r.body().getString("code")).split(";");
            if (code.length != 3 || !"1".equals(code[0]) || !String.valueOf(u.storeId).equals(code[1])
                    || !code[2].matches("\\d{1,12}") || System.currentTimeMillis() / 1000 - Long.parseLong(code[2]) > 600) {
                throw new ApiException(500, "无效二维码");
            }
            Sign s = today(u.id);
            Date now = new Date();
            if (s == null) {
                s = new Sign();
                s.id = db.nextId();
                s.userId = u.id;
                s.storeId = u.storeId;
                s.createTime = fmt(now);
                s.confirmTime = fmt(new Date(now.getTime() + CONFIRM_MINUTES * 60000L));
                signs.add(s);
            } else if (s.isSuccess == 1) {
                throw new ApiException(500, "今日签到已完成");
            } else if (now.before(parse(s.confirmTime))) {
                throw new ApiException(500, "还未到签到时间,请在" + s.confirmTime.substring(11, 16) + "后再扫码签到");
            } else {
                s.sucTime = fmt(now);
                s.isSuccess = 1;
                u.signNum++;
                u.lastSign = s.sucTime;
                db.addPoints(u, SIGN_POINTS, 3, "签到", "每日签到");
            }
            return s;
        });

        b.route("GET", "/api/appuser/sign/month", true, r -> monthSigns(r.queryInt("uid", r.user().id), r.query("date")));

        b.route("GET", "/api/appuser/integral/stat", true, r -> {
            int uid = r.user().id;
            List<Db.PointRecord> gains = new ArrayList<>();
            BigDecimal spent = BigDecimal.ZERO, total = BigDecimal.ZERO;
            for (Db.PointRecord p : db.points) {
                if (p.userId != uid) continue;
                if (p.pm == 1) {
                    gains.add(p);
                    total = total.add(p.number);
                } else {
                    spent = spent.add(p.number);
                    total = total.subtract(p.number);
                }
            }
            // spending uses up the oldest gains first; what is left of a gain expires POINT_VALID_DAYS after it
            gains.sort(Comparator.comparing(p -> p.createTime));
            long now = new java.util.Date().getTime(), week = now + 7L * 86400000L;
            BigDecimal willExpire = BigDecimal.ZERO;
            for (Db.PointRecord p : gains) {
                BigDecimal used = spent.min(p.number);
                spent = spent.subtract(used);
                long expires = parse(p.createTime).getTime() + POINT_VALID_DAYS * 86400000L;
                if (expires > now && expires <= week) willExpire = willExpire.add(p.number.subtract(used));
            }
            JSONObject o = new JSONObject();
            o.put("total", total);
            o.put("willExpire", willExpire);
            return o;
        });
    }

    /** The confirmed sign-ins of a user in the month of {@code date} (yyyy-MM-dd), oldest first. */
    static List<Sign> monthSigns(int uid, String date) {
        String month = date == null || date.length() < 7 ? fmt(new Date()).substring(0, 7) : date.substring(0, 7);
        List<Sign> list = new ArrayList<>();
        for (Sign s : signs) {
            if (s.userId == uid && s.isSuccess == 1 && s.sucTime.startsWith(month)) list.add(s);
        }
        return list;
    }

    private static Sign today(int uid) {
        String day = fmt(new Date()).substring(0, 10);
        for (Sign s : signs) if (s.userId == uid && s.createTime.startsWith(day)) return s;
        return null;
    }

    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static String fmt(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static Date parse(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
        } catch (ParseException e) {
            throw new ApiException(500, "时间格式错误");
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
