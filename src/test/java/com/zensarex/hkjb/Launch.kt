/*
 * Runs the app against the stub server so its screens can be seen by eye, with no assertions.
 * Taking the port from the shipped gold_api_url lets the unchanged app's requests reach the stub.
 * Both price lists must fill before the tabs are clicked one by one, and each tab's label and
 * texts are printed.
 */
package com.zensarex.hkjb

import android.widget.Button
import com.common.util.ConfigUtils
import com.lxyx.goldpr.kdjjcx.R
import com.stub.server.StubServer
import com.zensarex.hkjb.goldprice.GoldPriceFragment
import com.zensarex.hkjb.goldprice.GoldPriceFragment2
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URI

/**
 * The README's start command, not a test: starts the stub server on the port that the shipped
 * settings name, launches MainActivity under Robolectric, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val stub = StubServer(File("stubs/sample-data.json"), URI(ConfigUtils.getString("gold_api_url")).port)
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val fragments = activity.supportFragmentManager.fragments
            waitFor { (fragments[0] as GoldPriceFragment).dataListOne.isNotEmpty() && (fragments[1] as GoldPriceFragment2).dataListOne.isNotEmpty() }
            listOf(R.id.tab_price, R.id.tab_market, R.id.tab_mine).forEachIndexed { i, id ->
                val button = activity.findViewById<Button>(id)
                button.performClick()
                // Fragment commits run asynchronously, so the test waits until the clicked tab's
                // fragment is actually shown.
                waitFor { !fragments[i].isHidden }
                println("===== ${button.text} =====")
                println(visibleTexts(fragments[i].requireView()).joinToString(" | "))
            }
        } finally {
            // Stopped in finally, so the port is freed even when a wait fails.
            stub.stop()
        }
    }
}
