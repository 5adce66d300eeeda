package app.buzz.share.lite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.testchooser.MediaChooserResultDispatcher;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.application.app.notify.NotifyPopupManager;
import com.ss.android.article.pagenewark.boot.main.InitServiceRegistry;
import com.ss.android.application.app.lifecycle.handler.CrashHandler;
import com.bytedance.i18n.business.framework.push.service.PushSettings;
import com.bytedance.i18n.business.service.feed.launch.FeedItemVisibilityListener;
import com.jalnelin.clock.AlarmPushModel;
import com.jalnelin.job.JobModel;
import com.ss.android.buzz.account.AccountService;
import com.ss.android.buzz.account.BuzzSignInHintDialog;
import com.ss.android.buzz.category.LastCategoryModel;
import com.ss.android.buzz.db.BuzzDb;
import com.ss.android.buzz.feed.component.follow.FollowCache;
import com.ss.android.buzz.feed.component.mediacover.view.MediaCoverRegistry;
import com.ss.android.buzz.feed.component.share.ShareGuideChecker;
import com.ss.android.buzz.feed.component.share.ShareGuideModelHolder;
import com.ss.android.buzz.immersive.Layer.ImmersiveVideoLayer;
import com.ss.android.buzz.inflate.InflatePreloader;
import com.ss.android.buzz.ug.status.repository.StatusRepository;
import com.ss.android.buzz.util.RandomIdCache;
import com.ss.android.buzz.videodowload.VideoDownloadManager;
import com.ss.android.article.pagenewark.boot.common.CommonTaskDispatcher;
import com.ss.android.article.pagenewark.boot.startup.InitTaskDispatcher;
import com.ss.android.framework.ModuleHelper;
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.framework.page.ConnectionStateNotifier;
import com.ss.android.network.threadpool.SSThreadPoolProvider;
import com.ss.android.network.threadpool.ThreadPools;
import com.ss.android.uilib.ThrottledClickListener;
import com.ss.android.uilib.base.page.slideback.ActivityStack;
import com.ss.android.uilib.tablayout.widget.ViewCache;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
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
    // A throttled click shuts clicks out until its posted reset runs; a test that ends before
    // that leaves them shut in this sandbox, as the looper's queue is dropped between tests.
    ThrottledClickListener.enableClick();
    // Each start installs a CrashHandler over the JVM's default handler; one JVM runs many starts,
    // so the chain is unwound first, or one crash is recorded once per earlier start.
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    while (handler instanceof CrashHandler) {
      handler = ((CrashHandler) handler).previous;
    }
    Thread.setDefaultUncaughtExceptionHandler(handler);
    // Robolectric's reset between tests clears QueuedWork's finishers, then its pending writes,
    // outside QueuedWork's lock: a preference apply on another thread in between (an event count
    // flushed on the api pool as a test ends) keeps a finisher whose write is gone, and its thread
    // waits for that write for good, holding its store's lock, so every later flush, and in time
    // the api pool, waits too. A fresh process has no such writer: the wait ends when interrupted.
    for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
      StackTraceElement[] frames = thread.getValue();
      for (int i = 0; i + 1 < frames.length; i++) {
        if (frames[i].getClassName().equals("java.util.concurrent.CountDownLatch")
            && frames[i + 1].getClassName().equals("android.app.SharedPreferencesImpl$EditorImpl$1")) {
          thread.getKey().interrupt();
        }
      }
    }
    // The default EventBus outlives the Application: the subscribers of earlier starts (views,
    // fragments, presenters) would keep each earlier app's screens in the one test JVM.
    unregisterAll(EventBus.getDefault());
    // So do the gallery covers' item pools, kept by Context until that activity is destroyed (a
    // test's never is), and the views pre-created at each start on that start's Application:
    // each would keep an earlier app alive. A fresh start registers the pools' callback again.
    MediaCoverRegistry.hostsByContext.clear();
    MediaCoverRegistry.registered = false;
    clearStatic(ViewCache.class, "views");
    // The articles cached by id live as long as the process: an earlier test's item of the same
    // id would stand in for this test's (the immersive feed's header card, the parsers' copy).
    clearStatic(RandomIdCache.class, "cache");
    // So does the session (UserSessionManager's one instance): a fresh install starts signed out,
    // so an earlier test's sign-in is ended as the app ends it when the session is gone.
    if (UserSessionManager.instance != null) {
      UserSessionManager.instance.clearSession(false);
    }
    // Glide keeps the first start's context and one request manager per activity (dropped when it
    // is destroyed); each start's startup adds a connection listener holding its Application.
    Glide.tearDown();
    // The image loader's init (its url-list model loaders on Glide) runs once a process: a fresh
    // Glide after the tear-down gets them only when this start runs that init again.
    ImageLoaderServiceManager.initialized.set(false);
    clearStatic(ConnectionStateNotifier.class, "listeners", ConnectionStateNotifier.INSTANCE);
    // The layouts preloaded at each start, and RecyclerView's prefetcher of this thread, which
    // lists every attached RecyclerView until it is detached (a test's stay attached).
    InflatePreloader.INSTANCE.getViewPool().clear();
    try {
      Field gapWorker = Class.forName("androidx.recyclerview.widget.GapWorker")
          .getDeclaredField("sGapWorker");
      gapWorker.setAccessible(true);
      ((ThreadLocal<?>) gapWorker.get(null)).remove();
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
    // An earlier start's preload may still have measured views off the main thread while the
    // sandbox cleared ViewConfiguration's cache between tests, leaving that cache corrupt for every
    // later start: once the preload pools are idle, this start gets a fresh cache.
    dropEarlierApplication();
    ReflectionHelpers.setStaticField(ViewConfiguration.class, "sConfigurations", new SparseArray<>());
    // The page stack lists every activity created in the process until it is destroyed (a test's
    // never is), and the registry keeps the launch tracker the first main screen spent: a fresh
    // process has neither, so the first item shown on this start's main screen ends its launch.
    synchronized (ActivityStack.class) {
      clearStatic(ActivityStack.class, "sStack");
    }
    ServiceRegistry.instances.remove(FeedItemVisibilityListener.class);
    // The follow states the app keeps in memory: a fresh process has none of an earlier test's.
    FollowCache.Companion.getFollowStates().clear();
    // So is the app database (BuzzDb's one instance, on an earlier start's file): a fresh install's
    // feed cache holds no earlier test's cells.
    ReflectionHelpers.setStaticField(BuzzDb.class, "instance", null);
    // The boot initializers' list is static: each start adds its own and inits them all, so an
    // earlier start's delayed tasks (which never ran in its test) run again with this app and
    // register the screen state receiver once more. A fresh process lists none, nor any of the
    // other boot dispatchers' tasks (kept the same way).
    InitServiceRegistry.services.clear();
    CommonTaskDispatcher.tasks.clear();
    InitTaskDispatcher.tasks.clear();
    // The push stores (JobModel: the last app-active event, the wake-up alarm set once an install;
    // AlarmPushModel: the alarm clock reported; PushSettings: the push kept for a delayed show and
    // its switch) are read through the process's preference cache, which outlives the app: a
    // fresh install's are empty.
    if (ModuleHelper.Holder.INSTANCE.moduleConfig != null) {
      emptyStore(JobModel.getInstance());
      emptyStore(AlarmPushModel.getInstance());
      emptyStore((PreferenceStore) ServiceRegistry.getFirst(PushSettings.class));
      // So is the share guide's (the day's count of checks, the last time it showed).
      emptyStore(ShareGuideModelHolder.ShareGuideSpHelper.getModel());
      // And the home tab's last category (an earlier start may have opened another).
      emptyStore(LastCategoryModel.INSTANCE);
    }
    // A fresh process has no share guide check under way and no download utils (which keep the
    // mobile network answer).
    ShareGuideChecker.INSTANCE.setChecking(false);
    VideoDownloadManager.instance = null;
    // Nor a pending chooser request (the chooser's opener sets one for the process), an open
    // video comment panel, or a popup manager (it keeps the first start's notification manager).
    MediaChooserResultDispatcher.INSTANCE.setChooserOption(null);
    MediaChooserResultDispatcher.INSTANCE.setCallback(null);
    ImmersiveVideoLayer.sCommentOpened = false;
    NotifyPopupManager.sInstance = null;
    AppConfig.isTestMode = true;
    try {
      Application app = RuntimeEnvironment.getApplication();
      // Glide marks a first Glide.get as initializing and unmarks it only if that init returns. A
      // thread of an earlier start asking Glide with its stale context while no app is installed
      // (after its test, or before this start's app: an earlier feed's prefetch running the image
      // loader's init after the tear-down above) fails Glide's manifest parsing and leaves the
      // mark: every later Glide.get throws, GlideLoader.with falls back to EmptyImageLoader, and no
      // picture loads. Once this start's app is installed, such an init no longer fails, so the
      // mark is cleared here (under Glide's lock, after any init under way).
      synchronized (Glide.class) {
        ReflectionHelpers.setStaticField(Glide.class, "isInitializing", false);
      }
      // A device has one fixed ANDROID_ID, and the client A/B bucket is drawn from it (the first
      // draw is kept for the process). The sandbox has none, so each test JVM drew a random bucket,
      // and one in twenty fell in the layer experiment's control group, which shows no layer
      // dialog at all. This test device's id draws bucket 58, which enters no experiment.
      Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
          "1234567890abcdef");
      // Nor a status scan's list (the repository is made with this app, as on first use).
      StatusRepository.INSTANCE.getStatuses().setValue(null);
      awaitLayoutPreload();
      return app;
    } finally {
      AppConfig.isTestMode = false;
    }
  }

  /**
   * Waits for the earlier starts' layout preloads, then drops an Application that one of their
   * threads made for this test. A fresh process has none yet, but the test's Application is made
   * lazily by the first call on any thread: a preload of an earlier test inflating an animated
   * drawable asks ActivityThread's current application, and so creates this test's Application on
   * its own thread, outside test mode, where the package check stops its start half-way (no boot
   * signal, so no app settings). getApplication would hand that one to this test.
   */
  public static void dropEarlierApplication() {
    awaitLayoutPreload();
    RuntimeEnvironment.application = null;
  }

  /**
   * Waits (bounded) for the start's layout preload: its runnable (immediate pool) and inflations
   * (Layout-Preload pool) build views off the main thread, and one still running when Robolectric
   * resets ViewConfiguration's static cache after the test corrupts that cache for later tests.
   */
  private static void awaitLayoutPreload() {
    ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) SSThreadPoolProvider.IMMEDIATE_EXECUTOR,
        (ThreadPoolExecutor) ThreadPools.getLayoutPreloadDispatcher().getExecutor()};
    for (ThreadPoolExecutor pool : pools) {
      for (int i = 0; i < 300 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException e) {
          throw new AssertionError(e);
        }
      }
    }
  }

  /** Empties store's preference file and the process cache's copy of it, as a fresh install has it. */
  private static void emptyStore(PreferenceStore store) {
    if (store.mLocalClient != null) {
      store.mLocalClient.getPrefs(store.getPrefName()).edit().clear().commit();
      store.mLocalClient.memory.remove(store.getPrefName());
    }
  }

  private static void clearStatic(Class<?> owner, String name) {
    clearStatic(owner, name, null);
  }

  /** Empties the collection in owner's field name (of instance, or static when null). */
  private static void clearStatic(Class<?> owner, String name, Object instance) {
    try {
      Field field = owner.getDeclaredField(name);
      field.setAccessible(true);
      Object value = field.get(instance);
      if (value instanceof Map) {
        ((Map<?, ?>) value).clear();
      } else {
        ((Collection<?>) value).clear();
      }
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static void unregisterAll(EventBus bus) {
    try {
      Field field = EventBus.class.getDeclaredField("typesBySubscriber");
      field.setAccessible(true);
      // Copied under the bus's lock: threads of earlier starts may still (un)register.
      ArrayList<Object> subscribers;
      synchronized (bus) {
        subscribers = new ArrayList<>(((Map<?, ?>) field.get(bus)).keySet());
      }
      for (Object subscriber : subscribers) {
        bus.unregister(subscriber);
      }
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * The first start's language pick, as a user taps it: the main screen's "select_language" dialog,
   * its first language that is not the current one, then the looper idled past the dialog's and the
   * flag's animations. The app then restarts itself: its launcher intent is the application's next
   * started activity. The app's preference stores live as long as the test JVM, not the test's
   * Application: once an earlier test has picked, the main screen asks no more and nothing is
   * tapped (nor restarted).
   */
  public static void pickLanguage(FragmentActivity main) {
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment dialog =
        (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("select_language");
    if (dialog == null) {
      return;
    }
    RecyclerView list = dialog.requireView().findViewById(R.id.language_layout);
    layOut(list);
    for (int i = 0; i < list.getChildCount(); i++) {
      View item = list.getChildAt(i);
      if (item.findViewById(R.id.display_text_sub_view) != null && !item.isSelected()) {
        item.performClick();
        break;
      }
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }

  /**
   * Runs the main looper and waits, up to {@code rounds} times 10 ms and at least a minute (6000
   * rounds), until {@code done} holds: on a 2-core machine the app's pools (2 threads) still run
   * earlier tests' work, and an answer can take longer than the rounds (seen in CI's runs). Rounds
   * are counted, as the looper's clock (System.currentTimeMillis here) stands still while it idles.
   * The check that ended the wait is the one asserted: a state that holds for a moment (no poll
   * running) is not asked again after it was seen.
   */
  public static void await(int rounds, BooleanSupplier done) throws InterruptedException {
    boolean held = done.getAsBoolean();
    for (int i = 0; i < Math.max(rounds, 6000) && !held; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
      held = done.getAsBoolean();
    }
    assertTrue(held);
  }

  /** Measures and lays out view at a phone's screen size (1080 x 1920), so a list binds its rows. */
  public static void layOut(View view) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 1920);
  }

  /** The number (as typed) and code of the account {@link #withAccount} adds. */
  public static final String PHONE = "9876543210";
  public static final String CODE = "1234";

  /**
   * data (a JSON object) with an account of the store's "accounts" that {@link #PHONE} and
   * {@link #CODE} sign in as userId, who is added to "users" (named "user " + userId) when they
   * don't hold them.
   */
  public static String withAccount(String data, long userId) {
    JsonObject root = JsonParser.parseString(data).getAsJsonObject();
    JsonObject account = new JsonObject();
    account.addProperty("mobile", "+91-" + PHONE);
    account.addProperty("code", CODE);
    account.addProperty("user_id", userId);
    JsonArray accounts = new JsonArray();
    accounts.add(account);
    root.add("accounts", accounts);
    if (!root.has("users")) {
      root.add("users", new JsonArray());
    }
    boolean listed = false;
    for (JsonElement user : root.getAsJsonArray("users")) {
      listed |= user.getAsJsonObject().get("id").getAsLong() == userId;
    }
    if (!listed) {
      JsonObject user = new JsonObject();
      user.addProperty("id", userId);
      user.addProperty("name", "user " + userId); // a server's user always has a name
      root.getAsJsonArray("users").add(user);
    }
    return root.toString();
  }

  /**
   * Signs in as a user would where a job asks for it: from's tap on a signed-in action opens the
   * app's sign-in sheet (the account service's startLogin), then {@link #enterSignIn}. Fails unless
   * signed in.
   */
  public static void signIn(Activity from, String phone, String code) throws InterruptedException {
    ServiceRegistry.getFirst(AccountService.class).startLogin((AppCompatActivity) from, "test", () -> Unit.INSTANCE);
    assertTrue("not signed in with " + phone, enterSignIn(phone, code));
  }

  /**
   * On the sign-in sheet that is showing: types the number (as typed, without the country code),
   * taps sign in, waits for the code screen (the SMS code was sent), types the code's four digits
   * and waits for the answer. True when signed in (the sheet closed), false when refused. On the
   * code screen (after a refusal) it types the code again.
   */
  public static boolean enterSignIn(String phone, String code) throws InterruptedException {
    Dialog sheet = null;
    for (Dialog shown : ShadowDialog.getShownDialogs()) {
      sheet = shown instanceof BuzzSignInHintDialog && shown.isShowing() ? shown : sheet;
    }
    assertTrue("no sign-in sheet", sheet != null);
    Dialog signIn = sheet;
    long asked = userInfoRequests();
    EditText number = signIn.findViewById(R.id.account_login_phone_edittext);
    if (number != null) {
      number.setText(phone);
      signIn.findViewById(R.id.account_login_sign_in_button).performClick();
      await(2000, () -> signIn.findViewById(R.id.otp_4) != null);
    }
    int[] boxes = {R.id.otp_1, R.id.otp_2, R.id.otp_3, R.id.otp_4};
    for (int i = 0; i < boxes.length; i++) {
      ((EditText) signIn.findViewById(boxes[i])).setText(code.substring(i, i + 1));
    }
    // a refusal empties the boxes for another try
    await(2000, () -> !signIn.isShowing() || ((EditText) signIn.findViewById(R.id.otp_4)).length() == 0);
    // past the sign-in button's double-tap lock
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    if (UserSessionManager.getInstance().isLoggedIn()) {
      settleUserInfo(asked);
    }
    return UserSessionManager.getInstance().isLoggedIn();
  }

  /** The stand-in's user info requests so far (UserInfoThread's renew and community fetches). */
  public static long userInfoRequests() {
    synchronized (ApiServer.get()) {
      return ApiServer.get().requests().stream().filter(r -> r.contains("/get_user_info")).count();
    }
  }

  /**
   * Waits until the two user info fetches asked after {@code asked} requests are answered and
   * applied on the main looper: an answer applied in the next test's fresh session signs it in again.
   */
  public static void settleUserInfo(long asked) throws InterruptedException {
    await(2000, () -> userInfoRequests() >= asked + 2);
    for (int i = 0; i < 50; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }
}
