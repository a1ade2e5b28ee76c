package com.yq008.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN (not the real servers) for the app's backend HTTP server and its Mina vehicle
 * server, on 127.0.0.1. HTTP: POST /index.php?s=/Home/Api/index (form field "params", the JSON
 * envelope whose "data" is a JSON string) answered by {@link StandInApi}; POST
 * /index.php?s=/Home/Imgupload/avatar (multipart, part with a file name) stores the image and
 * answers {"img_url":path}; GET of a stored path returns its bytes. The app's requests go to the
 * host the code names, so callers set http.proxyHost=127.0.0.1, http.proxyPort=HTTP port and
 * an empty http.nonProxyHosts: requests then arrive here with absolute URIs. The vehicle side is
 * {@link StandInVehicle} (text lines on TCP; the app itself connects to port 6801).
 *
 * <pre>java -cp target/classes:&lt;dependency class path&gt; com.yq008.standin.StandInServer [httpPort] [minaPort]</pre>
 */
public final class StandInServer {

    public static final String HOST = "127.0.0.1";

    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final StandInApi api = new StandInApi(HOST, files);
    private final StandInVehicle vehicle = new StandInVehicle(api);
    private HttpServer http;
    private ExecutorService pool;
    private int minaPort;

    /** Starts both servers; port 0 picks a free port (see {@link #httpPort()}, {@link #minaPort()}). */
    public static StandInServer start(int httpPort, int minaPort) throws IOException {
        StandInServer s = new StandInServer();
        s.files.put("/Uploads/app/stable.apk", zip("version.txt", "1.23.01.10"));
        s.files.put("/Home/Index/service.html", "<html><body>服务</body></html>".getBytes(StandardCharsets.UTF_8));
        s.files.put("/Home/Index/shop.html", "<html><body>商城</body></html>".getBytes(StandardCharsets.UTF_8));
        s.files.put("/Home/Index/notes.html", "<html><body>操作说明</body></html>".getBytes(StandardCharsets.UTF_8));
        s.files.put("/Home/Index/help.html", "<html><body>使用帮助</body></html>".getBytes(StandardCharsets.UTF_8));
        s.minaPort = s.vehicle.start(HOST, minaPort);
        s.http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        s.http.createContext("/", s::handle);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int minaPort() {
        return minaPort;
    }

    /** The last SMS code sent to the phone (what its owner reads in the message), or null. */
    public String smsCode(String phone) {
        synchronized (api) {
            return api.codes.get(phone);
        }
    }

    /** The back office asks the user's cars for a new Bluetooth 4.0 key (user_code_update "2": on the user's request). */
    public void renewBluetoothKeys(String userId) {
        synchronized (api) {
            for (JSONObject l : api.linksOf("user_id", userId)) api.cars.get(l.getString("car_id")).put("user_code_update", "2");
        }
    }

    /** The back office makes the user an installer (service provider, user_type "1"). */
    public void makeInstaller(String userId) {
        synchronized (api) {
            api.users.get(userId).put("user_type", "1");
        }
    }

    /** The minutes that the car's remote start still runs (what its start command asked for), 0 when not started remotely. */
    public long remoteStartMinutes(String sid) {
        synchronized (api) {
            StandInVehicle.Unit u = vehicle.unit(sid);
            return u.x[3] == '3' ? Math.round((u.runUntil - System.currentTimeMillis()) / 60000.0) : 0;
        }
    }

    /** The user's latest form of the kind (addAgents, addbuyProd) as the back office received it, or null. */
    public JSONObject lead(String userId, String kind) {
        synchronized (api) {
            JSONObject last = null;
            for (JSONObject l : api.leads) if (userId.equals(l.getString("user_id")) && kind.equals(l.getString("kind"))) last = l;
            return last;
        }
    }

    public void stop() {
        vehicle.stop();
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 6801);
        System.out.println("stand-in HTTP on " + HOST + ":" + s.httpPort() + " (use it as the HTTP proxy), Mina on "
                + HOST + ":" + s.minaPort());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String route = query(ex.getRequestURI().getRawQuery()).getOrDefault("s", "");
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            boolean post = ex.getRequestMethod().equalsIgnoreCase("POST");
            if (post && route.equals("/Home/Api/index")) {
                Map<String, String> form = form(ex.getRequestHeaders().getFirst("Content-Type"), body);
                reply(ex, 200, "application/json; charset=utf-8", api(form.get("params")).getBytes(StandardCharsets.UTF_8));
            } else if (post && route.equals("/Home/Imgupload/avatar")) {
                reply(ex, 200, "application/json; charset=utf-8", upload(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (!post && files.containsKey(path)) {
                reply(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", files.get(path));
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    String api(String params) {
        JSONObject retvalue;
        try {
            JSONObject env = JSON.parseObject(params);
            Object data = env.get("data");
            JSONObject d = data instanceof JSONObject ? (JSONObject) data
                    : data == null || data.toString().isEmpty() ? new JSONObject() : JSON.parseObject(data.toString());
            String method = env.getString("method");
            retvalue = method == null ? StandInApi.fail("缺少method") : api.call(method, d, String.valueOf(env.get("version")));
        } catch (RuntimeException e) {
            retvalue = StandInApi.fail("参数错误");
        }
        JSONObject out = new JSONObject(true);
        out.put("retvalue", retvalue);
        return JSON.toJSONString(out);
    }

    private byte[] upload(String contentType, byte[] body) {
        for (Part part : multipart(contentType, body).values()) {
            if (part.filename != null && part.data.length > 0) {
                String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')) : ".jpg";
                String path = "/Uploads/avatar/" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())
                        + "/" + api.id() + ext.toLowerCase(); // a dated folder: Menu_img_heat keeps only such URLs
                files.put(path, part.data);
                return ("{\"img_url\":\"" + path + "\"}").getBytes(StandardCharsets.UTF_8);
            }
        }
        return "null".getBytes(StandardCharsets.UTF_8);
    }

    static final class Part {
        String filename;
        byte[] data;
    }

    static Map<String, Part> multipart(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = chunk.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = chunk.substring(0, head);
            String content = chunk.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Part part = new Part();
            part.filename = attr(headers, "filename");
            part.data = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(headers, "name");
            parts.put(name == null ? "part" + parts.size() : name, part);
        }
        return parts;
    }

    static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static Map<String, String> form(String contentType, byte[] body) {
        if (contentType != null && contentType.startsWith("multipart/")) {
            Map<String, String> out = new LinkedHashMap<>();
            for (Map.Entry<String, Part> e : multipart(contentType, body).entrySet()) {
                out.put(e.getKey(), new String(e.getValue().data, StandardCharsets.UTF_8));
            }
            return out;
        }
        return query(new String(body, StandardCharsets.UTF_8));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            z.putNextEntry(new ZipEntry(name));
            z.write(text.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return bytes.toByteArray();
    }
}
