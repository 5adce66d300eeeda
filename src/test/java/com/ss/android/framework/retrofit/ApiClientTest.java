package com.ss.android.framework.retrofit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import server.ApiServer;

/** The app's API client sends its requests, with the common params its interceptors add, to the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ApiClientTest {
  @After
  public void end() {
    RuntimeEnvironment.application = null;
  }

  static <T> T offMain(Callable<T> work) throws Exception {
    FutureTask<T> task = new FutureTask<>(work);
    new Thread(task).start();
    while (!task.isDone()) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(5);
    }
    try {
      return task.get();
    } catch (ExecutionException e) {
      throw (Exception) e.getCause();
    }
  }

  private static String lastRequest(String path) {
    String found = null;
    for (String request : ApiServer.get().requests()) {
      if (request.contains(" " + path + "?")) {
        found = request;
      }
    }
    return found;
  }

  @Test
  public void requestCarriesTheCommonParamsToTheServer() throws Exception {
    TestApp.start("{\"streams\": {}}");
    RetrofitNetClient client = new RetrofitNetClient();
    String body = offMain(() -> client.fetch(BaseUrls.subUrl("/api/2/stream?category=popular")));
    assertTrue(body, body.contains("success"));
    String request = lastRequest("/api/2/stream");
    assertNotNull(request);
    assertTrue(request, request.contains("category=popular"));
    assertTrue(request, request.contains("device_platform=android"));
    assertTrue(request, request.contains("os_api="));
  }
}
