/*
 * Loads per-store precious-metal prices and shows them in one of two modes: yuan per gram or Hong
 * Kong dollars per tael. initView sets up the adapter, the mode radio group, the update-time
 * label, the filing link and a native ad. initData fetches the list for yesterday's date on a
 * main-thread coroutine. The result is split into two filtered lists, and the first is shown. A
 * radio change restyles the buttons, toggles the header columns and swaps the adapter's list, but
 * only once loadInter runs its callback.
 */
package com.zensarex.hkjb.goldprice

import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.hkjb.goldprice.jjkk.GoldPriceAdapter
import com.zensarex.hkjb.gfgd.oods.StorePriceBean
import com.gold.app.base.BaseFragment
import com.gold.app.web.WebPageHelper
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.lxyx.goldpr.kdjjcx.R
import com.common.util.ClickUtils
import com.common.util.ConfigUtils
import com.common.util.DateHelper
import com.common.util.LayoutUtil
import com.common.util.ToastUtils
import com.common.util.isInternetAvailable
import com.net.api.ApiServiceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GoldPriceFragment : BaseFragment() {
    /**
     * Kept so onDestroyView can cancel a fetch that is still running.
     */
    private var launch1: Job? = null

    private var goldPriceAdapter: GoldPriceAdapter? = null
    /**
     * Rows shown in mode 1, filled by filterDataOne. Rows are only ever appended, never cleared,
     * so a second fetch would add them again.
     */
    val dataListOne: MutableList<StorePriceBean> = mutableListOf()
    /**
     * Rows shown in mode 2, filled by filterDataTwo.
     */
    val dataListTwo: MutableList<StorePriceBean> = mutableListOf()
    /**
     * Placeholder only; initView replaces it with yesterday's date, and queryPegList sends
     * whatever value it holds at that moment.
     */
    private var yesterdayWithCalendar = "2025-4-11"
    override fun setLayoutResId(): Int {
        return R.layout.utvpq_yotkm
    }

    override fun initView() {
        LayoutUtil.darkMode(requireActivity(), true)
        goldPriceAdapter = GoldPriceAdapter()
        view?.findViewById<RecyclerView>(R.id.diqx_xfjpj_viwlv_xumfnv)?.adapter = goldPriceAdapter
        view?.findViewById<RecyclerView>(R.id.diqx_xfjpj_viwlv_xumfnv)?.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // Each branch defers all UI work to loadInter's callback, so nothing changes until that
        // callback is invoked.
        view?.findViewById<RadioGroup>(R.id.fydcr_panez_htdaw_tapcued)?.setOnCheckedChangeListener { _, checkedId ->
            run {
                if (checkedId == R.id.ath_mffxyqt_appuff) {
                    //人民币
                    loadInter(requireActivity()) {
                        view?.findViewById<TextView>(R.id.dbai_zufqpf_easd_jyimpuq)?.text = "金价单位 元/克"
                        view?.findViewById<RadioButton>(R.id.ath_mffxyqt_appuff)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        view?.findViewById<RadioButton>(R.id.ath_mffxyqt_appuff)?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD)
                        view?.findViewById<RadioButton>(R.id.gidkz_mdld_powq)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        view?.findViewById<RadioButton>(R.id.gidkz_mdld_powq)?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        // Mode 1 shows the two extra header columns and hands the adapter the
                        // broad list.
                        showTitle(1)
                        goldPriceAdapter?.setMode(1)
                        goldPriceAdapter?.setNewInstance(dataListOne)
                    }

                } else if (checkedId == R.id.gidkz_mdld_powq) {
                    //港币
                    loadInter(requireActivity()) {
                        view?.findViewById<TextView>(R.id.dbai_zufqpf_easd_jyimpuq)?.text = "金价单位 港币/两"
                        view?.findViewById<RadioButton>(R.id.ath_mffxyqt_appuff)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        view?.findViewById<RadioButton>(R.id.ath_mffxyqt_appuff)?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        view?.findViewById<RadioButton>(R.id.gidkz_mdld_powq)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        view?.findViewById<RadioButton>(R.id.gidkz_mdld_powq)?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD)

                        // Mode 2 hides those columns to match the HK-only rows in dataListTwo.
                        showTitle(2)
                        goldPriceAdapter?.setMode(2)
                        goldPriceAdapter?.setNewInstance(dataListTwo)
                    }

                }
            }
        }
        // This one date serves as both the displayed update time and the request parameter.
        yesterdayWithCalendar = DateHelper.getYesterdayWithCalendar()
        view?.findViewById<TextView>(R.id.aao_jezdy_twdteqm)?.text = "更新时间 $yesterdayWithCalendar"
        // Assigning flags replaces every existing paint flag, leaving underline as the only one.
        view?.findViewById<TextView>(R.id.bupcf_irvujw_lhztbq)?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        view?.findViewById<TextView>(R.id.bupcf_irvujw_lhztbq)?.let {
            // The click goes through ClickUtils.doubleClick, which then opens the filing-record
            // lookup page in the in-app web helper.
            ClickUtils.doubleClick(it, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    WebPageHelper.showWeb1(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案", 1)
                }
            })
        }
        val nativeContainer = view?.findViewById<FrameLayout>(R.id.hbuk_xuciznd_plqqj_kqqot)
        // The native ad loads only when the layout contains its container.
        if (nativeContainer != null) {
            requireActivity().loadNative(nativeContainer)
        }
    }

    override fun initData() {
        queryPegList()
    }

    /**
     * Type 1 shows both header TextViews and type 2 hides them; any other value leaves them as
     * they are.
     */
    fun showTitle(type: Int) {
        if (type == 1) {
            view?.findViewById<TextView>(R.id.gygp_cevnyc_eobubb)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.gphgi_dotgfj_ofgbnq)?.visibility = View.VISIBLE
        } else if (type == 2) {
            view?.findViewById<TextView>(R.id.gygp_cevnyc_eobubb)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.gphgi_dotgfj_ofgbnq)?.visibility = View.GONE
        }
    }

    private fun queryPegList() {
        // When offline this only shows a toast; the request is still launched.
        if (!isInternetAvailable()) {
            ToastUtils.showShort("当前网络错误，请检查网络")
        }
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            // Any exception ends the coroutine quietly, leaving both lists and the adapter
            // unchanged.
            try {
                val apiService = ApiServiceFactory(3).getService()
                val key = ConfigUtils.getString("appkey")
                val response = apiService.storeGoldList(key, yesterdayWithCalendar)
                val data = response.result
                // The lists are filled only when status is 0 and result is non-null; otherwise
                // nothing is shown.
                if (response.status == 0 && data != null) {
                    //分别过滤人民币、港币两种模式的列表
                    dataListOne.addAll(filterDataOne(data.list))
                    dataListTwo.addAll(filterDataTwo(data.list))
                    // After loading, the adapter always starts on list one in mode 1.
                    goldPriceAdapter?.setNewInstance(dataListOne)
                    goldPriceAdapter?.setMode(1)
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    private fun filterDataOne(originalList: List<StorePriceBean>): List<StorePriceBean> {
        // Keeps a row if at least one of its seven price fields is non-null and non-empty. For
        // example, a row with only solid_gold = "500" is kept, while a row with all seven null or
        // "" is dropped.
        return originalList.filter { item ->
            val fields = listOf(
                item.platinum, item.platinum_hk,
                item.goldbar, item.goldbar_hk,
                item.jewelry, item.jewelry_hk,
                item.solid_gold
            )
            fields.any { !it.isNullOrEmpty() }
        }
    }

    private fun filterDataTwo(originalList: List<StorePriceBean>): List<StorePriceBean> {
        // Keeps a row only if both HK fields are non-empty. For example, platinum_hk = "300" with
        // goldbar_hk = null is dropped.
        return originalList.filter { item ->
            val requiredFields = listOf(
                item.platinum_hk,  // 铂金-港币
                item.goldbar_hk    // 金条-港币
            )

            requiredFields.all { !it.isNullOrEmpty() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops the fetch at its next suspension point, so it does not fill the lists
        // after the view is gone.
        launch1?.cancel()
    }
}
