package com.common.ext

import android.view.View
import com.common.util.ConfigUtils

object AgreementStore {
    /** Keeps whether the user consents to the app's agreements. */
    fun saveAgreement(agreed: Boolean) = ConfigUtils.set("agreement", agreed)
}

fun View.click(action: (View) -> Unit) = setOnClickListener(action)
