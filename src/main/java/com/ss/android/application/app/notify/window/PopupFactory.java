/*
 * Builds the popup body shown in the notify window. Callers fill a PopupConfig through
 * PopupBuilder and call build, and the PopupFactory constructor picks CompactPopupView for style 2
 * and DefaultPopupView otherwise. The PopupView constructor inflates the layout and runs
 * bindViews, bindData and bindListeners in that order, so the finished view is ready as
 * view.rootView.
 */
package com.ss.android.application.app.notify.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.i18n.business.framework.push.service.BadgeManager;
import com.bytedance.i18n.cache.ServiceRegistry;

public final class PopupFactory
{

    public PopupView view;

    public PopupFactory(PopupConfig config) {
        if (config.style != 2) {
            view = new DefaultPopupView(config);
        } else {
            view = new CompactPopupView(config);
        }
    }

    public static final class PopupConfig {
        public Context context;

        public View.OnClickListener dismissListener;
        public View.OnClickListener actionListener;
        public View.OnClickListener configListener;

        public String content;
        public String title;
        public String source;

        public Bitmap image;
        public int iconRes;
        public int style;
    }

    public static final class PopupBuilder {
        public PopupConfig config = new PopupConfig();

        public PopupBuilder(Context context) {
            // Only the application context is kept, so inflation and string lookups in the popup
            // use it rather than the caller's activity.
            config.context = context.getApplicationContext();
        }

        public final PopupFactory build() {
            return new PopupFactory(config);
        }
    }

    public static abstract class PopupView {
        public PopupConfig config;
        public Context context;

        public View rootView;

        /**
         * Subclass hooks run here, before the subclass's own constructor body and field
         * initializers, so they may rely only on config, context and rootView.
         */
        public PopupView(PopupConfig config) {
            this.config = config;
            context = config.context;

            // Inflated without a parent, so the caller attaches rootView itself, as
            // NotifyPopupWindowActivity does with the window container.
            rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            bindViews();
            bindData();
            bindListeners();
        }

        public abstract int getLayoutId();
        public abstract void bindViews();
        public abstract void bindData();
        public abstract void bindListeners();

        public final void setTextSafely(TextView tv, String text) {
            if (tv == null) {
                return;
            }
            // Null or empty text leaves the view's current text untouched, and if the HTML
            // conversion throws, the plain text is set instead.
            if (!TextUtils.isEmpty(text)) {
                try {
                    CharSequence html =
                            ServiceRegistry.getFirstOrNull(BadgeManager.class).fromHtml(text);
                    tv.setText(html);
                } catch (Exception ex) {
                    tv.setText(text);
                }
            }
        }
    }
}
