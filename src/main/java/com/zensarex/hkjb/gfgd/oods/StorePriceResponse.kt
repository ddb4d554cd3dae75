package com.zensarex.hkjb.gfgd.oods

/**
 * Unlike QuoteListResponse, result may be null here, so check it before reading its list.
 */
data class StorePriceResponse (

    val msg : String,
    val result : Result?,
    val status : Int
)
