// Backend replacement server (stand-in for the app's real backend, which can't be had): a small
// working server on 127.0.0.1 that speaks the app's protocol and keeps its state in memory.
//
// Paths:
//   POST /api       the app's protocol: form fields sid = DES(handler name), data = DES(JSON), with
//                   the DES key of settings key "2"; answers {"code":0,"datas":...,"msg":"ok"} or
//                   {"code":1,"msg":"<reason>","datas":{}} (code -4: the user is unknown, session ended).
//   GET  /files/<name>  static files (uploads first, then <data dir>/files/), with Content-Length.
//   POST /          Qiniu form upload (multipart: token, file, key (optional), x:... variables); the
//                   token is checked (signature, deadline); answers the token's returnBody with url.
//   GET or POST /operator?action=...   the operator's entry, outside the app's protocol:
//     action=follow&user=U&account=A          user U followed WeChat account A (id or wechat name):
//                                             reward credited once, follow record, gone from U's list
//     action=approve&user=U&adid=X            approve U's submitted audit task X (pays its money)
//     action=reject&user=U&adid=X&reason=R    reject it with reason R
//     action=payout&user=U&no=N[&reason=R]    withdrawal N (1 = U's first) paid, or refused with
//                                             reason R (the money goes back to the balance)
//   It answers {"code":0,"msg":"<what was done>"} or {"code":1,"msg":"<reason>"}.
// Data files (read on every request, "${base}" replaced by http://127.0.0.1:<port>): <data dir>/*.json.
// Verification codes are printed to stdout as "SMS to <phone>: <code>" (the SMS gateway's part).
// Command line: java com.galvono.taskbear.server.TaskBearServer [port] [state file]
//   (port defaults to the one in settings key "1"; run from the project root; data: stubs/server/data).
package com.galvono.taskbear.server;

import com.galvono.taskbear.utils.DESUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TaskBearServer {

    static final File SETTINGS = new File("src/main/assets/settings.properties");
    private static final String ACCESS_KEY = "taskbear-local-ak";
    private static final String SECRET_KEY = "taskbear-local-sk";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File dataDir, stateFile, uploadDir;
    private final String desKey;
    private final ApiHandlers api = new ApiHandlers(this);
    private HttpServer http;
    private ExecutorService pool;
    ServerState state = new ServerState();
    volatile Clock clock = Clock.systemDefaultZone();

    private TaskBearServer(File dataDir, File stateFile, String desKey) throws IOException {
        this.dataDir = dataDir;
        this.stateFile = stateFile;
        this.desKey = desKey;
        this.uploadDir = stateFile != null ? new File(stateFile.getAbsolutePath() + ".files")
                : Files.createTempDirectory("taskbear-uploads").toFile();
        uploadDir.mkdirs();
        if (stateFile != null && stateFile.isFile()) {
            state = gson.fromJson(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8), ServerState.class);
        }
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port); stateFile may be null (no persistence). */
    public static TaskBearServer start(int port, File dataDir, File stateFile) throws IOException {
        TaskBearServer s = new TaskBearServer(dataDir, stateFile, settings().getProperty("2"));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/api", s::api);
        s.http.createContext("/files/", s::file);
        s.http.createContext("/operator", s::operator);
        s.http.createContext("/", s::upload);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Test hook: the last verification code sent to phone (null if none). */
    public synchronized String lastCode(String phone) {
        return state.lastCodes.get(phone);
    }

    /** Test hook: the server's clock (red-packet windows, claim time limits, share days, tokens). */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    /** Test hook: stops the server's clock at ms (in the default time zone). */
    public void setNow(long ms) {
        setClock(Clock.fixed(Instant.ofEpochMilli(ms), ZoneId.systemDefault()));
    }

    public static void main(String[] args) throws IOException {
        int port = URI.create(settings().getProperty("1")).getPort();
        File stateFile = null;
        for (String a : args) {
            if (a.matches("\\d+")) port = Integer.parseInt(a);
            else stateFile = new File(a);
        }
        TaskBearServer s = start(port, new File("stubs/server/data"), stateFile);
        System.out.println("TaskBear replacement server on " + s.base() + (stateFile != null ? ", state in " + stateFile : ""));
    }

    static Properties settings() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            p.load(in);
        }
        return p;
    }

    String base() {
        return "http://127.0.0.1:" + port();
    }

    /** A data file as JSON, with ${base} replaced. */
    JsonElement data(String name) {
        try {
            String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("${base}", base()));
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name, e);
        }
    }

    // ---- /api ----

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        Map<String, Object> reply = new LinkedHashMap<>();
        String sid = "";
        try {
            sid = DESUtil.decrypt(p.get("sid"), desKey);
            String data = p.containsKey("data") ? DESUtil.decrypt(p.get("data"), desKey) : "{}";
            JsonObject d = JsonParser.parseString(data).getAsJsonObject();
            synchronized (this) {
                try {
                    Object datas = api.handle(sid, d);
                    reply.put("code", 0);
                    if ("ChannelTasksHandler.currentStatus".equals(sid)) {
                        reply.put("distype", ApiHandlers.s(data("home.json").getAsJsonObject(), "distype"));
                    }
                    reply.put("datas", datas);
                    reply.put("msg", "ok");
                } finally {
                    save();
                }
            }
        } catch (ApiHandlers.Refused r) {
            refuse(reply, r.code, r.getMessage());
        } catch (Exception e) {
            refuse(reply, 1, "请求参数错误");
            System.out.println("api " + sid + " failed: " + e);
        }
        System.out.println("api " + sid + " -> code " + reply.get("code"));
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void refuse(Map<String, Object> reply, int code, String msg) {
        reply.clear();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("datas", new HashMap<>());
    }

    private void save() throws IOException {
        if (stateFile == null) return;
        File tmp = new File(stateFile.getAbsolutePath() + ".tmp");
        Files.write(tmp.toPath(), gson.toJson(state).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), stateFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    // ---- /operator ----

    private void operator(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (this) {
            try {
                String done = api.operator(p);
                reply.put("code", 0);
                reply.put("msg", done);
                save();
            } catch (ApiHandlers.Refused r) {
                reply.put("code", 1);
                reply.put("msg", r.getMessage());
            } catch (RuntimeException e) {
                reply.put("code", 1);
                reply.put("msg", "参数错误：" + e);
            }
        }
        System.out.println("operator " + p + " -> " + reply.get("msg"));
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    // ---- /files/<name> ----

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File f = new File(uploadDir, name);
        if (!f.isFile()) f = new File(new File(dataDir, "files"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    // ---- Qiniu upload token and form upload on POST / ----

    synchronized String uploadToken() {
        long deadline = clock.millis() / 1000 + 3600;
        String returnBody = "{\"url\":\"" + base() + "/files/$(key)\",\"key\":\"$(key)\",\"imgid\":\"$(x:picid)\"}";
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("scope", "taskbear");
        policy.put("deadline", deadline);
        policy.put("returnBody", returnBody);
        String encoded = b64(gson.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(hmac(encoded)) + ":" + encoded;
    }

    private void upload(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod()) || !"/".equals(ex.getRequestURI().getPath())) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> fields = new HashMap<>();
        byte[][] file = new byte[1][];
        String[] fileName = {""};
        parseMultipart(ex, fields, file, fileName);
        String token = fields.getOrDefault("token", "");
        String[] parts = token.split(":");
        JsonObject policy = null;
        if (parts.length == 3 && ACCESS_KEY.equals(parts[0]) && MessageDigest.isEqual(b64(hmac(parts[2])).getBytes(), parts[1].getBytes())) {
            policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (policy == null || policy.get("deadline").getAsLong() * 1000 < clock.millis()) {
            error(ex, 401, policy == null ? "bad token" : "expired token");
            return;
        }
        if (file[0] == null) {
            error(ex, 400, "file not specified");
            return;
        }
        String key = fields.getOrDefault("key", "");
        if (key.isEmpty()) {
            StringBuilder hex = new StringBuilder();
            try {
                for (byte b : MessageDigest.getInstance("SHA-1").digest(file[0])) hex.append(String.format("%02x", b));
            } catch (Exception e) {
                throw new IOException(e);
            }
            int dot = fileName[0].lastIndexOf('.');
            key = hex + (dot >= 0 ? fileName[0].substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "");
        }
        key = key.replaceAll("[/\\\\]", "_");
        Files.write(new File(uploadDir, key).toPath(), file[0]);
        String body = policy.get("returnBody").getAsString().replace("$(key)", key).replace("$(fsize)", String.valueOf(file[0].length));
        Matcher m = Pattern.compile("\\$\\((x:[^)]+)\\)").matcher(body);
        StringBuffer out = new StringBuffer();
        while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(fields.getOrDefault(m.group(1), "")));
        m.appendTail(out);
        System.out.println("upload " + key + " (" + file[0].length + " bytes)");
        ex.getResponseHeaders().set("X-Reqid", "taskbear-" + System.nanoTime());
        send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange ex, int status, String msg) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", "taskbear-" + System.nanoTime());
        send(ex, status, "application/json", ("{\"error\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    // ---- request parsing and replies ----

    /** Query parameters plus the form fields of a url-encoded or multipart body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(ex, p, new byte[1][], new String[1]);
        } else {
            decodeForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decodeForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go to fields; the part with a filename to file[0] and fileName[0]. */
    private static void parseMultipart(HttpExchange ex, Map<String, String> fields, byte[][] file, String[] fileName) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] body = readAll(ex.getRequestBody());
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (pos >= 0) {
            int start = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos) + 2;
            int end = indexOf(body, delim, start);
            if (start < 2 || end < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fname = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fname.find()) {
                file[0] = content;
                fileName[0] = fname.group(1);
            } else if (name.find()) {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
