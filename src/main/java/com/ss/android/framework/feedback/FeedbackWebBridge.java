/*
 * Web bridge that handles four URI hosts coming from a WebView: show_feedback, feedback,
 * reset_user and prevent_back. The static block adds them to the inherited whitelistHosts map, and
 * handleUri dispatches on the URI host. show_feedback, feedback and reset_user reach only a
 * context that implements FeedbackCallback, while prevent_back goes to FeedbackManager.
 */
package com.ss.android.framework.feedback;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ss.android.application.app.feedback.FeedbackCallback;
import com.ss.android.application.app.feedback.FeedbackManager;
import com.ss.android.framework.hybird.WhitelistHybridHandler;

public final class FeedbackWebBridge extends WhitelistHybridHandler {

    public Context context;

    static {
        // Runs once per class load, and the entries are shared by every instance through the
        // inherited static map.
        whitelistHosts.put("show_feedback", Boolean.TRUE);
        whitelistHosts.put("prevent_back", Boolean.TRUE);
        whitelistHosts.put("feedback", Boolean.TRUE);
        whitelistHosts.put("reset_user", Boolean.TRUE);
    }

    public FeedbackWebBridge(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final boolean handleUri(WebView view, Uri uri) {
        String action = uri.getHost();
        Context context;
        if ("show_feedback".equals(action)) {
            context = this.context;
            if (context != null && (context instanceof FeedbackCallback)) {
                ((FeedbackCallback) context).onShowFeedback();
            }
        } else if ("prevent_back".equals(action)) {
            // active is true only when the prevent parameter is exactly "0"; prevent=1 or a
            // missing parameter gives false.
            boolean active = "0".equals(uri.getQueryParameter("prevent"));
            FeedbackManager.getInstance().onPreventBack(this.context, active);
        } else if ("feedback".equals(action)) {
            if (this.context instanceof FeedbackCallback) {
                String position = null;
                String id = null;
                // Lookup failures are swallowed, so onOpenFeedback is still called, with null
                // position or id.
                try {
                    if (uri != null) {
                        position = uri.getQueryParameter("position");
                        id = uri.getQueryParameter("id");
                    }
                } catch (Exception ignored) {
                }

                ((FeedbackCallback)this.context).onOpenFeedback(position, id);
            }
        } else if ("reset_user".equals(action)) {
            context = this.context;
            if (context != null && (context instanceof FeedbackCallback)) {
                ((FeedbackCallback)context).onResetUser();
            }
        }

        // Returns true for every URI, including hosts that match no branch.
        return true;
    }
}
