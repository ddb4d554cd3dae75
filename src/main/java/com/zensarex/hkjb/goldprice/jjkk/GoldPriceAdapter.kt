/*
 * Binds each StorePriceBean to a list row, showing the store name plus a set of price fields
 * chosen by a mode that setMode stores and convert reads on every bind; any null or empty price
 * shows as "--".
 */
package com.zensarex.hkjb.goldprice.jjkk

import com.zensarex.hkjb.gfgd.oods.StorePriceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxyx.goldpr.kdjjcx.R

class GoldPriceAdapter : BaseQuickAdapter<StorePriceBean,
        BaseViewHolder>(R.layout.raesupa_kfyd_jbyym) {
    private var mType: Int = 1
    override fun convert(holder: BaseViewHolder, item: StorePriceBean) {
        holder.setText(R.id.okyhv_acmw_foprkpc, item.store_name)
        if (mType == 1) {
            holder.setText(R.id.lmbr_umiiqbh_qiid_yqpo, if (item.gold.isNullOrEmpty()) "--" else item.gold)
            // Rows are reused, so a view hidden while another mode was active must be shown again
            // here.
            holder.setGone(R.id.lmbr_umiiqbh_qiid_yqpo, false)
            holder.setText(R.id.uxz_ycxdn_espcqz_hrjajgq, if (item.goldbar.isNullOrEmpty()) "--" else item.goldbar)
            holder.setText(R.id.xlgj_crzxqka_gmbavcy, if (item.platinum.isNullOrEmpty()) "--" else item.platinum)
            holder.setText(
                R.id.pzi_sihsfzp_ozvnpq_hufdc,
                if (item.solid_gold.isNullOrEmpty()) "--" else item.solid_gold
            )
            holder.setGone(R.id.pzi_sihsfzp_ozvnpq_hufdc, false)
        } else {
            // Any mode other than 1 hides two price views and fills the two shared ones from the
            // _hk fields instead.
            holder.setGone(R.id.lmbr_umiiqbh_qiid_yqpo, true)
            holder.setText(R.id.uxz_ycxdn_espcqz_hrjajgq, if (item.goldbar_hk.isNullOrEmpty()) "--" else item.goldbar_hk)
            holder.setText(R.id.xlgj_crzxqka_gmbavcy,if (item.platinum_hk.isNullOrEmpty()) "--" else item.platinum_hk)
            holder.setGone(R.id.pzi_sihsfzp_ozvnpq_hufdc, true)
        }
    }

    /**
     * Only stores the mode; rows already bound keep their content until they are bound again.
     */
    fun setMode(type: Int) {
        mType = type
    }
}
