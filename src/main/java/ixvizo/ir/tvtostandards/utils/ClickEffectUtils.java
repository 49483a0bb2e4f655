package ixvizo.ir.tvtostandards.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a view act as a button with a quick press effect: colour C2 while pressed, C1 otherwise.
 */
public class ClickEffectUtils {

    public interface IClick {
        void Clicked(View v);
    }

    public static void MakeFastEffectBG(View v, Context ctx, IClick click) {
        MakeFastEffectBG(v, ctx, click, Color.parseColor("#fafafa"), Color.parseColor("#cccccc"));
    }

    public static void MakeFastEffectBG(View v, Context ctx, final IClick click, final int C1, final int C2) {
        v.setBackgroundColor(C1);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    view.setBackgroundColor(C2);
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                    view.setBackgroundColor(C1);
                // Not consumed, so the view goes on to its own click handling.
                return false;
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.Clicked(view);
            }
        });
    }
}
