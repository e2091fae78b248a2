// The backend's replacement: the anchors' lucky wheels (TurntableService).
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonElement;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each anchor has one wheel: the anchor turns it on for the room (valid), sets its title, price and
 * prizes, and starts it. While it is started, a roll in the anchor's running live moves the price
 * from the roller's jewel to the anchor's bean, picks one of the prizes at random and broadcasts
 * LIVE_ROULETTE_RESULT (LiveRoulette) to dream/live/{anchor}/bcast.
 */
class TurntableEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private static class Wheel {
        boolean valid;
        String title;
        long price;
        List<String> options = new ArrayList<>();
        boolean started;
        String lastUserHead;
        String lastUserName;
        String lastResult;

        /** The JSON form of Turntable. */
        Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("title", title);
            json.put("price", price);
            json.put("options", options);
            json.put("started", started);
            json.put("lastUserHead", lastUserHead);
            json.put("lastUserName", lastUserName);
            json.put("lastResult", lastResult);
            return json;
        }
    }

    private final Server server;
    private final Map<Long, Wheel> wheels = new HashMap<>();

    TurntableEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/live/roulette/state", r -> {
            r.user();
            return wheel(Long.parseLong(r.required("anchorId"))).json();
        });
        server.on("/cgi/live/roulette/valid", r -> {
            Accounts.Account user = r.user();
            long anchorId = Long.parseLong(r.required("anchorId"));
            Wheel wheel = wheel(anchorId);
            String showTip = r.param("showTip");
            if (showTip != null) {
                if (anchorId != user.uid) {
                    throw new Server.Refusal(ResultCode.F_PERMISSION, "not your wheel");
                }
                wheel.valid = Boolean.parseBoolean(showTip);
            }
            return Map.of("anchorId", anchorId, "valid", wheel.valid);
        });
        server.on("/cgi/live/roulette/set", r -> {
            Wheel wheel = wheel(r.user().uid);
            List<String> options = new ArrayList<>();
            if (r.params().has("options")) {
                for (JsonElement option : r.params().getAsJsonArray("options")) {
                    options.add(option.getAsString());
                }
            }
            long price = Long.parseLong(r.required("price"));
            if (options.isEmpty() || price < 1) {
                throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "a wheel needs prizes and a price");
            }
            wheel.title = r.required("title");
            wheel.price = price;
            wheel.options = options;
            return wheel.json();
        });
        server.on("/cgi/live/roulette/start", r -> {
            Wheel wheel = wheel(r.user().uid);
            if (wheel.options.isEmpty()) {
                throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "set the wheel first");
            }
            wheel.started = true;
            return null;
        });
        server.on("/cgi/live/roulette/roll", this::roll);
    }

    private Wheel wheel(long anchorUid) {
        return wheels.computeIfAbsent(anchorUid, uid -> new Wheel());
    }

    private Object roll(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        Lives.Live live = server.lives.of(Long.parseLong(r.required("anchorId")));
        if (live == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this live has ended");
        }
        Wheel wheel = wheel(live.anchor.uid);
        if (!wheel.valid || !wheel.started) {
            throw new Server.Refusal(ResultCode.F_FORBIDDEN, "the wheel is not started");
        }
        if (user.jewel < wheel.price) {
            throw new Server.Refusal(ResultCode.F_BALANCE, "not enough diamonds");
        }
        user.jewel -= wheel.price;
        live.anchor.bean += wheel.price;
        int index = RANDOM.nextInt(wheel.options.size());
        wheel.lastUserHead = user.avatar;
        wheel.lastUserName = user.name;
        wheel.lastResult = wheel.options.get(index);
        Map<String, Object> roulette = new LinkedHashMap<>();
        roulette.put("index", index);
        roulette.put("options", wheel.options);
        roulette.put("user", user.liveUser());
        server.broadcast(live.anchor.uid, PayloadType.LIVE_ROULETTE_RESULT, roulette);
        return wheel.json();
    }
}
