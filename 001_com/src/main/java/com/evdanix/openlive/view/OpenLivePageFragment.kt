/*
 * Shows a refreshable list of OpenLive items, with the list's type taken from the fragment
 * arguments. onCreateView binds the views and reads the type. onActivityCreated then wires the
 * listeners, starts an OpenLivePresenter and builds the click-callback chain. The presenter pushes
 * rows through loadData and switches between the content, empty, error, no-network and loading
 * states. Item and subscribe clicks go first to the parent fragment, then to the host context, and
 * finally to this fragment, which runs the action itself.
 */
package com.evdanix.openlive.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evdanix.openlive.R
import com.evdanix.openlive.adapter.OpenLiveAdapter
import com.evdanix.openlive.base.BaseFragment
import com.evdanix.openlive.bean.OpenLive
import com.evdanix.openlive.view.loading.LoadingLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.Executable
import unnamed.LiveListView
import unnamed.LiveNavigator
import unnamed.OpenLiveClickCallback
import unnamed.OpenLivePresenter
import unnamed.SubscribeChecker
import unnamed.SubscribeCommand

class OpenLivePageFragment : BaseFragment(), LiveListView, OpenLiveClickCallback {

    lateinit var mInflateView: View
    lateinit var mPresenter: OpenLivePresenter
    lateinit var mAdapter: OpenLiveAdapter
    lateinit var mListRv: RecyclerView
    lateinit var mRefreshView: SmartRefreshLayout
    lateinit var mLoadingLayout: LoadingLayout
    lateinit var mTodayLiveWarnTV: TextView
    /**
     * Mirrors the adapter's rows so that a click position can index straight into this list.
     */
    val mLiveListData = mutableListOf<OpenLive>()
    /**
     * Order matters: the parent fragment, then the host context, then this fragment, which always
     * claims the click.
     */
    val mCallbacks = mutableListOf<OpenLiveClickCallback>()
    /**
     * Set when an item with states 0 is opened; onResume consumes it and reloads the list once.
     */
    private var mNeedRefresh = false

    /**
     * Defaults to 1 when the arguments carry no type; it is passed on to the presenter.
     */
    var mType = 1

    fun initView() {
        // For example, type 1 shows the warning text, while type 2 removes it from the layout
        // entirely.
        mTodayLiveWarnTV.visibility = if (mType == 1) View.VISIBLE else View.GONE
        mAdapter = OpenLiveAdapter(activity, true)
        mListRv.adapter = mAdapter
        mListRv.layoutManager = LinearLayoutManager(mActivity)
        // A pull-to-refresh passes false, while tapping the loading layout passes true; only the
        // presenter gives that flag meaning.
        mRefreshView.setOnRefreshListener { mPresenter.refreshData(false) }
        mLoadingLayout.setOnClickListener { mPresenter.refreshData(true) }

        mAdapter.addOnItemClickListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val live = mLiveListData[position]
                val action: Executable = object : Executable {
                    var isExecuted = false
                    override fun execute() {
                        if (!isExecuted) {
                            // Opening an item with states 0 flags the list for a reload when this
                            // fragment resumes.
                            if (live.states == 0) {
                                mNeedRefresh = true
                            }
                            LiveNavigator.instance.livingAutoJump(live)
                        }
                    }
                }
                // Offer the click to each callback in turn until one handles it
                for (callback in mCallbacks) {
                    // The first callback that returns true ends the loop, so later callbacks never
                    // see the click.
                    if (callback.onLiving(live, action)) {
                        break
                    }
                }
            }
        }
        )
        mAdapter.setOnSubscribeClickListener(object : OpenLiveAdapter.SubscribeClickListener {

            override fun onSubscribe(openLive: OpenLive) {
                // The subscribe request is wrapped in a command so a callback can run it, defer it
                // or drop it.
                val subscribeAction: SubscribeCommand = SubscribeAction(openLive)
                for (callback in mCallbacks) {
                    if (callback.onSubscribe(openLive, subscribeAction)) {
                        break
                    }
                }
            }

        })
    }

    /**
     * Both copies are replaced together so that click positions stay aligned with the adapter.
     */
    override fun loadData(videoListList: List<OpenLive>) {
        mLiveListData.clear()
        mLiveListData.addAll(videoListList)
        mAdapter.setNewData(videoListList)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // The presenter is created after initView; this works because the listeners read
        // mPresenter only when they fire.
        mPresenter = OpenLivePresenter(this, mType)
        mPresenter.start()
        // Clearing first stops a repeated onActivityCreated from adding the same callbacks twice.
        mCallbacks.clear()
        if (parentFragment is OpenLiveClickCallback) {
            mCallbacks.add(parentFragment as OpenLiveClickCallback)
        }
        if (mContext is OpenLiveClickCallback) {
            mCallbacks.add(mContext as OpenLiveClickCallback)
        }
        mCallbacks.add(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflateView = inflater.inflate(R.layout.ol_fragment_open_live_page, container, false)
        mRefreshView = mInflateView.findViewById(R.id.cet_open_live_list_srl)
        mListRv = mInflateView.findViewById(R.id.cet_open_live_list_rv)
        mLoadingLayout = mInflateView.findViewById(R.id.cet_open_live_list_loading)
        mTodayLiveWarnTV = mInflateView.findViewById(R.id.cet_open_live_warn_tv)
        // If there are no arguments, mType keeps its default of 1.
        arguments?.let {
            mType = it.getInt("TYPE_BUNDLE_KEY", 1)
        }
        return mInflateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This is the end of the chain, so it runs the navigation action directly and claims the
     * click.
     */
    override fun onLiving(openLive: OpenLive, livingAction: Executable): Boolean {
        livingAction.execute()
        return true
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset before refreshing, so each flagged open causes one reload.
        if (mNeedRefresh) {
            mNeedRefresh = false
            mPresenter.refreshData(false)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Declared inner so it can reach mAdapter and redraw the rows after a subscribe.
     */
    inner class SubscribeAction(val openLive: OpenLive) : SubscribeCommand {
        override fun execute(subscribeLivingCallback: SubscribeChecker.Callback) {
            SubscribeChecker.subscribeLiving(openLive, object : SubscribeChecker.Callback {
                override fun onFail() {
                    subscribeLivingCallback.onFail()
                }

                override fun onResult(resultCode: Int) {
                    // For any code other than 4, every row is rebound; the code is always
                    // forwarded unchanged to the caller.
                    if (resultCode != 4) {
                        mAdapter.notifyDataSetChanged()
                    }
                    subscribeLivingCallback.onResult(resultCode)
                }

            })
        }

    }

    override fun onSubscribe(openLive: OpenLive, subscribeAction: SubscribeCommand): Boolean {
        // When no earlier callback claims the subscribe, it runs with a callback that ignores the
        // outcome.
        subscribeAction.execute(EmptySubscribeCallback())
        return true
    }

    override fun showContent() {
        // Stops any pull-to-refresh animation before showing the list again.
        mRefreshView.finishRefresh()
        mRefreshView.visibility = View.VISIBLE
        mLoadingLayout.endLoadding()
    }

    override fun showEmpty() {
        mRefreshView.finishRefresh()
        mRefreshView.visibility = View.INVISIBLE
        mLoadingLayout.endLoadding()
        mLoadingLayout.showNoData()
    }

    override fun showFail() {
        mRefreshView.finishRefresh()
        mRefreshView.visibility = View.INVISIBLE
        mLoadingLayout.endLoadding()
        mLoadingLayout.showLoaddingError()
    }

    override fun showLoading() {
        // Hides the list without ending a refresh, because loading is still in progress.
        mRefreshView.visibility = View.INVISIBLE
        mLoadingLayout.startLoadding()
    }

    override fun showNoNet() {
        mRefreshView.finishRefresh()
        mRefreshView.visibility = View.INVISIBLE
        mLoadingLayout.endLoadding()
        mLoadingLayout.showNoNet()
    }

    companion object {
        /**
         * Stores the type under the same key that onCreateView reads.
         */
        fun getInstance(type: Int): OpenLivePageFragment {
            val args = Bundle()
            args.putInt("TYPE_BUNDLE_KEY", type)
            val fragment = OpenLivePageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A no-op receiver for subscribe results nobody else consumes.
     */
    private class EmptySubscribeCallback : SubscribeChecker.Callback {
        override fun onFail() {}
        override fun onResult(resultCode: Int) {}

    }
}
