package com.ralvotix.proxyserver

import app.buzz.share.lite.TestApp
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.ApiServer

/**
 * The video cache that the registry's video facade sets up serves a video url through the local
 * proxy: the first play fetches the bytes from the origin into the cache, a second play is answered
 * from the cache alone.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class VideoProxyJobTest {
    @Test
    fun servesAVideoUrlThroughTheCache() {
        TestApp.start("""{"media": [{"path": "/media/clip.mp4", "content": {"frames": [1, 2, 3]}}]}""")
        ServiceRegistry.getFirst(VideoServiceProvider::class.java).getVideoCache().init()
        val origin = System.getProperty(ApiServer.PROPERTY) + "/media/clip.mp4"

        val proxy = ProxyRegistry.getInstance().getProxyUrl(false, false, "clip", arrayOf(origin))
        assertNotEquals(origin, proxy)
        val expected = """{"frames":[1,2,3]}"""
        assertEquals(expected, URL(proxy).readText())
        assertEquals(expected.length.toLong(), Preloader.getInstance().getCachedSize(false, true, origin))

        assertEquals(expected, URL(proxy).readText())
        assertEquals(1, ApiServer.get().requests().count { it.contains("/media/clip.mp4") })
    }
}
