/*
 * Shows a refreshable list of forum topics that match a search value, set up from fragment
 * arguments. The value of useWhere picks one of two ways to set up the list, for label filtering
 * or for plain search; any other value leaves it unset. After that, strings posted on the RxBus
 * can swap in a new search value or trigger a refresh after a login change. The refresh layout's
 * listeners pass pull-to-refresh and load-more to the list, and the placeholder callbacks show
 * empty or error states with a retry that reloads.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.content.Context
import android.os.Bundle
import android.view.View
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.lt_fragment_filtrate_search_topic_result.*
import org.greenrobot.eventbus.Subscribe
import unnamed.ContentView
import unnamed.PlaceholderView
import unnamed.RxBus

class FiltrateSearchResultFragment : BaseFragment(), PlaceholderView, ContentView {
    companion object {

        private val intentUseWhere = "useWhere"
        private val intentLabelType = "labelType"
        private val intentSearchValue = "searchValue"

        /**
         * 标签类型的Key
         */
        val INTENT_LABEL_TYPE: String
            get() = intentLabelType

        /**
         * 用以搜索的标签值的Key
         */
        val INTENT_SEARCH_VALUE: String
            get() = intentSearchValue

        /**
         * 由哪个页面作的跳转
         */
        val INTENT_USE_WHERE: String
            get() = intentUseWhere

        /**
         * Stores all three values in the argument bundle under the public keys, which read the
         * same strings as the private constants that handleView uses to read them back.
         */
        fun newInstance(useWhere: Int, labelType: Long, searchValue: String): FiltrateSearchResultFragment {
            val fragment = FiltrateSearchResultFragment()
            val bundle = Bundle()
            bundle.putInt(INTENT_USE_WHERE, useWhere)
            bundle.putLong(INTENT_LABEL_TYPE, labelType)
            bundle.putString(INTENT_SEARCH_VALUE, searchValue)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * All three start null and are filled in handleView; the non-null assertions below depend on
     * that having run first.
     */
    var mUseWhere: Int? = null
    var mLabelType: Long? = null
    var mSearchValue: String? = null

    override fun setLayoutRes(): Int = R.layout.lt_fragment_filtrate_search_topic_result

    override fun handleView() {
        // When no arguments are attached, mUseWhere stays null, the when matches no branch, and
        // the list is never set up.
        mUseWhere = arguments?.getInt(intentUseWhere, UseWhereConstants.USE_WHERE_HOME_PAGE_NONE)
        mLabelType = arguments?.getLong(intentLabelType, LabelLunTanHomeSearch.TYPE_KEY_WORD)
        mSearchValue = arguments?.getString(intentSearchValue)
        // Only the two search entry points set up the list; the filtrate one also passes the label
        // type, while the plain search one ignores it.
        when (mUseWhere) {
            UseWhereConstants.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH -> {
                lt_fragment_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageFiltrate(this, mUseWhere!!,
                        mLabelType!!, mSearchValue)
            }
            UseWhereConstants.USE_WHERE_SHE_QU_QIU_ZHU_SEARCH -> {
                lt_fragment_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageSearch(this, mUseWhere!!, mSearchValue)
            }
            else -> {
            }
        }

        //RxBus，监听赋值搜索
        RxBus.getDefault().toObservable(String::class.java)
                .compose(bindToLifecycle<String>())
                .subscribe({s ->
                    if (s.contains("label value")) {
                        // Index 11 is the length of the "label value" prefix, so a message such as
                        // "label value42" yields "42", which is positive and becomes the new
                        // search value.
                        val label_value = s.substring(11, s.length)
                        if (label_value.toInt() > 0) {
                            mSearchValue = s.substring(11, s.length)
                            when (mUseWhere) {
                                UseWhereConstants.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH -> {
                                    lt_fragment_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageFiltrate(this, mUseWhere!!,
                                            mLabelType!!, mSearchValue)
                                }
                                UseWhereConstants.USE_WHERE_SHE_QU_QIU_ZHU_SEARCH -> {
                                    lt_fragment_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageSearch(this, mUseWhere!!, mSearchValue)
                                }
                                else -> {
                                }
                            }
                            // Rebuilds the list for the new value first, then scrolls to the top
                            // and starts a refresh so the old results are replaced.
                            onSkuChange()
                        }
                    }
                }) { it.printStackTrace() }

        //RxBus，监听登录
        RxBus.getDefault().toObservable(String::class.java)
                .compose(bindToLifecycle<String>())
                .subscribe({ s ->
                    if (s == "退出登录成功"||s=="登录成功") {
                        // Matches either of the two login-status strings exactly; the safe call
                        // skips the refresh if the view is already gone.
                        lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
                    }
                }) { obj: Throwable -> obj.printStackTrace() }
    }

    override fun business() {
        // The first load hides any empty placeholder and the progress indicator once the list
        // reports it is done.
        lt_fragment_filtrate_search_topic_result_frv.startLoad {
            dismissEmpty()
            dismissLodding()
        }

        // A manual or automatic refresh clears the placeholder and stops the header only after the
        // list's own refresh callback runs.
        lt_activity_filtrate_search_topic_result_srl.setOnRefreshListener {
            dismissEmpty()
            lt_fragment_filtrate_search_topic_result_frv.pullRefresh {
                lt_activity_filtrate_search_topic_result_srl.finishRefresh(0)
            }
        }
        // Load-more works the same way and ends the footer animation at once when the list's
        // callback fires.
        lt_activity_filtrate_search_topic_result_srl.setOnLoadMoreListener {
            lt_fragment_filtrate_search_topic_result_frv.pullDownLoadMore {
                lt_activity_filtrate_search_topic_result_srl.finishLoadMore(0)
            }
        }
    }

    override fun mContext(): Context = mContext
    override fun click(view: View) {}
    override fun showLodding() {
        showProgress()
    }

    override fun dismissLodding() {
        hideProgress()
    }

    /**
     * The retry action shows progress and reloads; the failure placeholder is removed only if the
     * reload returns items and the adapter has rows, otherwise it stays.
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail,{
            showLodding()
            lt_fragment_filtrate_search_topic_result_frv.reLoad {
                dismissLodding()
                if (it != null && it.size > 0
                        && lt_fragment_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) {
                    dismissEmpty()
                }
            }
        })
    }

    /**
     * Other errors show only a toast and leave the list and placeholders as they are.
     */
    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        showToast(getString(R.string.mobile_wrong_server_exception))
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        // Posting defers the empty view until the list's pending UI work has run.
        lt_fragment_filtrate_search_topic_result_frv.post {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    /**
     * Same retry and dismiss rule as the load-failure placeholder, but shown for the no-network
     * state.
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet, {
            showLodding()
            lt_fragment_filtrate_search_topic_result_frv.reLoad {
                dismissLodding()
                if (it != null && it.size > 0
                        && lt_fragment_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) {
                    dismissEmpty()
                }
            }
        })
    }

    override fun showToast(toastString: String) {
        DuiaToastUtil.show(mContext, toastString)
    }

    /**
     * 切换学科或切换初中高难度的EventBus
     *
     * @param skuChangeEvent 切换学科或切换初中高难度的EventBus
     */
    @Subscribe
    internal fun onSkuChange(skuChangeEvent: SkuChangeEvent) {
    }

    /**
     * autoRefresh triggers the refresh listener set in business, so the list reloads from the top
     * with the current search value.
     */
    override fun onSkuChange() {
        lt_fragment_filtrate_search_topic_result_frv?.scrollToPosition(0)
        lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
    }

    /**
     * 登录成功的EventBus
     *
     * @param onLoginSuccessEvent 登录成功的EventBus
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        // Reloads the list after login, through the same refresh listener; the safe call skips
        // this if the view is gone.
        lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
    }


}
