package unnamed

import android.app.Activity
import android.view.View
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.evdanix.duiabang.bean.JsonBean
import com.evdanix.duiabang.mainpage.mine.personInfo.head.PersonalInfoActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The pickers of the personal-info screen: birthday (date), a one-level option list, and the
 * province / city / district data of the area picker (raw resource province.json).
 */
object PickerUtils {

    @JvmStatic
    fun initTimePicker(activity: Activity, callback: TimePickerCallback): TimePickerView {
        return TimePickerView.Builder(activity, TimePickerView.OnTimeSelectListener { date, v ->
            callback.timePickerSelected(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date), v)
        }).build()
    }

    @JvmStatic
    fun initNoLinkOptionsPicker(activity: Activity, items: List<String>,
                                listener: OptionsPickerView.OnOptionsSelectListener): OptionsPickerView<String> {
        @Suppress("UNCHECKED_CAST")
        val picker = OptionsPickerView.Builder(activity, listener).build() as OptionsPickerView<String>
        picker.setPicker(items)
        return picker
    }

    /**
     * Fills the three parallel lists in place: provinces; per province its city names; per city its
     * district names (a city without districts gets one empty entry, so every index stays valid).
     */
    @JvmStatic
    fun initJsonData(activity: Activity, options1Items: ArrayList<JsonBean>,
                     options2Items: ArrayList<ArrayList<String>>,
                     options3Items: ArrayList<ArrayList<ArrayList<String>>>,
                     callback: PersonalInfoActivity.LoadCallback) {
        try {
            val json = activity.resources.openRawResource(com.evdanix.duiba.R.raw.province)
                    .bufferedReader(Charsets.UTF_8).use { it.readText() }
            val provinces: List<JsonBean> = Gson().fromJson(json, object : TypeToken<List<JsonBean>>() {}.type)
            for (province in provinces) {
                val cities = ArrayList<String>()
                val areas = ArrayList<ArrayList<String>>()
                for (city in province.city ?: emptyList()) {
                    cities.add(city.name)
                    val districts = ArrayList<String>(city.area ?: emptyList())
                    if (districts.isEmpty()) districts.add("")
                    areas.add(districts)
                }
                options1Items.add(province)
                options2Items.add(cities)
                options3Items.add(areas)
            }
            callback.onCompleted()
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}
