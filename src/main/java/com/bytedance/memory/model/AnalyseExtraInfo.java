/*
 * Holds summary results of a heap analysis: per-class sizes, per-class instance counts, and the
 * bitmap instances with their summed size. The setters replace the lists, and setBitmapInstance
 * also recomputes the total. toString renders everything as one JSON object.
 */
package com.bytedance.memory.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyseExtraInfo implements Serializable {
    public static final long serialVersionUID = 1232191359904609012L;

    public List<ClassSize> mClassSizes = new ArrayList<>();

    public List<ClassNumber> mClassNumbers = new ArrayList<>();

    /**
     * Only setBitmapInstance keeps mBitmapInstanceSize in step with this list; adding to the list
     * directly leaves the total stale.
     */
    public List<CustomInstance> mBitmapInstance = new ArrayList<>();;

    public long mBitmapInstanceSize;


    /**
     * The getters return the stored list itself rather than a copy, so changes the caller makes
     * show up here.
     */
    public List<CustomInstance> getBitmapInstance() {
        return mBitmapInstance;
    }

    public long getBitmapInstanceSize() {
        return mBitmapInstanceSize;
    }

    public List<ClassNumber> getClassNumbers() {
        return mClassNumbers;
    }

    public List<ClassSize> getClassSizes() {
        return mClassSizes;
    }

    @Override
    public String toString() {
        // Builds
        // {"ClassSize":[{className,size}...],"ClassNumber":[{className,count}...],"BitmapInstance":{"BitmapTotalSize":n}};
        // the bitmap instances themselves are not written, only their total.
        JSONObject jsonObject = new JSONObject();

        JSONArray classSizeArray = new JSONArray();
        for (ClassSize classSize : mClassSizes) {
            JSONObject classSizeJsonObject = new JSONObject();
            // A JSONException here drops only this one entry, and the loop goes on with the rest.
            try {
                classSizeJsonObject.put("className", classSize.getClassName());
                classSizeJsonObject.put("size", classSize.getSize());
                classSizeArray.put(classSizeJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray classNumberArray = new JSONArray();
        for (ClassNumber classNumber : mClassNumbers) {
            JSONObject classNumberJsonObject = new JSONObject();
            try {
                classNumberJsonObject.put("className", classNumber.getClassName());
                classNumberJsonObject.put("count", classNumber.getCount());
                classNumberArray.put(classNumberJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject bitmapJsonObject = new JSONObject();
        try {
            bitmapJsonObject.put("BitmapTotalSize", mBitmapInstanceSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("ClassSize", classSizeArray);
            jsonObject.put("ClassNumber", classNumberArray);
            jsonObject.put("BitmapInstance", bitmapJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public void setClassNumbers(List<ClassNumber> classNumbers) {
        mClassNumbers = classNumbers;
    }

    public void setClassSizes(List<ClassSize> classSizes) {
        mClassSizes = classSizes;
    }

    public void setBitmapInstance(List<CustomInstance> bitmapInstance) {
        mBitmapInstance = bitmapInstance;
        // Sums the instance sizes, so two bitmaps of 100 and 250 give 350. An empty list gives 0,
        // and the list must not be null.
        long size = 0;
        for (CustomInstance customInstance : mBitmapInstance) {
            size = size + customInstance.getInstanceSize();
        }

        mBitmapInstanceSize = size;
    }
}
