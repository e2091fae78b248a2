// The backend's replacement: red packets and red-packet rains (RedPackService).
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.live.LiveRedPackNotify;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A red packet takes amount diamonds from the sender and splits them at random into count shares
 * of at least one diamond, in the anchor's running live. Each user opens a packet once and gets the
 * next share in jewel; the open answers that share, 0 when none is left, -1 when already opened.
 * A send broadcasts LIVE_RED_PACK (RedPackList) to the room and LIVE_RED_PACK_BANNER
 * (LiveRedPackNotify) to the room, or to every running room for a "full" packet. A rain is the
 * backend's own: rain() splits a pool the same way, announces LIVE_RED_PACK_RAIN (RpRain) to the
 * room, and rainOpen gives each user one share while it falls.
 */
class RedPackEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A packet or a rain: its shares, and who took which. */
    private static class Pack {
        final long id;
        final String type;
        final Accounts.Account from;
        final long lid;
        final long amount;
        final List<Long> shares;
        final long createTime = System.currentTimeMillis();
        long startTime;
        long endTime;
        /** Taker uid to {share, time}, in the order taken. */
        final Map<Long, long[]> taken = new LinkedHashMap<>();

        Pack(long id, String type, Accounts.Account from, long lid, long amount, int count) {
            this.id = id;
            this.type = type;
            this.from = from;
            this.lid = lid;
            this.amount = amount;
            TreeSet<Long> cuts = new TreeSet<>();
            while (cuts.size() < count - 1) {
                cuts.add(1 + (long) (RANDOM.nextDouble() * (amount - 1)));
            }
            cuts.add(amount);
            shares = new ArrayList<>();
            long last = 0;
            for (long cut : cuts) {
                shares.add(cut - last);
                last = cut;
            }
        }

        /** The user's share, 0 when none is left, -1 when the user had one already. */
        long open(Accounts.Account user) {
            if (taken.containsKey(user.uid)) {
                return -1;
            }
            if (taken.size() == shares.size()) {
                return 0;
            }
            long share = shares.get(taken.size());
            taken.put(user.uid, new long[] {share, System.currentTimeMillis()});
            user.jewel += share;
            return share;
        }
    }

    private final Server server;
    private final Map<Long, Pack> packs = new LinkedHashMap<>();
    private long lastId = 0;

    RedPackEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/redPack/price", r -> {
            JsonObject price = Catalogue.get("redPackPrices").getAsJsonObject();
            price.addProperty("balance", r.user().jewel);
            return price;
        });
        server.on("/cgi/redPack/send", this::send);
        server.on("/cgi/redPack/open", r -> detail(r, true));
        server.on("/cgi/redPack/get", r -> detail(r, false));
        server.on("/cgi/redPack/info", this::info);
        server.on("/cgi/redPack/records/send", r -> records(r, true));
        server.on("/cgi/redPack/records/receive", r -> records(r, false));
        server.on("/cgi/redPack/open/rain", r -> {
            Accounts.Account user = r.user();
            Pack rain = pack(r);
            long now = System.currentTimeMillis();
            if (!rain.type.equals("rain") || now < rain.startTime || now >= rain.endTime) {
                throw new Server.Refusal(ResultCode.F_EXPIRE, "this rain is not falling");
            }
            long share = rain.open(user);
            if (share < 0) {
                throw new Server.Refusal(ResultCode.F_DUPLICATE, "you have reached the limit");
            }
            return Map.of("amount", share);
        });
        server.on("/cgi/redPack/skin", r -> {
            JsonObject skin = Catalogue.get("redPackRainSkin").getAsJsonObject();
            skin.addProperty("url", server.getBaseUrl() + skin.get("url").getAsString());
            return skin;
        });
    }

    /** Starts a rain of amount diamonds in count shares in the anchor's running live; null when none runs. */
    synchronized Map<String, Object> rain(long anchorUid, long amount, int count, long startTime, long endTime) {
        Lives.Live live = server.lives.of(anchorUid);
        if (live == null) {
            return null;
        }
        Pack rain = new Pack(++lastId, "rain", null, live.lid, amount, count);
        rain.startTime = startTime;
        rain.endTime = endTime;
        packs.put(rain.id, rain);
        server.broadcast(anchorUid, PayloadType.LIVE_RED_PACK_RAIN, rpRain(rain));
        return rpRain(rain);
    }

    private static Map<String, Object> rpRain(Pack rain) {
        return Map.of("id", rain.id, "startTime", rain.startTime, "endTime", rain.endTime);
    }

    private Pack pack(Server.Request r) throws Server.Refusal {
        Pack pack = packs.get(Long.parseLong(r.required("redPackId")));
        if (pack == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such red envelope");
        }
        return pack;
    }

    /** SendRedPackParam: anchorId, type ("normal" or "full"), amount, count. */
    private synchronized Object send(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Lives.Live live = server.lives.of(Long.parseLong(r.required("anchorId")));
        if (live == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this live has ended");
        }
        String type = r.required("type");
        long amount = Long.parseLong(r.required("amount"));
        long count = Long.parseLong(r.required("count"));
        if (!type.equals("normal") && !type.equals("full") || count < 1 || amount < count) {
            throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "each red envelope needs a diamond");
        }
        if (user.jewel < amount) {
            throw new Server.Refusal(ResultCode.F_BALANCE, "not enough diamonds");
        }
        user.jewel -= amount;
        Pack pack = new Pack(++lastId, type, user, live.lid, amount, (int) count);
        packs.put(pack.id, pack);

        server.broadcast(live.anchor.uid, PayloadType.LIVE_RED_PACK, new RedPackList(pack.id, user.avatar, user.name));
        LiveRedPackNotify notify = new LiveRedPackNotify();
        notify.head = user.avatar;
        notify.name = user.name;
        notify.jumpUrl = "dreamcast://live?tid=" + live.anchor.uid;
        for (Lives.Live room : type.equals("full") ? server.lives.running() : List.of(live)) {
            server.broadcast(room.anchor.uid, PayloadType.LIVE_RED_PACK_BANNER, notify);
        }
        return null;
    }

    /** RedPackDetail; amount is the user's share (open: 0 when none left, -1 when opened before). */
    private synchronized Object detail(Server.Request r, boolean open) throws Server.Refusal {
        Accounts.Account user = r.user();
        Pack pack = pack(r);
        long amount;
        if (open) {
            amount = pack.open(user);
        } else {
            long[] mine = pack.taken.get(user.uid);
            amount = mine == null ? 0 : mine[0];
        }
        long best = pack.taken.values().stream().mapToLong(t -> t[0]).max().orElse(0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, long[]> take : pack.taken.entrySet()) {
            Accounts.Account taker = server.accounts.byUid(take.getKey());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("head", taker.avatar);
            item.put("name", taker.name);
            item.put("time", take.getValue()[1]);
            item.put("amount", take.getValue()[0]);
            item.put("isBest", take.getValue()[0] == best && pack.taken.size() == pack.shares.size());
            list.add(item);
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("fromUserHead", pack.from == null ? null : pack.from.avatar);
        detail.put("fromUserName", pack.from == null ? null : pack.from.name);
        detail.put("amount", amount);
        detail.put("list", list);
        detail.put("sentCount", pack.taken.size());
        detail.put("totalCount", pack.shares.size());
        return detail;
    }

    /** RedPackInfo for the anchor's running live: the packets the user may still open, and the rain. */
    private synchronized Object info(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Lives.Live live = server.lives.of(Long.parseLong(r.required("anchorId")));
        List<RedPackList> open = new ArrayList<>();
        Map<String, Object> rain = null;
        for (Pack pack : packs.values()) {
            if (live == null || pack.lid != live.lid) {
                continue;
            }
            if (pack.from == null) {
                if (pack.endTime > System.currentTimeMillis()) {
                    rain = rpRain(pack);
                }
            } else if (!pack.taken.containsKey(user.uid) && pack.taken.size() < pack.shares.size()) {
                open.add(new RedPackList(pack.id, pack.from.avatar, pack.from.name));
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("rpRain", rain);
        info.put("redPackList", open);
        info.put("showRedPack", live != null);
        return info;
    }

    /** ContactPageParam: page is the offset, pageSize the count; newest first. */
    private synchronized Object records(Server.Request r, boolean sent) throws Server.Refusal {
        Accounts.Account user = r.user();
        List<Map<String, Object>> records = new ArrayList<>();
        for (Pack pack : packs.values()) {
            long[] mine = pack.taken.get(user.uid);
            if (sent ? pack.from != user : mine == null) {
                continue;
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("redPackId", pack.id);
            record.put("type", pack.type);
            record.put("fromUser", pack.from == null ? null : pack.from.name);
            record.put("amount", sent ? pack.amount : mine[0]);
            record.put("sentCount", pack.taken.size());
            record.put("totalCount", pack.shares.size());
            record.put("createTime", sent ? pack.createTime : mine[1]);
            records.add(0, record);
        }
        int offset = Math.min(Integer.parseInt(r.required("page")), records.size());
        return records.subList(offset, Math.min(records.size(), offset + Integer.parseInt(r.required("pageSize"))));
    }
}
