package ixvizo.ir.tvtostandards.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Gives a label the app's font at a size in sp. The typeface is loaded from the assets once.
 */
public class FontUtil {
    private static Typeface typeface;

    public static void setFont(TextView tv, int size, Context ctx) {
        setFont(tv, size, ctx, false);
    }

    public static void setFont(TextView tv, int size, Context ctx, boolean bold) {
        if (typeface == null)
            typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/DejaVuSans.ttf");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
