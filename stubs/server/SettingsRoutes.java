// Stand-in for the app's API server (see ApiServer): the settings part's paths.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

/**
 * Restricted (teen) mode, asked by TeenModeService, and the privacy switches, asked by
 * PrivacyManager. The store's "teen_mode" object holds "teen_mode_switch" and
 * "teen_mode_password" (absent: no passcode yet); its "privacy" array holds the privacy items
 * as PrivacyItem reads them (key, status, title, title_desc, alert_desc, on_status_value,
 * off_status_value, comment_filter_words). Answers are {"message": "success", "data": ...}; a
 * refused passcode is data {"status": 1}. The app settings (AppSettingsFetcher) are the store's
 * "app_settings" object.
 */
final class SettingsRoutes implements Routes {
  static final String TEEN_MODE = "/api/2/user/security/";
  static final String PRIVACY = "/api/2/user_privacy/";
  /** The app settings (AppSettingsFetcher); the app's code names no path, so this one is a guess. */
  static final String APP_SETTINGS = "/api/2/app_settings";

  @Override
  public void register(Router router) {
    router.on(TEEN_MODE + "get_teen_mode", (request, store) -> Router.success(teenMode(store).deepCopy()));
    router.on(TEEN_MODE + "validate_teen_mode", SettingsRoutes::validate);
    router.on(TEEN_MODE + "set_teen_mode", SettingsRoutes::setTeenMode);
    router.on(PRIVACY + "get_orders", SettingsRoutes::privacyList);
    router.on(PRIVACY + "set", SettingsRoutes::setPrivacy);
    router.on(APP_SETTINGS, SettingsRoutes::appSettings);
  }

  private static JsonObject teenMode(Store store) {
    JsonObject teen = store.map("teen_mode");
    if (!teen.has("teen_mode_switch")) {
      teen.addProperty("teen_mode_switch", false);
    }
    return teen;
  }

  /** True when no passcode is set yet, or the given one is the passcode. */
  private static boolean passcodeMatches(JsonObject teen, String given) {
    return !teen.has("teen_mode_password") || teen.get("teen_mode_password").getAsString().equals(given);
  }

  static JsonElement validate(Request request, Store store) {
    JsonObject teen = teenMode(store);
    boolean ok = teen.has("teen_mode_password") && passcodeMatches(teen, request.param("teen_mode_old_password"));
    return status(ok);
  }

  /**
   * Turns restricted mode on (with a new passcode) or off. A passcode already set must come as
   * teen_mode_old_password; a wrong one changes nothing.
   */
  static JsonElement setTeenMode(Request request, Store store) {
    JsonObject teen = teenMode(store);
    if (!passcodeMatches(teen, request.param("teen_mode_old_password"))) {
      return status(false);
    }
    String password = request.param("teen_mode_password");
    if (password != null && !password.isEmpty()) {
      teen.addProperty("teen_mode_password", password);
    }
    String on = request.param("teen_mode_switch");
    if (on != null) {
      teen.addProperty("teen_mode_switch", Boolean.parseBoolean(on));
    }
    return status(true);
  }

  /** The store's "app_settings" object, as AppSettings reads it; a store without one has none (404). */
  static JsonElement appSettings(Request request, Store store) throws Router.Failure {
    if (!store.root().has("app_settings")) {
      throw new Router.Failure(404, "no app settings");
    }
    return Router.success(store.root().get("app_settings").deepCopy());
  }

  static JsonElement privacyList(Request request, Store store) {
    JsonObject data = new JsonObject();
    data.add("permissions", store.list("privacy").deepCopy());
    return Router.success(data);
  }

  /**
   * {"data": {key: value}, "data_content": {key: {"group_comment_filter_words": [...]}}}: each
   * item's status becomes whether the value is its on_status_value; the words, when sent,
   * replace the item's comment_filter_words.
   */
  static JsonElement setPrivacy(Request request, Store store) throws Router.Failure {
    JsonObject body = request.json();
    if (!body.has("data") || !body.get("data").isJsonObject()) {
      throw new Router.Failure(400, "no data");
    }
    JsonObject content = body.has("data_content") && body.get("data_content").isJsonObject()
        ? body.getAsJsonObject("data_content") : new JsonObject();
    for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("data").entrySet()) {
      JsonObject item = store.find("privacy", "key", e.getKey());
      if (item == null) {
        throw new Router.Failure(400, "no privacy item " + e.getKey());
      }
      int onValue = item.has("on_status_value") ? item.get("on_status_value").getAsInt() : 1;
      item.addProperty("status", e.getValue().getAsInt() == onValue);
      JsonElement words = content.has(e.getKey()) && content.get(e.getKey()).isJsonObject()
          ? content.getAsJsonObject(e.getKey()).get("group_comment_filter_words") : null;
      if (words != null && words.isJsonArray()) {
        item.add("comment_filter_words", words.deepCopy());
      }
    }
    return Router.success(new JsonObject());
  }

  private static JsonObject status(boolean accepted) {
    JsonObject data = new JsonObject();
    data.addProperty("status", accepted ? 0 : 1);
    return Router.success(data);
  }
}
