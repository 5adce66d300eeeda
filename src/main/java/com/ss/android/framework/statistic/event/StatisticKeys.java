package com.ss.android.framework.statistic.event;

/**
 * Keys of the statistic events' values.
 */
public final class StatisticKeys {
    public static final class Favor {
        /** The favorite's position, joined with the panel's section. */
        public static final String POSITION = "favor";

        private Favor() {
        }
    }

    private StatisticKeys() {
    }
}
