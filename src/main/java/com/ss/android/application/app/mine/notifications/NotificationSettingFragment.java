/*
 * A fragment that shows the notification settings list. onCreateView inflates layout o4, and
 * onViewCreated finds its recycler_view, gives it a LinearLayoutManager and attaches a
 * NotificationSettingAdapter.
 */
package com.ss.android.application.app.mine.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.buzz.share.lite.R;

import com.ss.android.uilib.base.page.BaseFragment;

public final class NotificationSettingFragment extends BaseFragment {

    public NotificationSettingAdapter adapter;

    public RecyclerView recyclerView;

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is made each time the view is created, so the switches read the stored
        // preference values again.
        this.adapter = new NotificationSettingAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.o4, viewGroup, false);
    }
}
