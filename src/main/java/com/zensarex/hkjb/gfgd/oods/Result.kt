package com.zensarex.hkjb.gfgd.oods

/**
 * Holds the StorePriceBean entries; the list is non-null but may hold none.
 */
data class Result (
    val list:List<StorePriceBean>

)
