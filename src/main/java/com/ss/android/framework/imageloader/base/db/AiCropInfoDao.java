package com.ss.android.framework.imageloader.base.db;

import java.util.List;

/**
 * Reads and writes AiCropInfo rows keyed by their delegate key.
 */
public interface AiCropInfoDao {

    void insert(AiCropInfo aiCropInfo);

    List<AiCropInfo> getAll();

    int count();

    AiCropInfo findByKey(String delegateKey);

    void delete(List<AiCropInfo> aiCropInfoList);
}
