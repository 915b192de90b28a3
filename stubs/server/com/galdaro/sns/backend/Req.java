package com.galdaro.sns.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request as a route handler sees it. */
public final class Req {
    /** A part of a multipart/form-data body. */
    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] data;

        public Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method, path;
    final HttpExchange ex;
    final byte[] raw;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> vars = new HashMap<>();
    final Map<String, Part> parts = new LinkedHashMap<>();
    Db.User user;
    String token;
    private Object parsed;
    private boolean parsedDone;

    Req(HttpExchange ex, byte[] raw) {
        this.ex = ex;
        this.raw = raw;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getRawPath();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                query.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
        String ct = header("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) parseMultipart(ct);
    }

    /** The app sends query values unencoded (OkHttp escapes what it must): decode %XX only, keep '+' and stray '%'. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length
                    && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
                out.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
                i += 2;
            } else {
                out.write(b[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The JSON object of a POST body; an empty object when the body is empty or not an object. */
    public JSONObject body() {
        Object o = bodyValue();
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    /** The parsed JSON body (object, array, string, number) or null. */
    public Object bodyValue() {
        if (!parsedDone) {
            parsedDone = true;
            String t = bodyText().trim();
            if (!t.isEmpty() && parts.isEmpty()) {
                try {
                    parsed = JSON.parse(t);
                } catch (RuntimeException e) {
                    parsed = t;
                }
            }
        }
        return parsed;
    }

    public String bodyText() {
        return new String(raw, StandardCharsets.UTF_8);
    }

    public String query(String k) {
        return query.get(k);
    }

    public int queryInt(String k, int def) {
        try {
            return Integer.parseInt(query.get(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A request parameter from the JSON body or, failing that, the query. */
    public String param(String k) {
        String v = body().getString(k);
        return v != null ? v : query.get(k);
    }

    /** The page pageNo (from 1) of pageSize (default 20) items, as the body or query asks. */
    public <T> List<T> page(List<T> all) {
        int no = 1, size = 20;
        try {
            no = Math.max(1, Integer.parseInt(param("pageNo").trim()));
        } catch (RuntimeException ignored) {
        }
        try {
            size = Math.max(1, Integer.parseInt(param("pageSize").trim()));
        } catch (RuntimeException ignored) {
        }
        int from = Math.min(all.size(), (no - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** {"total":all.size(),"list":page(all)} */
    public JSONObject pageWithTotal(List<?> all) {
        JSONObject o = new JSONObject(true);
        o.put("total", all.size());
        o.put("list", page(all));
        return o;
    }

    public Map<String, String> queries() {
        return query;
    }

    public String var(String k) {
        return vars.get(k);
    }

    public int varInt(String k) {
        try {
            return Integer.parseInt(vars.get(k));
        } catch (RuntimeException e) {
            throw new ApiException(400, "参数错误");
        }
    }

    /** The logged-in user (valid Bearer token) or null. */
    public Db.User user() {
        return user;
    }

    /** The logged-in store user (type 1); otherwise an error reply. */
    public Db.User staff() {
        if (user == null || user.type != 1) throw new ApiException(500, "仅门店账号可操作");
        return user;
    }

    public String token() {
        return token;
    }

    public String header(String k) {
        return ex.getRequestHeaders().getFirst(k);
    }

    public Part part(String name) {
        return parts.get(name);
    }

    public Map<String, Part> parts() {
        return parts;
    }

    private void parseMultipart(String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        int n = 0;
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - headEnd - 4)];
            System.arraycopy(raw, headEnd + 4, data, 0, data.length);
            String name = param(head, "name"), filename = param(head, "filename"), type = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (name == null) name = "part" + n;
            // several parts under one name ("image" per file): keep the first under the name, the rest as name#i
            parts.put(parts.containsKey(name) ? name + "#" + n : name, new Part(name, filename, type, data));
            n++;
            pos = next;
        }
    }

    private static String param(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0 || (i > 0 && Character.isLetter(head.charAt(i - 1)))) {
            i = head.indexOf("; " + key + "=\"");
            if (i < 0) return null;
            i += 2;
        }
        int s = i + key.length() + 2;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
