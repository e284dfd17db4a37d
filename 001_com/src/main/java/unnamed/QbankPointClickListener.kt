package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.bean.points.TestingPointsEntity

/**
 * Taps in the testing-point tree: a row (Item) or its record (Info) at each level, and a level-1 row
 * unfolded or folded (isPull: unfolded), with the list its children go into.
 */
interface QbankPointClickListener {
    fun OneItemClick(data: TestingPointsEntity)
    fun OneInfoClick(data: TestingPointsEntity)
    fun TwoItemClick(data: TestingPointsEntity)
    fun TwoInfoClick(data: TestingPointsEntity)
    fun ThreeItemClick(data: TestingPointsEntity)
    fun ThreeInfoClick(data: TestingPointsEntity)
    fun OneUnfoldClick(id: Long, recyclerView: RecyclerView, isPull: Boolean)
}
