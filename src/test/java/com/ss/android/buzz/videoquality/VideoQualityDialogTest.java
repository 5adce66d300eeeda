/*
 * Checks the quality dialog that the registry's FragmentFactory builds. Clicking the high option
 * should store the user's video quality, run the listener, and take the dialog down. The dialog is
 * shown in a bare FragmentActivity. The main looper is idled after the show and again after the
 * click, so that fragment transactions and posted work have run before anything is checked.
 */
package com.ss.android.buzz.videoquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.article.share.refactor.article.dialog.FragmentFactory;
import com.ss.android.application.article.video.sp.VideoSettings;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The video quality dialog that the registry's FragmentFactory builds before a video download or
 * share: the picked quality is stored as the user's, and its listener is told.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VideoQualityDialogTest {

  @Test
  public void thePickedQualityIsStoredAndTheListenerTold() {
    TestApp.start();
    // A one-element array lets the lambda record the call, because a Java lambda cannot assign a
    // captured local.
    boolean[] selected = {false};
    DialogFragment dialog = ServiceRegistry.getFirst(FragmentFactory.class)
        .createFragment(new ArrayList<>(), () -> selected[0] = true);
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    dialog.show(activity.getSupportFragmentManager(), "quality");
    // Idling runs the show's fragment commit, so requireView has a view to return below.
    shadowOf(Looper.getMainLooper()).idle();

    dialog.requireView().findViewById(R.id.ckb_video_quality_high).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The high checkbox is expected to store the typed value "480p_normal" in VideoSettings.
    assertEquals("480p_normal", VideoSettings.INSTANCE.getUserVideoQuality().getTypedValue());
    assertTrue(selected[0]);
    // Not being added any more shows that the click also dismissed the dialog.
    assertFalse(dialog.isAdded());
  }
}
