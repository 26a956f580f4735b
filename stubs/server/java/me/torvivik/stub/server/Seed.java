// Stand-in for the app's API server (stubs/server): the seed data from seed.json and the
// read-only queries over it (product search, materials, similar products, shops).
package me.torvivik.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Immutable catalogue built from seed.json; "{base}" in the file becomes the server's own base URL. */
final class Seed {

    static final long SIMILAR_MATERIAL = 13256L;

    final JsonObject appVersion;
    final JsonArray categories = new JsonArray();
    final JsonArray carousels;
    final JsonArray grids;
    final JsonArray users;
    final List<Product> products = new ArrayList<>();
    final Map<Long, Product> productsById = new HashMap<>();
    final List<JsonObject> shops = new ArrayList<>();
    final Map<Long, List<Long>> materials = new LinkedHashMap<>();

    /** One product: its wire JSON (ProductBody field names) plus the values search filters and sorts on. */
    static final class Product {
        long id;
        String title;
        long userType;
        long sales;
        long tkSales;
        long leaf;
        long cat;
        long root;
        boolean coupon;
        boolean freeShip;
        boolean lowRefund;
        boolean goodRate;
        boolean prepay;
        BigDecimal zkPrice;
        BigDecimal finalPrice;
        BigDecimal rate;
        final JsonObject json = new JsonObject();
        final JsonArray descImages = new JsonArray();

        BigDecimal commission() {
            return finalPrice.multiply(rate).multiply(BigDecimal.valueOf(tkSales));
        }
    }

    Seed(String base) {
        JsonObject root = JsonParser.parseString(read().replace("{base}", base)).getAsJsonObject();
        appVersion = root.getAsJsonObject("app_version");
        carousels = root.getAsJsonArray("carousels");
        grids = root.getAsJsonArray("grids");
        users = root.getAsJsonArray("users");

        // category tree: parents with leaf children (a top-level node without children is a leaf);
        // remember each leaf's parent for the products
        Map<Long, JsonObject> leafs = new HashMap<>();
        Map<Long, JsonObject> parentOfLeaf = new HashMap<>();
        for (JsonElement e : root.getAsJsonArray("categories")) {
            JsonObject parent = e.getAsJsonObject();
            JsonArray children = new JsonArray();
            for (JsonElement c : parent.getAsJsonArray("children")) {
                JsonObject leaf = categoryNode(c.getAsJsonObject(), false, new JsonArray(), base);
                children.add(leaf);
                leafs.put(leaf.get("id").getAsLong(), leaf);
                parentOfLeaf.put(leaf.get("id").getAsLong(), parent);
            }
            categories.add(categoryNode(parent, children.size() > 0, children, base));
        }

        Map<Long, JsonObject> shopsById = new HashMap<>();
        for (JsonElement e : root.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            long sellerId = shop.get("seller_id").getAsLong();
            shop.addProperty("pict_url", base + "/img/shop_" + sellerId + ".png");
            shop.addProperty("shop_url", "https://shop" + sellerId + ".taobao.com");
            shop.addProperty("click_url", "https://s.click.taobao.com/shop?seller_id=" + sellerId);
            shops.add(shop);
            shopsById.put(sellerId, shop);
        }

        long couponStart = root.get("coupon_start_time").getAsLong();
        long couponEnd = root.get("coupon_end_time").getAsLong();
        JsonArray descSizes = root.getAsJsonArray("desc_image_sizes");
        JsonArray fields = root.getAsJsonArray("product_fields");
        for (JsonElement e : root.getAsJsonArray("products")) {
            JsonArray row = e.getAsJsonArray();
            Map<String, JsonElement> f = new HashMap<>();
            for (int i = 0; i < fields.size(); i++) {
                f.put(fields.get(i).getAsString(), row.get(i));
            }
            Product p = product(f, base, leafs, parentOfLeaf, shopsById);
            if (p.coupon) {
                p.json.addProperty("coupon_url", "https://uland.taobao.com/coupon/edetail?e=c" + p.id + "&itemId=" + p.id);
                p.json.addProperty("coupon_tk_url", "https://s.click.taobao.com/t?e=c" + p.id);
                p.json.addProperty("coupon_start_time", couponStart);
                p.json.addProperty("coupon_end_time", couponEnd);
            }
            for (int i = 0; i < f.get("desc_images").getAsInt(); i++) {
                JsonObject image = new JsonObject();
                image.addProperty("url", base + "/img/desc_" + p.id + "_" + (i + 1) + ".png");
                image.add("size", descSizes.get((int) ((p.id + i) % descSizes.size())));
                p.descImages.add(image);
            }
            products.add(p);
            productsById.put(p.id, p);
        }

        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("materials").entrySet()) {
            List<Long> ids = new ArrayList<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                ids.add(id.getAsLong());
            }
            materials.put(Long.parseLong(e.getKey()), ids);
        }
    }

    private static JsonObject categoryNode(JsonObject in, boolean parent, JsonArray children, String base) {
        JsonObject node = new JsonObject();
        long id = in.get("id").getAsLong();
        node.addProperty("id", id);
        node.add("name", in.get("name"));
        node.add("keyword", in.get("keyword"));
        node.addProperty("img_url", in.has("img_url") ? in.get("img_url").getAsString() : base + "/img/cat_" + id + ".png");
        node.addProperty("is_parent", parent);
        node.add("children", children);
        return node;
    }

    private static Product product(Map<String, JsonElement> f, String base, Map<Long, JsonObject> leafs,
                                   Map<Long, JsonObject> parentOfLeaf, Map<Long, JsonObject> shopsById) {
        Product p = new Product();
        p.id = f.get("id").getAsLong();
        p.title = f.get("title").getAsString();
        p.userType = f.get("user_type").getAsLong();
        p.sales = f.get("sale_count").getAsLong();
        p.tkSales = f.get("tk_total_sales").getAsLong();
        p.leaf = f.get("leaf_cat_id").getAsLong();
        p.cat = p.leaf;
        JsonObject parent = parentOfLeaf.get(p.leaf);
        p.root = parent.get("id").getAsLong();
        p.freeShip = f.get("need_free_shipment").getAsBoolean();
        p.lowRefund = f.get("include_rfd_rate").getAsBoolean();
        p.goodRate = f.get("include_good_rate").getAsBoolean();
        p.prepay = f.get("need_prepay").getAsBoolean();
        p.rate = new BigDecimal(f.get("coupon_commission_rate").getAsString());
        String zkPrice = f.get("coupon_zk_price").getAsString();
        String amount = text(f.get("coupon_amount"));
        p.coupon = amount != null;
        p.zkPrice = new BigDecimal(zkPrice);
        p.finalPrice = p.zkPrice;
        if (p.coupon) {
            p.finalPrice = p.finalPrice.subtract(new BigDecimal(amount)).setScale(2, RoundingMode.HALF_UP);
        }
        long sellerId = f.get("seller_id").getAsLong();
        JsonObject shop = shopsById.get(sellerId);
        String img = base + "/img/item_" + p.id;

        JsonObject j = p.json;
        j.addProperty("id", p.id);
        j.addProperty("title", p.title);
        if (text(f.get("description")) != null) {
            j.add("description", f.get("description"));
        }
        j.addProperty("sale_count", p.sales);
        j.add("reserve_price", f.get("reserve_price"));
        j.addProperty("pic_url", img + ".png");
        j.addProperty("white_image", img + "_white.png");
        JsonArray small = new JsonArray();
        small.add(img + ".png");
        small.add(img + "_2.png");
        small.add(img + "_3.png");
        j.add("small_images", small);
        j.addProperty("product_url", "https://item.taobao.com/item.htm?id=" + p.id);
        j.addProperty("user_type", p.userType);
        j.addProperty("seller_id", sellerId);
        if (shop != null) {
            j.add("seller_nick", shop.get("seller_nick"));
            j.add("shop_title", shop.get("shop_title"));
        }
        j.addProperty("coupon_zk_price", zkPrice);
        if (p.coupon) {
            j.addProperty("coupon_amount", amount);
            j.addProperty("coupon_price", p.finalPrice.toPlainString());
        }
        j.addProperty("coupon_commission_rate", p.rate.toPlainString());
        j.addProperty("cat_id", p.cat);
        j.addProperty("root_cat_id", p.root);
        j.add("root_cat_name", parent.get("name"));
        j.addProperty("leaf_cat_id", p.leaf);
        j.add("leaf_cat_name", leafs.get(p.leaf).get("name"));
        return p;
    }

    /** GET /v1/products/remote/search: filters, sort and paging as in the wire contract. */
    List<JsonObject> search(Map<String, String> q) {
        String text = lower(q.get("q"));
        Set<Long> cats = ids(q.get("cat"));
        BigDecimal min = decimal(q.get("start_price"));
        BigDecimal max = decimal(q.get("end_price"));
        List<Product> hits = new ArrayList<>();
        for (Product p : products) {
            if ((!text.isEmpty() && !p.title.toLowerCase(Locale.ROOT).contains(text))
                    || (cats != null && !cats.contains(p.leaf) && !cats.contains(p.cat) && !cats.contains(p.root))
                    || (flag(q, "has_coupon") && !p.coupon)
                    || (flag(q, "is_tmall") && p.userType != 1)
                    || (flag(q, "need_free_shipment") && !p.freeShip)
                    || (flag(q, "include_rfd_rate") && !p.lowRefund)
                    || (flag(q, "include_good_rate") && !p.goodRate)
                    || (flag(q, "need_prepay") && !p.prepay)
                    || (min != null && p.zkPrice.compareTo(min) < 0)
                    || (max != null && p.zkPrice.compareTo(max) > 0)) {
                continue;
            }
            hits.add(p);
        }
        Comparator<Product> order = order(q.get("sort"));
        if (order != null) {
            hits.sort(order); // stable: ties keep the seed order
        }
        return page(json(hits), q);
    }

    private static Comparator<Product> order(String sort) {
        if (sort == null) {
            return null;
        }
        Comparator<Product> c;
        if (sort.startsWith("total_sales_")) {
            c = Comparator.comparingLong(p -> p.sales);
        } else if (sort.startsWith("price_")) {
            c = Comparator.comparing(p -> p.finalPrice);
        } else if (sort.startsWith("tk_rate_")) {
            c = Comparator.comparing(p -> p.rate);
        } else if (sort.startsWith("tk_total_sales_")) {
            c = Comparator.comparingLong(p -> p.tkSales);
        } else if (sort.startsWith("tk_total_commi_")) {
            c = Comparator.comparing(Product::commission);
        } else {
            return null;
        }
        if (sort.endsWith("_des")) {
            return c.reversed();
        }
        return sort.endsWith("_asc") ? c : null;
    }

    /** GET /v1/products/remote/material; material 13256 with item_id gives that item's similar products. */
    List<JsonObject> material(Map<String, String> q) {
        Long materialId = number(q.get("material_id"));
        Long itemId = number(q.get("item_id"));
        List<Product> list = new ArrayList<>();
        if (materialId != null && materialId == SIMILAR_MATERIAL && itemId != null) {
            Product item = productsById.get(itemId);
            for (Product p : products) {
                if (item != null && p.leaf == item.leaf && p.id != item.id) {
                    list.add(p);
                }
            }
        } else if (materialId != null && materials.containsKey(materialId)) {
            for (Long id : materials.get(materialId)) {
                list.add(productsById.get(id));
            }
        }
        return page(json(list), q);
    }

    /** GET /v1/shops/remote/search: q in shop title or seller nick, is_tmall = shop type B. */
    List<JsonObject> searchShops(Map<String, String> q) {
        String text = lower(q.get("q"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject shop : shops) {
            boolean textMatch = text.isEmpty()
                    || shop.get("shop_title").getAsString().toLowerCase(Locale.ROOT).contains(text)
                    || shop.get("seller_nick").getAsString().toLowerCase(Locale.ROOT).contains(text);
            if (textMatch && (!flag(q, "is_tmall") || "B".equals(shop.get("shop_type").getAsString()))) {
                hits.add(shop);
            }
        }
        return page(hits, q);
    }

    static List<JsonObject> json(List<Product> list) {
        List<JsonObject> out = new ArrayList<>();
        for (Product p : list) {
            out.add(p.json);
        }
        return out;
    }

    /** page_no is 1-based (default 1), page_size defaults to 20 (at most 100). */
    static <T> List<T> page(List<T> list, Map<String, String> q) {
        Long pageNo = number(q.get("page_no"));
        Long pageSize = number(q.get("page_size"));
        long no = pageNo == null || pageNo < 1 ? 1 : pageNo;
        long size = pageSize == null || pageSize < 1 ? 20 : Math.min(pageSize, 100);
        long from = (no - 1) * size;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }

    static boolean flag(Map<String, String> q, String name) {
        return "true".equalsIgnoreCase(q.get(name));
    }

    static Long number(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal decimal(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** null when absent; otherwise the ids that parse (an all-invalid list matches nothing). */
    private static Set<Long> ids(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        Set<Long> ids = new HashSet<>();
        for (String part : s.split(",")) {
            Long id = number(part);
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    /** seed.json from the system property server.seed, the class path, or stubs/server/resources. */
    private static String read() {
        try {
            String path = System.getProperty("server.seed");
            InputStream in = path != null ? new FileInputStream(path) : Seed.class.getResourceAsStream("/seed.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/server/resources/seed.json"));
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }
}
