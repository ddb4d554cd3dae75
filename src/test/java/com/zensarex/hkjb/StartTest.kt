/*
 * Launches the main activity on the stub data and checks that its three fragments come in this
 * order, with only the first visible, and that each tab click leaves only its own fragment shown.
 */
package com.zensarex.hkjb

import android.os.Looper
import android.widget.Button
import com.lxyx.goldpr.kdjjcx.R
import com.zensarex.hkjb.goldprice.GoldPriceFragment
import com.zensarex.hkjb.goldprice.GoldPriceFragment2
import com.zensarex.hkjb.mine.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    @Test
    fun mainActivityShowsTheFirstScreenAndEachButtonItsOwn() {
        val activity = startMain()
        val fragments = activity.supportFragmentManager.fragments
        assertEquals(listOf(GoldPriceFragment::class, GoldPriceFragment2::class, MineFragment::class), fragments.map { it::class })
        assertEquals(listOf(false, true, true), fragments.map { it.isHidden })
        listOf(R.id.tab_price, R.id.tab_market, R.id.tab_mine, R.id.tab_price).forEach { id ->
            activity.findViewById<Button>(id).performClick()
            // Runs pending main-looper work so that the click's fragment switch is applied before
            // the check.
            shadowOf(Looper.getMainLooper()).idle()
            // tab_market gives index 1, so the expected hidden flags are true, false, true.
            val shown = listOf(R.id.tab_price, R.id.tab_market, R.id.tab_mine).indexOf(id)
            assertEquals(fragments.indices.map { it != shown }, fragments.map { it.isHidden })
        }
    }
}
