/*
 * ListView adapter over a fixed array of icon-and-label items. It inflates one row layout per
 * fresh row and caches that row's two child views in a ViewHolder stored as the row's tag. A null
 * array shows an empty list.
 */
package com.ss.android.buzz.comment.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.buzz.share.lite.R;

public final class CommentItemAdapter extends BaseAdapter {
  /**
   * May be null; getCount then reports 0 and getItemAt returns null.
   */
  public final CommentItemAdapter.Item[] items;

  public int getCount() {
    CommentItemAdapter.Item[] currentItems = this.items;
    if (currentItems == null) {
      return 0;
    }
    return currentItems.length;
  }

  public CommentItemAdapter(CommentItemAdapter.Item[] items) {
    this.items = items;
  }

  public Object getItem(int position) {
    return getItemAt(position);
  }

  public long getItemId(int position) {
    return (long) position;
  }

  /**
   * Indexes the array directly, so a position outside 0 to length minus 1 throws
   * ArrayIndexOutOfBoundsException.
   */
  public final CommentItemAdapter.Item getItemAt(int position) {
    CommentItemAdapter.Item[] currentItems = this.items;
    if (currentItems == null) {
      return null;
    }
    return currentItems[position];
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    CommentItemAdapter.ViewHolder vh;
    // Only fresh rows inflate and look up their views; recycled rows reuse the holder from their
    // tag, so every row created here must get one.
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.a7, parent, false);
      vh = new CommentItemAdapter.ViewHolder();
      vh.icon = (ImageView) convertView.findViewById(R.id.icon);
      vh.text = (TextView) convertView.findViewById(R.id.text);
      convertView.setTag(vh);
    } else {
      vh = (CommentItemAdapter.ViewHolder) convertView.getTag();
    }
    CommentItemAdapter.Item item = getItemAt(position);
    vh.icon.setImageDrawable(item.icon);
    // textRes goes to setText(int), so it must be a string resource id, not raw text.
    vh.text.setText(item.textRes);
    return convertView;
  }

  public static final class ViewHolder {
    public ImageView icon;
    public TextView text;

    private ViewHolder() {}
  }

  public static final class Item {
    public final Drawable icon;
    public final int textRes;

    public Item(Drawable icon, int textRes) {
      this.icon = icon;
      this.textRes = textRes;
    }
  }
}
