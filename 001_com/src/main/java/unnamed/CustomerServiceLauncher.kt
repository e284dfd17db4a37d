package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * The customer-service module's link to the app: the current SKU, and the jumps the module asks
 * the app to make (H5 page, mini programs, login), set by the main screen with init.
 */
class CustomerServiceLauncher private constructor() {

    /** The jumps the customer-service screens ask for. */
    interface JumpCallback {
        fun jumH5(context: Context, url: String)

        fun jumStudyMiniProgram(context: Context, path: String, miniName: String)

        fun jumMiniProgram(context: Context, path: String, skuid: Int)

        /** The bundle carries "scene" and "position" (and the chat's choices). */
        fun login(bundle: Bundle)
    }

    var sku: Int = 0
    var jumCallBack: JumpCallback? = null

    companion object {
        @JvmStatic
        val instance: CustomerServiceLauncher by lazy { CustomerServiceLauncher() }

        /** Sets the SKU the customer service is for and the app's jumps. */
        @JvmStatic
        fun init(sku: Int, callback: JumpCallback) {
            instance.sku = sku
            instance.jumCallBack = callback
        }

        /** Whether [entNumber] names a customer-service entry (numbers above 0 do). */
        @JvmStatic
        fun isUpStat(entNumber: Int): Boolean = entNumber > 0

        /** Opens the customer-service chat of the entry [entNumber]. */
        @JvmStatic
        fun startCustomerServiceActivity(context: Context, entNumber: Int, scene: String?, position: String?, title: String?) {
            val intent = Intent()
            intent.setClassName(context.packageName, "com.example.duia_customerService.CustomerServiceActivity")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("entNumber", entNumber)
            intent.putExtra("scene", scene)
            intent.putExtra("position", position)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
