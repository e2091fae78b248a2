/*
 * Drives the login screens' sign-in routes: phone SMS code, password, registration, Google and
 * Facebook. The login replies from all of these pass through one handler, which stores the session
 * and posts a numbered outcome to loginState. Google and Facebook sign-in start from an activity
 * held weakly in activityRef. That activity must pass its onActivityResult calls back here so the
 * provider result can be exchanged for a backend login. SMS checks, code sending, password setting
 * and register checks return their LiveData to the caller and leave loginState alone. logout
 * clears the session from the user store, IM, push topics, analytics and Google.
 */
package com.brirovio.dd.vm;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.appsflyer.AppsFlyerLib;
import com.dream.like.lite.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.RegisterResult;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.CheckInfoParam;
import com.brirovio.dd.data.http.param.CheckRegisterParam;
import com.brirovio.dd.data.http.param.CheckSMSParam;
import com.brirovio.dd.data.http.param.FacebookLoginParam;
import com.brirovio.dd.data.http.param.GoogleLoginParam;
import com.brirovio.dd.data.http.param.InviteCodeParam;
import com.brirovio.dd.data.http.param.PwdLoginParam;
import com.brirovio.dd.data.http.param.RegisterParam;
import com.brirovio.dd.data.http.param.SMSLoginParam;
import com.brirovio.dd.data.http.param.SMSParam;
import com.brirovio.dd.data.http.param.SetPwdParam;
import com.brirovio.dd.data.http.service.LoginService;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.LoginData;
import com.brirovio.dd.data.model.RegisterToken;
import com.brirovio.dd.data.model.SMSCode;
import com.brirovio.dd.data.model.ThirdPartRegisterInfo;
import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.RelationCountRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.service.firebase.FirebaseTopicManager;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.app.util.GmsUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class LoginViewModel extends ViewModel {
    /**
     * Created once per view model. onActivityResult passes it the Facebook login request code so
     * the Facebook SDK can process the returned intent.
     */
    private CallbackManager callbackManager;
    /**
     * Single outcome stream for every route that uses loginObserver. Values are posted, so they
     * may come from any thread, and the UI reads them through getLoginState.
     */
    private MutableLiveData<RegisterResult> loginState;
    /**
     * Held weakly so this view model, which can outlive the activity, does not keep the activity
     * alive. Set by startGoogleSignIn and bindFacebookLogin and read by the provider login calls,
     * which do nothing once the reference is cleared.
     */
    private WeakReference<BaseActivity> activityRef;

    public LoginViewModel() {
        callbackManager = CallbackManager.Factory.create();
        loginState = new MutableLiveData<>();
    }

    /**
     * Builds a client with the same id-token options as startGoogleSignIn, but from the
     * application context because logout has no activity, then signs the cached Google account
     * out.
     */
    private void signOutGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(MainApplication.getInstance().getString(R.string.google_client_id))
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(MainApplication.getInstance(), gso);
        client.signOut();
    }

    /**
     * Exchanges the Google id token for a backend login, observing the reply with the stored
     * activity as lifecycle owner. If that activity is gone, no request is sent and loginState
     * gets no value.
     */
    private void loginWithGoogle(String idToken) {
        if (activityRef != null && activityRef.get() != null) {
            GoogleLoginParam param = new GoogleLoginParam(idToken);
            ApiClient.createService(LoginService.class)
                    .googleLogin(new BaseParam<>(param))
                    .observe(activityRef.get(), loginObserver());
        }
    }

    /**
     * Picks the message first: the response's localized message, replaced by the I18nRepo text for
     * the response's i18n key when that lookup is non-empty. That message only reaches observers
     * for states 5 and 2.
     */
    private void handleLoginResult(ApiResponse<LoginData> response) {
        String errorMsg = response.getLocalizedMessage();
        String msgI18N = response.getMessageI18n();
        String msgLocal = I18nRepo.getInstance().getResource(msgI18N);
        if (!TextUtils.isEmpty(msgLocal)) {
            errorMsg = msgLocal;
        }
        // State codes: 1 success, 5 registration needed, 2 failure
        switch (response.getCode()) {
            case S_OK:
                // Token, user and IM settings are stored before success is posted, so observers
                // reacting to state 1 find the user already saved.
                saveLoginData(response);
                // State 1 carries the check-in data, or null when the reply has no data.
                loginState.postValue(new RegisterResult(1, response.getData() != null ? response.getData().getCheckin() : null));
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LOGIN_SUCCESS);
                break;
            case F_NEED_REG:
                LoginData data = response.getData();
                ThirdPartRegisterInfo registerInfo = new ThirdPartRegisterInfo();
                registerInfo.setRegisterToken(data.getRegisterToken());
                registerInfo.setUsername(data.getUserName());
                registerInfo.setAvatar(data.getAvatar());
                // Passes the provider's register token, username and avatar to the next step along
                // with the message.
                loginState.postValue(new RegisterResult(5, registerInfo, errorMsg));
                break;
            default:
                loginState.postValue(new RegisterResult(2, errorMsg));
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LOGIN_FAILED);
                break;
        }
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in intent reported failure; on success
            // the account's id token goes to loginWithGoogle.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            loginWithGoogle(account.getIdToken());
        } catch (ApiException e) {
            // State code 3: Google sign-in failed
            loginState.postValue(new RegisterResult(3));
        }
    }

    private void loginWithFacebook(String token) {
        FacebookLoginParam param = new FacebookLoginParam(token);
        if (activityRef != null && activityRef.get() != null) {
            ApiClient.createService(LoginService.class)
                    .facebookLogin(new BaseParam<>(param))
                    .observe(activityRef.get(), loginObserver());
        }
    }

    /**
     * Returns a new method reference on each call. Each login request observes its own fresh
     * LiveData, so each reply is handled by the observer of the request that made it.
     */
    private Observer<ApiResponse<LoginData>> loginObserver() {
        return this::handleLoginResult;
    }

    /**
     * Does nothing when the reply has no data. Otherwise it saves the token and full user through
     * UserManager and stores the IM settings.
     */
    private void saveLoginData(ApiResponse<LoginData> response) {
        LoginData loginData = response.getData();
        if (loginData == null) {
            return;
        }
        String token = loginData.getToken();
        UserFull userFull = loginData.getFullUser();
        IMSettings settings = loginData.getIMSettings();
        UserManager.getInstance().saveUser(token, userFull);
        new IMSettingsRepo().save(settings);
    }

    /**
     * Logs in with phone and SMS code. The reply goes to handleLoginResult, so the caller reads
     * the outcome from loginState rather than from a return value.
     */
    public void smsLogin2(LifecycleOwner lifecycleOwner, String tel, String code, String inviteCode) {
        SMSLoginParam param = new SMSLoginParam(tel, code, inviteCode);
        ApiClient.createService(LoginService.class).smsLogin(new BaseParam<>(param)).observe(lifecycleOwner, loginObserver());
    }

    /**
     * Only checks the code on the server. Unlike smsLogin2 it stores nothing and leaves loginState
     * unchanged, so the caller must observe the returned LiveData.
     */
    public LiveData<ApiResponse> checkSmsCode(String tel, String code, String inviteCode) {
        CheckSMSParam param = new CheckSMSParam(tel, code, inviteCode);
        return ApiClient.createService(LoginService.class).checkSMS(new BaseParam<>(param));
    }

    public LiveData<ApiResponse<SMSCode>> sendSms(String tel, String smsType) {
        SMSParam param = new SMSParam(tel, smsType);
        return ApiClient.createService(LoginService.class).sms(new BaseParam<>(param));
    }

    public LiveData<ApiResponse> setPassword(String tel, String code, String pwd, String inviteCode) {
        SetPwdParam param = new SetPwdParam(tel, code, pwd, inviteCode);
        return ApiClient.createService(LoginService.class).setPwd(new BaseParam<>(param));
    }

    /**
     * Uses a still-active Facebook access token straight away. Otherwise it opens Facebook's login
     * with an empty permission list, and the result comes back through onActivityResult.
     */
    public void bindFacebookLogin(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
        if (AccessToken.isCurrentAccessTokenActive()) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            loginWithFacebook(accessToken.getToken());
        } else {
            LoginManager.getInstance().logIn(activity, Collections.emptyList());
        }
    }

    /**
     * True when the local user store returns a saved user; the load runs on the calling thread.
     */
    public boolean hasSavedUser() {
        return new UserRepo().load() != null;
    }

    public LiveData<ApiResponse> checkInviteCode2(String inviteCode) {
        return ApiClient.createService(LoginService.class).checkInviteCode(new BaseParam<>(new InviteCodeParam(inviteCode)));
    }

    /**
     * Must be called from the hosting activity's onActivityResult. The Facebook login request code
     * goes to callbackManager, and 100 matches the code startGoogleSignIn uses, so that result is
     * parsed as a Google sign-in. Other codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 100) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    public LiveData<ApiResponse<Checkin>> checkLogin2() {
        return ApiClient.createService(LoginService.class).checkLogin(new BaseParam<>(new CheckInfoParam()));
    }

    /**
     * Clears the analytics customer id, the push unicast subscription, the static register token,
     * the IM connection, the Google account, the in-memory user, and the stored user, IM settings
     * and relation count.
     */
    public void logout() {
        AppsFlyerLib.getInstance().setCustomerUserId("");
        FirebaseTopicManager.unsubscribeUnicast();
        RegisterToken.sToken = "";
        IMClient.disconnect();
        signOutGoogle();
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
        new IMSettingsRepo().deleteAll();
        new RelationCountRepo().delete();
    }

    public void startGoogleSignIn(BaseActivity activity) {
        // The activity is stored before the Play services check, so activityRef is replaced even
        // when the check fails and the method returns without showing loading.
        activityRef = new WeakReference<>(activity);
        if (!GmsUtils.checkGms(activity, true)) {
            return;
        }
        activity.showLoading();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.google_client_id))
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);
        Intent signInIntent = client.getSignInIntent();
        // Request code 100 must stay equal to the value onActivityResult checks, or the Google
        // result is ignored.
        activity.startActivityForResult(signInIntent, 100);
    }

    /**
     * Returns the server's register token reply to the caller. register2 reads the token from the
     * static RegisterToken.sToken, not from this reply.
     */
    public LiveData<ApiResponse<RegisterToken>> checkRegister2(String tel, String username) {
        CheckRegisterParam param = new CheckRegisterParam(tel, username);
        return ApiClient.createService(LoginService.class).checkRegister(new BaseParam<>(param));
    }

    public void register2(LifecycleOwner lifecycleOwner, String tel, Gender gender, long birthday, Country country, String pwd, String inviteCode) {
        // country must be non-null because its code and full name are read here. The static
        // register token is sent as it stands; logout empties it.
        RegisterParam params = new RegisterParam(tel, gender, birthday, country.getCode(), country.getFullName(), pwd, RegisterToken.sToken, inviteCode);
        ApiClient.createService(LoginService.class)
                .register(new BaseParam<>(params))
                .observe(lifecycleOwner, loginObserver());
    }

    /**
     * recaptcha is forwarded in the request, and the reply goes through handleLoginResult like the
     * other login routes.
     */
    public void pwdLogin2(LifecycleOwner lifecycleOwner, String appAccount, String pwd, String recaptcha) {
        PwdLoginParam param = new PwdLoginParam(appAccount, pwd, recaptcha);
        ApiClient.createService(LoginService.class).pwdLogin(new BaseParam<>(param)).observe(lifecycleOwner, loginObserver());
    }


    /**
     * Returns the same instance for the view model's whole life, so observers attached once
     * receive later outcomes.
     */
    public MutableLiveData<RegisterResult> getLoginState() {
        return loginState;
    }


}
