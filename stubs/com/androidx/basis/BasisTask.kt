// Stand-in for the maker's remote task switches, which are not served: every switch answers true.
package com.androidx.basis

import android.content.Context

object BasisTask {
    fun exeTaskEventResultBoolen(context: Context?, event: Int) = true
}
