/*
 * Binds a list of TStdGrp records to cards that show each group's name. A tap on a card passes
 * that group's id and name back to StdGroupsFragment.GroupItemClicked, which loads the next level
 * of the list.
 */
package ixvizo.ir.tvtostandards.Fragments.StdGroups.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ixvizo.ir.tvtostandards.Fragments.StdGroups.StdGroupsFragment;
import ixvizo.ir.tvtostandards.TStdGrp;
import ixvizo.ir.tvtostandards.tvtostandards.R;
import ixvizo.ir.tvtostandards.utils.ClickEffectUtils;

public class StdGroupsAdapter extends RecyclerView.Adapter<VH> {
    private final ArrayList<TStdGrp> list;
    /**
     * The owning fragment supplies the context for inflating rows and receives the click
     * callbacks.
     */
    private final StdGroupsFragment ctx;

    public StdGroupsAdapter(StdGroupsFragment ctx, ArrayList<TStdGrp> list) {
        this.ctx = ctx;
        this.list = list;
    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx.getContext()).inflate(R.layout.std_groups_itemlist,parent,false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final TStdGrp item = list.get(position);
        holder.tvName.setText(item.getName());

        ClickEffectUtils.MakeFastEffectBG(holder.cardview, ctx.getContext(), new ClickEffectUtils.IClick() {
            @Override
            public void Clicked(View v) {
                // The item is looked up from the holder's position at click time rather than bind
                // time, so a recycled holder reports the item it currently shows.
                TStdGrp item= list.get(holder.getAdapterPosition());
                ctx.GroupItemClicked(item.getId(),item.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }
}
