/*
 * Answers build-flavor questions by comparing the static AppConfig.platformId against fixed ids.
 * One extra check needs both a production build and at least one share platform. Each method reads
 * the current values on every call, and nothing is cached.
 */
package com.ss.android.framework.statistic;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.config.FlavorChecker;
import com.ss.android.application.social.account.manager.AccountManager2;

public final class RegionFlags implements FlavorChecker {
   @Override
   public boolean hasLinkedAccounts() {
      boolean production = AppConfig.isProduction;
      boolean linked = false;
      // Because of short-circuiting, the account manager is consulted only in production builds.
      // An empty share-platform array gives false.
      if (production && AccountManager2.getInstance().getSharePlatforms().length != 0) {
         linked = true;
      }

      return linked;
   }

   @Override
   public boolean isFlavorA() {
      return AppConfig.platformId == 1113;
   }

   @Override
   public boolean isFlavorB() {
      boolean matches;
      // Matches either of two ids: 1185 gives true, and 1186 gives false.
      if (AppConfig.platformId != 1184 && AppConfig.platformId != 1185) {
         matches = false;
      } else {
         matches = true;
      }

      return matches;
   }

   @Override
   public boolean isFlavorC() {
      boolean matches;
      if (AppConfig.platformId != 1194 && AppConfig.platformId != 1195) {
         matches = false;
      } else {
         matches = true;
      }

      return matches;
   }

   @Override
   public boolean isFlavorD() {
      return AppConfig.platformId == 1211;
   }

   @Override
   public boolean isFlavorE() {
      boolean matches;
      if (AppConfig.platformId != 1239 && AppConfig.platformId != 1240) {
         matches = false;
      } else {
         matches = true;
      }

      return matches;
   }

   @Override
   public boolean isFlavorF() {
      boolean matches;
      if (AppConfig.platformId != 1342 && AppConfig.platformId != 1346) {
         matches = false;
      } else {
         matches = true;
      }

      return matches;
   }

   @Override
   public boolean isFlavorG() {
      boolean matches;
      // Three ids match here: 1124, 1125 and 1245.
      if (AppConfig.platformId != 1125 && AppConfig.platformId != 1124 && AppConfig.platformId != 1245) {
         matches = false;
      } else {
         matches = true;
      }

      return matches;
   }

   @Override
   public boolean isFlavorI() {
      // Returns false for every platformId.
      return false;
   }

   @Override
   public boolean isSpecialFlavor() {
      // Covers 1131, 1132, the isFlavorB ids, 1194 and 1195, and isFlavorD's id. It repeats
      // isFlavorC's ids instead of calling that method, so any change to those ids must also be
      // made here.
      return AppConfig.platformId == 1131 || AppConfig.platformId == 1132 || this.isFlavorB()
            || AppConfig.platformId == 1194 || AppConfig.platformId == 1195 || this.isFlavorD();
   }
}
