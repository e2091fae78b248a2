// The backend's replacement: bright (special) short ids (BrightService) and their art (MiscService.fetchSpecialIdRes).
package server;

import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each account has its normal id (its uid), a noble id ("super", 5 digits) while it holds the
 * catalogue's brightId.nobleLevel, and a premium id ("premium", 6 digits) bought for brightId.days
 * at price, renewed at keepPrice. An id is set free the first time and for editPrice after, never
 * to one that an account or another bright id holds (checkId tells). use puts the chosen id in the
 * account's shortId and idType, which its profile shows; a lapsed one falls back to the uid.
 */
class BrightIdEndpoints {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static class Ids {
        long noble = -1;
        long premium = -1;
        long premiumUntil;
    }

    private final Server server;
    private final NobleEndpoints nobles;
    private final Map<Long, Ids> ids = new HashMap<>();

    BrightIdEndpoints(Server server, NobleEndpoints nobles) {
        this.server = server;
        this.nobles = nobles;
        server.on("/cgi/shortId/state", r -> state(r.user()));
        server.on("/cgi/shortId/check/duplicate", r -> {
            r.user();
            return Map.of("registered", taken(Long.parseLong(r.required("id"))));
        });
        server.on("/cgi/shortId/set", this::setId);
        server.on("/cgi/shortId/use", this::use);
        server.on("/cgi/shortId/premium/buy", r -> buy(r.user()));
        server.on("/cgi/shortId/resource", r -> {
            List<String> urls = new ArrayList<>();
            for (JsonElement url : conf().getAsJsonArray("specialIdRes")) {
                urls.add(server.getBaseUrl() + url.getAsString());
            }
            return urls;
        });
    }

    private static JsonObject conf() {
        return Catalogue.get("brightId").getAsJsonObject();
    }

    private static long conf(String name) {
        return conf().get(name).getAsLong();
    }

    private Ids ids(Accounts.Account user) {
        return ids.computeIfAbsent(user.uid, uid -> new Ids());
    }

    private boolean taken(long id) {
        return server.accounts.byUid(id) != null
                || ids.values().stream().anyMatch(held -> held.noble == id || held.premium == id);
    }

    private boolean nobleIdOpen(Accounts.Account user) {
        return nobles.level(user) >= conf("nobleLevel");
    }

    private boolean premiumOpen(Accounts.Account user) {
        return ids(user).premiumUntil > System.currentTimeMillis();
    }

    /** Puts the account back on its uid when the bright id in use has lapsed. */
    private void lapse(Accounts.Account user) {
        if ("super".equals(user.idType) && !nobleIdOpen(user) || "premium".equals(user.idType) && !premiumOpen(user)) {
            user.idType = "normal";
            user.shortId = user.uid;
        }
    }

    /** A BrightNumberData. */
    private static Map<String, Object> data(long id, boolean modifiable, long validTime, boolean inUse) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        data.put("modifiable", modifiable);
        data.put("validTime", validTime);
        data.put("useState", inUse);
        data.put("firstEdit", id == -1);
        data.put("editPrice", conf("editPrice"));
        return data;
    }

    private Map<String, Object> state(Accounts.Account user) {
        lapse(user);
        Ids held = ids(user);
        Map<String, Object> premium = data(held.premium, premiumOpen(user), held.premiumUntil, "premium".equals(user.idType));
        premium.put("price", conf("price"));
        premium.put("keepPrice", conf("keepPrice"));
        return Map.of(
                "nobleId", data(held.noble, nobleIdOpen(user), nobles.expire(user), "super".equals(user.idType)),
                "superId", premium,
                "normalId", data(user.uid, false, 0, "normal".equals(user.idType)),
                "specialIdList", List.of());
    }

    /** CheckIdParam: type ("super" or "premium") and id. */
    private Object setId(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        String type = r.required("type");
        long id = Long.parseLong(r.required("id"));
        Ids held = ids(user);
        long current;
        if ("super".equals(type)) {
            if (!nobleIdOpen(user)) {
                throw new Server.Refusal(ResultCode.F_FORBIDDEN_NOBLE, "a higher noble level is needed");
            }
            current = held.noble;
        } else if ("premium".equals(type)) {
            if (!premiumOpen(user)) {
                throw new Server.Refusal(ResultCode.F_EXPIRE, "buy a premium id first");
            }
            current = held.premium;
        } else {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "no such id type");
        }
        if (String.valueOf(id).length() != ("super".equals(type) ? 5 : 6)) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "wrong number of digits");
        }
        if (taken(id)) {
            throw new Server.Refusal(ResultCode.F_DUPLICATE, "this id is taken");
        }
        if (current != -1) {
            if (user.jewel < conf("editPrice")) {
                throw new Server.Refusal(ResultCode.F_BALANCE, "not enough diamonds");
            }
            user.jewel -= conf("editPrice");
        }
        if ("super".equals(type)) {
            held.noble = id;
        } else {
            held.premium = id;
        }
        if (type.equals(user.idType)) {
            user.shortId = id;
        }
        return null;
    }

    /** TypeParam: "normal", "super" or "premium". */
    private Object use(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        String type = r.required("type");
        lapse(user);
        Ids held = ids(user);
        long id = "normal".equals(type) ? user.uid
                : "super".equals(type) && nobleIdOpen(user) ? held.noble
                : "premium".equals(type) && premiumOpen(user) ? held.premium : -1;
        if (id == -1) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such id to use");
        }
        user.idType = type;
        user.shortId = id;
        return null;
    }

    /** Buys or renews the premium id for brightId.days. */
    private Object buy(Accounts.Account user) throws Server.Refusal {
        long price = premiumOpen(user) ? conf("keepPrice") : conf("price");
        if (user.jewel < price) {
            throw new Server.Refusal(ResultCode.F_BALANCE, "not enough diamonds");
        }
        user.jewel -= price;
        Ids held = ids(user);
        held.premiumUntil = Math.max(System.currentTimeMillis(), held.premiumUntil) + conf("days") * DAY;
        return null;
    }
}
