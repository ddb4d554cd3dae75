package com.common.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.view.View
import android.widget.Toast
import com.zensarex.hkjb.App
import java.util.Calendar

object ToastUtils {
    fun showShort(text: String) = Toast.makeText(App.instance, text, Toast.LENGTH_SHORT).show()
}

fun isInternetAvailable(): Boolean {
    val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}

/** Dates as the gold price API takes them: 2025-4-11, without leading zeros. */
object DateHelper {
    fun getTodayWithCalendar() = format(Calendar.getInstance())

    fun getYesterdayWithCalendar() = format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) })

    private fun format(calendar: Calendar) =
        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(Calendar.DAY_OF_MONTH)}"
}

object DeviceUtil {
    fun getManufacturer(): String = Build.MANUFACTURER
}

object AppInfoUtil {
    /** The manifest's versionName. */
    fun getAppVersionName(): String =
        App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName ?: ""
}

object ChannelUtil {
    /** The channel that the manifest's meta-data CHANNEL names, "" when there is none. */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: ""
}

object LayoutUtil {
    /** Dark status bar icons when [dark] is true, light ones otherwise. */
    fun darkMode(activity: Activity, dark: Boolean) {
        val decorView = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = if (dark) decorView.systemUiVisibility or flag else decorView.systemUiVisibility and flag.inv()
    }

    /** Pads the top of [view] by the status bar's height, so that the page starts below the bar. */
    fun setPaddingSmart(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
