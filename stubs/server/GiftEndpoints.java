// The backend's replacement: the gift panel (GiftService), the balance (UserService.fetchUserAccount) and sending gifts.
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.live.LiveGift;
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
 * to the same anchor that carry the last loopId continue that combo; others start a new one.
 */
class GiftEndpoints {
    private final Server server;
    /** Per sender: the running combo's loopId, gift, anchor and gift count. */
    private final Map<Long, long[]> loops = new HashMap<>();
    private long lastLoopId = 0;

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
        payload.setCount((int) count);
        payload.setLoopId((int) loop[0]);
        payload.setLoopCount((int) loop[3]);
        payload.setShowInPub(true);
        payload.setUser(user.liveUser());
        server.broadcast(live.anchor.uid, PayloadType.LIVE_USER_GIFT, payload);

        Map<String, Object> sent = new HashMap<>();
        sent.put("account", account(user));
        sent.put("count", count);
        sent.put("loopId", loop[0]);
        sent.put("loopCount", loop[3]);
        sent.put("pub", true);
        sent.put("text", text);
        return sent;
    }
}
