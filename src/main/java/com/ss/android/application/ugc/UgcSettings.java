/*
 * Preference store for UGC settings, under the name returned by getPrefName, at migration version
 * 0 with an empty onMigrate. It holds one UgcConfig object property, whose default is built from a
 * long positional constructor call and whose type token comes from SettingsModelFactory. It also
 * holds string, long, int and boolean properties for the last entered UGC type, last post times,
 * beauty defaults, camera state, shown-guide records and the save-to-album choice. Each property
 * is given a key string and a default value, and implementing UgcConstants gives the store the
 * holder field.
 */
package com.ss.android.application.ugc;

import com.ss.android.framework.migration.PreferenceStore;

public final class UgcSettings extends PreferenceStore implements UgcConstants {
    // The last four arguments are the default-value masks and the marker of the generated constructor.
    public ObjectProperty<UgcConfig> ugcSettingsConfig = new ObjectProperty<>("mUgcSettingsConfig", new UgcConfig(
            3, 30, 3, 30, 30, 314572800L, 6291456L,
            1000,
            20, 20, 24,
            1,
            false, 100, false, false, false,
            3145728L, true, 3, 3,
            false, 0, 1, 3, true,
            true, false, -1, false, 0, 0,
            30, "", "", "",
            "", false,
            false, 3, 3,
            3, 20, true, 25,
            100, 1000, 100,
            false, 1, null, null,
            null, null, null,
            null, null, null,
            null, null, null,
            null, null, null,
            null, null, null,
            null, null, null,
            null, 0,
            -262144, 127, null),
            new SettingsModelFactory()
    );
    public final StringProperty lastEnterUgcType = new StringProperty("buzz_ugc_last_enter_ugc_type", "");
    public final LongProperty lastPostImageOrVideoTime = new LongProperty("veLastPostImageOrVideoTime", 0L);
    public final StringProperty lastNewMvRecord = new StringProperty("lastNewMVRecord", "");
    public final LongProperty lastPostMvTime = new LongProperty("veLastPostMvTime", 0L);
    /**
     * Properties from here to changeCamera are public and non-final, so other code can replace the
     * property objects themselves, not just their values.
     */
    public StringProperty modelDownloaderVersion = new StringProperty("mUgcModelDownloaderVersion", "777");
    public IntProperty beautyDefaultWhite = new IntProperty("mUgcBeautyDefaultWhite", 5);
    public IntProperty beautyDefaultSmooth = new IntProperty("mUgcBeautyDefaultSmooth", 5);
    public BooleanProperty isBeautyWhiteChanged = new BooleanProperty("mIsBeautyWhiteChanged", false);
    public BooleanProperty isBeautySmoothChanged = new BooleanProperty("mIsBeautySmoothChanged", false);
    public BooleanProperty curIsFrontCamera = new BooleanProperty("mCurIsFrontCamera", false);
    public BooleanProperty changeCamera = new BooleanProperty("mIsChangeCamera", false);
    /**
     * The nine final boolean properties from here down all default to false.
     */
    public final BooleanProperty guideShowRecord = new BooleanProperty("ugcVeGuideShowRecord", false);
    public final BooleanProperty effectShowRecord = new BooleanProperty("ugcVeEffectShowRecord", false);
    public final BooleanProperty beautifyShowRecord = new BooleanProperty("ugcVeBeautifyShowRecord", false);
    public final BooleanProperty filterShowRecord = new BooleanProperty("ugcVeFilterShowRecord", false);
    public final BooleanProperty stickerShowRecord = new BooleanProperty("ugcVeStickerShowRecord", false);
    public final BooleanProperty guideShowEdit = new BooleanProperty("ugcVeGuideShowEdit", false);
    public final BooleanProperty enterAlbumWithoutPermission = new BooleanProperty("ugcVeEnterAlbumWithoutPermission", false);
    public final BooleanProperty showFansBroadcastPostTips = new BooleanProperty("hasShowFansBroadcastPostTips", false);
    /**
     * The key keeps the spelling "mSaveToAlblum"; values stored under it are found only by that
     * exact string.
     */
    public final BooleanProperty saveToAlbum = new BooleanProperty("mSaveToAlblum", false);
    /**
     * A plain field rather than a property object; the constructor sets it to 1 on every new
     * instance.
     */
    public int initState;

    public UgcSettings() {
        this.initState = 1;
    }

    /**
     * Returns 0, and onMigrate has an empty body, so this store takes no migration step.
     */
    @Override
    public final int getMigrationVersion() {
        return 0;
    }

    @Override
    public final String getPrefName() {
        return "dummy_pf";
    }

    @Override
    public final void onMigrate(int version) {
    }
}
