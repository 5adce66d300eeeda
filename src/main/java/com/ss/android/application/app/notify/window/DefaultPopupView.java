/*
 * Popup body for every style except 2. It inflates a layout with title, content, icon, a large
 * image or a placeholder, and dismiss, action and config buttons, and binds them from PopupConfig
 * during the PopupView constructor. The action button, the float view and the content container
 * share the action listener.
 */
package com.ss.android.application.app.notify.window;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.uilib.blur.ScreenUtils;
import com.ss.android.utils.kit.string.StringUtils;

public final class DefaultPopupView extends PopupFactory.PopupView {
    /**
     * Assigned in bindViews while the superclass constructor runs, so an initializer on any of
     * these fields would overwrite the bound view with null.
     */
    public View floatView;
    public TextView dismissButton;
    public TextView actionButton;
    public TextView configButton;

    public ImageView largeImage;
    public TextView emptyImage;

    public View contentContainer;

    public ImageView icon;
    public TextView titleText;
    public TextView contentText;

    public DefaultPopupView(PopupFactory.PopupConfig config) {
        super(config);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.rp;
    }

    @Override
    public final void bindViews() {
        floatView = rootView.findViewById(R.id.float_view);
        dismissButton = (TextView) rootView.findViewById(R.id.btn_dismiss);
        actionButton = (TextView) rootView.findViewById(R.id.btn_action);
        configButton = (TextView) rootView.findViewById(R.id.btn_config);
        emptyImage = (TextView) rootView.findViewById(R.id.empty_image);

        largeImage = (ImageView) rootView.findViewById(R.id.large_image);

        icon = (ImageView) rootView.findViewById(R.id.icon);
        titleText = (TextView) rootView.findViewById(R.id.title);
        contentText = (TextView) rootView.findViewById(R.id.content);

        contentContainer = rootView.findViewById(R.id.content_container);
    }

    @Override
    public final void bindData() {
        setTextSafely(contentText, config.content);

        if (!StringUtils.isEmpty(config.title)) {
            titleText.setText(config.title);
        } else {
            // An empty or missing title falls back to the text of the R.string.ds resource.
            titleText.setText(context.getString(R.string.ds));
        }

        // Exactly one of the large image and the empty placeholder is visible: the image when a
        // bitmap is given, the placeholder otherwise.
        if (config.image != null) {
            ScreenUtils.setViewVisibility(largeImage, View.VISIBLE);
            ScreenUtils.setViewVisibility(emptyImage, View.GONE);
            largeImage.setImageBitmap(config.image);
        } else {
            ScreenUtils.setViewVisibility(largeImage, View.GONE);
            ScreenUtils.setViewVisibility(emptyImage, View.VISIBLE);
        }

        // A non-positive iconRes keeps the icon defined in the layout.
        if (config.iconRes > 0) {
            icon.setImageResource(config.iconRes);
        }
    }

    @Override
    public final void bindListeners() {
        dismissButton.setOnClickListener(config.dismissListener);
        actionButton.setOnClickListener(config.actionListener);
        configButton.setOnClickListener(config.configListener);

        floatView.setOnClickListener(config.actionListener);
        contentContainer.setOnClickListener(config.actionListener);
    }
}
