/*
 * Category entry parsed by Gson and passed around as a Parcelable, with its nested sub-category
 * list parcelled recursively through the same CREATOR. The two-argument constructor delegates to
 * the four-argument one with an empty web URL and list style, and EMPTY is a shared instance built
 * that way. Equality compares only the category string. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.ss.android.application.article.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * BuzzTopicCategoryDataItem
 */
public class CategoryItem extends CategoryBase implements Parcelable {
  /**
   * Its list_style is "" rather than "default", because the constructor body runs after the field
   * initializer and overwrites it.
   */
  public static final CategoryItem EMPTY = new CategoryItem("", "");

  @SerializedName("category")
  public String category;

  @SerializedName("category_parameter")
  public String category_parameter;

  @SerializedName("web_url")
  public String web_url;

  @SerializedName("default_add")
  public boolean default_add;

  @SerializedName("list_style")
  public String list_style = "default";

  @SerializedName("name")
  public String name;

  @SerializedName("description")
  public String description;

  @SerializedName("config_extra")
  public CategoryConfigExtra configExtra;

  @SerializedName("enable_edit")
  public boolean enable_edit = true;

  @SerializedName("video_player_mode")
  public String video_player_mode = "default";

  @SerializedName("config_mark")
  public String config_mark = "general";

  @SerializedName("icon_url")
  public String icon_url;

  @SerializedName("showIndicator")
  public boolean showIndicator;

  @SerializedName("sub_categories")
  public List<CategoryItem> subCategoryList;

  @Override
  public String toString() {
    return "BuzzTopicCategoryDataItem{" +
        "category='" + category + '\'' +
        ", name='" + name + '\'' +
        ", default_add='" + default_add + '\'' +
        ", channelType=" + channelType +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    // instanceof rejects null and other types. A match then compares only category strings, so
    // items with different names are still equal. If the other item's category is null, the call
    // throws NullPointerException.
    if (!(o instanceof CategoryItem)) {
      return false;
    }
    return ((CategoryItem) o).category.equals(this.category);
  }

  public CategoryItem(String category, String name) {
    this(category, name, "", "");
  }

  public CategoryItem(String category, String name, String web_url, String list_style) {
    this.category = category;
    this.name = name;
    this.web_url = web_url;
    this.list_style = list_style;
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order defines the parcel layout; the Parcel constructor reads in exactly this order,
    // and any mismatch would shift every later field.
    dest.writeString(this.category);
    dest.writeString(this.category_parameter);
    dest.writeByte(this.default_add ? (byte) 1 : (byte) 0);
    dest.writeString(this.list_style);
    dest.writeString(this.name);
    dest.writeByte(this.enable_edit ? (byte) 1 : (byte) 0);
    dest.writeString(this.web_url);
    dest.writeString(this.video_player_mode);
    dest.writeString(this.config_mark);
    dest.writeByte(this.showIndicator ? (byte) 1 : (byte) 0);
    dest.writeParcelable(this.configExtra, flags);
    dest.writeTypedList(this.subCategoryList);
  }

  public CategoryItem(Parcel in) {
    // description, icon_url, channelType and isNew are not in the parcel, so they come back null
    // or false; mSubCategoryPos takes its initializer value of -1.
    this.category = in.readString();
    this.category_parameter = in.readString();
    this.default_add = in.readByte() != 0;
    this.list_style = in.readString();
    this.name = in.readString();
    this.enable_edit = in.readByte() != 0;
    this.web_url = in.readString();
    this.video_player_mode = in.readString();
    this.config_mark = in.readString();
    this.showIndicator = in.readByte() != 0;
    this.configExtra = in.readParcelable(CategoryConfigExtra.class.getClassLoader());
    // Builds each element through CategoryItem.CREATOR; a null list written by writeTypedList
    // reads back as null.
    this.subCategoryList = in.createTypedArrayList(CategoryItem.CREATOR);
  }

  public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
    @Override
    public CategoryItem createFromParcel(Parcel source) {
      return new CategoryItem(source);
    }

    @Override
    public CategoryItem[] newArray(int size) {
      return new CategoryItem[size];
    }
  };

  // the index in the parent subCategory list
  public int mSubCategoryPos = -1;

  public boolean isNew;
}
