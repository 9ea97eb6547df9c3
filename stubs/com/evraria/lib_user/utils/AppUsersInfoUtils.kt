// Stand-in for the sign-in / VIP service (not rebuilt): nobody is signed in, so nobody is VIP.
package com.evraria.lib_user.utils

object AppUsersInfoUtils {
    fun isVip() = false
}
