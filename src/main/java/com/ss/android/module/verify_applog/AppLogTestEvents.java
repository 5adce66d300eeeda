/*
 * Holds a static table of test analytics events and builds a random JSON sample for one of them.
 * Each event name maps to parameter specs, and each spec pairs a key with a limited value list and
 * a full value list. The static block creates the map and then registers three events.
 * buildEventJson adds the "event" name and then, for each key, one randomly picked value from the
 * list that the simple flag selects. A null pick leaves that key out of the result.
 */
package com.ss.android.module.verify_applog;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Manager for preparing test events data
 */
public final class AppLogTestEvents {

    /**
     * Keyed by event name, and each array element is (key, (limited values, full values)).
     * Registering a name again replaces its earlier array.
     */
    public static Map<String, Pair<String, Pair<Object[], Object[]>>[]> eventConfigs;

    /**
     * Shared by all calls, so two calls for the same event usually give different JSON.
     */
    private static final Random RANDOM = new Random();

    /**
     * Stores the varargs array itself, so when the caller passes an existing array, later changes
     * to it show up in the table.
     */
    public static void registerEvent(String event, Pair<String, Pair<Object[], Object[]>>... params) {
        eventConfigs.put(event, params);
    }

    /**
     * @param simple Returns limited event data
     */
    public static JSONObject buildEventJson(String event, boolean simple) {
        // An unknown event gives null, not an empty object.
        Pair<String, Pair<Object[], Object[]>>[] params = eventConfigs.get(event);
        if (params == null) {
            return null;
        }

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("event", event);

            for (Pair<String, Pair<Object[], Object[]>> param : params) {
                String key = param.first;
                Pair<Object[], Object[]> valueLists = param.second;
                Object[] limitedValues = valueLists.first;
                Object[] valuesAll = valueLists.second;

                // For "position", simple mode picks from {1, 2, 3}. Otherwise it picks from {null,
                // "x", 4}, and picking null leaves "position" out.
                Object[] valuesToUse = simple ? limitedValues : valuesAll;
                // One value per key, picked at random from the list. An empty list makes nextInt
                // throw, so the whole result becomes null.
                int idx = RANDOM.nextInt(valuesToUse.length);

                if (idx < valuesToUse.length) {
                    Object value = valuesToUse[idx];
                    if (value != null) {
                        jsonData.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while building drops the partly filled object, so callers get either a
            // full sample or null.
            jsonData = null;
        }
        return jsonData;
    }


    /**
     * Wraps the key and both lists into the nested Pair shape that eventConfigs stores.
     */
    public static Pair<String, Pair<Object[], Object[]>> createParam(String key, Object[] limitedValues, Object[] values) {
        return new Pair<String, Pair<Object[], Object[]>>(key, new Pair<Object[], Object[]>(limitedValues, values));
    }

    static {
        // Must come before the registerEvent calls below, which put into this map.
        eventConfigs = new HashMap<String, Pair<String, Pair<Object[], Object[]>>[]>();

        // Java cannot create generic arrays, so a raw Pair array is cast, and the warning is
        // suppressed.
        @SuppressWarnings("unchecked")
        Pair<String, Pair<Object[], Object[]>>[] params1 =
                (Pair<String, Pair<Object[], Object[]>>[]) new Pair[]{

        // @formatter:off

                createParam(
                        "enter_from",
                        new Object[]{"list", "detail", "search"},
                        new Object[]{"xx", 123, null}
                ),
                createParam(
                        "duration",
                        new Object[]{5001.1d, 6000.1d},
                        new Object[]{null, 0, 16000, "x"}
                ),
                createParam(
                        "position",
                        new Object[]{1, 2, 3},
                        new Object[]{null, "x", 4}
                ),
                createParam(
                        "scene_id",
                        new Object[]{10066},
                        new Object[]{1, null, "x"}
                ),
                createParam(
                        "catagory_name",
                        new Object[]{"x", "feed"},
                        new Object[]{123, null}
                )

        // @formatter:on

        };
        // The limited list for scene_id has one entry, so in simple mode this event always carries
        // scene_id 10066.
        registerEvent("click_test_event", params1);

        @SuppressWarnings("unchecked")
        Pair<String, Pair<Object[], Object[]>>[] params2 =
                (Pair<String, Pair<Object[], Object[]>>[]) new Pair[]{

        // @formatter:off

                createParam(
                        "last_video",
                        new Object[]{"music", "movie", "live"},
                        new Object[]{null, 100, "x"}
                ),
                createParam(
                        "duration",
                        new Object[]{25001.1d, 30000.1d},
                        new Object[]{null, "xxx", 1}
                ),
                createParam(
                        "scene_id",
                        new Object[]{10067},
                        new Object[]{1, null, "x"}
                ),
                createParam(
                        "video_id",
                        new Object[]{1, 100},
                        new Object[]{null, "x"}
                )

        // @formatter:on

        };
        registerEvent("video_test_play", params2);

        @SuppressWarnings("unchecked")
        Pair<String, Pair<Object[], Object[]>>[] params3 =
                (Pair<String, Pair<Object[], Object[]>>[]) new Pair[]{

        // @formatter:off

                createParam(
                        "gesture", new Object[]{"draw", "click", "scroll"},
                        new Object[]{1, null, "c"}
                ),
                createParam(
                        "duration", new Object[]{25001.1d, 30000.1d},
                        new Object[]{1, "x", null}
                ),
                createParam(
                        "group_id", new Object[]{"111", "222"},
                        new Object[]{1, null}
                )

        // @formatter:on

        };
        registerEvent("stay_test_page", params3);
    }
}
