// Stand-in for the TitleBar library (not served by any registry): a bar whose right view is a
// tappable "确定" text, the only part this module uses.
package com.hjq.bar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val rightView = TextView(context).apply {
        text = "确定"
        textSize = 16f
        setTextColor(Color.rgb(0x15, 0x65, 0xC0))
        setPadding(32, 24, 32, 24)
    }

    init {
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END))
    }
}
