/*
 * Pairs a heap-snapshot Instance with its class name and size, kept as plain fields with getters
 * and setters. AnalyseExtraInfo sums the sizes of these for its bitmap total.
 */
package com.bytedance.memory.model;

import com.squareup.haha.perflib.Instance;

import java.io.Serializable;

public class CustomInstance implements Serializable {
    public static final long serialVersionUID = 8089552491181931633L;

    //进程内className
    public String mClassName;
    //堆快照的Instance
    public Instance mInstance;
    //Instance的大小
    public long mInstanceSize;

    public String getClassName() {
        return mClassName;
    }

    public Instance getInstance() {
        return mInstance;
    }

    public long getInstanceSize() {
        return mInstanceSize;
    }

    public void setClassName(String className) {
        mClassName = className;
    }

    public void setInstance(Instance instance) {
        mInstance = instance;
    }

    /**
     * The value is stored as given; nothing ties it to the Instance's own size.
     */
    public void setInstanceSize(long instanceSize) {
        mInstanceSize = instanceSize;
    }
}
