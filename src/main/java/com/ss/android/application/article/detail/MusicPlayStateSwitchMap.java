/*
 * Static lookup tables from MusicAutoPlayStrategy.MusicPlayState ordinals to small case numbers.
 * Each array is sized to the enum's constant count and filled once in the static initializer, and
 * states not listed keep 0.
 */
package com.ss.android.application.article.detail;

public final class MusicPlayStateSwitchMap {
    /**
     * NeedInit maps to 1, Pause to 2 and Play to 3.
     */
    public static final int[] $SwitchMap$com$ss$android$application$article$detail$MusicAutoPlayStrategy$MusicPlayState = new int[MusicAutoPlayStrategy.MusicPlayState.values().length];
    public static final int[] $SwitchMap$com$ss$android$application$article$detail$MusicAutoPlayStrategy$MusicPlayState$;

    static {
        $SwitchMap$com$ss$android$application$article$detail$MusicAutoPlayStrategy$MusicPlayState[MusicAutoPlayStrategy.MusicPlayState.NeedInit.ordinal()] = 1;
        $SwitchMap$com$ss$android$application$article$detail$MusicAutoPlayStrategy$MusicPlayState[MusicAutoPlayStrategy.MusicPlayState.Pause.ordinal()] = 2;
        $SwitchMap$com$ss$android$application$article$detail$MusicAutoPlayStrategy$MusicPlayState[MusicAutoPlayStrategy.MusicPlayState.Play.ordinal()] = 3;
        // The second table marks only Play, as 1.
        $SwitchMap$com$ss$android$application$article$detail$MusicAutoPlayStrategy$MusicPlayState$ = new int[MusicAutoPlayStrategy.MusicPlayState.values().length];
        $SwitchMap$com$ss$android$application$article$detail$MusicAutoPlayStrategy$MusicPlayState$[MusicAutoPlayStrategy.MusicPlayState.Play.ordinal()] = 1;
    }
}
