/*
 * One store's prices on a date: store_name and date are required, while each price is nullable
 * text.
 */
package com.zensarex.hkjb.gfgd.oods

data class StorePriceBean(
    val store_name: String,
    val date: String,
    val gold:String?,

    val platinum:String?,
    val platinum_hk:String?,

    val goldbar:String?,
    val goldbar_hk:String?,

    val jewelry:String?,
    val jewelry_hk:String?,
    val solid_gold:String?

)
