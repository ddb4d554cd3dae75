package com.dialog.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lxyx.goldpr.kdjjcx.R

/** Asks [text]; the sure button closes it and runs onSure. */
abstract class ConfirmDialog(context: Context, text: String) : Dialog(context) {
    protected var onSure: () -> Unit = {}

    init {
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.dialog_text).text = text
        findViewById<Button>(R.id.dialog_cancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.dialog_sure).setOnClickListener {
            dismiss()
            onSure()
        }
    }
}

/** Asks before the account is unregistered: type 0 first, type 1 to confirm again. */
class UnregisterDialog(context: Context, type: Int) : ConfirmDialog(
    context,
    if (type == 0) "注销账号后，本机保存的设置与同意记录将被清除。确定要注销吗？" else "注销后无法恢复，请再次确认是否注销账号。"
) {
    interface OnClickListen {
        fun onClickAgree()
    }

    fun setSurekListen(listen: OnClickListen) {
        onSure = listen::onClickAgree
    }
}

/** Asks before the consent to the agreements is revoked. */
class DeleteUserDialog(context: Context) : ConfirmDialog(context, "撤销同意后将无法继续使用本应用，确定要撤销协议吗？") {
    interface OnClickListen {
        fun onClickSure()
    }

    fun setSureListen(listen: OnClickListen) {
        onSure = listen::onClickSure
    }
}

/** Shows a newer version; when [mustUpdate] is true there is no later button and no cancelling. */
class VersionUpdateDialog(context: Context, versionId: String, versionBody: String, downloadUrl: String, mustUpdate: Boolean) :
    Dialog(context) {
    init {
        setContentView(R.layout.dialog_version)
        findViewById<TextView>(R.id.version_title).text = "发现新版本 $versionId"
        findViewById<TextView>(R.id.version_body).text = versionBody
        findViewById<Button>(R.id.version_update).setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
        findViewById<Button>(R.id.version_later).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<Button>(R.id.version_later).setOnClickListener { dismiss() }
        setCancelable(!mustUpdate)
    }
}
