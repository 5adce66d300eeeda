package com.ss.android.application.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.application.OfflineResourceManager;
import com.ss.android.application.app.browser.gecko.GeckoSettings;
import com.ss.android.application.app.notify.filter.ShowWhiteListFilter;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.buzz.feed.search.BuzzGeneralSearchFeedFragment;
import com.ss.android.buzz.feed.search.GeneralSearchJobTest;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * The app settings: the app fetches them from the server at its start and hands them
 * to the parts they configure.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppSettingsJobTest {

  @Test
  public void settingsServedAtTheStartShowTheSearchPagesGeneralTabWithTheWordsResults() throws Exception {
    try {
      BuzzGeneralSearchFeedFragment general = GeneralSearchJobTest.search(GeneralSearchJobTest.data());
      assertTrue(ApiServer.get().requests().stream().anyMatch(r -> r.startsWith("GET /api/2/app_settings")));
      TestApp.await(2000, () -> general.getAdapter() != null && general.getAdapter().getContentItems().stream()
          .anyMatch(item -> item instanceof ArticleCardData && ((ArticleCardData) item).getItemId() == 601L));
    } finally {
      GeneralSearchJobTest.end();
    }
  }

  /** A failed request, or an answer that is no success, leaves the stored settings as they are. */
  @Test
  public void aFailedRequestKeepsTheStoredSettings() throws Exception {
    JsonObject data = new JsonObject();
    data.add("app_settings", JsonParser.parseString("{\"enable_status_viewer\": true}"));
    TestApp.start(data.toString());
    try {
      TestApp.await(2000, BuzzModelConfig.enableStatusViewer::getValue);
      ApiServer.get().store().root().add("failures",
          JsonParser.parseString("[{\"path\": \"/api/2/app_settings\", \"status\": 500}]"));
      fetch("{\"enable_status_viewer\": false}");
      assertTrue(BuzzModelConfig.enableStatusViewer.getValue());
      assertEquals(2, ApiServer.get().requests().stream().filter(r -> r.startsWith("GET /api/2/app_settings")).count());

      ApiServer.get().store().root().remove("failures");
      ApiServer.get().store().root().remove("app_settings");
      fetch(null);
      assertTrue(BuzzModelConfig.enableStatusViewer.getValue());
    } finally {
      ApiServer.get().store().root().remove("failures");
      turnOff();
    }
  }

  /**
   * Settings such as the sample's reach each part they configure: the push white list lets the
   * app's own links through, the offline packages start on their channels, the share texts get
   * their templates.
   */
  @Test
  public void theSettingsReachThePartsTheyConfigure() throws Exception {
    JsonObject data = new JsonObject();
    data.add("app_settings", JsonParser.parseString("{\"bottom_tab_add_text\": true,"
        + " \"helo_cricket_config\": {\"cricket_main_topicid\": \"7001\"},"
        + " \"push_setting_push_show_white_list\": [\"sslocal://.*\"],"
        + " \"gecko_config\": {\"enable\": true, \"channels\": [\"feed\", \"topic\"]},"
        + " \"share_templates\": {\"facebook\": \"{title} {share_url}\"}}"));
    TestApp.start(data.toString());
    try {
      // the offline packages are the last part the settings reach that this test reads
      TestApp.await(2000, () -> GeckoSettings.getInstance().getEnable().getTypedValue()
          && ServiceRegistry.getFirst(OfflineResourceManager.class).isEnabled());
      assertEquals("7001", BuzzModelConfig.heloCricketConfig.getValue().cricketMainTopicId);
      assertTrue(BuzzModelConfig.bottomTabAddText.getValue());
      assertFalse(ShowWhiteListFilter.INSTANCE.handle(RuntimeEnvironment.getApplication(), push("sslocal://buzz/topic?id=1")));
      assertTrue(ShowWhiteListFilter.INSTANCE.handle(RuntimeEnvironment.getApplication(), push("https://elsewhere.example/")));
      assertEquals("feed,topic", GeckoSettings.getInstance().getChannels().getTypedValue());
      assertEquals("{\"facebook\":\"{title} {share_url}\"}", AppController.getInstance().getShareTemplates());
    } finally {
      turnOff();
    }
  }

  /**
   * Has the app fetch settings that turn off again what the tests turn on (and give back the
   * defaults that other tests read where AppSettings' own differ, or are null, which keeps the stored
   * value), then takes the settings out of
   * the store, so that a later start on this server fetches none.
   */
  public static void turnOff() throws Exception {
    fetch("{\"buzz_search_general\": false, \"bottom_tab_add_text\": false, \"enable_status_viewer\": false,"
        + " \"push_setting_push_show_white_list\": [], \"status_viewer_auto_narrow\": 3,"
        + " \"enable_force_upload_avatar\": true, \"is_detail_page_media_auto_pause\": true,"
        + " \"profile_gallery_feed_load_thumbnail\": true, \"enable_video_immersive_mode\": false,"
        + " \"buzz_video_downloader_config\": {}, \"helo_every_day_no_show_count\": 2,"
        + " \"helo_download_share_guide_interval\": 5000, \"helo_lite_storage_cleaner_config\": {},"
        + " \"gcm_wake_job_interval\": -1, \"refresh_token_job_interval\": -1,"
        + " \"share_text_template_config\": {}, \"app_login_config\": {}, \"buzz_inviter_dialog_config\": {}}");
    ApiServer.get().store().root().remove("app_settings");
  }

  private static PushMessageModel push(String openUrl) {
    PushMessageModel model = new PushMessageModel();
    model.openUrl = openUrl;
    return model;
  }

  /**
   * Serves these settings (none when null) and has the app fetch them, as it does at its start,
   * off the main thread; returns once the fetch has handed them on.
   */
  public static void fetch(String settings) throws Exception {
    if (settings != null) {
      ApiServer.get().store().root().add("app_settings", JsonParser.parseString(settings));
    }
    Application app = RuntimeEnvironment.getApplication();
    Executors.newSingleThreadExecutor().submit(new AppSettingsFetcher(app)).get();
  }
}
