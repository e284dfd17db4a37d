package unnamed

import android.content.Context
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch

/**
 * The help tab's filter labels: the two fixed choices, solved and not yet solved help topics
 * (LabelLunTanHomeSearch.TYPE_FIXED / TYPE_NO_FIX), named from the app's strings.
 */
class ForumQiuZhuFiltrateLabelmodule {

    fun getTopicListLunTanQiuZhuFiltrateLabel(context: Context): List<LabelLunTanHomeSearch> {
        return mutableListOf(
            label(LabelLunTanHomeSearch.TYPE_NO_FIX, context.getString(R.string.lt_qiu_zhu_label_no_fix)),
            label(LabelLunTanHomeSearch.TYPE_FIXED, context.getString(R.string.lt_qiu_zhu_label_fixed))
        )
    }

    private fun label(type: Long, showLabel: String): LabelLunTanHomeSearch {
        return LabelLunTanHomeSearch().apply {
            this.type = type
            this.value = type.toString()
            this.showLabel = showLabel
        }
    }
}
