/*
 * Captures BaseModle<TopicSpecialDetail> as a runtime type for Gson, because a TypeToken subclass
 * keeps the generic argument that erasure would otherwise drop.
 */
package unnamed

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.google.gson.reflect.TypeToken

internal class TopicSpecialDetailTypeToken : TypeToken<BaseModle<TopicSpecialDetail>>()
