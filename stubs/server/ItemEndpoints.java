// The backend's replacement: free like gifts, backpack items, bullet screens and stickers (LiveItemsService, LiveService).
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.UseFreeGift;
import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Per user and day (catalogue freeGift, bulletScreen): up to perDay likes are collected into the
 * bag while watching, and buysPerDay times buyCount likes are bought for price beans. A like used
 * on a running live scores for the anchor's like rank and shows fireworks (LIVE_STAR_EFFECT); the
 * combo's end tells the room (LIVE_STAR_MSG). A bullet screen spends a free one of the day, else a
 * card, else price diamonds, and is broadcast as LIVE_CHAT_BARRAGE. A trumpet costs its price in
 * diamonds and goes to the room (TRUMP_LIVE) or to every running room (TRUMP_WORLD) as
 * LIVE_TRUMPET_WORLD; a recommend card is spent from the backpack and broadcast as
 * LIVE_RECOMMEND_CARD. Low diamonds or beans are refused with F_BALANCE, an empty bag with F_NOT_ENOUGH.
 */
class ItemEndpoints {
    /** One user's day: likes collected, bought and in the bag, the running combo, bullet screens. */
    private static class Bag {
        LocalDate day;
        int collected;
        int bought;
        int freeBullets;
        int likes;
        int combo;
        long comboAnchor;
        int bulletCards = Catalogue.get("bulletScreen").getAsJsonObject().get("startCards").getAsInt();
        final Map<String, Integer> items = new HashMap<>();
    }

    private final Server server;
    private final Map<Long, Bag> bags = new HashMap<>();
    /** Per anchor: likes received by sender, in the order of the first like. */
    private final Map<Long, Map<Long, Long>> likeScores = new HashMap<>();

    ItemEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/prop/like/incr", this::collect);
        server.on("/cgi/prop/like/use", this::useLike);
        server.on("/cgi/prop/like/msg", this::likeMessage);
        server.on("/cgi/prop/like/buy/info", r -> buyInfo(r.user()));
        server.on("/cgi/prop/like/buy", this::buy);
        server.on("/cgi/like/rank/list", this::likeRank);
        server.on("/cgi/prop/list/bag/barrage", r -> bulletCard(r.user()));
        server.on("/cgi/prop/use/barrage", this::bulletScreen);
        server.on("/cgi/prop/listV2", this::items);
        server.on("/cgi/prop/getExtraInfo", r -> {
            r.user();
            String pid = r.required("pid");
            JsonObject info = new JsonObject();
            info.addProperty("type", pid);
            if (pid.equals("TRUMP")) {
                info.add("extraInfo", Catalogue.get("trumpets"));
            }
            return info;
        });
        server.on("/cgi/prop/useTrump", this::trumpet);
        server.on("/cgi/prop/useRecommendCard", this::recommendCard);
        server.on("/cgi/stickers/getList", r -> {
            List<JsonObject> effects = new ArrayList<>();
            for (JsonElement effect : Catalogue.get("effects").getAsJsonArray()) {
                JsonObject e = effect.getAsJsonObject();
                e.addProperty("url", server.getBaseUrl() + e.get("url").getAsString());
                e.addProperty("icon", server.getBaseUrl() + e.get("icon").getAsString());
                effects.add(e);
            }
            return effects;
        });
    }

    private static int conf(String group, String name) {
        return Catalogue.get(group).getAsJsonObject().get(name).getAsInt();
    }

    private Bag bag(Accounts.Account user) {
        Bag bag = bags.computeIfAbsent(user.uid, uid -> new Bag());
        if (!LocalDate.now().equals(bag.day)) {
            bag.day = LocalDate.now();
            bag.collected = bag.bought = bag.freeBullets = 0;
        }
        return bag;
    }

    private Lives.Live running(Server.Request r, String anchorParam) throws Server.Refusal {
        Lives.Live live = server.lives.of(Long.parseLong(r.required(anchorParam)));
        if (live == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this live has ended");
        }
        return live;
    }

    /** FreeGift: the bag, the combo and whether today's collecting is done. */
    private static Map<String, Object> freeGift(Bag bag) {
        return Map.of("bagCount", bag.likes, "combo", bag.combo,
                "incrLimit", bag.collected >= conf("freeGift", "perDay"));
    }

    /** IncrParam: incr adds a like to the bag while today's collecting is not done. */
    private Object collect(Server.Request r) throws Server.Refusal {
        Bag bag = bag(r.user());
        if ("true".equals(r.param("incr")) && bag.collected < conf("freeGift", "perDay")) {
            bag.collected++;
            bag.likes++;
        }
        return freeGift(bag);
    }

    private Object useLike(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Lives.Live live = running(r, "anchorId");
        Bag bag = bag(user);
        if (bag.likes < 1) {
            throw new Server.Refusal(ResultCode.F_NOT_ENOUGH, "no likes left");
        }
        if (bag.comboAnchor != live.anchor.uid) {
            bag.combo = 0;
            bag.comboAnchor = live.anchor.uid;
        }
        bag.likes--;
        bag.combo++;
        likeScores.computeIfAbsent(live.anchor.uid, a -> new LinkedHashMap<>()).merge(user.uid, 1L, Long::sum);
        server.broadcast(live.anchor.uid, PayloadType.LIVE_STAR_EFFECT, new UseFreeGift());
        return freeGift(bag);
    }

    /** FreeGiftComboParam: the combo's likes, at most those used since the last message. */
    private Object likeMessage(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Lives.Live live = running(r, "anchorId");
        Bag bag = bag(user);
        int count = Integer.parseInt(r.required("giftCount"));
        if (count < 1 || bag.comboAnchor != live.anchor.uid || count > bag.combo) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "no such combo");
        }
        bag.combo = 0;
        server.broadcast(live.anchor.uid, PayloadType.LIVE_STAR_MSG, Map.of("user", user.liveUser(), "count", count));
        return null;
    }

    private Map<String, Object> buyInfo(Accounts.Account user) {
        return Map.of("bean", user.bean, "price", conf("freeGift", "price"),
                "remainingTimes", conf("freeGift", "buysPerDay") - bag(user).bought,
                "buyCount", conf("freeGift", "buyCount"));
    }

    private Object buy(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Bag bag = bag(user);
        int price = conf("freeGift", "price");
        if (bag.bought >= conf("freeGift", "buysPerDay")) {
            throw new Server.Refusal(ResultCode.F_NOT_ENOUGH, "no buys left today");
        }
        if (user.bean < price) {
            throw new Server.Refusal(ResultCode.F_BALANCE, "not enough beans");
        }
        user.bean -= price;
        bag.bought++;
        bag.likes += conf("freeGift", "buyCount");
        return null;
    }

    /** FreeGiftRankList: the anchor's likers by likes, and the asker's own row. */
    private Object likeRank(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        List<Map.Entry<Long, Long>> scores = new ArrayList<>(
                likeScores.getOrDefault(Long.parseLong(r.required("anchorId")), Map.of()).entrySet());
        scores.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> mine = Map.of("rank", "-", "user", user.base(), "score", 0);
        for (Map.Entry<Long, Long> score : scores) {
            Map<String, Object> row = Map.of("rank", String.valueOf(list.size() + 1),
                    "user", server.accounts.byUid(score.getKey()).base(), "score", score.getValue());
            list.add(row);
            if (score.getKey() == user.uid) {
                mine = row;
            }
        }
        return Map.of("mine", mine, "rankList", list);
    }

    /** BulletCard: the cards held, today's free bullet screens left, and the diamond price. */
    private Map<String, Object> bulletCard(Accounts.Account user) {
        Bag bag = bag(user);
        return Map.of("count", bag.bulletCards, "price", conf("bulletScreen", "price"),
                "freeCount", conf("bulletScreen", "freePerDay") - bag.freeBullets);
    }

    /** SendBulletScreenParam as LiveInputDialog fills it: lid is the anchor, userId the live. */
    private Object bulletScreen(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Lives.Live live = running(r, "lid");
        if (live.lid != Long.parseLong(r.required("userId"))) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this live has ended");
        }
        String text = r.required("content");
        Bag bag = bag(user);
        int price = conf("bulletScreen", "price");
        if (bag.freeBullets < conf("bulletScreen", "freePerDay")) {
            bag.freeBullets++;
        } else if (bag.bulletCards > 0) {
            bag.bulletCards--;
        } else if (user.jewel < price) {
            throw new Server.Refusal(ResultCode.F_BALANCE, "not enough diamonds");
        } else {
            user.jewel -= price;
        }
        server.broadcast(live.anchor.uid, PayloadType.LIVE_CHAT_BARRAGE, Map.of("user", user.liveUser(),
                "text", text, "vipStyle", "true".equals(r.param("isTicket")),
                "nobleStyle", "true".equals(r.param("isAnimation"))));
        return bulletCard(user);
    }

    private int held(Accounts.Account user, JsonObject item) {
        return bag(user).items.computeIfAbsent(item.get("pid").getAsString(),
                pid -> item.has("count") ? item.get("count").getAsInt() : 0);
    }

    /** UserLiveItems: the catalogue's items with the counts this user holds. */
    private Object items(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : Catalogue.get("liveItems").getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            item.addProperty("count", held(user, item));
            item.addProperty("iconUrl", server.getBaseUrl() + item.get("iconUrl").getAsString());
            items.add(item);
        }
        return Map.of("dataList", items);
    }

    /** UseItemParam: lid, tid (the anchor), pid TRUMP_LIVE or TRUMP_WORLD, propExtra {"text": ...}. */
    private Object trumpet(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Lives.Live live = running(r, "tid");
        String pid = r.required("pid");
        Integer price = null;
        for (JsonElement trumpet : Catalogue.get("trumpets").getAsJsonArray()) {
            if (trumpet.getAsJsonObject().get("pid").getAsString().equals(pid)) {
                price = trumpet.getAsJsonObject().get("price").getAsInt();
            }
        }
        JsonElement text = JsonParser.parseString(r.required("propExtra")).getAsJsonObject().get("text");
        if (price == null || text == null || text.getAsString().isBlank() || text.getAsString().length() > 50) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "no such trumpet or text");
        }
        if (user.jewel < price) {
            throw new Server.Refusal(ResultCode.F_BALANCE, "not enough diamonds");
        }
        user.jewel -= price;
        Map<String, Object> trumpet = Map.of("name", user.name, "content", text.getAsString());
        for (Lives.Live room : pid.equals("TRUMP_WORLD") ? server.lives.running() : List.of(live)) {
            server.broadcast(room.anchor.uid, PayloadType.LIVE_TRUMPET_WORLD, trumpet);
        }
        return null;
    }

    /** UseItemParam: lid and tid of the running live to recommend, pid RECOMMEND_CARD(_F). */
    private Object recommendCard(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Lives.Live live = running(r, "tid");
        JsonObject item = null;
        for (JsonElement element : Catalogue.get("liveItems").getAsJsonArray()) {
            if (element.getAsJsonObject().get("pid").getAsString().equals(r.required("pid"))) {
                item = element.getAsJsonObject();
            }
        }
        if (item == null || !item.get("pid").getAsString().startsWith("RECOMMEND_CARD")) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "not a recommend card");
        }
        if (held(user, item) < 1) {
            throw new Server.Refusal(ResultCode.F_NOT_ENOUGH, "no card left");
        }
        bag(user).items.merge(item.get("pid").getAsString(), -1, Integer::sum);
        LiveRecommendCard card = new LiveRecommendCard();
        card.setLiveUser(user.liveUser());
        card.setHtml(user.name + " recommended " + live.anchor.name);
        card.setIconUrl(server.getBaseUrl() + item.get("iconUrl").getAsString());
        card.setTopNow(true);
        card.setStopTime(System.currentTimeMillis() + Catalogue.get("recommendMinutes").getAsLong() * 60_000);
        server.broadcast(live.anchor.uid, PayloadType.LIVE_RECOMMEND_CARD, card);
        return null;
    }
}
