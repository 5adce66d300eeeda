/*
 * Wraps an event in an RxJava observable of its JSON so that transformations can be chained
 * without touching the event's fields.
 */
package com.ss.android.framework.statistic.event;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class BaseEvent2 {

    /**
     * Being transient keeps the observable out of serialization of the event itself.
     */
    public transient Observable<JSONObject> mCurrentJson;

    public BaseEvent2() {
        mCurrentJson = EventReporter.toJsonObservable(this);
    }

    public BaseEvent2(Observable<JSONObject> jsonObject) {
        if (jsonObject != null) {
            this.mCurrentJson = jsonObject;
        } else {
            this.mCurrentJson = EventReporter.toJsonObservable(this);
        }
    }

    /**
     * Returns a new wrapper around the mapped stream and leaves this instance's mCurrentJson as it
     * was.
     */
    public BaseEvent2 map(Func1<JSONObject, JSONObject> function) {
        return new BaseEvent2(mCurrentJson.map(function));
    }

    public Observable<JSONObject> getObservable() {
        return mCurrentJson;
    }

    public int getAppLogChannel() {
        return 0;
    }

    public boolean triggerEventReport() {
        return false;
    }

}
