/*
 * Empty interface that declares no methods, so implementers owe nothing.
 */
package com.bytedance.memory.storage;

public interface StorageListener {
}
