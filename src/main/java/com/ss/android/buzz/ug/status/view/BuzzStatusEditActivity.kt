/*
 * Hosts the status editing screen. It sets up the title bar, gets a StatusViewModel scoped to this
 * activity, and puts a StatusEditFragment into the fragment container. The fragment's arguments
 * carry the intent's extras together with the activity's event parameters.
 */
package com.ss.android.buzz.ug.status.view

import android.os.Bundle
import android.util.TypedValue
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.buzz.ug.status.viewmodel.StatusViewModel
import kotlinx.android.synthetic.main.j_.*

class BuzzStatusEditActivity : BuzzAbsActivity() {

    private lateinit var viewModel: StatusViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.j_)

        title_bar_layout.setTitleText(getString(R.string.awu))
        title_bar_layout.resetTitleSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        title_bar_layout.setOnBackClickListener {
            finish()
        }

        // ViewModelProviders.of(this) ties the model to this activity, so it outlives
        // configuration changes and this activity's fragments can share the same instance.
        viewModel = ViewModelProviders.of(this).get(StatusViewModel::class.java)

        statusEditFragment = StatusEditFragment()
        statusEditFragment?.apply {
            arguments = intent?.extras
            // The extras must be assigned first so that attachToBundle receives them as the bundle
            // to attach to; its result then replaces the arguments.
            arguments = this@BuzzStatusEditActivity.eventParams?.attachToBundle(arguments)
        }

        statusEditFragment?.let {
            // replace removes any fragment already in fragment_container, and the tag lets the
            // fragment be looked up by name later.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, it, "buzz_status_edit_tag").commit()
        }


    }

    private var statusEditFragment: StatusEditFragment? = null

    companion object {

    }

}
