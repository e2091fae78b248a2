// The backend's replacement: the gift ranks (GiftService ranks and received gifts, LiveService.fetchRankHotList).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

/**
 * Every rank is summed from the gifts sent (server.sends, which GiftEndpoints.send records), in
 * diamonds, largest first: anchors by what they received, senders by what they gave. A period
 * counts from the start of the current hour, day, week or month; a country keeps the ranked
 * accounts of that country; an anchorId keeps the gifts to that anchor and ranks their senders.
 * The hot rank orders the running lives by their diamondSum. A page of size 0 is the whole list.
 */
class RankEndpoints {
    /** One gift send: sender, anchor, live, gift, count, diamonds and time. */
    record Sent(long from, long to, long lid, long gid, long count, long cost, long time) {
    }

    private final Server server;

    RankEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/gift/list/receive/rank", r -> {
            boolean ofAnchor = r.param("anchorId") != null;
            return page(rank(r, sends(r), ofAnchor ? Sent::from : Sent::to), r, "size");
        });
        server.on("/cgi/gift/list/send/rank", r -> page(rank(r, sends(r), Sent::from), r, "size"));
        server.on("/cgi/gift/list/receive/rank/with/self", r -> {
            long uid = Long.parseLong(r.required("uid"));
            List<Map<String, Object>> ranks = rank(r, sends(r), Sent::to);
            Map<String, Object> self = ranks.stream().filter(row -> row.get("uid").equals(uid)).findFirst()
                    .orElse(row(r.user(), server.accounts.byUid(uid), 0, 0));
            return Map.of("ranks", page(ranks, r, "size"), "self", self);
        });
        // currentContr (LivePageParam: lid, pageSize) and fetchLiveFinishUsers (roomId, size) share this path.
        server.on("/cgi/gift/list/send/rank/in/score/after/live", r -> {
            long lid = Long.parseLong(r.param("lid") != null ? r.param("lid") : r.required("roomId"));
            return page(rank(r, s -> s.lid() == lid, Sent::from), r, r.param("pageSize") != null ? "pageSize" : "size");
        });
        server.on("/cgi/gift/list/receive/summary", r -> {
            long host = Long.parseLong(r.required("hostId"));
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonElement element : Catalogue.get("gifts").getAsJsonArray()) {
                JsonObject gift = element.getAsJsonObject();
                long count = server.sends.stream().filter(s -> s.to() == host && s.gid() == gift.get("gid").getAsLong())
                        .mapToLong(Sent::count).sum();
                if (count > 0) {
                    JsonObject received = new JsonObject();
                    received.addProperty("name", gift.get("name").getAsString());
                    received.addProperty("iconUrl", server.getBaseUrl() + gift.get("iconUrl").getAsString());
                    received.addProperty("count", count);
                    gifts.add(received);
                }
            }
            return page(gifts, r, "pageSize");
        });
        server.on("/cgi/live/weight/rank", r -> {
            Accounts.Account asker = r.user();
            long anchor = Long.parseLong(r.required("anchorId"));
            List<Lives.Live> lives = server.lives.running();
            lives.sort((a, b) -> Long.compare(b.diamondSum, a.diamondSum));
            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Object> target = row(asker, server.accounts.byUid(anchor), 0, 0);
            for (Lives.Live live : lives) {
                list.add(row(asker, live.anchor, live.diamondSum, list.size() + 1));
                if (live.anchor.uid == anchor) {
                    target = list.get(list.size() - 1);
                }
            }
            return Map.of("list", list, "target", target);
        });
    }

    /** GiftRankParam's filters: the period, the anchorId and the country (sent as lid). */
    private Predicate<Sent> sends(Server.Request r) {
        String period = r.param("period");
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = period == null ? LocalDateTime.MIN : switch (period) {
            case "HOURLY" -> now.truncatedTo(ChronoUnit.HOURS);
            case "DAILY" -> now.truncatedTo(ChronoUnit.DAYS);
            case "WEEKLY" -> now.truncatedTo(ChronoUnit.DAYS).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            default -> now.truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1);
        };
        long since = period == null ? 0 : start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        String anchor = r.param("anchorId");
        return s -> s.time() >= since && (anchor == null || s.to() == Long.parseLong(anchor));
    }

    /** The matching sends summed by key (sender or anchor), largest first, as GiftRank / LiveFinishUser rows. */
    private List<Map<String, Object>> rank(Server.Request r, Predicate<Sent> filter, ToLongFunction<Sent> key)
            throws Server.Refusal {
        Accounts.Account asker = r.user();
        String country = r.param("lid");
        Map<Long, Long> sums = new LinkedHashMap<>();
        server.sends.stream().filter(filter).forEach(s -> sums.merge(key.applyAsLong(s), s.cost(), Long::sum));
        List<Map.Entry<Long, Long>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Long, Long> sum : sorted) {
            Accounts.Account account = server.accounts.byUid(sum.getKey());
            if (country == null || country.isEmpty() || country.matches("\\d+") || inCountry(country, account)) {
                rows.add(row(asker, account, sum.getValue(), rows.size() + 1));
            }
        }
        return rows;
    }

    /** Whether the name (short, as accounts keep it, or full, as RankFragment sends it) is the account's country. */
    private static boolean inCountry(String name, Accounts.Account account) {
        for (JsonElement country : Catalogue.get("countries").getAsJsonArray()) {
            JsonObject c = country.getAsJsonObject();
            if (c.get("shortName").getAsString().equalsIgnoreCase(account.country) && c.get("fullName").getAsString().equals(name)) {
                return true;
            }
        }
        return name.equals(account.country);
    }

    /** A rank row: the user, their running live, the asker's relation to them, the diamonds and the place. */
    private Map<String, Object> row(Accounts.Account asker, Accounts.Account account, long count, int rank) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", account.uid);
        row.put("user", account.base());
        Lives.Live live = server.lives.of(account.uid);
        row.put("live", live == null ? null : live.json());
        row.put("relation", Map.of("follow", asker.follows.contains(account.uid),
                "black", asker.blacklist.contains(account.uid)));
        row.put("count", count);
        row.put("rank", rank);
        return row;
    }

    /** size rows from the offset the callers send as page; the whole list for a size of 0 or less. */
    private static <T> List<T> page(List<T> all, Server.Request r, String sizeName) {
        int size = r.param(sizeName) == null ? 0 : Integer.parseInt(r.param(sizeName));
        int from = r.param("page") == null ? 0 : Integer.parseInt(r.param("page"));
        return size <= 0 ? all : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }
}
