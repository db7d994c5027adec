/* Replacement shop server (stubs/server): the calls of the app's account screens (token, login, register,
 * forgotten and changed password, logout). The SMS gateway is not rebuilt: the codes it would send are kept in
 * store.data "sms_codes" (mobile -> code). */
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ShopServer s) {
        s.route("token", call -> new JSONObject()
                .put("token", call.store.newToken())
                .put("expires_in", System.currentTimeMillis() / 1000 + 7 * 24 * 3600));

        s.route("login", call -> {
            String token = knownToken(call);
            JSONObject user = byName(call.store, call.required("username"));
            if (user == null) throw new ApiError("用户不存在");
            if (!user.optString("password").equals(call.required("password"))) throw new ApiError("密码错误");
            return bind(call.store, token, user);
        });

        s.route("third_login", call -> {
            String token = knownToken(call);
            String key = call.required("provider") + "_id";
            String id = call.required("thrid_id");
            call.required("access_token");
            JSONObject user = call.store.find("users", key, id);
            if (user == null) {
                String uid = call.store.nextId();
                user = new JSONObject().put("uid", uid).put("username", call.param("provider") + "_" + id)
                        .put("mobile", "").put("password", "").put(key, id).put("nickname", "用户" + uid)
                        .put("avatar", "").put("gender", "0").put("birthday", "");
                call.store.list("users").put(user);
            }
            return bind(call.store, token, user);
        });

        s.route("register", call -> {
            String name = call.required("username");
            String password = call.required("password");
            if (byName(call.store, name) != null) throw new ApiError("该手机号已注册");
            String uid = call.store.nextId();
            call.store.list("users").put(new JSONObject().put("uid", uid).put("username", name).put("mobile", name)
                    .put("password", password).put("nickname", name).put("avatar", "").put("gender", "0")
                    .put("birthday", ""));
            return new JSONObject().put("uid", uid);
        });

        s.route("forgot_password1", call -> {
            String mobile = call.required("mobile");
            if (call.store.find("users", "mobile", mobile) == null) throw new ApiError("该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes(call.store).put(mobile, code);
            return null;
        });

        s.route("forgot_password2", call -> {
            checkCode(call);
            return null;
        });

        s.route("forgot_password3", call -> {
            checkCode(call);
            String mobile = call.param("mobile");
            call.store.find("users", "mobile", mobile).put("password", call.required("password"));
            codes(call.store).remove(mobile);
            return null;
        });

        s.route("update_password", call -> {
            JSONObject user = call.requireUser();
            if (!user.optString("password").equals(call.required("old_password"))) throw new ApiError("原密码错误");
            user.put("password", call.required("new_password"));
            return null;
        });

        s.route("logout", call -> {
            String token = call.param("token");
            if (token != null && call.store.tokens.containsKey(token)) call.store.tokens.put(token, "");
            return null;
        });
    }

    /** The call's token when this server issued it; else the app must fetch a new one. */
    private static String knownToken(Call call) throws ApiError {
        String token = call.param("token");
        if (token == null || !call.store.tokens.containsKey(token)) throw new ApiError(ApiError.TOKEN, "token已失效");
        return token;
    }

    private static JSONObject byName(Store store, String name) {
        JSONObject user = store.find("users", "username", name);
        return user != null ? user : store.find("users", "mobile", name);
    }

    private static JSONObject bind(Store store, String token, JSONObject user) throws JSONException {
        store.tokens.put(token, user.optString("uid"));
        String authkey = UUID.randomUUID().toString().replace("-", "");
        user.put("authkey", authkey);
        return new JSONObject().put("uid", user.optString("uid")).put("authkey", authkey);
    }

    /** The codes "sent" by SMS, mobile -> code. */
    private static JSONObject codes(Store store) throws JSONException {
        JSONObject codes = store.data.optJSONObject("sms_codes");
        if (codes == null) {
            codes = new JSONObject();
            store.data.put("sms_codes", codes);
        }
        return codes;
    }

    private static void checkCode(Call call) throws ApiError, JSONException {
        String code = call.required("code");
        if (!code.equals(codes(call.store).optString(call.required("mobile"), null))) throw new ApiError("验证码错误");
    }
}
