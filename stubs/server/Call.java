/* Replacement shop server (stubs/server): one request, its parameters and the user its token is bound to. */
package server;

import org.json.JSONObject;

import java.util.Map;

public class Call {
    public final ShopServer server;
    public final Store store;
    public final String name;
    public final Map<String, String> params;

    Call(ShopServer server, String name, Map<String, String> params) {
        this.server = server;
        this.store = server.store;
        this.name = name;
        this.params = params;
    }

    public String param(String key) {
        return params.get(key);
    }

    public String param(String key, String def) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String key, int def) {
        try {
            return Integer.parseInt(param(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The parameter, or ApiError(400) when it is missing or empty. */
    public String required(String key) throws ApiError {
        String v = param(key, null);
        if (v == null) throw new ApiError("缺少参数 " + key);
        return v;
    }

    /** The user bound to this call's token, or null. */
    public JSONObject user() {
        return store.userOfToken(param("token"));
    }

    /** The user bound to this call's token; ApiError LOGIN when none is. */
    public JSONObject requireUser() throws ApiError {
        JSONObject u = user();
        if (u == null) throw new ApiError(ApiError.LOGIN, "请先登录");
        return u;
    }

    /** An absolute URL on this server for a seeded image path such as "/img/ms1.png". */
    public String img(String path) {
        return path == null || path.startsWith("http") ? path : server.url() + path;
    }
}
