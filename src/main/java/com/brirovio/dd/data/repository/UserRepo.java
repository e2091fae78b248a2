package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.AppDatabase;
import com.brirovio.dd.data.db.dao.ChatDao;
import com.brirovio.dd.data.model.User;

/**
 * The signed-in user stored at login; null from load() means nobody is signed in.
 */
public class UserRepo {

    private final ChatDao mDao;

    public UserRepo() {
        mDao = AppDatabase.getInstance().chatDao();
    }

    public User load() {
        return mDao.loadUser();
    }

    public void save(User user) {
        mDao.insertUser(user);
    }

    public void deleteAll() {
        mDao.deleteAllUsers();
    }
}
