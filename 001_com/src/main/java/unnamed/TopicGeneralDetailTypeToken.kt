/*
 * Captures BaseModle<TopicGeneralDetail> as a runtime type for Gson, because a TypeToken subclass
 * keeps the generic argument that erasure would otherwise drop.
 */
package unnamed

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.google.gson.reflect.TypeToken

internal class TopicGeneralDetailTypeToken : TypeToken<BaseModle<TopicGeneralDetail>>()
