package com.brirovio.dd.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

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
 * Room schema version 5. Changing columns of any listed entity, or adding or removing an entity,
 * needs a higher version plus a migration or destructive fallback where the database is built.
 * Otherwise opening an existing database fails.
 */
@Database(entities = {User.class, IMSettings.class, ChatUser.class, ChatMsg.class, LiveEntryRecord.class, LiveForbidRecord.class, BillingPurchase.class, LocalFootprint.class}, version = 5)
public abstract class AppDatabase extends RoomDatabase {

    // Room generates the implementation of each abstract DAO getter.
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
