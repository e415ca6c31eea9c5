// Stands in for the app store's catalogue server (home.ashx) for runs and tests: acts, details, images, APKs from catalogue.json.
package catalogue;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.*;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class CatalogueServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern RANGE = Pattern.compile("(?i)\\s*bytes\\s*=\\s*(\\d+)\\s*-\\s*(\\d*)\\s*");
    private static final String UTF8_JSON = "application/json; charset=utf-8";
    private static CatalogueServer shared;

    /** One app row of catalogue.json (see its "cols"); good and bad change with act 710. */
    private static final class App {
        int id, cat, sub, ch, kb, date, rec, vc, good, bad;
        long downloads;
        String name, pkg, vname;
    }

    /** A request the acts refuse: answered with stat 1 and this message. */
    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Refused(String message) { super(message); }
    }

    private final JsonObject data;
    private final List<App> apps = new ArrayList<>();
    private final Map<Integer, App> byId = new HashMap<>();
    private final Map<Integer, JsonArray> cats = new LinkedHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    private final List<String> feedback = new CopyOnWriteArrayList<>();
    private final Set<Integer> withdrawn = ConcurrentHashMap.newKeySet();
    private final HttpServer http;
    private final String base;

    /** The one server of this JVM, started on first use; sets System property renrobex.server to its home.ashx. */
    public static synchronized CatalogueServer shared() {
        if (shared == null) {
            shared = new CatalogueServer();
            System.setProperty("renrobex.server", shared.base + "/gc/home.ashx");
        }
        return shared;
    }

    private CatalogueServer() {
        try (InputStreamReader in = new InputStreamReader(
                CatalogueServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
            for (JsonElement c : data.getAsJsonArray("cats")) cats.put(c.getAsJsonArray().get(0).getAsInt(), c.getAsJsonArray());
            for (JsonElement e : data.getAsJsonArray("apps")) {
                JsonArray r = e.getAsJsonArray();
                App a = new App();
                a.id = r.get(0).getAsInt(); a.cat = r.get(1).getAsInt(); a.sub = r.get(2).getAsInt();
                a.name = r.get(3).getAsString(); a.pkg = r.get(4).getAsString(); a.kb = r.get(5).getAsInt();
                a.downloads = r.get(6).getAsLong(); a.good = r.get(7).getAsInt(); a.bad = r.get(8).getAsInt();
                a.date = r.get(9).getAsInt(); a.rec = r.get(10).getAsInt(); a.vc = r.get(11).getAsInt();
                a.vname = r.get(12).getAsString(); a.ch = cats.get(a.cat).get(1).getAsInt();
                apps.add(a);
                byId.put(a.id, a);
            }
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "catalogue-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        // Started from a daemon thread so the dispatcher thread it spawns does not keep the JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- public members for tests ----

    /** The server's root, http://127.0.0.1:<port> (no trailing slash). */
    public String base() { return base; }

    /** How many requests had exactly this path (no query), e.g. "/img/icon/2001.png". */
    public int hits(String path) { AtomicInteger n = hits.get(path); return n == null ? 0 : n.get(); }

    /** The feedback texts received by act 900, oldest first. */
    public List<String> feedback() { return Collections.unmodifiableList(feedback); }

    /** The APK bytes that app's downloadurl serves, or null for an unknown softid. */
    public byte[] apk(int softId) { App a = byId.get(softId); return a == null ? null : bytes(a.id, a.kb * 1024); }

    /** The APK bytes of com.renrobex's newest version, as its update fileurl serves them. */
    public byte[] updateApk() { JsonArray v = newest("com.renrobex"); return bytes(seed(v), v.get(4).getAsInt() * 1024); }

    /** The app's current like count. */
    public int good(int softId) { App a = byId.get(softId); synchronized (a) { return a.good; } }

    /** The app's current dislike count. */
    public int bad(int softId) { App a = byId.get(softId); synchronized (a) { return a.bad; } }

    /** From now on that app's downloadurl answers 404. */
    public void withdraw(int softId) { withdrawn.add(softId); }

    /** Softids in order of a list act (x12, x02, x39: all pages; x20: all sections; x21: the channel's first category). */
    public List<Integer> ids(int act) {
        List<App> l;
        if (act % 100 == 20) l = sections(act / 100).stream().flatMap(List::stream).collect(Collectors.toList());
        else if (act % 100 == 21) l = inCategory(firstCategory(act / 100), -1);
        else l = list(act);
        return l.stream().map(a -> a.id).collect(Collectors.toList());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/gc/home.ashx")) {
                Map<String, Object> env = new LinkedHashMap<>();
                try {
                    Object result = act(q);
                    env.put("stat", 0); env.put("errmsg", ""); env.put("result", result);
                } catch (Refused r) {
                    env.put("stat", 1); env.put("errmsg", r.getMessage()); env.put("result", null);
                }
                send(ex, 200, UTF8_JSON, GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/gc/detail.ashx")) {
                App a = byId.get(parse(q.get("softid")));
                if (a == null) { notFound(ex); return; }
                Map<String, Object> env = new LinkedHashMap<>();
                env.put("stat", 0); env.put("errmsg", ""); env.put("result", detail(a));
                send(ex, 200, UTF8_JSON, GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/gc/down.ashx")) {
                byte[] body = null;
                if (q.containsKey("softid")) {
                    Integer id = parse(q.get("softid"));
                    if (id != null && !withdrawn.contains(id)) body = apk(id);
                } else if (q.containsKey("pkg")) {
                    for (JsonElement e : data.getAsJsonArray("versions")) {
                        JsonArray v = e.getAsJsonArray();
                        if (v.get(0).getAsString().equals(q.get("pkg")) && v.get(1).getAsString().equals(q.get("vc")))
                            body = bytes(seed(v), v.get(4).getAsInt() * 1024);
                    }
                }
                if (body == null) notFound(ex); else sendRange(ex, body);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", pngs.computeIfAbsent(path, CatalogueServer::png));
            } else if (path.startsWith("/web/") && path.endsWith(".html")
                    && data.getAsJsonObject("pages").has(path.substring(5, path.length() - 5))) {
                JsonArray p = data.getAsJsonObject("pages").getAsJsonArray(path.substring(5, path.length() - 5));
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.get(0).getAsString()
                        + "</title></head><body><h1>" + p.get(0).getAsString() + "</h1><p>" + p.get(1).getAsString()
                        + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                notFound(ex);
            }
        } catch (RuntimeException | IOException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length); // -1: Content-Length 0, no body
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** APK bytes, whole (200) or from a "Range: bytes=N-[M]" header on (206); a range past the end gets 416. */
    private static void sendRange(HttpExchange ex, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range"); // Headers match names case-insensitively
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.matches()) {
            send(ex, 200, "application/vnd.android.package-archive", body);
            return;
        }
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(m.group(2)), body.length - 1);
        if (from >= body.length || to < from) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            send(ex, 416, "application/vnd.android.package-archive", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(body, (int) from, (int) to + 1));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            q.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- acts ----

    private Object act(Map<String, String> q) {
        int act = num(q, "act", null);
        switch (act) {
            case 100: {
                List<Object> items = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("ads")) {
                    JsonArray r = e.getAsJsonArray();
                    items.add(obj("imgurl", abs(r.get(0).getAsString()), "targeturl", abs(r.get(1).getAsString()),
                            "action", r.get(2).getAsInt()));
                }
                return obj("cnt", items.size(), "items", items);
            }
            case 910: return update(required(q, "packagename"));
            case 800: {
                List<Object> items = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("hotwords")) {
                    JsonArray r = e.getAsJsonArray();
                    items.add(obj("title", r.get(0).getAsString(), "fcolor", r.get(1).getAsString(), "bgcolor", r.get(2).getAsString()));
                }
                return obj("items", items);
            }
            case 802: {
                String word = required(q, "keyword").toLowerCase(Locale.ROOT);
                return page(apps.stream().filter(a -> a.name.toLowerCase(Locale.ROOT).contains(word))
                        .collect(Collectors.toList()), q, "items");
            }
            case 900: feedback.add(required(q, "msg")); return null;
            case 710: {
                App a = app(num(q, "softid", null));
                int type = num(q, "type", null);
                if (type != 1 && type != 2) throw new Refused("type must be 1 or 2");
                synchronized (a) {
                    if (type == 1) a.good++; else a.bad++;
                    return obj("good", a.good, "bad", a.bad);
                }
            }
            default: break;
        }
        int ch = act / 100;
        if (ch == 2 || ch == 3 || ch == 4) {
            switch (act % 100) {
                case 11: return banners("slides", "slide", ch);
                case 1: return banners("recbanners", "recbanner", ch);
                case 13: return banners("tops", "top", ch);
                case 12: case 2: case 39: return page(list(act), q, "items");
                case 20: {
                    List<Object> out = new ArrayList<>();
                    List<List<App>> softs = sections(ch);
                    int i = 0;
                    for (JsonArray c : cats.values()) {
                        if (c.get(1).getAsInt() != ch) continue;
                        out.add(obj("cateid", c.get(0).getAsInt(), "catename", c.get(2).getAsString(),
                                "softs", items(softs.get(i++))));
                    }
                    return out;
                }
                case 21: {
                    int cateId = num(q, "cateid", null), subId = num(q, "subcateid", -1);
                    JsonArray c = cats.get(cateId);
                    if (c == null || c.get(1).getAsInt() != ch) throw new Refused("unknown cateid " + cateId);
                    List<Object> subs = new ArrayList<>();
                    boolean known = subId == -1;
                    for (JsonElement s : c.get(3).getAsJsonArray()) {
                        int id = s.getAsJsonArray().get(0).getAsInt();
                        known |= id == subId;
                        subs.add(obj("subcateid", id, "subcatename", s.getAsJsonArray().get(1).getAsString()));
                    }
                    if (!known) throw new Refused("unknown subcateid " + subId);
                    Map<String, Object> res = page(inCategory(cateId, subId), q, "softs");
                    res.put("subcatelist", subs);
                    return res;
                }
                default: break;
            }
        }
        throw new Refused("unknown act " + act);
    }

    /** The ordered list of x12 (newest first), x02 (recommended order) or x39 (most downloads first). */
    private List<App> list(int act) {
        int ch = act / 100;
        List<App> l = apps.stream().filter(a -> a.ch == ch).collect(Collectors.toList());
        switch (act % 100) {
            case 12: l.sort(Comparator.comparingInt((App a) -> a.date).thenComparingInt(a -> a.id).reversed()); break;
            case 2: l.removeIf(a -> a.rec == 0); l.sort(Comparator.comparingInt(a -> a.rec)); break;
            case 39: l.sort(Comparator.comparingLong((App a) -> -a.downloads).thenComparingInt(a -> a.id)); break;
            default: throw new Refused("not a list act " + act);
        }
        return l;
    }

    /** Per category of the channel, in data order: its first four apps. */
    private List<List<App>> sections(int ch) {
        List<List<App>> out = new ArrayList<>();
        for (JsonArray c : cats.values()) {
            if (c.get(1).getAsInt() != ch) continue;
            List<App> l = inCategory(c.get(0).getAsInt(), -1);
            out.add(l.subList(0, Math.min(4, l.size())));
        }
        return out;
    }

    private int firstCategory(int ch) {
        return cats.values().stream().filter(c -> c.get(1).getAsInt() == ch).findFirst().orElseThrow().get(0).getAsInt();
    }

    private List<App> inCategory(int cateId, int subId) {
        return apps.stream().filter(a -> a.cat == cateId && (subId == -1 || a.sub == subId)).collect(Collectors.toList());
    }

    private Map<String, Object> page(List<App> all, Map<String, String> q, String key) {
        int pi = num(q, "pi", 1), ps = num(q, "ps", 20);
        if (pi < 1 || ps < 1) throw new Refused("pi and ps must be positive");
        long from = (long) (pi - 1) * ps;
        List<App> slice = from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + ps));
        return obj("pi", pi, "last", from + ps >= all.size() ? 1 : 0, key, items(slice));
    }

    private Object banners(String key, String kind, int ch) {
        List<Object> out = new ArrayList<>();
        JsonArray rows = data.getAsJsonObject(key).getAsJsonArray(String.valueOf(ch));
        for (int i = 0; i < rows.size(); i++) {
            JsonArray r = rows.get(i).getAsJsonArray();
            int softId = r.get(2).getAsInt();
            out.add(obj("title", r.get(0).getAsString(), "imgurl", base + "/img/" + kind + "/" + ch + "_" + (i + 1) + ".png",
                    "targeturl", abs(r.get(1).getAsString()), "detailurl", softId > 0 ? detailUrl(softId) : ""));
        }
        return obj("items", out);
    }

    private Object update(String pkg) {
        JsonArray v = newest(pkg);
        if (v != null) {
            return obj("versioncode", v.get(1).getAsString(), "versionname", v.get(2).getAsString(),
                    "content", v.get(3).getAsString(),
                    "fileurl", base + "/gc/down.ashx?pkg=" + URLEncoder.encode(pkg, StandardCharsets.UTF_8) + "&vc=" + v.get(1).getAsString());
        }
        for (App a : apps) {
            if (a.pkg.equals(pkg)) return obj("versioncode", String.valueOf(a.vc), "versionname", a.vname,
                    "content", a.name + " " + a.vname, "fileurl", downloadUrl(a.id));
        }
        return null;
    }

    /** The "versions" row of the package with the highest versioncode, or null. */
    private JsonArray newest(String pkg) {
        JsonArray best = null;
        for (JsonElement e : data.getAsJsonArray("versions")) {
            JsonArray v = e.getAsJsonArray();
            if (v.get(0).getAsString().equals(pkg) && (best == null || v.get(1).getAsInt() > best.get(1).getAsInt())) best = v;
        }
        return best;
    }

    private List<Object> items(List<App> l) {
        List<Object> out = new ArrayList<>();
        for (App a : l) {
            Map<String, Object> m = common(a);
            m.put("detailurl", detailUrl(a.id));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> common(App a) {
        synchronized (a) {
            return obj("softname", a.name, "softid", a.id, "packagename", a.pkg, "icon", base + "/img/icon/" + a.id + ".png",
                    "good", a.good, "downcnt", a.downloads, "bad", a.bad, "downloadurl", downloadUrl(a.id));
        }
    }

    private Map<String, Object> detail(App a) {
        Map<String, Object> m = common(a);
        JsonArray c = cats.get(a.cat);
        String sub = "";
        for (JsonElement s : c.get(3).getAsJsonArray())
            if (s.getAsJsonArray().get(0).getAsInt() == a.sub) sub = s.getAsJsonArray().get(1).getAsString();
        m.put("size", a.kb * 1024);
        m.put("category", c.get(2).getAsString());
        m.put("introdesc", "<p><b>" + a.name + "</b>：" + sub + "类" + c.get(2).getAsString() + "，已有 " + a.downloads
                + " 次下载。</p><p>版本 " + a.vname + "，大小 " + a.kb + " KB。</p>");
        List<String> images = new ArrayList<>();
        for (int k = 1; k <= 2 + a.id % 2; k++) images.add(base + "/img/shot/" + a.id + "_" + k + ".png");
        m.put("images", images);
        return m;
    }

    // ---- helpers ----

    private String detailUrl(int softId) { return base + "/gc/detail.ashx?softid=" + softId; }

    private String downloadUrl(int softId) { return base + "/gc/down.ashx?softid=" + softId; }

    private String abs(String path) { return path.isEmpty() ? "" : base + path; }

    private App app(int softId) {
        App a = byId.get(softId);
        if (a == null) throw new Refused("unknown softid " + softId);
        return a;
    }

    private static String required(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw new Refused("missing " + key);
        return v;
    }

    private static int num(Map<String, String> q, String key, Integer dflt) {
        String v = q.get(key);
        if ((v == null || v.isEmpty()) && dflt != null) return dflt;
        Integer n = parse(required(q, key));
        if (n == null) throw new Refused("bad " + key + ": " + v);
        return n;
    }

    private static Integer parse(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static long seed(JsonArray version) { return version.get(0).getAsString().hashCode() * 31L + version.get(1).getAsInt(); }

    /** Deterministic APK-like bytes: "PK\3\4" then pseudo-random bytes from the seed. */
    private static byte[] bytes(long seed, int length) {
        byte[] b = new byte[length];
        new Random(seed).nextBytes(b);
        b[0] = 'P'; b[1] = 'K'; b[2] = 3; b[3] = 4;
        return b;
    }

    /** A 48x48 PNG of one colour derived from the path. */
    private static byte[] png(String path) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = (path.hashCode() * 0x9E3779B1) >>> 8;
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
