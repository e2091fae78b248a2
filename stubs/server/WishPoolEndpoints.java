// The backend's replacement: the anchors' wish pools (GiftService.fetchWishPoolGifts, editWishPoolGifts, fetchLiveWishPool).
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The anchor of a running live wishes for counts of catalogue gifts; a new wish keeps what was
 * received of the gifts it still wishes for. Each wished gift sent in that live (GiftEndpoints
 * reports the sends) adds to its receiveCount and to the sender's value (diamonds), and the wish
 * goes to the room as LIVE_WISH_CHANGE (LiveWish) on dream/live/{anchor}/bcast. The rank shows
 * the top three senders.
 */
class WishPoolEndpoints {
    private static class Wish {
        boolean auto;
        /** gid to the WishPoolGift JSON, in the anchor's order. */
        final Map<Long, JsonObject> gifts = new LinkedHashMap<>();
        /** Sender uid to diamonds given to the wish. */
        final Map<Long, Long> senders = new HashMap<>();
    }

    private final Server server;
    /** By lid. */
    private final Map<Long, Wish> wishes = new HashMap<>();

    WishPoolEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/gift/list/wish", r -> {
            r.user();
            Map<String, Object> choice = new LinkedHashMap<>();
            choice.put("gifts", new ArrayList<>(gifts().values()));
            return choice;
        });
        server.on("/cgi/live/wish/set", this::set);
        server.on("/cgi/live/wish/get", r -> {
            r.user();
            Wish wish = wishes.get(Long.parseLong(r.required("roomId")));
            return wish == null ? null : liveWish(wish);
        });
    }

    /** The live's running wish as LiveWish, which its entry carries; null for none. */
    Map<String, Object> of(Lives.Live live) {
        Wish wish = wishes.get(live.lid);
        return wish == null ? null : liveWish(wish);
    }

    /** The catalogue's gifts as WishPoolGift, by gid; revenuePrice is what the anchor earns. */
    private Map<Long, JsonObject> gifts() {
        Map<Long, JsonObject> gifts = new LinkedHashMap<>();
        for (JsonElement element : Catalogue.get("gifts").getAsJsonArray()) {
            JsonObject gift = element.getAsJsonObject();
            gift.addProperty("iconUrl", server.getBaseUrl() + gift.get("iconUrl").getAsString());
            gift.addProperty("revenuePrice", gift.get("price").getAsLong());
            gift.addProperty("receiveCount", 0);
            gifts.put(gift.get("gid").getAsLong(), gift);
        }
        return gifts;
    }

    /** WishPoolParam: lid, auto, gifts (gid, wishCount). */
    private Object set(Server.Request r) throws Server.Refusal {
        Accounts.Account anchor = r.user();
        Lives.Live live = server.lives.byLid(Long.parseLong(r.required("lid")));
        if (live == null || live.anchor != anchor) {
            throw new Server.Refusal(ResultCode.F_PERMISSION, "not your live");
        }
        Wish old = wishes.get(live.lid);
        Wish wish = new Wish();
        wish.auto = Boolean.parseBoolean(r.param("auto"));
        Map<Long, JsonObject> catalogue = gifts();
        if (r.params().has("gifts")) {
            for (JsonElement element : r.params().getAsJsonArray("gifts")) {
                long gid = element.getAsJsonObject().get("gid").getAsLong();
                int count = element.getAsJsonObject().get("wishCount").getAsInt();
                JsonObject gift = catalogue.get(gid);
                if (gift == null || count < 1) {
                    throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "no such gift or count");
                }
                gift.addProperty("wishCount", count);
                if (old != null && old.gifts.containsKey(gid)) {
                    gift.add("receiveCount", old.gifts.get(gid).get("receiveCount"));
                }
                wish.gifts.put(gid, gift);
            }
        }
        if (wish.gifts.isEmpty()) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "choose a gift");
        }
        if (old != null) {
            wish.senders.putAll(old.senders);
        }
        wishes.put(live.lid, wish);
        server.broadcast(anchor.uid, PayloadType.LIVE_WISH_CHANGE, liveWish(wish));
        return null;
    }

    /** A send of count gifts of gid, price each, by sender in the live. */
    void sent(Lives.Live live, Accounts.Account sender, long gid, long count, long price) {
        Wish wish = wishes.get(live.lid);
        JsonObject gift = wish == null ? null : wish.gifts.get(gid);
        if (gift != null) {
            gift.addProperty("receiveCount", gift.get("receiveCount").getAsLong() + count);
            wish.senders.merge(sender.uid, count * price, Long::sum);
            server.broadcast(live.anchor.uid, PayloadType.LIVE_WISH_CHANGE, liveWish(wish));
        }
    }

    /** The JSON form of LiveWish. */
    private Map<String, Object> liveWish(Wish wish) {
        List<Map<String, Object>> users = new ArrayList<>();
        wish.senders.entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed()).limit(3)
                .forEach(e -> {
                    Map<String, Object> user = new HashMap<>();
                    user.put("uid", e.getKey());
                    user.put("avatar", server.accounts.byUid(e.getKey()).avatar);
                    user.put("value", e.getValue());
                    users.add(user);
                });
        Map<String, Object> liveWish = new LinkedHashMap<>();
        liveWish.put("gifts", new ArrayList<>(wish.gifts.values()));
        liveWish.put("count", wish.senders.size());
        liveWish.put("users", users);
        liveWish.put("autoWish", wish.auto);
        return liveWish;
    }
}
