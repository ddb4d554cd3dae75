/*
 * Robolectric tests of the two price screens of MainActivity, run against the stub server. Each
 * test starts the activity, waits for a fragment list to fill, runs the main looper, and compares
 * visible row texts, headers and unit labels with the stub's sample data. stub.requests records
 * each path asked for, which lets tests count fetches. Holding the stub's monitor lets one test
 * make answers arrive out of order.
 */
package com.zensarex.hkjb

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.util.ConfigUtils
import com.common.util.DateHelper
import com.lxyx.goldpr.kdjjcx.R
import com.zensarex.hkjb.goldprice.GoldPriceFragment
import com.zensarex.hkjb.goldprice.GoldPriceFragment2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GoldPriceTest : AppTest() {
    /**
     * Only the recycler's attached children are read, so rows scrolled out of view are missing,
     * and each row becomes the list of its visible texts.
     */
    private fun rows(view: View, list: Int): List<List<String>> {
        val recycler = view.findViewById<RecyclerView>(list)
        return (0 until recycler.childCount).map { visibleTexts(recycler.getChildAt(it)) }
    }

    /**
     * Runs only what is already queued on the paused main looper and does not wait for answers
     * still on network threads.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper for about 0.3 s, so that answers already on their way are handed on. */
    private fun settle() = repeat(30) { idle(); Thread.sleep(10) }

    @Test
    fun storeListInBothModesKeepsTheRowsEachModeCanShow() {
        val activity = startMain()
        val fragment = activity.supportFragmentManager.fragments[0] as GoldPriceFragment
        // Waiting on the data list and then idling lets the adapter bind its rows before they are
        // read.
        waitFor { fragment.dataListOne.isNotEmpty() }
        idle()
        val view = fragment.requireView()
        // Exactly one store request is expected, and the label shows yesterday's date in
        // DateHelper's format.
        assertEquals(listOf("/gold/store"), stub.requests.filter { it.endsWith("store") })
        assertEquals("更新时间 ${DateHelper.getYesterdayWithCalendar()}", view.findViewById<TextView>(R.id.aao_jezdy_twdteqm).text)
        // The newest date at or before yesterday; the store with no price is left out of both modes.
        assertEquals(
            listOf(listOf("周大福", "912", "898", "385", "910"), listOf("老凤祥", "910", "--", "383", "--")),
            rows(view, R.id.diqx_xfjpj_viwlv_xumfnv)
        )

        view.findViewById<RadioButton>(R.id.gidkz_mdld_powq).performClick()
        idle()
        assertEquals("金价单位 港币/两", view.findViewById<TextView>(R.id.dbai_zufqpf_easd_jyimpuq).text)
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.gygp_cevnyc_eobubb).visibility)
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.gphgi_dotgfj_ofgbnq).visibility)
        // Only a store with both HK prices.
        assertEquals(listOf(listOf("周大福", "35600", "15050")), rows(view, R.id.diqx_xfjpj_viwlv_xumfnv))

        // Switching back must restore both hidden header columns and both rows, so the HK filter
        // must leave the full list intact.
        view.findViewById<RadioButton>(R.id.ath_mffxyqt_appuff).performClick()
        idle()
        assertEquals("金价单位 元/克", view.findViewById<TextView>(R.id.dbai_zufqpf_easd_jyimpuq).text)
        assertEquals(listOf("黄金", "足金"), listOf(R.id.gygp_cevnyc_eobubb, R.id.gphgi_dotgfj_ofgbnq).flatMap { visibleTexts(view.findViewById(it)) })
        assertEquals(2, rows(view, R.id.diqx_xfjpj_viwlv_xumfnv).size)

        // Only the url extra of the next started activity is checked.
        view.findViewById<TextView>(R.id.bupcf_irvujw_lhztbq).performClick()
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun eachMarketTabShowsItsColumnsAndColoursAndFetchesOnce() {
        val activity = startMain()
        activity.findViewById<Button>(R.id.tab_market).performClick()
        val fragment = activity.supportFragmentManager.fragments[1] as GoldPriceFragment2
        waitFor { fragment.dataListOne.isNotEmpty() }
        idle()
        val view = fragment.requireView()
        // Headers are read from the parent of one header view, so each expected list covers every
        // visible sibling column.
        val headers = view.findViewById<View>(R.id.wnz_ejmtt_xalhkue_fukkwta).parent as View
        val buttons = listOf(R.id.sva_hpyp_lvqe_psdewm, R.id.ptj_kpfd_foegp, R.id.opbe_vqbzbed_xkdsz_schytim, R.id.xmgg_lkwk_lexhy)
        val expected = listOf(
            Triple("金价单位 元/克", listOf("品种", "最新价", "涨跌幅", "成交量"), listOf("沪金99", "612.50", "+0.42%", "18230")),
            Triple("金价单位 港币/两", listOf("品种", "开盘价", "收盘价", "涨跌额"), listOf("港金", "20310", "20420", "110")),
            Triple("金价单位 元/克", listOf("品种", "买入价", "卖出价", "最高价", "最低价"), listOf("工行金条", "610.20", "618.80", "619.50", "606.10")),
            Triple("金价单位 美元/盎司", listOf("品种", "最新价", "涨跌幅", "涨跌额"), listOf("伦敦金", "2651.30", "-0.18%", "-4.80"))
        )
        // A falling change ("-0.35%") takes the falling colour, a rising one ("+0.42%") the other.
        val recycler = view.findViewById<RecyclerView>(R.id.lbqx_aysftkx_zlbpm_rpflsk)
        // Compared as resolved colour ints, because currentTextColor holds the int and not the
        // resource id.
        assertEquals(
            listOf(R.color.wkoly_smgv_amjkh, R.color.avl_ofkthhs_pistme).map { activity.getColor(it) },
            (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.his_yqfzse_cdss).currentTextColor }
        )
        // Type 0 is already selected on entry, so its button is not clicked, and each tab waits
        // for its first row before the labels are checked.
        buttons.forEachIndexed { type, button ->
            if (type > 0) view.findViewById<RadioButton>(button).performClick()
            waitFor { rows(view, R.id.lbqx_aysftkx_zlbpm_rpflsk).firstOrNull() == expected[type].third }
            assertEquals(expected[type].first, view.findViewById<TextView>(R.id.ndll_qpzl_dwul).text)
            assertEquals(expected[type].second, visibleTexts(headers))
            val density = activity.resources.displayMetrics.density
            // The selected button is 16 and the others 15, scaled by density because textSize is
            // in pixels; at density 2 that is 32 against 30.
            assertEquals(buttons.indices.map { if (it == type) 16 * density else 15 * density }, buttons.map { view.findViewById<RadioButton>(it).textSize })
        }
        // A second visit shows the cache and asks nothing.
        val asked = stub.requests.toList()
        // Each market endpoint was asked exactly once across the four tabs; store requests come
        // from the other fragment and are filtered out.
        assertEquals(listOf("/gold/shgold", "/gold/hkgold", "/gold/bankgold", "/gold/london"), asked.filter { !it.endsWith("store") })
        view.findViewById<RadioButton>(buttons[1]).performClick()
        idle()
        assertEquals(expected[1].third, rows(view, R.id.lbqx_aysftkx_zlbpm_rpflsk).first())
        // An unchanged request log shows the cached list was displayed without a new fetch.
        assertEquals(asked, stub.requests)
    }

    @Test
    fun anAnswerToAnEarlierTabNeitherReplacesTheShownOneNorDoublesItsRows() {
        lateinit var fragment: GoldPriceFragment2
        // The stub answers nothing while the test holds it.
        synchronized(stub) {
            val activity = startMain()
            activity.findViewById<Button>(R.id.tab_market).performClick()
            fragment = activity.supportFragmentManager.fragments[1] as GoldPriceFragment2
            // HK and then the first tab are clicked while answers are held, leaving two requests
            // pending for different tabs.
            fragment.requireView().findViewById<RadioButton>(R.id.ptj_kpfd_foegp).performClick()
            fragment.requireView().findViewById<RadioButton>(R.id.sva_hpyp_lvqe_psdewm).performClick()
            idle()
        }
        val view = fragment.requireView()
        waitFor { fragment.dataListOne.isNotEmpty() }
        settle()
        // Exactly two rows, so the late HK answer was neither shown nor appended to the first
        // tab's list.
        assertEquals(2, fragment.dataListOne.size)
        view.findViewById<RadioButton>(R.id.opbe_vqbzbed_xkdsz_schytim).performClick()
        idle()
        // The bank answer is asked for; the main looper, left alone, hands it on only after the next tab shows.
        repeat(500) { if ("/gold/bankgold" !in stub.requests) Thread.sleep(10) }
        view.findViewById<RadioButton>(R.id.sva_hpyp_lvqe_psdewm).performClick()
        settle()
        assertEquals(listOf(listOf("沪金99", "612.50", "+0.42%", "18230"), listOf("白银延期", "7.61", "-0.35%", "2410")), rows(view, R.id.lbqx_aysftkx_zlbpm_rpflsk))
    }

    @Test
    fun withoutNetworkTheErrorToastShows() {
        // A null active network is what isInternetAvailable treats as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        startMain()
        assertEquals("当前网络错误，请检查网络", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRefusedAppkeyLeavesTheListsEmpty() {
        // A stored appkey overrides the shipped one, because ConfigUtils reads preferences first.
        ConfigUtils.set("appkey", "wrong")
        val activity = startMain()
        // Waits until both fragments have asked, then lets the refused answers be handed on before
        // checking that nothing was added.
        waitFor { stub.requests.size >= 2 }
        settle()
        val fragments = activity.supportFragmentManager.fragments
        assertEquals(0, (fragments[0] as GoldPriceFragment).dataListOne.size)
        assertEquals(0, (fragments[1] as GoldPriceFragment2).dataListOne.size)
        // The adapter count is checked as well, so the adapter cannot hold rows that the data list
        // lacks.
        assertEquals(0, fragments[0].requireView().findViewById<RecyclerView>(R.id.diqx_xfjpj_viwlv_xumfnv).adapter!!.itemCount)
    }
}
