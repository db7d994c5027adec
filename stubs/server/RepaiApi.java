/*
 * Replacement shop server (stubs/server): the calls of the app's repai screens, from the seeded
 * "repai_categories" and "repai_goods". A repai goods object has, besides the common keys (id, title,
 * price, img_url, mall_id, mallname, freight): cid, origin_price, rp_sold, des, skus (as the app reads
 * them, without stock) and sku_stock, keyed "propId:valueId;propId:valueId" in skus order, each
 * {"price":"…","quantity":n}. repai_category and repai_goods_info nest {"status","reason","data"}
 * inside the envelope's data, as the app's beans read it.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

class RepaiApi {
    static void register(ShopServer s) {
        s.route("repai_category", call -> inner(true, "", call.store.list("repai_categories")));
        s.route("repai_category_product_list", RepaiApi::productList);
        s.route("repai_goods_info", RepaiApi::goodsInfo);
    }

    static JSONObject inner(boolean status, String reason, Object data) throws Exception {
        return new JSONObject().put("status", status).put("reason", reason).put("data", data);
    }

    /** One category's goods (all when cid is empty), within sprice..eprice, page by limit. */
    static Object productList(Call call) throws Exception {
        String cid = call.param("cid", "");
        double from = number(call.param("sprice", ""), 0);
        double to = number(call.param("eprice", ""), Double.MAX_VALUE);
        int page = Math.max(1, call.intParam("page", 1));
        int limit = Math.max(1, call.intParam("limit", 10));
        JSONArray found = new JSONArray();
        JSONArray goods = call.store.list("repai_goods");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject g = goods.getJSONObject(i);
            double price = g.optDouble("price", 0);
            if ((cid.isEmpty() || cid.equals(g.optString("cid"))) && price >= from && price <= to) found.put(g);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(page * limit, found.length()); i++) {
            JSONObject g = found.getJSONObject(i);
            list.put(new JSONObject()
                    .put("num_iid", g.getString("id"))
                    .put("title", g.optString("title"))
                    .put("pic_url", call.img(g.optString("img_url")))
                    .put("now_price", g.optDouble("price", 0))
                    .put("origin_price", g.optDouble("origin_price", 0))
                    .put("rp_sold", g.optInt("rp_sold"))
                    .put("rp_quantity", stock(g, null))
                    .put("item_url", itemUrl(g))
                    .put("item_urls", itemUrl(g)));
        }
        return new JSONObject().put("total", found.length()).put("is_end", page * limit >= found.length()).put("list", list);
    }

    /** The goods with its SKUs: each value's stock is the sum over the combinations holding it. */
    static Object goodsInfo(Call call) throws Exception {
        JSONObject g = call.store.product(3, call.required("id"));
        if (g == null) return inner(false, "商品不存在", new JSONObject());
        JSONArray skus = new JSONArray(g.optJSONArray("skus") == null ? "[]" : g.getJSONArray("skus").toString());
        for (int i = 0; i < skus.length(); i++) {
            JSONObject prop = skus.getJSONObject(i);
            JSONArray values = prop.getJSONArray("values");
            for (int j = 0; j < values.length(); j++) {
                JSONObject v = values.getJSONObject(j);
                v.put("quantity", stock(g, prop.get("propId") + ":" + v.get("valueId")));
            }
        }
        JSONObject map = new JSONObject();
        JSONObject stock = g.optJSONObject("sku_stock");
        if (stock != null) {
            for (Iterator<String> it = stock.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject e = stock.getJSONObject(key);
                map.put(key, new JSONObject().put("price", e.optString("price", g.optString("price")))
                        .put("quantity", e.optInt("quantity")).put("skuPic", call.img(g.optString("img_url"))));
            }
        }
        JSONObject data = new JSONObject()
                .put("rp_iid", g.getString("id"))
                .put("title", g.optString("title"))
                .put("pic_url", call.img(g.optString("img_url")))
                .put("pic_url_list", new JSONArray().put(call.img(g.optString("img_url"))))
                .put("price", g.optDouble("price", 0))
                .put("origin_price", g.optDouble("origin_price", 0))
                .put("rp_sold", g.optInt("rp_sold"))
                .put("des", g.optString("des"))
                .put("skus", skus)
                .put("sku_id_map", map);
        return inner(true, "", data);
    }

    /** The stock entry of goods g for a sku key, or null; for the cart and the orders too. */
    static JSONObject sku(JSONObject g, String key) {
        JSONObject stock = g.optJSONObject("sku_stock");
        return stock == null || key == null ? null : stock.optJSONObject(key);
    }

    /** The stock of the combinations that hold the pair "propId:valueId" (all when null). */
    static int stock(JSONObject g, String pair) {
        JSONObject stock = g.optJSONObject("sku_stock");
        int n = 0;
        if (stock == null) return 0;
        for (Iterator<String> it = stock.keys(); it.hasNext(); ) {
            String key = it.next();
            if (pair == null || (";" + key + ";").contains(";" + pair + ";")) n += stock.optJSONObject(key).optInt("quantity");
        }
        return n;
    }

    /** The goods' page, in the form the app's repai web pages link to. */
    static String itemUrl(JSONObject g) {
        return "http://m.repai.com/item/view/id/" + g.optString("id") + "/?target=present";
    }

    private static double number(String s, double def) {
        try {
            return s.isEmpty() ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
