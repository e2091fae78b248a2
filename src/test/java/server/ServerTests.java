package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.BillingPurchaseRepo;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.net.core.RetrofitClient;
import com.brirovio.dd.net.core.SimpleRetrofitClient;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.im.client.ImService;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.operation.SubscribeOperation;
import com.brirovio.im.client.event.state.ConnectOperation;


import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** What the server tests share: the in-process server the app is pointed at, sign-in, IM, waiting and clean-up. */
final class ServerTests {
    /** The IM url a server without its own broker hands out. */
    static final String MQTT = "tcp://127.0.0.1:1883";
    static final List<ConnectOperation> connects = new CopyOnWriteArrayList<>();
    static final List<SubscribeOperation> subscribed = new CopyOnWriteArrayList<>();
    private static final ImEvents IM = new ImEvents();
    private static PayloadListener room;

    private ServerTests() {}

    /** The IM operations ImService posts on the EventBus. */
    public static final class ImEvents {
        @Subscribe
        public void onConnect(ConnectOperation event) {
            connects.add(event);
        }

        @Subscribe
        public void onSubscribe(SubscribeOperation event) {
            subscribed.add(event);
        }
    }

    /** A started server without a broker, the app pointed at it. */
    static Server start() throws Exception {
        return pointAppAt(new Server(0, MQTT));
    }

    /** A started server with its own broker, the MqttService bound, and the room listener added to PayloadDispatcher. */
    static Server startWithIm(PayloadListener listener) throws Exception {
        Server server = pointAppAt(new Server(0, 0));
        Application app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        connects.clear();
        subscribed.clear();
        EventBus.getDefault().register(IM);
        room = listener;
        if (listener != null) {
            PayloadDispatcher.getInstance().addListener(listener);
        }
        return server;
    }

    /** Leaves no IM session, dispatcher, signed-in user or server behind. */
    static void tearDown(Server server) throws Exception {
        if (EventBus.getDefault().isRegistered(IM)) {
            PayloadDispatcher.getInstance().removeListener(room);
            ImService.getInstance().forceDisconnect();
            EventBus.getDefault().unregister(IM);
        }
        server.stop();
        // The device's billing records outlive the test; a later test's account may get the same uid.
        for (Accounts.Account account : server.accounts.all()) {
            new BillingPurchaseRepo().deleteExpires(account.uid, Long.MAX_VALUE);
        }
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
        new IMSettingsRepo().deleteAll();
        // The dispatcher keeps the first connect's filters for good; later tests bring their own.
        Field dispatcher = Class.forName("com.brirovio.im.mqtt.manager.MqttMessageDispatcher").getDeclaredField("instance");
        dispatcher.setAccessible(true);
        dispatcher.set(null, null);
    }

    /** Starts server and sets BASE_URL as the manifest would, dropping the Retrofits an earlier test made. */
    private static Server pointAppAt(Server server) throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("BASE_URL", server.getBaseUrl());
        UrlManager.getInstance().loadBaseUrl();
        for (Class<?> client : new Class<?>[] {ApiClient.class, RetrofitClient.class, SimpleRetrofitClient.class}) {
            Field retrofit = client.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            retrofit.set(null, null);
        }
        return server;
    }

    /** A new account with the password "secret1". */
    static Accounts.Account account(Server server, String tel) {
        Accounts.Account account = server.accounts.newAccount(tel);
        account.pwd = "secret1";
        server.accounts.create(account);
        return account;
    }

    /** A new account, signed in. */
    static Accounts.Account signIn(Server server, String tel) throws InterruptedException {
        return signIn(account(server, tel));
    }

    /** Signs the app in through LoginViewModel's password login; an IM session already open stays as it is. */
    static Accounts.Account signIn(Accounts.Account account) throws InterruptedException {
        LoginViewModel login = new LoginViewModel();
        ActivityController<ComponentActivity> activity = Robolectric.buildActivity(ComponentActivity.class).setup();
        login.pwdLogin2(activity.get(), account.tel, "secret1", null);
        assertEquals(1, await(login.getLoginState()).getResultCode());
        activity.pause().stop().destroy(); // else ActivityManager keeps it, and a later SplashActivity only finishes
        return account;
    }

    /** An account with the password "secret1", made the way the phone register flow makes it. */
    static Accounts.Account register(Server server, String tel) throws InterruptedException {
        LoginViewModel login = new LoginViewModel();
        assertTrue(await(login.sendSms(tel, "register")).isSuccess());
        assertTrue(await(login.setPassword(tel, server.accounts.smsCode(tel), "secret1", null)).isSuccess());
        return server.accounts.byTel(tel);
    }

    /** Connects the signed-in user's IM through IMClient; the one ConnectOperation it brings. */
    static ConnectOperation connectIm() throws InterruptedException {
        // A settings fetch that the previous test's Main left may have made a connection to that
        // test's broker since, and IMClient.connect keeps any connection it finds.
        ImService.getInstance().forceDisconnect();
        connects.clear();
        IMClient.connect(RuntimeEnvironment.getApplication());
        // The previous test's session may still report its own tries (refused or lost, as its broker
        // is gone): this connect's report is the one that succeeds or that the broker refuses.
        Predicate<ConnectOperation> answered = c -> c.getResult() == OperationEvent.Result.SUCCESS || c.getError().isPresent()
                && c.getError().get().getReasonCode() == MqttException.REASON_CODE_FAILED_AUTHENTICATION;
        waitFor(() -> connects.stream().anyMatch(answered));
        return connects.stream().filter(answered).findFirst().get();
    }

    /** Waits for count SubscribeOperations in all. */
    static List<SubscribeOperation> awaitSubscribed(int count) throws InterruptedException {
        waitFor(() -> subscribed.size() >= count);
        return subscribed;
    }

    /** Connects IM and subscribes to the anchor's room, both successfully. */
    static void joinRoom(long anchorUid) throws InterruptedException {
        assertEquals(OperationEvent.Result.SUCCESS, connectIm().getResult());
        TopicSubscriber.subscribe(anchorUid);
        assertEquals(OperationEvent.Result.SUCCESS, awaitSubscribed(1).get(0).getResult());
    }

    /** Runs the main looper in 10 ms steps until done holds; fails after 20 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int step = 0; !done.getAsBoolean() && step < 2000; step++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps the view once earlier clicks have settled, and lets its work run. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with this id in the dialog that the fragment under this tag shows. */
    static View inDialog(FragmentManager fragments, String tag, int id) {
        return ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    /** The fragment of this type that the manager holds, once it holds one. */
    static <T extends Fragment> T page(FragmentManager manager, Class<T> type) throws InterruptedException {
        waitFor(() -> manager.getFragments().stream().anyMatch(type::isInstance));
        return type.cast(manager.getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The next activity of this type that the app starts, passing over others it starts first. */
    static Intent started(Class<? extends Activity> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    static <T> T await(LiveData<T> data) throws InterruptedException {
        data.observeForever(value -> { });
        waitFor(() -> data.getValue() != null);
        return data.getValue();
    }
}
