package com.bytedance.router;

import java.util.Map;

/** Fills the route table: "//host/path" keys to fully qualified activity class names. */
public interface IMappingInitializer {
    void init(Map<String, String> route);
}
