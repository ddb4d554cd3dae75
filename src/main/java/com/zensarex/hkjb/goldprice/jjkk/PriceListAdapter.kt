/*
 * Binds each QuoteBean to a list row whose layout holds eleven value views, and a mode stored by
 * setMode decides which of them are filled and which are hidden. Every bind under modes 1 to 4
 * sets the visibility of all eleven views, so a reused row never keeps views from an earlier mode,
 * and a null or empty field shows as "--". Any other mode matches no branch and leaves the row as
 * it was.
 */
package com.zensarex.hkjb.goldprice.jjkk

import com.zensarex.hkjb.gfgd.oods.QuoteBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxyx.goldpr.kdjjcx.R

class PriceListAdapter : BaseQuickAdapter<QuoteBean, BaseViewHolder>(R.layout.ksbbajs_fcymk_fwvisv) {
    /**
     * Defaults to 1; only the values 1 to 4 have a branch in convert.
     */
    private var mType = 1
    /**
     * Only stores the mode and triggers no refresh: convert reads it at bind time, so rows already
     * bound keep the old mode until they are bound again.
     */
    fun setMode(type: Int) {
        mType = type
    }

    override fun convert(holder: BaseViewHolder, item: QuoteBean) {
        // Each branch shows the title view plus its own fields and hides the rest: mode 1 shows
        // price, change percent and trade amount; mode 2 shows opening price, closing price and
        // change quantity; mode 3 shows buy, sell, max and min price; mode 4 shows price, change
        // percent and change quantity.
        when (mType) {
            1 -> {
                holder.setText(
                    R.id.emkv_zfsevrk_weubhuh_vrwtqdc,
                    if (item.typename.isNullOrEmpty()) "--" else item.typename
                )
                holder.setGone(R.id.emkv_zfsevrk_weubhuh_vrwtqdc, false)

                holder.setText(R.id.dkf_fxdq_oaybazs_aqvou, if (item.price.isNullOrEmpty()) "--" else item.price)
                holder.setGone(R.id.dkf_fxdq_oaybazs_aqvou, false)

                holder.setText(
                    R.id.his_yqfzse_cdss,
                    if (item.changepercent.isNullOrEmpty()) "--" else item.changepercent
                )
                // The color follows the raw field: "-0.52%" starts with a minus and takes the
                // first color, while "1.2%" or a null value takes the second, because the ?. call
                // yields null, which is not equal to true.
                holder.setTextColorRes(
                    R.id.his_yqfzse_cdss,
                    if (item.changepercent?.startsWith("-") == true) R.color.avl_ofkthhs_pistme else R.color.wkoly_smgv_amjkh
                )
                holder.setGone(R.id.his_yqfzse_cdss, false)

                // These views belong to other modes; hiding them clears what a reused row showed
                // before.
                holder.setGone(R.id.nka_cikyxy_fwou_desnny, true)
                holder.setGone(R.id.xuxba_mskeu_aidw, true)
                holder.setGone(R.id.qtv_xzquyx_muptolb, true)

                holder.setText(
                    R.id.ylpk_btdxvi_cgln_vjveczc,
                    if (item.tradeamount.isNullOrEmpty()) "--" else item.tradeamount
                )
                holder.setGone(R.id.ylpk_btdxvi_cgln_vjveczc, false)

                holder.setGone(R.id.kbxhx_hxwlml_loxuq, true)
                holder.setGone(R.id.wme_spjn_fylkwi, true)
                holder.setGone(R.id.mkhmu_rtgwjbi_iecwmue_pkokta, true)
                holder.setGone(R.id.sazju_sfrzscu_wfsfn, true)
            }

            2 -> {
                holder.setText(
                    R.id.emkv_zfsevrk_weubhuh_vrwtqdc,
                    if (item.typename.isNullOrEmpty()) "--" else item.typename
                )
                holder.setGone(R.id.emkv_zfsevrk_weubhuh_vrwtqdc, false)

                // Price and change percent are hidden, so their text color is not set in this
                // mode.
                holder.setGone(R.id.dkf_fxdq_oaybazs_aqvou, true)
                holder.setGone(R.id.his_yqfzse_cdss, true)

                holder.setText(
                    R.id.nka_cikyxy_fwou_desnny,
                    if (item.openingprice.isNullOrEmpty()) "--" else item.openingprice
                )
                holder.setGone(R.id.nka_cikyxy_fwou_desnny, false)

                holder.setText(
                    R.id.xuxba_mskeu_aidw,
                    if (item.closingprice.isNullOrEmpty()) "--" else item.closingprice
                )
                holder.setGone(R.id.xuxba_mskeu_aidw, false)

                holder.setText(
                    R.id.qtv_xzquyx_muptolb,
                    if (item.changequantity.isNullOrEmpty()) "--" else item.changequantity
                )
                holder.setGone(R.id.qtv_xzquyx_muptolb, false)

                holder.setGone(R.id.ylpk_btdxvi_cgln_vjveczc, true)
                holder.setGone(R.id.kbxhx_hxwlml_loxuq, true)
                holder.setGone(R.id.wme_spjn_fylkwi, true)
                holder.setGone(R.id.mkhmu_rtgwjbi_iecwmue_pkokta, true)
                holder.setGone(R.id.sazju_sfrzscu_wfsfn, true)
            }

            3 -> {
                holder.setText(
                    R.id.emkv_zfsevrk_weubhuh_vrwtqdc,
                    if (item.typename.isNullOrEmpty()) "--" else item.typename
                )
                holder.setGone(R.id.emkv_zfsevrk_weubhuh_vrwtqdc, false)

                // Only the title and the four buy, sell, max and min views stay visible in this
                // mode.
                holder.setGone(R.id.dkf_fxdq_oaybazs_aqvou, true)
                holder.setGone(R.id.his_yqfzse_cdss, true)
                holder.setGone(R.id.nka_cikyxy_fwou_desnny, true)
                holder.setGone(R.id.xuxba_mskeu_aidw, true)
                holder.setGone(R.id.qtv_xzquyx_muptolb, true)
                holder.setGone(R.id.ylpk_btdxvi_cgln_vjveczc, true)

                holder.setText(R.id.kbxhx_hxwlml_loxuq, if (item.buyprice.isNullOrEmpty()) "--" else item.buyprice)
                holder.setGone(R.id.kbxhx_hxwlml_loxuq, false)

                holder.setText(R.id.wme_spjn_fylkwi, if (item.sellprice.isNullOrEmpty()) "--" else item.sellprice)
                holder.setGone(R.id.wme_spjn_fylkwi, false)

                holder.setText(
                    R.id.mkhmu_rtgwjbi_iecwmue_pkokta,
                    if (item.maxprice.isNullOrEmpty()) "--" else item.maxprice
                )
                holder.setGone(R.id.mkhmu_rtgwjbi_iecwmue_pkokta, false)

                holder.setText(R.id.sazju_sfrzscu_wfsfn, if (item.minprice.isNullOrEmpty()) "--" else item.minprice)
                holder.setGone(R.id.sazju_sfrzscu_wfsfn, false)
            }

            4 -> {
                // This mode takes its title from the type field rather than typename.
                holder.setText(R.id.emkv_zfsevrk_weubhuh_vrwtqdc, if (item.type.isNullOrEmpty()) "--" else item.type)
                holder.setGone(R.id.emkv_zfsevrk_weubhuh_vrwtqdc, false)

                holder.setText(R.id.dkf_fxdq_oaybazs_aqvou, if (item.price.isNullOrEmpty()) "--" else item.price)
                holder.setGone(R.id.dkf_fxdq_oaybazs_aqvou, false)

                holder.setText(
                    R.id.his_yqfzse_cdss, if (item.changepercent.isNullOrEmpty()) "--" else item.changepercent
                )
                // Same sign rule as mode 1: a leading minus picks the first color, anything else
                // or null the second.
                holder.setTextColorRes(
                    R.id.his_yqfzse_cdss,
                    if (item.changepercent?.startsWith("-") == true) R.color.avl_ofkthhs_pistme else R.color.wkoly_smgv_amjkh
                )
                holder.setGone(R.id.his_yqfzse_cdss, false)

                holder.setGone(R.id.nka_cikyxy_fwou_desnny, true)
                holder.setGone(R.id.xuxba_mskeu_aidw, true)
                // Change quantity is shown next to price and change percent here, unlike mode 1,
                // which shows trade amount instead.
                holder.setText(
                    R.id.qtv_xzquyx_muptolb, if (item.changequantity.isNullOrEmpty()) "--" else item.changequantity
                )
                holder.setGone(R.id.qtv_xzquyx_muptolb, false)

                holder.setGone(R.id.ylpk_btdxvi_cgln_vjveczc, true)

                holder.setGone(R.id.kbxhx_hxwlml_loxuq, true)
                holder.setGone(R.id.wme_spjn_fylkwi, true)
                holder.setGone(R.id.mkhmu_rtgwjbi_iecwmue_pkokta, true)
                holder.setGone(R.id.sazju_sfrzscu_wfsfn, true)
            }
        }
    }
}
