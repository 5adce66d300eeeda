/*
 * Keeps a local SQLite cache of feed articles, their detail pages and the per-category lists of
 * feed cells, and trims it over time. ArticleDbHelper builds and upgrades the schema, and
 * openDatabase hands the result to the ItemOperationStore base class. Writes such as saveArticle
 * and recordAction are packed into ContentValues with an operation key and passed to
 * enqueueOperation. applyOperation and dispatchOperation then apply them to the tables by key.
 * Reads such as queryArticle and queryDetail run under the instance lock and rebuild Article
 * objects with readArticle. Every access goes through isDatabaseOpen, which also runs the periodic
 * trimming.
 */
package com.ss.android.application.app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzMarker;
import com.ss.android.application.app.display.AppLocalSettingModel;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.article.ArticleJsonParser;
import com.ss.android.application.article.article.ArticleState;
import com.ss.android.application.article.article.cell.CellTypeChecker;
import com.ss.android.application.article.detail.DetailImage;
import com.ss.android.application.article.detail.DetailInfo;
import com.ss.android.coremodel.CommentInfo;
import com.ss.android.coremodel.ItemType;
import com.ss.android.coremodel.SpipeItem;
import com.ss.android.framework.image.manager.ImageInfo;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.app.CountFormatter;
import com.ss.android.utils.app.LocaleManager;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArticleCache extends ItemOperationStore implements TopbuzzMarker {

   /**
    * Single shared instance, built lazily by getInstance; volatile so the unlocked first check
    * there sees a fully built object.
    */
   public static volatile ArticleCache instance;
   /**
    * Column names of the article_category table, in the order that table is created in
    * ArticleDbHelper.onCreate.
    */
   public static final String[] categoryColumns = new String[]{"category", "last_refresh_time", "last_loadmore_time", "top_time", "bottom_time", "category_config_mark"};
   /**
    * Column order that readArticle depends on: cursor index 0 is item_id, 13 is user_repin, 51 is
    * ext_json. Reordering or inserting a name here shifts every index readArticle reads, so the
    * two must change together.
    */
   public static final String[] articleColumns = new String[]{"item_id", "group_item_id", "aggr_type", "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "source", "title", "url", "city", "keywords", "publish_time", "hot", "tip", "has_image", "has_video", "abstract", "image_list", "comment_json", "large_image_json", "middle_image_json", "group_type", "subject_label", "item_version", "subject_group_id", "article_type", "article_sub_type", "article_url", "article_alt_url", "display_url", "display_title", "preload_web", "ban_comment", "natant_level", "group_flags", "tc_head_text", "open_url", "read_timestamp", "web_type_loadtime", "web_tc_loadtime", "stats_timestamp", "user_dislike", "ext_json"};
   /**
    * Per-cell columns of v30_category_list that the joined queries below return after the article
    * columns.
    */
   public static final String[] categoryListColumns = new String[]{"cate_behot_time", "cell_type", "cell_id", "cell_data", "card_id", "card_order"};
   public static final String articleColumnsCsv = TextUtils.join(",", articleColumns);
   /**
    * Shared SELECT list: the 52 article columns come first, so readArticle can run on these
    * cursors. The category cell fields follow at indexes 52 to 56 (cate_behot_time, cell_data,
    * ad_id, card_id, card_order).
    */
   public static final String selectArticlePrefix = "SELECT " + articleColumnsCsv + ",cate_behot_time,cell_data, ad_id,card_id,card_order";
   /**
    * Feed page query. The placeholders bind in order: category, newest cate_behot_time, oldest
    * cate_behot_time, category_config_mark, row limit. Only cell_type 0 cells outside cards
    * (card_id <= 0) are returned, and each is joined to its article through cell_id =
    * v30_article.key. Articles with user_dislike set are left out, and rows come newest first.
    */
   public static final String categoryStreamQuery = selectArticlePrefix + " FROM v30_category_list JOIN v30_article ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ?  AND v30_category_list.cate_behot_time >= ?  AND v30_category_list.category_config_mark = ?  AND v30_category_list.cell_type = " + 0 + "  AND v30_category_list.card_id <= 0  AND v30_category_list.cell_id = v30_article.key AND v30_article.user_dislike = " + 0 + "  ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";
   /**
    * Card contents query. The placeholders bind as category, card_id, the exact cate_behot_time of
    * the card and the row limit. Matching article cells come back ordered by card_id ascending.
    */
   public static final String categoryCardQuery = selectArticlePrefix + " FROM v30_category_list JOIN v30_article ON v30_category_list.category = ?  AND v30_category_list.card_id = ?  AND v30_category_list.cate_behot_time = ?  AND v30_category_list.cell_type = " + 0 + "  AND v30_category_list.cell_id = v30_article.key AND v30_article.user_dislike = " + 0 + "  ORDER BY v30_category_list.card_id  ASC LIMIT ?";
   /**
    * Lock for the slow path of getInstance only; the other synchronized methods lock on the
    * instance itself.
    */
   public static final Object instanceLock = new Object();
   /**
    * Table provider that getTableProvider returns for ARTICLE items; it maps them to the
    * v30_article table.
    */
   public final ItemTableProvider<Article> articleTable = new ItemTableProvider<Article>() {
      @Override
      public final String getTableName() {
         return "v30_article";
      }
   };

   /**
    * Checks whether the database is open and, at most once per 12 hours, trims the cache before
    * answering. The time stamp is written before any trimming runs, so a step that throws is not
    * retried until the next 12-hour window. Each of the three trimming steps catches and reports
    * its own errors, so one failure does not stop the others.
    */
   @Override
   public final boolean isDatabaseOpen() {
      boolean opened = super.isDatabaseOpen();
      if(opened) {
         long now = System.currentTimeMillis();
         // Trim the cached data at most once every 12 hours.
         if(now - AppLocalSettingModel.instance.lastShrinkDbTime.getTypedValue() > 43200000L) {
            AppLocalSettingModel.instance.lastShrinkDbTime.setValue(Long.valueOf(now));
            // Keep only the 200 newest articles that the user did not save.
            try {
               String[] columns = new String[]{"max_behot_time"};
               // The limit "200,1" skips 200 rows and returns one. This yields the max_behot_time
               // of the 201st newest unsaved article, or no row when there are 200 or fewer.
               Cursor cursor = this.database.query("v30_article", columns, "user_repin != 1", (String[])null, (String)null, (String)null, "max_behot_time DESC", "200,1");
               long maxBehotTime;
               if(cursor.moveToNext()) {
                  maxBehotTime = cursor.getLong(0);
               } else {
                  maxBehotTime = 0L;
               }

               cursor.close();
               String[] deleteArgs = new String[]{String.valueOf(maxBehotTime)};
               // With 200 or fewer unsaved articles the cutoff stays 0 and nothing is deleted.
               // Because the delete uses <=, any article whose time equals the 201st one's is
               // removed too, even if it ranks inside the newest 200.
               if(maxBehotTime > 0L) {
                  this.database.delete("v30_article", "max_behot_time <= ? AND user_repin != 1", deleteArgs);
               }
            } catch (Exception e) {
               ExceptionReporter.report(e);
            }

            try {
               // Removes detail rows whose article is gone, whether removed just above or earlier.
               // Detail group_id pairs with article item_id, and detail item_id pairs with article
               // group_item_id.
               this.database.execSQL("DELETE FROM v30_detail WHERE NOT EXISTS (SELECT * FROM v30_article WHERE v30_article.item_id = v30_detail.group_id AND v30_article.group_item_id = v30_detail.item_id)");
            } catch (Exception e) {
               ExceptionReporter.report(e);
            }

            // Keep the newest 100 cells of category "0" and 50 of every other category.
            Cursor cursor = null;
            try {
               // Category cells are trimmed in one transaction. closeCursorAndEndTransaction ends
               // it in every case, and it only commits when setTransactionSuccessful was reached.
               this.database.beginTransaction();
               cursor = this.database.rawQuery("SELECT DISTINCT(category) FROM v30_category_list", null);
               // Categories are collected first and the cursor is closed before any delete, so
               // rows are not deleted while that cursor is still reading them. Empty category
               // names are skipped and are never trimmed.
               HashSet<String> categories = new HashSet<>();
               while(cursor.moveToNext()) {
                  String category = cursor.getString(0);
                  if(!StringUtils.isEmpty(category)) {
                     categories.add(category);
                  }
               }

               cursor.close();
               cursor = null;
               String[] columns = new String[]{"cate_behot_time"};
               String[] queryArgs = new String[]{""};
               String[] deleteArgs = new String[]{"", ""};
               Iterator<String> iterator = categories.iterator();

               while(iterator.hasNext()) {
                  String category = iterator.next();
                  queryArgs[0] = category;
                  deleteArgs[0] = category;
                  String limit;
                  if("0".equals(category)) {
                     limit = "100, 1";
                  } else {
                     limit = "50, 1";
                  }

                  cursor = this.database.query("v30_category_list", columns, "category=?", queryArgs, (String)null, (String)null, "cate_behot_time DESC", limit);
                  long behotTime;
                  if(cursor.moveToNext()) {
                     behotTime = cursor.getLong(0);
                  } else {
                     behotTime = 0L;
                  }

                  cursor.close();
                  cursor = null;
                  if(behotTime > 0L) {
                     deleteArgs[1] = String.valueOf(behotTime);
                     // Once a category is over its limit, cells with a positive ad_id are deleted
                     // along with the old ones, whatever their time.
                     this.database.delete("v30_category_list", "category=? AND (cate_behot_time<=? OR ad_id>0)", deleteArgs);
                  }
               }

               this.database.setTransactionSuccessful();
            } catch (Exception e) {
               ExceptionReporter.report(e);
            } finally {
               closeCursorAndEndTransaction(cursor, this.database);
            }

            System.currentTimeMillis();
         }
      }

      return opened;
   }

   /**
    * Queues an insert or update of an article built from the in-memory Article; articles without a
    * positive group id are ignored. The item_id column holds mGroupId and group_item_id holds
    * mItemId, the same pairing every query in this class uses.
    */
   public final void saveArticle(Article article) {
      if(article != null && article.mGroupId > 0L) {
         ContentValues values = new ContentValues();
         values.put("aggr_type", Integer.valueOf(article.mAggrType));
         values.put("max_behot_time", Long.valueOf(article.mBehotTime));
         values.put("tag", article.mTag);
         values.put("level", Integer.valueOf(article.mLevel));
         values.put("share_url", article.mShareUrl);
         values.put("digg_count", Integer.valueOf(article.mDiggCount));
         values.put("bury_count", Integer.valueOf(article.mBuryCount));
         values.put("repin_count", Integer.valueOf(article.mRepinCount));
         values.put("comment_count", Integer.valueOf(article.mCommentCount));
         values.put("user_digg", Integer.valueOf(article.mUserDigg?1:0));
         values.put("user_bury", Integer.valueOf(article.mUserBury?1:0));
         // user_repin marks a saved article. The trimming in isDatabaseOpen and clearArticles
         // keeps only rows where this column equals 1.
         values.put("user_repin", Boolean.valueOf(article.mUserRepin));
         values.put("user_repin_time", Long.valueOf(article.mUserRepinTime));
         values.put("source", article.mSource);
         values.put("title", article.mTitle);
         values.put("url", article.mSrcUrl);
         values.put("city", article.mCity);
         values.put("keywords", article.mKeywords);
         values.put("publish_time", Long.valueOf(article.mPublishTime));
         values.put("hot", Integer.valueOf(article.mHot));
         values.put("has_image", Integer.valueOf(article.mHasImage?1:0));
         values.put("has_video", Integer.valueOf(article.mHasVideo?1:0));
         values.put("abstract", article.mAbstract);
         values.put("image_list", article.mImageList);
         values.put("comment_json", article.mCommentJson);
         values.put("large_image_json", article.mLargeImageJson);
         values.put("middle_image_json", article.mMiddleImageJson);
         values.put("group_type", Integer.valueOf(article.mGroupType));
         values.put("subject_label", article.mSubjectLabel);
         values.put("item_version", Long.valueOf(article.mItemVersion));
         values.put("subject_group_id", Long.valueOf(article.mSubjectGroupId));
         values.put("article_type", Integer.valueOf(article.mArticleType));
         values.put("article_sub_type", Integer.valueOf(article.mArticleSubType));
         values.put("article_url", article.mArticleUrl);
         values.put("article_alt_url", article.mArticleAltUrl);
         values.put("display_url", article.mDisplayUrl);
         values.put("display_title", article.mDisplayTitle);
         values.put("preload_web", Integer.valueOf(article.mPreloadWeb));
         values.put("ban_comment", Integer.valueOf(article.mBanComment?1:0));
         values.put("natant_level", Integer.valueOf(article.mNatantLevel));
         values.put("group_flags", Integer.valueOf(article.mGroupFlags));
         values.put("tc_head_text", article.mTcHeadText);
         values.put("open_url", article.mOpenUrl);
         values.put("stats_timestamp", Long.valueOf(article.mStatsTimestamp));
         // buildExtJson runs first so that mExtJson reflects the article's current extra fields
         // when it is stored.
         article.buildExtJson();
         values.put("ext_json", article.mExtJson);
         // Operation key 1 with the ARTICLE item type tells the base class what kind of write this
         // queued row is.
         values.put("ss_op_key", Integer.valueOf(1));
         values.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
         values.put("item_id", Long.valueOf(article.mGroupId));
         values.put("group_item_id", Long.valueOf(article.mItemId));
         this.enqueueOperation(values);
      }
   }

   /**
    * Empties both category tables (cells and per-category refresh times) but leaves articles and
    * details in place.
    */
   public final synchronized void clearCategories() {
      if(this.isDatabaseOpen()) {
         try {
            this.database.delete("v30_category_list", (String)null, (String[])null);
            this.database.delete("article_category", (String)null, (String[])null);
         } catch (Exception e) {
            ExceptionReporter.report(e);
         }

      }
   }

   /**
    * Drops every unsaved article and resets from_stream to 0 on the saved rows that remain. It
    * then clears the category lists, whose cells would otherwise point at deleted articles.
    * Details are left for the next trimming pass in isDatabaseOpen to remove.
    */
   public final synchronized void clearArticles() {
      if(this.isDatabaseOpen()) {
         try {
            this.database.delete("v30_article", "user_repin != 1", (String[])null);
            ContentValues values = new ContentValues();
            values.put("from_stream", Integer.valueOf(0));
            this.database.update("v30_article", values, (String)null, (String[])null);
         } catch (Exception e) {
            ExceptionReporter.report(e);
         }

         this.clearCategories();
      }
   }

   public ArticleCache(Context context) {
      super(context);
   }

   @Override
   public final ItemTableProvider<?> getTableProvider(ItemType type) {
      switch(type) {
      case ARTICLE:
         return this.articleTable;
      default:
         return null;
      }
   }

   @Override
   public final SQLiteDatabase openDatabase(Context context) {
      try {
         SQLiteDatabase database = (new ArticleDbHelper(context)).getWritableDatabase();
         return database;
      } catch (Exception e) {
         ExceptionReporter.report(e);
         return null;
      }
   }

   /**
    * Double-checked lazy singleton: the fast path skips locking once the instance exists. The
    * application context is kept, so the cache does not hold on to the caller's Activity.
    */
   public static ArticleCache getInstance(Context context) {
      if(instance != null) {
         return instance;
      } else {
         synchronized(instanceLock) {
            if(instance == null) {
               instance = new ArticleCache(context.getApplicationContext());
            }

            return instance;
         }
      }
   }

   /**
    * Returns 0 when the article is not cached (or the item is not a valid article), 1 when it is
    * cached but read_timestamp is 0 or less, and 2 when a read time is stored.
    */
   public final synchronized int getReadState(SpipeItem item) {
      Article article = this.queryArticle(item);
      if(article == null) {
         return 0;
      } else {
         return article.mReadTimestamp <= 0L?1:2;
      }
   }

   public final synchronized void deleteByAdId(long adId) {
      if(this.isDatabaseOpen()) {
         // Cells without an ad have ad_id 0 by default, so a non-positive id is refused rather
         // than wiping all of them.
         if(adId <= 0L) {
            return;
         }

         try {
            String[] args = new String[]{String.valueOf(adId)};
            this.database.delete("v30_category_list", "ad_id =?", args);
         } catch (Exception e) {
            ExceptionReporter.report(e);
         }

      }
   }

   public final synchronized void deleteDetail(SpipeItem item) {
      if(item != null && item.mItemType == ItemType.ARTICLE) {
         if(this.isDatabaseOpen()) {
            try {
               String[] args = new String[]{String.valueOf(item.mItemId)};
               // Matches on the detail's item_id only, so it removes the detail rows of this item
               // under any group.
               this.database.delete("v30_detail", "item_id = ?", args);
            } catch (Exception e) {
               ExceptionReporter.report(e);
            }

         }
      }
   }

   /**
    * Looks an article up by group_item_id alone, matched against the item's mItemId. The first
    * matching row is returned, or null when there is none, when the database is closed or when the
    * read fails.
    */
   public final synchronized Article queryArticleByGroup(SpipeItem item) {
      if(item != null && item.mItemType == ItemType.ARTICLE) {
         if(!this.isDatabaseOpen()) {
            return null;
         } else {
            String[] args = new String[]{String.valueOf(item.mItemId)};
            Cursor cursor = null;
            try {
               cursor = this.database.query("v30_article", articleColumns, "group_item_id = ?", args, (String)null, (String)null, (String)null, "1");
               Article article = null;
               if(cursor.moveToNext()) {
                  article = this.readArticle(cursor, false);
               }

               // The cursor is set to null after closing so that the finally block does not close
               // it a second time.
               cursor.close();
               cursor = null;
               return article;
            } catch (Exception e) {
               ExceptionReporter.report(e);
               return null;
            } finally {
               closeCursor(cursor);
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Looks an article up by the full pair (mGroupId as item_id, mItemId as group_item_id). Items
    * without a positive group id, or that are not articles, return null without a query.
    */
   public final synchronized Article queryArticle(SpipeItem item) {
      if(item != null && item.mItemType == ItemType.ARTICLE && item.mGroupId > 0L) {
         if(!this.isDatabaseOpen()) {
            return null;
         } else {
            String[] args = new String[]{String.valueOf(item.mGroupId), String.valueOf(item.mItemId)};
            Cursor cursor = null;
            try {
               cursor = this.database.query("v30_article", articleColumns, "item_id =?  AND group_item_id = ?", args, (String)null, (String)null, (String)null, "1");
               Article article = null;
               if(cursor.moveToNext()) {
                  article = this.readArticle(cursor, false);
               }

               cursor.close();
               cursor = null;
               return article;
            } catch (Exception e) {
               ExceptionReporter.report(e);
               return null;
            } finally {
               closeCursor(cursor);
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Queues key 107, which applyOperation handles by deleting this item's article, detail and
    * cells. No aggr_type is sent, so that handler uses 0.
    */
   public final void recordAction(SpipeItem item) {
      if(item != null && item.mItemType == ItemType.ARTICLE) {
         ContentValues values = new ContentValues();
         values.put("ss_op_key", Integer.valueOf(107));
         values.put("item_id", Long.valueOf(item.mGroupId));
         values.put("group_item_id", Long.valueOf(item.mItemId));
         this.enqueueOperation(values);
      }
   }

   /**
    * Removes the item's detail, its article row and every cell_type 0 cell whose cell_id equals
    * the item's id key. Items that are not articles are ignored.
    */
   public final synchronized void deleteItem(SpipeItem item) {
      if(item.mItemType != ItemType.ARTICLE) {
         return;
      }

      if(this.isDatabaseOpen()) {
         try {
            String[] args = new String[]{String.valueOf(item.mGroupId), String.valueOf(item.mItemId)};
            this.database.delete("v30_detail", "group_id = ? AND item_id = ?", args);
            this.database.delete("v30_article", "item_id = ? AND group_item_id = ?", args);
            String[] cellArgs = new String[]{item.getIdKey(), "0"};
            this.database.delete("v30_category_list", "cell_id=? AND cell_type=?", cellArgs);
         } catch (Exception e) {
            ExceptionReporter.report(e);
         }

      }
   }

   @Override
   public final void dispatchOperation(int opKey, Object data) {
      switch(opKey) {
      case 112:
         if(data instanceof ArticleState) {
            ArticleState state = (ArticleState)data;
            // States with empty text, no positive groupId, an empty nextName or an unsupported
            // cell type are dropped without any write.
            if(state != null && !StringUtils.isEmpty(state.displayText) && state.groupId > 0L && !StringUtils.isEmpty(state.nextName) && CellTypeChecker.INSTANCE.isSupported(state.displayType)) {
               // The placeholder order must match the update's WHERE clause: cell_id, category,
               // cell_type, config mark. Slots 0 and 2 are filled on the next two lines.
               String[] args = new String[]{"0", state.titleText, "0", state.subtitleText};
               args[0] = state.displayText;
               args[2] = String.valueOf(state.displayType);
               ContentValues values = new ContentValues();
               values.put("cate_behot_time", Long.valueOf(state.groupId));
               values.put("cell_data", state.nextName);
               long adId = 0L;
               if(state.nextId > 0L) {
                  adId = state.nextId;
               }

               values.put("ad_id", Long.valueOf(adId));
               values.put("card_id", Long.valueOf(state.quota));
               values.put("card_order", Integer.valueOf(state.retryCount));
               // Insert the cell when no existing row was updated.
               if(this.database.update("v30_category_list", values, "cell_id =?  AND category =?  AND cell_type =?  AND category_config_mark =?", args) <= 0) {
                  // The key columns are added only for the insert. An update keeps the existing
                  // key and changes only the cell fields.
                  values.put("category", state.titleText);
                  values.put("category_config_mark", state.subtitleText);
                  values.put("cell_type", Integer.valueOf(state.displayType));
                  values.put("cell_id", state.displayText);
                  this.database.insert("v30_category_list", (String)null, values);
                  return;
               }
            }

         }
         break;
      default:
         super.dispatchOperation(opKey, data);
      }

   }

   /**
    * Builds an Article from a cursor positioned on a row whose first 52 columns follow
    * articleColumns. Index 22 (tip) is not read. The integer flags become true only for values
    * above 0. The image and comment JSON strings are handed to ArticleJsonParser at the end to
    * fill the article's parsed fields.
    */
   public final Article readArticle(Cursor cursor, boolean partial) {
      // Index 0 is the item_id column, passed to the constructor as the group id; index 1,
      // group_item_id, becomes the item id.
      long groupId = cursor.getLong(0);
      long itemId = cursor.getLong(1);
      int aggrType = cursor.getInt(2);
      Article article = new Article(groupId, itemId, aggrType);
      article.mTag = cursor.getString(3);
      article.mLevel = cursor.getInt(4);
      article.mBehotTime = cursor.getLong(5);
      article.mShareUrl = cursor.getString(6);
      article.mDiggCount = cursor.getInt(7);
      article.mBuryCount = cursor.getInt(8);
      article.mRepinCount = cursor.getInt(9);
      article.mCommentCount = cursor.getInt(10);
      boolean flag;
      if(cursor.getLong(11) > 0L) {
         flag = true;
      } else {
         flag = false;
      }

      article.mUserDigg = flag;
      if(cursor.getLong(12) > 0L) {
         flag = true;
      } else {
         flag = false;
      }

      article.mUserBury = flag;
      if(cursor.getLong(13) > 0L) {
         flag = true;
      } else {
         flag = false;
      }

      article.mUserRepin = flag;
      article.mUserRepinTime = cursor.getLong(14);
      article.mSource = cursor.getString(15);
      article.mTitle = cursor.getString(16);
      article.mSrcUrl = cursor.getString(17);
      article.mCity = cursor.getString(18);
      article.mKeywords = cursor.getString(19);
      article.mPublishTime = cursor.getLong(20);
      article.mHot = cursor.getInt(21);
      if(cursor.getInt(23) > 0) {
         flag = true;
      } else {
         flag = false;
      }

      article.mHasImage = flag;
      if(cursor.getInt(24) > 0) {
         flag = true;
      } else {
         flag = false;
      }

      article.mHasVideo = flag;
      article.mAbstract = cursor.getString(25);
      String imageList = cursor.getString(26);
      String commentJson = cursor.getString(27);
      String largeImageJson = cursor.getString(28);
      String middleImageJson = cursor.getString(29);
      article.mGroupType = cursor.getInt(30);
      article.mSubjectLabel = cursor.getString(31);
      article.mItemVersion = cursor.getLong(32);
      article.mSubjectGroupId = cursor.getLong(33);
      article.mArticleType = cursor.getInt(34);
      article.mArticleSubType = cursor.getInt(35);
      article.mArticleUrl = cursor.getString(36);
      article.mArticleAltUrl = cursor.getString(37);
      article.mDisplayUrl = cursor.getString(38);
      article.mDisplayTitle = cursor.getString(39);
      article.mPreloadWeb = cursor.getInt(40);
      if(cursor.getInt(41) > 0) {
         flag = true;
      } else {
         flag = false;
      }

      article.mBanComment = flag;
      article.mNatantLevel = cursor.getInt(42);
      article.mGroupFlags = cursor.getInt(43);
      article.mTcHeadText = cursor.getString(44);
      article.mOpenUrl = cursor.getString(45);
      article.mReadTimestamp = cursor.getLong(46);
      article.mWebTypeLoadTime = cursor.getLong(47);
      article.mWebTcLoadTime = cursor.getLong(48);
      article.mStatsTimestamp = cursor.getLong(49);
      if(cursor.getInt(50) > 0) {
         flag = true;
      } else {
         flag = false;
      }

      article.mUserDislike = flag;
      article.mExtJson = cursor.getString(51);
      // ext_json carries the repost data, parsed with the current locale.
      if(article.mExtJson != null) {
         try {
            JSONObject extJson = new JSONObject(article.mExtJson);
            BaseApplication application = BaseApplication.getInstance();
            AppController.getInstance();
            article.parseRepost(application, extJson, LocaleManager.getInstance().getCurrentLocale());
         } catch (Exception e) {
            // A broken ext_json leaves the article without the extra fields.
         }
      }

      // The comment counter is copied into mCommentInfo and also stored as a compact display
      // string built by CountFormatter.
      article.mCommentInfo.count = article.mCommentCount;
      CommentInfo commentInfo = article.mCommentInfo;
      long commentCount = article.mCommentCount;
      commentInfo.displayCount = CountFormatter.formatCompact(BaseApplication.getInstance(), commentCount);
      ArticleJsonParser parser = new ArticleJsonParser(imageList, commentJson, largeImageJson, middleImageJson);
      parser.fillArticle(article);
      return article;
   }

   /**
    * Returns an article's detail, or null when the item is not a valid article, the database is
    * closed, the article row is missing or a query fails. When there is no v30_detail row, the
    * result still holds the article but no detail fields.
    */
   public final DetailInfo queryDetail(SpipeItem item, boolean partial) {
      synchronized(this) {
         if(item != null && item.mItemType == ItemType.ARTICLE && item.mGroupId > 0L) {
            if(!this.isDatabaseOpen()) {
               return null;
            }

            String[] args = new String[]{String.valueOf(item.mGroupId), String.valueOf(item.mItemId)};
            Cursor cursor = null;
            try {
               DetailInfo detail = new DetailInfo();
               detail.groupId = item.mGroupId;
               detail.itemId = item.mItemId;
               detail.itemType = item.mAggrType;
               // The article is looked up first; without it there is nothing to attach the detail
               // to, so no detail query is made.
               cursor = this.database.query("v30_article", articleColumns, "item_id =?  AND group_item_id = ?", args, (String)null, (String)null, (String)null, "1");
               Article article;
               if(cursor.moveToNext()) {
                  article = this.readArticle(cursor, false);
               } else {
                  article = null;
               }

               cursor.close();
               cursor = null;
               if(article == null) {
                  return null;
               }

               detail.article = article;
               // Read order matters: content goes to title, cache_token to source, timestamp to
               // updateTime and expire_seconds to publishTime, at indexes 0 to 3.
               String[] detailColumns = new String[]{"content", "cache_token", "timestamp", "expire_seconds", "image_detail", "thumb_image", "gallery_detail"};
               cursor = this.database.query("v30_detail", detailColumns, "group_id =?  AND item_id = ?", args, (String)null, (String)null, (String)null, "1");
               if(cursor.moveToNext()) {
                  detail.title = cursor.getString(0);
                  detail.source = cursor.getString(1);
                  detail.updateTime = cursor.getLong(2);
                  detail.publishTime = cursor.getLong(3);
                  String imageDetail = cursor.getString(4);
                  // Each of the three image lists is parsed on its own. Malformed JSON in one is
                  // reported and leaves that list unset without affecting the others.
                  if(!StringUtils.isEmpty(imageDetail)) {
                     try {
                        detail.images = ImageInfo.parseImageList(new JSONArray(imageDetail), false);
                     } catch (Exception e) {
                        ExceptionReporter.report(e);
                     }
                  }

                  String thumbImage = cursor.getString(5);
                  if(!StringUtils.isEmpty(thumbImage)) {
                     try {
                        detail.extraImages = ImageInfo.parseImageList(new JSONArray(thumbImage), false);
                     } catch (Exception e) {
                        ExceptionReporter.report(e);
                     }
                  }

                  String galleryDetail = cursor.getString(6);
                  if(!StringUtils.isEmpty(galleryDetail)) {
                     try {
                        detail.relatedImages = DetailImage.parseList(new JSONArray(galleryDetail));
                     } catch (Exception e) {
                        ExceptionReporter.report(e);
                     }
                  }
               }

               cursor.close();
               cursor = null;
               return detail;
            } catch (Exception e) {
               ExceptionReporter.report(e);
               return null;
            } finally {
               closeCursor(cursor);
            }
         }

         return null;
      }
   }

   @Override
   public final void applyOperation(int opKey, ContentValues values) {
      if(values != null) {
         if(values.size() == 0) {
            return;
         }

         long groupItemId;
         long groupId;
         long itemId;
         int aggrType;
         String cellId;
         int cellType;
         String category;
         String configMark;
         switch(opKey) {
         case 11:
            try {
               // Key 11 needs both ids to be positive. item_id is passed as the Article's group
               // id, matching how saveArticle stores it.
               groupItemId = values.getAsLong("group_item_id").longValue();
               if(groupItemId <= 0L) {
                  return;
               }

               if(values.containsKey("aggr_type")) {
                  aggrType = values.getAsInteger("aggr_type").intValue();
               } else {
                  aggrType = 0;
               }

               if(values.containsKey("item_id")) {
                  itemId = values.getAsLong("item_id").longValue();
               } else {
                  itemId = 0L;
               }

               if(itemId <= 0L) {
                  return;
               }

               this.deleteItem(new Article(itemId, groupItemId, aggrType));
               cellId = values.getAsString("cell_id");
               // cell_type is read without a presence check. If it is missing, the exception
               // reaches the catch below after deleteItem has already run, and no cell is deleted.
               cellType = values.getAsInteger("cell_type").intValue();
               category = values.getAsString("category");
               configMark = values.getAsString("category_config_mark");
               if(!StringUtils.isEmpty(cellId) && !StringUtils.isEmpty(category) && !StringUtils.isEmpty(configMark)) {
                  String[] args = new String[]{cellId, category, String.valueOf(cellType), configMark};
                  this.database.delete("v30_category_list", "cell_id =?  AND category =?  AND cell_type =?  AND category_config_mark =?", args);
               }

               return;
            } catch (Exception e) {
               ExceptionReporter.report(e);
               return;
            }
         case 110:
            // Key 110 updates an existing cell in place. The four key columns are read into the
            // WHERE arguments and then removed from values, so only the remaining columns are
            // written. When nothing else is left, no update runs.
            category = values.getAsString("category");
            cellType = values.getAsInteger("cell_type").intValue();
            cellId = values.getAsString("cell_id");
            if(!StringUtils.isEmpty(category) && !StringUtils.isEmpty(cellId)) {
               configMark = values.getAsString("category_config_mark");
               String[] args = new String[]{cellId, category, String.valueOf(cellType), configMark};
               values.remove("cell_type");
               values.remove("category");
               values.remove("cell_id");
               values.remove("category_config_mark");
               if(values.size() > 0) {
                  String selection = "cell_id =?  AND category =?  AND cell_type =?  AND category_config_mark =?";
                  this.database.update("v30_category_list", values, selection, args);
               }
            }

            return;
         case 111:
            // Key 111 deletes one cell, but only when all four key columns are present and
            // non-empty and the cell type is supported. With fewer than 4 values the switch simply
            // ends.
            if(values.size() >= 4) {
               if(values.containsKey("category") && values.containsKey("cell_type") && values.containsKey("cell_id") && values.containsKey("category_config_mark")) {
                  cellId = values.getAsString("cell_id");
                  cellType = values.getAsInteger("cell_type").intValue();
                  category = values.getAsString("category");
                  configMark = values.getAsString("category_config_mark");
                  if(!StringUtils.isEmpty(cellId) && !StringUtils.isEmpty(category) && CellTypeChecker.INSTANCE.isSupported(cellType) && !StringUtils.isEmpty(configMark)) {
                     String[] args = new String[]{cellId, category, String.valueOf(cellType), configMark};
                     this.database.delete("v30_category_list", "cell_id =?  AND category =?  AND cell_type =?  AND category_config_mark =?", args);
                  }
               }

               return;
            }
            break;
         case 115:
            // Key 115 adds statistics to an article's ext_json without replacing its other fields.
            // A missing item_id defaults to 0.
            groupId = values.getAsLong("group_id").longValue();
            if(groupId <= 0L) {
               return;
            }

            if(values.containsKey("item_id")) {
               itemId = values.getAsLong("item_id").longValue();
            } else {
               itemId = 0L;
            }

            String[] idArgs = new String[]{String.valueOf(groupId), String.valueOf(itemId)};
            String selection = "item_id =?  AND group_item_id = ?";
            String[] columns = new String[]{"ext_json"};
            String orderBy = "max_behot_time DESC";

            try {
               Cursor cursor = this.database.query("v30_article", columns, selection, idArgs, (String)null, (String)null, orderBy, "1");
               String extJson = null;
               if(cursor.moveToNext()) {
                  extJson = cursor.getString(0);
               }

               closeCursor(cursor);
               JSONObject json;
               // Example: stored ext_json {"a":1} with values impression_timestamp=5 and
               // duration=0 becomes {"a":1,"impression_timestamp":5}. Only positive timestamps and
               // durations and non-empty ids are written. An empty or missing ext_json starts from
               // an empty object.
               if(StringUtils.isEmpty(extJson)) {
                  json = new JSONObject();
               } else {
                  json = new JSONObject(extJson);
               }

               if(values.containsKey("impression_timestamp")) {
                  long impressionTimestamp = values.getAsLong("impression_timestamp").longValue();
                  if(impressionTimestamp > 0L) {
                     json.put("impression_timestamp", impressionTimestamp);
                  }
               }

               if(values.containsKey("id")) {
                  String id = values.getAsString("id");
                  if(!StringUtils.isEmpty(id)) {
                     json.put("id", id);
                  }
               }

               if(values.containsKey("duration")) {
                  int duration = values.getAsInteger("duration").intValue();
                  if(duration > 0) {
                     json.put("duration", duration);
                  }
               }

               // values is cleared so the update writes ext_json alone. If no article row matched,
               // the update changes zero rows.
               values.clear();
               values.put("ext_json", json.toString());
               this.database.update("v30_article", values, selection, idArgs);
            } catch (Exception e) {
               ExceptionReporter.report(e);
               return;
            }

            return;
         case 116:
            if(values.size() <= 0) {
               return;
            }

            // Key 116 removes every cell of one ad. Values without a positive ad_id are ignored.
            if(!values.containsKey("ad_id")) {
               return;
            }

            long adId = values.getAsLong("ad_id").longValue();
            if(adId <= 0L) {
               return;
            }

            this.deleteByAdId(adId);
            break;
         case 102:
            this.clearCategories();
            break;
         case 107:
            if(values.size() <= 0) {
               return;
            }

            if(!values.containsKey("group_item_id")) {
               return;
            }

            groupItemId = values.getAsLong("group_item_id").longValue();
            // Unlike key 11, key 107 accepts a group_item_id of 0 and a missing item_id, so it can
            // target rows stored with those ids.
            if(groupItemId < 0L) {
               return;
            }

            if(values.containsKey("aggr_type")) {
               aggrType = values.getAsInteger("aggr_type").intValue();
            } else {
               aggrType = 0;
            }

            if(values.containsKey("item_id")) {
               itemId = values.getAsLong("item_id").longValue();
            } else {
               itemId = 0L;
            }

            this.deleteItem(new Article(itemId, groupItemId, aggrType));
            return;
         default:
            super.applyOperation(opKey, values);
            return;
         }

      }
   }

   /**
    * Opens article.db at schema version 38. It creates all tables on first use and migrates older
    * files step by step in onUpgrade.
    */
   public static final class ArticleDbHelper extends SQLiteOpenHelper {

      public ArticleDbHelper(Context context) {
         super(context, "article.db", null, 38);
      }

      @Override
      public final void onCreate(SQLiteDatabase database) {
         try {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE v30_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, ");
            builder.append("from_stream INTEGER NOT NULL DEFAULT 0, ");
            // max_behot_time is what saveArticle fills from the article's behot time, and what the
            // periodic trimming ranks articles by, through idx_max_behot.
            builder.append("max_behot_time INTEGER NOT NULL DEFAULT 0, ");
            builder.append("user_dislike INTEGER NOT NULL DEFAULT 0, ");
            builder.append("user_dislike_time INTEGER NOT NULL DEFAULT 0, ");
            builder.append("flag_dislike INTEGER NOT NULL DEFAULT 0, ");
            builder.append("flag_repin INTEGER NOT NULL DEFAULT 0, ");
            builder.append("flag_digg INTEGER NOT NULL DEFAULT 0, ");
            builder.append("user_digg_time INTEGER NOT NULL DEFAULT 0, ");
            builder.append("ext_json TEXT )");
            database.execSQL(builder.toString());
            database.execSQL(" CREATE TABLE v30_detail ( _id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL DEFAULT 0, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, content TEXT, timestamp INTEGER, expire_seconds INTEGER, cache_token VARCHAR, image_detail TEXT, thumb_image TEXT,gallery_detail TEXT )");
            // cell_id joins to v30_article.key in the feed queries. Cells default to cell_type -1,
            // while the feed queries only return type 0.
            database.execSQL("CREATE TABLE v30_category_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, category VARCHAR NOT NULL, cell_id VARCHAR NOT NULL, cell_type INTEGER NOT NULL DEFAULT -1, cell_data TEXT, ad_id INTEGER DEFAULT 0, cate_behot_time INTEGER NOT NULL DEFAULT 0, card_id INTEGER DEFAULT 0, card_order INTEGER DEFAULT 0, category_config_mark VARCHAR  )");
            database.execSQL("CREATE INDEX idx_stream ON v30_article (item_id, group_item_id)");
            database.execSQL("CREATE INDEX idx_stream_rank ON v30_article (behot_time DESC)");
            database.execSQL("CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)");
            database.execSQL("CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)");
            database.execSQL("CREATE INDEX idx_max_behot ON v30_article ( max_behot_time DESC)");
            database.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, action INTEGER NOT NULL, timestamp INTEGER NOT NULL, target_type INTEGER NOT NULL, ext_json TEXT NOT NULL );");
            database.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );");
            database.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");
            database.execSQL("CREATE TABLE article_category (category VARCHAR NOT NULL, last_refresh_time INTEGER NOT NULL DEFAULT 0, last_loadmore_time INTEGER NOT NULL DEFAULT 0, top_time INTEGER NOT NULL DEFAULT 0, bottom_time INTEGER NOT NULL DEFAULT 0, category_config_mark VARCHAR  )");
            database.execSQL("CREATE TABLE impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
         } catch (Exception e) {
            ExceptionReporter.report(e);
         }
      }

      @Override
      public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
         try {
            // Below 32, item_action is dropped and rebuilt, so its existing rows are lost.
            if(oldVersion < 32) {
               try {
                  database.execSQL("DROP TABLE IF EXISTS item_action");
                  database.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, action INTEGER NOT NULL, timestamp INTEGER NOT NULL, target_type INTEGER NOT NULL, ext_json TEXT NOT NULL );");
                  database.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");
               } catch (Throwable e) {
                  // The action table is optional; a failed rebuild is ignored.
               }
            }

            if(oldVersion < 33) {
               try {
                  database.execSQL("ALTER TABLE v30_detail ADD COLUMN gallery_detail TEXT");
               } catch (Throwable e) {
                  ExceptionReporter.report(e);
               }
            }

            if(oldVersion < 35) {
               try {
                  // Below 35, article_category is rebuilt empty, and the category list gains the
                  // category_config_mark column that the cell queries filter on.
                  database.execSQL("DROP TABLE IF EXISTS article_category");
                  database.execSQL("CREATE TABLE article_category (category VARCHAR NOT NULL, last_refresh_time INTEGER NOT NULL DEFAULT 0, last_loadmore_time INTEGER NOT NULL DEFAULT 0, top_time INTEGER NOT NULL DEFAULT 0, bottom_time INTEGER NOT NULL DEFAULT 0, category_config_mark VARCHAR  )");
                  database.execSQL("ALTER TABLE v30_category_list ADD COLUMN category_config_mark VARCHAR");
               } catch (Throwable e) {
                  ExceptionReporter.report(e);
               }
            }

            if(oldVersion < 36) {
               try {
                  // Below 36, the impression table needs an extra column.
                  database.execSQL("alter table impression ADD COLUMN extra TEXT");
               } catch (Exception e) {
                  // Recreate the impression table when the column cannot be added.
                  try {
                     database.execSQL("drop table if exists impression");
                     database.execSQL("CREATE TABLE impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                     ExceptionReporter.report(e);
                  } catch (Exception e1) {
                     ExceptionReporter.report(e1);
                  }
               }
            }
         } catch (Exception e) {
            ExceptionReporter.report(e);
         }
      }
   }
}
