package com.brirovio.dd.data.model.manager;

import com.brirovio.dd.data.db.AppDatabase;
import com.brirovio.dd.data.db.dao.ForbidDao;
import com.brirovio.dd.data.model.LiveForbidRecord;

/**
 * Remembers on the device that a user was muted in a live room, so the mute holds after the room
 * is left and entered again. A record expires one day after the mute.
 */
public class LiveForbidRecordManager {
    private static final long EXPIRE_MILLIS = 24 * 60 * 60 * 1000L;

    private final ForbidDao dao = AppDatabase.getInstance().forbidDao();

    public void save(long uid, long liveId) {
        dao.insert(new LiveForbidRecord(uid, liveId, System.currentTimeMillis()));
    }

    public boolean hadForbidden(long uid, long liveId) {
        return dao.count(uid, liveId, System.currentTimeMillis() - EXPIRE_MILLIS) > 0;
    }

    public void deleteExpire() {
        dao.deleteBefore(System.currentTimeMillis() - EXPIRE_MILLIS);
    }
}
