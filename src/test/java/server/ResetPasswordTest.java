/*
 * Walks the change-password path through real activities. It goes from settings to account
 * security, then to the SMS check, and then to the new-password page. Each next screen is built
 * from the intent the previous one started. The code the server generated for the bound phone is
 * typed in, and saving a new password must start the phone-password login and finish the page.
 * Every screen built is kept in screens, so tearDown can close it before the server stops.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirovio.dd.ui.login.activity.PhonePwdLoginActivity;
import com.brirovio.dd.ui.login.activity.SetPwdActivity;
import com.brirovio.dd.ui.me.setting.activity.AccountSecurityActivity;
import com.brirovio.dd.ui.me.setting.activity.ResetPwdSmsCheckActivity;
import com.brirovio.dd.ui.me.setting.activity.SettingActivity;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Settings -> account security -> change password: the bound phone gets a code, the checked code opens the new-password page, and the saved password leaves it for the password login. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private Server server;
    /**
     * Controllers of every activity built here, closed in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the screens before the server goes away, so none of them is left calling it.
        screens.forEach(ActivityController::close);
        ServerTests.tearDown(server);
    }

    /** Taps the view and builds the activity it starts. */
    private <T extends Activity> T tap(Activity on, int id, Class<T> type) {
        on.findViewById(id).performClick();
        // Consumes the started intent, so the next tap sees only what that tap starts.
        Intent next = shadowOf(on).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs the activity up to resumed, with the intent it was started with.
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void theBoundPhonesCodeOpensTheNewPasswordPage() throws Exception {
        // A +91 number, so the SMS page must show the country code split from the bound phone.
        ServerTests.signIn(server, "+919876543210");
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        screens.add(settings);
        AccountSecurityActivity security = tap(settings.get(), R.id.bind_phone_ll, AccountSecurityActivity.class);
        // The change-password entry becomes visible only after the security page has loaded the
        // account.
        waitFor(() -> security.findViewById(R.id.tv_change_pwd).getVisibility() == View.VISIBLE);
        ResetPwdSmsCheckActivity check = tap(security, R.id.tv_change_pwd, ResetPwdSmsCheckActivity.class);
        assertEquals("+91", ((TextView) check.findViewById(R.id.phone_sms_login_tv_country_code)).getText().toString());

        check.findViewById(R.id.phone_sms_login_tv_send_sms).performClick();
        // The server records the code it sent for this phone; the test reads it instead of an SMS.
        waitFor(() -> server.accounts.smsCode("+919876543210") != null);
        ((TextView) check.findViewById(R.id.phone_sms_login_edt_sms_code)).setText(server.accounts.smsCode("+919876543210"));
        check.findViewById(R.id.phone_sms_login_tv_login).performClick();
        // peek leaves the intent in place for the getNextStartedActivity call below.
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        ActivityController<SetPwdActivity> setPwd = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(check).getNextStartedActivity()).setup();
        screens.add(setPwd);

        // The new password is saved, and the login with the phone takes the place of this page.
        ((TextView) setPwd.get().findViewById(R.id.set_pwd_edt_pwd)).setText("newpass1");
        setPwd.get().findViewById(R.id.set_pwd_tv_action).performClick();
        waitFor(() -> shadowOf(setPwd.get()).peekNextStartedActivity() != null);
        // Saving starts the phone-password login.
        assertEquals(PhonePwdLoginActivity.class.getName(), shadowOf(setPwd.get()).getNextStartedActivity().getComponent().getClassName());
        // The page finishes itself, so the login takes its place.
        assertTrue(setPwd.get().isFinishing());
    }
}
