/*
 * A RelativeLayout with no behavior of its own that can be built in code or inflated from XML.
 */
package com.ss.android.buzz.ug.findfriendguide

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class ContactFriendsDialogAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle)
