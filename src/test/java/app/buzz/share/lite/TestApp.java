package app.buzz.share.lite;

import android.app.Application;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import org.robolectric.RuntimeEnvironment;
import server.ApiServer;

/**
 * Starts the Application behind the package check, as a test's own code: test mode is on only
 * while Robolectric creates the Application, and off again before the job runs. Tests that use
 * it carry {@code @LazyApplication(LazyLoad.ON)}.
 */
public final class TestApp {
  private TestApp() {}

  /** {@link #start()} with the API server stand-in serving data (a JSON object, see README). */
  public static Application start(String data) {
    ApiServer.start(data);
    return start();
  }

  public static Application start() {
    AppConfig.isTestMode = true;
    try {
      return RuntimeEnvironment.getApplication();
    } finally {
      AppConfig.isTestMode = false;
    }
  }
}
