// The backend's replacement: follows, fans, the blacklist, visitors and footprints (RelationService) and profiles (UserService, LiveUserService).
package server;

import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's fans are the accounts whose follows hold the user. Follow, black and the batch follow
 * refuse a uid that is no account, and the user's own uid. The lists hold LiveUser entries (user,
 * running live, relation of the asker to the entry), from the offset "page". Fetching another
 * user's profile counts as a visit; the visitors list each visitor once, the latest first, and
 * count the distinct visitors in all and today. Footprints are the named accounts as they are now.
 */
class RelationEndpoints {
    private final Server server;
    /** By uid: the user's visitors' uids and the time of each one's latest visit, the latest last. */
    private final Map<Long, LinkedHashMap<Long, Long>> visits = new HashMap<>();

    RelationEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/relation/count", r -> Map.of("userVisitCount", visitors(r.user()).size()));
        server.on("/cgi/relation/list/visit", r -> {
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            List<Map<String, Object>> list = new ArrayList<>();
            visitors(r.user()).forEach((uid, time) -> {
                Accounts.Account visitor = server.accounts.byUid(uid);
                Map<String, Object> entry = new HashMap<>();
                entry.put("uid", uid);
                entry.put("name", visitor.name);
                entry.put("avatar", visitor.avatar);
                entry.put("labelList", List.of());
                entry.put("time", time);
                list.add(0, entry);
            });
            return Map.of("total", list.size(), "today", list.stream().filter(v -> (long) v.get("time") >= today).count(),
                    "list", list);
        });
        server.on("/cgi/live/mget", r -> {
            Accounts.Account viewer = r.user();
            List<Map<String, Object>> footprints = new ArrayList<>();
            for (JsonElement uid : r.params().getAsJsonArray("uids")) {
                Accounts.Account account = server.accounts.byUid(uid.getAsLong());
                if (account != null) {
                    Map<String, Object> footprint = new HashMap<>();
                    footprint.put("user", account.base());
                    footprint.put("relation", relation(viewer, account));
                    Lives.Live live = server.lives.of(account.uid);
                    if (live != null) {
                        footprint.put("live", live.json());
                    }
                    footprints.add(footprint);
                }
            }
            return footprints;
        });
        server.on("/cgi/relation/follow", r -> {
            Accounts.Account user = r.user();
            set(user.follows, other(user, id(r.params().get("id"))).uid, onoff(r));
            return null;
        });
        server.on("/cgi/relation/follow/batch", r -> {
            Accounts.Account user = r.user();
            List<Long> uids = new ArrayList<>();
            for (JsonElement uid : r.params().getAsJsonArray("hostUids")) {
                uids.add(other(user, id(uid)).uid);
            }
            boolean follow = r.params().has("isFollow") && r.params().get("isFollow").getAsBoolean();
            uids.forEach(uid -> set(user.follows, uid, follow));
            return null;
        });
        server.on("/cgi/relation/black", r -> {
            Accounts.Account user = r.user();
            set(user.blacklist, other(user, id(r.params().get("id"))).uid, onoff(r));
            return null;
        });
        server.on("/cgi/relation/follow/onoff", r -> {
            r.user().showFollowList = onoff(r);
            return null;
        });
        server.on("/cgi/relation/list/follow", r -> page(r, accounts(owner(r).follows)));
        server.on("/cgi/relation/list/fans", r -> page(r, server.accounts.fans(owner(r).uid)));
        server.on("/cgi/relation/list/black", r -> page(r, accounts(r.user().blacklist)));
        server.on("/cgi/user/get", r -> {
            Accounts.Account user = r.user();
            Accounts.Account other = account(id(r.params().get("tid")));
            if (other != user) {
                LinkedHashMap<Long, Long> visitors = visitors(other);
                visitors.remove(user.uid);
                visitors.put(user.uid, System.currentTimeMillis());
            }
            return info(user, other);
        });
        server.on("/cgi/user/get/in/chat", r -> {
            Accounts.Account user = r.user();
            Accounts.Account other = account(id(r.params().get("tid")));
            return Map.of("chatPrice", other.chatPrice,
                    "chatSubscribe", other.chatPrice == 0 || user.chatPaid.contains(other.uid));
        });
        server.on("/cgi/user/set", this::modify);
        server.on("/cgi/live/user/get", r -> {
            Accounts.Account user = r.user();
            Accounts.Account other = account(id(r.params().get("userId")));
            Map<String, Object> info = info(user, other);
            Lives.Live live = server.lives.byLid(id(r.params().get("lid")));
            boolean host = live != null && live.anchor == user;
            boolean moderated = live != null && other != live.anchor && other != user;
            info.put("kick", moderated && (host || live.anchor.admins.contains(user.uid)));
            info.put("forbid", moderated && (host || live.anchor.admins.contains(user.uid)));
            info.put("admin", moderated && host);
            return info;
        });
    }

    private LinkedHashMap<Long, Long> visitors(Accounts.Account user) {
        return visits.computeIfAbsent(user.uid, uid -> new LinkedHashMap<>());
    }

    private static long id(JsonElement id) throws Server.Refusal {
        if (id == null || id.isJsonNull()) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "id is missing");
        }
        return id.getAsLong();
    }

    private static boolean onoff(Server.Request r) {
        return r.params().has("onoff") && r.params().get("onoff").getAsBoolean();
    }

    private static void set(Collection<Long> uids, long uid, boolean on) {
        if (on) {
            uids.add(uid);
        } else {
            uids.remove(uid);
        }
    }

    private Accounts.Account account(long uid) throws Server.Refusal {
        Accounts.Account account = server.accounts.byUid(uid);
        if (account == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such user");
        }
        return account;
    }

    /** Another existing account than the user. */
    private Accounts.Account other(Accounts.Account user, long uid) throws Server.Refusal {
        if (uid == user.uid) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "not with yourself");
        }
        return account(uid);
    }

    /** The account whose list ContactPageParam names; uid 0 is the user. */
    private Accounts.Account owner(Server.Request r) throws Server.Refusal {
        JsonElement uid = r.params().get("uid");
        return uid == null || uid.getAsLong() == 0 ? r.user() : account(uid.getAsLong());
    }

    private List<Accounts.Account> accounts(Collection<Long> uids) {
        List<Accounts.Account> accounts = new ArrayList<>();
        uids.forEach(uid -> accounts.add(server.accounts.byUid(uid)));
        return accounts;
    }

    private List<Map<String, Object>> page(Server.Request r, List<Accounts.Account> accounts) throws Server.Refusal {
        JsonObject params = r.params();
        int offset = params.has("page") ? params.get("page").getAsInt() : 0;
        int size = params.has("pageSize") ? params.get("pageSize").getAsInt() : 20;
        Accounts.Account viewer = r.user();
        List<Map<String, Object>> page = new ArrayList<>();
        accounts.stream().skip(Math.max(0, offset)).limit(Math.max(0, size)).forEach(account -> {
            Map<String, Object> entry = new HashMap<>();
            entry.put("user", account.base());
            entry.put("relation", relation(viewer, account));
            Lives.Live live = server.lives.of(account.uid);
            if (live != null) {
                entry.put("live", live.json());
            }
            page.add(entry);
        });
        return page;
    }

    private static Map<String, Object> relation(Accounts.Account viewer, Accounts.Account other) {
        return Map.of("follow", viewer.follows.contains(other.uid), "black", viewer.blacklist.contains(other.uid));
    }

    /** UserInfo of other as the viewer sees it. */
    private Map<String, Object> info(Accounts.Account viewer, Accounts.Account other) {
        Map<String, Object> info = new HashMap<>(other.full());
        info.put("relation", relation(viewer, other));
        info.put("fansCount", server.accounts.fans(other.uid).size());
        info.put("followCount", other.follows.size());
        info.put("canChat", viewer != other && !viewer.blacklist.contains(other.uid) && !other.blacklist.contains(viewer.uid));
        info.put("showFollowList", other.showFollowList);
        Lives.Live live = server.lives.of(other.uid);
        if (live != null) {
            info.put("live", live.json());
        }
        return info;
    }

    /** Sets the fields ModifyUserInfoParam carries (absent ones stay) and answers the new UserInfo. */
    private Object modify(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        JsonObject params = r.params();
        if (r.param("avatar") != null) {
            user.avatar = r.param("avatar");
        }
        if (r.param("username") != null) {
            user.name = r.param("username");
        }
        if (r.param("bio") != null) {
            user.bio = r.param("bio");
        }
        if (r.param("birthday") != null) {
            user.birthday = params.get("birthday").getAsLong();
        }
        if (r.param("country") != null) {
            user.country = r.param("country");
        }
        if (params.has("covers") && params.get("covers").isJsonArray()) {
            user.covers = new ArrayList<>();
            for (JsonElement cover : params.getAsJsonArray("covers")) {
                user.covers.add(cover.getAsString());
            }
        }
        return info(user, user);
    }
}
