package com.ss.android.framework.imageloader.base;

/**
 * 图片加载任务接口
 */
public interface ImageLoadTask extends Runnable {


}
