/*
 * Drives the app's network layer under Robolectric and checks what reaches the ApiServer's request
 * log. One test fetches through RetrofitNetClient on a worker thread via offMain, then finds the
 * logged request line with lastRequest. Another feeds CommonInterceptor a hand-built Recorder
 * chain and reads the request it passed on. The third launches the main activity, finds a logged
 * path with indexOf, and reads the User-Agent at that same index from the server's userAgents
 * list. Each test starts TestApp itself, and end resets the Robolectric application afterwards.
 */
package com.ss.android.framework.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebSettings;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.framework.legacy.service.network.http.RequestResult;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.framework.retrofit.interceptor.CommonInterceptor;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import server.ApiServer;

/**
 * The app's API client sends its requests, with the common params its interceptors add and the
 * app's User-Agent, to the server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ApiClientTest {
  @After
  public void end() {
    // Clears the static application after every test so the next test does not reuse the previous
    // one's application object.
    RuntimeEnvironment.application = null;
  }

  /**
   * Runs work on a new thread and waits for it, idling the main looper every 5 ms meanwhile, so
   * work that depends on something posted to the main thread can still finish while the test
   * thread waits.
   */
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
      // Rethrows the exception raised inside work rather than the ExecutionException wrapper, so a
      // failure shows its real cause.
      throw (Exception) e.getCause();
    }
  }

  /**
   * Keeps the last logged line containing " path?", or null when none matched. The leading space
   * and the trailing '?' mean "/api/2/streams?x" does not match "/api/2/stream", and the path must
   * be followed by a query string.
   */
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
    // fetch blocks, so it runs through offMain; it returns the response body as a string, which
    // must mention success.
    String body = offMain(() -> client.fetch(BaseUrls.subUrl("/api/2/stream?category=popular")));
    assertTrue(body, body.contains("success"));
    String request = lastRequest("/api/2/stream");
    assertNotNull(request);
    assertTrue(request, request.contains("category=popular"));
    // device_platform and os_api are not in the URL given to fetch, so their presence shows the
    // client's interceptors added them; os_api is only checked for presence, whatever its value.
    assertTrue(request, request.contains("device_platform=android"));
    assertTrue(request, request.contains("os_api="));
  }

  /** A chain that answers the request it is given, so the test sees what the interceptor sent on. */
  private static final class Recorder implements Interceptor.Chain {
    /**
     * Returned by request(), so this is the request the interceptor reads.
     */
    final Request origin;
    /**
     * Null until the interceptor calls proceed, then the request it passed on.
     */
    Request sent;

    Recorder(Request origin) {
      this.origin = origin;
    }

    @Override public Request request() { return origin; }

    /**
     * Records the request and answers with a fixed 200 response with a "{}" JSON body, with no
     * network involved.
     */
    @Override public Response proceed(Request request) {
      sent = request;
      return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
          .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
    }

    /**
     * The remaining Chain members return null, 0 or this same chain, so any timeout change is
     * ignored.
     */
    @Override public Connection connection() { return null; }
    @Override public Call call() { return null; }
    @Override public int connectTimeoutMillis() { return 0; }
    @Override public Interceptor.Chain withConnectTimeout(int timeout, java.util.concurrent.TimeUnit unit) { return this; }
    @Override public int readTimeoutMillis() { return 0; }
    @Override public Interceptor.Chain withReadTimeout(int timeout, java.util.concurrent.TimeUnit unit) { return this; }
    @Override public int writeTimeoutMillis() { return 0; }
    @Override public Interceptor.Chain withWriteTimeout(int timeout, java.util.concurrent.TimeUnit unit) { return this; }
  }

  @Test
  public void commonInterceptorKeepsTheRequestsOwnParams() throws Exception {
    TestApp.start();
    Recorder chain = new Recorder(new Request.Builder()
        .url(BaseUrls.subUrl("/api/2/stream?device_platform=ios&category="))
        .tag(new RequestResult()).build());
    new CommonInterceptor(false).intercept(chain);
    // The request already named device_platform=ios; the interceptor must keep that value instead
    // of writing android, yet still add the missing os_api.
    assertEquals("ios", chain.sent.url().queryParameter("device_platform"));
    assertNotNull(chain.sent.url().queryParameter("os_api"));
  }

  @Test
  public void theMainScreensRequestsCarryTheAppsUserAgent() throws Exception {
    Application app = TestApp.start("{}");
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // setup runs the activity through create, start and resume, which makes the screen send its
    // startup requests to the server.
    Robolectric.buildActivity(BuzzMainActivity.class, launch).setup();
    int[] at = {-1};
    // The lambda can't assign a local variable, so the found index is stored in the one-element
    // array at; the wait ends once the language request appears.
    TestApp.await(1000, () -> (at[0] = indexOf("/api/2/location/get_language")) >= 0);
    // the device's web agent, as the app's other clients send it (OkHttp's own is "okhttp/...")
    assertEquals(WebSettings.getDefaultUserAgent(app), ApiServer.get().userAgents().get(at[0]));
  }

  /**
   * Like lastRequest, but returns the first matching position, or -1 when no request matches; the
   * position lets the caller read the User-Agent logged for that same request.
   */
  private static int indexOf(String path) {
    List<String> requests = ApiServer.get().requests();
    for (int i = 0; i < requests.size(); i++) {
      if (requests.get(i).contains(" " + path + "?")) {
        return i;
      }
    }
    return -1;
  }
}
