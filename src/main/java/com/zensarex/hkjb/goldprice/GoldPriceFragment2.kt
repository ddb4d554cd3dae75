/*
 * Shows a list of gold price quotes in four selectable types, each fetched from its own endpoint
 * and kept in its own in-memory list. initView sets up the RecyclerView and a RadioGroup. A tab
 * change restyles the buttons, sets the unit label, swaps the header columns through showTitle and
 * loads rows through queryGoldList, all with the same type number. initData opens on type 1.
 * queryGoldList shows a non-empty cached list at once, or else starts a main-dispatcher coroutine
 * kept in one of four Job slots, and onDestroyView cancels those jobs.
 */
package com.zensarex.hkjb.goldprice

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.hkjb.goldprice.jjkk.PriceListAdapter
import com.zensarex.hkjb.gfgd.oods.QuoteBean
import com.gold.app.base.BaseFragment
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.lxyx.goldpr.kdjjcx.R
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

/**
 * Holds the adapter, four cached lists, four job slots and a timestamp string as fields, so they
 * outlive a single view. onDestroyView clears none of the lists, and a view built later on the
 * same instance finds the lists already filled.
 */
class GoldPriceFragment2 : BaseFragment() {

    /**
     * Created in initView. Every path in queryGoldList dereferences it with !!, so queryGoldList
     * must not run before initView has assigned it.
     */
    var priceListAdapter: PriceListAdapter? = null


    override fun initView() {
        LayoutUtil.darkMode(requireActivity(), true)
        priceListAdapter = PriceListAdapter()
        // The adapter and a vertical LinearLayoutManager are both attached to the same
        // RecyclerView; the rows come only from queryGoldList.
        requireView().findViewById<RecyclerView>(R.id.lbqx_aysftkx_zlbpm_rpflsk)?.adapter = priceListAdapter
        requireView().findViewById<RecyclerView>(R.id.lbqx_aysftkx_zlbpm_rpflsk).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

        // Each tab maps to one type: sva_hpyp_lvqe_psdewm is 1, ptj_kpfd_foegp is 2,
        // opbe_vqbzbed_xkdsz_schytim is 3 and xmgg_lkwk_lexhy is 4. The branches are near copies, so a new
        // type needs a branch here, in showTitle and in queryGoldList.
        requireView().findViewById<RadioGroup>(R.id.nzopd_cdnlyb_olcp).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each branch gives the chosen button 16dp bold text and the other three 15dp
                // normal text, sets the unit label, then calls showTitle and queryGoldList with
                // the same number. Type 3 uses the same unit label as type 1.
                R.id.opbe_vqbzbed_xkdsz_schytim -> {
                    // The restyling, header swap and query all sit inside the block handed to
                    // loadInter. None of them happens unless loadInter calls that block, and until
                    // then the old list and headers stay on screen.
                    loadInter(requireActivity()) {
                        requireView().findViewById<TextView>(R.id.ndll_qpzl_dwul).text = "金价单位 元/克"
                        requireView().findViewById<RadioButton>(R.id.sva_hpyp_lvqe_psdewm).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.sva_hpyp_lvqe_psdewm).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        requireView().findViewById<RadioButton>(R.id.ptj_kpfd_foegp).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.ptj_kpfd_foegp).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        // Only the chosen button is set larger and bold, so the style alone marks
                        // the active tab.
                        requireView().findViewById<RadioButton>(R.id.opbe_vqbzbed_xkdsz_schytim).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        requireView().findViewById<RadioButton>(R.id.opbe_vqbzbed_xkdsz_schytim).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD)
                        requireView().findViewById<RadioButton>(R.id.xmgg_lkwk_lexhy).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.xmgg_lkwk_lexhy).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        showTitle(3)
                        queryGoldList(3)
                    }
                }

                // Type 2 is the only branch whose unit label names a currency per tael instead of
                // per gram or ounce.
                R.id.ptj_kpfd_foegp -> {
                    loadInter(requireActivity()) {
                        requireView().findViewById<TextView>(R.id.ndll_qpzl_dwul).text = "金价单位 港币/两"
                        requireView().findViewById<RadioButton>(R.id.sva_hpyp_lvqe_psdewm).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.sva_hpyp_lvqe_psdewm).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        requireView().findViewById<RadioButton>(R.id.ptj_kpfd_foegp).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        requireView().findViewById<RadioButton>(R.id.ptj_kpfd_foegp).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD)
                        requireView().findViewById<RadioButton>(R.id.opbe_vqbzbed_xkdsz_schytim).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.opbe_vqbzbed_xkdsz_schytim).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        requireView().findViewById<RadioButton>(R.id.xmgg_lkwk_lexhy).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.xmgg_lkwk_lexhy).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        showTitle(2)
                        queryGoldList(2)
                    }
                }

                // initData shows the same type without restyling any button, so until the first
                // change the buttons look as the layout defines them.
                R.id.sva_hpyp_lvqe_psdewm -> {
                    loadInter(requireActivity()) {
                        requireView().findViewById<TextView>(R.id.ndll_qpzl_dwul).text = "金价单位 元/克"
                        requireView().findViewById<RadioButton>(R.id.sva_hpyp_lvqe_psdewm).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        requireView().findViewById<RadioButton>(R.id.sva_hpyp_lvqe_psdewm).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD)
                        requireView().findViewById<RadioButton>(R.id.ptj_kpfd_foegp).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.ptj_kpfd_foegp).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        requireView().findViewById<RadioButton>(R.id.opbe_vqbzbed_xkdsz_schytim).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.opbe_vqbzbed_xkdsz_schytim).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        requireView().findViewById<RadioButton>(R.id.xmgg_lkwk_lexhy).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.xmgg_lkwk_lexhy).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        showTitle(1)
                        queryGoldList(1)
                    }
                }

                // Type 4 shows its prices with a per-ounce unit label.
                R.id.xmgg_lkwk_lexhy -> {
                    loadInter(requireActivity()) {
                        requireView().findViewById<TextView>(R.id.ndll_qpzl_dwul).text = "金价单位 美元/盎司"
                        requireView().findViewById<RadioButton>(R.id.sva_hpyp_lvqe_psdewm).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.sva_hpyp_lvqe_psdewm).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        requireView().findViewById<RadioButton>(R.id.ptj_kpfd_foegp).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.ptj_kpfd_foegp).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        requireView().findViewById<RadioButton>(R.id.opbe_vqbzbed_xkdsz_schytim).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        requireView().findViewById<RadioButton>(R.id.opbe_vqbzbed_xkdsz_schytim).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL)
                        requireView().findViewById<RadioButton>(R.id.xmgg_lkwk_lexhy).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        requireView().findViewById<RadioButton>(R.id.xmgg_lkwk_lexhy).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD)
                        showTitle(4)
                        queryGoldList(4)
                    }
                }
            }
        }
        // The time is read once, when the view is built. Later fetches and tab changes do not
        // refresh the text shown from it.
        todayWithCalendar = DateHelper.getTodayWithCalendar()
        requireView().findViewById<TextView>(R.id.uzh_kmgnrrx_lbhkg_lcjfmp).text = "更新时间 $todayWithCalendar"

        // loadNative is called on the activity and given the FrameLayout as the place for its
        // content.
        requireActivity().loadNative(
            requireView().findViewById<FrameLayout>(R.id.mulw_vfywafz_ipgsgdz)
        )

    }

    /**
     * Shows type 1 rows and headers directly, without going through loadInter, so the first list
     * does not wait on it. The adapter must already exist from initView. If dataListOne is still
     * filled from an earlier view, no request is made.
     */
    override fun initData() {
        queryGoldList(1)
        showTitle(1)
    }

    /**
     * The initial literal is replaced in initView before the text is ever shown.
     */
    private var todayWithCalendar= "2025-4-12"
    /**
     * Switches which header TextViews are visible so they match the columns of the given type.
     * wnz_ejmtt_xalhkue_fukkwta stays visible in all four branches. For example, type 2 shows
     * khzlc_kgdu_fpuh_qotjp, rehb_zhsb_ywdqnzp and oaom_pktzwxz_jrejih, while type 4 shows
     * lqwc_pzmaj_vqpbhg, scf_dspitnn_pkxcnge_nxue and oaom_pktzwxz_jrejih. Any other number
     * matches no branch and leaves the previous headers as they were.
     */
    fun showTitle(type: Int) {
        when (type) {
            1 -> {
                requireView().findViewById<TextView>(R.id.wnz_ejmtt_xalhkue_fukkwta).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.lqwc_pzmaj_vqpbhg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.scf_dspitnn_pkxcnge_nxue).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.khzlc_kgdu_fpuh_qotjp).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.rehb_zhsb_ywdqnzp).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.oaom_pktzwxz_jrejih).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.cukpc_azmexnh_kwcgfe).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.ueag_yunaq_rzwze).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.zjgke_dyqddm_xiqft_iyalai).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.dswc_itaos_daiqa_mvos).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.cou_ufjr_tfct_adng).visibility = View.GONE
            }

            // Type 2 hides both the type 1 group and the type 3 group.
            2 -> {
                requireView().findViewById<TextView>(R.id.wnz_ejmtt_xalhkue_fukkwta).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.lqwc_pzmaj_vqpbhg).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.scf_dspitnn_pkxcnge_nxue).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.khzlc_kgdu_fpuh_qotjp).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.rehb_zhsb_ywdqnzp).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.oaom_pktzwxz_jrejih).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.cukpc_azmexnh_kwcgfe).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.ueag_yunaq_rzwze).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.zjgke_dyqddm_xiqft_iyalai).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.dswc_itaos_daiqa_mvos).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.cou_ufjr_tfct_adng).visibility = View.GONE
            }

            // Type 3 is the only type that shows the four views from ueag_yunaq_rzwze to
            // cou_ufjr_tfct_adng.
            3 -> {
                requireView().findViewById<TextView>(R.id.wnz_ejmtt_xalhkue_fukkwta).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.lqwc_pzmaj_vqpbhg).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.scf_dspitnn_pkxcnge_nxue).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.khzlc_kgdu_fpuh_qotjp).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.rehb_zhsb_ywdqnzp).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.oaom_pktzwxz_jrejih).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.cukpc_azmexnh_kwcgfe).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.ueag_yunaq_rzwze).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.zjgke_dyqddm_xiqft_iyalai).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.dswc_itaos_daiqa_mvos).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.cou_ufjr_tfct_adng).visibility = View.VISIBLE
            }

            // Type 4 shares lqwc_pzmaj_vqpbhg and scf_dspitnn_pkxcnge_nxue with type 1 and
            // oaom_pktzwxz_jrejih with type 2, but not cukpc_azmexnh_kwcgfe.
            4 -> {
                requireView().findViewById<TextView>(R.id.wnz_ejmtt_xalhkue_fukkwta).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.lqwc_pzmaj_vqpbhg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.scf_dspitnn_pkxcnge_nxue).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.khzlc_kgdu_fpuh_qotjp).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.rehb_zhsb_ywdqnzp).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.oaom_pktzwxz_jrejih).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.cukpc_azmexnh_kwcgfe).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.ueag_yunaq_rzwze).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.zjgke_dyqddm_xiqft_iyalai).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.dswc_itaos_daiqa_mvos).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.cou_ufjr_tfct_adng).visibility = View.GONE
            }
        }

    }

    /**
     * One job slot per type. queryGoldList cancels all four before each selection, so only the
     * request of the latest selection is ever out.
     */
    private var launch1: Job? = null

    private var launch2:Job ?=null

    private var launch3:Job ?=null

    private var launch4:Job? = null

    /**
     * Each list is the cache for one type. Only the first successful fetch of that type fills it,
     * and nothing ever clears it, so after that the type is served without a request.
     */
    var dataListOne = mutableListOf<QuoteBean>()
    var dataListTwo = mutableListOf<QuoteBean>()

    var dataListThree = mutableListOf<QuoteBean>()

    var dataListFour = mutableListOf<QuoteBean>()

    /**
     * Gets its result in one of two ways. It either hands a non-empty cached list to the adapter
     * at once, or it starts a request whose successful answer fills that cache and then shows it.
     * The adapter's mode is set to the same type number on both paths.
     */
    fun queryGoldList(type: Int) {
        // An earlier selection's request is cancelled, so its late answer neither replaces the
        // list now shown nor adds its rows a second time to a cache that a newer request fills.
        listOf(launch1, launch2, launch3, launch4).forEach { it?.cancel() }
        // Going offline only shows a toast; the cache check and the request still go ahead. A
        // cached type therefore still shows offline, while the request for an uncached type ends
        // in the empty catch.
        if (!isInternetAvailable()) {
            ToastUtils.showShort("当前网络错误，请检查网络")
        }
        when (type) {
            1 -> {
                // A cache hit returns before any job starts, so the slot for this type keeps its
                // old, already cancelled job.
                if (dataListOne.isNotEmpty()) {
                    priceListAdapter!!.setNewInstance(dataListOne)
                    priceListAdapter!!.setMode(1)
                    return
                }
                // A new CoroutineScope is made on each call and is not tied to the fragment's
                // lifecycle. Only the saved Job, through the next queryGoldList or onDestroyView,
                // can cancel it. On the Main dispatcher, the adapter calls after the request run
                // on the main thread.
                launch1 = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val result = ApiServiceFactory(3).getService().shGoldList(ConfigUtils.getString("appkey")
                        )
                        // A non-zero status or a null result changes nothing, and neither does any
                        // exception, since the catch is empty. A cancelled request also ends in
                        // that catch, so the adapter keeps whatever it showed before.
                        if (result.status == 0 && result.result != null) {
                            // For example, if the first type 1 fetch returns 12 rows, dataListOne
                            // goes from 0 to 12 and is shown in mode 1. The next selection of type
                            // 1 finds it non-empty and returns early. A result that is not null
                            // but empty leaves the list at 0, so the next selection asks again.
                            dataListOne.addAll(result.result)
                            priceListAdapter!!.setMode(1)
                            priceListAdapter!!.setNewInstance(dataListOne)
                        }
                    } catch (_: Exception) {

                    }
                }

            }

            // Same flow as type 1, with hkGoldList, dataListTwo, launch2 and mode 2.
            2 -> {
                if (dataListTwo.isNotEmpty()) {
                    priceListAdapter!!.setNewInstance(dataListTwo)
                    priceListAdapter!!.setMode(2)
                    return
                }
                launch2 = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val result = ApiServiceFactory(3).getService().hkGoldList(ConfigUtils.getString("appkey")
                        )
                        if (result.status == 0 && result.result != null) {
                            dataListTwo.addAll(result.result)
                            priceListAdapter!!.setMode(2)
                            priceListAdapter!!.setNewInstance(dataListTwo)
                        }
                    } catch (_: Exception) {

                    }
                }

            }

            // Same flow, with bankGoldList, dataListThree, launch3 and mode 3.
            3 -> {
                if (dataListThree.isNotEmpty()) {
                    priceListAdapter!!.setNewInstance(dataListThree)
                    priceListAdapter!!.setMode(3)
                    return
                }
                launch3 = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val result = ApiServiceFactory(3).getService().bankGoldList(ConfigUtils.getString("appkey")
                        )
                        if (result.status == 0 && result.result != null) {
                            dataListThree.addAll(result.result)
                            priceListAdapter!!.setMode(3)
                            priceListAdapter!!.setNewInstance(dataListThree)
                        }
                    } catch (_: Exception) {

                    }
                }

            }

            // Same flow, with londonGoldList, dataListFour, launch4 and mode 4.
            4 -> {
                if (dataListFour.isNotEmpty()) {
                    priceListAdapter!!.setNewInstance(dataListFour)
                    priceListAdapter!!.setMode(4)
                    return
                }
                launch4 = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val result = ApiServiceFactory(3).getService().londonGoldList(ConfigUtils.getString("appkey")
                        )
                        if (result.status == 0 && result.result != null) {
                            dataListFour.addAll(result.result)
                            priceListAdapter!!.setMode(4)
                            priceListAdapter!!.setNewInstance(dataListFour)
                        }
                    } catch (_: Exception) {

                    }
                }

            }
        }
    }

    /**
     * Cancelling here stops an answer that arrives late from reaching an adapter whose view is
     * gone. The cached lists are kept, so a later view reuses them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        launch1?.cancel()
        launch2?.cancel()
        launch3?.cancel()
        launch4?.cancel()
    }
    /**
     * Returns the layout resource used for this fragment's view; all the IDs looked up through
     * requireView must exist in it.
     */
    override fun setLayoutResId() = R.layout.szqgzkk_dbzckcy_aqzo

}
