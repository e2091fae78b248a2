// The backend's replacement: guest (co-host) seats and 1v1 invitations (GuestLiveService).
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.im.topic.address.UnicastTopic;
import com.brirovio.dd.im.topic.message.ReceiveTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each running live has a queue of viewers waiting to join, and at most one guest. A viewer joins
 * or cancels; the anchor accepts one waiting viewer, or in a secret 1v1 live the invited user
 * takes the seat with accept; the guest or the anchor hangs up. Each change of the queue
 * broadcasts LIVE_RTC_COUNT, each change of the seat LIVE_RTC_BOARD; the accepted guest hears
 * LIVE_RTC_ACCEPT on its unicast topic, the anchor hears a guest's hello (LIVE_RTC_HELO), hang-up
 * and a 1v1 rejection on its own. A 1v1 invitation lasts live1v1InviteSeconds and reaches the
 * invited user as LIVE_1V1_INVITE on its chat topic.
 */
class GuestEndpoints {
    private final Server server;
    /** Per lid: the waiting uids with their video choice, in order. */
    private final Map<Long, LinkedHashMap<Long, Boolean>> waiting = new HashMap<>();
    /** Per lid: the guest's uid and video (1/0). */
    private final Map<Long, long[]> guests = new HashMap<>();
    /** Per anchor uid: the invited uid and the end time of the invitation. */
    private final Map<Long, long[]> invites = new HashMap<>();

    GuestEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/live/guest/list", r -> {
            r.user();
            return list(server.lives.live(r));
        });
        server.on("/cgi/live/guest/join", this::join);
        server.on("/cgi/live/guest/join/cancel", r -> {
            Accounts.Account user = r.user();
            Lives.Live live = server.lives.live(r);
            if (queue(live).remove(user.uid) == null) {
                throw new Server.Refusal(ResultCode.F_NOT_FOUND, "not waiting to join");
            }
            count(live);
            return list(live);
        });
        server.on("/cgi/live/guest/join/accept", this::accept);
        server.on("/cgi/live/guest/helo", r -> {
            Accounts.Account user = r.user();
            Lives.Live live = server.lives.live(r);
            long[] guest = guest(live, user.uid);
            toAnchor(live, PayloadType.LIVE_RTC_HELO, hello(user, guest[1] != 0));
            return null;
        });
        server.on("/cgi/live/guest/touch", r -> {
            Accounts.Account user = r.user();
            guest(server.lives.live(r), user.uid);
            return null;
        });
        server.on("/cgi/live/guest/hangup", r -> {
            Accounts.Account user = r.user();
            Lives.Live live = server.lives.live(r);
            long[] guest = guest(live, user.uid);
            guests.remove(live.lid);
            toAnchor(live, PayloadType.LIVE_RTC_HANG_UP, hello(user, guest[1] != 0));
            board(live);
            return list(live);
        });
        server.on("/cgi/live/guest/hangup/by/host", r -> {
            Lives.Live live = server.lives.own(r);
            guest(live, r.params().get("userId").getAsLong());
            guests.remove(live.lid);
            board(live);
            return list(live);
        });
        server.on("/cgi/live/guest/join/reject", r -> {
            Accounts.Account user = r.user();
            Lives.Live live = server.lives.live(r);
            long[] invite = invites.get(live.anchor.uid);
            if (invite == null || invite[0] != user.uid) {
                throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no invitation");
            }
            invites.remove(live.anchor.uid);
            toAnchor(live, PayloadType.LIVE_RTC_REJECT, hello(user, true));
            return list(live);
        });
        server.on("/cgi/live/guest/1v1/invite/list", r -> {
            Accounts.Account host = r.user();
            int offset = r.params().has("page") ? r.params().get("page").getAsInt() : 0;
            int size = r.params().has("pageSize") ? r.params().get("pageSize").getAsInt() : 20;
            List<Object> users = new ArrayList<>();
            server.accounts.fans(host.uid).stream().skip(Math.max(0, offset)).limit(Math.max(0, size))
                    .forEach(fan -> users.add(fan.base()));
            return users;
        });
        server.on("/cgi/live/guest/1v1/invite", this::invite);
        server.on("/cgi/live/guest/1v1/invite/state", r -> {
            Lives.Live live = hosted(r);
            long[] invite = invites.get(live.anchor.uid);
            return invite == null || invite[1] < System.currentTimeMillis() ? null
                    : Map.of("user", server.accounts.byUid(invite[0]).base(), "endTime", invite[1]);
        });
    }

    /** The asker's running live, whose lid HostHelloParam carries as hostUserId. */
    private Lives.Live hosted(Server.Request r) throws Server.Refusal {
        Lives.Live live = server.lives.of(r.user().uid);
        if (live == null || live.lid != r.params().get("hostUserId").getAsLong()) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this live has ended");
        }
        return live;
    }

    private LinkedHashMap<Long, Boolean> queue(Lives.Live live) {
        return waiting.computeIfAbsent(live.lid, lid -> new LinkedHashMap<>());
    }

    /** The seat of the live, which uid must hold: {uid, video 1/0}. */
    private long[] guest(Lives.Live live, long uid) throws Server.Refusal {
        long[] guest = guests.get(live.lid);
        if (guest == null || guest[0] != uid) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "not a guest of this live");
        }
        return guest;
    }

    /** GuestLiveJoinParam: lid, server (whether the guest sends video). */
    private Object join(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Lives.Live live = server.lives.live(r);
        long[] guest = guests.get(live.lid);
        if (live.anchor == user || guest != null && guest[0] == user.uid) {
            throw new Server.Refusal(ResultCode.F_DUPLICATE, "already on the seat");
        }
        queue(live).put(user.uid, r.params().has("server") && r.params().get("server").getAsBoolean());
        count(live);
        return list(live);
    }

    /** LiveTargetUserParam: the anchor takes a waiting viewer; the invited 1v1 user names the anchor. */
    private Object accept(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Lives.Live live = server.lives.live(r);
        long target = r.params().get("userId").getAsLong();
        if (guests.containsKey(live.lid)) {
            throw new Server.Refusal(ResultCode.F_DUPLICATE, "a guest is already linked");
        }
        if (live.anchor == user) {
            Boolean video = queue(live).remove(target);
            if (video == null) {
                throw new Server.Refusal(ResultCode.F_NOT_FOUND, "not waiting to join");
            }
            guests.put(live.lid, new long[] {target, video ? 1 : 0});
            Accounts.Account guest = server.accounts.byUid(target);
            server.publish(new UnicastTopic(target, live.anchor.uid).getName(), PayloadType.LIVE_RTC_ACCEPT,
                    live.anchor.uid, hello(guest, video));
            count(live);
        } else if (!live.secret1v1) {
            throw new Server.Refusal(ResultCode.F_PERMISSION, "not your live");
        } else {
            long[] invite = invites.get(live.anchor.uid);
            if (target != live.anchor.uid || invite == null || invite[0] != user.uid
                    || invite[1] < System.currentTimeMillis()) {
                throw new Server.Refusal(ResultCode.F_EXPIRE, "no invitation");
            }
            invites.remove(live.anchor.uid);
            guests.put(live.lid, new long[] {user.uid, 1});
            toAnchor(live, PayloadType.LIVE_RTC_ACCEPT, hello(user, true));
        }
        board(live);
        return list(live);
    }

    /** HostHelloParam: hostUserId (the lid), guestUserId; answers Live1v1Invite. */
    private Object invite(Server.Request r) throws Server.Refusal {
        Lives.Live live = hosted(r);
        Accounts.Account invited = server.accounts.byUid(r.params().get("guestUserId").getAsLong());
        if (invited == null || invited == live.anchor) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such user");
        }
        long end = System.currentTimeMillis() + Catalogue.get("live1v1InviteSeconds").getAsLong() * 1000;
        invites.put(live.anchor.uid, new long[] {invited.uid, end});
        Map<String, Object> calling = new HashMap<>();
        calling.put("endTime", end);
        calling.put("liveUserHead", live.anchor.avatar);
        calling.put("liveUserName", live.anchor.name);
        calling.put("liveUserId", live.anchor.uid);
        calling.put("livingId", live.lid);
        server.publish(new ReceiveTopic(invited.uid, invited.uid).getName(), PayloadType.LIVE_1V1_INVITE, 0, calling);
        return Map.of("user", invited.base(), "endTime", end);
    }

    /** GuestList: the linked guest and the waiting viewers, as UserBase. */
    private Map<String, Object> list(Lives.Live live) {
        List<Object> connected = new ArrayList<>();
        long[] guest = guests.get(live.lid);
        if (guest != null) {
            connected.add(server.accounts.byUid(guest[0]).base());
        }
        List<Object> queued = new ArrayList<>();
        queue(live).keySet().forEach(uid -> queued.add(server.accounts.byUid(uid).base()));
        return Map.of("connectedUsers", connected, "waitingUsers", queued);
    }

    private static Map<String, Object> user(Accounts.Account account, boolean video) {
        Map<String, Object> user = new HashMap<>();
        user.put("uid", account.uid);
        user.put("username", account.name);
        user.put("avatar", account.avatar);
        user.put("video", video);
        return user;
    }

    /** GuestLiveHello. */
    private static Map<String, Object> hello(Accounts.Account account, boolean video) {
        return Map.of("user", user(account, video));
    }

    private void toAnchor(Lives.Live live, PayloadType type, Object payload) {
        server.publish(new UnicastTopic(live.anchor.uid, live.anchor.uid).getName(), type, live.anchor.uid, payload);
    }

    private void count(Lives.Live live) {
        server.broadcast(live.anchor.uid, PayloadType.LIVE_RTC_COUNT, Map.of("waitingCount", queue(live).size()));
    }

    private void board(Lives.Live live) {
        List<Object> users = new ArrayList<>();
        long[] guest = guests.get(live.lid);
        if (guest != null) {
            users.add(user(server.accounts.byUid(guest[0]), guest[1] != 0));
        }
        server.broadcast(live.anchor.uid, PayloadType.LIVE_RTC_BOARD, Map.of("users", users));
    }
}
