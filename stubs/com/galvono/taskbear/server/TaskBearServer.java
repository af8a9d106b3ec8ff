// Backend replacement server (stand-in for the app's real backend, which can't be had): a small
// working server on 127.0.0.1 that speaks the app's protocol and keeps its state in memory.
//
// Paths:
//   POST /api       the app's protocol: form fields sid = DES(handler name), data = DES(JSON), with
//                   the DES key of settings key "2"; answers {"code":0,"datas":...,"msg":"ok"} or
//                   {"code":1,"msg":"<reason>","datas":{}} (code -4: the user is unknown, session ended).
//   GET  /files/<name>  static files (uploads first, then <data dir>/files/), with Content-Length.
//   POST /          Qiniu form upload (multipart: token, file, x:picid); the token is checked
//                   (signature, deadline); answers the token's returnBody {"url":...,"key":...,"imgid":<x:picid>}.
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
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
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
    private final Map<String, String> answers = new ConcurrentHashMap<>();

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

    /** Test hook: answers the request sid with body as it stands, in place of its handler. */
    public void answer(String sid, String body) {
        answers.put(sid, body);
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
        Map<String, Object> reply;
        String sid = "";
        try {
            sid = DESUtil.decrypt(p.get("sid"), desKey);
            if (answers.containsKey(sid)) {
                send(ex, 200, "application/json; charset=utf-8", answers.get(sid).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String data = p.containsKey("data") ? DESUtil.decrypt(p.get("data"), desKey) : "{}";
            synchronized (this) {
                try {
                    reply = ApiHandlers.m("code", 0, "datas", api.handle(sid, JsonParser.parseString(data).getAsJsonObject()), "msg", "ok");
                    if ("ChannelTasksHandler.currentStatus".equals(sid)) {
                        reply.put("distype", ApiHandlers.s(data("home.json").getAsJsonObject(), "distype"));
                    }
                } finally {
                    save();
                }
            }
        } catch (ApiHandlers.Refused r) {
            reply = ApiHandlers.m("code", r.code, "msg", r.getMessage(), "datas", new HashMap<>());
        } catch (Exception e) {
            reply = ApiHandlers.m("code", 1, "msg", "请求参数错误", "datas", new HashMap<>());
            System.out.println("api " + sid + " failed: " + e);
        }
        System.out.println("api " + sid + " -> code " + reply.get("code"));
        json(ex, 200, reply);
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
        Map<String, Object> reply;
        synchronized (this) {
            try {
                reply = ApiHandlers.m("code", 0, "msg", api.operator(p));
                save();
            } catch (ApiHandlers.Refused r) {
                reply = ApiHandlers.m("code", 1, "msg", r.getMessage());
            } catch (RuntimeException e) {
                reply = ApiHandlers.m("code", 1, "msg", "参数错误：" + e);
            }
        }
        System.out.println("operator " + p + " -> " + reply.get("msg"));
        json(ex, 200, reply);
    }

    // ---- /files/<name> ----

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File f = new File(uploadDir, name);
        if (!f.isFile()) f = new File(new File(dataDir, "files"), name);
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    // ---- Qiniu upload token and form upload on POST / ----

    synchronized String uploadToken() {
        Map<String, Object> policy = ApiHandlers.m("scope", "taskbear", "deadline", clock.millis() / 1000 + 3600,
                "returnBody", "{\"url\":\"" + base() + "/files/$(key)\",\"key\":\"$(key)\",\"imgid\":\"$(x:picid)\"}");
        String encoded = b64(gson.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(hmac(encoded)) + ":" + encoded;
    }

    /** Answers the token's returnBody, with the stored file's key and the x:picid variable filled in. */
    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        byte[] file = parseMultipart(ex, fields);
        String[] parts = fields.getOrDefault("token", "").split(":");
        ex.getResponseHeaders().set("X-Reqid", "taskbear-" + System.nanoTime());
        if (parts.length != 3 || !b64(hmac(parts[2])).equals(parts[1])) {
            json(ex, 401, ApiHandlers.m("error", "bad token"));
            return;
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() * 1000 < clock.millis()) {
            json(ex, 401, ApiHandlers.m("error", "expired token"));
            return;
        }
        String key = UUID.randomUUID().toString();
        Files.write(new File(uploadDir, key).toPath(), file);
        System.out.println("upload " + key + " (" + file.length + " bytes)");
        String body = policy.get("returnBody").getAsString().replace("$(key)", key)
                .replace("$(x:picid)", fields.getOrDefault("x:picid", ""));
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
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

    /** Query parameters plus the form fields of a url-encoded body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        decodeForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void decodeForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go to fields; returns the content of the part with a filename. */
    private static byte[] parseMultipart(HttpExchange ex, Map<String, String> fields) throws IOException {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
        bm.find();
        byte[] file = null;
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
            if (head.contains("filename=")) {
                file = content;
            } else if (name.find()) {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
        return file;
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

    private void json(HttpExchange ex, int status, Object reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
