/*
 * Captures BaseModle<List<TopicGeneral>> as a Gson TypeToken so the generic type survives erasure
 * during parsing.
 */
package unnamed

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

class TopicListFiltrateCategoryTypeToken internal constructor(): TypeToken<BaseModle<List<TopicGeneral>>>() {
}
