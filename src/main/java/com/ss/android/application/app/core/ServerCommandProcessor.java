/*
 * Parses a JSON response, groups its "commands" entries into commandsByType by their
 * "command_type", and then acts on them. Item removal and update commands go to AppController
 * together as one list. The first non-null open_url command is opened through CommandSender. The
 * map is cleared before grouping and again after dispatch, so it only holds commands during a
 * single handleCommandsJson call. A "server_time" value, if present, becomes a millisecond clock
 * offset on AppController and is also passed as text to PushService.
 */
package com.ss.android.application.app.core;

import androidx.collection.ArrayMap;

import com.bytedance.i18n.business.framework.push.service.PushService;
import com.bytedance.i18n.cache.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.b.b;
import rx.internal.util.ScalarSynchronousObservable;

public final class ServerCommandProcessor {

    /**
     * Filled by groupCommands and read by the dispatch methods. Each list holds its commands in
     * the reverse of their order in the response array.
     */
    public final Map<String, List<JSONObject>> commandsByType = new ArrayMap<>();

    private void dispatchPending() {
        // send item update to all views
        sendItemUpdates();
        // open url
        openUrlFromCommands();
    }

    private void sendItemUpdates() {
        List<JSONObject> toNotify = new ArrayList<>();
        // Removals are added before updates, so every item_remove command comes before any
        // item_update command in the list passed on.
        final List<JSONObject> removes = commandsByType.get("item_remove");
        if (removes != null) {
           toNotify.addAll(removes);
        }
        final List<JSONObject> updates = commandsByType.get("item_update");
        if (updates != null) {
            toNotify.addAll(updates);
        }

        if (!toNotify.isEmpty())
            AppController.getInstance().handleCommandList(toNotify);
    }

    private void openUrlFromCommands() {
        final List<JSONObject> commands = commandsByType.get("open_url");
        if (commands == null || commands.isEmpty())
            return;
        // Only one URL is opened, because the loop breaks after the first non-null command. Since
        // the list is reversed, a response [open_url A, open_url B] opens B.
        for (int i = 0; i < commands.size(); ++i) {
            final JSONObject cmd = commands.get(i);
            if (cmd == null)
                continue;
            final String url = cmd.optString("open_url");
            CommandSender.INSTANCE.openUrl(url, null, AppController.getInstance().getCurrentActivity());
            break;
        }
    }

    private void groupCommands(JSONArray array) {
        commandsByType.clear();
        // Walking from the end means each type's list ends up in reverse array order.
        for (int i = array.length() - 1; i >= 0; --i) {
            try {
                final JSONObject cmd = array.getJSONObject(i);
                if (cmd == null)
                    continue;

                // A command without command_type is filed under optString's default key, which the
                // dispatch methods never read.
                final String type = cmd.optString("command_type");

                List<JSONObject> list = commandsByType.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    commandsByType.put(type, list);
                }
                list.add(cmd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void syncServerTime(String str) {
        try {
            // A value that is not numeric throws here and is swallowed by the catch below, so
            // neither the offset nor PushService gets updated.
            final double serverTime = Double.valueOf(str);
            ScalarSynchronousObservable.create(Double.valueOf(serverTime))
                    .b(rx.a.b.a_2.a())
                    .a(new b() {
                        @Override
                        public void call(Object value) {
                            // Worked example: a server_time of 1000.5 seconds becomes 1000500 ms
                            // minus the local time. Values of zero or below leave the offset
                            // unchanged.
                            Double aFloat = (Double) value;
                            // server time is in seconds; keep the offset to the local clock in millis
                            if (aFloat > 0)
                                AppController.getInstance().serverTimeOffset =
                                        (long) (aFloat * 1000.0) - System.currentTimeMillis();
                        }
                    });
            // This receives the raw string, even when the offset was skipped for a non-positive
            // value.
            ServiceRegistry.getFirstOrNull(PushService.class).updateServerTime(str);
        } catch (Exception e) {
            // ignore
        }
    }

    public final void handleCommandsJson(String resp) {
        try {
            final JSONObject commandsResp = new JSONObject(resp);

            if (commandsResp.has("commands")) {
                groupCommands(commandsResp.getJSONArray("commands"));

                dispatchPending();
                // Clearing here means later reads of the public map see no leftover commands.
                commandsByType.clear();
            }

            // server_time is handled whether or not the response carried commands.
            if (commandsResp.has("server_time"))
                syncServerTime(commandsResp.optString("server_time"));

        } catch (JSONException ignored) {
        }
    }
}
