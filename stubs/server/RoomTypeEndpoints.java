// The backend's replacement: paid and private rooms (LiveService entryTicketLive, firstEntryTimeChargeLive, entryPwdLive, changeRoomType, secretLiveChange, getSecretLiveData).
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.resource.ResultCode;

import java.util.HashMap;
import java.util.Map;

/**
 * A secret live sells a ticket (price), a first minute (priceInPeriod) or asks a passphrase. Its
 * entry answers without a ticket, which makes the app ask to pay, and joins no audience until the
 * viewer has paid or given the passphrase; the anchor needs none. The pay endpoints are entries
 * that first move the price from the viewer's diamonds to the anchor's beans (F_BALANCE when short)
 * or check the passphrase (F_PASSWORD). The anchor changes the room type (a passphrase first, else
 * a price; not secret clears both) or turns it into a private show at a price; either makes the
 * room a new live (a new lid, told to the room as LIVE_TRANSFORM), which every viewer enters again.
 * The private income is the count and sum of the live's payments.
 */
class RoomTypeEndpoints {
    private final Server server;
    /** Per lid: the count and the sum of the payments. */
    private final Map<Long, long[]> income = new HashMap<>();

    RoomTypeEndpoints(Server server) {
        this.server = server;
        Server.Endpoint entry = server.endpoint("/cgi/live/entry");
        server.on("/cgi/live/entry", r -> ticketed(r, entry.answer(r)));
        server.on("/cgi/live/pay/price", r -> pay(r, entry, false));
        server.on("/cgi/live/pay/price/minute/first", r -> pay(r, entry, true));
        server.on("/cgi/live/pay/passphrase", r -> {
            Accounts.Account viewer = r.user();
            Lives.Live live = server.lives.live(r);
            if (live.passphrase == null || live.passphrase.isEmpty() || !live.passphrase.equals(r.param("pwd"))) {
                throw new Server.Refusal(ResultCode.F_PASSWORD, "wrong password");
            }
            live.admitted.add(viewer.uid);
            return ticketed(r, entry.answer(r));
        });
        server.on("/cgi/live/trans", r -> {
            Lives.Live live = server.lives.own(r);
            String pwd = r.param("pwd");
            // LiveFragment sends the ticket price as "type", with price 0.
            int price = number(r, "price") > 0 ? number(r, "price") : number(r, "type");
            boolean secret = r.params().has("secret") && r.params().get("secret").getAsBoolean();
            if (secret && (pwd == null || pwd.isEmpty()) && price <= 0) {
                throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "no price or password");
            }
            boolean byPwd = secret && pwd != null && !pwd.isEmpty();
            return change(live, secret, byPwd ? pwd : null, secret && !byPwd ? price : 0);
        });
        server.on("/cgi/live/trans2privacy", r -> {
            Lives.Live live = server.lives.own(r);
            if (number(r, "type") <= 0) {
                throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "no price");
            }
            return change(live, true, null, number(r, "type"));
        });
        server.on("/cgi/live/getPrivacyIncome", r -> {
            long[] paid = income.getOrDefault(server.lives.own(r).lid, new long[2]);
            return Map.of("liveAudiences", paid[0], "liveTotalAmount", paid[1]);
        });
    }

    private static int number(Server.Request r, String name) {
        return r.params().has(name) && !r.params().get(name).isJsonNull() ? r.params().get(name).getAsInt() : 0;
    }

    /** The entry's LiveEntryData, with a ticket where the viewer may watch the secret live. */
    @SuppressWarnings("unchecked")
    private Object ticketed(Server.Request r, Object answer) throws Server.Refusal {
        Accounts.Account viewer = r.user();
        Lives.Live live = server.lives.live(r);
        if (live.secret && live.admits(viewer)) {
            ((Map<String, Object>) answer).put("ticket", Map.of());
        }
        return answer;
    }

    private Object pay(Server.Request r, Server.Endpoint entry, boolean perMinute) throws Server.Refusal {
        Accounts.Account viewer = r.user();
        Lives.Live live = server.lives.live(r);
        int price = perMinute ? live.priceInPeriod : live.price;
        if (!live.secret || price <= 0) {
            throw new Server.Refusal(ResultCode.F_RESTARTED, "this live sells no such ticket");
        }
        if (!live.admits(viewer)) {
            if (viewer.jewel < price) {
                throw new Server.Refusal(ResultCode.F_BALANCE, "not enough diamonds");
            }
            viewer.jewel -= price;
            live.anchor.bean += price;
            long[] paid = income.computeIfAbsent(live.lid, lid -> new long[2]);
            paid[0]++;
            paid[1] += price;
            live.admitted.add(viewer.uid);
        }
        return ticketed(r, entry.answer(r));
    }

    /** Sets the room type of the new live; answers LiveOnData with the anchor's view of it and its push URLs. */
    private Object change(Lives.Live live, boolean secret, String passphrase, int price) {
        live.secret = secret;
        live.passphrase = passphrase;
        live.price = price;
        live.priceInPeriod = 0;
        live.admitted.clear();
        live.audience.clear();
        server.lives.renew(live);
        server.broadcast(live.anchor.uid, PayloadType.LIVE_TRANSFORM, Map.of("newLivingId", live.lid));
        RoomEndpoints.audienceChanged(server, live);
        Map<String, Object> entry = LiveEndpoints.entryData(server, live, live.anchor);
        entry.put("ticket", Map.of());
        String url = "rtmp://127.0.0.1/live/" + live.anchor.uid + "-" + System.currentTimeMillis();
        return Map.of("liveEntryData", entry, "publishStreamUrl", url, "agoraPublishStreamUrl", url);
    }
}
