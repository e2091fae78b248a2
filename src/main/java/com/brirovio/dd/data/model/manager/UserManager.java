package com.brirovio.dd.data.model.manager;

import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserDetail;
import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.UserPrivacy;
import com.brirovio.dd.data.repository.UserRepo;

/**
 * The logged-in user. It is kept in memory and saved through UserRepo, which it is loaded from on
 * first use after a start.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    private User user;
    private boolean loaded;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null while no user is logged in.
     */
    public synchronized User getUser() {
        if (!loaded) {
            user = new UserRepo().load();
            loaded = true;
        }
        return user;
    }

    /**
     * Saves the user who just logged in, with the login token.
     */
    public void saveUser(String token, UserFull userFull) {
        UserBase userBase = userFull.getUserBase();
        UserDetail userDetail = userFull.getUserDetail();
        UserPrivacy userPrivacy = userFull.getUserPrivacy();
        User user = new User();
        user.setToken(token);
        user.setUid(userBase.getUid());
        user.setShortId(userBase.getShortId());
        user.setName(userBase.getName());
        user.setAvatar(userBase.getAvatar());
        user.setCountry(userBase.getCountry());
        user.setGender(userBase.getGender());
        user.setLevelIcon(userBase.getLevelIcon());
        user.setLevel(userBase.getLevel());
        user.setVipLevel(userBase.getVipLevel());
        user.setVipLevelIcon(userBase.getVipLevelIcon());
        user.setHeadwear(userBase.getHeadwear());
        user.setNobleLevel(userBase.getNobleLevel());
        user.setLabelList(userBase.getLabelList());
        user.setMystery(userBase.isMystery());
        user.setAge(userDetail.getAge());
        user.setBio(userDetail.getBio());
        user.setCovers(userDetail.getCovers());
        user.setBirthday(userPrivacy.getBirthday());
        updateUser(user);
    }

    public synchronized void updateUser(User user) {
        this.user = user;
        loaded = true;
        new UserRepo().save(user);
    }

    /**
     * nobleLevel is a Noble.Level name.
     */
    public synchronized void updateNoble(String nobleLevel) {
        User user = getUser();
        if (user != null) {
            user.setNobleLevel(nobleLevel);
            updateUser(user);
        }
    }

    public synchronized void updateMystery(boolean mystery) {
        User user = getUser();
        if (user != null) {
            user.setMystery(mystery);
            updateUser(user);
        }
    }

    /**
     * Forgets the user in memory only; the caller deletes the saved one through UserRepo.
     */
    public synchronized void reset() {
        user = null;
        loaded = true;
    }
}
