/*
 * Fetches app configuration and a bubble map from the remote MiscService, keeps each as Gson JSON
 * in the "app_confs" SharedPreferences file, and broadcasts them on EventBus. A successful fetch
 * calls save, which posts the confs as a sticky event and writes them to preferences, and then
 * downloadFreeGiftImg. That method downloads the free-gift image unless it is already on disk, and
 * puts the decoded bitmap into LiveDrawables. fetchBubble stores the bubble map, posts it, and
 * downloads every URL in it into the bubble cache folder. getConfs and getBubbles read the stored
 * JSON back.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.en.download.DownloadListener2;
import com.en.download.base.FileDownloader;
import com.en.download.util.DownloadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.service.MiscService;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.event.BubbleFetchFailedEvent;
import com.brirovio.dd.net.core.ResultCallback;
import com.brirovio.dd.net.core.SimpleRetrofitClient;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.storage.AppDirs;
import com.brirovio.app.util.LiveDrawables;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class AppConfsRepo {

    private static final String TAG = "AppConfsRepo";
    private static final String APP_CONFS = "app_confs";
    private static final String CONFS = "confs";
    private static final String BUBBLES = "bubbles";
    /**
     * One preferences file holds two keys, CONFS and BUBBLES, and each holds a JSON string written
     * by one of the save overloads.
     */
    private SharedPreferences mPreferences;

    public AppConfsRepo() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(APP_CONFS, Context.MODE_PRIVATE);
    }

    /**
     * The call is asynchronous, so results arrive in the callback. Only a successful response with
     * non-null data is stored; a failure is only logged, and the previously stored confs stay as
     * they were.
     */
    public void fetch() {
        MiscService service = SimpleRetrofitClient.createService(MiscService.class);
        service.fetchAppConfs(new BaseParam<>()).enqueue(new ResultCallback<ApiResponse<AppConfs>>() {

            @Override
            public void onFailed(String error_msg) {
                Logger2.logError(TAG, error_msg);
            }

            @Override
            public void onSucceed(ApiResponse<AppConfs> response) {
                if (response.isSuccess() && response.getData() != null) {
                    // save runs before the image download, so subscribers and getConfs already see
                    // the new confs even if the download never finishes.
                    save(response.getData());
                    downloadFreeGiftImg(response.getData());
                }
            }
        });
    }

    private void downloadFreeGiftImg(AppConfs confs) {
        if (confs == null || TextUtils.isEmpty(confs.getFreeGiftMeta())) {
            return;
        }
        // The local path is derived from the meta URL and the free-gift folder; if a file is
        // already there, no download starts.
        String result = DownloadUtils.INSTANCE.getFilePath(confs.getFreeGiftMeta(), AppDirs.getFreeGiftPath(), false);
        File file = new File(result);
        if (file.exists()) {
            return;
        }
        FileDownloader.Companion.getInstance().downloadWithCallback(confs.getFreeGiftMeta(), AppDirs.getFreeGiftPath(), new DownloadListener2() {
            @Override public void onDownloadStart(String url, long contentLength, long existLength) {
            }

            @Override public void onDownloadSuccess(String url, Uri uri, String filePath) {
                // Both the bitmap decode and the cache update run inside this main-thread task,
                // not on the downloader's callback thread.
                ThreadUtils.getInstance().runOnMainThread(() -> {
                    LiveDrawables.instance.updateCachedBitmap("free_gift_key", BitmapFactory.decodeFile(filePath));
                });
            }

            // A failure is ignored; because no file was written, the next successful fetch tries
            // the download again.
            @Override public void onDownloadFailure(String url, String errcode) {
            }
        });
    }

    /**
     * On failure the method logs and posts BubbleFetchFailedEvent. A non-success response or null
     * data posts nothing and leaves the stored bubbles unchanged.
     */
    public void fetchBubble() {
        MiscService service = SimpleRetrofitClient.createService(MiscService.class);
        service.fetchBubbleConf(new BaseParam<>()).enqueue(new ResultCallback<ApiResponse<Map<String, String>>>() {

            @Override
            public void onFailed(String error_msg) {
                Logger2.logError("loadBubbleList onFailed", error_msg);
                EventBus.getDefault().post(new BubbleFetchFailedEvent());
            }

            @Override
            public void onSucceed(ApiResponse<Map<String, String>> response) {
                if (response.isSuccess()) {
                    Map<String, String> map = response.getData();
                    if (map == null) {
                        return;
                    }
                    save(map);
                    // Only the map's values are downloaded; its keys survive only in the stored
                    // JSON.
                    ArrayList<String> bubbleUrls = new ArrayList<>(map.values());
                    FileDownloader.Companion.getInstance().downloadAll(bubbleUrls, AppDirs.getBubbleCachePath());
                }
            }
        });
    }

    /**
     * The previous sticky AppConfs is cleared before the new one is posted, so a subscriber that
     * registers later receives the latest confs. The preference write through apply is
     * asynchronous.
     */
    public void save(AppConfs confs) {
        EventBus.getDefault().removeStickyEvent(AppConfs.class);
        EventBus.getDefault().postSticky(confs);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CONFS, new Gson().toJson(confs));
        editor.apply();
    }

    /**
     * Unlike the confs overload, this posts a normal event, so only subscribers registered at that
     * moment receive it. Later readers must use getBubbles.
     */
    public void save(Map<String, String> bubbles) {
        EventBus.getDefault().post(bubbles);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(BUBBLES, new Gson().toJson(bubbles));
        editor.apply();
    }

    /**
     * With nothing stored, this returns a fresh default AppConfs rather than null, so callers can
     * read it before the first fetch succeeds.
     */
    public AppConfs getConfs() {
        String json = mPreferences.getString(CONFS, "");
        if (TextUtils.isEmpty(json)) {
            return new AppConfs();
        } else {
            return new Gson().fromJson(json, AppConfs.class);
        }
    }

    public Map<String, String> getBubbles() {
        // The default "{}" parses to an empty map when nothing has been stored. The TypeToken
        // keeps the String-to-String generic type for Gson.
        String json = mPreferences.getString(BUBBLES, "{}");
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }
}
