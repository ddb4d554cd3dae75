// Stand-in for the ad SDK, which is not served: no ad shows. The interstitial's callback runs at
// once and the native container stays empty.
package com.ads.loader

import android.app.Activity
import android.view.ViewGroup

fun loadInter(activity: Activity, onClose: () -> Unit) = onClose()

fun Activity.loadNative(container: ViewGroup) {}
