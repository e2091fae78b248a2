// The backend's replacement: a room's audience and admins, and its moderation (LiveService.fetchAudiences, fetchAdmins; LiveUserService.kick, forbid, setAdmin).
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.im.topic.address.UnicastTopic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The host and its room admins may kick or mute (forbid) anyone but the host and themselves; only
 * the host makes or unmakes admins, who stay admins of the host's room from live to live. A kicked
 * user leaves the audience and may not enter that live again. The user concerned hears each move
 * on the room's unicast topic (LIVE_KICK, LIVE_FORBID, LIVE_ADMIN with LiveOnoff), and the room
 * hears each change of its audience as LIVE_AUDIENCE_CHANGE. The audience lists the highest level
 * first, from the offset "page".
 */
class RoomEndpoints {
    private static final Comparator<Accounts.Account> BY_LEVEL = Comparator
            .comparingInt((Accounts.Account a) -> -a.level).thenComparingLong(a -> a.uid);

    private final Server server;

    RoomEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/live/audiences", r -> page(r, live(r).audience, BY_LEVEL));
        server.on("/cgi/live/administers", r -> page(r, live(r).anchor.admins, null));
        server.on("/cgi/live/user/kick", r -> {
            Lives.Live live = live(r);
            Accounts.Account target = target(r, live, false);
            live.kicked.add(target.uid);
            tell(live, target, PayloadType.LIVE_KICK, true);
            if (live.audience.remove(target.uid)) {
                audienceChanged(server, live);
            }
            return null;
        });
        server.on("/cgi/live/user/forbid", r -> {
            Lives.Live live = live(r);
            Accounts.Account target = target(r, live, false);
            live.forbidden.add(target.uid);
            tell(live, target, PayloadType.LIVE_FORBID, true);
            return null;
        });
        server.on("/cgi/live/user/setadmin", r -> {
            Lives.Live live = live(r);
            Accounts.Account target = target(r, live, true);
            boolean admin = r.params().has("admin") && r.params().get("admin").getAsBoolean();
            if (admin) {
                live.anchor.admins.add(target.uid);
            } else {
                live.anchor.admins.remove(target.uid);
            }
            tell(live, target, PayloadType.LIVE_ADMIN, admin);
            return null;
        });
    }

    /** Tells the room its audience: the count and the viewers, the highest level first. */
    static void audienceChanged(Server server, Lives.Live live) {
        List<Map<String, Object>> audiences = new ArrayList<>();
        live.audience.stream().map(server.accounts::byUid).sorted(BY_LEVEL)
                .forEach(a -> audiences.add(Map.of("uid", a.uid, "avatar", a.avatar == null ? "" : a.avatar)));
        server.broadcast(live.anchor.uid, PayloadType.LIVE_AUDIENCE_CHANGE,
                Map.of("count", audiences.size(), "audiences", audiences));
    }

    private Lives.Live live(Server.Request r) throws Server.Refusal {
        Lives.Live live = server.lives.byLid(r.params().get("lid").getAsLong());
        if (live == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this live has ended");
        }
        return live;
    }

    /** The userId the request moderates, when the user may: the host, or unless hostOnly an admin. */
    private Accounts.Account target(Server.Request r, Lives.Live live, boolean hostOnly) throws Server.Refusal {
        Accounts.Account user = r.user();
        if (user != live.anchor && (hostOnly || !live.anchor.admins.contains(user.uid))) {
            throw new Server.Refusal(ResultCode.F_PERMISSION, "only the host or an admin may do this");
        }
        Accounts.Account target = server.accounts.byUid(r.params().get("userId").getAsLong());
        if (target == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such user");
        }
        if (target == live.anchor || target == user) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "not the host or yourself");
        }
        return target;
    }

    private void tell(Lives.Live live, Accounts.Account target, PayloadType type, boolean on) {
        server.publish(new UnicastTopic(target.uid, live.anchor.uid).getName(), type, live.anchor.uid, Map.of("on", on));
    }

    /** UserRelation entries of the asker to each of the uids, from the offset "page". */
    private List<Map<String, Object>> page(Server.Request r, Collection<Long> uids, Comparator<Accounts.Account> order)
            throws Server.Refusal {
        Accounts.Account viewer = r.user();
        int offset = r.params().has("page") ? r.params().get("page").getAsInt() : 0;
        int size = r.params().has("pageSize") ? r.params().get("pageSize").getAsInt() : 20;
        List<Accounts.Account> accounts = new ArrayList<>();
        uids.forEach(uid -> accounts.add(server.accounts.byUid(uid)));
        if (order != null) {
            accounts.sort(order);
        }
        List<Map<String, Object>> page = new ArrayList<>();
        accounts.stream().skip(Math.max(0, offset)).limit(Math.max(0, size)).forEach(a -> page.add(Map.of("user", a.base(),
                "relation", Map.of("follow", viewer.follows.contains(a.uid), "black", viewer.blacklist.contains(a.uid)))));
        return page;
    }
}
