/*
 * A RecyclerView adapter that lists five notification switches, each pairing a title string with a
 * boolean preference from AppLocalSettingModel. onCreateViewHolder inflates a row layout holding a
 * text view and a SwitchCompat. onBindViewHolder shows the row's title, sets the switch from the
 * stored preference and writes each later toggle back to that preference. The fixed items array
 * sets both the number of rows and their order.
 */
package com.ss.android.application.app.mine.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.buzz.share.lite.R;

import com.ss.android.application.app.display.AppLocalSettingModel;
import com.ss.android.framework.migration.PreferenceStore;

public final class NotificationSettingAdapter extends RecyclerView.Adapter {
    /**
     * The property objects are taken from AppLocalSettingModel.instance when the adapter is built,
     * but their values are read only when a row is bound.
     */
    public final NotificationItem[] items = {new NotificationItem(R.string.atg, AppLocalSettingModel.instance.showSettingsNotificationLike), new NotificationItem(R.string.atd, AppLocalSettingModel.instance.showSettingsNotificationComment), new NotificationItem(R.string.ath, AppLocalSettingModel.instance.showSettingsNotificationViewCount), new NotificationItem(R.string.ate, AppLocalSettingModel.instance.showSettingsNotificationIncome), new NotificationItem(R.string.atf, AppLocalSettingModel.instance.showSettingsNotificationInviteIncome)};

    /**
     * Pairs a title string resource with the boolean preference its switch reads and writes.
     */
    public static final class NotificationItem {
        public PreferenceStore.BooleanProperty setting;
        public int titleRes;

        public NotificationItem(int titleRes, PreferenceStore.BooleanProperty booleanProperty) {
            this.titleRes = titleRes;
            this.setting = booleanProperty;
        }
    }

    public static final class SettingViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public SwitchCompat toggleButton;

        public SettingViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.notification_setting_text);
            this.toggleButton = (SwitchCompat) view.findViewById(R.id.toggle_button);
        }
    }

    @Override
    public int getItemCount() {
        // Always 5, the length of the fixed items array.
        return this.items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SettingViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.r7, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SettingViewHolder settingViewHolder = (SettingViewHolder) viewHolder;
        final NotificationItem notificationItem = this.items[position];
        settingViewHolder.titleView.setText(notificationItem.titleRes);
        // Clearing the listener before setChecked keeps a recycled row's old listener from writing
        // this item's stored value into the preference of the item the row showed before.
        settingViewHolder.toggleButton.setOnCheckedChangeListener(null);
        settingViewHolder.toggleButton.setChecked(notificationItem.setting.getTypedValue());
        // A new listener is made at each bind and captures this item, so a toggle writes only to
        // the preference of the row currently shown.
        settingViewHolder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                notificationItem.setting.setValue(Boolean.valueOf(isChecked));
            }
        });
    }
}
