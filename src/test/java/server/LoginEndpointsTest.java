/*
 * Exercises the test server's login rules under Robolectric through the app's own LoginViewModel,
 * login screens and SignInterceptor. Each test starts a fresh server in setUp, registers the
 * shared phone number, and then checks results on both sides: the view model's LiveData and the
 * app's stored user, and the server's accounts. The tests cover a password login whose token later
 * calls carry, refusal of a wrong password or SMS code, the password and forgot-password screens
 * driven by clicks, and a signed request whose body is swapped after signing.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.SMSParam;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.LogoutInfo;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.RegisterResult;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.net.core.SignInterceptor;
import com.brirovio.dd.payload.JsonPayloadCodec;
import com.brirovio.dd.payload.ScUtil;
import com.brirovio.dd.ui.login.activity.LoginActivity;
import com.brirovio.dd.ui.login.activity.PhonePwdLoginActivity;
import com.brirovio.dd.ui.login.activity.PhoneSMSActivity;
import com.brirovio.dd.ui.login.activity.SetPwdActivity;
import com.brirovio.dd.vm.LoginViewModel;
import com.dream.like.lite.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The login rules of the server replacement, through the app's LoginViewModel, ApiClient and SignInterceptor. */
@RunWith(RobolectricTestRunner.class)
public class LoginEndpointsTest {
    /**
     * Shared by every test; each one registers it again on the server that its own setUp started.
     */
    private static final String TEL = "+8613800000000";

    /**
     * Used to read the activities started through shadowOf, to build screen intents and as the
     * context for ScUtil.encrypt.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;
    private LoginViewModel vm;
    private ComponentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
        vm = new LoginViewModel();
        // A bare ComponentActivity, taken through its lifecycle, is the host activity that
        // pwdLogin2 and smsLogin2 receive.
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    @Test
    public void aLoginGivesATokenThatLaterCallsCarry() throws Exception {
        // The tests depend on the registered password being secret1: a login with it succeeds
        // here, and one with secret2 fails in the next test.
        ServerTests.register(server, TEL);
        vm.pwdLogin2(activity, TEL, "secret1", null);
        // Result code 1 is the success case; the wrong-password test below gets 2.
        RegisterResult result = ServerTests.await(vm.getLoginState());
        assertEquals(1, result.getResultCode());
        // The check-in link is a halfview deep link with the server's check-in page as its UTF-8
        // encoded url parameter, so the slashes and colon of the base url appear percent-encoded.
        assertEquals("dreamcast://halfview?url=" + URLEncoder.encode(server.getBaseUrl() + "/h5/task/checkin", StandardCharsets.UTF_8),
                result.getCheckin().getCheckinUrl());
        // The token the app keeps for later calls is the one the server stored for the account.
        assertEquals(server.accounts.byTel(TEL).token, UserManager.getInstance().getUser().getToken());
        // The login also saved the IM settings, with the server's MQTT url.
        assertEquals(ServerTests.MQTT, new IMSettingsRepo().load().getServerUrl());

        // This call goes out with the stored token, so the server accepts it and reports that
        // check-in should show.
        ApiResponse<Checkin> checkin = ServerTests.await(vm.checkLogin2());
        assertTrue(checkin.isSuccess());
        assertTrue(checkin.getData().showCheckin());

        // Without the token the server answers F_AUTH, which the app turns into the login screen.
        UserManager.getInstance().reset();
        LiveData<ApiResponse<Checkin>> refused = vm.checkLogin2();
        // An observer keeps this LiveData active while the loop waits; the refusal itself is read
        // from the started intent.
        refused.observeForever(value -> { });
        Intent next = null;
        // Polls at most 500 times, 10 ms apart (about 5 s), and idles the main looper on each pass
        // so that posted work runs, until some activity has been started.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The LoginActivity intent carries a LogoutInfo of type AUTH under the key logout_info.
        assertEquals(LogoutInfo.Type.AUTH.name(), ((LogoutInfo) next.getParcelableExtra("logout_info")).getType());
        // The refused call leaves the LiveData without a value.
        assertNull(refused.getValue());
    }

    @Test
    public void aWrongPasswordOrSmsCodeIsRefused() throws Exception {
        ServerTests.register(server, TEL);
        vm.pwdLogin2(activity, TEL, "secret2", null);
        RegisterResult result = ServerTests.await(vm.getLoginState());
        assertEquals(2, result.getResultCode());
        assertEquals("wrong password", result.getMessage());

        // The server keeps the code it generated for the number, and the test reads it back from
        // the server's accounts.
        assertTrue(ServerTests.await(vm.sendSms(TEL, "login")).isSuccess());
        String code = server.accounts.smsCode(TEL);
        // Picks a code that cannot match: 000001 when the real code happens to be 000000,
        // otherwise 000000.
        String wrong = code.equals("000000") ? "000001" : "000000";
        ApiResponse checked = ServerTests.await(vm.checkSmsCode(TEL, wrong, null));
        assertEquals(ResultCode.F_SMSCODE, checked.getCode());
        assertEquals("wrong verification code", checked.getLocalizedMessage());
        assertTrue(ServerTests.await(vm.checkSmsCode(TEL, code, null)).isSuccess());

        // Clearing the earlier password failure lets await wait for the SMS login's own result.
        vm.getLoginState().setValue(null);
        vm.smsLogin2(activity, TEL, code, null);
        assertEquals(1, ServerTests.await(vm.getLoginState()).getResultCode());
    }

    @Test
    public void thePasswordLoginScreenSignsIn() throws Exception {
        ServerTests.register(server, TEL);
        // The screen gets the +86 country and the national number, which together make up TEL.
        PhonePwdLoginActivity screen = Robolectric.buildActivity(PhonePwdLoginActivity.class, PhonePwdLoginActivity
                .newIntent(app, new Country("+86", "China", "CN", 0), "13800000000")).setup().get();
        ((EditText) screen.findViewById(R.id.phone_pwd_login_edt_pwd)).setText("secret1");
        screen.findViewById(R.id.phone_pwd_login_tv_login).performClick();
        UserRepo users = new UserRepo();
        // Waits until the login has saved a user to UserRepo.
        ServerTests.waitFor(() -> users.load() != null);
        assertEquals(server.accounts.byTel(TEL).uid, users.load().getUid());
        // After a successful login the screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordResetsTheRegisteredPhonesPassword() throws Exception {
        ServerTests.register(server, TEL);
        PhonePwdLoginActivity login = Robolectric.buildActivity(PhonePwdLoginActivity.class, PhonePwdLoginActivity
                .newIntent(app, new Country("+86", "China", "CN", 0), "13800000000")).setup().get();
        login.findViewById(R.id.phone_pwd_login_tv_forget).performClick();
        // The forget link leads straight to the SMS screen, and that intent is reused to build the
        // screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneSMSActivity.class.getName(), next.getComponent().getClassName());
        PhoneSMSActivity sms = Robolectric.buildActivity(PhoneSMSActivity.class, next).setup().get();
        sms.findViewById(R.id.phone_sms_login_tv_send_sms).performClick();
        // The send is asynchronous, so the test waits until the server holds a code for the
        // number.
        ServerTests.waitFor(() -> server.accounts.smsCode(TEL) != null);
        ((EditText) sms.findViewById(R.id.phone_sms_login_edt_sms_code)).setText(server.accounts.smsCode(TEL));
        shadowOf(Looper.getMainLooper()).idle(); // the debounced clicks are let through again
        sms.findViewById(R.id.phone_sms_login_tv_login).performClick();
        // peek leaves the intent in place, so getNextStartedActivity on the next line still
        // returns it.
        ServerTests.waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(sms).getNextStartedActivity()).setup().get();
        ((EditText) set.findViewById(R.id.set_pwd_edt_pwd)).setText("secret2");
        set.findViewById(R.id.set_pwd_tv_action).performClick();
        // The reset is confirmed on the server, whose account now stores the new password.
        ServerTests.waitFor(() -> "secret2".equals(server.accounts.byTel(TEL).pwd));
    }

    /** Sends an SMS request for TEL through SignInterceptor; swap, if given, replaces the signed body. */
    private ApiResponse<?> sendSms(String swap) throws Exception {
        // SignInterceptor is added first, and OkHttp runs interceptors in the order they were
        // added. The swapping interceptor therefore sees the request that has already been signed
        // and changes only its body.
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(new SignInterceptor());
        if (swap != null) {
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .post(RequestBody.create(chain.request().body().contentType(), swap)).build()));
        }
        String body = new Gson().toJson(new BaseParam<>(new SMSParam(TEL, "login")));
        Request request = new Request.Builder().url(server.getBaseUrl() + "/cgi/tour/sms")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
        // The response is closed by try-with-resources, and its body is parsed into an untyped
        // ApiResponse.
        try (Response response = client.build().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), ApiResponse.class);
        }
    }

    @Test
    public void aTamperedRequestIsRefused() throws Exception {
        // A request body for a different number, used as the replacement payload.
        String other = new Gson().toJson(new BaseParam<>(new SMSParam("+8613900000000", "login")));
        // The signature was made for TEL's body, so an encrypted body for another number is
        // refused with F_ILLEGAL_PARAMS. The same ciphertext with four extra characters in front
        // is refused in the same way.
        assertEquals(ResultCode.F_ILLEGAL_PARAMS, sendSms(JsonPayloadCodec.wrapData(ScUtil.encrypt(app, other))).getCode());
        assertEquals(ResultCode.F_ILLEGAL_PARAMS, sendSms(JsonPayloadCodec.wrapData("AAAA" + ScUtil.encrypt(app, other))).getCode());
        // Neither refused request created a code, for either number.
        assertNull(server.accounts.smsCode("+8613900000000"));
        assertNull(server.accounts.smsCode(TEL));

        // The same request without a swapped body passes, which shows that the refusals came from
        // the swap.
        assertEquals(ResultCode.S_OK, sendSms(null).getCode());
        assertNotNull(server.accounts.smsCode(TEL));
    }
}
