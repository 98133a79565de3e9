/*
 * Converts dp to pixels and reports the screen width, both from the context's display metrics.
 */
package com.velrevio.tempstatistics.utils.fileutil;

import android.content.Context;

/** Screen size and dp/px conversion. */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // The +0.5 rounds positive results: 10dp at density 2.625 gives 26.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayMetricsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
