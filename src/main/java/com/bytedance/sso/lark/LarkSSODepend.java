/*
 * Callback contract the host app supplies to the SSO manager for storing the last prompt time,
 * detecting Lark, choosing the validation file and gating the guide.
 */
package com.bytedance.sso.lark;

import android.content.Context;

public interface LarkSSODepend {

    /**
     * 记录当次弹窗时机
     */
    void setLastShowTime(long currentTimeMillis);

    /**
     * 查询上次弹窗时机
     */
    long getLastShowTime();

    /**
     * 判断飞书是否安装
     */
    boolean isLarkInstalled(Context context);

    /**
     * 验证参照文件全路径,为空时使用默认路径
     */
    String getValidationPath();

    /**
     * 判断是否可以弹出
     */
    boolean canShowGuide(Context context);
}
