// Stand-in for the ad service (not rebuilt): it is asked for an information-flow ad and shows none.
package com.pangolin.lib_gromore_ad.config

import android.app.Activity
import android.view.ViewGroup

object CSJAdMangeHolder {
    fun loadInformationFlowAd(activity: Activity, container: ViewGroup, tag: String, isVip: Boolean) {
        container.removeAllViews()
    }
}
