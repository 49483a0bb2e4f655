/*
 * Shows a list of TNews in rows built from the fragment_itemnews layout. onCreateViewHolder
 * inflates a row, and its ViewHolder finds the two labels and sets their fonts once.
 * onBindViewHolder then only writes the item's title and short text as rows are reused. The list
 * is the one passed in, not a copy, so later changes to it appear only after the adapter is
 * notified.
 */
package ixvizo.ir.tvtostandards.Fragments.news

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ixvizo.ir.tvtostandards.TNews
import ixvizo.ir.tvtostandards.tvtostandards.R
import ixvizo.ir.tvtostandards.utils.FontUtil

/**
 * Lists news items: each one's title and short text.
 */
class MyItemNewsRecyclerViewAdapter(private val values: ArrayList<TNews>) :
    RecyclerView.Adapter<MyItemNewsRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent is passed so the row's layout params apply, with attachToRoot false because
        // RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_itemnews, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes only positions from 0 up to getItemCount() - 1.
        val item = values[position]
        holder.tvTitle.text = item.title
        holder.tvContent.text = item.content_short
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvContent: TextView = view.findViewById(R.id.tvContent)

        /**
         * The fonts are set here, once per holder, rather than in every bind: the title at 14sp
         * bold and the content at 12sp.
         */
        init {
            FontUtil.setFont(tvTitle, 14, view.context, true)
            FontUtil.setFont(tvContent, 12, view.context)
        }
    }
}
