/*
 * Replacement shop server (stubs/server): the calls of the app's user screens: the profile with its order
 * counts, favourites and browse history by kind, my group purchases ("groups", seeded: each with its
 * members, the user's own order in the member entry), feedback, and the app's version record
 * ("app_versions"). The installable package is not rebuilt: its download answers the version record.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class UserApi {
    /** Rows of one my_group page. */
    static final int GROUP_PAGE = 3;
    /** Rows of one favourites or history page. */
    static final int PAGE = 10;

    static void register(ShopServer s) {
        s.route("member_info", UserApi::memberInfo);
        s.route("member_goods_favorite_list", call -> favorites(call, null));
        s.route("member_maisha_favorite_list", call -> favorites(call, "1"));
        s.route("member_jyh_favorite_list", call -> favorites(call, "2"));
        s.route("member_goods_history_list", UserApi::history);
        s.route("my_group", UserApi::myGroups);
        s.route("my_group_info", UserApi::groupInfo);
        s.route("member_feedback", call -> {
            JSONObject user = call.user();
            call.store.list("feedback").put(new JSONObject()
                    .put("uid", user == null ? "" : user.optString("uid"))
                    .put("content", call.required("content"))
                    .put("time", now()));
            return null;
        });
        s.route("app_version", call -> version(call, newest(call.store)));
        s.route("app_download", call -> {
            JSONObject v = call.store.find("app_versions", "ver_code", call.required("ver_code"));
            if (v == null) throw new ApiError("安装包不存在");
            return version(call, v);
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The URL of a seeded image path; "" for none (a user without an avatar). */
    static String img(Call call, String path) {
        return path.isEmpty() ? "" : call.img(path);
    }

    /** The profile of the call's user with its counts (PersonBean's keys). */
    static Object memberInfo(Call call) throws Exception {
        JSONObject user = call.requireUser();
        String uid = user.optString("uid");
        return new JSONObject()
                .put("nickname", user.optString("nickname"))
                .put("avatar", img(call, user.optString("avatar")))
                .put("gender", user.optString("gender"))
                .put("birthday", user.optString("birthday"))
                .put("mobile", user.optString("mobile"))
                .put("message", mine(call.store.list("messages"), uid).length())
                .put("goods", mine(call.store.list("favorites"), uid).length())
                .put("order", orderCounts(call.store, uid));
    }

    /** The user's order items counted by status, under the labels the app reads. */
    static JSONObject orderCounts(Store store, String uid) throws Exception {
        String[] labels = {"关闭", "待付款", "待发货", "待收货", "已收货", "退货"};
        int[] counts = new int[labels.length];
        JSONArray orders = mine(store.list("orders"), uid);
        for (int i = 0; i < orders.length(); i++) {
            int status = orders.getJSONObject(i).optInt("status", -1);
            if (status >= 0 && status < counts.length) counts[status]++;
        }
        JSONObject order = new JSONObject();
        for (int i = 0; i < labels.length; i++) order.put(labels[i], counts[i]);
        return order;
    }

    /** The entries of list whose uid is the user's, newest (last added) first. */
    static JSONArray mine(JSONArray list, String uid) {
        JSONArray out = new JSONArray();
        for (int i = list.length() - 1; i >= 0; i--) {
            JSONObject o = list.optJSONObject(i);
            if (o != null && uid.equals(o.optString("uid"))) out.put(o);
        }
        return out;
    }

    /** One page of entries as {"total":n,"list":[…]}. */
    static JSONObject page(Call call, JSONArray rows, int size) throws Exception {
        int page = Math.max(1, call.intParam("page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, rows.length()); i++) list.put(rows.get(i));
        return new JSONObject().put("total", rows.length()).put("list", list);
    }

    /** A goods item shown in the favourites and history lists. */
    static JSONObject goods(Call call, JSONObject g, String type, long time) throws Exception {
        return new JSONObject()
                .put("id", g.optString("id"))
                .put("type", type)
                .put("title", g.optString("title"))
                .put("price", g.optString("price"))
                .put("img_url", call.img(g.optString("img_url")))
                .put("mallname", g.optString("mallname"))
                .put("time", time);
    }

    /** The user's favourites of one kind, or of all when type is null ("favorites" {uid,type,id,time}; type as
     * in Store.product). */
    static Object favorites(Call call, String type) throws Exception {
        JSONObject user = call.requireUser();
        JSONArray fav = mine(call.store.list("favorites"), user.optString("uid"));
        JSONArray rows = new JSONArray();
        for (int i = 0; i < fav.length(); i++) {
            JSONObject f = fav.getJSONObject(i);
            String kind = f.optString("type");
            if (type != null && !type.equals(kind)) continue;
            JSONObject g = call.store.product(Integer.parseInt(kind), f.optString("id"));
            if (g != null) rows.put(goods(call, g, kind, f.optLong("time")));
        }
        return page(call, rows, PAGE);
    }

    /** The user's browse history ("history" {uid,type,goods_id,time}; type as in Store.product), newest first. */
    static Object history(Call call) throws Exception {
        JSONObject user = call.requireUser();
        JSONArray seen = mine(call.store.list("history"), user.optString("uid"));
        JSONArray rows = new JSONArray();
        for (int i = 0; i < seen.length(); i++) {
            JSONObject h = seen.getJSONObject(i);
            String type = h.optString("type");
            JSONObject g = call.store.product(Integer.parseInt(type), h.optString("goods_id"));
            if (g != null) rows.put(goods(call, g, type, h.optLong("time")));
        }
        return page(call, rows, PAGE);
    }

    /** The member entry of uid in a group, or null. */
    static JSONObject member(JSONObject group, String uid) {
        JSONArray members = group.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject m = members.optJSONObject(i);
            if (m != null && uid.equals(m.optString("uid"))) return m;
        }
        return null;
    }

    /** A group as GroupPurchaseBean reads it, with its members and the user's own order. */
    static JSONObject group(Call call, JSONObject g, String uid) throws Exception {
        JSONArray members = g.optJSONArray("members");
        JSONArray users = new JSONArray();
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            JSONObject u = call.store.find("users", "uid", m.optString("uid"));
            users.put(new JSONObject().put("uid", m.optString("uid"))
                    .put("nickname", (u != null ? u : m).optString("nickname"))
                    .put("avatar", img(call, (u != null ? u : m).optString("avatar"))));
        }
        JSONObject out = new JSONObject();
        for (String key : new String[]{"id", "name", "jyh_id", "min_price", "max_price", "price", "saleprice",
                "endtime", "time", "proceeding", "status"}) {
            out.put(key, g.optString(key));
        }
        return out.put("participant", String.valueOf(members.length()))
                .put("creat_uid", members.getJSONObject(0).optString("uid"))
                .put("orderid", member(g, uid).optString("orderid"))
                .put("appkefuz_user", users);
    }

    /** The groups the user is a member of, newest first, paged. */
    static Object myGroups(Call call) throws Exception {
        String uid = call.requireUser().optString("uid");
        JSONArray groups = call.store.list("groups");
        JSONArray rows = new JSONArray();
        for (int i = groups.length() - 1; i >= 0; i--) {
            JSONObject g = groups.getJSONObject(i);
            if (member(g, uid) != null) rows.put(group(call, g, uid));
        }
        return page(call, rows, GROUP_PAGE);
    }

    /** One of the user's groups under "group", with the JYH goods it is for under "jyh_info". */
    static Object groupInfo(Call call) throws Exception {
        String uid = call.requireUser().optString("uid");
        JSONObject g = call.store.find("groups", "id", call.required("group_id"));
        if (g == null || member(g, uid) == null) throw new ApiError("拼团不存在");
        JSONObject jyh = call.store.product(2, g.optString("jyh_id"));
        if (jyh == null) jyh = new JSONObject();
        String img = call.img(jyh.optString("img_url"));
        JSONObject info = new JSONObject()
                .put("id", g.optString("jyh_id"))
                .put("title", jyh.optString("title"))
                .put("savepath", img)
                .put("filename", img)
                .put("lowestprice", g.optString("min_price"))
                .put("mostprice", g.optString("max_price"))
                .put("desc", g.optString("desc"))
                .put("mname", jyh.optString("mallname"));
        return new JSONObject().put("group", group(call, g, uid).put("jyh_info", info));
    }

    /** The version record with the highest ver_code. */
    static JSONObject newest(Store store) throws ApiError {
        JSONArray versions = store.list("app_versions");
        JSONObject best = null;
        for (int i = 0; i < versions.length(); i++) {
            JSONObject v = versions.optJSONObject(i);
            if (v != null && (best == null || v.optInt("ver_code") > best.optInt("ver_code"))) best = v;
        }
        if (best == null) throw new ApiError("没有版本信息");
        return best;
    }

    /** A version record as UpdateInfo reads it; url is where its package is downloaded. */
    static JSONObject version(Call call, JSONObject v) throws Exception {
        return new JSONObject()
                .put("ver_code", v.optInt("ver_code"))
                .put("ver_name", v.optString("ver_name"))
                .put("size", v.optString("size"))
                .put("desc", v.optString("desc"))
                .put("url", call.server.url() + "/oauth/app_download?ver_code=" + v.optInt("ver_code"));
    }
}
