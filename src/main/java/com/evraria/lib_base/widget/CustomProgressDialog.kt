/*
 * A progress dialog whose layout is built in code: a centred row with a spinner and a message. It
 * is built in onCreate, which the dialog runs when it is first shown.
 */
package com.evraria.lib_base.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A modal spinner with a message.
 */
class CustomProgressDialog(context: Context, private val msg: String) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back key cannot dismiss it, so it stays up until code calls dismiss.
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Padding values are raw pixels, so the spacing differs with screen density.
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = msg
                setPadding(32, 0, 0, 0)
            })
        })
    }
}
