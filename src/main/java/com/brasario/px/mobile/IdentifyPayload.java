package com.brasario.px.mobile;

import java.util.Date;
import java.util.Map;

/** Who uses the app: the user and the account. */
class IdentifyPayload extends EventPayload {

    IdentifyPayload(String messageId, Date timestamp, Map<String, Object> context, String userId, String accountId,
                    String sessionId, User user, Account account, boolean debug) {
        super(EventType.IDENTIFY, messageId, timestamp, context, userId, accountId, sessionId, debug);
        AppEventData data = new AppEventData();
        if (user != null) {
            data.setUser(user);
        }
        if (account != null) {
            data.setAccount(account);
        }
        setEventData(data);
    }

    @Override
    public String toString() {
        return "IdentifyPayload{" + getString("userId") + "}";
    }

    static class IdentifyPayloadBuilder extends EventBuilder<IdentifyPayload, IdentifyPayloadBuilder> {
        private User user;
        private Account account;

        IdentifyPayloadBuilder setUser(User user) {
            this.user = user;
            return this;
        }

        IdentifyPayloadBuilder setAccount(Account account) {
            this.account = account;
            return this;
        }

        @Override
        protected IdentifyPayload build(String messageId, Date timestamp, Map<String, Object> context, String userId,
                                        String accountId, String sessionId, boolean debug) {
            return new IdentifyPayload(messageId, timestamp, context, userId, accountId, sessionId, user, account, debug);
        }

        @Override
        IdentifyPayloadBuilder self() {
            return this;
        }
    }
}
