// The backend's replacement: the MiscService endpoints of the start path, the home tabs, skins, tasks and reports (and LiveService.reportShare).
package server;

import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App confs, bubbles, splash ads, countries and the version come from the catalogue; a conf value
 * that starts with "/" is a page of this server. The country tabs put the countries with the most
 * running lives first and select the asking user's country, else the first. The skin is the
 * catalogue's while its time runs, else none. The task red point counts the daily tasks still to
 * do: the check-in and sharing a live. A report names an existing user other than the reporter
 * and is kept for review. No lucky-gift, treasure or turntable wins are recorded here, so the
 * bulletins are empty. The game center's page is answered as a link PageRouter routes.
 */
class MiscEndpoints {
    private final Server server;
    /** The day each user last shared a live, by uid. */
    private final Map<Long, LocalDate> shareDays = new HashMap<>();

    MiscEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/announcement", r -> List.of());
        server.on("/cgi/skin", r -> {
            JsonObject skin = Catalogue.get("skin").getAsJsonObject();
            long now = System.currentTimeMillis();
            if (skin.get("startTime").getAsLong() > now || skin.get("endTime").getAsLong() <= now) {
                return null;
            }
            skin.addProperty("url", server.getBaseUrl() + skin.get("url").getAsString());
            return skin;
        });
        server.on("/cgi/res/webp", r -> {
            List<String> urls = new ArrayList<>();
            Catalogue.get("webpRes").getAsJsonArray().forEach(path -> urls.add(server.getBaseUrl() + path.getAsString()));
            return urls;
        });
        server.on("/cgi/event/task/lightUpCount", r -> {
            Accounts.Account user = r.user();
            LocalDate today = LocalDate.now();
            int todo = (today.equals(user.checkinDay) ? 0 : 1) + (today.equals(shareDays.get(user.uid)) ? 0 : 1);
            return Map.of("taskCount", todo);
        });
        server.on("/cgi/event/task/share", r -> {
            Accounts.Account user = r.user();
            if (server.lives.of(r.params().get("anchorId").getAsLong()) == null) {
                throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this live has ended");
            }
            shareDays.put(user.uid, LocalDate.now());
            return null;
        });
        server.on("/cgi/report", r -> {
            Accounts.Account user = r.user();
            long target = r.params().get("userId").getAsLong();
            if (server.accounts.byUid(target) == null) {
                throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such user");
            }
            if (target == user.uid) {
                throw new Server.Refusal(ResultCode.F_ILLEGAL_PARAMS, "you cannot report yourself");
            }
            JsonObject report = r.params().deepCopy();
            report.addProperty("reporter", user.uid);
            server.reports.add(report);
            return null;
        });
        server.on("/cgi/splash/get/conf", r -> appConfs());
        server.on("/cgi/shop/res/bubbles", r -> Catalogue.get("bubbles"));
        server.on("/cgi/screen/ad/v2", r -> splashAds());
        server.on("/cgi/version", this::version);
        server.on("/cgi/main/countries", this::countryTabs);
        server.on("/cgi/main/countriesTags", r -> {
            List<Map<String, Object>> tags = new ArrayList<>();
            for (JsonElement tag : Catalogue.get("liveTags").getAsJsonArray()) {
                tags.add(tab(tag.getAsString(), tags.isEmpty()));
            }
            return Map.of("countries", countryTabs(r), "tags", tags);
        });
        server.onPlain("/cgi/tour/countries", r -> {
            ApiResponse<Object> response = new ApiResponse<>();
            response.setCode(ResultCode.S_OK);
            response.setData(Catalogue.get("countries"));
            return response;
        });
    }

    private JsonObject appConfs() {
        JsonObject confs = Catalogue.get("appConfs").getAsJsonObject();
        for (String key : confs.keySet()) {
            JsonElement value = confs.get(key);
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("/")) {
                confs.addProperty(key, key.equals("gameCenterUrl") ? server.route("fullview", value.getAsString()) : server.getBaseUrl() + value.getAsString());
            }
        }
        return confs;
    }

    /** The ads that have not ended, their images on this server. */
    private JsonArray splashAds() {
        JsonArray ads = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement ad : Catalogue.get("splashAds").getAsJsonArray()) {
            if (ad.getAsJsonObject().get("endTime").getAsLong() > now) {
                ad.getAsJsonObject().addProperty("imageUrl", server.getBaseUrl() + ad.getAsJsonObject().get("imageUrl").getAsString());
                ads.add(ad);
            }
        }
        return ads;
    }

    /** VersionInfo for the build the request carries. */
    private Map<String, Object> version(Server.Request r) {
        JsonObject version = Catalogue.get("version").getAsJsonObject();
        int build = r.body.has("build") ? r.body.get("build").getAsInt() : 0;
        boolean update = build < version.get("latestBuild").getAsInt();
        Map<String, Object> info = new HashMap<>();
        info.put("update", update);
        info.put("force", build < version.get("forceBelow").getAsInt());
        info.put("showNewest", update);
        info.put("updateTips", version.get("updateTips").getAsString());
        info.put("downloadUrl", version.get("downloadUrl").getAsString());
        return info;
    }

    /** CountryTag per catalogue country, by running lives, most first. */
    private List<Map<String, Object>> countryTabs(Server.Request r) {
        Map<String, Integer> lives = new HashMap<>();
        for (Lives.Live live : server.lives.running()) {
            if (live.anchor.country != null) {
                lives.merge(live.anchor.country.toLowerCase(), 1, Integer::sum);
            }
        }
        List<String> names = new ArrayList<>();
        for (JsonElement country : Catalogue.get("countries").getAsJsonArray()) {
            names.add(country.getAsJsonObject().get("fullName").getAsString());
        }
        names.sort(Comparator.comparing(name -> -lives.getOrDefault(name.toLowerCase(), 0)));
        Accounts.Account user = viewer(r);
        String selected = user != null && user.country != null
                && names.stream().anyMatch(user.country::equalsIgnoreCase) ? user.country : null;
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (String name : names) {
            tabs.add(tab(name, selected == null ? tabs.isEmpty() : name.equalsIgnoreCase(selected)));
        }
        return tabs;
    }

    private static Map<String, Object> tab(String name, boolean selected) {
        Map<String, Object> tab = new HashMap<>();
        tab.put("name", name);
        tab.put("selected", selected);
        return tab;
    }

    /** The signed-in user of the request, or null. */
    static Accounts.Account viewer(Server.Request r) {
        try {
            return r.user();
        } catch (Server.Refusal refusal) {
            return null;
        }
    }
}
