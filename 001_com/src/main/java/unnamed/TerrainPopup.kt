/*
 * A focusable drop-down popup that lists region names in single-choice mode. setTerrainData fills
 * it, setSureClick sets the listener, and show checks the current region and drops the list below
 * the anchor. A row tap marks the pick, dismisses the popup and reports that region. A dismissal
 * without a pick reports null, and show resets the marker each time.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.evdanix.qbank.bean.list.TerrainEntity

/**
 * Region picker of a paper list (subject, paper type): a list dropped below the anchor, the current
 * region checked; picking one (or closing) tells the sure listener (null when closed unpicked).
 */
class TerrainPopup(private val activity: Activity, val subjectId: Long, val paperType: Int) {

    interface TerrainSureListener {
        fun onClickListener(terrainEntity: TerrainEntity?)
    }

    private var terrains: List<TerrainEntity> = emptyList()
    private var sureListener: TerrainSureListener? = null
    private var picked = false
    private val listView = ListView(activity)
    private val popup = PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    init {
        popup.setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
        // Touching outside closes the popup, and the dismiss listener then reports null.
        popup.isOutsideTouchable = true
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.setOnItemClickListener { _, _, position, _ ->
            picked = true
            popup.dismiss()
            // The position indexes terrains directly, which holds because the adapter was built
            // from the same list in the same order.
            sureListener?.onClickListener(terrains[position])
        }
        popup.setOnDismissListener {
            if (!picked) sureListener?.onClickListener(null)
        }
    }

    fun setTerrainData(list: List<TerrainEntity>) {
        terrains = list
        // Rows show cityName, so regions with the same name look alike, and show checks the first
        // of them.
        listView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_single_choice, list.map { it.cityName })
    }

    fun setSureClick(listener: TerrainSureListener) {
        sureListener = listener
    }

    fun show(anchor: View, current: String) {
        picked = false
        // A current name that is not in the list gives -1, so nothing new is checked; a check left
        // from an earlier show stays.
        val index = terrains.indexOfFirst { it.cityName == current }
        if (index >= 0) listView.setItemChecked(index, true)
        popup.showAsDropDown(anchor)
    }
}
