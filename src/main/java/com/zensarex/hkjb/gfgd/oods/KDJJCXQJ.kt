package com.zensarex.hkjb.gfgd.oods

/**
 * Unlike KDJJCXQK, result may be null here, so check it before reading its list.
 */
data class KDJJCXQJ (

    val msg : String,
    val result : Result?,
    val status : Int
)
