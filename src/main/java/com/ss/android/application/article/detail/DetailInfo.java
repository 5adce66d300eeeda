/*
 * Plain holder for one article's detail data: ids, title, type, timestamps, source, the related
 * Article and three image lists, with no behavior of its own.
 */
package com.ss.android.application.article.detail;

import com.ss.android.application.article.article.Article;
import com.ss.android.framework.image.manager.ImageInfo;

import java.util.List;

/**
 * 文章详情数据对象
 *
 */
public final class DetailInfo {
    public List<ImageInfo> images;
    public List<ImageInfo> extraImages;
    public List<DetailImage> relatedImages;
    public long groupId;
    public long itemId;
    public String title;
    public int itemType;
    public Article article;
    public long updateTime;
    public long publishTime;
    public String source;
}
