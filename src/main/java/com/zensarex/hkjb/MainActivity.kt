package com.zensarex.hkjb

import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.lxyx.goldpr.kdjjcx.R
import com.zensarex.hkjb.goldprice.GoldPriceFragment
import com.zensarex.hkjb.goldprice.GoldPriceFragment2
import com.zensarex.hkjb.mine.MineFragment

/**
 * The start: holds the three screens and switches them with the bottom bar. Each fragment is added
 * once and only shown or hidden, so its view is built once.
 */
class MainActivity : FragmentActivity() {
    private val fragments = listOf(GoldPriceFragment(), GoldPriceFragment2(), MineFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { transaction.add(R.id.main_container, it).hide(it) }
        transaction.show(fragments[0]).commit()
        listOf(R.id.tab_price, R.id.tab_market, R.id.tab_mine).forEachIndexed { index, id ->
            findViewById<Button>(id).setOnClickListener { showTab(index) }
        }
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment -> if (i == index) transaction.show(fragment) else transaction.hide(fragment) }
        transaction.commit()
    }
}
