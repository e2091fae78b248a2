// The backend's replacement: PK battles between two running lives (PkService).
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.im.topic.address.UnicastTopic;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * An anchor with a running live invites another who is live, idle (no invitation, no PK before
 * its summary ends) and without no-disturb; the invitation (LIVE_PK_INVITED) goes to the invitee's
 * unicast topic dream/live/{invitee}/ucast/{invitee}, and lapses after the catalogue's
 * inviteSeconds. Accept, reject and lapse answer the inviter on its unicast topic; cancel answers
 * the invitee. A PK runs pk.seconds: LIVE_PK_BEGIN, then LIVE_PK_BOARD on each score change and
 * LIVE_PK_RUSH (a PkCountdown) for the last rushSeconds, to both rooms' broadcast topics, each with its own anchor
 * as "self". A side's score is its live's diamondSum gained since the start. At the end (or a give
 * up) LIVE_PK_WIN gives each room its result, both anchors get a record, and summarySeconds later
 * the PK idles (LOOP) until a quit, a new PK or a live's end sends LIVE_PK_END. Random and head
 * matches invite one idle host at random. Ids named pkId in the params carry the sender's lid.
 */
class PkEndpoints {
    private enum State { WAIT, PROCESS, SUMMARY, LOOP }

    private static class Pk {
        final long id;
        final Lives.Live inviter;
        final Lives.Live invitee;
        State state = State.WAIT;
        long end;
        long inviterBase;
        long inviteeBase;
        long[] shown = {-1, -1};
        final List<ScheduledFuture<?>> timers = new ArrayList<>();

        Pk(long id, Lives.Live inviter, Lives.Live invitee) {
            this.id = id;
            this.inviter = inviter;
            this.invitee = invitee;
        }

        Lives.Live other(Lives.Live live) {
            return live == inviter ? invitee : inviter;
        }

        long score(Lives.Live live) {
            return live.diamondSum - (live == inviter ? inviterBase : inviteeBase);
        }
    }

    private static class Record {
        final long self;
        final long match;
        final long time = System.currentTimeMillis();
        final long selfScore;
        final long matchScore;
        final boolean selfGiveup;
        final boolean matchGiveup;

        Record(long self, long match, long selfScore, long matchScore, boolean selfGiveup, boolean matchGiveup) {
            this.self = self;
            this.match = match;
            this.selfScore = selfScore;
            this.matchScore = matchScore;
            this.selfGiveup = selfGiveup;
            this.matchGiveup = matchGiveup;
        }

        boolean won() {
            return matchGiveup || !selfGiveup && selfScore > matchScore;
        }
    }

    private final Server server;
    private final JsonObject rules = Catalogue.get("pk").getAsJsonObject();
    /** Each anchor's invitation (WAIT) or PK, by anchor uid. */
    private final Map<Long, Pk> invitations = new HashMap<>();
    private final Map<Long, Pk> pks = new HashMap<>();
    /** Newest first, by uid. */
    private final Map<Long, List<Record>> records = new HashMap<>();
    private final Set<Long> noDisturb = new HashSet<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "pk-timer");
        thread.setDaemon(true);
        return thread;
    });
    private long lastId = 0;

    PkEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/live/pk/list/recommended", this::recommended);
        server.on("/cgi/live/pk/list/idle", r -> page(r, idle(r.user(), null)));
        server.on("/cgi/live/pk/search/idle", r -> page(r, idle(r.user(), r.required("keyword"))));
        server.on("/cgi/live/pk/invite", r -> invite(r, false));
        server.on("/cgi/live/pk/random/invite", r -> invite(r, true));
        server.on("/cgi/live/pk/heart/invite", r -> invite(r, true));
        server.on("/cgi/live/pk/invite/cancel", this::cancel);
        server.on("/cgi/live/pk/invite/accept", this::accept);
        server.on("/cgi/live/pk/invite/reject", this::reject);
        server.on("/cgi/live/pk/get", this::fetch);
        server.on("/cgi/live/pk/giveup", r -> giveUp(r, false));
        server.on("/cgi/live/pk/quit", r -> giveUp(r, true));
        server.on("/cgi/live/pk/list/record", this::records);
        server.on("/cgi/live/pk/NoDisturbance", this::noDisturb);
        server.on("/cgi/live/pk/touch", r -> {
            synchronized (this) {
                if (pks.get(own(r, "lid").anchor.uid) == null) {
                    throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no PK is running");
                }
                return null;
            }
        });
    }

    private int rule(String name) {
        return rules.get(name).getAsInt();
    }

    /** The user's running live named by the param, or F_NOT_FOUND. */
    private Lives.Live own(Server.Request r, String param) throws Server.Refusal {
        Accounts.Account user = r.user();
        Lives.Live live = server.lives.of(user.uid);
        if (live == null || live.lid != r.params().get(param).getAsLong()) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "your live has ended");
        }
        return live;
    }

    private boolean idle(long uid) {
        Pk pk = pks.get(uid);
        return !invitations.containsKey(uid) && (pk == null || pk.state == State.LOOP);
    }

    /** Running lives of other idle hosts that take invitations, matching the keyword if one is given. */
    private synchronized List<Lives.Live> idle(Accounts.Account user, String keyword) {
        List<Lives.Live> lives = new ArrayList<>();
        for (Lives.Live live : server.lives.running()) {
            Accounts.Account anchor = live.anchor;
            if (anchor.uid != user.uid && idle(anchor.uid) && !noDisturb.contains(anchor.uid)
                    && !anchor.blacklist.contains(user.uid) && (keyword == null
                    || anchor.name != null && anchor.name.toLowerCase().contains(keyword.toLowerCase())
                    || String.valueOf(anchor.shortId).equals(keyword))) {
                lives.add(live);
            }
        }
        return lives;
    }

    private List<Object> page(Server.Request r, List<Lives.Live> lives) {
        int from = Math.min(r.params().get("page").getAsInt(), lives.size());
        int to = Math.min(from + r.params().get("pageNum").getAsInt(), lives.size());
        List<Object> grades = new ArrayList<>();
        lives.subList(from, to).forEach(live -> grades.add(grade(live.anchor, live)));
        return grades;
    }

    /** PkRecommend: idle friends (follows that follow back) and other idle hosts of the user's country. */
    private Object recommended(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        List<Object> friends = new ArrayList<>();
        List<Object> nearby = new ArrayList<>();
        for (Lives.Live live : idle(user, null)) {
            if (user.follows.contains(live.anchor.uid) && live.anchor.follows.contains(user.uid)) {
                friends.add(grade(live.anchor, live));
            } else if (user.country == null || user.country.equals(live.anchor.country)) {
                nearby.add(grade(live.anchor, live));
            }
        }
        return Map.of("friends", friends, "nearby", nearby);
    }

    /** The JSON form of PkGrade. */
    private synchronized Map<String, Object> grade(Accounts.Account anchor, Lives.Live live) {
        List<Record> own = records.getOrDefault(anchor.uid, List.of());
        Map<String, Object> grade = new LinkedHashMap<>();
        grade.put("user", anchor.base());
        grade.put("times", own.size());
        grade.put("wins", own.stream().filter(Record::won).count());
        grade.put("audienceCount", live == null ? 0 : live.audience.size());
        return grade;
    }

    /** The JSON form of PkData for this side of the PK. */
    private Map<String, Object> data(String state, Lives.Live self, Pk pk, List<Lives.Live> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", state);
        data.put("self", grade(self.anchor, self));
        if (pk != null) {
            Lives.Live other = pk.other(self);
            data.put("match", grade(other.anchor, other));
            data.put("agoraChannelToken", LiveEndpoints.rtc("pk-" + pk.id, self.anchor));
        }
        if (list != null) {
            List<Object> grades = new ArrayList<>();
            list.forEach(live -> grades.add(grade(live.anchor, live)));
            data.put("list", grades);
        }
        return data;
    }

    private PkUser user(Lives.Live live, long score) {
        PkUser user = new PkUser();
        user.setId(live.anchor.uid);
        user.setShortId(live.anchor.shortId);
        user.setUsername(live.anchor.name);
        user.setAvatar(live.anchor.avatar);
        user.setCover(live.cover);
        user.setCountry(live.anchor.country);
        user.setAudience(live.audience.size());
        user.setScore(score);
        user.setContributors(new ArrayList<>());
        return user;
    }

    /** An invitation payload from the inviter, to one anchor's unicast topic. */
    private void tell(Lives.Live to, PayloadType type, Pk pk) {
        PkInvitation invitation = new PkInvitation();
        invitation.setPkId(pk.id);
        invitation.setCountdown(rule("inviteSeconds"));
        invitation.setUser(user(pk.inviter, 0));
        long uid = to.anchor.uid;
        server.publish(new UnicastTopic(uid, uid).getName(), type, uid, invitation);
    }

    private void board(Pk pk, PayloadType type) {
        int left = (int) Math.max(0, (pk.end - System.currentTimeMillis() + 999) / 1000);
        for (Lives.Live live : List.of(pk.inviter, pk.invitee)) {
            PkBoard board = new PkBoard();
            board.setPkId(pk.id);
            board.setCountdown(left);
            board.setResult(PkResult.Result.NONE);
            board.setSelf(user(live, pk.score(live)));
            board.setOpponent(user(pk.other(live), pk.score(pk.other(live))));
            server.broadcast(live.anchor.uid, type, board);
        }
    }

    private void later(Pk pk, int seconds, Runnable task) {
        pk.timers.add(timer.schedule(() -> {
            synchronized (this) {
                task.run();
            }
        }, seconds, TimeUnit.SECONDS));
    }

    private Object invite(Server.Request r, boolean random) throws Server.Refusal {
        synchronized (this) {
            Lives.Live own = own(r, "lid");
            if (!idle(own.anchor.uid)) {
                throw new Server.Refusal(ResultCode.F_DUPLICATE, "you are already in a PK");
            }
            Lives.Live target;
            List<Lives.Live> candidates = null;
            if (random) {
                candidates = idle(own.anchor, null);
                if (candidates.isEmpty()) {
                    return data("IDLE", own, null, candidates);
                }
                target = candidates.get(ThreadLocalRandom.current().nextInt(candidates.size()));
            } else {
                target = target(own.anchor, r.params().get("tid").getAsLong());
            }
            Pk pk = new Pk(++lastId, own, target);
            invitations.put(own.anchor.uid, pk);
            invitations.put(target.anchor.uid, pk);
            tell(target, PayloadType.LIVE_PK_INVITED, pk);
            later(pk, rule("inviteSeconds") + 2, () -> {
                if (invitations.get(own.anchor.uid) == pk) {
                    withdraw(pk);
                    tell(pk.inviter, PayloadType.LIVE_PK_INVITE_REJECT, pk);
                }
            });
            return data(random ? "MATCHING" : State.WAIT.name(), own, pk, candidates);
        }
    }

    /** The live of a host who may be invited, or the refusal the app shows. */
    private Lives.Live target(Accounts.Account user, long tid) throws Server.Refusal {
        Accounts.Account anchor = server.accounts.byUid(tid);
        Lives.Live live = server.lives.of(tid);
        if (anchor == null || anchor.uid == user.uid) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such host");
        } else if (live == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this host is not live");
        } else if (noDisturb.contains(tid) || anchor.blacklist.contains(user.uid)) {
            throw new Server.Refusal(ResultCode.F_FORBIDDEN, "this host does not take PK invitations now");
        } else if (!idle(tid)) {
            throw new Server.Refusal(ResultCode.F_DUPLICATE, "this host is in a PK");
        }
        return live;
    }

    private void withdraw(Pk pk) {
        invitations.remove(pk.inviter.anchor.uid);
        invitations.remove(pk.invitee.anchor.uid);
        pk.timers.forEach(t -> t.cancel(false));
    }

    /** An invitation sent to this live by the host tid, or F_NOT_FOUND. */
    private Pk invitation(Server.Request r) throws Server.Refusal {
        Lives.Live own = own(r, "lid");
        Pk pk = invitations.get(own.anchor.uid);
        if (pk == null || pk.invitee != own || pk.inviter.anchor.uid != r.params().get("tid").getAsLong()) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this invitation has ended");
        }
        return pk;
    }

    private synchronized Object cancel(Server.Request r) throws Server.Refusal {
        Pk pk = invitations.get(own(r, "pkId").anchor.uid);
        if (pk != null && pk.inviter.anchor.uid == r.user().uid) {
            withdraw(pk);
            tell(pk.invitee, PayloadType.LIVE_PK_INVITE_CANCEL, pk);
        }
        return null;
    }

    private synchronized Object reject(Server.Request r) throws Server.Refusal {
        Pk pk = invitation(r);
        withdraw(pk);
        tell(pk.inviter, PayloadType.LIVE_PK_INVITE_REJECT, pk);
        return null;
    }

    private synchronized Object accept(Server.Request r) throws Server.Refusal {
        Pk pk = invitation(r);
        withdraw(pk);
        for (Lives.Live live : List.of(pk.inviter, pk.invitee)) {
            Pk old = pks.get(live.anchor.uid);
            if (old != null) {
                end(old);
            }
            pks.put(live.anchor.uid, pk);
        }
        pk.state = State.PROCESS;
        pk.end = System.currentTimeMillis() + rule("seconds") * 1000L;
        pk.inviterBase = pk.inviter.diamondSum;
        pk.inviteeBase = pk.invitee.diamondSum;
        tell(pk.inviter, PayloadType.LIVE_PK_INVITE_ACCEPT, pk);
        board(pk, PayloadType.LIVE_PK_BEGIN);
        pk.shown = new long[] {0, 0};
        pk.timers.add(timer.scheduleAtFixedRate(() -> {
            synchronized (this) {
                tick(pk);
            }
        }, 1, 1, TimeUnit.SECONDS));
        later(pk, rule("seconds") - rule("rushSeconds"), () -> {
            JsonObject json = new JsonObject();
            json.addProperty("countdownSeconds", rule("rushSeconds"));
            for (Lives.Live live : List.of(pk.inviter, pk.invitee)) {
                server.broadcast(live.anchor.uid, PayloadType.LIVE_PK_RUSH, json);
            }
        });
        later(pk, rule("seconds"), () -> finish(pk, null));
        return data(State.PROCESS.name(), pk.invitee, pk, null);
    }

    /** Each second: a board on a score change while the PK runs, and the end when a live has ended. */
    private void tick(Pk pk) {
        if (server.lives.of(pk.inviter.anchor.uid) != pk.inviter || server.lives.of(pk.invitee.anchor.uid) != pk.invitee) {
            end(pk);
        } else if (pk.state == State.PROCESS
                && (pk.shown[0] != pk.score(pk.inviter) || pk.shown[1] != pk.score(pk.invitee))) {
            pk.shown = new long[] {pk.score(pk.inviter), pk.score(pk.invitee)};
            board(pk, PayloadType.LIVE_PK_BOARD);
        }
    }

    /** Results, records and the summary; giver is the anchor who gave up, or null. */
    private void finish(Pk pk, Accounts.Account giver) {
        if (pk.state != State.PROCESS) {
            return;
        }
        pk.state = State.SUMMARY;
        for (Lives.Live live : List.of(pk.inviter, pk.invitee)) {
            Lives.Live other = pk.other(live);
            Record record = new Record(live.anchor.uid, other.anchor.uid, pk.score(live), pk.score(other),
                    giver == live.anchor, giver == other.anchor);
            records.computeIfAbsent(live.anchor.uid, uid -> new ArrayList<>()).add(0, record);
            PkResult result = new PkResult();
            result.setPkId(pk.id);
            result.setCountdown(rule("summarySeconds"));
            result.setResult(record.won() ? PkResult.Result.WIN
                    : record.selfScore == record.matchScore && giver == null ? PkResult.Result.TIE : PkResult.Result.LOSE);
            server.broadcast(live.anchor.uid, PayloadType.LIVE_PK_WIN, result);
        }
        later(pk, rule("summarySeconds"), () -> pk.state = State.LOOP);
    }

    private void end(Pk pk) {
        pk.timers.forEach(t -> t.cancel(false));
        JsonObject none = new JsonObject();
        none.addProperty("countdownSeconds", 0);
        for (Lives.Live live : List.of(pk.inviter, pk.invitee)) {
            if (pks.remove(live.anchor.uid, pk)) {
                server.broadcast(live.anchor.uid, PayloadType.LIVE_PK_END, none);
            }
        }
    }

    /** Give up a running PK (it ends with the giver losing); quit also ends the PK. */
    private synchronized Object giveUp(Server.Request r, boolean quit) throws Server.Refusal {
        Lives.Live own = own(r, "pkId");
        Pk pk = pks.get(own.anchor.uid);
        if (pk == null || !quit && pk.state != State.PROCESS) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no PK is running");
        }
        finish(pk, own.anchor);
        if (quit) {
            end(pk);
        }
        return null;
    }

    private synchronized Object fetch(Server.Request r) throws Server.Refusal {
        Lives.Live own = own(r, "lid");
        Pk pk = pks.get(own.anchor.uid);
        if (pk == null) {
            pk = invitations.get(own.anchor.uid);
        }
        return data(pk == null ? "IDLE" : pk.state.name(), own, pk, null);
    }

    /** PkRecord list of the user, newest first, from the offset "page". */
    private synchronized Object records(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        List<Record> own = records.getOrDefault(user.uid, Collections.emptyList());
        int from = Math.min(r.params().get("page").getAsInt(), own.size());
        int to = Math.min(from + r.params().get("pageNum").getAsInt(), own.size());
        List<Object> list = new ArrayList<>();
        for (Record record : own.subList(from, to)) {
            Accounts.Account match = server.accounts.byUid(record.match);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("self", user.base());
            json.put("match", match.base());
            json.put("timestamp", record.time);
            json.put("relation", Map.of("follow", user.follows.contains(match.uid), "black", user.blacklist.contains(match.uid)));
            json.put("selfScore", record.selfScore);
            json.put("matchScore", record.matchScore);
            json.put("selfGiveup", record.selfGiveup);
            json.put("matchGiveup", record.matchGiveup);
            list.add(json);
        }
        return list;
    }

    /** PkOnoffParam's "uid" carries "on" or "off" to switch no-disturb, or nothing to read it; answers PkSetup. */
    private synchronized Object noDisturb(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        String onoff = r.param("uid");
        if ("on".equals(onoff)) {
            noDisturb.add(user.uid);
        } else if ("off".equals(onoff)) {
            noDisturb.remove(user.uid);
        }
        return Map.of("onoff", noDisturb.contains(user.uid), "text", rules.get("noDisturbText").getAsString(),
                "textI18n", rules.get("noDisturbTextI18n").getAsString());
    }
}
