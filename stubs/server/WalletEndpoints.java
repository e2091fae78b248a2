// The backend's replacement: the wallet (WalletService): charge methods, orders, records, the Play ack and chat pay.
package server;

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
 * Charge methods come from the catalogue, each offered in its countries. No payment service
 * stands behind them: an order is recorded Waiting, and its pay page at /pay/{id} only shows it;
 * a Play purchase no store confirmed is refused (F_EXT_ACCESS), so no diamonds are credited.
 * Chat pay moves the peer's chatPrice diamonds to the peer's beans once and opens the chat.
 */
class WalletEndpoints {
    private final Server server;
    /** Per uid: its orders, the latest first. */
    private final Map<Long, List<Map<String, Object>>> orders = new HashMap<>();
    private long lastOrder = 0;

    WalletEndpoints(Server server) {
        this.server = server;
        server.on("/sdk/user/charge/list/v2", r -> chargeList(countryOf(r.user())));
        server.on("/sdk/user/charge/listByArea/v2", r -> chargeList(r.required("countryCode")));
        server.on("/sdk/user/charge/list/area", this::supportedCountries);
        server.on("/cgi/user/banner", r -> {
            JsonArray banners = Catalogue.get("walletBanners").getAsJsonArray();
            for (JsonElement banner : banners) {
                JsonObject b = banner.getAsJsonObject();
                b.addProperty("imgUrl", server.getBaseUrl() + b.get("imgUrl").getAsString());
                b.addProperty("jumpUrl", server.route("webview", b.get("jumpUrl").getAsString()));
            }
            return Map.of("list", banners);
        });
        server.on("/sdk/user/charge", this::createCharge);
        server.on("/cgi/user/charge/record", this::records);
        server.on("/sdk/user/charge/gplay/ack", r -> {
            r.user();
            throw new Server.Refusal(ResultCode.F_EXT_ACCESS, "no store confirmed this purchase");
        });
        server.on("/cgi/user/pay/chat", this::chatPay);
    }

    /** The short name of the user's catalogue country, or null. */
    private static String countryOf(Accounts.Account user) {
        for (JsonElement country : Catalogue.get("countries").getAsJsonArray()) {
            JsonObject c = country.getAsJsonObject();
            if (c.get("shortName").getAsString().equalsIgnoreCase(user.country)
                    || c.get("fullName").getAsString().equalsIgnoreCase(user.country)) {
                return c.get("shortName").getAsString();
            }
        }
        return null;
    }

    private static boolean offered(JsonElement method, String country) {
        for (JsonElement c : method.getAsJsonObject().getAsJsonArray("countries")) {
            if (c.getAsString().equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    /** ChargeList: the methods offered in the country (all when it is null) and the Play catalogue. */
    private static Object chargeList(String country) {
        JsonArray methods = new JsonArray();
        for (JsonElement method : Catalogue.get("chargeMethods").getAsJsonArray()) {
            if (country == null || offered(method, country)) {
                methods.add(method);
            }
        }
        return Map.of("chargeMethodList", methods, "gpCatalog", Catalogue.get("gpCatalog"),
                "officialCharge", true, "googleChargeEntrance", true);
    }

    /** ChargeSupportedCountry per catalogue country some method is offered in; the user's is selected. */
    private Object supportedCountries(Server.Request r) throws Server.Refusal {
        String own = countryOf(r.user());
        JsonArray methods = Catalogue.get("chargeMethods").getAsJsonArray();
        List<Map<String, Object>> countries = new ArrayList<>();
        for (JsonElement country : Catalogue.get("countries").getAsJsonArray()) {
            String code = country.getAsJsonObject().get("shortName").getAsString();
            boolean offered = false;
            for (JsonElement method : methods) {
                offered |= offered(method, code);
            }
            if (offered) {
                countries.add(Map.of("countryCode", code, "selected", code.equals(own),
                        "countryName", country.getAsJsonObject().get("fullName").getAsString()));
            }
        }
        return countries;
    }

    /** CreateChargeOrderParam: chargeChannel the catalog code, targetCountry; answers ChargeOrderInfo. */
    private synchronized Object createCharge(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        String code = r.required("chargeChannel");
        JsonObject catalog = null;
        for (JsonElement method : Catalogue.get("chargeMethods").getAsJsonArray()) {
            for (JsonElement c : method.getAsJsonObject().getAsJsonArray("catalogs")) {
                if (c.getAsJsonObject().get("catalogCode").getAsString().equals(code)) {
                    catalog = c.getAsJsonObject();
                }
            }
        }
        if (catalog == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such charge item");
        }
        long id = ++lastOrder;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("amount", Long.parseLong(catalog.get("amount").getAsString()));
        order.put("price", catalog.get("price").getAsString());
        order.put("priceUnit", catalog.get("currency").getAsString());
        order.put("state", "Waiting");
        order.put("time", System.currentTimeMillis());
        order.put("targetCountry", r.param("targetCountry"));
        orders.computeIfAbsent(user.uid, uid -> new ArrayList<>()).add(0, order);
        server.onPlain("/pay/" + id, p -> order);
        return Map.of("url", server.getBaseUrl() + "/pay/" + id);
    }

    /** PageParam: page an offset, pageSize; ChargeRecord per order. */
    private synchronized Object records(Server.Request r) throws Server.Refusal {
        List<Map<String, Object>> all = orders.getOrDefault(r.user().uid, List.of());
        int from = Math.min(all.size(), Math.max(0, Integer.parseInt(r.required("page"))));
        return all.subList(from, Math.min(all.size(), from + Math.max(0, Integer.parseInt(r.required("pageSize")))));
    }

    /** OnoffIdParam: id the peer; answers SimpleUserInfo. */
    private Object chatPay(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Accounts.Account peer = server.accounts.byUid(Long.parseLong(r.required("id")));
        if (peer == null || peer == user) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such user");
        }
        if (peer.chatPrice > 0 && !user.chatPaid.contains(peer.uid)) {
            if (user.jewel < peer.chatPrice) {
                throw new Server.Refusal(ResultCode.F_BALANCE, "not enough diamonds");
            }
            user.jewel -= peer.chatPrice;
            peer.bean += peer.chatPrice;
            user.chatPaid.add(peer.uid);
            server.userData.moved(user, peer, "chat", user.name, peer.chatPrice);
        }
        return Map.of("chatPrice", peer.chatPrice, "chatSubscribe", true);
    }
}
