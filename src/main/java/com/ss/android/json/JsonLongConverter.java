package com.ss.android.json;


import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将 {@link JSONObject} 中的 {@code Long} 值转换为字符串
 */
public final class JsonLongConverter {

    /**
     * 将输入的 {@link JSONObject} 里面的所有 {@code Long} 元素
     * 都转换成字符串{@link String}类型
     * <p>
     *     该算法应用于深度遍历一个json对象，数组中只处理 Long 与 JSONObject 元素<br/>
     *     值得注意的是，本方法会修改输入的jsonObject变量值
     * </p>
     * @param jsonObject json对象
     * @return 转换后的json对象
     * @throws JSONException 读取或写入值失败时抛出
     */
    public static final JSONObject convertLongsToStrings(
            JSONObject jsonObject) throws JSONException {
        // Only existing keys are replaced, never added or removed, so the key set stays the same
        // while it is being iterated.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object originValue = jsonObject.get(key);
            // Only Long is converted; Integer and Double values stay numbers. For example,
            // 12345678901L becomes "12345678901".
            if (originValue instanceof Long) {
                // 要转换的是Long类型，直接转换并且更新字段
                jsonObject.put(key, originValue.toString());
            } else if (originValue instanceof JSONObject) {
                // 要转换的是JSONObject类型
                jsonObject.put(
                        key,
                        convertLongsToStrings((JSONObject) originValue)
                );
            } else if (originValue instanceof JSONArray) {
                // 要转换的是JSONArray类型
                JSONArray targetArray = new JSONArray();
                // Array elements are copied into a new array. A nested JSONArray inside an array
                // is copied as it is, without conversion.
                final JSONArray originArray = (JSONArray) originValue;
                int len = originArray.length();
                for (int i = 0; i < len; i++) {
                    // 遍历
                    Object aValue = originArray.get(i);
                    // 如果是Long类型
                    if (aValue instanceof Long) {
                        // Index i always equals the current length of targetArray, so each put
                        // appends.
                        targetArray.put(i, aValue.toString());
                    } else if (aValue instanceof JSONObject) {
                        // 如果是JSONObject类型
                        targetArray.put(i, convertLongsToStrings((JSONObject) aValue));
                    } else {
                        // 否则
                        targetArray.put(i, aValue);
                    }
                }
                jsonObject.put(key, targetArray);
            } // otherwise do nothing
        }
        // The same instance that was passed in is returned, now changed.
        return jsonObject;
    }
}
