/*
 * Adds no members to AdModel; only the type tells it apart.
 */
package com.ss.android.application.article.ad.model.data;

public interface PrimaryAdModel extends AdModel {
}
