/*
 * Drives Google sign-in from the point Google answers. googleSignIn clicks the Google button on a
 * fresh LoginActivity and feeds back a faked successful result carrying the given id token. It
 * then returns the next activity the application starts. The first time, the test fills the
 * profile with a country and an album photo, which is uploaded, and expects the server to create
 * the account and the app to open RecommendActivity. After UserManager is reset, the same token
 * must lead straight to MainActivity as the same uid.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.brirovio.app.util.PermissionUtils;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.login.activity.FillProfileActivity;
import com.brirovio.dd.ui.login.activity.LoginActivity;
import com.brirovio.dd.ui.login.activity.RecommendActivity;
import com.brirovio.dd.ui.MainActivity;
import com.dream.like.lite.R;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * LoginActivity's Google sign-in, from the point Google hands back an id token: a new token opens
 * FillProfileActivity, which registers the account; the same token later signs that account in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every LoginActivity googleSignIn creates, kept so tearDown can destroy each one.
     */
    private final List<ActivityController<LoginActivity>> logins = new ArrayList<>();
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
        // LoginActivity hands every result to Facebook's CallbackManager too; the SDK's init provider is not run here.
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(app);
    }

    @After
    public void tearDown() throws Exception {
        // ActivityManager's stack outlives the test; a LoginActivity left on it stops the F_AUTH redirect elsewhere.
        logins.forEach(ActivityController::destroy);
        ServerTests.tearDown(server);
    }

    /** Signs in on a new LoginActivity with Google's answer for idToken; the screen it opens. */
    private Intent googleSignIn(String idToken) throws InterruptedException {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        logins.add(controller);
        LoginActivity login = controller.get();
        // The click starts Google's flow; the answer is delivered by hand below.
        login.findViewById(R.id.login_fl_google).performClick();
        Intent google = new Intent();
        // The token is carried in the extras a Google sign-in result is read from, alongside a
        // success status.
        google.putExtra("googleSignInAccount", GoogleSignInAccount.zaa("1", idToken, null, null, null, null, null,
                Long.MAX_VALUE / 1000, "x", Set.of()));
        google.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Request code 100 is where the activity takes Google's answer.
        shadowOf(login).callOnActivityResult(100, Activity.RESULT_OK, google);
        // peek leaves the intent in place; the next line consumes it, so later waits only see new
        // starts.
        ServerTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aNewGoogleTokenRegistersThroughFillProfileAndLaterSignsIn() throws Exception {
        Intent fill = googleSignIn("google-token-1");
        assertEquals(FillProfileActivity.class.getName(), fill.getComponent().getClassName());
        FillProfileActivity profile = Robolectric.buildActivity(FillProfileActivity.class, fill).setup().get();
        // The country picker's answer, delivered under request code 101.
        Intent picked = new Intent().putExtra("country", new Country("+49", "Germany", "DE", 0));
        shadowOf(profile).callOnActivityResult(101, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        // A photo from the album: uploaded before the account exists, its URL then names the avatar.
        shadowOf(app).grantPermissions(PermissionUtils.getStoragePermissions());
        profile.findViewById(R.id.fill_profile_iv_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("choosePhotoDialog")).getDialog()
                .findViewById(R.id.choose_photo_tv_from_album).performClick();
        // A tiny 8×8 PNG in the cache directory stands as the chosen photo.
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setCompressed(true);
        media.setCompressPath(photo.getPath());
        // The result goes to the picker the album option just started, carrying the file through
        // its compressed path.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // The loading fragment is added now, so the wait below cannot pass before the upload has
        // even begun.
        profile.getSupportFragmentManager().executePendingTransactions();
        ServerTests.waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("BaseActivity") == null); // uploaded
        profile.findViewById(R.id.fill_profile_tv_next).performClick();
        ServerTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(RecommendActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        long uid = UserManager.getInstance().getUser().getUid();
        Accounts.Account account = server.accounts.byUid(uid);
        assertNotNull(account);
        assertEquals("Germany", account.country);
        // No gender was chosen on the screen, and the account holds male.
        assertEquals("male", account.gender);
        // The avatar is the URL the server gave for the upload.
        assertTrue(account.avatar.startsWith(server.getBaseUrl() + "/file/0/"));

        // With the cached user cleared, the second sign-in rests on the token alone.
        UserManager.getInstance().reset();
        Intent main = googleSignIn("google-token-1");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The known token signs in the same account rather than registering a new one.
        assertEquals(uid, UserManager.getInstance().getUser().getUid());
    }
}
