package com.evraria.lib_base.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads path into this view, with the request tied to the view's lifecycle.
 */
fun ImageView.glide(path: String) {
    Glide.with(this).load(path).into(this)
}
