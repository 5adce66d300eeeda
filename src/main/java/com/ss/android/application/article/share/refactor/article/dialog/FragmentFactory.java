package com.ss.android.application.article.share.refactor.article.dialog;

import androidx.fragment.app.DialogFragment;

import com.ss.android.buzz.BuzzVideo;

import java.util.List;

public interface FragmentFactory {

    /**
     * Builds a dialog fragment from the given url info list and listener.
     */
    DialogFragment createFragment(List<BuzzVideo.UrlInfo> list, FragmentListener Listener);

}
