/*
 * Signals that a signature was not found, and carries a short reason tag alongside the message.
 */
package com.ss.android.i18n.apkinjector.impl.v2;

public class SignatureNotFoundException extends Exception {
    public static final long serialVersionUID = 1L;

    /**
     * 出错原因标记
     */
    public String reason = "io_exp";

    /**
     * Keeps the default reason tag "io_exp" and records the underlying cause.
     */
    public SignatureNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Replaces the default reason tag with the given one, and attaches no cause.
     */
    public SignatureNotFoundException(String detailMessage, String exceptionReason) {
        super(detailMessage);
        reason = exceptionReason;
    }
}
