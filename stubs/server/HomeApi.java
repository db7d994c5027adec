/*
 * Replacement shop server (stubs/server): the calls of the app's home and JYH screens, from the seeded
 * "jyh_events" (the JYH events: id, title, name (its shop), mallid, cid, jyh_index_words, jyh_index_desc,
 * img_url, app_img_url, time, jyh_img, jyh_desc, content), "jyh_categories" ({cid,cname}), "jyh_goods"
 * (each with its event's jyh_id, name, pic, mname, saleprice (the deal price), price (the shop's price),
 * cid, link, desc, content), "jyh_slide" (home slides: title, img_url, url = the event id the app opens),
 * "slide_ad" (JYH tab banners: title, img_url, url), and maisha's "ms_categories" and "ms_goods".
 * JYH favourites go into "favorites" ({uid,type:2,id,time}).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class HomeApi {
    /** Events of one jyh_app_index page. */
    static final int EVENT_PAGE = 3;
    /** Goods of one jyh_goods page and results of one ms_list / jyh_list page. */
    static final int PAGE = 10;

    static void register(ShopServer s) {
        s.route("index", call -> {
            JSONArray ms = call.store.list("ms_goods");
            JSONArray mslist = new JSONArray();
            for (int i = 0; i < ms.length(); i++) mslist.put(msItem(call, ms.getJSONObject(i)));
            return new JSONObject().put("jyh_slide", slides(call, "jyh_slide"))
                    .put("jyh", events(call, call.store.list("jyh_events"))).put("mslist", mslist);
        });
        s.route("jyh_app_index", call -> new JSONObject().put("slide_ad", slides(call, "slide_ad"))
                .put("jyh", events(call, page(call, call.store.list("jyh_events"), EVENT_PAGE))));
        s.route("jyh_goods", HomeApi::goodsList);
        s.route("jyh_goods_detail", HomeApi::detail);
        s.route("jyh_info", call -> {
            JSONObject e = event(call, call.param("id", ""));
            return new JSONObject().put("id", e.optString("id")).put("title", e.optString("title"))
                    .put("content", e.optString("content")).put("desc", e.optString("jyh_desc"))
                    .put("start_time", e.optString("time")).put("end_time", e.optString("end_time"))
                    .put("mname", e.optString("name")).put("savepath", call.img(e.optString("img_url")));
        });
        s.route("member_jyh_favorite_add", call -> {
            JSONObject user = call.requireUser();
            String id = call.required("jid");
            if (call.store.product(2, id) == null) throw new ApiError("商品不存在");
            JSONArray favorites = call.store.list("favorites");
            MaishaApi.remove(favorites, user.optString("uid"), "2", "id", id);
            favorites.put(new JSONObject().put("uid", user.optString("uid")).put("type", "2").put("id", id)
                    .put("time", UserApi.now()));
            return null;
        });
        s.route("ms_list", HomeApi::msSearch);
        s.route("jyh_list", HomeApi::jyhSearch);
    }

    /** The rows of the call's page ("page", from 1) of size rows. */
    static JSONArray page(Call call, JSONArray rows, int size) {
        int page = Math.max(1, call.intParam("page", 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, rows.length()); i++) out.put(rows.opt(i));
        return out;
    }

    static JSONArray slides(Call call, String key) throws Exception {
        JSONArray seeded = call.store.list(key);
        JSONArray out = new JSONArray();
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject o = new JSONObject(seeded.getJSONObject(i).toString());
            out.put(o.put("img_url", call.img(o.optString("img_url"))));
        }
        return out;
    }

    /** The event with this id, or ApiError. */
    static JSONObject event(Call call, String id) throws ApiError {
        JSONObject e = call.store.find("jyh_events", "id", id);
        if (e == null) throw new ApiError("活动不存在");
        return e;
    }

    /** The goods of one event, in seeded order. */
    static List<JSONObject> goodsOf(Call call, String jyhId) {
        JSONArray all = call.store.list("jyh_goods");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.optJSONObject(i);
            if (g != null && jyhId.equals(g.optString("jyh_id"))) found.add(g);
        }
        return found;
    }

    /** Events as the JYH rows read them (JyhItemBean), with their first 3 goods and the goods strip. */
    static JSONArray events(Call call, JSONArray rows) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject e = rows.getJSONObject(i);
            JSONObject row = new JSONObject(e.toString()).put("jyhid", e.getLong("id"))
                    .put("img_url", call.img(e.optString("img_url")))
                    .put("app_img_url", e.optString("app_img_url").isEmpty() ? "" : call.img(e.optString("app_img_url")));
            JSONArray goods = new JSONArray();
            JSONArray strip = new JSONArray();
            for (JSONObject g : goodsOf(call, e.optString("id"))) {
                JSONObject item = new JSONObject().put("id", g.optString("id")).put("goodsname", g.optString("name"))
                        .put("pic", call.img(g.optString("pic"))).put("price", g.optString("price"))
                        .put("saleprice", g.optString("saleprice")).put("mallname", g.optString("mallname"))
                        .put("jyh_title", e.optString("title"));
                if (goods.length() < 3) goods.put(item);
                strip.put(item);
            }
            out.put(row.put("goods", goods).put("goods_list", strip));
        }
        return out;
    }

    /** One event's goods, PAGE a page, by order_by: 0 as seeded, 1 deal price high to low, 2 low to high. */
    static Object goodsList(Call call) throws Exception {
        JSONObject e = event(call, call.param("jyh_id", ""));
        List<JSONObject> goods = goodsOf(call, e.optString("id"));
        int order = call.intParam("order_by", 0);
        if (order == 1 || order == 2) {
            goods.sort((a, b) -> Double.compare(a.optDouble("saleprice", 0), b.optDouble("saleprice", 0)) * (order == 1 ? -1 : 1));
        }
        JSONArray list = new JSONArray();
        JSONArray rows = page(call, new JSONArray(goods), PAGE);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject g = rows.getJSONObject(i);
            list.put(new JSONObject().put("id", g.optString("id")).put("name", g.optString("name"))
                    .put("mname", g.optString("mname")).put("price", g.optString("price"))
                    .put("saleprice", g.optString("saleprice")).put("pic", call.img(g.optString("pic"))));
        }
        return new JSONObject().put("total", goods.size()).put("list", list)
                .put("jyh_img", call.img(e.optString("jyh_img"))).put("jyh_desc", e.optString("jyh_desc"));
    }

    /** One JYH goods as DetailJYHGoodsBean reads it. */
    static Object detail(Call call) throws Exception {
        JSONObject g = call.store.product(2, call.required("id"));
        if (g == null) throw new ApiError("商品不存在");
        JSONObject e = call.store.find("jyh_events", "id", g.optString("jyh_id"));
        JSONObject out = new JSONObject();
        for (String key : new String[]{"id", "jyh_id", "cid", "mallid", "price", "saleprice", "freight", "name",
                "link", "desc", "content", "mname"}) {
            out.put(key, g.optString(key));
        }
        return out.put("pic", call.img(g.optString("pic"))).put("endtime", g.optString("end_time"))
                .put("time", e == null ? "" : e.optString("time")).put("status", "1");
    }

    /** Whether value is unset ("" or "0") or equals field. */
    static boolean matches(String value, String field) {
        return value.isEmpty() || "0".equals(value) || value.equals(field);
    }

    /** The maisha goods matching q (in title, shop or category name), cid and mallid, with all categories and shops. */
    static Object msSearch(Call call) throws Exception {
        String q = call.param("q", "");
        JSONArray categories = call.store.list("ms_categories");
        JSONArray cate = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            cate.put(new JSONObject().put("cid", c.optString("id")).put("cname", c.optString("name")));
        }
        JSONArray all = call.store.list("ms_goods");
        JSONArray found = new JSONArray();
        JSONArray malls = new JSONArray();
        List<String> mallIds = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            if (!mallIds.contains(g.optString("mall_id"))) {
                mallIds.add(g.optString("mall_id"));
                malls.put(new JSONObject().put("mallid", g.optString("mall_id")).put("mname", g.optString("mallname")));
            }
            JSONObject c = call.store.find("ms_categories", "id", g.optString("cid"));
            boolean hit = g.optString("title").contains(q) || g.optString("mname").contains(q)
                    || c != null && c.optString("name").contains(q);
            if (hit && matches(call.param("cid", ""), g.optString("cid"))
                    && matches(call.param("mallid", ""), g.optString("mall_id"))) {
                found.put(msItem(call, g));
            }
        }
        return new JSONObject().put("cate", cate).put("mall", malls).put("list", page(call, found, PAGE));
    }

    /** A maisha goods as the home grid and the search results read it (SHMsBean, MSListItemBean). */
    static JSONObject msItem(Call call, JSONObject g) throws Exception {
        return new JSONObject().put("mid", g.optString("id")).put("title", g.optString("title"))
                .put("mname", g.optString("mname")).put("price", g.optString("price"))
                .put("saleprice", g.optString("saleprice")).put("img_url", call.img(g.optString("img_url")));
    }

    /** The JYH events matching q (in title or shop), cid and mallid, with all JYH categories and shops. */
    static Object jyhSearch(Call call) throws Exception {
        String q = call.param("q", "");
        JSONArray cate = new JSONArray(call.store.list("jyh_categories").toString());
        JSONArray all = call.store.list("jyh_events");
        JSONArray found = new JSONArray();
        JSONArray malls = new JSONArray();
        List<String> mallIds = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            if (!mallIds.contains(e.optString("mallid"))) {
                mallIds.add(e.optString("mallid"));
                malls.put(new JSONObject().put("mallid", e.optString("mallid")).put("mname", e.optString("name")));
            }
            if ((e.optString("title").contains(q) || e.optString("name").contains(q))
                    && matches(call.param("cid", ""), e.optString("cid"))
                    && matches(call.param("mallid", ""), e.optString("mallid"))) {
                found.put(new JSONObject().put("id", e.optString("id")).put("jyhid", e.getLong("id"))
                        .put("title", e.optString("title")).put("name", e.optString("name"))
                        .put("time", e.optString("time")).put("img_url", call.img(e.optString("img_url"))));
            }
        }
        return new JSONObject().put("cate", cate).put("mall", malls).put("list", page(call, found, PAGE));
    }
}
