package com.ss.android.framework.imageloader.base.request;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import com.ss.android.framework.imageloader.base.model.ImageCacheKey;
import com.ss.android.framework.imageloader.base.model.ImageStream;
import com.ss.android.framework.imageloader.base.target.ImageTarget;

/**
 * Fluent image request. Every setter returns a builder so calls can chain. ResourceType is the
 * type handed to the ImageTarget given to setCallback or intoWithCallback.
 */
public interface RequestBuilder<ResourceType> {

    /**
     * asDrawable, asBitmap and asGif keep the declared generic type, so ResourceType is not
     * changed by calling them.
     */
    RequestBuilder<ResourceType> asDrawable();

    RequestBuilder<ResourceType> asBitmap();

    RequestBuilder<ResourceType> asGif();

    /**
     * 设置加载请求的优先级
     * @param priority 优先级
     */
    RequestBuilder<ResourceType> setPriority(Priority priority);

    /**
     * 设置请求的缓存策略
     * @param cachePolicy 缓存策略
     */
    RequestBuilder<ResourceType> setOptions(RequestOptions cachePolicy);

    /**
     * 设置请求的缩放类型
     * @param scaleType 缩放类型
     */
    RequestBuilder<ResourceType> setScaleType(RoundedCornersParams scaleType);

    /**
     * 设置图片加载重试次数
     * @param retryCount 重试次数
     */
    RequestBuilder<ResourceType> setRetryCount(int retryCount);

    /**
     * 禁用缓存
     */
    RequestBuilder<ResourceType> disableCache();

    /**
     * 改变图片大小比例
     * @param sizeMultiplier 缩放比例
     */
    RequestBuilder<ResourceType> setSizeMultiplier(float sizeMultiplier);

    /**
     * @param resourceId 兜底drawable资源id
     */
    RequestBuilder<ResourceType> setPlaceholderRes(int resourceId);

    /**
     * 设置期望的图片大小
     * @param requestWidth 期望宽度
     * @param requestHeight 期望高度
     */
    RequestBuilder<ResourceType> setOverrideSize(int requestWidth, int requestHeight);

    /**
     * 设置兜底图片
     * @param placeholder 图片
     */
    RequestBuilder<ResourceType> setPlaceholder(Drawable placeholder);

    /**
     * uri
     * @param uri 数据源
     */
    RequestBuilder<ResourceType> loadUri(Uri uri);

    /**
     * File
     * @param file 数据源
     */
    RequestBuilder<ResourceType> loadFile(File file);

    /**
     * Url
     * @param url 数据源
     */
    RequestBuilder<ResourceType> loadUrl(String url);

    /**
     * Json
     * @param uriList 数据源
     */
    RequestBuilder<ResourceType> loadJson(JSONObject uriList);

    /**
     * 加载开关
     * @param enabled 开关是否开启
     */
    RequestBuilder<ResourceType> setEnabled(boolean enabled);

    /**
     * 图片下载过程监听
     * @param listener 监听类
     */
    RequestBuilder<ResourceType> setListener(ImageStream listener);

    /**
     * 设置附属参数 {@link ImageCacheKey}
     * @param options 参数
     */
    RequestBuilder<ResourceType> loadCacheKey(ImageCacheKey options);

    /**
     * 结果回调
     * @param target 回调接口
     */
    RequestBuilder<ResourceType> setCallback(ImageTarget<ResourceType> target);

    /**
     * Starts the load into targetView. params may be null, as the defaults helper below passes.
     */
    void intoWithParams(final ImageView targetView, HashMap<String, String> params);

    /**
     * Same as intoWithParams, but the result is delivered to callback for this call.
     */
    void intoWithCallback(final ImageView targetView, final ImageTarget<ResourceType> callback, HashMap<String, String> params);

    void clearView(final View clearView);

    ImageLoadTask getTarget();

    ImageLoadTask getConfig();

    /**
     * helpers
     */
     static final class RequestBuilderDefaults {
        /**
         * Only targetView is forwarded. params, mode and o never reach the builder, and
         * intoWithParams always receives null params.
         */
        public static void intoWithDefaults(RequestBuilder builder, ImageView targetView, HashMap params, int mode, Object o) {
            builder.intoWithParams(targetView, null);
        }
    }
}
