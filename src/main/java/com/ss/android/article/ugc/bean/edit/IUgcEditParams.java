/*
 * Common type for edit parameters, and every implementer must be Android Parcelable.
 */
package com.ss.android.article.ugc.bean.edit;

import android.os.Parcelable;

public interface IUgcEditParams extends Parcelable {}
