/*
 * Builds a screen of rows, each wired to a handler that usually runs loadInter first and then
 * opens a web page, starts an activity, runs an update check or shows a dialog. initView sets the
 * isFirstMine flag, which onResume reads once to load a native ad. initView also registers with
 * EventBus, which onDestroy undoes, along with clearing pending handler posts and cancelling the
 * update job. The revoke-agreement dialog and the second unregister dialog both post mGoUnlockTask
 * on mHandler after three seconds, and that task clears stored values and calls popAllActivity.
 */
package com.zensarex.hkjb.mine

import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.androidx.basis.BasisTask
import com.androidx.utils.PlateInsideActivityUtil
import com.gold.app.base.BaseFragment
import com.gold.app.web.WebPageHelper
import com.push.config.PushConfig
import com.common.ext.AgreementStore
import com.common.ext.click
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.dialog.view.DeleteUserDialog
import com.dialog.view.UnregisterDialog
import com.dialog.view.VersionUpdateDialog
import com.google.gson.Gson
import com.lxyx.goldpr.kdjjcx.R
import com.umeng.analytics.MobclickAgent
import com.common.util.AppInfoUtil
import com.common.util.ChannelUtil
import com.common.util.ClickUtils
import com.common.util.ConfigUtils
import com.common.util.DeviceUtil
import com.common.util.LayoutUtil
import com.common.util.ToastUtils
import com.common.util.VersionComparator
import com.data.bean.MessageEvent
import com.data.bean.VersionInfo
import com.data.bean.VersionQueryBean
import com.net.api.ApiServiceFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class MineFragment : BaseFragment() {

    /**
     * Created on the first tap of the unregister row and reused afterwards; its agree listener is
     * set again on each tap.
     */
    var unRegistAccountDialog: UnregisterDialog? = null
    /**
     * Second confirmation step, built with mode 1 by showUnRegistAccoutTwo and reused on later
     * calls.
     */
    private var unRegistAccountDialogTwo: UnregisterDialog? = null
    private var manufacturer: String? = null
    var deleteUserDialog: DeleteUserDialog? = null
    /**
     * Holds the latest update-check coroutine so onDestroy can cancel it; each tap on the update
     * row replaces the reference.
     */
    var launch1: Job? = null
    var versionDialog: VersionUpdateDialog? = null
    /**
     * Main-thread handler that runs mGoUnlockTask; its queue is emptied both by onDestroy and by
     * the task itself.
     */
    val mHandler = Handler(Looper.getMainLooper())

    override fun initView() {
        // Set true here and cleared by the first onResume, so the native ad loads once per
        // initView rather than on every resume.
        ConfigUtils.set("isFirstMine", true)
        // Paired with unregister in onDestroy; EventBus throws if the same object is registered
        // twice without unregistering in between.
        EventBus.getDefault().register(this)
        manufacturer = DeviceUtil.getManufacturer()
        val rlMine = requireView().findViewById<RelativeLayout>(R.id.mine_layout)
        LayoutUtil.setPaddingSmart(requireActivity(), rlMine)
        // The feedback row is shown only when this call returns true; its click handler below is
        // attached even when the row is hidden.
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            requireView().findViewById<RelativeLayout>(R.id.fkyj_v).visibility = View.VISIBLE
        } else requireView().findViewById<RelativeLayout>(R.id.fkyj_v).visibility = View.GONE
        // The button's selected state mirrors the stored push flag; each click flips it and writes
        // the new value back, so the two stay equal.
        requireView().findViewById<ImageButton>(R.id.msg_ib).isSelected = PushConfig.getInstance().push
        // The toggle happens right after loadInter is called, not inside its callback as in the
        // rows below.
        requireView().findViewById<ImageButton>(R.id.msg_ib).click {
            loadInter(requireActivity()) {}
            requireView().findViewById<ImageButton>(R.id.msg_ib).isSelected = !requireView().findViewById<ImageButton>(R.id.msg_ib).isSelected
            PushConfig.getInstance().push = requireView().findViewById<ImageButton>(R.id.msg_ib).isSelected
        }
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.xy_rl), object : ClickUtils.OnEvent {

            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "ysxy")
                loadInter(requireActivity()) {
                    WebPageHelper.showWeb1(requireActivity(),"privacy_agreement","隐私协议")
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.user_rl), object : ClickUtils.OnEvent {

            override fun onEventClick() {
                loadInter(requireActivity()) {
                    AnkoInternals.internalStartActivity(requireActivity(), MyInfoActivity::class.java, arrayOf())
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.fkyj_v), object : ClickUtils.OnEvent {

            override fun onEventClick() {
                loadInter(requireActivity()) {
                    AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity::class.java, arrayOf())
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.jcgx_rl), object : ClickUtils.OnEvent {

            override fun onEventClick() {
                loadInter(requireActivity()) {
                    // The query names this app source, the install channel and the config key
                    // whose value carries the version JSON.
                    val versionQueryBean = VersionQueryBean()
                    versionQueryBean.appSource = "kdjjcx"
                    versionQueryBean.channelName = ChannelUtil.getChannel(requireActivity())
                    versionQueryBean.configKey = "version_message_info"
                    // The request runs in a coroutine on the main dispatcher, so the dialog and
                    // both toasts are shown on the main thread.
                    launch1 = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val getVersionModel = ApiServiceFactory(2).getService().getUpdate(versionQueryBean)
                            val body = getVersionModel.data
                            // A non-200 code, missing data, an empty configValue or a status other
                            // than 1 all fall through to the up-to-date toast below, not the
                            // failure toast.
                            if (getVersionModel.code == 200 && body != null && !body.configValue.isNullOrEmpty()) {
                                val result = Gson().fromJson(body.configValue, VersionInfo::class.java)
                                if (body.status == 1) {
                                    // Without parsed version data nothing is shown
                                    if (result == null) return@launch
                                    // A missing versionId ends the coroutine with no toast at all,
                                    // just like a null parse result.
                                    val versionId = result.versionId ?: return@launch
                                    // A dialog appears only when isUpdata reports the remote
                                    // versionId as newer than the installed version name;
                                    // otherwise control reaches the up-to-date toast.
                                    if (VersionComparator.isUpdata(AppInfoUtil.getAppVersionName(), versionId)) {
                                        versionDialog = VersionUpdateDialog(
                                            requireActivity(),
                                            versionId,
                                            result.versionBody!!,
                                            result.downloadUrl!!,
                                            result.mustUpdate!!
                                        )
                                        versionDialog!!.show()
                                        // Returning here keeps the up-to-date toast from showing
                                        // over the update dialog.
                                        return@launch
                                    }
                                }
                            }
                            ToastUtils.showShort("您已是最新版本")
                        } catch (e: Exception) {
                            // A failed request or parse says the check failed, not that the app is
                            // up to date. A null versionBody, downloadUrl or mustUpdate also lands
                            // here through the !! checks.
                            ToastUtils.showShort("检查更新失败，请稍后重试")
                        }
                    }
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.help_rl), object : ClickUtils.OnEvent {

            override fun onEventClick() {
                loadInter(requireActivity()) {
                    AnkoInternals.internalStartActivity(requireActivity(), HelpCenterActivity::class.java, arrayOf())
                }
            }
        })
        // This row passes an extra 1L to doubleClick, which none of the other rows do.
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.yhxy_rl), object : ClickUtils.OnEvent {

            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yhxy")
                loadInter(requireActivity()) {
                    WebPageHelper.showWeb1(requireActivity(),"user_agreement","用户协议")
                }
            }
        }, 1L)
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.disclosure_agreement), object : ClickUtils.OnEvent {

            override fun onEventClick() {
                loadInter(requireActivity()) {
                    WebPageHelper.showWeb1(requireActivity(),"sdk_list_agreement","第三方SDK列表")
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.detailed_list), object : ClickUtils.OnEvent {

            override fun onEventClick() {
                loadInter(requireActivity()) {
                    WebPageHelper.showWeb1(requireActivity(),"detailed_list_agreement","收集个人信息明示清单")
                }
            }
        })
        // The unregister row is hidden for channels whose name starts with the prefix checked
        // here; its click handler is attached either way.
        requireView().findViewById<RelativeLayout>(R.id.unregist_account).visibility = if (ChannelUtil.getChannel(requireActivity()).startsWith("vivo")) View.GONE else View.VISIBLE
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.unregist_account), object : ClickUtils.OnEvent {

            override fun onEventClick() {
                loadInter(requireActivity()) {
                    if (unRegistAccountDialog == null) {
                        unRegistAccountDialog = UnregisterDialog(requireActivity(), 0)
                    }
                    // Agreeing in this first dialog does not unregister anything itself; it only
                    // opens the second confirmation.
                    unRegistAccountDialog!!.setSurekListen(object : UnregisterDialog.OnClickListen {
                        override fun onClickAgree() {
                            showUnRegistAccoutTwo()
                        }
                    })
                    unRegistAccountDialog!!.show()
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.xgcx_rl), object : ClickUtils.OnEvent {

            override fun onEventClick() {
                loadInter(requireActivity()) {
                    if (deleteUserDialog == null) deleteUserDialog = DeleteUserDialog(requireActivity())
                    // The sure listener is set on every tap, so the dialog always calls back into
                    // this fragment instance.
                    deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(requireActivity(), "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                            // The delay lets the toast show before mGoUnlockTask runs; onDestroy
                            // removes the post if the fragment is destroyed first.
                            mHandler.postDelayed(mGoUnlockTask, 3000);
                        }
                    })
                    deleteUserDialog!!.show()
                }
            }
        })
    }
    /**
     * Second step of unregistering, reached only from the first dialog's agree callback. Agreeing
     * here shows a toast and schedules the same three-second mGoUnlockTask that revoking the
     * agreement uses.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = UnregisterDialog(requireActivity(), 1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : UnregisterDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(
                    requireActivity(),
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show()
                mHandler.postDelayed(mGoUnlockTask, 3000);
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    override fun initData() {
        requireView().findViewById<TextView>(R.id.copyright).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.copyright), object : ClickUtils.OnEvent {

            override fun onEventClick() {
                // Unlike the other web rows, this one passes a full address with a trailing 1 and
                // is not wrapped in loadInter.
                WebPageHelper.showWeb1(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案", 1)
            }
        })
    }

    // Clears the stored consent state and closes every activity
    val mGoUnlockTask = Runnable {
        // Emptying the queue first drops any other pending post, so if both dialogs scheduled the
        // task, the reset and exit run only once.
        mHandler.removeCallbacksAndMessages(null)
        // Resets the permission value to 0, blanks city_manager and marks the agreement as not
        // accepted before the activities are popped.
        ConfigUtils.setLong("permission", 0L)
        ConfigUtils.set("city_manager", "")
        AgreementStore.saveAgreement(false)
        PlateInsideActivityUtil.getInstance().popAllActivity()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending mGoUnlockTask, so destroying the fragment within the three seconds
        // cancels both the reset and the exit.
        mHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        // Cancels an update check still in flight, since its result handling calls
        // requireActivity, which throws once the fragment is detached.
        launch1?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
    }


    override fun setLayoutResId(): Int {
        return R.layout.fragment_mine
    }

    override fun onResume() {
        super.onResume()
        // The native ad is loaded only on the first resume after initView
        if (ConfigUtils.getBoolean("isFirstMine")) {
            ConfigUtils.set("isFirstMine", false)
            // The ad is loaded into ad_container through the hosting activity.
            requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.ad_container))
        }
    }
}
