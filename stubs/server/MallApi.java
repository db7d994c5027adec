/*
 * Replacement shop server (stubs/server): the calls of the app's cart, order, address and profile screens.
 * Store lists: "carts" (one line per user, type, goods and sku; lines made by buy-now are "now" and stay out
 * of the cart list), "order_unions" (one per order placed) with "orders" (one item per cart line), and
 * "addresses"; "mall" holds the postage per address (post_price) and the repai freight under 29.90.
 * Prices of a line: maisha (type 1) and repai (3, the sku's price when it has one) pay "price"; JYH (2) pays
 * "saleprice" and shows "price" (the mall price) as jyh_price. A JYH goods carries its event: jyh_id,
 * jyhtitle, mostprice, end_time.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MallApi {
    static void register(ShopServer s) {
        s.route("cart_add", MallApi::cartAdd);
        s.route("cart_number", call -> new JSONObject().put("cart_number",
                cartLines(call, call.requireUser(), call.param("type", null)).size()));
        s.route("cart_list", call -> new JSONObject().put("list",
                groups(call, cartLines(call, call.requireUser(), call.required("type")))));
        s.route("cart_change_quantity", MallApi::changeQuantity);
        s.route("cart_del", MallApi::cartDel);
        s.route("order_confirm", MallApi::confirm);
        s.route("jyh_order_confirm", MallApi::confirm);
        s.route("check_haitao_address_member", MallApi::checkHaitao);
        s.route("repai_sku_check", call -> {
            for (JSONObject line : linesOf(call, call.requireUser())) {
                JSONObject sku = RepaiApi.sku(goods(call, line), line.optString("sku", null));
                if (sku != null && sku.optInt("quantity") < line.optInt("quantity")) throw new ApiError("库存不足");
            }
            return null;
        });
        s.route("repai_order_sub", MallApi::repaiSubmit);
        s.route("order_add", MallApi::orderAdd);
        s.route("order_list", MallApi::orderList);
        s.route("order_del", MallApi::orderDel);
        s.route("order_confirm_delivery", call -> {
            JSONObject item = item(call, call.requireUser(), call.required("order_id"));
            if (!"3".equals(item.optString("status"))) throw new ApiError("该订单不能确认收货");
            item.put("status", "4").put("receive_time", String.valueOf(UserApi.now()));
            return null;
        });
        s.route("order_refund", call -> {
            JSONObject item = item(call, call.requireUser(), call.required("order_id"));
            if (!Arrays.asList("2", "3", "4").contains(item.optString("status"))) throw new ApiError("该订单不能申请退款");
            item.put("status", "5").put("return_status", "0")
                    .put("refund_price", call.param("refund_price", item.optString("sum_price")))
                    .put("refund_reason", call.param("reason", ""));
            return null;
        });
        s.route("order_detail", call -> orderJson(call, item(call, call.requireUser(), call.required("order_id"))));
        s.route("member_address_list", call -> new JSONObject().put("list", addresses(call, call.requireUser())));
        s.route("member_address_add", MallApi::addressAdd);
        s.route("member_address_del", call -> {
            JSONObject a = address(call, call.requireUser(), call.required("id"));
            remove(call.store.list("addresses"), a);
            List<JSONObject> left = own(call.store.list("addresses"), a.optString("uid"));
            if ("1".equals(a.optString("default")) && !left.isEmpty()) left.get(left.size() - 1).put("default", "1");
            return null;
        });
        s.route("member_address_default", call -> {
            JSONObject user = call.requireUser();
            JSONObject a = address(call, user, call.required("id"));
            for (Object o : own(call.store.list("addresses"), user.optString("uid"))) ((JSONObject) o).put("default", "0");
            a.put("default", "1");
            return null;
        });
        s.route("member_profile", call -> {
            JSONObject user = call.requireUser();
            JSONObject out = new JSONObject().put("avatar", call.img(user.optString("avatar")));
            for (String k : new String[]{"mobile", "nickname", "gender", "birthday", "realname", "idcard"}) out.put(k, user.optString(k));
            return out;
        });
        s.route("member_profile_edit", call -> {
            JSONObject user = call.requireUser();
            String idcard = call.param("idcard", "");
            if (!idcard.isEmpty() && !idcard.matches("\\d{15}|\\d{17}[\\dXx]")) throw new ApiError("身份证号格式不正确");
            user.put("nickname", call.required("nickname")).put("gender", call.param("gender", "0"))
                    .put("birthday", call.param("birthday", "")).put("realname", call.param("realname", ""))
                    .put("idcard", idcard);
            return null;
        });
    }

    // ---------------------------------------------------------------- cart

    private static Object cartAdd(Call call) throws Exception {
        JSONObject user = call.requireUser();
        int type = call.intParam("type", 0);
        JSONObject g = call.store.product(type, call.required("id"));
        if (g == null) throw new ApiError("商品不存在");
        String sku = call.param("sku", "");
        if (g.optJSONObject("sku_stock") != null && RepaiApi.sku(g, sku) == null) throw new ApiError("请选择商品规格");
        int quantity = Math.max(1, call.intParam("quantity", 1));
        JSONObject line = null;
        for (JSONObject l : cartLines(call, user, String.valueOf(type))) {
            if (l.optString("product_id").equals(g.optString("id")) && l.optString("sku").equals(sku)) line = l;
        }
        if (line == null) {
            line = new JSONObject().put("id", call.store.nextId()).put("uid", user.optString("uid"))
                    .put("type", String.valueOf(type)).put("product_id", g.optString("id")).put("sku", sku)
                    .put("quantity", 0).put("create_time", String.valueOf(UserApi.now()));
            call.store.list("carts").put(line);
        }
        line.put("quantity", line.optInt("quantity") + quantity);
        return new JSONObject().put("cart_number", cartLines(call, user, String.valueOf(type)).size());
    }

    /** The user's lines for the product id (the app sends the goods id), cart and buy-now lines alike. */
    private static List<JSONObject> byProduct(Call call, JSONObject user) throws ApiError {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : own(call.store.list("carts"), user.optString("uid"))) {
            if (((JSONObject) o).optString("product_id").equals(call.required("id"))) out.add((JSONObject) o);
        }
        if (out.isEmpty()) throw new ApiError("购物车中没有该商品");
        return out;
    }

    private static Object changeQuantity(Call call) throws Exception {
        List<JSONObject> lines = byProduct(call, call.requireUser());
        int n = call.intParam("quantity", 0);
        for (JSONObject line : lines) {
            int q = "eq".equals(call.param("type", "eq")) ? n : line.optInt("quantity") + n;
            if (q < 1) throw new ApiError("最少1件");
            JSONObject sku = RepaiApi.sku(goods(call, line), line.optString("sku", null));
            if (sku != null && q > sku.optInt("quantity")) throw new ApiError("库存不足，最多可买" + sku.optInt("quantity") + "件");
            line.put("quantity", q);
        }
        return new JSONObject().put("quantity", n);
    }

    private static Object cartDel(Call call) throws Exception {
        for (JSONObject line : byProduct(call, call.requireUser())) remove(call.store.list("carts"), line);
        return null;
    }

    /** The user's cart lines (not buy-now ones) of one type, or of all types when type is null. */
    private static List<JSONObject> cartLines(Call call, JSONObject user, String type) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = call.store.list("carts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject l = all.optJSONObject(i);
            if (l.optString("uid").equals(user.optString("uid")) && !l.optBoolean("now")
                    && (type == null || type.equals(l.optString("type"))) && goods(call, l) != null) out.add(l);
        }
        return out;
    }

    /** The user's lines named by the call's cartid (comma separated ids); ApiError when one is not theirs. */
    private static List<JSONObject> linesOf(Call call, JSONObject user) throws ApiError {
        List<JSONObject> out = new ArrayList<>();
        for (String id : call.required("cartid").split(",")) {
            JSONObject l = call.store.find("carts", "id", id.trim());
            if (l == null || !l.optString("uid").equals(user.optString("uid")) || goods(call, l) == null) {
                throw new ApiError("购物车中没有该商品");
            }
            out.add(l);
        }
        return out;
    }

    private static JSONObject goods(Call call, JSONObject line) {
        return call.store.product(line.optInt("type"), line.optString("product_id"));
    }

    /** What one unit of a line costs. */
    private static double price(Call call, JSONObject line) {
        JSONObject g = goods(call, line);
        JSONObject sku = RepaiApi.sku(g, line.optString("sku", null));
        String p = sku != null ? sku.optString("price", g.optString("price"))
                : line.optInt("type") == 2 && !g.optString("saleprice").isEmpty() ? g.optString("saleprice")
                : g.optString("price");
        return Double.parseDouble(p.isEmpty() ? "0" : p);
    }

    /** Lines grouped as CartMallBean reads them: by JYH event for JYH goods, else by mall; child always there. */
    private static JSONArray groups(Call call, List<JSONObject> lines) throws Exception {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject line : lines) {
            JSONObject g = goods(call, line);
            int type = line.optInt("type");
            String key = type == 2 ? "j" + g.optString("jyh_id") : "m" + type + "-" + g.optString("mall_id");
            JSONObject group = groups.get(key);
            if (group == null) {
                group = new JSONObject().put("mall_id", g.optString("mall_id")).put("mallname", g.optString("mallname"))
                        .put("mall_img", mallImg(call, g, type))
                        .put("jyh_id", g.optString("jyh_id")).put("jyhtitle", g.optString("jyhtitle"))
                        .put("mostprice", g.optString("mostprice", "0")).put("end_time", g.optString("end_time", "0"))
                        .put("child", new JSONArray());
                groups.put(key, group);
            }
            group.getJSONArray("child").put(new JSONObject().put("id", line.optString("id"))
                    .put("buyer_id", line.optString("uid")).put("product_id", g.optString("id"))
                    .put("mall_id", g.optString("mall_id")).put("title", g.optString("title"))
                    .put("img_url", call.img(g.optString("img_url"))).put("price", money(price(call, line)))
                    .put("freight", g.optString("freight", "0")).put("quantity", String.valueOf(line.optInt("quantity")))
                    .put("create_time", line.optString("create_time")).put("spec", line.optString("sku"))
                    .put("type", String.valueOf(type)).put("jyh_id", g.optString("jyh_id"))
                    .put("jyh_endtime", g.optString("end_time")).put("mallname", g.optString("mallname"))
                    .put("jyhtitle", g.optString("jyhtitle")).put("mostprice", g.optString("mostprice"))
                    .put("end_time", g.optString("end_time")).put("jyh_price", type == 2 ? g.optString("price") : "")
                    .put("postage", g.optString("postage", "0")));
        }
        return new JSONArray(groups.values());
    }

    /** The mall's picture; maisha and JYH groups always show one (the goods' own when the mall has none). */
    private static String mallImg(Call call, JSONObject g, int type) {
        String img = g.optString("mall_img", type == 3 ? "" : g.optString("img_url"));
        return img.isEmpty() ? "" : call.img(img);
    }

    // ---------------------------------------------------------------- confirm and order

    /** order_confirm / jyh_order_confirm: the chosen cart lines (cartid) or one goods bought now (product_id, type). */
    private static Object confirm(Call call) throws Exception {
        JSONObject user = call.requireUser();
        List<JSONObject> lines;
        if (call.param("cartid", null) != null) {
            lines = linesOf(call, user);
        } else {
            int type = call.intParam("type", 0);
            JSONObject g = call.store.product(type, call.required("product_id"));
            if (g == null) throw new ApiError("商品不存在");
            JSONObject line = null;
            for (Object o : own(call.store.list("carts"), user.optString("uid"))) {
                JSONObject l = (JSONObject) o;
                if (l.optBoolean("now") && l.optInt("type") == type && l.optString("product_id").equals(g.optString("id"))) line = l;
            }
            if (line == null) {
                line = new JSONObject().put("id", call.store.nextId()).put("uid", user.optString("uid")).put("now", true)
                        .put("type", String.valueOf(type)).put("product_id", g.optString("id")).put("sku", "")
                        .put("create_time", String.valueOf(UserApi.now()));
                call.store.list("carts").put(line);
            }
            line.put("quantity", 1);
            lines = new ArrayList<>();
            lines.add(line);
        }
        return new JSONObject().put("product_cart", groups(call, lines)).put("address", addresses(call, user))
                .put("repai_freight", call.store.data.getJSONObject("mall").optDouble("repai_freight"));
    }

    private static Object checkHaitao(Call call) throws Exception {
        JSONObject user = call.requireUser();
        JSONObject a = address(call, user, call.required("address_id"));
        for (JSONObject line : linesOf(call, user)) {
            if (line.optInt("type") == 1 && "1".equals(goods(call, line).optString("haitao"))
                    && (user.optString("idcard").isEmpty() || !a.optString("name").equals(user.optString("realname")))) {
                throw new ApiError("收件人与已验证身份信息不符");
            }
        }
        return null;
    }

    /** Places one order (a union) from cart lines with the freight the confirm screen shows; the lines leave the cart. */
    private static Object orderAdd(Call call) throws Exception {
        JSONObject user = call.requireUser();
        List<JSONObject> lines = linesOf(call, user);
        JSONObject a = address(call, user, call.required("address_id"));
        double post = Double.parseDouble(call.store.data.getJSONObject("mall").optString("post_price"));
        String unionId = call.store.nextId();
        String now = String.valueOf(UserApi.now());
        List<String> jyhIds = new ArrayList<>();
        double goodsTotal = 0, total = 0;
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject line : lines) {
            JSONObject g = goods(call, line);
            int type = line.optInt("type");
            double price = price(call, line);
            double freight = 0;
            if (type == 1 && !"1".equals(g.optString("postage"))) freight = post;
            if (type == 2 && !jyhIds.contains(g.optString("jyh_id"))) {
                freight = post;
                jyhIds.add(g.optString("jyh_id"));
            }
            goodsTotal += price * line.optInt("quantity");
            JSONObject item = new JSONObject().put("id", call.store.nextId()).put("union_id", unionId)
                    .put("uid", user.optString("uid")).put("product_id", g.optString("id")).put("type", String.valueOf(type))
                    .put("sku", line.optString("sku")).put("product_name", g.optString("title"))
                    .put("product_pic", g.optString("img_url")).put("mall_id", g.optString("mall_id"))
                    .put("price", money(price)).put("num", String.valueOf(line.optInt("quantity")))
                    .put("freight", money(freight)).put("status", "1").put("return_status", "0").put("create_time", now)
                    .put("consignee", a.optString("name")).put("consignee_mobile", a.optString("mobile"))
                    .put("consignee_address", a.optString("area") + " " + a.optString("address"))
                    .put("msg", call.param("msg[" + line.optString("id") + "]", ""));
            item.put("order_id", item.optString("id"));
            items.add(item);
        }
        if (lines.get(0).optInt("type") == 3 && goodsTotal < 29.90) {
            items.get(0).put("freight", money(call.store.data.getJSONObject("mall").optDouble("repai_freight")));
        }
        for (JSONObject item : items) {
            double sum = Double.parseDouble(item.getString("price")) * item.getInt("num") + Double.parseDouble(item.getString("freight"));
            item.put("sum_price", money(sum));
            total += sum;
            call.store.list("orders").put(item);
        }
        for (JSONObject line : lines) remove(call.store.list("carts"), line);
        String name = items.get(0).optString("product_name") + (items.size() > 1 ? "等" + items.size() + "件商品" : "");
        call.store.list("order_unions").put(new JSONObject().put("union_id", unionId).put("uid", user.optString("uid"))
                .put("sum_price", money(total)).put("order_name", name).put("create_time", now));
        return new JSONObject().put("order_name", name).put("order_id", unionId).put("price", money(total));
    }

    private static Object repaiSubmit(Call call) throws Exception {
        JSONObject union = union(call, call.requireUser(), call.required("union_id"));
        if (union.optBoolean("submitted")) throw new ApiError("订单已提交");
        for (JSONObject item : items(call, union)) {
            JSONObject sku = RepaiApi.sku(call.store.product(item.optInt("type"), item.optString("product_id")), item.optString("sku", null));
            if (sku != null) {
                if (sku.optInt("quantity") < item.optInt("num")) throw new ApiError("库存不足");
                sku.put("quantity", sku.optInt("quantity") - item.optInt("num"));
            }
        }
        union.put("submitted", true);
        return null;
    }

    /** The user's orders newest first, those with an item of the status only (and only those items), paged. */
    private static Object orderList(Call call) throws Exception {
        JSONObject user = call.requireUser();
        String status = call.param("status", null);
        int size = call.store.data.getJSONObject("mall").optInt("page_size", 10);
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * size;
        JSONArray list = new JSONArray();
        int n = 0;
        for (Object o : own(call.store.list("order_unions"), user.optString("uid"))) {
            JSONObject union = (JSONObject) o;
            JSONArray orders = new JSONArray();
            int count = 0;
            for (JSONObject item : items(call, union)) {
                if (status == null || status.equals(item.optString("status"))) {
                    orders.put(orderJson(call, item));
                    count += item.optInt("num");
                }
            }
            if (orders.length() == 0 || n++ < from || list.length() >= size) continue;
            list.put(new JSONObject().put("union_id", union.optString("union_id")).put("status", unionStatus(call, union))
                    .put("order_count", count).put("sum_price", union.optString("sum_price"))
                    .put("order_name", union.optString("order_name")).put("orders", orders));
        }
        return new JSONObject().put("list", list);
    }

    private static Object orderDel(Call call) throws Exception {
        JSONObject union = union(call, call.requireUser(), call.required("union_id"));
        if (!"1".equals(unionStatus(call, union))) throw new ApiError("只能删除待付款的订单");
        for (JSONObject item : items(call, union)) remove(call.store.list("orders"), item);
        remove(call.store.list("order_unions"), union);
        return null;
    }

    /** The status all items of a union share ("1" unpaid), or "" when they differ. */
    private static String unionStatus(Call call, JSONObject union) throws Exception {
        String status = null;
        for (JSONObject item : items(call, union)) {
            if (status == null) status = item.optString("status");
            else if (!status.equals(item.optString("status"))) return "";
        }
        return status == null ? "" : status;
    }

    private static List<JSONObject> items(Call call, JSONObject union) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = call.store.list("orders");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("union_id").equals(union.optString("union_id"))) out.add(all.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject union(Call call, JSONObject user, String unionId) throws ApiError {
        JSONObject u = call.store.find("order_unions", "union_id", unionId);
        if (u == null || !u.optString("uid").equals(user.optString("uid"))) throw new ApiError("订单不存在");
        return u;
    }

    /** One of the user's order items by its order_id (or the first item of a union by its union_id). */
    private static JSONObject item(Call call, JSONObject user, String orderId) throws ApiError {
        JSONObject item = call.store.find("orders", "order_id", orderId);
        if (item == null) item = call.store.find("orders", "union_id", orderId);
        if (item == null || !item.optString("uid").equals(user.optString("uid"))) throw new ApiError("订单不存在");
        return item;
    }

    private static JSONObject orderJson(Call call, JSONObject item) throws Exception {
        JSONObject out = new JSONObject(item.toString()).put("buyer_id", item.optString("uid"));
        return out.put("product_pic", call.img(item.optString("product_pic")));
    }

    // ---------------------------------------------------------------- addresses

    /** The user's addresses, the default first, each with the postage to it. */
    private static JSONArray addresses(Call call, JSONObject user) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        String post = call.store.data.getJSONObject("mall").optString("post_price");
        for (Object o : own(call.store.list("addresses"), user.optString("uid"))) {
            JSONObject a = new JSONObject(o.toString()).put("post_price", post);
            out.add("1".equals(a.optString("default")) ? 0 : out.size(), a);
        }
        return new JSONArray(out);
    }

    private static JSONObject address(Call call, JSONObject user, String id) throws ApiError {
        JSONObject a = call.store.find("addresses", "id", id);
        if (a == null || !a.optString("uid").equals(user.optString("uid"))) throw new ApiError("收货地址不存在");
        return a;
    }

    private static Object addressAdd(Call call) throws Exception {
        JSONObject user = call.requireUser();
        String[] keys = {"name", "mobile", "area", "address"};
        JSONObject a = new JSONObject().put("id", call.store.nextId()).put("uid", user.optString("uid"));
        for (String k : keys) {
            if (call.param(k, null) == null) throw new ApiError("请填写完整的收货信息");
            a.put(k, call.param(k));
        }
        if (!a.getString("mobile").matches("1\\d{10}")) throw new ApiError("请填写正确的手机号码");
        List<JSONObject> mine = own(call.store.list("addresses"), user.optString("uid"));
        boolean isDefault = "1".equals(call.param("default")) || mine.isEmpty();
        if (isDefault) for (Object o : mine) ((JSONObject) o).put("default", "0");
        call.store.list("addresses").put(a.put("default", isDefault ? "1" : "0"));
        return new JSONObject().put("id", a.getString("id"));
    }

    // ---------------------------------------------------------------- helpers

    /** The entries of list whose uid is the user's, newest (last added) first. */
    private static List<JSONObject> own(JSONArray list, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = list.length() - 1; i >= 0; i--) {
            JSONObject o = list.optJSONObject(i);
            if (o != null && uid.equals(o.optString("uid"))) out.add(o);
        }
        return out;
    }

    private static void remove(JSONArray list, JSONObject o) {
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i) == o) {
                list.remove(i);
                return;
            }
        }
    }

    private static String money(double d) {
        return String.format(java.util.Locale.US, "%.2f", d);
    }
}
