package unnamed

import android.view.View

/**
 * 不带缓存的按类型查找子 View
 */
object ViewFinder {
    /** 在 view 下按 id 找到 clazz 类型的子 View，没有或类型不符时为 null */
    @JvmStatic
    fun <T : View> findViewById(view: View, id: Int, clazz: Class<T>): T? {
        val found = view.findViewById<View>(id) ?: return null
        return if (clazz.isInstance(found)) clazz.cast(found) else null
    }
}
