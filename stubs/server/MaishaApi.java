/*
 * Replacement shop server (stubs/server): the calls of the app's maisha screens, from the seeded
 * "ms_categories" ({id,name}), "ms_promo" (the promotions: id, promo_name, img_url, …) and "ms_goods".
 * A maisha goods object has, besides the common keys (id, title, price, img_url, mall_id, mallname,
 * freight): cid (its category), promo (its promotion's id), mname, saleprice, url (its page in its shop),
 * view, desc and content (HTML), sell ("1" sold here, else only in its shop), haitao ("1" cross-border)
 * and other_mall ([{mall_name, price}]). Also the browse history of every detail screen
 * ("history" {uid,type,goods_id,time}, type as in Store.product) and the maisha favourites
 * ("favorites" {uid,type:1,id,time}).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class MaishaApi {
    /** Goods of one category or promotion page. */
    static final int PAGE = 10;
    /** The history "type" the detail screens send (1 soujia, 2 maisha, 3 JYH) -> the goods type of Store.product. */
    static final String[] HISTORY_TYPE = {null, null, "1", "2"};

    static void register(ShopServer s) {
        s.route("ms_category", call -> {
            JSONArray promos = new JSONArray();
            JSONArray seeded = call.store.list("ms_promo");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject p = new JSONObject(seeded.getJSONObject(i).toString());
                promos.put(p.put("img_url", call.img(p.optString("img_url"))));
            }
            return new JSONObject().put("ms_promo", promos).put("list", call.store.list("ms_categories"));
        });
        s.route("ms_category_list", call -> {
            JSONArray found = goods(call, "cid", call.required("cid"));
            JSONArray list = new JSONArray();
            JSONArray rows = page(call, found);
            for (int i = 0; i < rows.length(); i++) list.put(item(call, rows.getJSONObject(i)));
            return new JSONObject().put("total", found.length()).put("list", list);
        });
        s.route("ms_promo_ms_list", MaishaApi::promoList);
        s.route("ms_detail", MaishaApi::detail);
        s.route("check_haitao_member_detail", call -> {
            JSONObject user = call.requireUser();
            if (user.optString("realname").isEmpty() || user.optString("idcard").isEmpty()) {
                throw new ApiError("请先完善身份信息");
            }
            return null;
        });
        s.route("member_goods_history_add", MaishaApi::historyAdd);
        s.route("member_maisha_favorite_add", call -> {
            JSONObject user = call.requireUser();
            String id = call.required("mid");
            if (call.store.product(1, id) == null) throw new ApiError("商品不存在");
            JSONArray favorites = call.store.list("favorites");
            remove(favorites, user.optString("uid"), "1", "id", id);
            favorites.put(new JSONObject().put("uid", user.optString("uid")).put("type", "1").put("id", id)
                    .put("time", UserApi.now()));
            return null;
        });
    }

    /** The maisha goods whose field equals value. */
    static JSONArray goods(Call call, String field, String value) {
        JSONArray all = call.store.list("ms_goods");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.optJSONObject(i);
            if (g != null && value.equals(g.optString(field))) found.put(g);
        }
        return found;
    }

    /** The rows of the call's page ("page", from 1) of PAGE rows. */
    static JSONArray page(Call call, JSONArray rows) {
        int page = Math.max(1, call.intParam("page", 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, rows.length()); i++) out.put(rows.opt(i));
        return out;
    }

    /** A goods item as the lists read it (SHMsListBean, MSProductBean). */
    static JSONObject item(Call call, JSONObject g) throws Exception {
        JSONArray others = g.optJSONArray("other_mall");
        return new JSONObject()
                .put("mid", g.getLong("id"))
                .put("title", g.optString("title"))
                .put("price", g.optString("price"))
                .put("saleprice", g.optString("saleprice"))
                .put("mname", g.optString("mname"))
                .put("mallid", g.optLong("mall_id"))
                .put("url", g.optString("url"))
                .put("view", g.optLong("view"))
                .put("img_url", call.img(g.optString("img_url")))
                .put("cover", call.img(g.optString("img_url")))
                .put("ms_promo", g.optInt("promo"))
                .put("other_mall_count", others == null ? 0 : others.length());
    }

    /** One promotion's goods, paged, with the promotion's name and image and the number of its goods. */
    static Object promoList(Call call) throws Exception {
        JSONObject promo = call.store.find("ms_promo", "id", call.required("id"));
        if (promo == null) throw new ApiError("活动不存在");
        JSONArray found = goods(call, "promo", promo.optString("id"));
        JSONArray list = new JSONArray();
        JSONArray rows = page(call, found);
        for (int i = 0; i < rows.length(); i++) list.put(item(call, rows.getJSONObject(i)));
        return new JSONObject().put("count", found.length()).put("list", list)
                .put("ms_promo", new JSONObject().put("promo_name", promo.optString("promo_name"))
                        .put("img_url", call.img(promo.optString("img_url"))));
    }

    /** One goods as DetailMSBean reads it. */
    static Object detail(Call call) throws Exception {
        JSONObject g = call.store.product(1, call.required("id"));
        if (g == null) throw new ApiError("商品不存在");
        JSONObject out = new JSONObject();
        for (String key : new String[]{"id", "title", "mname", "price", "saleprice", "desc", "content", "sell",
                "haitao", "url"}) {
            out.put(key, g.optString(key));
        }
        JSONArray others = g.optJSONArray("other_mall");
        return out.put("img_url", call.img(g.optString("img_url")))
                .put("other_mall", others == null ? new JSONArray() : others);
    }

    /** Records that the user saw a goods; seeing it again moves it to the newest place. */
    static Object historyAdd(Call call) throws Exception {
        JSONObject user = call.requireUser();
        int sent = call.intParam("type", 0);
        String type = sent > 0 && sent < HISTORY_TYPE.length ? HISTORY_TYPE[sent] : null;
        if (type == null) throw new ApiError("不支持的商品类型");
        String id = call.required("goods_id");
        if (call.store.product(Integer.parseInt(type), id) == null) throw new ApiError("商品不存在");
        JSONArray history = call.store.list("history");
        remove(history, user.optString("uid"), type, "goods_id", id);
        history.put(new JSONObject().put("uid", user.optString("uid")).put("type", type).put("goods_id", id)
                .put("time", UserApi.now()));
        return null;
    }

    /** Removes the user's record of the goods (type and idKey=id) from list. */
    static void remove(JSONArray list, String uid, String type, String idKey, String id) {
        for (int i = list.length() - 1; i >= 0; i--) {
            JSONObject o = list.optJSONObject(i);
            if (o != null && uid.equals(o.optString("uid")) && type.equals(o.optString("type"))
                    && id.equals(o.optString(idKey))) {
                list.remove(i);
            }
        }
    }
}
