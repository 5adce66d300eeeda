/*
 * Base for reportable events: each subclass names its event, and may override the category and the
 * app-log channel, while the JSON stream it reports comes from getObservable. compare runs two
 * events through EventJsonMapper and appends each tagged object, indented two spaces, between
 * start and end banners in a builder local to its subscriber.
 */
package com.ss.android.framework.statistic.event;

import com.ss.android.framework.eventmodule.V3TransStatistics;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.kit.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseEvent extends ChainedEventParams {

    /**
     * Default category that EventReporter.report passes to the legacy logger; subclasses override
     * it to report under another category.
     */
    public String provideCategory() {
        return "all_category";
    }

    public abstract String getTagName();

    @Override
    public int getAppLogChannel() {
        return super.getAppLogChannel();
    }

    /**
     * There is no default conversion: with logging on it fails at once, otherwise it returns a
     * placeholder event.
     */
    public V3Event toV3(EventParams eventParams) {

        if (LogConfig.isLoggable()) {
            throw new RuntimeException("Not implemented");
        } else {
            return new V3TransStatistics.NotImplementedV3Event();
        }
    }

    public static void compare(BaseEvent event1, BaseEvent event2) {
        // A null event is turned into an empty stream by EventJsonMapper, so it adds nothing
        // between the banners.
        Observable.just(event1, event2).flatMap(new EventJsonMapper()).subscribe(new Subscriber<JSONObject>() {
            StringBuilder builder = new StringBuilder();

            @Override
            public void onCompleted() {
                builder.append("\n============end==============\n");
            }

            @Override
            public void onStart() {
                builder.append("\n============start==============\n");
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    builder.append(jsonObject.toString(2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

}
