/*
 * One quote entry, listed in QuoteListResponse.result, where every field is a nullable String, so
 * numbers and times arrive as unparsed text.
 */
package com.zensarex.hkjb.gfgd.oods

data class QuoteBean(
    val type: String?,
    val typename: String?,
    val price: String?,
    val openingprice: String?,

    val maxprice: String?,
    val minprice: String?,
    val lastclosingprice: String?,
    val tradeamount: String?,

    val changepercent: String?,
    val updatetime: String?,
    val buyprice: String?,
    val sellprice: String?,
    val changequantity: String?,
    val closingprice: String?,
    val midprice: String?
)
