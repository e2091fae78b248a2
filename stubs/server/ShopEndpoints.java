// The backend's replacement: the dress-up mall (DressService), the legacy store and VIP (ShopService).
package server;

import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One catalogue (shopItems of type CAR, HEAD_BOX or BUBBLE, shopCategories, shopDiscounts,
 * vipLevels) serves the mall's DressUpList and the legacy store's Car forms. Buying an item for
 * a multiple of its days costs its price × multiple, less the discount of that multiple, in
 * diamonds (or beans in the mall, when the item has a bean price) and extends the item's expiry
 * from now or from the running expiry. Using equips one unexpired owned item of a kind; unusing
 * takes it off. Buying a VIP level sets the account's level, and extends the expiry when the
 * same level still runs. A viewer's room entry carries the animation of the car in use.
 */
class ShopEndpoints {
    private static final long DAY = 24L * 3600 * 1000;
    private final Server server;
    /** Per uid: the expiry of each item code bought, in buying order. */
    private final Map<Long, Map<Integer, Long>> owned = new HashMap<>();
    /** Per uid: the item code in use for each type. */
    private final Map<Long, Map<String, Integer>> used = new HashMap<>();

    ShopEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/shopV2/list/main", r -> {
            r.user();
            List<Map<String, Object>> main = new ArrayList<>();
            for (JsonElement category : Catalogue.get("shopCategories").getAsJsonArray()) {
                int id = category.getAsJsonObject().get("categoryId").getAsInt();
                main.add(Map.of("category", category, "list", dressList(items(null, id, null, null))));
            }
            return main;
        });
        server.on("/cgi/shopV2/list/recommended", r -> {
            r.user();
            List<JsonObject> recommended = new ArrayList<>();
            items(null, 0, null, null).stream()
                    .filter(item -> item.get("recommended").getAsBoolean()).forEach(recommended::add);
            return dressList(recommended);
        });
        server.on("/cgi/shopV2/list/category", r -> page(r, null, Integer.parseInt(r.required("categoryId"))));
        server.on("/cgi/shopV2/list/car", r -> page(r, "CAR", 0));
        server.on("/cgi/shopV2/list/headBox", r -> page(r, "HEAD_BOX", 0));
        server.on("/cgi/shopV2/list/bubble", r -> page(r, "BUBBLE", 0));
        server.on("/cgi/shopV2/list/car/mine", r -> mineAsDress(r.user(), "CAR"));
        server.on("/cgi/shopV2/list/headBox/mine", r -> mineAsDress(r.user(), "HEAD_BOX"));
        server.on("/cgi/shopV2/list/bubble/mine", r -> mineAsDress(r.user(), "BUBBLE"));
        server.on("/cgi/shopV2/buy/multiple", r -> {
            JsonObject item = item(Integer.parseInt(r.required("dressId")), null);
            buy(r.user(), item, Integer.parseInt(r.required("month")), "BEAN".equals(r.param("shopId")));
            return null;
        });

        for (String[] kind : new String[][] {{"car", "CAR"}, {"headBox", "HEAD_BOX"}, {"bubbles", "BUBBLE"}}) {
            String type = kind[1];
            server.on("/cgi/shop/" + kind[0] + "/store", r -> {
                r.user();
                List<Map<String, Object>> cars = new ArrayList<>();
                for (JsonObject item : items(type, 0, null, null)) {
                    cars.add(car(item, 0, false));
                }
                return Map.of("cars", cars);
            });
            server.on("/cgi/shop/" + kind[0] + "/mine", r -> {
                Accounts.Account user = r.user();
                List<Map<String, Object>> cars = new ArrayList<>();
                for (JsonObject item : mine(user, type)) {
                    cars.add(car(item, owned(user).get(code(item)), inUse(user, item)));
                }
                return Map.of("cars", cars);
            });
            server.on("/cgi/shop/" + kind[0] + "/buy", r -> {
                JsonObject item = item(Integer.parseInt(r.required("id")), type);
                String index = r.param("durationIndex");
                buy(r.user(), item, index == null ? 1 : Integer.parseInt(index), false);
                return null;
            });
            server.on("/cgi/shop/" + kind[0] + "/use", r -> {
                use(r.user(), item(Integer.parseInt(r.required("id")), type), Boolean.parseBoolean(r.param("isUsed")));
                return null;
            });
        }

        server.on("/cgi/shop/vip/store", r -> {
            Accounts.Account user = r.user();
            List<Map<String, Object>> vips = new ArrayList<>();
            for (JsonElement element : Catalogue.get("vipLevels").getAsJsonArray()) {
                JsonObject level = element.getAsJsonObject();
                boolean mine = level.get("level").getAsString().equals(user.vipLevel)
                        && user.vipExpire > System.currentTimeMillis();
                JsonArray giveaways = level.getAsJsonArray("giveaways");
                for (JsonElement giveaway : giveaways) {
                    withUrls(giveaway.getAsJsonObject(), "icon", "svga");
                }
                Map<String, Object> vip = new HashMap<>();
                vip.put("expireTime", mine ? user.vipExpire : 0);
                vip.put("headwear", url(level.get("headwear").getAsString()));
                vip.put("scene", Map.of("code", level.get("code"), "jewel", level.get("jewel"), "days", level.get("days")));
                vip.put("giveaways", giveaways);
                vips.add(vip);
            }
            return Map.of("mine", user.base(), "vips", vips);
        });
        server.on("/cgi/shop/vip/buy", r -> {
            Accounts.Account user = r.user();
            int code = Integer.parseInt(r.required("id"));
            for (JsonElement element : Catalogue.get("vipLevels").getAsJsonArray()) {
                JsonObject level = element.getAsJsonObject();
                if (level.get("code").getAsInt() == code) {
                    spend(user, level.get("jewel").getAsLong(), false);
                    String name = level.get("level").getAsString();
                    long now = System.currentTimeMillis();
                    long from = name.equals(user.vipLevel) && user.vipExpire > now ? user.vipExpire : now;
                    user.vipLevel = name;
                    user.vipExpire = from + level.get("days").getAsLong() * DAY;
                    return null;
                }
            }
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such VIP level");
        });
    }

    /** Sets the animation of the user's car in use, if any, on the user's room entry. */
    void car(Accounts.Account user, LiveEntry entry) {
        for (JsonObject car : mine(user, "CAR")) {
            if (inUse(user, car)) {
                entry.setSvgaUrl(url(car.get("svgaUrl").getAsString()));
                entry.setMp4Url(url(car.get("mp4Url").getAsString()));
                entry.setFull(car.get("fullScreen").getAsBoolean());
            }
        }
    }

    private Map<Integer, Long> owned(Accounts.Account user) {
        return owned.computeIfAbsent(user.uid, uid -> new LinkedHashMap<>());
    }

    private Map<String, Integer> used(Accounts.Account user) {
        return used.computeIfAbsent(user.uid, uid -> new HashMap<>());
    }

    private static int code(JsonObject item) {
        return item.get("code").getAsInt();
    }

    private boolean inUse(Accounts.Account user, JsonObject item) {
        Integer code = used(user).get(item.get("type").getAsString());
        return code != null && code == code(item) && owned(user).get(code) > System.currentTimeMillis();
    }

    private String url(String path) {
        return path.startsWith("/") ? server.getBaseUrl() + path : path;
    }

    private JsonObject withUrls(JsonObject json, String... names) {
        for (String name : names) {
            json.addProperty(name, url(json.get(name).getAsString()));
        }
        return json;
    }

    /** The catalogue's items of this type (all for null), category (all for 0), qualities and currencies (all for none). */
    private static List<JsonObject> items(String type, int categoryId, List<String> qualities, List<String> currencies) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : Catalogue.get("shopItems").getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            if ((type == null || type.equals(item.get("type").getAsString()))
                    && (categoryId == 0 || item.get("categoryId").getAsInt() == categoryId)
                    && (qualities == null || qualities.isEmpty() || qualities.contains(item.get("quality").getAsString()))
                    && (currencies == null || currencies.isEmpty()
                        || currencies.contains("JEWEL") && item.get("jewel").getAsLong() > 0
                        || currencies.contains("BEAN") && item.get("bean").getAsLong() > 0)) {
                items.add(item);
            }
        }
        return items;
    }

    private static JsonObject item(int code, String type) throws Server.Refusal {
        for (JsonObject item : items(type, 0, null, null)) {
            if (code(item) == code) {
                return item;
            }
        }
        throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such item");
    }

    private List<JsonObject> mine(Accounts.Account user, String type) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject item : items(type, 0, null, null)) {
            if (owned(user).containsKey(code(item))) {
                mine.add(item);
            }
        }
        return mine;
    }

    /** DressListParam / DressCategoryParam: page is the offset, pageSize, sign the qualities, sys the currencies. */
    private List<JsonObject> page(Server.Request r, String type, int categoryId) throws Server.Refusal {
        r.user();
        List<JsonObject> items = dressList(items(type, categoryId, strings(r.params().get("sign")), strings(r.params().get("sys"))));
        int from = Math.min(items.size(), r.param("page") == null ? 0 : Integer.parseInt(r.param("page")));
        int size = r.param("pageSize") == null ? items.size() : Integer.parseInt(r.param("pageSize"));
        return items.subList(from, Math.min(items.size(), from + size));
    }

    private static List<String> strings(JsonElement array) {
        List<String> strings = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            array.getAsJsonArray().forEach(e -> strings.add(e.getAsString()));
        }
        return strings;
    }

    private List<JsonObject> mineAsDress(Accounts.Account user, String type) {
        List<JsonObject> mine = dressList(mine(user, type));
        for (JsonObject item : mine) {
            item.addProperty("expireTime", owned(user).get(code(item)));
            item.addProperty("selected", inUse(user, item));
        }
        return mine;
    }

    /** The items in DressUpList's form: category, discounts and art URLs added. */
    private List<JsonObject> dressList(List<JsonObject> items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject dress = withUrls(item.deepCopy(), "iconUrl", "svgaUrl", "mp4Url");
            int categoryId = dress.remove("categoryId").getAsInt();
            dress.remove("recommended");
            for (JsonElement category : Catalogue.get("shopCategories").getAsJsonArray()) {
                if (category.getAsJsonObject().get("categoryId").getAsInt() == categoryId) {
                    dress.add("category", category);
                }
            }
            JsonArray discounts = new JsonArray();
            for (JsonElement element : Catalogue.get("shopDiscounts").getAsJsonArray()) {
                JsonObject discount = element.getAsJsonObject();
                int multiple = discount.get("multiple").getAsInt();
                discount.addProperty("jewel", cost(item, multiple, false));
                discount.addProperty("bean", cost(item, multiple, true));
                discount.addProperty("jewelBefore", item.get("jewel").getAsLong() * multiple);
                discount.addProperty("beanBefore", item.get("bean").getAsLong() * multiple);
                discounts.add(discount);
            }
            dress.add("discounts", discounts);
            dress.addProperty("valid", true);
            list.add(dress);
        }
        return list;
    }

    /** The legacy store's Car: its own price (code, days) and a price for each multiple. */
    private Map<String, Object> car(JsonObject item, long expireTime, boolean use) {
        List<Map<String, Object>> prices = new ArrayList<>();
        prices.add(price(item, 1, 0));
        for (JsonElement discount : Catalogue.get("shopDiscounts").getAsJsonArray()) {
            prices.add(price(item, discount.getAsJsonObject().get("multiple").getAsInt(),
                    discount.getAsJsonObject().get("discountInPercent").getAsInt()));
        }
        Map<String, Object> car = new HashMap<>();
        car.put("name", item.get("name").getAsString());
        car.put("desc", item.get("description").getAsString());
        car.put("icon", url(item.get("iconUrl").getAsString()));
        car.put("svga", url(item.get("svgaUrl").getAsString()));
        car.put("mp4Url", url(item.get("mp4Url").getAsString()));
        car.put("expireTime", expireTime);
        car.put("use", use);
        car.put("price", prices.get(0));
        car.put("prices", prices);
        return car;
    }

    private static Map<String, Object> price(JsonObject item, int multiple, int discountInPercent) {
        return Map.of("code", code(item), "days", item.get("days").getAsInt() * multiple,
                "jewel", cost(item, multiple, false), "multiple", multiple,
                "discountInPercent", discountInPercent, "valid", true);
    }

    /** price × multiple in diamonds or beans, less the discount the catalogue gives that multiple. */
    private static long cost(JsonObject item, int multiple, boolean beans) {
        long cost = item.get(beans ? "bean" : "jewel").getAsLong() * multiple;
        for (JsonElement discount : Catalogue.get("shopDiscounts").getAsJsonArray()) {
            if (discount.getAsJsonObject().get("multiple").getAsInt() == multiple) {
                cost = cost * (100 - discount.getAsJsonObject().get("discountInPercent").getAsInt()) / 100;
            }
        }
        return cost;
    }

    private static void spend(Accounts.Account user, long cost, boolean beans) throws Server.Refusal {
        if ((beans ? user.bean : user.jewel) < cost) {
            throw new Server.Refusal(ResultCode.F_BALANCE, beans ? "not enough beans" : "not enough diamonds");
        }
        if (beans) {
            user.bean -= cost;
        } else {
            user.jewel -= cost;
        }
    }

    private void buy(Accounts.Account user, JsonObject item, int multiple, boolean beans) throws Server.Refusal {
        if (multiple < 1) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "the duration is below 1");
        }
        if (beans && item.get("bean").getAsLong() == 0) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "this item is not sold for beans");
        }
        spend(user, cost(item, multiple, beans), beans);
        long from = Math.max(owned(user).getOrDefault(code(item), 0L), System.currentTimeMillis());
        owned(user).put(code(item), from + item.get("days").getAsLong() * multiple * DAY);
    }

    private void use(Accounts.Account user, JsonObject item, boolean using) throws Server.Refusal {
        Long expire = owned(user).get(code(item));
        String type = item.get("type").getAsString();
        if (!using) {
            used(user).remove(type, code(item));
        } else if (expire == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this item is not yours");
        } else if (expire <= System.currentTimeMillis()) {
            throw new Server.Refusal(ResultCode.F_EXPIRE, "this item has expired");
        } else {
            used(user).put(type, code(item));
        }
    }
}
