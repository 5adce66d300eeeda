// Stand-in for the video engine SDK's TTVideoEngine (not on the class path), a renderer that is
// not rebuilt: keeps the keys of pending data-loader preload tasks so cancel calls act on them, and
// plays a source on a clock instead of decoding it. Each source plays as a clip of CLIP_MS; play,
// pause, seek, stop and the end of the clip move the playback state (0 stopped, 1 playing,
// 2 paused) and call the listener as the engine would; nothing is fetched, decoded or drawn.
package com.ss.ttvideoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.preload.PreloadItem;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TTVideoEngine {
    private static final Set<String> sPreloadTasks = Collections.synchronizedSet(new HashSet<String>());

    private static volatile boolean sDataLoaderStarted;
    private static volatile DataLoaderListener sDataLoaderListener;

    /** The listener that the data loader reports task progress to. */
    public static void setDataLoaderListener(DataLoaderListener listener) {
        sDataLoaderListener = listener;
    }

    public static void startDataLoader(Context context) {
        sDataLoaderStarted = true;
    }

    /**
     * Queues a preload of size bytes of url under key.
     */
    public static void addTask(String key, String videoId, String url, long size) {
        if (key != null) {
            sPreloadTasks.add(key);
        }
    }

    /**
     * Queues a preload of size bytes of url into the file at path, under key.
     */
    public static void addTask(String url, String key, long size, String path) {
        if (key != null) {
            sPreloadTasks.add(key);
        }
    }

    public static void cancelPreloadTask(String key) {
        if (key != null) {
            sPreloadTasks.remove(key);
        }
    }

    public static void cancelAllPreloadTasks() {
        sPreloadTasks.clear();
    }

    private static final Map<Integer, Object> sOptions = new HashMap<>();

    public static void setStringValue(int key, String value) {
        sOptions.put(key, value);
    }

    public static void setIntValue(int key, int value) {
        sOptions.put(key, value);
    }

    /** Nothing is cached here: every key has 0 bytes. */
    public static long getCacheFileSize(String key) {
        return 0;
    }

    /** The length every source plays for, in ms. */
    public static final int CLIP_MS = 60_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private VideoEngineListener listener;
    private String source;
    private String videoID;
    private DataSource dataSource;
    private VideoModel videoModel;
    private int playbackState;
    private boolean prepared;
    private int position;
    private long resumedAt;
    private int watched;
    private boolean looping;
    private boolean mute;
    private float volume = 1f;
    private int startTime;
    private Resolution resolution = Resolution.Standard;

    public String encodedKey;
    public String localURL;
    public String directURL;
    public PlaybackParams playbackParams;
    public PreloadItem preloaderItem;
    public Surface surface;
    public SurfaceHolder surfaceHolder;

    /**
     * Context and type are ignored in this stub, unlike the engine, which sets up its player from
     * them.
     */
    public TTVideoEngine(Context context, int type) {
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean getLooping(boolean defaultValue) {
        return looping;
    }

    /**
     * The key is dropped here, whereas the engine uses it to decrypt encrypted media.
     */
    public void setDecryptionKey(String key) {
    }

    public void setDirectURL(String url) {
        directURL = url;
        source = url;
    }

    public String getDirectURL() {
        return directURL;
    }

    public void setLocalURL(String url) {
        localURL = url;
        source = url;
    }

    public String getLocalURL() {
        return localURL;
    }

    public void setEncodedKey(String key) {
        encodedKey = key;
    }

    public String getEncodedKey() {
        return encodedKey;
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) {
        source = "fd:" + offset + ":" + length;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setVideoID(String id) {
        videoID = id;
        source = "vid:" + id;
    }

    public String getVideoID() {
        return videoID;
    }

    /**
     * Ignored in this stub; the engine sends its play-info requests through this client.
     */
    public void setNetworkClient(TTVNetClient client) {
    }

    public void setPlaybackParams(PlaybackParams params) {
        playbackParams = params;
    }

    public PlaybackParams getPlaybackParams() {
        return playbackParams;
    }

    public void setPreloaderItem(PreloadItem item) {
        preloaderItem = item;
    }

    public PreloadItem getPreloaderItem() {
        return preloaderItem;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface() {
        return surface;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public void setVideoModel(VideoModel model) {
        videoModel = model;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    /**
     * Ignored here; the engine uses the version and auth when it fetches play info for a video id.
     */
    public void setPlayAPIVersion(int version, String auth) {
    }

    /**
     * Sets the url as a direct source and ignores key, unlike the engine, which loads the url
     * through its data loader cache under that key.
     */
    public void setDirectUrlUseDataLoader(String url, String key) {
        setDirectURL(url);
    }

    public void setDirectUrlUseDataLoaderByFilePath(String url, String path) {
        setDirectURL(url);
    }

    public void setVolume(float left, float right) {
        volume = Math.max(left, right);
    }

    public float getVolume() {
        return volume;
    }

    public float getMaxVolume() {
        return 1f;
    }

    /**
     * Options are ignored in this stub, unlike the engine, which applies them to its player.
     */
    public void setIntOption(int key, int value) {
    }

    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public Resolution getCurrentResolution() {
        return resolution;
    }

    public Resolution[] supportedResolutionTypes() {
        return Resolution.values();
    }

    public boolean isMute() {
        return mute;
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
    }

    /** Starts or resumes the clock; with no source the listener hears an error. */
    public void play() {
        if (playbackState == 1) {
            return;
        }
        if (source == null && dataSource == null) {
            if (listener != null) {
                listener.onError(new com.ss.ttvideoengine.utils.Error("engine", -1, "no source"));
            }
            return;
        }
        if (!prepared) {
            prepared = true;
            position = Math.min(Math.max(startTime, 0), CLIP_MS);
            if (listener != null) {
                listener.onPrepare(this);
                listener.onPrepared(this);
                listener.onVideoSizeChanged(this, getVideoWidth(), getVideoHeight());
                listener.onRenderStart(this);
            }
        }
        resumedAt = System.currentTimeMillis();
        setState(1);
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, CLIP_MS - position);
    }

    public void pause() {
        if (playbackState == 1) {
            position = getCurrentPlaybackTime();
            watched += (int) (System.currentTimeMillis() - resumedAt);
            handler.removeCallbacks(completion);
            setState(2);
        }
    }

    public void seekTo(int msec, SeekCompletionListener seekListener) {
        boolean ok = prepared;
        if (ok) {
            position = Math.min(Math.max(msec, 0), CLIP_MS);
            resumedAt = System.currentTimeMillis();
            if (playbackState == 1) {
                handler.removeCallbacks(completion);
                handler.postDelayed(completion, CLIP_MS - position);
            }
        }
        if (seekListener != null) {
            seekListener.onCompletion(ok);
        }
    }

    public void stop() {
        pause();
        handler.removeCallbacks(completion);
        prepared = false;
        position = 0;
        setState(0);
    }

    public void release() {
        stop();
        listener = null;
    }

    private void complete() {
        position = CLIP_MS;
        watched += (int) (System.currentTimeMillis() - resumedAt);
        if (looping) {
            position = 0;
            resumedAt = System.currentTimeMillis();
            handler.postDelayed(completion, CLIP_MS);
        } else {
            setState(0);
        }
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            if (listener != null) {
                listener.onPlaybackStateChanged(this, state);
            }
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getCurrentPlaybackTime() {
        if (playbackState == 1) {
            return (int) Math.min(CLIP_MS, position + System.currentTimeMillis() - resumedAt);
        }
        return position;
    }

    public int getDuration() {
        return prepared ? CLIP_MS : 0;
    }

    public int getWatchedDuration() {
        return watched;
    }

    public int getBufferingType() {
        return 0;
    }

    /**
     * Width and height are fixed at 1280 by 720 once prepared, since nothing is decoded, unlike
     * the engine, which reports the video's own size.
     */
    public int getVideoWidth() {
        return prepared ? 1280 : 0;
    }

    public int getVideoHeight() {
        return prepared ? 720 : 0;
    }
}
