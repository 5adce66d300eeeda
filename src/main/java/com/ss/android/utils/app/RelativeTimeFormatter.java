/*
 * Turns Unix timestamps in seconds into short relative-age strings from app resources: under a
 * minute, minutes, hours or days. Once the age reaches 30 days it falls back to a numeric
 * day-month date. One instance is built at class load from FrameworkGlobals.application, and the
 * constructor picks a single locale for every SimpleDateFormat it makes. The formatting methods
 * share the calendar and reusableDate fields and overwrite them on each call. isSameDay is a
 * standalone static helper that works in milliseconds.
 */
package com.ss.android.utils.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import app.buzz.share.lite.R;

import com.ss.android.framework.FrameworkGlobals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class RelativeTimeFormatter {
   public static com.ss.android.utils.app.RelativeTimeFormatter instance = null;
   public final Calendar calendar;
   public final SimpleDateFormat dayMonthFormat;
   public final SimpleDateFormat dayMonthYearFormat;
   public final SimpleDateFormat dayMonthYearAltFormat;
   public final SimpleDateFormat isoDateFormat;
   public final SimpleDateFormat monthDayFormat;
   public final SimpleDateFormat monthDayYearCommaFormat;
   public final SimpleDateFormat monthDayYearFormat;
   public final Resources resources;
   public final Date reusableDate;
   public final SimpleDateFormat shortDateFormat;
   public final SimpleDateFormat shortDayMonthYearFormat;
   public final SimpleDateFormat timeFormat;

   static {
      // Runs when the class is first loaded, so FrameworkGlobals.application must already hold a
      // context, or context.getResources() in the constructor throws on null.
      instance = new com.ss.android.utils.app.RelativeTimeFormatter(FrameworkGlobals.application);
   }

   public RelativeTimeFormatter(Context context) {
      this(context, null);
   }

   public RelativeTimeFormatter(Context context, Locale locale) {
      Locale formatLocale;
      // An explicit locale wins. Otherwise API 24 and later use the default FORMAT-category
      // locale, and older versions use the plain default.
      if (locale != null) {
         formatLocale = locale;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         formatLocale = Locale.getDefault(Locale.Category.FORMAT);
      } else {
         formatLocale = Locale.getDefault();
      }

      this.dayMonthFormat = new SimpleDateFormat("dd-MM", formatLocale);
      this.dayMonthYearFormat = new SimpleDateFormat("dd-MM-yyyy", formatLocale);
      this.shortDateFormat = new SimpleDateFormat("MM/dd/yy", formatLocale);
      this.monthDayYearFormat = new SimpleDateFormat("MMM d, yyyy", formatLocale);
      this.dayMonthYearAltFormat = new SimpleDateFormat("dd-MM-yyyy", formatLocale);
      this.shortDayMonthYearFormat = new SimpleDateFormat("dd-MM-yy", formatLocale);
      this.timeFormat = new SimpleDateFormat("HH:mm", formatLocale);
      this.monthDayFormat = new SimpleDateFormat("MM dd", formatLocale);
      this.monthDayYearCommaFormat = new SimpleDateFormat("MM dd, yyyy", formatLocale);
      this.isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", formatLocale);
      this.reusableDate = new Date();
      this.calendar = Calendar.getInstance();
      this.resources = context.getResources();
   }

   // The timestamp is in seconds; older than 30 days falls back to a date.
   public final String formatRelativeTimeWithPrefix(long timestamp, boolean withPrefix) {
      // Zero is treated as no timestamp and gives an empty string, even when a prefix was
      // requested.
      if (timestamp == 0L) {
         return "";
      } else {
         long nowSeconds = System.currentTimeMillis() / 1000L;
         long elapsed = nowSeconds - timestamp;
         String prefix = this.resources.getString(R.string.b4q) + " ";
         String text;
         // A future timestamp makes elapsed negative and also lands in this branch.
         if (elapsed < 60L) {
            text = this.resources.getString(R.string.aev);
         } else if (elapsed < 3600L) {
            // Adding 0.5 before rounding pushes the count up: 90 s gives round(1.5 + 0.5) = 2, and
            // 120 s gives round(2.5) = 3.
            int minutes = (int) Math.round((double) elapsed / 60.0D + 0.5D);
            text = this.resources.getQuantityString(R.plurals.g, minutes, new Object[]{minutes});
         } else if (elapsed < 86400L) {
            // Hours and days truncate: 7199 s is 1 hour, and 2591999 s (just under 30 days) is 29
            // days.
            int hours = (int) (elapsed / 3600L);
            text = this.resources.getQuantityString(R.plurals.f, hours, new Object[]{hours});
         } else if (elapsed < 2592000L) {
            int days = (int) (elapsed / 86400L);
            text = this.resources.getQuantityString(R.plurals.e, days, new Object[]{days});
         } else {
            // Past 30 days the prefix switches to a different string resource. The year is shown
            // only when the timestamp falls in an earlier calendar year than now; Calendar field 1
            // is YEAR.
            prefix = this.resources.getString(R.string.b4r) + " ";
            this.calendar.setTimeInMillis(nowSeconds * 1000L);
            int currentYear = this.calendar.get(1);
            long timestampMillis = 1000L * timestamp;
            this.calendar.setTimeInMillis(timestampMillis);
            int year = this.calendar.get(1);
            this.reusableDate.setTime(timestampMillis);
            if (year < currentYear) {
               text = this.dayMonthYearFormat.format(this.reusableDate);
            } else {
               text = this.dayMonthFormat.format(this.reusableDate);
            }
         }

         return withPrefix ? prefix + text : text;
      }
   }

   public static boolean isSameDay(long firstMillis, long secondMillis) {
      // Times more than 24 hours apart cannot share a date, so they are rejected before any
      // Calendar work. Closer pairs compare year and day-of-year (field 6) in the default time
      // zone, so 23:00 and 01:00 the next day give false.
      if (Math.abs(firstMillis - secondMillis) > 86400000L) {
         return false;
      } else {
         Calendar dayCalendar = Calendar.getInstance();
         dayCalendar.setTimeInMillis(firstMillis);
         int firstYear = dayCalendar.get(1);
         int firstDayOfYear = dayCalendar.get(6);
         dayCalendar.setTimeInMillis(secondMillis);
         return firstYear == dayCalendar.get(1) && firstDayOfYear == dayCalendar.get(6);
      }
   }

   public final String space = " ";

   /**
    * Same output as formatRelativeTimeWithPrefix without the prefix, including "" for 0.
    */
   public final String formatRelativeTime(long timestamp) {
      return this.formatRelativeTimeWithPrefix(timestamp, false);
   }

   // The timestamp is in seconds.
   public final String formatTimeAgo(long timestamp) {
      // Uses the same tiers as formatRelativeTimeWithPrefix, but with no prefix and no zero check.
      // A timestamp of 0 therefore falls through to the date branch and prints an epoch-era date
      // with its year.
      long nowSeconds = System.currentTimeMillis() / 1000L;
      long elapsed = nowSeconds - timestamp;
      String text;
      if (elapsed < 60L) {
         text = this.resources.getString(R.string.aev);
      } else if (elapsed < 3600L) {
         int minutes = (int) Math.round((double) elapsed / 60.0D + 0.5D);
         Resources res = this.resources;
         Object[] formatArgs = new Object[]{minutes};
         text = res.getQuantityString(R.plurals.g, minutes, formatArgs);
      } else if (elapsed < 86400L) {
         int hours = (int) (elapsed / 3600L);
         text = this.resources.getQuantityString(R.plurals.f, hours, new Object[]{hours});
      } else if (elapsed < 2592000L) {
         int days = (int) (elapsed / 86400L);
         text = this.resources.getQuantityString(R.plurals.e, days, new Object[]{days});
      } else {
         long timestampMillis = timestamp * 1000L;
         this.calendar.setTimeInMillis(nowSeconds * 1000L);
         int currentYear = this.calendar.get(1);
         this.calendar.setTimeInMillis(timestampMillis);
         int year = this.calendar.get(1);
         this.reusableDate.setTime(timestampMillis);
         if (year < currentYear) {
            text = this.dayMonthYearFormat.format(this.reusableDate);
         } else {
            text = this.dayMonthFormat.format(this.reusableDate);
         }
      }

      return text;
   }

   public final String amSuffix = " AM";

   public final String pmSuffix = " PM";

   public final String separator = ", ";
}
