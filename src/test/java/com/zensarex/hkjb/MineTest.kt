/*
 * Robolectric tests of the mine page and the screens and dialogs it opens, each building a fresh
 * MainActivity through minePage and driving it by clicks and main-looper idling. Started intents
 * show which screen a row opens, and the config preferences show what was stored or reset.
 * ShadowDialog and ShadowToast capture dialogs and messages, while the stub records feedback and
 * serves version entries. Repeated clicks on one row need later() in between because of the click
 * interval, and remoteVersion restarts the stub with a changed version entry.
 */
package com.zensarex.hkjb

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.common.util.ConfigUtils
import com.common.util.VersionComparator
import com.dialog.view.DeleteUserDialog
import com.dialog.view.UnregisterDialog
import com.dialog.view.VersionUpdateDialog
import com.gold.app.web.WebActivity
import com.lxyx.goldpr.kdjjcx.R
import com.zensarex.hkjb.mine.FeedbackActivity
import com.zensarex.hkjb.mine.HelpCenterActivity
import com.zensarex.hkjb.mine.MyInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

class MineTest : AppTest() {
    /**
     * Reassigned by each minePage call, so started() and prefs always refer to the newest
     * activity.
     */
    private lateinit var activity: MainActivity

    /** Opens the mine page of a new MainActivity and returns its view. */
    private fun minePage(): View {
        activity = startMain()
        activity.findViewById<Button>(R.id.tab_mine).performClick()
        // The tab switch is a committed transaction, so the looper is idled before the mine
        // fragment's view is read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments[2].requireView()
    }

    private fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Moves the clock past the click interval, so that the next click counts. */
    private fun later() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    /**
     * Each read takes the next started intent off the queue, so a second read answers null unless
     * another activity was started.
     */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * Runs the full create, start and resume setup, so the new screen's views are filled before
     * they are read.
     */
    private fun <T : Activity> open(intent: Intent, type: Class<T>): T = Robolectric.buildActivity(type, intent).setup().get()

    /**
     * The same preferences file that ConfigUtils writes, read directly to check stored values.
     */
    private val prefs get() = activity.getSharedPreferences("config", Context.MODE_PRIVATE)

    @Test
    fun pushSwitchIsKeptForANewFragment() {
        val page = minePage()
        assertFalse(page.findViewById<ImageButton>(R.id.msg_ib).isSelected)
        click(page, R.id.msg_ib)
        assertTrue(page.findViewById<ImageButton>(R.id.msg_ib).isSelected)
        // A brand new activity and fragment still show the switch as on, so the state lives
        // outside the fragment.
        assertTrue(minePage().findViewById<ImageButton>(R.id.msg_ib).isSelected)
    }

    @Test
    fun agreementRowsOpenTheAppsPageAndTheCopyrightItsUrl() {
        val page = minePage()
        click(page, R.id.xy_rl)
        val web = open(started()!!, WebActivity::class.java)
        assertEquals("隐私协议", web.findViewById<TextView>(R.id.web_title).text)
        assertEquals("file:///android_asset/privacy_agreement.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // The web view only loads the agreement page if that asset is actually shipped.
        assertTrue(activity.assets.list("")!!.contains("privacy_agreement.html"))
        click(page, R.id.copyright)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", started()!!.getStringExtra("url"))
    }

    @Test
    fun aSecondClickWithinTheIntervalIsIgnored() {
        val page = minePage()
        click(page, R.id.help_rl)
        assertEquals(HelpCenterActivity::class.java.name, started()!!.component!!.className)
        // This click falls within the click interval of the first, so no activity starts.
        click(page, R.id.help_rl)
        assertNull(started())
        later()
        click(page, R.id.help_rl)
        assertEquals(HelpCenterActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun screenRowsOpenTheirScreens() {
        val page = minePage()
        click(page, R.id.user_rl)
        val info = open(started()!!, MyInfoActivity::class.java).findViewById<TextView>(R.id.page_text).text.toString()
        assertTrue(info, info.contains("应用版本：1.0.0"))
        click(page, R.id.help_rl)
        assertTrue(open(started()!!, HelpCenterActivity::class.java).findViewById<TextView>(R.id.page_text).text.isNotEmpty())
        click(page, R.id.fkyj_v)
        assertEquals(FeedbackActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun feedbackIsRefusedEmptyAndReachesTheServer() {
        val page = minePage()
        click(page, R.id.fkyj_v)
        val feedback = open(started()!!, FeedbackActivity::class.java)
        // An empty field is refused before any request, so the activity stays open and the stub
        // records nothing.
        feedback.findViewById<Button>(R.id.feedback_send).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        assertTrue(stub.feedback.isEmpty())
        feedback.findViewById<EditText>(R.id.feedback_text).setText("希望增加白银价格")
        feedback.findViewById<Button>(R.id.feedback_send).performClick()
        // finish runs only after a 200 answer, so this waits for the whole server round trip.
        waitFor { feedback.isFinishing }
        assertEquals(listOf("希望增加白银价格"), stub.feedback)
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }

    /**
     * The version entry is stored as a JSON string nested in the stub's config data, not as an
     * object.
     */
    private fun remoteVersion(version: String, mustUpdate: Boolean) = restartStub { data ->
        data.getAsJsonObject("config").addProperty(
            "version_message_info",
            """{"versionId":"$version","versionBody":"修复问题","downloadUrl":"http://127.0.0.1/app.apk","mustUpdate":$mustUpdate}"""
        )
    }

    @Test
    fun updateCheckShowsANewerVersionAndOtherwiseTheToast() {
        // 1.0.10 against the installed 1.0.0: the third part 10 beats 0, so the dialog opens with
        // its later button.
        remoteVersion("1.0.10", false)
        val page = minePage()
        click(page, R.id.jcgx_rl)
        waitFor { ShadowDialog.getLatestDialog() is VersionUpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 1.0.10", dialog.findViewById<TextView>(R.id.version_title).text)
        assertEquals(View.VISIBLE, dialog.findViewById<Button>(R.id.version_later).visibility)
        dialog.findViewById<Button>(R.id.version_update).performClick()
        assertEquals("http://127.0.0.1/app.apk", started()!!.dataString)
        dialog.dismiss()

        remoteVersion("2.0", true)
        // Without moving the clock, this second click on the same row would fall within the click
        // interval.
        later()
        click(page, R.id.jcgx_rl)
        // Waits for a dialog other than the one just dismissed.
        waitFor { ShadowDialog.getLatestDialog() != dialog }
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<Button>(R.id.version_later).visibility)
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
        ShadowDialog.getLatestDialog().dismiss()

        // Both remaining cases must end in a toast and no shown dialog: 0.9.9 is older than 1.0.0,
        // and a stopped stub makes the request fail.
        for ((answer, toast) in listOf({ remoteVersion("0.9.9", true) } to "您已是最新版本", { stub.stop() } to "检查更新失败，请稍后重试")) {
            answer()
            // Reset, so that a toast from the previous round cannot satisfy the wait.
            ShadowToast.reset()
            later()
            click(page, R.id.jcgx_rl)
            waitFor { ShadowToast.getTextOfLatestToast() == toast }
            // A new dialog would be the latest and showing, whereas the previous one is already
            // dismissed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    /** Runs [confirm], which ends in the toast [toast]; 3 s later the stored values are reset and the activities closed. */
    private fun assertResetAfterThreeSeconds(toast: String, confirm: (View) -> Unit) {
        val page = minePage()
        // Non-default values are stored first, so the reset can be seen afterwards.
        ConfigUtils.setLong("permission", 7L)
        ConfigUtils.set("city_manager", "上海")
        ConfigUtils.set("agreement", true)
        confirm(page)
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // 2900 ms leaves the activity open and another 100 ms closes it, pinning the delay at 3000
        // ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        assertFalse(activity.isFinishing)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(activity.isFinishing)
        // Reset values are written rather than removed, checked against defaults that differ from
        // them: 0 against -1, "" against null, false against true.
        assertEquals(0L, prefs.getLong("permission", -1L))
        assertEquals("", prefs.getString("city_manager", null))
        assertFalse(prefs.getBoolean("agreement", true))
    }

    private fun sure() {
        // Presses sure on the latest dialog, then idles so the follow-up dialog or toast appears.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun unregisterAsksTwiceThenResets() = assertResetAfterThreeSeconds("已注销，3s后将自动退出应用") { page ->
        click(page, R.id.unregist_account)
        // Kept so that the second dialog can be told apart from it.
        val first = ShadowDialog.getLatestDialog()
        assertTrue(first is UnregisterDialog)
        sure()
        // The first confirmation opens a second, distinct UnregisterDialog instead of resetting at
        // once.
        assertTrue(ShadowDialog.getLatestDialog() is UnregisterDialog && ShadowDialog.getLatestDialog() != first)
        sure()
    }

    @Test
    fun revokeAsksOnceThenResets() = assertResetAfterThreeSeconds("已撤销协议，3s后将自动退出应用") { page ->
        click(page, R.id.xgcx_rl)
        assertTrue(ShadowDialog.getLatestDialog() is DeleteUserDialog)
        // Revoking needs only this one confirmation.
        sure()
    }

    @Test
    fun aVivoChannelHidesUnregister() {
        assertEquals(View.VISIBLE, minePage().findViewById<View>(R.id.unregist_account).visibility)
        // The channel meta-data is replaced after the first page, and a new minePage call builds a
        // page that reads it again.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("CHANNEL", "vivo_store") }
        assertEquals(View.GONE, minePage().findViewById<View>(R.id.unregist_account).visibility)
    }

    @Test
    fun versionsCompareTheirPartsAsNumbers() {
        // 1.9 against 1.10: the first parts are equal and then 10 beats 9, which is numeric order,
        // not text order.
        assertTrue(VersionComparator.isUpdata("1.9", "1.10"))
        assertFalse(VersionComparator.isUpdata("1.10", "1.9"))
        assertFalse(VersionComparator.isUpdata("1.0.0", "1.0.0"))
        // The missing third part of 1.0 counts as 0, so 1.0.1 is newer.
        assertTrue(VersionComparator.isUpdata("1.0", "1.0.1"))
        // 2.0 is read as 2.0.0, which is older than 2.0.1, so it is no update.
        assertFalse(VersionComparator.isUpdata("2.0.1", "2.0"))
    }
}
