// The backend's replacement: the anchor lists of the home tabs and search (AnchorService), hiding anchors (LiveService.noInterested, RelationService.dislike) and going live (LiveService.liveOn, liveOff).
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.im.topic.message.ReceiveTopic;
import com.brirovio.dd.payload.ScUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Every list holds running lives only. Hot puts the most watched first (then the most diamonds),
 * new the latest started; "page" is the offset of the first entry. The hot list narrows to the
 * anchors of a country and to a live tag ("Hot" or empty: all). The follow list holds the followed
 * anchors; the recommendations hold the anchors the user does not follow, but not the user. An
 * anchor the user marked "not interested" or disliked leaves the user's lists (a dislike can be
 * taken back). Search finds accounts, live or not, by short id or by a part of the name. Going
 * live with remindFans tells each fan on the fan's chat topic (OFFICIAL_BROADCASTING and
 * LIVE_ANNOUNCEMENT, from the anchor, with a jump URL into the room); ending the live tells the
 * room LIVE_STREAMING_COMPLETE.
 */
class AnchorEndpoints {
    private static final Comparator<Lives.Live> HOT = Comparator.comparingInt((Lives.Live l) -> -l.audience.size())
            .thenComparingLong(l -> -l.diamondSum);
    private static final Comparator<Lives.Live> NEW = Comparator.comparingLong((Lives.Live l) -> -l.startTime);

    private final Server server;
    private final Lives lives;
    /** The anchors each user wants no more in the lists, by uid. */
    private final Map<Long, Set<Long>> hidden = new HashMap<>();
    private final Gson gson = new Gson();

    AnchorEndpoints(Server server) {
        this.server = server;
        this.lives = server.lives;
        server.on("/cgi/main/get", r -> {
            Accounts.Account anchor = server.accounts.byUid(r.params().get("anchorId").getAsLong());
            if (anchor == null) {
                throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such user");
            }
            return anchor(MiscEndpoints.viewer(r), anchor);
        });
        server.on("/cgi/main/search/user", r -> {
            String keyword = text(r, "keyword").trim().toLowerCase();
            Accounts.Account viewer = MiscEndpoints.viewer(r);
            List<Map<String, Object>> found = new ArrayList<>();
            if (!keyword.isEmpty()) {
                server.accounts.all().stream().filter(a -> String.valueOf(a.shortId).equals(keyword)
                        || a.name != null && a.name.toLowerCase().contains(keyword))
                        .skip(Math.max(0, r.params().has("page") ? r.params().get("page").getAsInt() : 0))
                        .limit(r.params().has("pageSize") ? r.params().get("pageSize").getAsInt() : 20)
                        .forEach(a -> found.add(anchor(viewer, a)));
            }
            return found;
        });
        server.on("/cgi/live/dislike", r -> {
            hide(r.user(), r.params().get("anchorId").getAsLong(), true);
            return null;
        });
        server.on("/cgi/relation/dislike", r -> {
            hide(r.user(), r.params().get("id").getAsLong(), r.params().has("onoff") && r.params().get("onoff").getAsBoolean());
            return null;
        });
        server.on("/cgi/main/list/hot", r -> {
            String country = text(r, "country");
            String tag = text(r, "tag");
            List<Map<String, Object>> anchors = list(r, HOT, live ->
                    (country.isEmpty() || country.equalsIgnoreCase(live.anchor.country))
                    && (tag.isEmpty() || tag.equals("Hot") || live.tags.contains(tag)));
            return Map.of("country", country, "tag", tag, "bannerList", List.of(), "liveList", anchors);
        });
        server.on("/cgi/main/list/new", r -> list(r, NEW, live -> true));
        server.on("/cgi/main/recommend/user/search", r -> list(r, HOT, live -> true));
        server.on("/cgi/main/list/follow", r -> {
            Accounts.Account user = r.user();
            return list(r, NEW, live -> user.follows.contains(live.anchor.uid));
        });
        server.on("/cgi/main/recommend/user/follow", r -> list(r, HOT, notFollowed(r.user())));
        server.on("/cgi/main/recommend/user/register", r -> list(r, HOT, notFollowed(r.user())));
        server.on("/cgi/main/recommend/user/liveoff", r -> {
            long ended = r.params().get("uid").getAsLong();
            return list(r, HOT, notFollowed(r.user()).and(live -> live.anchor.uid != ended));
        });
        server.on("/cgi/live/on", this::liveOn);
        server.on("/cgi/live/off", r -> {
            Lives.Live live = lives.of(r.user().uid);
            if (live == null || live.lid != r.params().get("lid").getAsLong()) {
                throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this live has ended");
            }
            lives.stop(live.anchor.uid);
            LiveComplete complete = new LiveComplete();
            complete.setUser(live.anchor.liveUser());
            complete.setTitle(live.title);
            complete.setCover(live.cover);
            complete.setAudienceCount(live.audience.size());
            complete.setDiamondCount(live.diamondSum);
            complete.setFollowCount(server.accounts.fans(live.anchor.uid).size());
            complete.setStartTime(live.startTime);
            complete.setStopTime(live.stopTime);
            server.broadcast(live.anchor.uid, PayloadType.LIVE_STREAMING_COMPLETE, complete);
            return Map.of("fullLive", live.full());
        });
    }

    private void hide(Accounts.Account user, long anchorUid, boolean on) throws Server.Refusal {
        if (server.accounts.byUid(anchorUid) == null || anchorUid == user.uid) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such anchor");
        }
        Set<Long> anchors = hidden.computeIfAbsent(user.uid, uid -> new HashSet<>());
        if (on) {
            anchors.add(anchorUid);
        } else {
            anchors.remove(anchorUid);
        }
    }

    /** Anchor: the user, the running live if any, and the viewer's relation to the user. */
    private Map<String, Object> anchor(Accounts.Account viewer, Accounts.Account user) {
        Map<String, Object> anchor = new HashMap<>();
        anchor.put("user", user.base());
        anchor.put("relation", Map.of("follow", viewer != null && viewer.follows.contains(user.uid)));
        Lives.Live live = lives.of(user.uid);
        if (live != null) {
            anchor.put("live", live.json());
        }
        return anchor;
    }

    /** A notice from the anchor on the fan's chat receive topic. */
    private void notice(Accounts.Account fan, Accounts.Account anchor, PayloadType type, Object payload) {
        if (server.broker != null) {
            PayloadWrapper<Object> wrapper = new PayloadWrapper<>();
            wrapper.setMsgId(UUID.randomUUID().toString());
            wrapper.setPayloadType(type);
            wrapper.setTime(System.currentTimeMillis());
            wrapper.setUser(anchor.chatUser());
            wrapper.setPayload(payload);
            server.broker.publish(new ReceiveTopic(fan.uid, fan.uid).getName(), ScUtil.encrypt(null, gson.toJson(wrapper)));
        }
    }

    private static Predicate<Lives.Live> notFollowed(Accounts.Account user) {
        return live -> live.anchor != user && !user.follows.contains(live.anchor.uid);
    }

    private static String text(Server.Request r, String name) {
        String value = r.param(name);
        return value == null ? "" : value;
    }

    /** The page of the matching lives, in order, as Anchor (user, live, relation to the asker). */
    private List<Map<String, Object>> list(Server.Request r, Comparator<Lives.Live> order, Predicate<Lives.Live> filter) {
        JsonObject params = r.params();
        int offset = params.has("page") ? params.get("page").getAsInt() : 0;
        int size = params.has("pageSize") ? params.get("pageSize").getAsInt() : 20;
        Accounts.Account viewer = MiscEndpoints.viewer(r);
        Set<Long> unwanted = viewer == null ? Set.of() : hidden.getOrDefault(viewer.uid, Set.of());
        List<Map<String, Object>> page = new ArrayList<>();
        lives.running().stream().filter(filter).filter(live -> !unwanted.contains(live.anchor.uid)).sorted(order).skip(Math.max(0, offset)).limit(Math.max(0, size))
                .forEach(live -> page.add(Map.of("user", live.anchor.base(), "live", live.json(), "relation",
                        Map.of("follow", viewer != null && viewer.follows.contains(live.anchor.uid)))));
        return page;
    }

    /** Starts the user's live from LiveOnParam; its tags are the live's tags. */
    private Object liveOn(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        JsonObject params = r.params();
        Lives.Live live = lives.start(user);
        live.title = r.param("title");
        live.cover = r.param("coverUrl");
        if (params.has("tags") && params.get("tags").isJsonArray()) {
            for (JsonElement tag : params.getAsJsonArray("tags")) {
                if (!tag.isJsonNull()) {
                    live.tags.add(tag.getAsString());
                }
            }
        }
        live.secret = params.has("secret") && params.get("secret").getAsBoolean();
        live.secret1v1 = params.has("secret1v1") && params.get("secret1v1").getAsBoolean();
        live.checkName = params.has("checkName") && params.get("checkName").getAsBoolean();
        live.passphrase = r.param("ticketPassphase");
        live.price = params.has("ticketPrice") ? params.get("ticketPrice").getAsInt() : 0;
        live.priceInPeriod = params.has("ticketPriceInPeriod") ? params.get("ticketPriceInPeriod").getAsInt() : 0;
        String jump = "dreamcast://live?tid=" + user.uid;
        Map<String, Object> broadcasting = new HashMap<>();
        broadcasting.put("username", user.name);
        broadcasting.put("avatar", user.avatar);
        broadcasting.put("text", user.name + " is live now" + (live.title == null ? "" : ": " + live.title));
        broadcasting.put("jumpUrl", jump);
        Map<String, Object> announcement = new HashMap<>();
        announcement.put("title", live.title);
        announcement.put("cover", live.cover);
        announcement.put("jumpUrl", jump);
        boolean remind = params.has("remindFans") && params.get("remindFans").getAsBoolean();
        for (Accounts.Account fan : remind ? server.accounts.fans(user.uid) : List.<Accounts.Account>of()) {
            notice(fan, user, PayloadType.OFFICIAL_BROADCASTING, broadcasting);
            notice(fan, user, PayloadType.LIVE_ANNOUNCEMENT, announcement);
        }
        return LiveEndpoints.entryData(server, live, user);
    }
}
