package com.bytedance.testchooser

/**
 * The media store reader of the chooser (MediaLoader).
 */
interface MediaQuery
