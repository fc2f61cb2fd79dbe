package com.obdera.yuanjian.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Stands in for the app's backend, which can't be had here: a plain HTTP/1.1 server on 127.0.0.1:18080
 * (the port the settings file src/main/assets/@chinaacc.com.properties points every address at).
 * It dispatches each request by its path to the route an area file registered (LoginRoutes for the
 * start and the login; each area adds its own file and one register() line in {@link #start()}).
 * While running it is also the JVM's HTTP proxy, so that the few fixed hosts the code names
 * (api.example, www.edu-platform.example, ...) reach this stand-in by their path and nothing leaves
 * the machine. Started by the tests and by the launch command.
 */
public final class StubServer {

    public static final int PORT = 18080;
    public static final String SETTINGS = "src/main/assets/@chinaacc.com.properties";

    /** One request as the route sees it: method, path and the query and form parameters merged. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Call(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        /** The parameter's value, or "" when the request has none. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** What a route answers: a content type and a body. */
    public static final class Reply {
        final String type;
        final String body;
        final byte[] bytes;

        Reply(String type, String body) {
            this.type = type;
            this.body = body;
            this.bytes = body.getBytes(StandardCharsets.UTF_8);
        }

        private Reply(String type, byte[] bytes) {
            this.type = type;
            this.body = "";
            this.bytes = bytes;
        }

        public static Reply json(JSONObject o) {
            return new Reply("application/json; charset=utf-8", o.toString());
        }

        public static Reply xml(String body) {
            return new Reply("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body);
        }

        /** A PNG image of one solid colour (0xRRGGBB), width x height. */
        public static Reply png(int width, int height, int rgb) throws IOException {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return new Reply("image/png", out.toByteArray());
        }

        public static Reply html(String body) {
            return new Reply("text/html; charset=utf-8", body);
        }
    }

    public interface Route {
        Reply answer(Call call) throws Exception;
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static Properties settings;
    private static ServerSocket server;
    private static volatile String lastPath;
    private static ExecutorService executor;
    private static final Map<String, String> savedProxy = new HashMap<>();
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort", "http.nonProxyHosts"};

    private StubServer() {
    }

    /** Starts the stand-in (once; later calls do nothing while it runs). */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        routes.clear();
        lastPath = null;
        StubData.reset();
        LoginRoutes.register();
        CourseRoutes.register();
        ShellRoutes.register();
        ClassroomRoutes.register();
        InClassRoutes.register();
        TeacherRoutes.register();
        SignRoutes.register();
        ExamRoutes.register();
        HomeworkRoutes.register();
        FaqRoutes.register();
        EducationRoutes.register();
        // another test run on this machine may hold the port for a moment: wait for it a little
        for (int tries = 0; server == null; tries++) {
            try {
                server = new ServerSocket();
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
            } catch (BindException e) {
                server = null;
                if (tries >= 50) throw e;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        executor = Executors.newCachedThreadPool();
        ServerSocket listening = server;
        executor.execute(() -> accept(listening));
        for (String k : PROXY_KEYS) savedProxy.put(k, System.getProperty(k));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(PORT));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(PORT));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
    }

    public static synchronized void stop() {
        if (server == null) return;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
        server = null;
        for (String k : PROXY_KEYS) {
            String v = savedProxy.get(k);
            if (v == null) System.clearProperty(k);
            else System.setProperty(k, v);
        }
    }

    /** The path of the last request served since start(), or null. */
    public static String lastPath() {
        return lastPath;
    }

    /** Registers a route under a fixed path. */
    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Registers a route under the interface path that the settings file gives KEY. */
    public static void routeKey(String key, Route route) {
        String path = setting(key);
        if (path == null) throw new IllegalStateException("no setting " + key);
        routes.put(path.startsWith("http") ? URI.create(path).getPath() : path, route);
    }

    /** A value of the app's settings file (keys the app signs with, paths). */
    public static synchronized String setting(String key) {
        if (settings == null) {
            Properties p = new Properties();
            File f = new File(SETTINGS);
            for (File dir = new File("").getAbsoluteFile(); !f.isFile() && dir != null; dir = dir.getParentFile()) {
                f = new File(dir, SETTINGS);
            }
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("settings not found: " + SETTINGS, e);
            }
            settings = p;
        }
        return settings.getProperty(key);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, as the app signs its parameters. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the request's pkey is the MD5 of the given string (any letter case). */
    public static boolean signed(Call call, String signedString) {
        return md5(signedString).equalsIgnoreCase(call.p("pkey"));
    }

    private static void accept(ServerSocket listening) {
        while (!listening.isClosed()) {
            try {
                Socket s = listening.accept();
                executor.execute(() -> serve(s));
            } catch (Exception e) {
                return; // closed by stop()
            }
        }
    }

    /**
     * One connection, one request: a plain HTTP/1.1 reading of the request line, the headers and the
     * body (Content-Length or chunked). The target is taken as the client sends it, so a path that
     * begins with "//" (a base address joined to a path with one '/' too many) reaches its route, and
     * a proxied request's absolute address reaches the route of its path.
     */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = new java.io.BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String[] line = readLine(in).split(" ");
            if (line.length < 2) return;
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    bo.write(in.readNBytes(n));
                }
                while (!readLine(in).isEmpty()) ;
                body = bo.toByteArray();
            } else {
                String length = headers.get("content-length");
                body = in.readNBytes(length == null ? 0 : Integer.parseInt(length));
            }
            String target = line[1];
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8)
                    .replaceAll("/{2,}", "/");
            Object[] reply = dispatch(line[0], path, q < 0 ? null : target.substring(q + 1),
                    headers.get("content-type"), body, target);
            byte[] bytes = ((Reply) reply[1]).bytes;
            String range = headers.getOrDefault("range", ""), contentRange = "";
            // a file (not a page or data) asked for in part is answered as a file server does: that slice
            if ((int) reply[0] == 200 && range.matches("bytes=\\d+-\\d*")
                    && !((Reply) reply[1]).type.matches("(text/|application/json).*")) {
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                String end = range.substring(range.indexOf('-') + 1);
                int to = end.isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(end), bytes.length - 1);
                contentRange = "Content-Range: bytes " + (from < bytes.length ? from + "-" + to : "*") + "/" + bytes.length + "\r\n";
                reply[0] = from < bytes.length ? 206 : 416;
                bytes = from < bytes.length ? java.util.Arrays.copyOfRange(bytes, from, to + 1) : new byte[0];
            }
            String head = "HTTP/1.1 " + reply[0] + (((int) reply[0]) < 300 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: " + ((Reply) reply[1]).type + "\r\nContent-Length: " + bytes.length
                    + "\r\n" + contentRange + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equalsIgnoreCase(line[0])) out.write(bytes);
            out.flush();
        } catch (Exception e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                if (bo.size() == 0) throw new java.io.EOFException();
                break;
            }
            if (b != '\r') bo.write(b);
        }
        return bo.toString(StandardCharsets.UTF_8);
    }

    private static final Object ANSWERING = new Object();

    /** Answers one request by the route of its path: {status, reply}. */
    private static Object[] dispatch(String method, String path, String rawQuery, String type, byte[] raw,
                                     String target) {
        Reply reply;
        int status = 200;
        try {
            Map<String, String> params = new HashMap<>();
            parse(rawQuery, params);
            if ("POST".equalsIgnoreCase(method)) {
                String body = new String(raw, StandardCharsets.UTF_8);
                if (type == null || type.contains("x-www-form-urlencoded")) parse(body, params);
                else if (type.contains("multipart/form-data")) parseMultipart(type, raw, params);
            }
            lastPath = path;
            Route route = routes.get(path);
            if (route == null) {
                status = 404;
                reply = Reply.json(new JSONObject().put("code", "-404").put("msg", "no route " + path));
                System.err.println("StubServer: no route for " + method + " " + target);
            } else {
                // one answer at a time: the routes read and write each other's state under their own locks
                synchronized (ANSWERING) {
                    reply = route.answer(new Call(method, path, params));
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = new Reply("text/plain; charset=utf-8", String.valueOf(e));
            e.printStackTrace();
        }
        return new Object[] {status, reply};
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * A multipart/form-data body: text parts become parameters; a file part's bytes become the
     * parameter of its name as ISO-8859-1 characters (one char per byte), its file name NAME.filename.
     */
    private static void parseMultipart(String type, byte[] raw, Map<String, String> into) {
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                into.put(name.group(1), value);
                into.put(name.group(1) + ".filename", file.group(1));
            } else {
                into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Runs the stand-in alone until the process is ended. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("StubServer on http://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }
}
