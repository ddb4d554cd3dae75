package com.zensarex.hkjb.gfgd.oods

/**
 * Unlike StorePriceResponse, result is a non-null list of QuoteBean, though it may be empty.
 */
data class QuoteListResponse (

    val msg : String,
    val result : List<QuoteBean>,
    val status : Int
)
