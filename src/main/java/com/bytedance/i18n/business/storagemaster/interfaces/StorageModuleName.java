package com.bytedance.i18n.business.storagemaster.interfaces;

/** Owner of a module's cache directory (the directory is the lowercased name). */
public enum StorageModuleName {
  UG
}
