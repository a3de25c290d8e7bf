// Stand-in for the app's backend HTTP server (NOT the real server, which is not available).
// It serves the same HTTP contract from the sample data in stubs/artifact-data.txt
// (or the file named by the system property artifact.data) and uses only the JDK.
// Run from the project root:  java stubs/ArtifactServer.java [port]   (default port 8080)
// Tests: HttpServer s = ArtifactServer.start(0); ... s.getAddress().getPort() ...; s.stop(0);
// Activation is a licence server that always refuses: client/login always reports
// activeStatus 0 and client/activeUser rejects every code.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class ArtifactServer {
    static final int PAGE_SIZE = 10;
    static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;
    static final String HTML = "text/html; charset=UTF-8";

    /** A refusal, answered as {"status":0,"msg":message,"info":null}. */
    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg, null, false, false); }
    }

    static class Qr { String id, type, title, area, desc, account, mime; byte[] img; }

    final Map<String, List<String[]>> sections = new HashMap<>();
    final Map<String, List<Qr>> qrByType = new LinkedHashMap<>();
    final Map<String, Qr> qrById = new HashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    int nextQrId = 9001;

    public static void main(String[] args) throws IOException {
        HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ArtifactServer listening on http://127.0.0.1:" + s.getAddress().getPort() + "/");
    }

    /** Starts a server with fresh state loaded from the data file; port 0 picks a free port. */
    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ArtifactServer app = new ArtifactServer();
        app.load(System.getProperty("artifact.data", "stubs/artifact-data.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", app::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "artifact-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    // ---- data ----

    void load(String file) throws IOException {
        List<String[]> current = null;
        for (String line : Files.readAllLines(Paths.get(file), UTF8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                current = sections.computeIfAbsent(line.substring(1, line.length() - 1), k -> new ArrayList<>());
            } else if (current != null) {
                current.add(line.split("\\|", -1));
            }
        }
        for (String[] r : rows("qrcodes")) {
            Qr q = new Qr();
            q.id = r[0]; q.type = r[1]; q.title = r[2]; q.area = r[3]; q.desc = r[4]; q.account = r[5];
            addQr(q);
        }
    }

    void addQr(Qr q) {
        qrByType.computeIfAbsent(q.type, k -> new ArrayList<>()).add(q);
        qrById.put(q.id, q);
    }

    List<String[]> rows(String section) { return sections.getOrDefault(section, List.of()); }

    String[] row(String section, String key) {
        for (String[] r : rows(section)) if (r[0].equals(key)) return r;
        return null;
    }

    String cfg(String key) { String[] r = row("config", key); return r == null ? "" : r[1]; }

    List<String[]> children(String parentId) {
        List<String[]> out = new ArrayList<>();
        for (String[] d : rows("districts")) if (d[1].equals(parentId)) out.add(d);
        return out;
    }

    boolean isCity(String id) {
        String[] d = row("districts", id);
        return d != null && !d[1].equals("0") && row("districts", d[1])[1].equals("0");
    }

    /** Expands "prefix|count" into 11-digit numbers prefix + zero-padded 1..count. */
    static List<String> numbers(String prefix, int count) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i <= count; i++) out.add(prefix + String.format("%0" + (11 - prefix.length()) + "d", i));
        return out;
    }

    List<String> cityPhones(String cityId) {
        String[] r = row("phones", cityId);
        return r == null ? new ArrayList<>() : numbers(r[1], Integer.parseInt(r[2]));
    }

    // ---- HTTP plumbing ----

    void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> mimes = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if (ex.getRequestMethod().equals("POST")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ct.toLowerCase().startsWith("multipart/form-data")) parseMultipart(body, ct, p, files, mimes);
                else parseForm(new String(body, UTF8), p);
                Object info;
                try {
                    info = api(path, p, files, mimes, host);
                } catch (Fail f) {
                    json(ex, 0, f.getMessage(), null);
                    return;
                }
                if (info == null) notFound(ex);
                else json(ex, 1, "成功", info);
            } else {
                get(ex, path, p, host);
            }
        } catch (Exception e) {
            try { json(ex, 0, "服务器错误", null); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    static void parseForm(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            out.put(URLDecoder.decode(k, UTF8), URLDecoder.decode(v, UTF8));
        }
    }

    static void parseMultipart(byte[] body, String ct, Map<String, String> fields,
                               Map<String, byte[]> files, Map<String, String> mimes) {
        String b = ct.replaceFirst("(?i).*boundary=", "").replaceFirst(";.*", "").replace("\"", "").trim();
        byte[] delim = ("\r\n--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2; // CRLF after the boundary line
            int end = indexOf(body, delim, start);
            if (end < 0) break;
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hEnd < 0 || hEnd > end) break;
            String headers = new String(body, start, hEnd - start, UTF8);
            byte[] content = Arrays.copyOfRange(body, hEnd + 4, end);
            String name = header(headers, "name"), filename = header(headers, "filename");
            if (name != null && filename != null) {
                files.put(name, content);
                String m = headers.replaceFirst("(?is).*content-type:\\s*([^\\r\\n;]+).*|.*", "$1").trim();
                mimes.put(name, m.isEmpty() ? "application/octet-stream" : m);
            } else if (name != null) {
                fields.put(name, new String(content, UTF8));
            }
            pos = end + 2;
        }
    }

    static String header(String headers, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)[;\\s]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static void json(HttpExchange ex, int status, String msg, Object info) throws IOException {
        String s = "{\"status\":" + status + ",\"msg\":" + toJson(msg) + ",\"info\":" + toJson(info) + "}";
        send(ex, 200, "application/json; charset=UTF-8", s.getBytes(UTF8));
    }

    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, HTML, page("404", "<p>页面不存在</p>"));
    }

    /** Tiny JSON writer: Map, List, String, Number, Boolean, null. */
    static String toJson(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                sb.append(sb.length() == 0 ? "" : ",").append(toJson(String.valueOf(e.getKey()))).append(':').append(toJson(e.getValue()));
            return "{" + sb + "}";
        }
        if (v instanceof List) {
            for (Object o : (List<?>) v) sb.append(sb.length() == 0 ? "" : ",").append(toJson(o));
            return "[" + sb + "]";
        }
        sb.append('"');
        for (char c : v.toString().toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String req(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数" + name);
        return v.trim();
    }

    static int pageNo(Map<String, String> p) {
        String s = p.getOrDefault("page", "").trim();
        try {
            int n = s.isEmpty() ? 0 : Integer.parseInt(s);
            if (n >= 0) return n;
        } catch (NumberFormatException ignored) { }
        throw new Fail("页码错误");
    }

    static Map<String, Object> paged(List<?> all, int page) {
        int from = Math.min(all.size(), page * PAGE_SIZE), to = Math.min(all.size(), from + PAGE_SIZE);
        return obj("totalCount", all.size(), "pageSize", PAGE_SIZE, "listItems", new ArrayList<>(all.subList(from, to)));
    }

    /** Compares dotted versions numerically ("1.10" > "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { throw new Fail("版本号错误"); }
    }

    // ---- JSON API (POST); returns info, null for an unknown path, throws Fail to refuse ----

    Object api(String path, Map<String, String> p, Map<String, byte[]> files, Map<String, String> mimes, String host) {
        switch (path) {
            case "client/login": {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(req(p, "clientId"), token);
                return obj("activeStatus", 0, "token", token);
            }
            case "client/activeUser":
                req(p, "clientId");
                req(p, "activeNo");
                throw new Fail("激活码无效或已被使用");
            case "version/getAppVersion": {
                String cur = req(p, "curVersion");
                int st = compareVersions(cur, cfg("latestVersion")) >= 0 ? 0
                        : compareVersions(cur, cfg("minVersion")) >= 0 ? 1 : 2;
                return obj("statusType", st, "url", "http://" + host + "/download");
            }
            case "home/index": {
                List<Object> ads = new ArrayList<>(), cates = new ArrayList<>();
                for (String[] a : rows("ads"))
                    ads.add(obj("imgurl", "http://" + host + "/img/ad/" + a[0] + ".png",
                            "linkId", "http://" + host + "/ad?adId=" + a[0], "name", a[1]));
                for (String[] c : rows("home")) cates.add(obj("categoryId", c[0], "name", c[1], "keyword", c[2]));
                return obj("listAd", ads, "listCate", cates);
            }
            case "home/artifactIndex":
                return obj("agentPhone", cfg("agentPhone"), "buyPhone", cfg("buyPhone"), "qq", cfg("qq"));
            case "district/listSubDistrict": {
                List<Object> out = new ArrayList<>();
                for (String[] d : children(req(p, "parentId"))) out.add(obj("id", d[0], "name", d[2]));
                return out;
            }
            case "data/listPhone": {
                String city = p.getOrDefault("cityId", "").trim();
                if (!isCity(city)) throw new Fail("请选择城市");
                return paged(phoneItems(cityPhones(city), ""), pageNo(p));
            }
            case "data/listAccuratePhone": {
                String prov = p.getOrDefault("proviceId", "").trim();
                String[] d = row("districts", prov);
                if (d == null || !d[1].equals("0")) throw new Fail("请选择省份");
                List<String> all = new ArrayList<>();
                for (String[] c : children(prov)) all.addAll(cityPhones(c[0]));
                return paged(phoneItems(all, p.getOrDefault("phone", "").trim()), pageNo(p));
            }
            case "data/listCategory": {
                List<Object> out = new ArrayList<>();
                for (String[] c : rows("industries")) out.add(obj("categoryId", c[0], "name", c[1]));
                return out;
            }
            case "data/listIndustry": {
                String[] c = row("contacts", p.getOrDefault("categoryId", "").trim());
                if (c == null) throw new Fail("行业分类不存在");
                List<Object> items = new ArrayList<>();
                List<String> nums = numbers(c[2], Integer.parseInt(c[3]));
                for (int i = 0; i < nums.size(); i++)
                    items.add(obj("computerName", c[1] + String.format("%02d", i + 1), "phone", nums.get(i)));
                return paged(items, pageNo(p));
            }
            case "qrcode/listCode":
                synchronized (this) {
                    List<Qr> list = qrByType.get(p.getOrDefault("type", "").trim());
                    if (list == null) throw new Fail("二维码类型错误");
                    List<Object> items = new ArrayList<>();
                    for (Qr q : list) items.add(qrJson(q, host));
                    return paged(items, pageNo(p));
                }
            case "qrcode/getDetail":
                synchronized (this) { return qrJson(findQr(p), host); }
            case "qrcode/getChangeDetail":
                synchronized (this) {
                    Qr q = findQr(p);
                    String flag = req(p, "flag");
                    if (!flag.equals("0") && !flag.equals("1")) throw new Fail("参数错误flag");
                    List<Qr> list = qrByType.get(q.type);
                    int i = list.indexOf(q) + (flag.equals("1") ? 1 : -1);
                    if (i < 0) throw new Fail("已经是第一个了");
                    if (i >= list.size()) throw new Fail("已经是最后一个了");
                    return qrJson(list.get(i), host);
                }
            case "qrcode/saveCode":
                return saveCode(p, files, mimes, host);
            default:
                return null;
        }
    }

    static List<Object> phoneItems(List<String> phones, String prefix) {
        List<Object> out = new ArrayList<>();
        for (String ph : phones) if (ph.startsWith(prefix)) out.add(obj("phone", ph));
        return out;
    }

    Qr findQr(Map<String, String> p) {
        Qr q = qrById.get(p.getOrDefault("id", "").trim());
        if (q == null) throw new Fail("二维码不存在");
        return q;
    }

    Map<String, Object> qrJson(Qr q, String host) {
        String img = q.img != null ? "http://" + host + "/upload/" + q.id : "http://" + host + "/img/qr/" + q.id + ".png";
        return obj("qrcodeId", q.id, "position", qrByType.get(q.type).indexOf(q), "title", q.title,
                "areaName", q.area, "descriptions", q.desc, "account", q.account, "qrcodeImg", img);
    }

    Object saveCode(Map<String, String> p, Map<String, byte[]> files, Map<String, String> mimes, String host) {
        String clientId = p.getOrDefault("clientId", "").trim(), token = p.getOrDefault("token", "").trim();
        if (clientId.isEmpty() || token.isEmpty() || !token.equals(tokens.get(clientId))) throw new Fail("请先登录");
        Qr q = new Qr();
        q.title = req(p, "title");
        String areaId = req(p, "area_id");
        q.type = req(p, "type");
        q.desc = req(p, "description");
        q.account = req(p, "account");
        String[] d = row("districts", areaId);
        if (d == null) throw new Fail("地区不存在");
        String[] parent = row("districts", d[1]);
        q.area = (parent != null && parent[1].equals("0") ? parent[2] : "") + d[2];
        q.img = files.get("path");
        if (q.img == null || q.img.length == 0) throw new Fail("请选择二维码图片");
        q.mime = mimes.get("path");
        synchronized (this) {
            if (!qrByType.containsKey(q.type)) throw new Fail("二维码类型错误");
            q.id = String.valueOf(nextQrId++);
            addQr(q);
            return qrJson(q, host);
        }
    }

    // ---- GET pages and images ----

    void get(HttpExchange ex, String path, Map<String, String> q, String host) throws IOException {
        byte[] html = null;
        String[] r;
        switch (path) {
            case "home/web":
                if ((r = row("home", q.getOrDefault("categoryId", ""))) != null)
                    html = page(r[1], "<p>" + esc(r[3]) + "</p><p>clientId: " + esc(q.getOrDefault("clientId", "")) + "</p>");
                break;
            case "data/qryAgent": {
                String no = q.getOrDefault("agentNo", "");
                r = row("agents", no);
                html = page("授权代理查询", r != null
                        ? "<p>代理号 " + esc(no) + " 是授权代理</p><p>姓名：" + esc(r[1]) + "</p><p>地区：" + esc(r[2]) + "</p>"
                        : "<p>代理号 " + esc(no) + " 不是授权代理</p>");
                break;
            }
            case "client/regDeclare": {
                StringBuilder sb = new StringBuilder();
                for (String[] line : rows("declare")) sb.append("<p>").append(esc(String.join("|", line))).append("</p>");
                html = page("用户声明", sb.toString());
                break;
            }
            case "data/qryLearn":
                if ((r = row("learn", q.getOrDefault("type", ""))) != null) html = page(r[1], "<p>" + esc(r[2]) + "</p>");
                break;
            case "ad":
                if ((r = row("ads", q.getOrDefault("adId", ""))) != null) html = page(r[1], "<p>" + esc(r[1]) + "</p>");
                break;
            case "download":
                html = page("下载最新版本", "<p>最新版本 " + esc(cfg("latestVersion")) + "</p>");
                break;
            default:
                image(ex, path);
                return;
        }
        if (html == null) notFound(ex);
        else send(ex, 200, HTML, html);
    }

    /** img/ad/<id>.png, img/qr/<id>.png (placeholders) and upload/<id> (an uploaded picture). */
    void image(HttpExchange ex, String path) throws IOException {
        Qr q;
        synchronized (this) { q = qrById.get(path.replaceFirst("^img/qr/(.+)\\.png$|^upload/(.+)$", "$1$2")); }
        if (path.matches("img/ad/.+\\.png") && row("ads", path.substring(7, path.length() - 4)) != null)
            send(ex, 200, "image/png", png(0xE8541E));
        else if (q != null && path.startsWith("img/qr/")) send(ex, 200, "image/png", png(0x2E7D32));
        else if (q != null && q.img != null && path.startsWith("upload/")) send(ex, 200, q.mime, q.img);
        else notFound(ex);
    }

    static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>").getBytes(UTF8);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
