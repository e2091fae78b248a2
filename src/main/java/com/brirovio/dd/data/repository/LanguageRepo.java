/*
 * Builds the language picker list from the locales of the app's bundled assets, and keeps the
 * user's pick in private shared preferences. An empty language and country mean follow the system
 * in both directions: the list's first entry carries them, saving that entry stores two empty
 * strings, and reading them back gives a new entry of the same kind. Each call looks the
 * preferences up again, and the single instance keeps no state of its own.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.Language;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The languages the app's resources hold, each named in itself, after a first entry with no name,
 * language or country that follows the system. The choice is kept in the "language" preferences
 * file.
 */
public class LanguageRepo {

    private static final String NAME = "language";
    private static final String LANGUAGE = "language";
    private static final String COUNTRY = "country";
    private static final LanguageRepo INSTANCE = new LanguageRepo();

    public static LanguageRepo getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public List<Language> loadAll() {
        List<Language> languages = new ArrayList<>();
        languages.add(new Language(null, "", ""));
        Set<String> codes = new LinkedHashSet<>();
        for (String tag : MainApplication.getInstance().getAssets().getLocales()) {
            String code = Locale.forLanguageTag(tag).getLanguage();
            // Tags such as en-US and en-GB both reduce to en. The set's add returns false for the
            // second one, so each language appears once, in asset order. Tags with no language
            // part are skipped.
            if (!TextUtils.isEmpty(code) && codes.add(code)) {
                Locale locale = new Locale(code);
                languages.add(new Language(locale.getDisplayLanguage(locale), code, ""));
            }
        }
        return languages;
    }

    /**
     * The saved choice, or the follow-system entry when none is saved.
     */
    public Language getSelectedLanguage() {
        SharedPreferences preferences = preferences();
        String language = preferences.getString(LANGUAGE, "");
        String country = preferences.getString(COUNTRY, "");
        if (TextUtils.isEmpty(language) && TextUtils.isEmpty(country)) {
            return new Language(null, "", "");
        }
        Locale locale = new Locale(language, country);
        return new Language(locale.getDisplayLanguage(locale), language, country);
    }

    public void saveSelectedLanguage(Language language) {
        preferences().edit()
                .putString(LANGUAGE, language.getLanguage())
                .putString(COUNTRY, language.getCountry())
                .apply();
    }
}
