// The backend's replacement: one-to-one chat relayed through the IM broker.
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.payload.ScUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A ChatSendBody that user a publishes on dream/chat/a/send/b goes to b's dream/chat/b/recv/b as a
 * USER_TEXT (body) or USER_IMG (imageUrl) wrapper from a; a gets a Receipt on dream/chat/a/rcpt/a
 * for the body's msgId: DELIVER, NO_USER when b has no account, BLOCKED when b blocked a.
 * Publishes by anyone but a on a's send topic are ignored.
 */
class ChatRelay extends AbstractInterceptHandler {
    private static final Pattern SEND = Pattern.compile("dream/chat/(\\d+)/send/(\\d+)");
    private final Gson gson = new Gson();
    private final Broker broker;
    private final Accounts accounts;

    ChatRelay(Broker broker, Accounts accounts) {
        this.broker = broker;
        this.accounts = accounts;
    }

    @Override
    public String getID() {
        return "chat";
    }

    @Override
    public void onSessionLoopError(Throwable error) {
    }

    @Override
    public void onPublish(InterceptPublishMessage message) {
        Matcher topic = SEND.matcher(message.getTopicName());
        if (!topic.matches() || !topic.group(1).equals(message.getUsername())) {
            return;
        }
        Accounts.Account from = accounts.byUid(Long.parseLong(topic.group(1)));
        Accounts.Account to = accounts.byUid(Long.parseLong(topic.group(2)));
        JsonObject body = gson.fromJson(ScUtil.decrypt(null, message.getPayload().toString(StandardCharsets.UTF_8)), JsonObject.class);
        Map<String, Object> receipt = new HashMap<>();
        receipt.put("clientMsgId", body.get("msgId").getAsLong());
        receipt.put("type", to == null ? "NO_USER" : to.blacklist.contains(from.uid) ? "BLOCKED" : "DELIVER");
        if (to != null && !to.blacklist.contains(from.uid)) {
            PayloadWrapper<Object> wrapper = new PayloadWrapper<>();
            wrapper.setMsgId(UUID.randomUUID().toString());
            wrapper.setTime(System.currentTimeMillis());
            wrapper.setUser(from.chatUser());
            boolean img = body.has("imageUrl");
            wrapper.setPayloadType(img ? PayloadType.USER_IMG : PayloadType.USER_TEXT);
            wrapper.setPayload(img ? Map.of("url", body.get("imageUrl").getAsString())
                    : Map.of("text", body.get("body").getAsString()));
            broker.publish("dream/chat/" + to.uid + "/recv/" + to.uid, ScUtil.encrypt(null, gson.toJson(wrapper)));
        }
        broker.publish("dream/chat/" + from.uid + "/rcpt/" + from.uid, ScUtil.encrypt(null, gson.toJson(receipt)));
    }
}
