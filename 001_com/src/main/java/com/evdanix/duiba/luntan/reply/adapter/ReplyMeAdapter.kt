/*
 * Binds reply-to-me items into rows that can slide sideways to show a delete button. On attachment
 * it keeps the RecyclerView and adds an ItemSlideHelper, which calls back here for the slide range
 * and for finding the row under a touch. Tapping delete only reports the item id and position to
 * the RemoveClickListener. The list itself changes only when removeSuccess or removeAllData is
 * called later.
 */
package com.evdanix.duiba.luntan.reply.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.view.ItemSlideHelper
import com.evdanix.duiba.luntan.sendtopic.view.FaceEdiText
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe

class ReplyMeAdapter(  var context: Context,list: MutableList<TopicGeneralRelyMe>?) :
    BaseQuickAdapter<TopicGeneralRelyMe, BaseViewHolder>(R.layout.lt_item_mine_reply_me_item, list),
        ItemSlideHelper.SlideCallback{
    private var  recyclerView:RecyclerView? = null
    var removeClickListener:RemoveClickListener?=null
    /**
     * The slide distance is the declared width of the row's second child, or 0 when the row root
     * is not a LinearLayout. That width must be a fixed size, because MATCH_PARENT or WRAP_CONTENT
     * would give a negative value.
     */
    override fun getHorizontalRange(holder: RecyclerView.ViewHolder): Int {
        if (holder.itemView is LinearLayout) {
            val  viewGroup = holder.itemView as ViewGroup
            // The second child is the hidden delete button revealed by sliding
            return viewGroup.getChildAt(1).layoutParams.width
        }
        return 0
    }

    override fun getChildViewHolder(childView: View): RecyclerView.ViewHolder? {
        return recyclerView?.getChildViewHolder(childView)
    }

    /**
     * Both lookups return null until the adapter has been attached.
     */
    override fun findTargetView(x: Float, y: Float): View? {
        return recyclerView?.findChildViewUnder(x, y)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView?.apply {
            addOnItemTouchListener(ItemSlideHelper(recyclerView?.context, this@ReplyMeAdapter))
        }
    }
    fun removeData(position: Int){
        removeClickListener?.OnRemoveClickListener(mData[position].id,position)
    }
    fun removeAllData(){
        mData.clear()
        notifyDataSetChanged()
    }
    /**
     * notifyItemRemoved updates just this row instead of rebinding the whole list.
     */
    fun removeSuccess(position: Int){
        mData.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun convert(helper: BaseViewHolder, item: TopicGeneralRelyMe?) {
        val replyContent = FaceEdiText.getExpressionString(mContext, item?.replyContent)
        helper.setText(
            R.id.activity_mine_reply_me_content_tv,replyContent
        )
        helper.setText(
            R.id.activity_mine_reply_me_time_tv,item?.duiaTopicTime
        )
        // The red dot shows only when isRead is exactly 0, and a null item hides it.
        helper.setVisible(R.id.activity_mine_reply_me_reddot_sdv,item?.isRead == 0)

        helper.itemView?.findViewById<TextView>(R.id.tv_delete)?.setOnClickListener {
            // adapterPosition is read at tap time, so it accounts for rows removed since binding.
            removeData(helper.adapterPosition)
        }

    }
    fun setRemoveListener(listener:RemoveClickListener){
        this.removeClickListener = listener
    }
    interface RemoveClickListener{
        fun OnRemoveClickListener(theadId:Long,position: Int)
    }
}
