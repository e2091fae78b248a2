/*
 * Holds the app's single Room database file, which stores user, chat, settings, live-room,
 * purchase and footprint records, and hands out its DAOs. getInstance builds it lazily against the
 * application context, and Room generates every DAO accessor from this abstract class.
 */
package com.brirovio.dd.data.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.brirovio.dd.MainApplication;

import com.brirovio.dd.data.db.dao.ChatDao;
import com.brirovio.dd.data.db.dao.ChatInfoDao;
import com.brirovio.dd.data.db.dao.ChatMsgDao;
import com.brirovio.dd.data.db.dao.ChatUserDao;
import com.brirovio.dd.data.db.dao.EntryDao;
import com.brirovio.dd.data.db.dao.FootprintDao;
import com.brirovio.dd.data.db.dao.ForbidDao;
import com.brirovio.dd.data.db.dao.SettingsDao;
import com.brirovio.dd.data.db.dao.BillingPurchaseDao;
import com.brirovio.dd.data.model.BillingPurchase;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.LiveEntryRecord;
import com.brirovio.dd.data.model.LiveForbidRecord;
import com.brirovio.dd.data.model.LocalFootprint;
import com.brirovio.dd.data.model.User;

/**
 * Any change to these entities needs the version raised. No Migration is registered on the
 * builder, so after a bump Room fails to open an existing older database unless one is added.
 */
@Database(entities = {User.class, IMSettings.class, ChatUser.class, ChatMsg.class, LiveEntryRecord.class, LiveForbidRecord.class, BillingPurchase.class, LocalFootprint.class}, version = 5)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    // volatile makes the fully built instance visible to other threads once assigned, which the
    // unlocked first check relies on.
    private static volatile AppDatabase instance;

    /**
     * One database for the process. Main-thread queries are allowed, because login, IM connect and
     * splash read it on the main thread.
     */
    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The second check inside the lock stops two threads that both saw null from
                    // building two databases on the same file.
                    instance = Room.databaseBuilder(MainApplication.getInstance(), AppDatabase.class, "dream.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract ChatUserDao chatUserDao();

    public abstract ChatDao chatDao();

    public abstract FootprintDao footprintDao();

    public abstract BillingPurchaseDao billingPurchaseDao();

    public abstract ChatInfoDao chatInfoDao();

    public abstract ForbidDao forbidDao();

    public abstract ChatMsgDao chatMsgDao();

    public abstract SettingsDao settingsDao();

    public abstract EntryDao entryDao();

}
