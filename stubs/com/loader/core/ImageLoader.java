// Stand-in for the image loader library's loader (com.loader.core.ImageLoader), the type the storage
// cache keeps per storage module. The library is not available; nothing here loads images.
package com.loader.core;

public class ImageLoader {
}
