package unnamed

import android.util.Log

/**
 * The newest customer-service consult for the customer-relation statistics: its serial number,
 * scene and position (the consult pages send them on).
 */
class CustomerServiceHelper2 {

    companion object {
        @JvmField
        var NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER: String = ""

        @JvmField
        var NEWEST_SCENE: String = ""

        @JvmField
        var NEWEST_POSITION: String = ""
    }

    /** Records a consult started at [scene] / [position] with the given serial number. */
    fun tongJi(scene: String, position: String, serialNumber: String) {
        NEWEST_SCENE = scene
        NEWEST_POSITION = position
        NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER = serialNumber
        Log.i("CustomerServiceHelper2", "consult scene=$scene position=$position serial=$serialNumber")
    }
}
