package com.ss.android.application.article.share.refactor.article.dialog;

import com.ss.android.buzz.BuzzVideo;

import java.util.List;

public interface FragmentFactory {

    /**
     * Builds a fragment of type b from the given url info list and listener.
     */
    androidx.fragment.app.b createFragment(List<BuzzVideo.UrlInfo> list, FragmentListener Listener);

}
