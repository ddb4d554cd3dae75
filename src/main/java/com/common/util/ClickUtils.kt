package com.common.util

import android.os.SystemClock
import android.view.View

object ClickUtils {
    interface OnEvent {
        fun onEventClick()
    }

    /**
     * Runs [onEvent] on a click of [view]; a click within [interval] ms of the last one that ran
     * is ignored.
     */
    fun doubleClick(view: View, onEvent: OnEvent, interval: Long = 1000L) {
        var last: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == null || now - last!! >= interval) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
