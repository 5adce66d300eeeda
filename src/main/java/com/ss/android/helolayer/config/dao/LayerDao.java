/*
 * Declares the queries for layer configurations and for the single global configuration row. The
 * default getGlobalConfig and the static helper both read that row through getConfigByName, always
 * using the fixed key "Global Config".
 */
package com.ss.android.helolayer.config.dao;

import com.ss.android.helolayer.config.model.HeloLayerBean;
import com.ss.android.helolayer.config.model.HeloLayerGlobalConfigBean;

import java.util.List;

public interface LayerDao {
    List<HeloLayerBean> getAll();

    void insertAll(List<HeloLayerBean> list);

    List<HeloLayerBean> getLayersByType(int layerType);

    void clearAll();

    HeloLayerGlobalConfigBean getConfigByName(String globalConfig);

    void insert(HeloLayerGlobalConfigBean globalConfigBean);

    /**
     * Callers get the global row without knowing its key; a null return means no row is stored
     * under that name.
     */
    default HeloLayerGlobalConfigBean getGlobalConfig() {
        return getConfigByName("Global Config");
    }

    public final class LayerDaoDefaults {
        // The passed name is ignored; the global config entry is always read.
        public static HeloLayerGlobalConfigBean getGlobalConfigDefault(LayerDao layerDao, String name, int defaultsMask, Object handler) {
            return layerDao.getConfigByName("Global Config");
        }
    }
}
