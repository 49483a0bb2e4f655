/*
 * Shows news items in a RecyclerView, as a list or as a grid depending on a column count passed
 * through the arguments bundle. onCreate reads the count, onCreateView inflates the layout, picks
 * the layout manager and starts the load, and startToLoadNews fetches TNews on a background thread
 * and posts the adapter back to the UI thread. newInstance is the factory that fills in the
 * arguments.
 */
package ixvizo.ir.tvtostandards.Fragments.news

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import ixvizo.ir.tvtostandards.TNews
import ixvizo.ir.tvtostandards.tvtostandards.R

/**
 * A fragment representing a list of Items.
 */
class ItemNewsFragment : Fragment() {
    /**
     * Both fields are set in onCreateView; startToLoadNews dereferences them with !!, so it may
     * only run after they are assigned.
     */
    var progressbar : ProgressBar? = null
    var rv: RecyclerView? = null

    // TODO: Customize parameters
    private var columnCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // getInt returns 0 when the key is missing, and the layout choice treats 0 the same as
            // 1.
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_itemnews_list, container, false)

        rv = view.findViewById(R.id.list)
        progressbar = view.findViewById(R.id.pr)
        // Set the layout manager
        if (rv is RecyclerView) {
            with(rv!!) {
                layoutManager = when {
                    // For example, a count of 0 or 1 gives a vertical list, while 3 gives a
                    // three-column grid.
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }
            }
        }
        startToLoadNews()

        return view
    }


    fun startToLoadNews()
    {
        // The spinner is shown and the list is hidden until a fetched result arrives.
        progressbar!!.visibility = View.VISIBLE
        rv!!.visibility = View.GONE
        Thread(Runnable {
            try {
                Thread.sleep(100)
                // TNews.all does blocking network I/O, which is why it runs on this worker thread
                // rather than the main thread.
                val list = TNews().all()
                // If the fragment was detached before the fetch finished, activity is null and the
                // result is dropped.
                activity?.runOnUiThread {

                    // A null list means the fetch failed, so the spinner stays visible and the
                    // list stays hidden.
                    if(list != null) {
                        rv!!.adapter = MyItemNewsRecyclerViewAdapter( list)
                        rv!!.visibility = View.VISIBLE
                        progressbar!!.visibility = View.GONE

                    }
                }
            } catch (e: InterruptedException) {
                // Only the sleep can throw InterruptedException here.
                e.printStackTrace()
            }
        }).start()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }


    companion object {

        // TODO: Customize parameter argument names
        const val ARG_COLUMN_COUNT = "column-count"

        // TODO: Customize parameter initialization
        @JvmStatic
        fun newInstance(columnCount: Int) =
            ItemNewsFragment().apply {
                // The arguments bundle is kept when the fragment is recreated, so onCreate can
                // read the count again.
                arguments = Bundle().apply {
                    putInt(ARG_COLUMN_COUNT, columnCount)
                }
            }
    }
}
