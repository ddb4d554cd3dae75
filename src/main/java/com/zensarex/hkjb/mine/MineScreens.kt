/*
 * Three plain activities opened from the mine page. Two of them fill the shared text layout with a
 * title and a body. The feedback screen posts its text to the config server from a coroutine on
 * the main thread and keeps the job in a field so that onDestroy can cancel a request still in
 * flight.
 */
package com.zensarex.hkjb.mine

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.common.util.AppInfoUtil
import com.common.util.ChannelUtil
import com.common.util.DeviceUtil
import com.common.util.ToastUtils
import com.lxyx.goldpr.kdjjcx.R
import com.net.api.ApiServiceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** What the app holds about this device and install. */
class MyInfoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<TextView>(R.id.page_title).text = "我的信息"
        // With no CHANNEL meta-data the channel part is left blank rather than failing.
        findViewById<TextView>(R.id.page_text).text =
            "设备厂商：${DeviceUtil.getManufacturer()}\n应用版本：${AppInfoUtil.getAppVersionName()}\n渠道：${ChannelUtil.getChannel(this)}"
    }
}

class HelpCenterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<TextView>(R.id.page_title).text = "帮助中心"
        findViewById<TextView>(R.id.page_text).setText(R.string.help_text)
    }
}

/** Sends the text to the config server; an empty text is refused. */
class FeedbackActivity : Activity() {
    private var launch1: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<Button>(R.id.feedback_send).setOnClickListener {
            // Trimming makes input made only of spaces count as empty.
            val text = findViewById<EditText>(R.id.feedback_text).text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容")
                return@setOnClickListener
            }
            // Dispatchers.Main lets the toasts and finish run on the UI thread, while the Retrofit
            // suspend call does its network work off that thread.
            launch1 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = ApiServiceFactory(2).getService().feedback(mapOf("appSource" to "kdjjcx", "content" to text))
                    if (response.code == 200) {
                        ToastUtils.showShort("感谢您的反馈")
                        finish()
                        return@launch
                    }
                } catch (e: Exception) {
                }
                // Reached both for a non-200 code and for any exception, because the success path
                // returns before this line.
                ToastUtils.showShort("提交失败，请稍后重试")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a send still pending, so no toast or finish runs after the activity is gone.
        launch1?.cancel()
    }
}
