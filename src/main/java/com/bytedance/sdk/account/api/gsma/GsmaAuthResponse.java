package com.bytedance.sdk.account.api.gsma;

/** Result of the GSMA (carrier network) phone authentication. */
public class GsmaAuthResponse {
    public boolean success;
    public int error;
    public String detailErrorMsg;
    /** Login ticket issued when the carrier authentication succeeded. */
    public String ticket;
    public AuthResult authResult;

    public GsmaAuthResponse(boolean success, int error) {
        this.success = success;
        this.error = error;
    }

    /** Outcome of requesting the carrier's auth url over the cellular network. */
    public static class AuthResult {
        public boolean failed;
        public int errorCode;
        public String errorMsg;
        public String originalUrl;
        public String decodedUrl;
        public String authCode;
    }
}
