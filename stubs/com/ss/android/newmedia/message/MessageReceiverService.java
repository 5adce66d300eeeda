// Stand-in for the push SDK's com.ss.android.newmedia.message.MessageReceiverService (SDK not
// served). The SDK's receiver hands push intents to this service; here a push event intent
// carries its fields as the extras named below and is passed on to onPushEvent.
package com.ss.android.newmedia.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class MessageReceiverService extends IntentService {
    public static final String EXTRA_PUSH_EVENT_TYPE = "push_event_type";
    public static final String EXTRA_MESSAGE = "push_message";
    public static final String EXTRA_FLAGS = "push_message_flags";
    public static final String EXTRA_MESSAGE_JSON = "push_message_json";

    public MessageReceiverService() {
        super("MessageReceiverService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        handleIntent(this, intent);
    }

    /** Passes an intent that carries a push event type on to onPushEvent. */
    public void handleIntent(Context context, Intent intent) {
        if (context == null || intent == null || !intent.hasExtra(EXTRA_PUSH_EVENT_TYPE)) {
            return;
        }
        onPushEvent(context, intent.getIntExtra(EXTRA_PUSH_EVENT_TYPE, 0),
                intent.getStringExtra(EXTRA_MESSAGE), intent.getIntExtra(EXTRA_FLAGS, 0),
                intent.getStringExtra(EXTRA_MESSAGE_JSON));
    }

    public abstract void onPushEvent(Context context, int pushEventType, String message, int flags,
                                     String msgJson);
}
