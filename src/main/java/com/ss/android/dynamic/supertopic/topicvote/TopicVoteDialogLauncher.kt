/*
 * Opens MyVoteDialogFragment on the given FragmentManager under the given tag, with the category
 * passed in its arguments as "vote_category". When the manager is null, nothing is shown.
 */
package com.ss.android.dynamic.supertopic.topicvote

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.ss.android.buzz.topicdialog.TopicDialogHost
import com.ss.android.dynamic.supertopic.topicvote.view.MyVoteDialogFragment

class TopicVoteDialogLauncher : TopicDialogHost {
    override fun showDialog(fm: FragmentManager?, tag: String, category: String) {
        fm?.let {
            val dialog = MyVoteDialogFragment()
            val bundle = Bundle()
            bundle.putString("vote_category", category)
            dialog.arguments = bundle
            dialog.show(fm, tag)
        }
    }
}
