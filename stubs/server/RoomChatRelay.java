// The backend's replacement: a live room's public chat relayed through the IM broker.
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveSendBody;
import com.brirovio.dd.payload.ScUtil;
import com.google.gson.Gson;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A LiveSendBody that user u publishes on dream/live/a/pub/u (LiveInputDialog's PublicTopic) goes
 * to the room of anchor a as a LIVE_USER_CHAT LiveChat with u's LiveUser, when a's live runs and u
 * is its anchor or in its audience and not muted there. Anything else is dropped without a notice:
 * a muted user already heard LIVE_FORBID, and the app refuses to send from then on.
 */
class RoomChatRelay extends AbstractInterceptHandler {
    private static final Pattern PUB = Pattern.compile("dream/live/(\\d+)/pub/(\\d+)");
    private final Gson gson = new Gson();
    private final Server server;

    RoomChatRelay(Server server) {
        this.server = server;
    }

    @Override
    public String getID() {
        return "room-chat";
    }

    @Override
    public void onSessionLoopError(Throwable error) {
    }

    @Override
    public void onPublish(InterceptPublishMessage message) {
        Matcher topic = PUB.matcher(message.getTopicName());
        if (!topic.matches() || !topic.group(2).equals(message.getUsername())) {
            return;
        }
        long uid = Long.parseLong(topic.group(2));
        Lives.Live live = server.lives.of(Long.parseLong(topic.group(1)));
        if (live == null || live.forbidden.contains(uid) || live.anchor.uid != uid && !live.audience.contains(uid)) {
            return;
        }
        LiveSendBody body = gson.fromJson(ScUtil.decrypt(null, message.getPayload().toString(StandardCharsets.UTF_8)), LiveSendBody.class);
        if (body != null && body.getBody() != null) {
            LiveChat chat = new LiveChat();
            chat.setText(body.getBody());
            chat.setUser(server.accounts.byUid(uid).liveUser());
            server.broadcast(live.anchor.uid, PayloadType.LIVE_USER_CHAT, chat);
        }
    }
}
