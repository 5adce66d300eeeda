package com.ss.android.article.ugc.depend;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * 投稿日志接口
 */
public interface UgcLogger {
    /**
     * 错误日志输出
     *
     * @param msg 错误消息
     * @param throwable 错误
     */
    void logError(
            String tag,
            String msg,
            Throwable throwable
    );

    /**
     * Json 日志输出
     *
     * @param tag 日志标签
     * @param json 输出 json 日志内容
     */
    void logJson(String tag, Function1<? super JSONObject, Unit> json);

    /**
     * 默认实现
     */
    final class Defaults {
        /**
         * Static default helper: it calls logError on self with the given tag and message and a
         * null throwable; c and o are not read.
         */
        public static void logError(UgcLogger self, String tag, String msg, Throwable throwable, int c, Object o) {
            self.logError(tag, msg, null);
        }
    }
}
