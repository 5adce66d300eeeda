/*
 * Shows one row per term item, each displaying the item's key. Tapping a row opens an in-app
 * browser route with the item's url as intent data and its key as the title. Each holder carries
 * the fragment so the click handler can reach the current activity when the tap happens.
 */
package com.ss.android.buzz.privacy.ui.termupdate

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.privacy.model.TermPrivacyTextItem

class TermUpdateAdapter(
    private val terms: List<TermPrivacyTextItem>,
    private val fragment: Fragment
) : RecyclerView.Adapter<TermViewHolder>() {

    override fun getItemCount(): Int {
        return terms.size
    }

    override fun onBindViewHolder(holder: TermViewHolder, position: Int) {
        val item = terms[position]
        holder.termText.text = item.key
        // If the fragment is no longer attached and has no activity, the tap does nothing.
        holder.termText.setOnClickListener {
            holder.fragment.activity?.let {
                // The routed intent is built from the activity, then the data and extras are added
                // before it starts.
                val intent =
                    SmartRouter.buildRoute(it, "//buzz/browser_activity").buildIntent()
                intent.data = Uri.parse(item.url)
                intent.putExtra("title", item.key)
                intent.putExtra("use_universal_params", true)
                it.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.s2, parent, false)
        return TermViewHolder(rootView, fragment)
    }
}
