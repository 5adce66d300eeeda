package com.ss.android.application.article.ad.model.data;

/**
 * Adds no members to AdData; only the type distinguishes it.
 */
public interface AdModel extends AdData {
}
