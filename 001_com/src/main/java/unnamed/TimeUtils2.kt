/*
 * Converts an "H:mm" time of day to milliseconds since midnight.
 */
package unnamed

//时间工具类
object TimeUtils2 {
    fun getMillSecondsInDay(des: String): Long {
        var hour = 0
        var min = 0
        val times = des.split(":").toTypedArray()
        // Fewer than two colon parts give 0; "1:30" gives 3,600,000 + 1,800,000 = 5,400,000, and
        // non-numeric parts make parseInt throw NumberFormatException.
        if (times.size>1){
            hour = Integer.parseInt(times[0])
            min = Integer.parseInt(times[1])
        }
        return (3600 * 1000 * hour + 60 * 1000 * min).toLong()
    }
}
