// The backend's replacement: the login endpoints (LoginService, MiscService.ipToCountry, IM url).
package server;

import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.SMSCode;
import com.brirovio.dd.data.resource.ResultCode;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Phone accounts: an SMS code proves the phone. setPwd creates the account of a new phone or
 * resets the password of a known one; an SMS login of an unknown phone answers F_NEED_REG with a
 * register token, which register turns into the account. Each login answers LoginData. There is
 * no Google or Facebook sign-in service behind this: the token the app sends is the account's key,
 * the same token the same account; a new one answers F_NEED_REG with a register token, as the SMS
 * login of a new phone does. An invite code is a user's short id.
 */
class LoginEndpoints {
    private final Server server;
    private final Accounts accounts;
    /** The accounts of Google and Facebook tokens ("google:" or "facebook:" and the token). */
    private final Map<String, Accounts.Account> thirdParty = new HashMap<>();

    LoginEndpoints(Server server) {
        this.server = server;
        this.accounts = server.accounts;
        server.on("/cgi/tour/sms", r -> {
            accounts.sendCode(r.required("tel"));
            return new SMSCode();
        });
        server.on("/cgi/tour/sms/check", r -> {
            checkCode(r.required("tel"), r.param("code"));
            return null;
        });
        server.on("/cgi/tour/phone", this::checkRegister);
        server.on("/cgi/tour/reset/pwd", this::setPwd);
        server.on("/cgi/tour/login/pwd", this::pwdLogin);
        server.on("/cgi/tour/login/smscode", this::smsLogin);
        server.on("/cgi/tour/register", this::register);
        server.on("/cgi/tour/check", r -> checkin(r.user()));
        server.on("/sdk/tour/login/googleplus", r -> thirdPartyLogin("google:" + r.required("idToken")));
        server.on("/cgi/tour/login/facebook", r -> thirdPartyLogin("facebook:" + r.required("token")));
        server.on("/cgi/tour/invite/check", r -> {
            String code = r.required("inviteCode");
            Accounts.Account inviter = code.matches("\\d{1,18}") ? accounts.byAccount(code) : null;
            if (inviter == null || inviter.shortId != Long.parseLong(code)) {
                throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such invite code");
            }
            return null;
        });
        server.on("/cgi/country", r -> Map.of("country", Locale.getDefault().getCountry()));
        server.onPlain("/cgi/im/get/url", r -> Map.of("url", server.mqttUrl));
    }

    private void checkCode(String tel, String code) throws Server.Refusal {
        if (!accounts.codeMatches(tel, code)) {
            throw new Server.Refusal(ResultCode.F_SMSCODE, "wrong verification code");
        }
    }

    /** PhoneSMSActivity's check before it resets the password: only a registered phone passes. */
    private Object checkRegister(Server.Request r) throws Server.Refusal {
        if (accounts.byTel(r.required("tel")) == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "this phone is not registered");
        }
        return null;
    }

    private Object setPwd(Server.Request r) throws Server.Refusal {
        String tel = r.required("tel");
        checkCode(tel, r.param("code"));
        String pwd = r.required("pwd");
        accounts.useCode(tel);
        Accounts.Account account = accounts.byTel(tel);
        if (account == null) {
            account = accounts.newAccount(tel);
            accounts.create(account);
        }
        account.pwd = pwd;
        return null;
    }

    private Object pwdLogin(Server.Request r) throws Server.Refusal {
        Accounts.Account account = accounts.byAccount(r.required("appAccount"));
        if (account == null) {
            throw new Server.Refusal(ResultCode.F_NOT_FOUND, "no such account");
        }
        if (account.pwd == null || !account.pwd.equals(r.param("pwd"))) {
            throw new Server.Refusal(ResultCode.F_PASSWORD, "wrong password");
        }
        return loginData(account);
    }

    private Object smsLogin(Server.Request r) throws Server.Refusal {
        String tel = r.required("tel");
        checkCode(tel, r.param("code"));
        accounts.useCode(tel);
        Accounts.Account account = accounts.byTel(tel);
        if (account == null) {
            Accounts.Account created = accounts.newAccount(tel);
            Map<String, Object> info = new HashMap<>();
            info.put("registerToken", accounts.pend(created));
            info.put("userName", created.name);
            throw new Server.Refusal(ResultCode.F_NEED_REG, "please complete your profile", info);
        }
        return loginData(account);
    }

    private Object thirdPartyLogin(String key) throws Server.Refusal {
        Accounts.Account account = thirdParty.computeIfAbsent(key, k -> accounts.newAccount(null));
        if (accounts.byUid(account.uid) != account) {
            Map<String, Object> info = new HashMap<>();
            info.put("registerToken", accounts.pend(account));
            info.put("userName", account.name);
            throw new Server.Refusal(ResultCode.F_NEED_REG, "please complete your profile", info);
        }
        return loginData(account);
    }

    private Object register(Server.Request r) throws Server.Refusal {
        Accounts.Account account = accounts.takePending(r.param("registerToken"));
        if (account == null) {
            throw new Server.Refusal(ResultCode.F_EXPIRE, "registration expired, please start again");
        }
        if (accounts.byUid(account.uid) != null) {
            throw new Server.Refusal(ResultCode.F_DUPLICATE, "this account is already registered");
        }
        if (account.tel != null && accounts.byTel(account.tel) != null) {
            throw new Server.Refusal(ResultCode.F_DUPLICATE, "this phone is already registered");
        }
        account.avatar = r.param("head");
        account.pwd = r.param("pwd");
        account.gender = r.param("gender");
        account.country = r.param("country");
        account.countryCode = r.param("countryCode");
        String birthday = r.param("birthday");
        account.birthday = birthday == null ? 0 : Long.parseLong(birthday);
        accounts.create(account);
        return loginData(account);
    }

    /** LoginData: a new token, the full user, the IM login and the check-in state. */
    private Map<String, Object> loginData(Accounts.Account account) {
        String token = accounts.login(account);
        IMSettings im = new IMSettings();
        im.setServerUrl(server.mqttUrl);
        im.setUsername(String.valueOf(account.uid));
        im.setPwd(token);
        im.setClientId("dream-" + account.uid);
        Map<String, Object> data = new HashMap<>();
        data.put("token", token);
        data.put("fullUser", account.full());
        data.put("imSettings", im);
        data.put("checkin", checkin(account));
        return data;
    }

    /** Checkin: the H5 check-in page, shown until the account checked in today. */
    private Map<String, Object> checkin(Accounts.Account account) {
        boolean had = LocalDate.now().equals(account.checkinDay);
        Map<String, Object> checkin = new HashMap<>();
        checkin.put("checkinUrl", server.route("halfview", "/h5/task/checkin"));
        checkin.put("showCheckin", !had);
        checkin.put("hadCheckin", had);
        return checkin;
    }
}
