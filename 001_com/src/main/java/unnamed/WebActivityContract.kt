package unnamed

import com.evdanix.duiabang.webivew.bean.CommandShareInfo
import com.evdanix.duiba.base_core.http.BaseModle

/**
 * A web page screen that shares its page with the server's share text.
 */
interface WebActivityContract {
    fun getCommandShareInfo(skulist: BaseModle<CommandShareInfo>)
}
