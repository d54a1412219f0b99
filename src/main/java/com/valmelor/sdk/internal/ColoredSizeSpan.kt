/*
 * Applies the absolute text size like AbsoluteSizeSpan, then always forces the drawn text color to
 * black.
 */
package com.valmelor.sdk.internal

import android.graphics.Color
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan

internal class ColoredSizeSpan(size: Int, dip: Boolean) : AbsoluteSizeSpan(size, dip) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.BLACK
    }
}
