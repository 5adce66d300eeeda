/*
 * Holds Room statements for HomeBannerGuideEntity rows in the given database: an insertion adapter
 * that writes all four columns, replacing any row with the same id, and a reusable update that
 * flags one id as clicked.
 */
package com.ss.android.buzz.ug.homebanner;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HomeBannerGuideDao_Impl implements HomeBannerGuideDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter insertionAdapter;

  public final SharedSQLiteStatement markClickedStatement;

  public HomeBannerGuideDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<HomeBannerGuideEntity>(database) {
      @Override
      public final String createQuery() {
        return "INSERT OR REPLACE INTO `HomeBannerGuideEntity`(`id`,`last_show_time`,`has_clicked`,`refresh_interval`) VALUES (?,?,?,?)";
      }

      @Override
      public final void bind(SupportSQLiteStatement statement, HomeBannerGuideEntity value) {
        // Bind indices are 1-based and follow the column order of the INSERT; has_clicked is
        // stored as an integer.
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.lastShowTime);
        statement.bindLong(3, value.hasClicked);
        statement.bindLong(4, value.refreshInterval);
      }
    };
    this.markClickedStatement = new SharedSQLiteStatement(database) {
      @Override
      public final String createQuery() {
        // Sets has_clicked to 1 for the row whose id is bound at index 1; an id with no row
        // changes nothing.
        final String query = "UPDATE HomeBannerGuideEntity SET has_clicked = 1 WHERE id = ?";
        return query;
      }
    };
  }
}
