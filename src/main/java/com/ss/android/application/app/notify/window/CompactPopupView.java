/*
 * Popup body for style 2. It inflates a compact layout with content text, an optional source
 * label, a large image and a dismiss button, and fills them from PopupConfig. The whole view is
 * wired to the action listener and the button to the dismiss listener. All binding runs from the
 * PopupView constructor.
 */
package com.ss.android.application.app.notify.window;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.push.service.BadgeManager;
import com.bytedance.i18n.cache.ServiceRegistry;

public final class CompactPopupView extends PopupFactory.PopupView {

    /**
     * These fields are assigned by bindViews during the superclass constructor, so giving them
     * initializers would reset them to null afterwards.
     */
    public ImageView largeImage;
    public ImageView dismissButton;

    public TextView contentText;
    public TextView sourceText;

    public CompactPopupView(PopupFactory.PopupConfig config) {
        super(config);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.rq;
    }

    @Override
    public final void bindViews() {
        largeImage = (ImageView) rootView.findViewById(R.id.notify_pop_large_image);
        dismissButton = (ImageView) rootView.findViewById(R.id.notify_pop_dismiss_btn);
        contentText = (TextView) rootView.findViewById(R.id.notify_pop_content_tv);
        sourceText = (TextView) rootView.findViewById(R.id.notify_pop_source_tv);
    }

    @Override
    public final void bindData() {
        setTextSafely(contentText, config.content);

        // the source label is made visible only when the formatted text could be set
        TextView sourceText = this.sourceText;
        String source = config.source;
        if (sourceText != null && !TextUtils.isEmpty(source)) {
            try {
                sourceText.setText(ServiceRegistry.getFirstOrNull(BadgeManager.class).fromHtml(source));
                sourceText.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                // On a formatting failure the raw source is set, but the label's visibility stays
                // as the layout defines it.
                sourceText.setText(source);
            }
        }

        // NotifyPopupWindowActivity builds a popup only when it has an image, so config.image is
        // set on that path.
        largeImage.setImageBitmap(config.image);
    }

    @Override
    public final void bindListeners() {
        // A tap on the popup outside the dismiss button runs the action listener.
        rootView.setOnClickListener(config.actionListener);
        dismissButton.setOnClickListener(config.dismissListener);
    }
}
