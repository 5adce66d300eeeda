package com.alvabex.touchtileimageview;

import java.io.InputStream;

/** Opens the image file for the tile decoders; null when it can't be opened. */
public interface ImageSource {
    InputStream open();
}
