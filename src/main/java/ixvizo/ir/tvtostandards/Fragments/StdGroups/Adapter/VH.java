/*
 * Holds the name text and card of one group row, found once when the row is inflated so binding
 * needs no further view searches; the name gets a 13-size font.
 */
package ixvizo.ir.tvtostandards.Fragments.StdGroups.Adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ixvizo.ir.tvtostandards.tvtostandards.R;
import ixvizo.ir.tvtostandards.utils.FontUtil;

class VH extends RecyclerView.ViewHolder {
    public final TextView tvName;
    public final CardView cardview;
    public VH(View v) {
        super(v);
        tvName= (TextView) v.findViewById(R.id.tvName);
        cardview= (CardView) v.findViewById(R.id.cardview);
        FontUtil.setFont(tvName,13,v.getContext());
    }
}
