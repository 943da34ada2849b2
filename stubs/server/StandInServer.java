/**
 * Stand-in for the app's own servers, which can't be had here: one small HTTPS server on this
 * machine (port 443 of "standin.ip", 127.0.0.1 by default). The hosts the app names (*.example)
 * point at that address through the JVM hosts file, and its certificate is trusted through the
 * trust store; pom.xml makes both. It keeps its data as files in the folder "standin.data"
 * (target/standin-data), copied from stubs/data when it starts, so a change made through one
 * class loader is seen by all.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** Path to handler: the request's form fields in, the JSON answer out (URL-encoded on the wire). */
    static final Map<String, Function<Map<String, String>, String>> routes = new HashMap<>();
    /** Path to handler whose answer goes out as plain JSON, not URL-encoded. */
    static final Map<String, Function<Map<String, String>, String>> plainRoutes = new HashMap<>();
    /** "/img/NAME" answers the data folder's image file NAME. */
    static final String IMAGES = "/img/";

    static {
        routes.put("/a/ttjs_for_ttrl_at_setting.php", form -> "{\"show_adv\":\"" + read("settings").getProperty("show_adv", "0") + "\"}");
        // Sign-in: "getYzm" makes a code for the number, records it in login.properties (number=code)
        // and logs it, in place of a text message; "login_yzm" logs in with the recorded code.
        routes.put("/a/ttrl_api_at.php", form -> {
            String code = String.format("%04d", new Random().nextInt(10000));
            write("login", form.get("userMobile"), code);
            System.out.println("[stand-in] sign-in code for " + form.get("userMobile") + ": " + code);
            return "{\"codeX\":\"0000\",\"msg\":\"验证码已发送\"}";
        });
        routes.put("/a/ttrl_login.php", form -> {
            String mobile = form.get("userMobile");
            if (!form.get("yzm").equals(read("login").getProperty(mobile))) {
                return "{\"codeX\":\"1001\",\"msg\":\"验证码错误\",\"userToken\":\"\",\"userId\":\"\"}";
            }
            return "{\"codeX\":\"0000\",\"msg\":\"登录成功\",\"userToken\":\"" + UUID.randomUUID() + "\",\"userId\":\"u" + mobile
                    + "\",\"current_logined_user_mobile\":\"" + mobile + "\",\"current_logined_user_jifen\":\"0\"}";
        });
        plainRoutes.put("/a/shop_main.php", form -> text("shop_list.json"));
        plainRoutes.put("/a/content_detail.php", form -> {
            Map<String, Object> item = item(form.get("sp_id"));
            return new Gson().toJson(Collections.singletonMap("list", item == null ? Collections.emptyList() : Collections.singletonList(item)));
        });
        plainRoutes.put("/a/content_api.php", StandInServer::counter);
    }

    /** Starts the server once per JVM, with fresh data. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("standin.started") != null) {
            return;
        }
        File dir = dataDir();
        dir.mkdirs();
        for (File f : new File("stubs/data").listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = System.getProperty("standin.password", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StandInServer::handle);
        https.start();
        System.setProperty("standin.started", "443");
    }

    static File dataDir() {
        return new File(System.getProperty("standin.data", "target/standin-data"));
    }

    /** The properties file "name" of the data folder. */
    public static Properties read(String name) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(dataDir(), name + ".properties"))) {
            p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            // a missing file is empty data
        }
        return p;
    }

    /** The text file "name" of the data folder. */
    public static String text(String name) {
        try {
            return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The data folder's image file "name", with its content type; empty when there is none. */
    static byte[] image(HttpExchange ex, String name) throws Exception {
        File f = new File(dataDir(), name);
        if (!f.isFile()) {
            return new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", "image/" + name.substring(name.lastIndexOf('.') + 1));
        return Files.readAllBytes(f.toPath());
    }

    /** The content item "id" of content.properties as the app reads it; null when there is none. */
    static Map<String, Object> item(String id) {
        Properties p = read("content");
        if (id == null || !p.containsKey(id + ".sp_title")) {
            return null;
        }
        Map<String, Object> item = new HashMap<>();
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith(id + ".")) {
                item.put(key.substring(id.length() + 1), p.getProperty(key));
            }
        }
        item.put("sp_images", p.getProperty(id + ".sp_images", "").isEmpty() ? new String[0] : p.getProperty(id + ".sp_images").split(","));
        return item;
    }

    /** A counter request ("dtttt") on the item "sp_x": changes its data and answers the item, or an error. */
    static synchronized String counter(Map<String, String> form) {
        String id = form.get("sp_x");
        Map<String, Object> item = item(id);
        if (item == null) {
            return "{\"error\":\"内容不存在\"}";
        }
        String kind = form.getOrDefault("dtttt", "");
        String count = Map.of("addZan", "sp_zan_count", "addView", "sp_view_count", "addShouCang", "sp_shou_cang_count",
                "delShouCang", "sp_shou_cang_count").get(kind);
        if (count != null) {
            int n = Math.max(0, Integer.parseInt((String) item.get(count)) + (kind.equals("delShouCang") ? -1 : 1));
            write("content", id + "." + count, String.valueOf(n));
        }
        if (kind.endsWith("ShouCang")) {
            write("content", id + ".is_shou_cang", String.valueOf(kind.equals("addShouCang")));
        }
        if (kind.equals("addJifen")) {
            write("content", id + ".show_jifen_tip", "no");
        }
        item = item(id);
        if (kind.equals("addJifen")) {
            item.put("jifen_tip", "已领取 10 积分");
        }
        return new Gson().toJson(item);
    }

    /** Sets key to value in the properties file "name" of the data folder. */
    public static synchronized void write(String name, String key, String value) {
        Properties p = read(name);
        p.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(new File(dataDir(), name + ".properties"))) {
            p.store(new java.io.OutputStreamWriter(out, StandardCharsets.UTF_8), null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Function<Map<String, String>, String> route = routes.get(path);
            Function<Map<String, String>, String> plain = plainRoutes.get(path);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = form(ex.getRequestURI().getRawQuery());
            form.putAll(form(body));
            byte[] answer = route != null ? URLEncoder.encode(route.apply(form), "UTF-8").getBytes(StandardCharsets.UTF_8)
                    : plain != null ? plain.apply(form).getBytes(StandardCharsets.UTF_8)
                    : path.startsWith(IMAGES) ? image(ex, path.substring(IMAGES.length())) : new byte[0];
            boolean found = route != null || plain != null || answer.length > 0;
            ex.sendResponseHeaders(found ? 200 : 404, answer.length == 0 ? -1 : answer.length);
            if (answer.length > 0) {
                ex.getResponseBody().write(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static Map<String, String> form(String s) throws Exception {
        Map<String, String> form = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return form;
    }
}
