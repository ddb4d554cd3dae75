package com.zensarex.hkjb.gfgd.oods

/**
 * Unlike KDJJCXQJ, result is a non-null list of QuoteBean, though it may be empty.
 */
data class KDJJCXQK (

    val msg : String,
    val result : List<QuoteBean>,
    val status : Int
)
