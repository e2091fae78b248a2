// The backend's replacement: the lives users have started, in memory.
package server;

import com.brirovio.dd.data.resource.ResultCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The running live of each anchor; a new start ends the anchor's running live. */
public class Lives {

    public static class Live {
        /** A new one when the anchor changes the room type, which makes the room a new live. */
        public long lid;
        public final Accounts.Account anchor;
        public final long startTime;
        public long stopTime;
        public String title;
        public String cover;
        public List<String> tags = new ArrayList<>();
        public boolean secret;
        public boolean secret1v1;
        public boolean checkName;
        public String passphrase;
        public int price;
        public int priceInPeriod;
        public long diamondSum;
        public final Set<Long> audience = new HashSet<>();
        /** The uids kicked out of this live, who may not enter it again. */
        public final Set<Long> kicked = new HashSet<>();
        /** The uids muted in this live. */
        public final Set<Long> forbidden = new HashSet<>();
        /** The uids who paid or gave the passphrase since the last change of room type. */
        public final Set<Long> admitted = new HashSet<>();

        Live(long lid, Accounts.Account anchor) {
            this.lid = lid;
            this.anchor = anchor;
            this.startTime = System.currentTimeMillis();
        }

        /** Whether the user may watch: any live that is not secret, a secret one as its anchor or once admitted. */
        public boolean admits(Accounts.Account user) {
            return !secret || anchor == user || admitted.contains(user.uid);
        }

        /** The JSON form of Live. */
        public Map<String, Object> json() {
            Map<String, Object> live = new LinkedHashMap<>();
            live.put("lid", lid);
            live.put("title", title);
            live.put("coverUrl", cover);
            live.put("tagList", tags);
            live.put("audienceCount", audience.size());
            live.put("diamondSum", diamondSum);
            live.put("secret", secret);
            live.put("secret1v1", secret1v1);
            live.put("checkName", checkName);
            live.put("passphraseOn", passphrase != null && !passphrase.isEmpty());
            live.put("priceOn", price > 0);
            live.put("price", price);
            live.put("priceInPeriodOn", priceInPeriod > 0);
            live.put("priceInPeriod", priceInPeriod);
            return live;
        }

        /** The JSON form of LiveFull: the live and its detail. */
        public Map<String, Object> full() {
            Map<String, Object> detail = new HashMap<>();
            detail.put("startTime", startTime);
            detail.put("stopTime", stopTime);
            return Map.of("live", json(), "detail", detail);
        }
    }

    private final Map<Long, Live> running = new LinkedHashMap<>();
    private final Map<Long, Live> last = new HashMap<>();
    private long lastLid = 0;

    public synchronized Live start(Accounts.Account anchor) {
        stop(anchor.uid);
        Live live = new Live(++lastLid, anchor);
        running.put(anchor.uid, live);
        last.put(anchor.uid, live);
        return live;
    }

    /** Gives the running live a new lid. */
    public synchronized void renew(Live live) {
        live.lid = ++lastLid;
    }

    /** The anchor's latest live, running or ended; null when there was none. */
    public synchronized Live last(long uid) {
        return last.get(uid);
    }

    /** The running live with this lid, or null. */
    public synchronized Live byLid(long lid) {
        return running.values().stream().filter(live -> live.lid == lid).findFirst().orElse(null);
    }

    /** Ends the anchor's running live and returns it; null when none runs. */
    public synchronized Live stop(long uid) {
        Live live = running.remove(uid);
        if (live != null) {
            live.stopTime = System.currentTimeMillis();
        }
        return live;
    }

    /** The running live of the request's lid; F_NOT_FOUND when it has ended. */
    public Live live(Server.Request r) throws Server.Refusal {
        Live live = byLid(r.params().get("lid").getAsLong());
        if (live == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this live has ended");
        }
        return live;
    }

    /** The live of the request's lid, which must be the asker's. */
    public Live own(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Live live = live(r);
        if (live.anchor != user) {
            throw new Server.Refusal(ResultCode.F_PERMISSION, "not your live");
        }
        return live;
    }

    public synchronized Live of(long uid) {
        return running.get(uid);
    }

    /** The running lives, oldest first. */
    public synchronized List<Live> running() {
        return new ArrayList<>(running.values());
    }
}
