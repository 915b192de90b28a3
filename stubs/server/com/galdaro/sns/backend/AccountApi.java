/*
 * Imitates the app's account endpoints over in-memory state in Db and this class's static file
 * map, with no database or SMS gateway behind them, so users, codes, tokens and uploads live only
 * as long as this process.
 */
package com.galdaro.sns.backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Accounts: login, register, SMS codes, tokens, passwords, profile, app version, uploads, store detail. */
final class AccountApi {
    /** Uploaded files by name, served at /files/{name}. */
    static final Map<String, Req.Part> files = new HashMap<>();
    private static final Random random = new Random();

    static void register(StubBackend b) {
        Db db = b.db;
        files.clear();

        b.route("POST", "/api/public/appuser/login", false, r -> {
            JSONObject p = r.body();
            Db.User u = db.userByPhone(p.getString("username"));
            if (u == null) throw new ApiException(500, "用户不存在");
            if (!u.password.equals(p.getString("password"))) throw new ApiException(500, "密码错误");
            return login(db, u);
        });

        b.route("GET", "/api/public/appuser/check_user", false, r -> {
            if (db.userByPhone(r.query("phone")) != null) throw new ApiException(500, "该手机号已注册");
            return null;
        });

        b.route("POST", "/api/public/appuser/default-invite-code", false, r -> {
            JSONObject o = new JSONObject();
            for (Db.User u : db.users) {
                if (u.type == 1 && !u.closed) {
                    o.put("inviteCode", String.valueOf(u.id));
                    break;
                }
            }
            return o;
        });

        b.route("POST", "/api/public/appuser/register", false, r -> {
            JSONObject p = r.body();
            String phone = p.getString("username");
            if (db.userByPhone(phone) != null) throw new ApiException(500, "该手机号已注册");
            useCode(db, phone, p.getString("code"));
            Db.User inviter = null;
            try {
                inviter = db.user(Integer.parseInt(p.getString("inviteId").trim()));
            } catch (RuntimeException ignored) {
            }
            if (inviter == null) throw new ApiException(500, "邀请码不存在");
            Db.User u = new Db.User();
            u.id = db.nextId();
            u.username = phone;
            u.phone = phone;
            u.password = p.getString("password");
            u.inviteId = inviter.id;
            u.storeId = inviter.storeId;
            u.createTime = Db.now();
            db.users.add(u);
            return login(db, u);
        });

        b.route("POST", "/api/public/appuser/refresh-token", false, r -> {
            String old = r.body().getString("token");
            Db.User u = db.userByToken(old);
            if (u == null) return "";
            db.tokens.remove(old);
            return db.issueToken(u);
        });

        b.route("POST", "/api/public/appuser/update_password", false, r -> {
            JSONObject p = r.body();
            String pwd = p.getString("newPassword");
            if (pwd == null || pwd.length() < 6 || pwd.length() > 20) throw new ApiException(500, "密码长度为6-20位");
            Db.User u;
            if (p.containsKey("oldPassword")) {
                u = db.user(p.getIntValue("userId"));
                if (u == null) throw new ApiException(500, "用户不存在");
                if (!u.password.equals(p.getString("oldPassword"))) throw new ApiException(500, "原密码错误");
            } else {
                u = db.userByPhone(p.getString("phone"));
                if (u == null) throw new ApiException(500, "该手机号未注册");
                useCode(db, u.phone, p.getString("code"));
            }
            u.password = pwd;
            u.updateTime = Db.now();
            return null;
        });

        b.route("POST", "/api/public/message/send", false, r -> {
            JSONObject p = r.body();
            String phone = p.getString("phone");
            if (phone == null || !phone.matches("1\\d{10}")) throw new ApiException(500, "手机号码格式错误");
            boolean registered = db.userByPhone(phone) != null;
            if (p.getIntValue("type") == 0 && registered) throw new ApiException(500, "该手机号已注册");
            if (p.getIntValue("type") != 0 && !registered) throw new ApiException(500, "该手机号未注册");
            // Unlike a real SMS verification service, no text message goes out here. The random
            // six-digit code is only stored in smsCodes and returned in the response body. For
            // example, a draw of 42 is padded to "000042".
            String code = String.format("%06d", random.nextInt(1000000));
            synchronized (db) {
                db.smsCodes.put(phone, code);
            }
            return code;
        });

        b.route("POST", "/api/public/message/valid", false, r -> {
            checkCode(db, r.body().getString("phone"), r.body().getString("code"));
            return null;
        });

        b.route("POST", "/api/appuser/info", true, Req::user);

        b.route("POST", "/api/appuser/update", true, r -> {
            JSONObject p = r.body();
            Db.User u = r.user();
            for (String k : new String[]{"realName", "avatar", "birthday", "areas", "address"}) {
                String v = p.getString(k);
                if (v != null) Db.User.class.getField(k).set(u, v);
            }
            if (p.containsKey("sex")) u.sex = p.getIntValue("sex");
            for (String k : new String[]{"provinceId", "cityId", "districtId"}) {
                int v = p.getIntValue(k);
                if (v != 0) Db.User.class.getField(k).setInt(u, v);
            }
            if (notEmpty(u.realName) && notEmpty(u.birthday) && notEmpty(u.areas) && notEmpty(u.address)) {
                u.isComplete = 1;
            }
            u.updateTime = Db.now();
            return null;
        });

        b.route("POST", "/api/appuser/close", true, r -> {
            Db.User u = r.user();
            useCode(db, u.phone, r.body().getString("code"));
            u.closed = true;
            db.tokens.values().removeIf(id -> id == u.id);
            return null;
        });

        b.route("POST", "/api/appuser/remove-alias-device", true, r -> {
            db.devices.put(r.user().id, r.body().getString("registrationId"));
            return null;
        });

        b.route("POST", "/api/public/app/version", false, r -> {
            return r.body().getIntValue("versionCode") < db.appVersion.getIntValue("versionCode") ? db.appVersion : null;
        });

        b.route("POST", "/api/public/image-upload", false, r -> {
            JSONObject o = new JSONObject();
            for (Req.Part part : r.parts().values()) {
                if (!part.name.equals("image")) continue;
                String name = db.nextId() + "_" + (part.filename == null ? "image.jpg" : part.filename.replaceAll("[^\\w.-]", "_"));
                files.put(name, part);
                if (!o.containsKey("url")) o.put("url", b.url() + "/files/" + name);
            }
            if (o.isEmpty()) throw new ApiException(500, "文件不存在");
            return o;
        });

        b.route("GET", "/files/{name}", false, r -> {
            Req.Part f = files.get(r.var("name"));
            if (f == null) throw new ApiException(404, "文件不存在");
            return new StubBackend.Raw(f.data, f.contentType == null ? "application/octet-stream" : f.contentType);
        });

        b.route("GET", "/api/store/detail/{id}", true, r -> {
            Db.Store s = db.store(r.varInt("id"));
            if (s == null) throw new ApiException(500, "门店不存在");
            return s;
        });
    }

    /** Serves bytes at /files/{name}; returns their URL. */
    static String serve(StubBackend b, String name, byte[] data, String type) {
        files.put(name, new Req.Part("image", name, type, data));
        return b.url() + "/files/" + name;
    }

    /** A solid-colour w x h PNG (seed pictures). */
    static byte[] png(int rgb, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 255);
                    raw.write(rgb >> 8 & 255);
                    raw.write(rgb & 255);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(d, "IHDR", ihdr.array());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream def = new DeflaterOutputStream(z)) {
                def.write(raw.toByteArray());
            }
            chunk(d, "IDAT", z.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes(StandardCharsets.US_ASCII));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static JSONObject login(Db db, Db.User u) {
        JSONObject o = new JSONObject();
        o.put("user", u);
        o.put("token", db.issueToken(u));
        return o;
    }

    private static void checkCode(Db db, String phone, String code) {
        String sent = db.smsCode(phone);
        if (sent == null) throw new ApiException(500, "请先获取验证码");
        if (!sent.equals(code)) throw new ApiException(500, "验证码错误");
    }

    /** Checks the SMS code and uses it up. */
    private static void useCode(Db db, String phone, String code) {
        checkCode(db, phone, code);
        synchronized (db) {
            db.smsCodes.remove(phone);
        }
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
