// The backend's replacement: preparing a live and watching one (LiveService.prepare, entryCheck, entryLive, exitLive, reportLiveWatchTime).
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only a running live can be entered, checked or reported on; an entry adds the viewer to the
 * live's audience (taking it out of the one it watched before, as a swipe to the next room does)
 * and publishes a LIVE_USER_ACTION LiveEntry to the anchor's broadcast topic, a secret live's only
 * once the viewer may watch it; an exit takes the viewer out; both tell the room its audience. A
 * viewer kicked out of a live may not enter it again. Prepare offers the live tags (all but "Hot"),
 * the catalogue's ticket and per-minute prices, and the anchor's latest title and cover, with a new
 * stream name whose push URLs point at this machine. An entry, like going live, answers the
 * catalogue's games and the live's RTC channel, which the host and an accepted guest join; an entry
 * also the running wish.
 */
class LiveEndpoints {
    private final Server server;

    LiveEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/live/prepare", this::prepare);
        server.on("/cgi/live/entry/check", r -> {
            entered(r.user(), running(r));
            return null;
        });
        server.on("/cgi/live/entry", this::entry);
        server.on("/cgi/live/exit", r -> {
            Accounts.Account viewer = r.user();
            Lives.Live live = server.lives.byLid(r.params().get("lid").getAsLong());
            if (live != null && live.audience.remove(viewer.uid)) {
                RoomEndpoints.audienceChanged(server, live);
            }
            return null;
        });
        server.on("/cgi/event/task/watch", r -> {
            if (!running(r).audience.contains(r.user().uid)) {
                throw new Server.Refusal(ResultCode.F_NOT_FOUND, "not in this live");
            }
            return null;
        });
    }

    private Lives.Live running(Server.Request r) throws Server.Refusal {
        Lives.Live live = server.lives.byLid(r.params().get("lid").getAsLong());
        if (live == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this live has ended");
        }
        return live;
    }

    /** The live, unless the viewer was kicked out of it. */
    private static Lives.Live entered(Accounts.Account viewer, Lives.Live live) throws Server.Refusal {
        if (live.kicked.contains(viewer.uid)) {
            throw new Server.Refusal(ResultCode.F_PERMISSION, "you have been kicked out of this live");
        }
        return live;
    }

    private Object prepare(Server.Request r) throws Server.Refusal {
        Accounts.Account anchor = r.user();
        List<String> tags = new ArrayList<>();
        for (JsonElement tag : Catalogue.get("liveTags").getAsJsonArray()) {
            if (!tag.getAsString().equals("Hot")) {
                tags.add(tag.getAsString());
            }
        }
        String stream = anchor.uid + "-" + System.currentTimeMillis();
        String url = "rtmp://127.0.0.1/live/" + stream;
        Map<String, Object> prepare = new LinkedHashMap<>();
        prepare.put("streamName", stream);
        prepare.put("publishStreamUrl", url);
        prepare.put("agoraPublishStreamUrl", url);
        prepare.put("agoraChannelToken", rtc(stream, anchor));
        prepare.put("tagList", tags);
        prepare.put("optionTagList", tags);
        prepare.put("optionPriceList", Catalogue.get("ticketPrices"));
        prepare.put("optionPriceInPeriodList", Catalogue.get("ticketPricesInPeriod"));
        Lives.Live last = server.lives.last(anchor.uid);
        if (last != null) {
            prepare.put("title", last.title);
            prepare.put("coverUrl", last.cover);
        }
        return prepare;
    }

    /**
     * LiveEntryData: the live with its audience, the watch report period, the games, the viewer's
     * guest token, the first-charge state and the room's banners.
     */
    private Object entry(Server.Request r) throws Server.Refusal {
        Accounts.Account viewer = r.user();
        Lives.Live live = entered(viewer, running(r));
        for (Lives.Live left : server.lives.running()) {
            if (left != live && left.audience.remove(viewer.uid)) {
                RoomEndpoints.audienceChanged(server, left);
            }
        }
        if (live.admits(viewer)) {
            live.audience.add(viewer.uid);
            LiveEntry entry = new LiveEntry();
            entry.setUser(viewer.liveUser());
            entry.setText(Catalogue.get("entryText").getAsString());
            server.shop.car(viewer, entry);
            server.broadcast(live.anchor.uid, PayloadType.LIVE_USER_ACTION, entry);
            RoomEndpoints.audienceChanged(server, live);
        }
        Map<String, Object> data = entryData(server, live, viewer);
        data.put("reportPeriod", Catalogue.get("watchReportPeriod").getAsInt());
        data.put("wish", server.wishPool.of(live));
        // No charge is paid here (no payment service), so every account is still before its first.
        data.put("liveMiscInfo", Map.of("firstCharge", true, "url", Catalogue.get("firstChargeUrl").getAsString()));
        data.put("bannerList", Catalogue.get("roomBanners"));
        data.put("h5bannerUrl", server.getBaseUrl() + Catalogue.get("roomH5BannerPath").getAsString());
        return data;
    }

    /** RtcConfig: the catalogue's app id, the channel and the user's token for it. */
    static Map<String, Object> rtc(String channel, Accounts.Account user) {
        return Map.of("appId", Catalogue.get("rtcAppId").getAsString(), "channel", channel,
                "token", channel + ":" + user.uid, "username", String.valueOf(user.uid));
    }

    /** The LiveEntryData that live-on and entry both answer: the live, the catalogue's games (opened as halfview links), the live's RTC channel and selfSendGift. */
    static Map<String, Object> entryData(Server server, Lives.Live live, Accounts.Account user) {
        JsonArray games = Catalogue.get("games").getAsJsonArray();
        for (JsonElement game : games) {
            game.getAsJsonObject().addProperty("imgUrl", server.getBaseUrl() + game.getAsJsonObject().get("imgUrl").getAsString());
            game.getAsJsonObject().addProperty("jumpUrl", server.route("halfview", game.getAsJsonObject().get("jumpUrl").getAsString()));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fullLive", live.full());
        data.put("gameList", games);
        data.put("guestToken", rtc("live-" + live.anchor.uid + "-" + live.startTime, user));
        // A gift's broadcast reaches its sender too, so the app is not to post its own copy.
        data.put("selfSendGift", true);
        return data;
    }
}
