package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.AppDatabase;
import com.brirovio.dd.data.db.dao.SettingsDao;
import com.brirovio.dd.data.model.IMSettings;

import java.util.List;

/**
 * The IM login settings saved at login and removed at logout.
 */
public class IMSettingsRepo {

    private final SettingsDao mDao;

    public IMSettingsRepo() {
        mDao = AppDatabase.getInstance().settingsDao();
    }

    /**
     * The settings saved last, or null when none are stored.
     */
    public IMSettings load() {
        List<IMSettings> all = mDao.getAll();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public void save(IMSettings settings) {
        mDao.insert(settings);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }
}
