/*
 * Lets the user type a topic keyword or pick one from a saved history, then opens the filtered
 * result page and closes itself. The history is one comma-joined preference string. It is split
 * into mSearchTopicKeyWordList at construction, shown and edited through SearchRecordAdapter, and
 * written back in onDestroy. The text field, the IME search key and a history row all lead to
 * openSearchResultActivity, which checks the keyword and picks the search type.
 */
package com.evdanix.duiba.luntan.topicsearch

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.KeyboardUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.lt_activity_search_topic.*
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

class SearchTopicActivity : BaseActivity() {

    /**
     * Kept when the intent has no useWhere extra, and passed unchanged to the result page.
     */
    var mUseWhere: Int = UseWhereConstants.instance.USE_WHERE_USER_JOIN_HUO_DONG

    /**
     * Stays false unless launched through the three-argument open; true selects the new-bang
     * keyword type.
     */
    var mIsNewBang: Boolean = false

    var mSearchTopicKeyWordList: MutableList<String> = arrayListOf()

    /**
     * Holds the keywords joined by commas, newest first, or an empty string when there is no
     * history.
     */
    var mShareKeySearchKeyWordRecord: String by DelegatesExt.preference(ApplicationHelper.mAppContext, SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD, "")

    init {

        // Without this check an empty string would split into one blank entry.
        if (!TextUtils.isEmpty(mShareKeySearchKeyWordRecord)) {

            mSearchTopicKeyWordList = mShareKeySearchKeyWordRecord.split(SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD_SEPARATEOR).toMutableList()
        }
    }

    override fun setLayoutRes(): Int {
       return R.layout.lt_activity_search_topic
    }

    override fun business() {

        // Shows the soft keyboard on the search field after 500 ms on the main thread; a failure
        // is only logged.
        Observable.just(1).delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({ KeyboardUtil.showInput(lt_sq_fragment_forum_search_view_et) }, { `object` -> com.tencent.mars.xlog.Log.e("SearchTopicActivity", "onCreate KeyboardUtil.showInput delay fail " + " e = " + android.util.Log.getStackTraceString(`object`)) })

        mUseWhere = intent.getIntExtra(INTENT_USE_WHERE, UseWhereConstants.instance.USE_WHERE_USER_JOIN_HUO_DONG)
        mIsNewBang = intent.getBooleanExtra(IS_NEW_BANG,false)

        lt_activity_search_topic_itv.setOnClickListener {
            finish()
        }

        if (mSearchTopicKeyWordList.size > 0) {

            lt_activity_search_topic_record_tv.visibility = View.VISIBLE

        }else{

            lt_activity_search_topic_record_tv.visibility = View.GONE
        }

        val searchRecordAdapter = SearchRecordAdapter(mSearchTopicKeyWordList)
        lt_activity_search_topic_record_rv.adapter = searchRecordAdapter
        lt_activity_search_topic_record_rv.layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.VERTICAL, false)
        lt_activity_search_topic_record_rv.itemAnimator = DefaultItemAnimator()
        searchRecordAdapter.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {

                R.id.lt_item_search_record_delete_itv -> {

                    // The size check below sees this deletion only if the adapter's remove acts on
                    // the list passed to it; onDestroy saves that list.
                    adapter.remove(position)

                    if (mSearchTopicKeyWordList.size == 0) {

                        lt_activity_search_topic_record_tv.visibility = View.GONE
                    }
                }

                else -> {
                }
            }
        }
        // Searches the row's keyword without filling the text field, so the tap itself adds no
        // history entry.
        searchRecordAdapter.setOnItemClickListener { adapter, _, position ->

            val searchKeyWord = adapter.data[position] as String

            Log.d("SearchTopicActivity", "OnItemClick keyWord = $searchKeyWord")

            openSearchResultActivity(searchKeyWord)
        }
        ViewClickUtils.clicks(lt_sq_fragment_forum_search_view_sbt_itv, this)
    }

    override fun click(view: View) {

        when (view) {

            lt_sq_fragment_forum_search_view_sbt_itv -> {

                val keyWord = lt_sq_fragment_forum_search_view_et.text.toString()

                openSearchResultActivity(keyWord)
            }

            else -> {
            }
        }
    }

    override fun handleView() {

        lt_sq_fragment_forum_search_view_et.setOnEditorActionListener { _, actionId, _ ->

            var isConsumed = false

            // Only the IME search action is consumed; other actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                isConsumed = true

                val keyWord = lt_sq_fragment_forum_search_view_et.text.toString()

                openSearchResultActivity(keyWord)

            }

            isConsumed
        }
    }

    override fun onDestroy() {

        // Text left in the field is saved however the page closes, including through the back
        // icon.
        val thisContent = lt_sq_fragment_forum_search_view_et.text.toString().trim()

        if (!TextUtils.isEmpty(thisContent)) {

            // Trims from the end until four remain, so the new entry keeps five: [a,b,c,d,e] plus
            // f gives [f,a,b,c,d]. Duplicates stay, so typing a gives [a,a,b,c,d].
            while (mSearchTopicKeyWordList.size >= SAVE_SEARCH_TOPIC_KEY_WORD_RECORD_MAX_NUM) {
                mSearchTopicKeyWordList.removeAt(mSearchTopicKeyWordList.size - 1)
            }
            mSearchTopicKeyWordList.add(0, thisContent)
        }

        val stringBuilder: StringBuilder = StringBuilder()

        // No trailing separator: [f,a] is stored as "f,a", and an empty list as an empty string.
        for (i in mSearchTopicKeyWordList.indices) {

            stringBuilder.append(mSearchTopicKeyWordList[i])

            if (i != mSearchTopicKeyWordList.size - 1) {

                stringBuilder.append(SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD_SEPARATEOR)
            }
        }

        mShareKeySearchKeyWordRecord = stringBuilder.toString()

        super.onDestroy()
    }

    private fun openSearchResultActivity(keyWord: String?) {

        // Null or whitespace-only input trims to empty and only shows a toast, leaving the page
        // open.
        val keyWordTemp = keyWord?.trim()

        if (TextUtils.isEmpty(keyWordTemp)) {

            DuiaToastUtil.show(applicationContext, getString(R.string.lt_search_content_cant_empty))
        } else {

            // The trimmed keyword fills both last arguments; finishing then runs the history save
            // in onDestroy.
            FiltrateSearchResultActivity.Launcher.openMe(this, mUseWhere, if (mIsNewBang) LabelLunTanHomeSearch.TYPE_KEY_WORD_NEW_BANG else LabelLunTanHomeSearch.TYPE_KEY_WORD, keyWordTemp!!, keyWordTemp!!)

            finish()
        }
    }

    companion object {

        val INTENT_USE_WHERE = "useWhere"

        val IS_NEW_BANG = "isNewBang"

        val SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD = "shareKeySearchKeyWordRecord"

        /**
         * A keyword that contains a comma is read back as several entries.
         */
        val SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD_SEPARATEOR = ","

        val SAVE_SEARCH_TOPIC_KEY_WORD_RECORD_MAX_NUM = 5

        /**
         * Omits the new-bang extra, so mIsNewBang stays false.
         */
        fun open(activity: Activity, useWhere: Int) {

            activity.startActivity<SearchTopicActivity>(INTENT_USE_WHERE to useWhere)
        }

        /**
         * Opens the search page; [isNewBang] selects the new-bang keyword search type.
         */
        fun open(activity: Activity, useWhere: Int, isNewBang: Boolean) {

            activity.startActivity<SearchTopicActivity>(INTENT_USE_WHERE to useWhere, IS_NEW_BANG to isNewBang)
        }
    }
}
