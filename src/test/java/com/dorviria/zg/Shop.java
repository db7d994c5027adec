package com.dorviria.zg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.net.api.APIQueue;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import server.ShopServer;

/** Test helper: a fresh replacement server per test, the app pointed at it, and waiting for answers. */
public class Shop {
    private static ShopServer server;

    /** Starts a fresh server, points the app's setting at it and, unless noToken, gets the app a token. */
    public static ShopServer server() {
        return server(true);
    }

    public static ShopServer server(boolean withToken) {
        try {
            if (server != null) server.stop();
            server = ShopServer.start();
            RuntimeEnvironment.getApplication().getSharedPreferences(APIQueue.SETTINGS, Context.MODE_PRIVATE)
                    .edit().putString(APIQueue.SERVER, server.url()).commit();
            if (withToken) {
                JSONObject data = call("token", "").getJSONObject("data");
                MyApplication.initToken(data.getString("token"));
                MyApplication.setToken_time(data.getLong("expires_in"));
            }
            return server;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the app in through the server as LoginActivity does. */
    public static void login(String username, String password) {
        try {
            JSONObject json = call("login", "token=" + MyApplication.getTokenString() + "&username="
                    + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
            JSONObject data = json.getJSONObject("data");
            MyApplication.setLoginState(true);
            MyApplication.setUid(data.getString("uid"));
            MyApplication.setAuthkey(data.getString("authkey"));
            MyApplication.setUser_name(username);
            MyApplication.setPassword(password);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** POSTs form to oauth/name on the server and returns the envelope. */
    public static JSONObject call(String name, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/oauth/" + name).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return new JSONObject(out.toString("UTF-8"));
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The Volley network threads now running: four for each request queue that is not stopped. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
