/*
 * Turns one event into its stream of JSON objects, each stamped with the event's name and class; a
 * null event gives an empty stream instead of failing.
 */
package com.ss.android.framework.statistic.event;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.operators.EmptyObservableHolder;

/*
    当前对象负责把event对象转成json
 */
public final class EventJsonMapper implements Func1<BaseEvent, Observable<JSONObject>> {

    @Override
    public Observable<JSONObject> call(BaseEvent event) {

        return event == null ? EmptyObservableHolder.<JSONObject>instance() : event.getObservable().map(new EventNameAppender(this, event));
    }
}
