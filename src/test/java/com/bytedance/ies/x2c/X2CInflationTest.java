package com.bytedance.ies.x2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.LayoutInflaterHooks;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.inflate.InflatePreloader;
import com.ss.android.buzz.feed.card.videocard.view.BuzzVideoCardView;
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoMediaView;
import java.util.Deque;
import java.util.LinkedList;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * X2C (the "x2c_inflate" mode): a layout that the entry classes know is built by its generated
 * code through the inflater hooks; one they don't know is inflated from its XML.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class X2CInflationTest {
  @After
  public void x2cOff() {
    LayoutInflaterHooks.x2cEnabled = false;
  }

  @Test
  public void knownLayoutIsBuiltInCodeAndUnknownOneFromXml() {
    Application app = TestApp.start();
    // Views an earlier test's app preloaded (from XML) stay in the static pool: drop them.
    InflatePreloader.INSTANCE.getViewPool().clear();
    LayoutInflaterHooks.x2cEnabled = true;
    LayoutInflater inflater = LayoutInflater.from(app);
    FrameLayout parent = new FrameLayout(app);

    // sm.xml has no text and no style: both come from TitleViewBuilder's code.
    TextView title = (TextView) inflater.inflate(R.layout.sm, parent, false);
    assertEquals(app.getString(R.string.pb), title.getText().toString());
    assertSame(Typeface.DEFAULT_BOLD, title.getTypeface());
    assertEquals(0, parent.getChildCount());

    // kr (the video card) is built by BuzzVideoCardViewFactory: its media area is not in kr.xml.
    View card = inflater.inflate(R.layout.kr, parent, false);
    assertTrue(card instanceof BuzzVideoCardView);
    assertNotNull(card.findViewById(R.id.media_area_view));
    assertTrue(card.findViewById(R.id.video_media_cover) instanceof BuzzVideoMediaView);

    View root = inflater.inflate(R.layout.a_, parent, true);
    assertSame(parent, root);
    assertTrue(parent.getChildAt(0).findViewById(R.id.text_json) instanceof TextView);
  }

  /** inflate(layout, parent) attaches to the parent and returns it, even with a preloaded view ready. */
  @Test
  public void twoArgumentInflateWithAParentAttachesEvenWithAPreloadedView() {
    Application app = TestApp.start();
    InflatePreloader.INSTANCE.getViewPool().clear();
    FrameLayout parent = new FrameLayout(app);
    Deque<Deferred<View>> pool = new LinkedList<>();
    pool.add(CompletableDeferredKt.<View>CompletableDeferred(new TextView(app)));
    InflatePreloader.INSTANCE.getViewPool().put(R.layout.sm, pool);
    InflatePreloader.INSTANCE.getPreloadCounts().put(R.layout.sm, 1);
    try {
      assertSame(parent, LayoutInflater.from(app).inflate(R.layout.sm, parent));
      assertEquals(1, parent.getChildCount());
    } finally {
      InflatePreloader.INSTANCE.getPreloadCounts().remove(R.layout.sm);
      InflatePreloader.INSTANCE.getViewPool().clear();
    }
  }

  /** The app's (wrapped) inflater with no filter set answers null, as the platform's does. */
  @Test
  public void wrappedInflaterWithNoFilterAnswersNull() {
    Application app = TestApp.start();
    assertNull(LayoutInflater.from(app).getFilter());
  }
}
