/*
 * Three static lookup tables from VideoAutoPlayStrategy.VideoPlayState ordinals to small case
 * numbers. Each is sized to the enum's constant count and filled in the static initializer, and
 * any state not listed in a table keeps 0.
 */
package com.ss.android.application.article.detail;

public final class VideoPlayStateSwitchMap {
    public static final int[] $SwitchMap$com$ss$android$application$article$detail$VideoAutoPlayStrategy$VideoPlayState = new int[VideoAutoPlayStrategy.VideoPlayState.values().length];
    public static final int[] $SwitchMap$com$ss$android$application$article$detail$VideoAutoPlayStrategy$VideoPlayState$;
    public static final int[] $SwitchMap$com$ss$android$application$article$detail$VideoAutoPlayStrategy$VideoPlayState$$;

    static {
        // First table: NeedInit is 1 and AutoPause is 2, and every other state stays 0.
        $SwitchMap$com$ss$android$application$article$detail$VideoAutoPlayStrategy$VideoPlayState[VideoAutoPlayStrategy.VideoPlayState.NeedInit.ordinal()] = 1;
        $SwitchMap$com$ss$android$application$article$detail$VideoAutoPlayStrategy$VideoPlayState[VideoAutoPlayStrategy.VideoPlayState.AutoPause.ordinal()] = 2;
        // The second table marks only Play, as 1.
        $SwitchMap$com$ss$android$application$article$detail$VideoAutoPlayStrategy$VideoPlayState$ = new int[VideoAutoPlayStrategy.VideoPlayState.values().length];
        $SwitchMap$com$ss$android$application$article$detail$VideoAutoPlayStrategy$VideoPlayState$[VideoAutoPlayStrategy.VideoPlayState.Play.ordinal()] = 1;
        // Third table: Play is 1, UserPause 2 and AutoPause 3, so NeedInit and any other state
        // give 0.
        $SwitchMap$com$ss$android$application$article$detail$VideoAutoPlayStrategy$VideoPlayState$$ = new int[VideoAutoPlayStrategy.VideoPlayState.values().length];
        $SwitchMap$com$ss$android$application$article$detail$VideoAutoPlayStrategy$VideoPlayState$$[VideoAutoPlayStrategy.VideoPlayState.Play.ordinal()] = 1;
        $SwitchMap$com$ss$android$application$article$detail$VideoAutoPlayStrategy$VideoPlayState$$[VideoAutoPlayStrategy.VideoPlayState.UserPause.ordinal()] = 2;
        $SwitchMap$com$ss$android$application$article$detail$VideoAutoPlayStrategy$VideoPlayState$$[VideoAutoPlayStrategy.VideoPlayState.AutoPause.ordinal()] = 3;
    }
}
