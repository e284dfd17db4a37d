/*
 * A list adapter that fills each row from a RedpacketRecordDetailEntity: the user name, the amount
 * followed by 元, and the avatar loaded from the URL that ImageUrlUtils.getPicUrl returns. The
 * caller supplies the context, the list and the row layout id, and the adapter passes all three to
 * CommonAdapter.
 */
package duia.living.sdk.core.dialog

import android.content.Context
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView

import duia.living.sdk.R
import duia.living.sdk.core.commonadapter.CommonAdapter
import duia.living.sdk.core.commonadapter.ViewHolder
import duia.living.sdk.core.model.RedpacketRecordDetailEntity

import java.util.ArrayList

import unnamed.ImageUrlUtils as PicUrlUtils

class LivingRedPacketGuysAdapter : CommonAdapter<RedpacketRecordDetailEntity> {

    constructor(
        context: Context,
        list: ArrayList<RedpacketRecordDetailEntity>,
        layoutId: Int
    ) : super(context, list, layoutId)

    override fun convert(holder: ViewHolder, t: RedpacketRecordDetailEntity, i: Int) {
        holder.getView<TextView>(R.id.red_packet_guys_item_name).setText(t.userName)
        // The amount is inserted through a string template without formatting, e.g. an amount of
        // 5.5 shows as "5.5元".
        holder.getView<TextView>(R.id.red_packet_guys_item_num).setText("${t.amount}元")
        holder.getView<SimpleDraweeView>(R.id.red_packet_guys_item_head_iv).setImageURI(PicUrlUtils.getPicUrl(t.picUrl))
    }
}
