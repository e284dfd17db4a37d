/*
 * Shows question-bank subjects as icon-and-name cells in a RecyclerView. When there are more than
 * nine subjects, the list starts collapsed to nine cells, and the user can expand it to show every
 * subject and collapse it again. The constructor splits list.`as` into the first nine entries and
 * the rest. The mCurrentIsPackUp flag is flipped inside click handlers, and through getItemCount
 * and onBindViewHolder it decides how many cells appear and what the ninth and last cells show.
 * Each bound cell listens for throttled clicks. A click logs an analytics event, toggles the
 * expansion, or, after a login check, opens the question bank screen or a stars transition page,
 * depending on stored star counts.
 */
package com.evdanix.duiabang.mainpage.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.bang.R
import com.evdanix.duiabang.bean.qbank.QbankASList
import com.evdanix.duiabang.bean.qbank.QbankSubject
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import unnamed.AppConstants
import unnamed.LoginDialogHelper as LoginDialog
import unnamed.getOldTiKuAchievedStartNum
import unnamed.jumpStartsJiFenActivity
import unnamed.startXiaoNengActivity

class LearnHomeBodyAdapter(
        private val activity: Activity,
        private val context: Context,
        private val list: QbankASList<QbankSubject>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only the click handler flips this, and only when hidden subjects exist. getItemCount and
     * onBindViewHolder both read it, so each flip must be followed by notifyDataSetChanged.
     */
    var mCurrentIsPackUp = true // 开始是收起

    /**
     * When list.`as` has nine or fewer entries, the else branch assigns that same list object
     * here, so both names refer to one list.
     */
    var mQbankSubjectList9: MutableList<QbankSubject> = ArrayList<QbankSubject>() // 前9条数据

    /**
     * Stays null unless there are more than nine subjects, so the expand and collapse cells only
     * exist in that case.
     */
    var mQbankSubjectListMore: MutableList<QbankSubject>? = null // 更多

    init {
        if (list.`as`.size > 9) {
            mQbankSubjectList9.addAll(list.`as`.subList(0, 9))
            mQbankSubjectListMore = list.`as`.subList(9, list.`as`.size)
            // The more list is a subList view of list.`as`, so adding through it appends the empty
            // QbankSubject to list.`as` itself. That trailing entry becomes the collapse cell.
            // Example: 12 subjects with a non-zero last subjectCode give 13 entries, shown as 9
            // cells collapsed and 13 expanded. If the last subjectCode is already 0, nothing is
            // appended and that entry is drawn as the collapse cell.
            if (list.`as`[list.`as`.size - 1].subjectCode != 0) {
                mQbankSubjectListMore?.add(QbankSubject())
            }
        } else {
            mQbankSubjectList9 = list.`as`
        }
    }


    /**
     * Collapsed shows the nine-item list, or the whole list when it had nine or fewer. Expanded
     * shows every entry, including any appended blank one.
     */
    override fun getItemCount(): Int {
        return if (list.`as` == null)
            0
        else if (mCurrentIsPackUp)
            mQbankSubjectList9.size
        else
            list.`as`.size
    }


    /**
     * Gives every position its own view type, so a holder is only ever rebound at the position it
     * was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(viewHolder1: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder1 as ViewHolder
        // Cycles through the nine icons; for example, position 10 gives index 1, so it uses
        // learn_xqtb2.
        val positionsuit = position % 9
        when {
            // Every cell except the last one in expanded mode gets its subject name and an icon.
            mCurrentIsPackUp || position != list.`as`.size - 1 -> {
                holder.text_learnhome_recycle.text = "" + list.`as`[position].subjectName

                when (positionsuit) {
                    0 -> FrescoApi.setImageURI(holder.simledraweeview_learnhome_recycle, Uri.parse("res:///" + R.drawable.learn_xqtb1))
                    1 -> FrescoApi.setImageURI(holder.simledraweeview_learnhome_recycle, Uri.parse("res:///" + R.drawable.learn_xqtb2))
                    2 -> FrescoApi.setImageURI(holder.simledraweeview_learnhome_recycle, Uri.parse("res:///" + R.drawable.learn_xqtb3))
                    3 -> FrescoApi.setImageURI(holder.simledraweeview_learnhome_recycle, Uri.parse("res:///" + R.drawable.learn_xqtb4))
                    4 -> FrescoApi.setImageURI(holder.simledraweeview_learnhome_recycle, Uri.parse("res:///" + R.drawable.learn_xqtb5))
                    5 -> FrescoApi.setImageURI(holder.simledraweeview_learnhome_recycle, Uri.parse("res:///" + R.drawable.learn_xqtb6))
                    6 -> FrescoApi.setImageURI(holder.simledraweeview_learnhome_recycle, Uri.parse("res:///" + R.drawable.learn_xqtb7))
                    7 -> FrescoApi.setImageURI(holder.simledraweeview_learnhome_recycle, Uri.parse("res:///" + R.drawable.learn_xqtb8))
                    8 -> {
                        // Slot 8 becomes the "view more" cell only while collapsed with hidden
                        // subjects. In expanded mode, positions 8, 17 and so on keep their names
                        // and use learn_xqtb9.
                        if (mCurrentIsPackUp && mQbankSubjectListMore != null && !mQbankSubjectListMore!!.isEmpty()) {
                            FrescoApi.setImageURI(holder.simledraweeview_learnhome_recycle, Uri.parse("res:///${R.drawable.learn_xqtb_more}"))
                            holder.text_learnhome_recycle.text = "查看更多"
                        } else {
                            FrescoApi.setImageURI(holder.simledraweeview_learnhome_recycle, Uri.parse("res:///${R.drawable.learn_xqtb9}"))
                        }
                    }
                }
            }
            else -> {
                // The last cell of the expanded list is the collapse cell.
                FrescoApi.setImageURI(holder.simledraweeview_learnhome_recycle, Uri.parse("res:///${R.drawable.learn_xqtb_more_up}"))
                holder.text_learnhome_recycle.text = "点击收起"
            }
        }

        // Subscribes anew on every bind, and the handler uses the position captured by this bind.
        RxView.clicks(holder.simledraweeview_learnhome_recycle)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)//设置一秒的点击间隔,仅执行拖住不放的第一个事件
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(o: Any) {
                        // The event id is the group id followed by a per-subject suffix; subject
                        // names not listed here log nothing.
                        when (list.`as`?.get(position)?.subjectName) {
                            null -> {
                            }
                            "财务成本管理" -> MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "xqcwcbgl")
                            "公司战略与风险管理" -> MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "xqgszlyfxgl")
                            "会计" -> MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "xqkj")
                            "审计" -> MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "xqsj")
                            "税法" -> MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "xqsf")
                            "经济法基础" -> MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "xqjjfjc")
                            "初级会计实务" -> MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "xqcjkjsw")
                        }
                        val codelist = list.`as`

                        // The expand and collapse cells are handled before the login check and
                        // return early, so toggling works without logging in. Example: collapsed
                        // with 13 entries, tapping position 8 expands; tapping position 12 then
                        // collapses.
                        if (mQbankSubjectListMore != null && mQbankSubjectListMore!!.size > 0) {
                            if (mCurrentIsPackUp && position == 8) {
                                mCurrentIsPackUp = false
                                notifyDataSetChanged()
                                return
                            } else if (!mCurrentIsPackUp && position == codelist.size - 1) {
                                mCurrentIsPackUp = true
                                notifyDataSetChanged()
                                return
                            }
                        }

                        // A user who is not logged in gets the login dialog and the handler stops
                        // there; the lambda passed to the dialog calls startXiaoNengActivity.
                        if (!LoginUserInfoHelper.getInstance().isLogin) {
                            LoginDialog().apply {
                                showLoginDialog(activity, "tiku_index", "r_tiku", {
                                    startXiaoNengActivity(context, true)
                                })
                            }
                            return
                        }


                        // This is a preference-backed property keyed per user id, so each account
                        // keeps its own count; it reads 0 when nothing is stored.
                        var starsJifen: Int by DelegatesExt.preference(
                                context,
                                AppConstants.STARSJIFENG + LoginUserInfoHelper.getInstance().userId,
                                0
                        )
                        //是否做过题
                        var intent: Intent
                        // A stored count above 0 goes straight to the question bank screen.
                        // Otherwise the older star count is checked first.
                        if (starsJifen > 0) {
                            //做过题
                            intent = Intent(context.packageName + "qbankxqactivity", Uri.parse("qbank://" + context.resources.getString(R.string.qbank_scheme_host) + ":8888/qbankxqactivity"))
                        } else {
                            //判断在旧版是否做过题
                            val starnum = context.getOldTiKuAchievedStartNum()
                            // Elvis binds tighter than >, so a null old star count is treated as
                            // 0.
                            if (starnum ?: 0 > 0) {
                                //过渡页面 旧用户
                                jumpStartsJiFenActivity(context)
                                return
                            } else {
                                //没做过题
                                intent = Intent(context.packageName + "qbankxqactivity", Uri.parse("qbank://" + context.resources.getString(R.string.qbank_scheme_host) + ":8888/qbankxqactivity"))
                            }
                        }
                        // Both paths that reach here build the same Intent: an action made from
                        // the package name plus the qbank URI on port 8888.
                        activity.startActivity(intent)
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Inflates with attachToRoot false, since RecyclerView attaches the view itself.
        val viewHolder = LayoutInflater.from(viewGroup.context).inflate(com.evdanix.duiba.R.layout.item_learn_heavenlybody_recycler, viewGroup, false)
        return ViewHolder(viewHolder)
    }


    /**
     * Looks up the icon and text views once, when the holder is created, so binding only sets
     * their content.
     */
    inner class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
        val simledraweeview_learnhome_recycle = contentView.findViewById<View>(com.evdanix.duiba.R.id.simledraweeview_learnhomebody_recycle) as SimpleDraweeView
        val text_learnhome_recycle: TextView = contentView.findViewById<View>(com.evdanix.duiba.R.id.text_learnhome_recycle) as TextView
    }
}
