/*
 * Drives pull-mode polling: run fetches a JSON config through the subclass, turns each entry of
 * data.http_req into an HttpRequestItem and schedules a PollingTimerTask on the shared timer. A
 * nonzero status_code, an empty request list, a count or interval of zero or less, or malformed
 * JSON each cancel the timer instead. The timer task then passes every item to handleResult each
 * round until runCount passes count, so timer and runCount are state shared with it.
 */
package com.bytedance.ies.polling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 拉模式轮询的task类。
 */
public abstract class PollingTask<T> implements Runnable {
    /**
     * Shared with PollingTimerTask, which cancels it after the last round.
     */
    public Timer timer = new Timer();
    /**
     * The number of rounds fired so far; PollingTimerTask increments it before comparing it with
     * count.
     */
    public int runCount = 0;

    /**
     * 解析轮询配置并按间隔定时回调；子类只需要实现handleResult和fetchJson两个方法
     */
    @Override
    public void run() {
        String jsonData = null;
        // A null or empty response returns without touching the timer, so nothing is scheduled and
        // nothing is cancelled.
        if ((jsonData = fetchJson()) == null || jsonData.equals("")) {
            return;
        }

        try {
            JSONObject httpConfig = new JSONObject(jsonData);
            int code = httpConfig.optInt("status_code");
            if (code != 0) {
                timer.cancel();
                return;
            }
            JSONObject dataObject = httpConfig.getJSONObject("data");
            HttpPollConfig pollConfig = new HttpPollConfig();
            pollConfig.count = dataObject.optInt("count");
            pollConfig.interval = dataObject.optInt("interval");
            JSONArray headersArray = dataObject.optJSONArray("http_req");
            if (headersArray == null || headersArray.length() == 0 || pollConfig.count <= 0 || pollConfig.interval <= 0) {
                timer.cancel();
                return;
            }
            List<HttpRequestItem> list = new ArrayList<HttpRequestItem>();
            for (int i = 0; i < headersArray.length(); i++) {
                JSONObject headerObj = headersArray.getJSONObject(i);
                HttpRequestItem item = new HttpRequestItem();
                item.url = headerObj.optString("url");
                item.body = headerObj.optString("body");
                item.method = headerObj.optString("method");
                // Missing keys read as empty strings and false.
                item.appendParam = headerObj.optBoolean("append_param");
                JSONObject headersObj = headerObj.optJSONObject("header");
                if (headersObj != null) {
                    item.headers = new HashMap<String, String>();
                    Iterator<String> iterator = headersObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        item.headers.put(key, headersObj.getString(key));
                    }
                }
                list.add(item);
            }
            pollConfig.requests = list;
            // The first round fires after one second and then every interval seconds, so an
            // interval of 5 gives calls at 1 s, 6 s, 11 s and so on.
            timer.schedule(new PollingTimerTask<T>(this, pollConfig), 1000, pollConfig.interval * 1000);
        } catch (JSONException e) {
            timer.cancel();
            e.printStackTrace();
        }
    }

    /**
     * 定时触发时，对每个请求配置执行的回调
     *
     * @param jsonData 单个请求配置
     */
    public abstract void handleResult(T jsonData);

    /**
     * 网络请求得到json数据
     *
     * @return json字符串
     */
    public abstract String fetchJson();
}
