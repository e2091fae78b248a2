// The backend's replacement: its accounts, sessions, SMS codes and register tokens, in memory.
package server;

import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.model.ChatUser;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts by uid and by phone. There is no SMS gateway: sendCode keeps the code, and smsCode
 * hands it to whoever runs the server. A login gives a new token, which replaces the last one.
 */
public class Accounts {

    public static class Account {
        public final long uid;
        public long shortId;
        /** The kind of short id in use: "normal" (the uid) or a bright id's type. */
        public String idType = "normal";
        public String tel;
        public String pwd;
        public String name;
        public String avatar;
        /** A Gender name; one not chosen is female, as FillProfileActivity's unselected gender. */
        public String gender = "female";
        public String country;
        public String countryCode;
        public long birthday;
        public int level;
        public String token;
        /** The day of the last check-in, null before the first. */
        public LocalDate checkinDay;
        /** Diamonds to spend, from catalogue.json's startBalance at first. */
        public long jewel = Catalogue.get("startBalance").getAsLong();
        /** Income from gifts received. */
        public long bean;
        public String bio;
        public List<String> covers = new ArrayList<>();
        /** The price of opening a chat with this account; 0: chats are open. */
        public int chatPrice;
        /** The uids whose chat this account has paid to open. */
        public final Set<Long> chatPaid = new HashSet<>();
        /** The uids this account follows, the earliest first. */
        public final Set<Long> follows = new LinkedHashSet<>();
        /** The uids this account has blocked, the earliest first. */
        public final Set<Long> blacklist = new LinkedHashSet<>();
        /** The uids this anchor has made admins of its room, the earliest first. */
        public final Set<Long> admins = new LinkedHashSet<>();
        /** Whether others may see whom this account follows. */
        public boolean showFollowList = true;
        /** The VIP level bought (a Vip.Level name) and when it ends; the profile shows it until then. */
        public String vipLevel;
        public long vipExpire;
        /** The noble level bought (a Noble.Level name) and when it ends; "" for none. */
        public String nobleLevel = "";
        public long nobleExpire;

        Account(long uid) {
            this.uid = uid;
            this.shortId = uid;
        }

        /** The JSON form of UserBase. */
        public Map<String, Object> base() {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", uid);
            user.put("shortId", shortId);
            user.put("idType", idType);
            user.put("name", name);
            user.put("anonymousName", name);
            user.put("avatar", avatar);
            user.put("gender", gender);
            user.put("country", country);
            user.put("level", level);
            user.put("vipLevel", vipExpire > System.currentTimeMillis() ? vipLevel : null);
            user.put("nobleLevel", nobleExpire > System.currentTimeMillis() ? nobleLevel : "");
            return user;
        }

        /** The room's view of this account, as live payloads carry it. */
        public LiveUser liveUser() {
            LiveUser user = new LiveUser();
            user.setUid(uid);
            user.setShortId(shortId);
            user.setName(name);
            user.setAvatar(avatar);
            user.setGender(gender);
            return user;
        }

        /** This account as a chat payload's sender. */
        public ChatUser chatUser() {
            ChatUser user = new ChatUser();
            user.setId(uid);
            user.setName(name);
            user.setAvatar(avatar);
            user.setGender(gender);
            return user;
        }

        /** The JSON form of UserFull: user, detail (age) and privacy (birthday). */
        public Map<String, Object> full() {
            Map<String, Object> detail = new HashMap<>();
            detail.put("bio", bio);
            detail.put("covers", covers);
            detail.put("age", birthday == 0 ? 0 : Period.between(
                    Instant.ofEpochMilli(birthday).atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()).getYears());
            Map<String, Object> full = new HashMap<>();
            full.put("user", base());
            full.put("detail", detail);
            full.put("privacy", Map.of("birthday", birthday));
            return full;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Map<Long, Account> byUid = new HashMap<>();
    private final Map<String, Account> byTel = new HashMap<>();
    /** Register tokens of accounts still to be created. */
    private final Map<String, Account> pending = new HashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private long lastUid = 100000;

    /** A new six-digit code for tel, replacing any earlier one. */
    public String sendCode(String tel) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(tel, code);
        return code;
    }

    /** The code last sent to tel, for the tests and the start; null when none is open. */
    public String smsCode(String tel) {
        return codes.get(tel);
    }

    public boolean codeMatches(String tel, String code) {
        return code != null && code.equals(codes.get(tel));
    }

    public void useCode(String tel) {
        codes.remove(tel);
    }

    public Account byUid(long uid) {
        return byUid.get(uid);
    }

    public Account byTel(String tel) {
        return byTel.get(tel);
    }

    /** All accounts, by uid. */
    public List<Account> all() {
        List<Account> all = new ArrayList<>(byUid.values());
        all.sort(Comparator.comparingLong(a -> a.uid));
        return all;
    }

    /** The accounts that follow uid, by uid. */
    public List<Account> fans(long uid) {
        List<Account> fans = new ArrayList<>();
        byUid.values().stream().filter(a -> a.follows.contains(uid))
                .sorted(Comparator.comparingLong(a -> a.uid)).forEach(fans::add);
        return fans;
    }

    /** By phone or by short id. */
    public Account byAccount(String appAccount) {
        Account account = byTel.get(appAccount);
        if (account == null && appAccount.matches("\\d{1,18}")) {
            account = byUid.values().stream()
                    .filter(a -> a.shortId == Long.parseLong(appAccount)).findFirst().orElse(null);
        }
        return account;
    }

    /** The account of a signed-in session, or null. */
    public Account session(long uid, String token) {
        Account account = byUid.get(uid);
        return account != null && account.token != null && account.token.equals(token) ? account : null;
    }

    /** An account that is not yet created; it is named after its uid until it has a name. */
    public Account newAccount(String tel) {
        Account account = new Account(++lastUid);
        account.tel = tel;
        account.name = "user" + account.shortId;
        return account;
    }

    public void create(Account account) {
        byUid.put(account.uid, account);
        if (account.tel != null) {
            byTel.put(account.tel, account);
        }
    }

    /** Keeps an account to be created by register; the token names it. */
    public String pend(Account account) {
        String token = UUID.randomUUID().toString();
        pending.put(token, account);
        return token;
    }

    public Account takePending(String token) {
        return token == null ? null : pending.remove(token);
    }

    /** Starts a new session for the account and returns its token. */
    public String login(Account account) {
        account.token = UUID.randomUUID().toString();
        return account.token;
    }
}
