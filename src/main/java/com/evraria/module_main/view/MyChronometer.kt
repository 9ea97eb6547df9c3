/*
 * Subclasses Chronometer with the constructor used for XML inflation and adds no behaviour of its
 * own.
 */
package com.evraria.module_main.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Chronometer

class MyChronometer(
    context: Context,
    attr: AttributeSet
) : Chronometer(context, attr) {


}
