// The backend's replacement: the anchor lists of the home tabs (AnchorService) and going live (LiveService.liveOn, liveOff).
package server;

import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Every list holds running lives only. Hot puts the most watched first (then the most diamonds),
 * new the latest started; "page" is the offset of the first entry. The hot list narrows to the
 * anchors of a country and to a live tag ("Hot" or empty: all). The follow list holds the followed
 * anchors; the recommendations hold the anchors the user does not follow, but not the user.
 */
class AnchorEndpoints {
    private static final Comparator<Lives.Live> HOT = Comparator.comparingInt((Lives.Live l) -> -l.audience.size())
            .thenComparingLong(l -> -l.diamondSum);
    private static final Comparator<Lives.Live> NEW = Comparator.comparingLong((Lives.Live l) -> -l.startTime);

    private final Lives lives;

    AnchorEndpoints(Server server) {
        this.lives = server.lives;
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
            return Map.of("fullLive", lives.stop(live.anchor.uid).full());
        });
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
        List<Map<String, Object>> page = new ArrayList<>();
        lives.running().stream().filter(filter).sorted(order).skip(Math.max(0, offset)).limit(Math.max(0, size))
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
        return Map.of("fullLive", live.full());
    }
}
