package com.ss.android.buzz.home.category.channel.prefs;

import com.ss.android.buzz.category.model.ChannelConfig;
import com.ss.android.framework.migration.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public final class CategoryChannelSpModel extends PreferenceStore {

  public static final CategoryChannelSpModel INSTANCE = new CategoryChannelSpModel();
  public static final PreferenceStore.ObjectProperty<List<ChannelConfig>> categoryListPref;

  static {
    List<ChannelConfig> list = new ArrayList<>();
    PreferenceStore.Lazy factory = new PreferenceStore.Lazy() {
      @Override
      public final Object create() {
        return new CategoryListTypeToken();
      }
    };
    // Stored under key buzz_category_list with an empty list as default; the type token keeps the
    // element type for parsing.
    categoryListPref = INSTANCE.new ObjectProperty<>("buzz_category_list", list, factory);
  }

  @Override
  public final int getMigrationVersion() {
    return 1;
  }

  @Override
  public final String getPrefName() {
    return "category_sp_model";
  }

  /**
   * Version is 1 and onMigrate does nothing, so raising the version converts no stored data.
   */
  @Override
  public final void onMigrate(int version) {}
}
