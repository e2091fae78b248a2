package server;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.net.core.ApiClient;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** What the server tests share: pointing the app at the in-process server, and waiting for answers. */
final class ServerTests {
    private ServerTests() {}

    /** Sets BASE_URL as the manifest would, and drops the Retrofit an earlier test made. */
    static void pointAppAt(Server server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("BASE_URL", server.getBaseUrl());
        UrlManager.getInstance().downloadDN();
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    static <T> T await(LiveData<T> data) throws InterruptedException {
        data.observeForever(value -> { });
        for (int i = 0; i < 500 && data.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", data.getValue());
        return data.getValue();
    }
}
