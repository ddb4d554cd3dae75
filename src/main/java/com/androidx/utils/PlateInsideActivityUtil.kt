/*
 * Tracks each activity from creation to destruction in one shared list, so that popAllActivity can
 * finish all of them at once. The single instance only works once it is registered for lifecycle
 * callbacks. onActivityCreated adds to the list and onActivityDestroyed removes from it, while the
 * other callbacks do nothing.
 */
package com.androidx.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps the activities that are open (App registers it), so that all of them can be closed. */
class PlateInsideActivityUtil private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    fun popAllActivity() {
        // The loop walks a copy, so removals by onActivityDestroyed cannot change the list being
        // iterated.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = PlateInsideActivityUtil()

        fun getInstance() = instance
    }
}
