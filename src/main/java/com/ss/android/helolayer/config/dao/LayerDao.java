package com.ss.android.helolayer.config.dao;

import com.ss.android.helolayer.config.model.GlobalConfigBean;
import com.ss.android.helolayer.config.model.LayerBean;

import java.util.List;

/**
 * Reads and writes the layer beans and the global config bean.
 */
public interface LayerDao {
    List<LayerBean> getAll();

    void insertAll(List<LayerBean> list);

    List<LayerBean> getLayersByType(int layerType);

    void clearAll();

    GlobalConfigBean getConfigByName(String globalConfig);

    void insert(GlobalConfigBean globalConfigBean);

    /**
     * defaultsMask and handler are ignored too; the result depends only on the fixed key.
     */
    public final class LayerDaoDefaults {
        // The passed name is ignored; the global config entry is always read.
        public static GlobalConfigBean getGlobalConfigDefault(LayerDao layerDao, String name, int defaultsMask, Object handler) {
            return layerDao.getConfigByName("Global Config");
        }
    }
}
