/*
 * A RangeSlider that can be declared in XML; @JvmOverloads supplies the Context and
 * Context-plus-AttributeSet constructors that layout inflation calls.
 */
package com.evraria.module_main.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.RangeSlider

class MyCustomRangeSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RangeSlider(context, attrs)
