package com.zensarex.hkjb

import android.app.Application
import com.androidx.utils.PlateInsideActivityUtil

/**
 * Holds the application context that the helpers of com.common.util use, and lets
 * PlateInsideActivityUtil follow the activities that are open.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(PlateInsideActivityUtil.getInstance())
    }

    companion object {
        lateinit var instance: App
    }
}
