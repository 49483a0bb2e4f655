/*
 * Binds TStd records to rows that show the name and std_sum followed by a fixed text suffix, and
 * opens SingleActivity for the tapped record. The click copies twelve fields of the record into
 * the Intent as extras, each under a key equal to its field name. The receiving activity therefore
 * reads the record back by those keys instead of from the list.
 */
package ixvizo.ir.tvtostandards.Fragments.StdGroups.AdapterStd;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ixvizo.ir.tvtostandards.Activities.SingleStd.SingleActivity;
import ixvizo.ir.tvtostandards.TStd;
import ixvizo.ir.tvtostandards.tvtostandards.R;
import ixvizo.ir.tvtostandards.utils.ClickEffectUtils;

public class StdAdapter extends RecyclerView.Adapter<VH> {
    private final ArrayList<TStd> list;
    private final Fragment ctx;

    /**
     * Takes a plain Fragment, so any fragment can host this list; that fragment supplies the
     * context for inflating and the activity used to launch the detail screen.
     */
    public StdAdapter(Fragment ctx, ArrayList<TStd> list) {
        this.ctx = ctx;
        this.list = list;
    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx.getContext()).inflate(R.layout.std_itemlist,parent,false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final TStd item = list.get(position);
        holder.tvName.setText(item.name);
        holder.tvSum.setText(item.std_sum+" ساعته  ");

        ClickEffectUtils.MakeFastEffectBG(holder.cardview, ctx.getContext(), new ClickEffectUtils.IClick() {
            @Override
            public void Clicked(View v) {
                // The item is fetched again from the holder's current adapter position, so a
                // recycled row opens the record it now shows.
                TStd item= list.get(holder.getAdapterPosition());
                Intent i=new Intent(ctx.getActivity(), SingleActivity.class);
                i.putExtra("id",item.id);
                i.putExtra("name",item.name);
                i.putExtra("name_en",item.name_en);
                i.putExtra("code_new",item.code_new);
                i.putExtra("std_sum",item.std_sum);
                i.putExtra("code",item.code);
                i.putExtra("std_sum_nazari",item.std_sum_nazari);
                i.putExtra("std_sum_amali",item.std_sum_amali);
                i.putExtra("std_sum_karvarzi",item.std_sum_karvarzi);
                i.putExtra("std_sum_project",item.std_sum_project);
                i.putExtra("sathe_tahsilate_voroodi",item.sathe_tahsilate_voroodi);
                i.putExtra("pishniaz",item.pishniaz);

               ctx.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }
}
