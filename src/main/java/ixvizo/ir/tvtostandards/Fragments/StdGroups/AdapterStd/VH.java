/*
 * Caches the name text, sum text and card of one standard row, found once at inflation; the name
 * uses a 13-size font and the sum a smaller 9-size one.
 */
package ixvizo.ir.tvtostandards.Fragments.StdGroups.AdapterStd;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ixvizo.ir.tvtostandards.tvtostandards.R;
import ixvizo.ir.tvtostandards.utils.FontUtil;

class VH extends RecyclerView.ViewHolder {
    public final TextView tvName;
    public final CardView cardview;
    public final TextView tvSum;

    public VH(View v) {
        super(v);
        tvName= (TextView) v.findViewById(R.id.tvName);
        tvSum= (TextView) v.findViewById(R.id.tvSum);
        cardview= (CardView) v.findViewById(R.id.cardview);
        FontUtil.setFont(tvName,13,v.getContext());
        FontUtil.setFont(tvSum,9,v.getContext());
    }
}
