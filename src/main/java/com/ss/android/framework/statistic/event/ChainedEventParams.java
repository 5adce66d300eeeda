/*
 * Collects JSON sources for one event as a list of Observables and, when the result is subscribed,
 * folds them into a single JSONObject. The list starts with the inherited mCurrentJson, and each
 * combine method appends another source: other events' observables, strings parsed lazily, maps,
 * or ready JSONObjects. getObservable concatenates the sources in insertion order and merges each
 * one into a shared accumulator with JsonUtils.merge, so the order of combine calls is the order
 * of merging. mergeArticleParamsToViewWithPrefix works differently: it rewrites mCurrentJson
 * itself by reducing it with another event's JSON.
 */
package com.ss.android.framework.statistic.event;

import android.text.TextUtils;

import com.ss.android.utils.app.JsonUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class ChainedEventParams extends BaseEvent2 {
    /**
     * Marked transient, so default Java serialization skips it; entry 0 is the mCurrentJson held
     * when the constructor ran, and later entries follow the order of the combine calls.
     */
    public transient List<Observable<JSONObject>> mTransformations;

    public ChainedEventParams() {
        mTransformations = new LinkedList<>();
        // Seeds the list so the event's own JSON is merged first. This stores the Observable
        // object itself, so a later reassignment of mCurrentJson does not change this entry.
        mTransformations.add(this.mCurrentJson);
    }

    /**
     * Appends each non-null event's getObservable(). A null array and null elements are skipped,
     * so combining nothing leaves the list unchanged.
     */
    public void combineEvent(BaseEvent2... events) {
        if (events != null) {
            for (int i = 0; i < events.length; i++) {
                if (events[i] != null) {
                    this.mTransformations.add(events[i].getObservable());
                }
            }
        }
    }

    /**
     * Null or empty strings add no source. Parsing waits until subscription, and malformed JSON
     * contributes an empty object instead of an error.
     */
    public void combineJsonObject(final String json) {
        if (!TextUtils.isEmpty(json)) {
            this.mTransformations.add(Observable.fromCallable(new Callable<JSONObject>() {
                @Override
                public JSONObject call() {
                    try {
                        return new JSONObject(json);
                    } catch (JSONException e) {
                        return new JSONObject();
                    }
                }
            }));
        }
    }

    /**
     * A null or empty map adds no source. The map is read only at subscription, so changes made to
     * it before then are included; any exception while converting it yields an empty object.
     */
    public void combineMap(final Map<String, ?> map) {
        if (map != null && map.size() != 0) {
            this.mTransformations.add(Observable.fromCallable(new Callable<JSONObject>() {
                @Override
                public JSONObject call() {
                    try {
                        return new JSONObject(map);
                    } catch (Exception e) {
                        return new JSONObject();
                    }
                }
            }));
        }
    }

    /**
     * Adds one source per element with no null check. Each callable reads jsonObjects[index] when
     * subscribed, so it uses whatever the array holds at that time.
     */
    public void combineJsonObject(final JSONObject... jsonObjects) {
        if (jsonObjects != null) {
            for (int i = 0; i < jsonObjects.length; i++) {
                final int index = i;
                this.mTransformations.add(Observable.fromCallable(new Callable<JSONObject>() {
                    @Override
                    public JSONObject call() {
                        return jsonObjects[index];
                    }
                }));
            }
        }
    }

    /**
     * A null event changes nothing, and mTransformations is never touched. When the other JSON is
     * non-null, mCurrentJson becomes current followed by other, reduced through a
     * ViewSourceJsonMerger built with withPrefix; otherwise it keeps its old value.
     */
    public void mergeArticleParamsToViewWithPrefix(BaseEvent2 event, boolean withPrefix) {
        if (event != null) {
            Observable<JSONObject> current = this.mCurrentJson;
            Observable<JSONObject> other = event.mCurrentJson;
            if (other != null) {
                Observable<JSONObject> combined = Observable.concat(current, other);
                ViewSourceJsonMerger merger = new ViewSourceJsonMerger(withPrefix);
                current = combined.reduce(merger);
            }
            this.mCurrentJson = current;
        }
    }

    @Override
    public Observable<JSONObject> getObservable() {
        // With only the seed entry there is nothing to merge, so mCurrentJson is returned
        // directly.
        if (this.mTransformations.size() <= 1) {
            return this.mCurrentJson;
        }
        // Folds all collected JSON sources into a single object.
        return Observable.from(this.mTransformations).concatMap(new Func1<Observable<JSONObject>, Observable<JSONObject>>() {
            @Override
            public final Observable<JSONObject> call(Observable<JSONObject> observable) {
                return observable;
            }
        }).reduce(new JSONObject(), new Func2<JSONObject, JSONObject, JSONObject>() {
            @Override
            public final JSONObject call(JSONObject merged, JSONObject next) {
                return JsonUtils.merge(merged, next);
            }
        });
    }

    public void combineJsonObject(final String json, boolean dropUpperCaseKeys) {
        // With the flag off this is just the single-string overload.
        if (!dropUpperCaseKeys) {
            combineJsonObject(json);
        } else if (!TextUtils.isEmpty(json)) {
            this.mTransformations.add(Observable.fromCallable(new Callable<JSONObject>() {
                @Override
                public JSONObject call() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Iterator<String> keys = jsonObject.keys();
                        // Keys starting with an upper-case letter are dropped.
                        while (keys.hasNext()) {
                            String next = keys.next();
                            // Null and empty keys are kept. For {"Id":1,"id":2} only "id" remains.
                            if (!(next == null || next.length() <= 0 || !Character.isUpperCase(next.charAt(0)))) {
                                keys.remove();
                            }
                        }
                        return jsonObject;
                    } catch (JSONException e) {
                        return new JSONObject();
                    }
                }
            }));
        }
    }
}
