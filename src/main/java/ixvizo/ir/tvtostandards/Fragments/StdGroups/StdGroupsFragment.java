/*
 * Shows a two-level browser in one RecyclerView: a list of standard groups, then the standards of
 * a tapped group or of a search query. Each load shows the progress bar and hides the list,
 * fetches the data on a new background thread, and hands a newly built adapter back to the UI
 * thread. The public depth field records the current level (0 for groups, 1 for standards), and
 * BackKeyPressed checks it to decide whether to return to the groups. Results are posted only
 * while getActivity() is non-null, so a load that finishes after the fragment has left its
 * activity is dropped.
 */
package ixvizo.ir.tvtostandards.Fragments.StdGroups;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ixvizo.ir.tvtostandards.Fragments.StdGroups.Adapter.StdGroupsAdapter;
import ixvizo.ir.tvtostandards.Fragments.StdGroups.AdapterStd.StdAdapter;
import ixvizo.ir.tvtostandards.TStd;
import ixvizo.ir.tvtostandards.TStdGrp;
import ixvizo.ir.tvtostandards.tvtostandards.R;
import ixvizo.ir.tvtostandards.utils.FontUtil;
import ixvizo.ir.tvtostandards.utils.ClickEffectUtils;

public class StdGroupsFragment extends Fragment {

    private ProgressBar progressbar;
    private RecyclerView rv;
    private TextView tvTitle;
    private TextView tvNotfound;
    private RelativeLayout rl;
    private TextView tvTitle2;

    /**
     * Holds 0 while the group list is current and 1 while a group's or a search's standards are.
     * It is set at the start of each load, before the data arrives.
     */
    public int depth = 0;

    public StdGroupsFragment() {

    }

    public static StdGroupsFragment newInstance() {
        return new StdGroupsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_std_groups, container, false);
        rv = (RecyclerView) v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        progressbar = (ProgressBar) v.findViewById(R.id.progressbar);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvTitle2 = (TextView) v.findViewById(R.id.tvTitle2);

        tvNotfound = (TextView) v.findViewById(R.id.tvNotfound);

        FontUtil.setFont(tvNotfound, 16, getActivity());
        FontUtil.setFont(tvTitle, 14, getActivity());
        FontUtil.setFont(tvTitle2, 14, getActivity());
        rl = (RelativeLayout) v.findViewById(R.id.rl);

        // These two colours are passed to the title's click effect; tapping the title reloads the
        // group list from either level.
        int C1 = Color.parseColor("#fafafa");
        int C2 = Color.parseColor("#cccccc");

        ClickEffectUtils.MakeFastEffectBG(
                tvTitle,
                getActivity(),
                new ClickEffectUtils.IClick() {
                    @Override
                    public void Clicked(View v) {
                        startToLoadGroups();
                    }
                },
                C1,
                C2
        );

        // The first load starts as soon as the views are found, so every field the loaders touch
        // must be assigned above this line.
        startToLoadGroups();
        return v;
    }

    public void startToLoadGroups() {

        progressbar.setVisibility(View.VISIBLE);
        // rl is hidden at the group level and shown again only by GroupItemClicked.
        rl.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
        tvNotfound.setVisibility(View.GONE);
        depth = 0;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);

                    ArrayList<TStdGrp> list = new TStdGrp().all();
                    // A null or empty result only reveals the not-found text; the adapter is still
                    // built and installed below, and getItemCount treats a null list as empty.
                    if ((list == null || list.size() == 0) && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvNotfound.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    final StdGroupsAdapter adapter = new StdGroupsAdapter(StdGroupsFragment.this, list);
                    // Views may only be touched on the UI thread, and getActivity() returns null
                    // once the fragment is detached, in which case the result is discarded.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rv.setAdapter(adapter);
                                rv.setVisibility(View.VISIBLE);
                                progressbar.setVisibility(View.GONE);
                            }
                        });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    public void startToLoadStds(final String stdGroup) {
        progressbar.setVisibility(View.VISIBLE);
        tvNotfound.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
        depth = 1;
        // TStd.lst is cleared before each standards load, whether the load is by group or by
        // search.
        TStd.lst = null;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);

                    // The group id arrives in its string form, built by GroupItemClicked.
                    ArrayList<TStd> list = TStd.all(stdGroup);
                    if ((list == null || list.size() == 0) && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvNotfound.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    // The adapter is built on the background thread; only setAdapter and the
                    // visibility changes run on the UI thread.
                    final StdAdapter adapter = new StdAdapter(StdGroupsFragment.this, list);
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A back press during the load has gone back to the groups already.
                                if (depth != 1) return;
                                rv.setAdapter(adapter);
                                rv.setVisibility(View.VISIBLE);
                                progressbar.setVisibility(View.GONE);
                            }
                        });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Called by StdGroupsAdapter on a tap. The load runs asynchronously, so the header is shown
     * and titled right away while the list is still loading.
     */
    public void GroupItemClicked(int groupID, String groupName) {
        startToLoadStds(String.valueOf(groupID));
        rl.setVisibility(View.VISIBLE);
        tvTitle2.setText(groupName);
    }

    public void BackKeyPressed() {
        // At depth 0 the call does nothing here.
        if (depth == 1) {
            startToLoadGroups();
        }
    }

    public void startToLoadSearchStds(final String query) {
        // Search results are shown without the group header, but depth 1 still lets the back key
        // return to the groups.
        rl.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        tvNotfound.setVisibility(View.GONE);
        depth = 1;
        TStd.lst= null;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);

                    // The query is passed through unchanged; the matching is done inside
                    // TStd.allSearch.
                    ArrayList<TStd> list = TStd.allSearch(query);
                    if ((list == null || list.size() == 0) && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvNotfound.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    final StdAdapter adapter = new StdAdapter(StdGroupsFragment.this, list);
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rv.setAdapter(adapter);
                                progressbar.setVisibility(View.GONE);
                            }
                        });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }
}
