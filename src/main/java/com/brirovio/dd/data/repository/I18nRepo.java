package com.brirovio.dd.data.repository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirovio.app.util.LocaleUtil;
import com.brirovio.dd.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Texts that server messages name by i18n key. checkResource loads the JSON object (key to text)
 * of the app's language from the "res" folder that SplashActivity copies from the assets,
 * files/res/i18n/{language}.json, falling back to en.json. An unknown key gives "".
 */
public class I18nRepo {

    private static final I18nRepo INSTANCE = new I18nRepo();

    private volatile Map<String, String> texts = Collections.emptyMap();

    public static I18nRepo getInstance() {
        return INSTANCE;
    }

    public void checkResource() {
        File dir = new File(MainApplication.getInstance().getFilesDir(), "res/i18n");
        File file = new File(dir, LocaleUtil.getLocale(MainApplication.getInstance()).getLanguage() + ".json");
        if (!file.exists()) {
            file = new File(dir, "en.json");
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Map<String, String> loaded = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            texts = loaded == null ? Collections.emptyMap() : loaded;
        } catch (Exception e) {
            texts = Collections.emptyMap();
        }
    }

    public String getResource(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String text = texts.get(key);
        return text == null ? "" : text;
    }
}
