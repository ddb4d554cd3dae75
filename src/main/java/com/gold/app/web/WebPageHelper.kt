package com.gold.app.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.lxyx.goldpr.kdjjcx.R

object WebPageHelper {
    /**
     * Opens the web screen under [title]. With [type] 1, [page] is a URL and is loaded as it is;
     * otherwise it names one of the app's own pages in assets/[page].html.
     */
    fun showWeb1(activity: Activity, page: String, title: String, type: Int = 0) {
        val url = if (type == 1) page else "file:///android_asset/$page.html"
        activity.startActivity(Intent(activity, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
    }
}

class WebActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        findViewById<TextView>(R.id.web_title).text = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.web_view)
        // The record query page is built by script.
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(intent.getStringExtra("url")!!)
    }
}
