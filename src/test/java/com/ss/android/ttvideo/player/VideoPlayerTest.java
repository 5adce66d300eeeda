/*
 * Builds a player from the first registered PlayerFactory with its own EventChannelBus, collects
 * the values posted to the bus's playback-state and seek-completion channels into lists, and waits
 * on those lists after each call. The second test checks that setEntity throws
 * EntityContentException for an entity whose strings are all empty.
 */
package com.ss.android.ttvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.liveeventbus.EventChannelBus;
import com.ss.ttvideoframework.control.ExtendedPlayerControl;
import com.ss.ttvideoframework.control.PlayerFactory;
import com.ss.ttvideoframework.ctr.EntityContentException;
import com.ss.ttvideoframework.data.PlayEntity;
import com.ss.ttvideoframework.event.VideoEvents;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The player that the registry's first PlayerFactory makes plays a video url on the engine
 * stand-in: play, seek and pause reach the engine and come back as events on the player's bus.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VideoPlayerTest {
  @Test
  public void playsSeeksAndPausesAUrlThroughTheBus() throws Exception {
    Application app = TestApp.start();
    EventChannelBus bus = new EventChannelBus();
    ExtendedPlayerControl player =
        ServiceRegistry.getFirst(PlayerFactory.class).createPlayer(app, 0, bus, true);
    List<Object> states = new ArrayList<>();
    List<Object> seeks = new ArrayList<>();
    // observeForever registers without a lifecycle, so the lists keep filling while the test
    // thread waits.
    bus.get(VideoEvents.ENGINE_EVENT_PLAYBACK_STATE_CHANGED).observeForever(states::add);
    bus.get(VideoEvents.ENGINE_EVENT_SEEK_COMPLETION).observeForever(seeks::add);

    player.setEntity(new PlayEntity("", "https://media.example/v.mp4", "", null));
    player.play();
    // The test expects state value 1 after play and 2 after pause, and cross-checks them with
    // isPrepared and isPaused.
    TestApp.await(100, () -> states.contains(1));
    assertTrue(player.isPrepared());

    player.seekTo(30_000);
    TestApp.await(100, () -> seeks.contains(true));
    // The reported position must reach the seek target. After the pause it must stay within 1,000
    // of 30,000, so pausing must not jump or reset the position.
    assertTrue(player.getCurrentPlaybackTime() >= 30_000);

    player.pause2();
    TestApp.await(100, () -> states.contains(2));
    assertTrue(player.isPaused());
    assertEquals(30_000, player.getCurrentPlaybackTime(), 1_000);
  }

  @Test(expected = EntityContentException.class)
  public void anEntityWithoutASourceIsRefused() {
    Application app = TestApp.start();
    ExtendedPlayerControl player =
        ServiceRegistry.getFirst(PlayerFactory.class).createPlayer(app, 0, new EventChannelBus(), true);
    player.setEntity(new PlayEntity("", "", "", null));
  }
}
