/*
 * Shows a two-level map as an expandable list: group rows show the outer keys and child rows the
 * inner keys. Both are found by position with keyAt and valueAt. The class values are never read
 * here.
 */
package com.bytedance.crashtrigger.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import app.buzz.share.lite.R;

public final class CrashTypeAdapter extends BaseExpandableListAdapter {
    /**
     * The adapter uses the map it is given without copying it, so position i matches valueAt(i) in
     * the caller's map.
     */
    public ArrayMap<String, ArrayMap<String, Class>> data;
    public Context context;

    public CrashTypeAdapter(Context context, ArrayMap<String, ArrayMap<String, Class>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return data.valueAt(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return data.keyAt(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return data.valueAt(i).keyAt(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // IDs are plain positions; a child's ID is its index within its group, so children of
        // different groups share IDs.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        View groupV = view;
        String title = data.keyAt(i);

        // A row is inflated only when no recycled view is passed in.
        if (groupV == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            groupV = inflater.inflate(R.layout.p2, null);
        }
        TextView tv_title = groupV.findViewById(R.id.parent_textview);
        tv_title.setText(title);

        // The TextView itself is returned. When it comes back as a recycled view, findViewById
        // still finds it, because a view matches its own id.
        return tv_title;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        View childV = view;
        String title = data.valueAt(i).keyAt(i1);

        if (childV == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            childV = inflater.inflate(R.layout.p1, null);
        }
        TextView tv_title = childV.findViewById(R.id.second_textview);
        tv_title.setText(title);
        return tv_title;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child is selectable, so the click listener fires for every row.
        return true;
    }
}
