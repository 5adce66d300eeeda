/*
 * Final holder exposing one public byte array for direct reading and writing.
 */
package com.ss.android.buzz.device;

public final class Payload {

    public byte[] bytes;
}
