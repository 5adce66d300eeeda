package com.bytedance.crash.entity;

import java.util.List;

/** One upload of log files for a crash: whose app and device, which process, which files. */
public final class AlogRequest {
    public String aid;
    public String deviceId;
    public String processName;
    public List<String> alogFiles;
}
