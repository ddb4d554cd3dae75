// Stand-in for the push SDK's settings, which are not served: it only keeps the push switch, in the
// app's settings, so that it lasts across restarts.
package com.push.config

import com.common.util.ConfigUtils

class PushConfig private constructor() {
    var push: Boolean
        get() = ConfigUtils.getBoolean("push")
        set(value) = ConfigUtils.set("push", value)

    companion object {
        private val instance = PushConfig()

        fun getInstance() = instance
    }
}
