// The backend's replacement: the anchor's level and live room id (AnchorService.fetchLevelData, getLiveRoomId, setLiveRoomId, liveRoomIdValid, setLiveRoomIdValid).
package server;

import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An anchor's EXP is its income (bean); catalogue.json's anchorLevelExp holds the EXP each level
 * starts at. A right is active from its needLevel; the task counts the diamonds of today's live.
 * A live room id is 4 to 8 letters and digits, not all digits, and held by one anchor only; it can
 * be switched on once it is set.
 */
class AnchorLevelEndpoints {
    private final Server server;
    private final Map<Long, String> roomKeys = new HashMap<>();
    private final Set<Long> keysOn = new HashSet<>();

    AnchorLevelEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/live/level/data", r -> levelData(r.user()));
        server.on("/cgi/live/level/room/key", r -> {
            Map<String, Object> key = new HashMap<>();
            key.put("roomKey", roomKeys.get(r.user().uid));
            return key;
        });
        server.on("/cgi/live/level/room/key/set", r -> {
            Accounts.Account user = r.user();
            String key = r.required("roomKey");
            if (!key.matches("(?![0-9]+$)[0-9A-Za-z]{4,8}")) {
                throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "4 to 8 letters and digits, not only digits");
            }
            if (roomKeys.entrySet().stream().anyMatch(e -> e.getValue().equalsIgnoreCase(key) && e.getKey() != user.uid)) {
                throw new Server.Refusal(ResultCode.F_DUPLICATE, "this id is taken");
            }
            roomKeys.put(user.uid, key);
            return null;
        });
        server.on("/cgi/live/level/room/key/valid", r -> {
            long uid = r.user().uid;
            return Map.of("anchorId", uid, "valid", keysOn.contains(uid));
        });
        server.on("/cgi/live/level/room/key/onOff", r -> {
            long uid = r.user().uid;
            boolean on = r.params().has("onoff") && r.params().get("onoff").getAsBoolean();
            if (on && !roomKeys.containsKey(uid)) {
                throw new Server.Refusal(ResultCode.F_NOT_FOUND, "set a live room id first");
            }
            if (on) {
                keysOn.add(uid);
            } else {
                keysOn.remove(uid);
            }
            return null;
        });
    }

    /** AnchorLevelData of the anchor. */
    private Map<String, Object> levelData(Accounts.Account anchor) {
        JsonArray levels = Catalogue.get("anchorLevelExp").getAsJsonArray();
        int level = 0;
        while (level < levels.size() && levels.get(level).getAsLong() <= anchor.bean) {
            level++;
        }
        int next = Math.min(level + 1, levels.size());
        Lives.Live last = server.lives.last(anchor.uid);
        long today = last != null && Instant.ofEpochMilli(last.startTime).atZone(ZoneId.systemDefault())
                .toLocalDate().equals(LocalDate.now()) ? last.diamondSum : 0;
        JsonArray rights = Catalogue.get("anchorRights").getAsJsonArray();
        int active = 0;
        for (JsonElement right : rights) {
            JsonObject r = right.getAsJsonObject();
            r.addProperty("active", level >= r.get("needLevel").getAsInt());
            r.addProperty("icon", server.getBaseUrl() + r.get("icon").getAsString());
            active += r.get("active").getAsBoolean() ? 1 : 0;
        }
        JsonArray tasks = Catalogue.get("anchorTasks").getAsJsonArray();
        for (JsonElement task : tasks) {
            JsonObject t = task.getAsJsonObject();
            t.addProperty("complete", Math.min(today, t.get("max").getAsLong()));
            t.addProperty("icon", server.getBaseUrl() + t.get("icon").getAsString());
        }
        Map<String, Object> data = new HashMap<>();
        data.put("currentExp", anchor.bean);
        data.put("currentLevel", level);
        data.put("nextLevel", next);
        data.put("nextLevelExp", levels.get(next - 1).getAsLong());
        data.put("expToday", today);
        data.put("rightCount", active);
        data.put("icon", server.getBaseUrl() + "/res/anchor/level" + level + ".png");
        data.put("rightList", rights);
        data.put("taskList", tasks);
        return data;
    }
}
