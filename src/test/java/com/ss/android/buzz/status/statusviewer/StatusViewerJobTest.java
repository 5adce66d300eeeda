package com.ss.android.buzz.status.statusviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.FrameLayout;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.mediabrowser.MediaImageFragment;
import com.bytedance.mediabrowser.MediaPagerAdapter;
import com.ss.android.application.app.view.VerticalViewPager;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.photoviewer.SafeTouchTitleImageView;
import com.ss.android.buzz.status.statusviewer.adapter.StatusViewerAdapter;
import com.ss.android.buzz.status.statusviewer.card.BaseCard;
import com.ss.android.buzz.status.statusviewer.card.PicCard;
import com.ss.android.buzz.ug.status.model.StatusDataInfo;
import com.ss.android.buzz.ug.status.repository.StatusRepository;
import com.ss.android.buzz.ug.status.service.StatusDataSource;
import com.ss.android.framework.statistic.event2.EventParams;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The status viewer: a picture of the status row opens it at that picture, among the others. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StatusViewerJobTest {
  private final File dir =
      new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

  private ActivityController<BuzzStatusViewerActivity> viewerScreen;

  @After
  public void tearDown() {
    if (viewerScreen != null) {
      viewerScreen.pause().stop().destroy(); // its pause stops the five-second page timer
    }
    StatusRepository.INSTANCE.getStatuses().setValue(null);
    File[] files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        file.delete();
      }
    }
  }

  @Test
  public void aStatusPictureOpensTheViewerShowingIt() throws Exception {
    Application app = TestApp.start();
    AppInitializer.init(app);
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    BuzzModelConfig.StatusViewerState state = new BuzzModelConfig.StatusViewerState();
    state.isUserAllow = true;
    BuzzModelConfig.statusViewerState.setValue(state);
    dir.mkdirs();
    long now = System.currentTimeMillis();
    picture(new File(dir, "tall.jpg"), 100, 200, now);
    picture(new File(dir, "wide.jpg"), 200, 100, now - 60_000);

    // The statuses the status row shows, newest first.
    LiveData<List<StatusDataInfo>> data =
        ServiceRegistry.getFirst(StatusDataSource.class).getStatusData(Integer.MAX_VALUE, false);
    TestApp.await(2000, () -> data.getValue() != null && data.getValue().size() == 2);
    List<StatusDataInfo> statuses = data.getValue();

    // The row's second picture (position 0 is the "all statuses" entry) is tapped.
    StatusViewerAdapter row = new StatusViewerAdapter(new EventParams("status_row"));
    row.updateCards(Arrays.<BaseCard>asList(new PicCard(statuses.get(0)), new PicCard(statuses.get(1))));
    RecyclerView.ViewHolder holder =
        row.onCreateViewHolder(new FrameLayout(app), row.getItemViewType(2));
    row.onBindViewHolder(holder, 2);
    holder.itemView.findViewById(R.id.status_item_pic).performClick();

    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(BuzzStatusViewerActivity.class.getName(), opened.getComponent().getClassName());
    viewerScreen = Robolectric.buildActivity(BuzzStatusViewerActivity.class, opened).setup();
    BuzzStatusViewerActivity viewer = viewerScreen.get();
    TestApp.layOut(viewer.getWindow().getDecorView());

    VerticalViewPager pager = viewer.findViewById(R.id.viewpager_ver);
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());
    // The tapped status's page loads its picture file into the image view.
    MediaImageFragment page = (MediaImageFragment) ((MediaPagerAdapter) pager.getAdapter()).getFragment(1);
    assertEquals(statuses.get(1).getAbsolutePath(),
        page.getImageItem().getOriginImageInfo().getUrlImageUrlList().getUrlList().get(0));
    SafeTouchTitleImageView image = page.requireView().findViewById(R.id.image_view);
    TestApp.await(2000, () -> image.getImageAspectRatio() > 0);
  }

  private static void picture(File file, int width, int height, long time) throws Exception {
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    file.setLastModified(time);
  }
}
