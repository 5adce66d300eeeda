package com.ss.android.buzz.ug.diwali;

/**
 * 倒计时管理
 */
public interface DiwaliTimer {

}
