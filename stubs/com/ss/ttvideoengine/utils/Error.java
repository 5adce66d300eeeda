// Stand-in for the video engine SDK's error value (com.ss.ttvideoengine.utils.Error): domain, code
// and description of a failed engine/network call.
package com.ss.ttvideoengine.utils;

public class Error {
    public final String domain;
    public final int code;
    public final String description;

    public Error(String domain, int code, String description) {
        this.domain = domain;
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "Error{domain=" + domain + ", code=" + code + ", description=" + description + "}";
    }
}
