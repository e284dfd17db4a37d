/*
 * Predicate that decides whether a given Activity matches an implementer's rule.
 */
package unnamed

import android.app.Activity

interface ActivityMatcher{
    /**
     * 判断Activity是否匹配
     */
    fun match(activity:Activity):Boolean
}
