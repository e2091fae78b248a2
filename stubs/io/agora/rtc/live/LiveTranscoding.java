// Stand-in for Agora RTC 3.x (native engine): the layout of the users mixed into a CDN stream.
package io.agora.rtc.live;

import java.util.ArrayList;

public class LiveTranscoding {
    public int width;
    public int height;
    public int videoBitrate;
    public int videoFramerate;
    public boolean lowLatency;
    private final ArrayList<TranscodingUser> transcodingUsers = new ArrayList<>();

    /**
     * Returns 0, or -2 (invalid argument) for a missing user or a user id below 0.
     */
    public int addUser(TranscodingUser user) {
        if (user == null || user.uid < 0) {
            return -2;
        }
        transcodingUsers.add(user);
        return 0;
    }

    public void setUsers(ArrayList<TranscodingUser> users) {
        transcodingUsers.clear();
        if (users != null) {
            transcodingUsers.addAll(users);
        }
    }

    public final ArrayList<TranscodingUser> getUsers() {
        return new ArrayList<>(transcodingUsers);
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int audioChannel;
    }
}
