// The backend's replacement: the user's own data (UserService): level, beans records, live data and income, bound phone.
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.im.topic.message.ReceiveTopic;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Spending diamonds (gifts, chat pay) is experience; the level is the last catalogue levelExp
 * step reached, and raises the account's level. Each bean received is a record (gift or chat)
 * of the receiver, dated by day: the beans list and the live data of a day or month are sums
 * of them; live time is the latest live's. A phone is bound once, with the SMS code sent to it.
 * A raised level is told to the user as USER_LEVEL_UP on its chat topic.
 */
class UserDataEndpoints {
    private static class Record {
        final String fromType;
        final String title;
        final long count;
        final long time = System.currentTimeMillis();
        final String date = LocalDate.now().toString();

        Record(String fromType, String title, long count) {
            this.fromType = fromType;
            this.title = title;
            this.count = count;
        }
    }

    private final Server server;
    private final Map<Long, Long> exp = new HashMap<>();
    private final Map<Long, List<Record>> records = new HashMap<>();

    UserDataEndpoints(Server server) {
        this.server = server;
        server.on("/cgi/user/level", r -> level(r.user()));
        server.on("/cgi/user/bean/record/list", this::beans);
        server.on("/cgi/user/live/stat", this::liveData);
        server.on("/cgi/user/live/serve", r -> income(r, List.of("gift", "chat")));
        // Bonus comes from events, which this server holds none of.
        server.on("/cgi/user/live/bonus", r -> income(r, List.of("bonus")));
        server.on("/cgi/tour/bind/check", r -> boundPhone(r.user()));
        server.on("/cgi/tour/bind/doit", this::bindPhone);
    }

    /** Records diamonds moved: experience for the spender, a bean record (gift or chat) for the receiver. */
    synchronized void moved(Accounts.Account from, Accounts.Account to, String fromType, String title, long amount) {
        long spent = exp.merge(from.uid, amount, Long::sum);
        if (levelOf(spent) > from.level) {
            from.level = levelOf(spent);
            server.publish(new ReceiveTopic(from.uid, from.uid).getName(), PayloadType.USER_LEVEL_UP, 0, Map.of("level", from.level));
        }
        records.computeIfAbsent(to.uid, uid -> new ArrayList<>()).add(0, new Record(fromType, title, amount));
    }

    private static int levelOf(long spent) {
        JsonArray steps = Catalogue.get("levelExp").getAsJsonArray();
        int level = 0;
        while (level + 1 < steps.size() && spent >= steps.get(level + 1).getAsLong()) {
            level++;
        }
        return level;
    }

    private synchronized Object level(Accounts.Account user) {
        JsonArray steps = Catalogue.get("levelExp").getAsJsonArray();
        long spent = exp.getOrDefault(user.uid, 0L);
        int level = levelOf(spent);
        int next = Math.min(level + 1, steps.size() - 1);
        return Map.of("currentExp", spent, "currentLevel", level, "currentLevelExp", steps.get(level).getAsLong(),
                "nextLevel", next, "nextLevelExp", steps.get(next).getAsLong());
    }

    /** The records of the period ("yyyy/MM", "yyyy-MM" or a day "yyyy-MM-dd") of these types. */
    private synchronized List<Record> of(long uid, String period, List<String> types) {
        String prefix = period == null ? "" : period.replace('/', '-');
        List<Record> found = new ArrayList<>();
        for (Record record : records.getOrDefault(uid, List.of())) {
            if (record.date.startsWith(prefix) && types.contains(record.fromType)) {
                found.add(record);
            }
        }
        return found;
    }

    private static <T> List<T> page(List<T> all, Server.Request r) {
        int from = Math.min(all.size(), Math.max(0, Integer.parseInt(r.param("page") == null ? "0" : r.param("page"))));
        int size = Integer.parseInt(r.param("pageSize") == null ? "20" : r.param("pageSize"));
        return all.subList(from, Math.min(all.size(), from + Math.max(0, size)));
    }

    /** BeansRecordParam: startTime the month, endTime the tab ("", REVENUE, EXPENSE), page an offset. */
    private Object beans(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        // Beans are only received here, so every record is revenue.
        List<Record> month = "EXPENSE".equals(r.param("endTime")) ? List.of()
                : of(user.uid, r.param("startTime"), List.of("gift", "chat"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Record record : page(month, r)) {
            list.add(Map.of("title", record.title, "time", record.time, "count", record.count));
        }
        return Map.of("total", month.stream().mapToLong(record -> record.count).sum(), "list", list);
    }

    /** LiveDataParam: startTime a day, or with isMine (the month mode) the month's first day. */
    private Object liveData(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        String day = r.required("startTime");
        String period = Boolean.parseBoolean(r.param("isMine")) ? day.substring(0, Math.min(7, day.length())) : day;
        long gifts = of(user.uid, period, List.of("gift")).stream().mapToLong(record -> record.count).sum();
        long chats = of(user.uid, period, List.of("chat")).stream().mapToLong(record -> record.count).sum();
        long minutes = 0;
        Lives.Live live = server.lives.last(user.uid);
        if (live != null && Instant.ofEpochMilli(live.startTime).atZone(ZoneId.systemDefault())
                .toLocalDate().toString().startsWith(period)) {
            long end = live.stopTime == 0 ? System.currentTimeMillis() : live.stopTime;
            minutes = (end - live.startTime) / 60000;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("date", period);
        data.put("duration", minutes);
        data.put("income", gifts + chats);
        data.put("validDate", minutes > 0 ? 1 : 0);
        data.put("timeUnit", "min");
        data.put("bonus", 0);
        data.put("chatGift", chats);
        return Map.of("income", gifts + chats, "time", minutes, "timeUnit", "min", "data", data);
    }

    /** BonusParam: startTime the month, page an offset; LiveDataBonus per record. */
    private Object income(Server.Request r, List<String> types) throws Server.Refusal {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Record record : page(of(r.user().uid, r.param("startTime"), types), r)) {
            list.add(Map.of("fromType", record.fromType, "date", record.date, "amount", record.count));
        }
        return list;
    }

    /** BoundPhone: the tel split at the longest catalogue country code; empty when none is bound. */
    private Object boundPhone(Accounts.Account user) {
        if (user.tel == null) {
            return Map.of();
        }
        String tel = user.tel.startsWith("+") ? user.tel.substring(1) : user.tel;
        String code = "";
        for (JsonElement country : Catalogue.get("countries").getAsJsonArray()) {
            String c = country.getAsJsonObject().get("code").getAsString();
            if (tel.startsWith(c) && c.length() > code.length()) {
                code = c;
            }
        }
        String phone = tel.substring(code.length());
        return Map.of("countryCode", code, "phone", phone);
    }

    /** SetPwdParam: tel, code (sent by /cgi/tour/sms), pwd. */
    private Object bindPhone(Server.Request r) throws Server.Refusal {
        Accounts.Account user = r.user();
        String tel = r.required("tel");
        String pwd = r.required("pwd");
        if (user.tel != null) {
            throw new Server.Refusal(ResultCode.F_DUPLICATE, "a phone is already bound");
        }
        if (server.accounts.byTel(tel) != null) {
            throw new Server.Refusal(ResultCode.F_DUPLICATE, "this phone belongs to another account");
        }
        if (!server.accounts.codeMatches(tel, r.param("code"))) {
            throw new Server.Refusal(ResultCode.F_SMSCODE, "wrong verification code");
        }
        server.accounts.useCode(tel);
        user.tel = tel;
        user.pwd = pwd;
        server.accounts.create(user);
        return null;
    }
}
