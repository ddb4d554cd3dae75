// Stand-in for the Umeng analytics SDK, which is not served: it records the event names and sends
// nothing.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    val events = mutableListOf<String>()

    fun onEvent(context: Context, eventId: String) {
        events += eventId
    }
}
