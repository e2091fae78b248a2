// The backend's replacement: noble levels (NobleService): buying, mystery mode, custom titles and the noble rank.
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A buy spends the catalogue's noble.price diamonds, adds them to the buyer's noble value and
 * extends the expiry by noble.days, from now or from a running expiry. The level is the highest of
 * noble.levels whose value the buyer has reached; it lapses at the expiry. A higher level reaches
 * the buyer as USER_NOBLE_LEVEL_UP on dream/chat/{uid}/recv/{uid}. Mystery mode and a custom title
 * need noble.mysteryLevel and noble.titleLevel; a title after the first costs noble.titlePrice.
 * The rank lists the nobles by value, highest first.
 */
class NobleEndpoints {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static class Noble {
        long value;
        int level;
        long expire;
        boolean mystery;
        String title;
        /** NobleTitleRecord forms, the newest first. */
        final List<Map<String, Object>> titles = new ArrayList<>();
    }

    private final Server server;
    private final Map<Long, Noble> nobles = new HashMap<>();
    /** The uids of the latest buyers, the newest first. */
    private final LinkedList<Long> buyers = new LinkedList<>();

    NobleEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/noble/mine", r -> info(r.user()));
        server.on("/cgi/noble/buy", r -> buy(r.user()));
        server.on("/cgi/noble/mystery/stat", r -> Map.of("on",
                noble(r.user()).mystery && level(r.user()) >= conf("mysteryLevel")));
        server.on("/cgi/noble/mystery/set", r -> {
            Accounts.Account user = r.user();
            privilege(user, "mysteryLevel");
            noble(user).mystery = r.params().get("onoff").getAsBoolean();
            return null;
        });
        server.on("/cgi/noble/title/get", r -> {
            Map<String, Object> title = new HashMap<>();
            title.put("title", noble(r.user()).title);
            title.put("price", conf("titlePrice"));
            return title;
        });
        server.on("/cgi/noble/title/set", this::setTitle);
        server.on("/cgi/noble/title/record", r -> noble(r.user()).titles);
        server.on("/cgi/noble/rank", r -> rank(r.user()));
    }

    private static long conf(String name) {
        return Catalogue.get("noble").getAsJsonObject().get(name).getAsLong();
    }

    private static JsonArray levels() {
        return Catalogue.get("noble").getAsJsonObject().getAsJsonArray("levels");
    }

    private Noble noble(Accounts.Account user) {
        return nobles.computeIfAbsent(user.uid, uid -> new Noble());
    }

    /** The account's noble level, 1 to 8; 0 for none or a lapsed one. */
    int level(Accounts.Account user) {
        Noble noble = nobles.get(user.uid);
        return noble == null || noble.expire <= System.currentTimeMillis() ? 0 : noble.level;
    }

    long expire(Accounts.Account user) {
        return level(user) == 0 ? 0 : nobles.get(user.uid).expire;
    }

    private void privilege(Accounts.Account user, String level) throws Server.Refusal {
        if (level(user) < conf(level)) {
            throw new Server.Refusal(ResultCode.F_FORBIDDEN_NOBLE, "a higher noble level is needed");
        }
    }

    /** NobleInfo: the offer (days, price), and the level held, if any. */
    private Map<String, Object> info(Accounts.Account user) {
        Map<String, Object> info = new HashMap<>();
        info.put("days", conf("days"));
        info.put("price", conf("price"));
        int level = level(user);
        if (level > 0) {
            JsonArray levels = levels();
            Noble noble = nobles.get(user.uid);
            info.put("name", levels.get(level - 1).getAsJsonObject().get("name").getAsString());
            info.put("value", noble.value);
            info.put("keepValue", levels.get(level - 1).getAsJsonObject().get("value").getAsLong());
            info.put("nextValue", level < levels.size() ? levels.get(level).getAsJsonObject().get("value").getAsLong() : 0);
            info.put("expire", noble.expire);
        }
        return info;
    }

    private Object buy(Accounts.Account user) throws Server.Refusal {
        long price = conf("price");
        if (user.jewel < price) {
            throw new Server.Refusal(ResultCode.F_BALANCE, "not enough diamonds");
        }
        user.jewel -= price;
        int before = level(user);
        Noble noble = noble(user);
        noble.value += price;
        noble.expire = Math.max(System.currentTimeMillis(), noble.expire) + conf("days") * DAY;
        JsonArray levels = levels();
        noble.level = 0;
        while (noble.level < levels.size()
                && levels.get(noble.level).getAsJsonObject().get("value").getAsLong() <= noble.value) {
            noble.level++;
        }
        user.nobleLevel = levels.get(noble.level - 1).getAsJsonObject().get("name").getAsString();
        user.nobleExpire = noble.expire;
        buyers.remove(user.uid);
        buyers.addFirst(user.uid);
        if (buyers.size() > 5) {
            buyers.removeLast();
        }
        if (noble.level > before) {
            // NobleUpgrade has no public constructor; its JSON form is level and chat.
            server.publish("dream/chat/" + user.uid + "/recv/" + user.uid, PayloadType.USER_NOBLE_LEVEL_UP, 0,
                    Map.of("level", noble.level, "chat", false));
        }
        return null;
    }

    private Object setTitle(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        privilege(user, "titleLevel");
        String title = r.required("title");
        Noble noble = noble(user);
        if (noble.title != null) {
            if (user.jewel < conf("titlePrice")) {
                throw new Server.Refusal(ResultCode.F_BALANCE, "not enough diamonds");
            }
            user.jewel -= conf("titlePrice");
        }
        noble.title = title;
        noble.titles.add(0, Map.of("title", title, "time", System.currentTimeMillis()));
        return null;
    }

    /** A NobleRankUser: rank is the place, or "-" with value -1 and no label for one who is no noble. */
    private Map<String, Object> rankUser(Accounts.Account user, int place) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("head", user.avatar);
        entry.put("name", user.name);
        int level = level(user);
        entry.put("value", level == 0 ? -1 : nobles.get(user.uid).value);
        entry.put("rank", place == 0 ? "-" : String.valueOf(place));
        if (level > 0) {
            JsonObject art = levels().get(level - 1).getAsJsonObject();
            entry.put("label", server.getBaseUrl() + art.get("label").getAsString());
        }
        return entry;
    }

    private Map<String, Object> rank(Accounts.Account user) {
        List<Accounts.Account> ranked = new ArrayList<>();
        nobles.keySet().stream().map(server.accounts::byUid).filter(a -> level(a) > 0)
                .sorted(Comparator.comparingLong((Accounts.Account a) -> -nobles.get(a.uid).value)
                        .thenComparingLong(a -> a.uid))
                .forEach(ranked::add);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            list.add(rankUser(ranked.get(i), i + 1));
        }
        List<Map<String, Object>> banner = new ArrayList<>();
        buyers.stream().map(server.accounts::byUid).filter(a -> level(a) > 0)
                .forEach(a -> banner.add(rankUser(a, ranked.indexOf(a) + 1)));
        return Map.of("list", list, "mine", rankUser(user, ranked.indexOf(user) + 1), "bannerList", banner);
    }
}
