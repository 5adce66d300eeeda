/*
 * Bulk edit step that writes a given version into LiteMigration's last_lite_version property.
 * PrefMigrator runs it through bulk with BaseUrls.apiVersion.
 */
package com.ss.android.framework.migration;

public final class LiteMigrationBulkAction implements PreferenceStore.BulkAction {
   public final LiteMigration liteMigration;
   public final int version;


   @Override
   public void run(PreferenceStore.BulkEdit bulkEdit) {
      this.liteMigration.lastVersion.addToBulk(Integer.valueOf(this.version), bulkEdit);
   }

   public LiteMigrationBulkAction(LiteMigration liteMigration, int version) {
      this.liteMigration = liteMigration;
      this.version = version;
   }
}
