// The backend's replacement: the gift panel (GiftService), the balance (UserService.fetchUserAccount) and sending gifts.
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveLuckGift;
import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Gifts and categories come from the catalogue; a gift's gIftType is its category. A send moves
 * price × count diamonds from the sender's jewel to the anchor's bean and the running live's
 * diamondSum, and broadcasts LIVE_USER_GIFT to dream/live/{anchor}/bcast. Sends of the same gift
 * to the same anchor that carry the last loopId continue that combo; others start a new one. A
 * lucky gift wins by its catalogue rule (lucky).
 */
class GiftEndpoints {
    private final Server server;
    /** Per sender: the running combo's loopId, gift, anchor and gift count. */
    private final Map<Long, long[]> loops = new HashMap<>();
    private long lastLoopId = 0;
    /** Per sender and lucky gift: how many were sent. */
    private final Map<String, Long> luckySent = new HashMap<>();
    /** Per live: its super-luck pool and the diamonds lucky gifts won in it. */
    private final Map<Long, long[]> pools = new HashMap<>();

    GiftEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/gift/categories", r -> Catalogue.get("giftCategories"));
        server.on("/cgi/gift/list/cate", r -> {
            Accounts.Account user = r.user();
            int category = r.params().has("categoryId") ? r.params().get("categoryId").getAsInt() : 0;
            JsonArray gifts = new JsonArray();
            for (JsonElement gift : Catalogue.get("gifts").getAsJsonArray()) {
                if (gift.getAsJsonObject().get("gIftType").getAsInt() == category) {
                    gifts.add(withUrl(gift.getAsJsonObject()));
                }
            }
            return Map.of("account", account(user), "gifts", gifts);
        });
        server.on("/sdk/user/account", r -> account(r.user()));
        server.on("/cgi/gift/send/cate", this::send);
    }

    private static Map<String, Object> account(Accounts.Account user) {
        return Map.of("jewel", user.jewel, "bean", user.bean);
    }

    private JsonObject withUrl(JsonObject gift) {
        if (gift.get("iconUrl").getAsString().startsWith("/")) {
            gift.addProperty("iconUrl", server.getBaseUrl() + gift.get("iconUrl").getAsString());
        }
        return gift;
    }

    private JsonObject gift(long gid) throws Server.Refusal {
        for (JsonElement gift : Catalogue.get("gifts").getAsJsonArray()) {
            if (gift.getAsJsonObject().get("gid").getAsLong() == gid) {
                return withUrl(gift.getAsJsonObject());
            }
        }
        throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such gift");
    }

    /** SendGiftParam: giftId, lid, hostId, loopId, giftCount, message; answers GiftSend. */
    private Object send(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        JsonObject params = r.params();
        JsonObject gift = gift(Long.parseLong(r.required("giftId")));
        long gid = gift.get("gid").getAsLong();
        Lives.Live live = server.lives.of(Long.parseLong(r.required("hostId")));
        if (live == null || params.has("lid") && params.get("lid").getAsLong() != live.lid) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this live has ended");
        }
        long count = Long.parseLong(r.required("giftCount"));
        if (count < 1) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "giftCount is below 1");
        }
        long cost = gift.get("price").getAsLong() * count;
        if (user.jewel < cost) {
            throw new Server.Refusal(ResultCode.F_BALANCE, "not enough diamonds");
        }
        user.jewel -= cost;
        live.anchor.bean += cost;
        live.diamondSum += cost;
        server.userData.moved(user, live.anchor, "gift", gift.get("name").getAsString() + " x" + count, cost);
        server.sends.add(new RankEndpoints.Sent(user.uid, live.anchor.uid, live.lid, gid, count, cost, System.currentTimeMillis()));
        server.wishPool.sent(live, user, gid, count, gift.get("price").getAsLong());

        String given = r.param("loopId");
        long[] loop = loops.get(user.uid);
        if (loop == null || given == null || Long.parseLong(given) != loop[0] || loop[1] != gid
                || loop[2] != live.anchor.uid) {
            loop = new long[] {++lastLoopId, gid, live.anchor.uid, 0};
            loops.put(user.uid, loop);
        }
        loop[3] += count;

        String text = gift.get("name").getAsString();
        LiveGift payload = new LiveGift();
        payload.setText(text);
        payload.setGid(gid);
        payload.setIconUrl(gift.get("iconUrl").getAsString());
        payload.setSvgaUrl(gift.has("svgaUrl") ? server.getBaseUrl() + gift.get("svgaUrl").getAsString() : null);
        payload.setMp4Url(gift.has("mp4Url") ? server.getBaseUrl() + gift.get("mp4Url").getAsString() : null);
        payload.setCount((int) count);
        payload.setLoopId((int) loop[0]);
        payload.setLoopCount((int) loop[3]);
        payload.setShowInPub(true);
        payload.setUser(user.liveUser());
        server.broadcast(live.anchor.uid, PayloadType.LIVE_USER_GIFT, payload);
        long luck = gift.has("lucky") ? lucky(user, live, gift, count) : 0;

        Map<String, Object> sent = new HashMap<>();
        sent.put("account", account(user));
        sent.put("count", count);
        sent.put("loopId", loop[0]);
        sent.put("loopCount", loop[3]);
        sent.put("pub", true);
        sent.put("text", text);
        sent.put("luck", luck);
        return sent;
    }

    /**
     * A lucky gift's rule: each sender's every-th one of it wins times its price in diamonds, and
     * poolPercent of its price goes to the room's super-luck pool. The room hears the win
     * (LIVE_USER_GIFT_LUCK) and the pool with all won in the live (LIVE_PRIZE_GIFT). Answers times
     * when this send won.
     */
    private synchronized long lucky(Accounts.Account user, Lives.Live live, JsonObject gift, long count) {
        JsonObject rule = gift.getAsJsonObject("lucky");
        long every = rule.get("every").getAsLong();
        long times = rule.get("times").getAsLong();
        long price = gift.get("price").getAsLong();
        long before = luckySent.getOrDefault(user.uid + "/" + gift.get("gid"), 0L);
        luckySent.put(user.uid + "/" + gift.get("gid"), before + count);
        long wins = (before + count) / every - before / every;
        long[] pool = pools.computeIfAbsent(live.lid, lid -> new long[2]);
        pool[0] += price * count * rule.get("poolPercent").getAsLong() / 100;
        if (wins > 0) {
            user.jewel += wins * times * price;
            pool[1] += wins * times * price;
            LiveLuckGift win = new LiveLuckGift();
            win.setUser(user.liveUser());
            win.setGid(gift.get("gid").getAsLong());
            win.setIconUrl(gift.get("iconUrl").getAsString());
            win.setTimes((int) times);
            win.setCount((int) wins);
            server.broadcast(live.anchor.uid, PayloadType.LIVE_USER_GIFT_LUCK, win);
        }
        server.broadcast(live.anchor.uid, PayloadType.LIVE_PRIZE_GIFT,
                Map.of("user", user.liveUser(), "pricePool", pool[0], "totalReward", pool[1]));
        return wins > 0 ? times : 0;
    }
}
