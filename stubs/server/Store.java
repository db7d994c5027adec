/* Replacement shop server (stubs/server): the in-memory store, seeded from seed.json beside it. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** The seed data; areas keep their lists here and change them in place. */
    public final JSONObject data;
    /** token -> uid of the user logged in with it ("" while none is). */
    public final Map<String, String> tokens = new HashMap<>();
    private int nextId = 1000;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            data = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** The seeded list under key, created empty when absent. */
    public JSONArray list(String key) {
        JSONArray a = data.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            try {
                data.put(key, a);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    /** The first object in list(key) whose field equals value, or null. */
    public JSONObject find(String key, String field, String value) {
        JSONArray a = list(key);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && String.valueOf(value).equals(o.optString(field))) return o;
        }
        return null;
    }

    /** A goods item by the app's type (1 maisha "ms_goods", 2 JYH "jyh_goods", 3 repai "repai_goods") and id. */
    public JSONObject product(int type, String id) {
        return find(type == 1 ? "ms_goods" : type == 2 ? "jyh_goods" : "repai_goods", "id", id);
    }

    public String nextId() {
        return String.valueOf(++nextId);
    }

    public String newToken() {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, "");
        return t;
    }

    public JSONObject userOfToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null || uid.isEmpty() ? null : find("users", "uid", uid);
    }
}
