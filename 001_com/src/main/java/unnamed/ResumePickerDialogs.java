/*
 * Builds and shows wheel-picker dialogs for résumé fields and reports the confirmed text through
 * DialogDateCallback together with a numeric code. The fields are single-column choices (course
 * basics, degree, salary, recommendation, sex), two-column province/city and job
 * direction/position, year/month, and a year/month/day date. Each show method seeds its wheels
 * from the caller's current value. Wheel listeners then write the selected positions into
 * class-wide static index fields, and the confirm button reads those fields back to build the
 * result. Every first wheel starts with a prompt row prepended by the dialog, so confirming at
 * position 0 reports null. resetIndex zeros all the shared positions.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.CityJson;
import com.evdanix.tool_core.view.wheelview.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 简历滚轮弹窗
 */

public class ResumePickerDialogs {
    /**
     * Private so the only instance comes from getInstance; all picker state is static anyway, so
     * the instance only carries the show methods.
     */
    private ResumePickerDialogs() {}

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object to another thread.
     */
    private volatile static ResumePickerDialogs instance;
    /**
     * Wheel positions shared by every dialog and every caller; they outlive a dialog, so a new
     * dialog must seed them before use. Position 0 is the prepended prompt row wherever one
     * exists, and todayMonthIndex is set to -1 while the "至今" entry is chosen.
     */
    private static int sexIndex, eduYearIndex, eduMonthIndex, provinceIndex, cityIndex, jobIndex, jobSubIndex, spareIndex1, spareIndex2, basicsIndex,
            recommendIndex, degreeIndex, yearIndex, monthIndex, todayMonthIndex, moneyIndex, ageYearIndex, ageMonthIndex, ageDayIndex;

    /**
     * Package-level setters and getters let the anonymous listeners and click handlers in the show
     * methods read and write the same static positions that seeding wrote.
     */
    static void setMoneyIndex(int moneyIndex) {
        ResumePickerDialogs.moneyIndex = moneyIndex;
    }

    static void setRecommendIndex(int recommendIndex) {
        ResumePickerDialogs.recommendIndex = recommendIndex;
    }

    static void setSexIndex(int sexIndex) {
        ResumePickerDialogs.sexIndex = sexIndex;
    }

    static void setEduYearIndex(int eduYearIndex) {
        ResumePickerDialogs.eduYearIndex = eduYearIndex;
    }

    static void setEduMonthIndex(int eduMonthIndex) {
        ResumePickerDialogs.eduMonthIndex = eduMonthIndex;
    }

    static void setYearIndex(int yearIndex) {
        ResumePickerDialogs.yearIndex = yearIndex;
    }

    static void setMonthIndex(int monthIndex) {
        ResumePickerDialogs.monthIndex = monthIndex;
    }

    static void setTodayMonthIndex(int todayMonthIndex) {
        ResumePickerDialogs.todayMonthIndex = todayMonthIndex;
    }

    /**
     * Delegates to getDay, which also clamps ageDayIndex to the new month's length, so callers
     * must read getAgeDayIndex only after this call returns.
     */
    static List listDaysOfMonth(int year, int month) {
        return getDay(year, month);
    }

    /**
     * Zero-pads to two digits: 7 gives "07", 12 gives "12".
     */
    static String formatTwoDigits(int num) {
        return getFormtString(num);
    }

    /**
     * Delegates to getMonth; with isNow true it may lower todayMonthIndex so it fits the returned
     * list.
     */
    static List listMonthsOf(boolean isNow) {
        return getMonth(isNow);
    }

    /**
     * Delegates to getMonth2; with isNow true it may lower monthIndex so it fits the returned
     * list.
     */
    static List listMonthsOther(boolean isNow) {
        return getMonth2(isNow);
    }

    static int getAgeYearIndex() {
        return ageYearIndex;
    }

    static int getAgeMonthIndex() {
        return ageMonthIndex;
    }

    static int getAgeDayIndex() {
        return ageDayIndex;
    }

    static int getBasicsIndex() {
        return basicsIndex;
    }

    static int getProvinceIndex() {
        return provinceIndex;
    }

    static int getCityIndex() {
        return cityIndex;
    }

    static int getDegreeIndex() {
        return degreeIndex;
    }

    static int getJobIndex() {
        return jobIndex;
    }

    static int getJobSubIndex() {
        return jobSubIndex;
    }

    static int getMoneyIndex() {
        return moneyIndex;
    }

    static int getRecommendIndex() {
        return recommendIndex;
    }

    static int getSexIndex() {
        return sexIndex;
    }

    static int getEduYearIndex() {
        return eduYearIndex;
    }

    static int getEduMonthIndex() {
        return eduMonthIndex;
    }

    static int getYearIndex() {
        return yearIndex;
    }

    static int getMonthIndex() {
        return monthIndex;
    }

    static int getTodayMonthIndex() {
        return todayMonthIndex;
    }

    static void setAgeYearIndex(int ageYearIndex) {
        ResumePickerDialogs.ageYearIndex = ageYearIndex;
    }

    /**
     * Returns a two-element list: element 0 holds the province names and element 1 holds, at the
     * same index, that province's city names. With two provinces of 3 and 5 cities the result is
     * [[p0, p1], [[3 names], [5 names]]]. The lists are built fresh on each call, so callers may
     * prepend prompt rows. The city data is read and parsed again on every call. The result is
     * null when no city data could be loaded or it is empty.
     */
    public static List<Object> getCityDate() {
        List<CityJson> cityJsons = getCityJson();
        if (cityJsons == null || cityJsons.size() == 0) {
            return null;
        }
        List<String> cityA = new ArrayList<>();
        List<List<String>> cityAll = new ArrayList<>();

        for (CityJson cityJson : cityJsons) {
            cityA.add(cityJson.getProvince());
            List<String> cityB = new ArrayList<>();
            for (CityJson.CitiesBean citiesBean : cityJson.getCities()) {
                cityB.add(citiesBean.getCity());
            }
            cityAll.add(cityB);
        }

        List<Object> cityDate = new ArrayList<>();
        cityDate.add(cityA);
        cityDate.add(cityAll);
        return cityDate;
    }

    @Nullable
    public static String[] getCityIdDate(@NonNull String p, @NonNull String c) {
        List<CityJson> cityJsons = getCityJson();
        if (cityJsons == null || cityJsons.size() == 0) {
            return null;
        }
        String[] cityID = new String[2];

        for (CityJson cityJson : cityJsons) {
            if (cityJson.getProvince().equals(p)) {
                cityID[0] = cityJson.getId();
                for (CityJson.CitiesBean citiesBean : cityJson.getCities()) {
                    if (citiesBean.getCity().equals(c)) {
                        cityID[1] = citiesBean.getId();
                        break;
                    }
                }
                break;
            }

        }

        return cityID;
    }

    /**
     * A cached city file takes precedence. The city.json asset is read only when there is no
     * cached file or the cache parsed to null or failed to parse. Any exception while reading the asset is dropped
     * and null is returned.
     */
    private static List<CityJson> getCityJson() {
        // Gson is created per call; no parsed data is kept between calls.
        List<CityJson> cityList = null;
        Gson gson = new Gson();
        if (FileUtils3.isFileExsit(FileUtils3.getCityJsonName())) {
            try {
                String cacheCityJson = FileUtils3.readFile2String(FileUtils3.getCityJsonName(), null);
                // The anonymous TypeToken subclass keeps the generic type List<CityJson>, which
                // erasure would otherwise lose, so Gson builds CityJson elements instead of maps.
                cityList = gson.fromJson(cacheCityJson, new TypeToken<List<CityJson>>() {
                }.getType());
            } catch (Exception ignored) {
                cityList = null;
            }
        }

        if (cityList == null) {
            try {
                // The asset is read through the application context held by AppContextHolder, so
                // no caller context is needed.
                InputStream is = AppContextHolder.context().getAssets().open("city.json");
                // The buffer is sized from available() and filled by one read call, then the bytes
                // are decoded as UTF-8 for Gson.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                cityList = gson.fromJson(new String(buffer, "UTF-8"), new TypeToken<List<CityJson>>() {
                }.getType());
            } catch (Exception ignored) {

            }
        }

        return cityList;
    }

    /**
     * Builds the day labels for the given year and month from DateUtils. It also keeps ageDayIndex
     * inside the month. For example, a stored index of 30 (day 31) with a 30-day month gives 31 >
     * 30, so the index becomes 29. The wheel's remembered day therefore always exists in the list
     * returned.
     */
    private static List<String> getDay(int year, int month) {
        int DaysByYearMonth = DateUtils.getDaysByYearMonth(year, month);
        List<String> days = DateUtils.getDayAll(DaysByYearMonth);
        if ((ageDayIndex + 1) > DaysByYearMonth) {
            ageDayIndex = --DaysByYearMonth;
        }
        return days;
    }

    @NonNull
    private static String getFormtString(int num) {
        // Numbers below 10 gain a leading zero; values of 10 and above, and negatives, are
        // returned as plain decimal text.
        return num < 10 ? "0" + num : num + "";
    }

    /**
     * With isHaveVoid true it returns DateUtils.getTimeMonth and clamps todayMonthIndex to that
     * list's last index. For example, size 5 with index 9 gives 4. With false it returns
     * getTimeMonthAll and leaves the index untouched.
     */
    private static List<String> getMonth(boolean isHaveVoid) {
        List<String> month;
        if (isHaveVoid) {
            month = DateUtils.getTimeMonth();
            int mSize2 = month.size();
            if (todayMonthIndex > mSize2 - 1) {
                todayMonthIndex = mSize2 - 1;
            }
        } else {
            month = DateUtils.getTimeMonthAll();
        }
        return month;
    }

    /**
     * Same selection as getMonth, but clamps monthIndex, the position used by showTimeNowDialog,
     * instead of todayMonthIndex.
     */
    private static List<String> getMonth2(boolean isHaveVoid) {
        List<String> month;
        if (isHaveVoid) {
            month = DateUtils.getTimeMonth();
            int mSize2 = month.size();
            if (monthIndex > mSize2 - 1) {
                monthIndex = mSize2 - 1;
            }
        } else {
            month = DateUtils.getTimeMonthAll();
        }
        return month;
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from creating two objects.
     */
    public static ResumePickerDialogs getInstance() {
        if (instance == null) {
            synchronized (ResumePickerDialogs.class) {
                if (instance == null) {
                    instance = new ResumePickerDialogs();
                }
            }
        }
        return instance;
    }

    /**
     * The order is relied on by showSexDialog, which seeds "男" as position 2 and any other value
     * as position 1; position 0 is the prompt.
     */
    public static List<String> getSexDate() {
        List<String> sex = new ArrayList<>();
        sex.add("请选择");
        sex.add("女");
        sex.add("男");
        return sex;
    }

    static void setAgeMonthIndex(int ageMonthIndex) {
        ResumePickerDialogs.ageMonthIndex = ageMonthIndex;
    }

    /**
     * Zeros every shared position, including the spare ones and a todayMonthIndex of -1. Call it
     * before reusing the pickers for a different résumé so stale positions are not carried over.
     */
    public static void resetIndex() {
        ageDayIndex = 0;
        ageMonthIndex = 0;
        ageYearIndex = 0;

        //薪资
        moneyIndex = 0;

        todayMonthIndex = 0;

        monthIndex = 0;
        yearIndex = 0;

        eduMonthIndex = 0;
        eduYearIndex = 0;

        //性别
        sexIndex = 0;

        //推荐
        recommendIndex = 0;

        //学历
        degreeIndex = 0;

        //求职方向
        jobSubIndex = 0;
        jobIndex = 0;

        //基础
        basicsIndex = 0;

        spareIndex2 = 0;
        spareIndex1 = 0;

        //城市
        cityIndex = 0;
        provinceIndex = 0;
    }

    static void setAgeDayIndex(int ageDayIndex) {
        ResumePickerDialogs.ageDayIndex = ageDayIndex;
    }

    static void setBasicsIndex(int basicsIndex) {
        ResumePickerDialogs.basicsIndex = basicsIndex;
    }

    static void setProvinceIndex(int provinceIndex) {
        ResumePickerDialogs.provinceIndex = provinceIndex;
    }

    static void setCityIndex(int cityIndex) {
        ResumePickerDialogs.cityIndex = cityIndex;
    }

    static void setDegreeIndex(int degreeIndex) {
        ResumePickerDialogs.degreeIndex = degreeIndex;
    }

    static void setJobIndex(int jobIndex) {
        ResumePickerDialogs.jobIndex = jobIndex;
    }

    static void setJobSubIndex(int jobSubIndex) {
        ResumePickerDialogs.jobSubIndex = jobSubIndex;
    }

    /**
     * Shows a one-column picker of dictionary key 12040 entries. A confirmed choice is reported as
     * its text with code 12040, and the prompt row is reported as null.
     */
    public void showBasicsDialog(Context activity, @Nullable String basicsStr, final DialogDateCallback callback) {
        final PickerDialog dialog = new PickerDialog(activity, R.style.TcSelectChapterDialog);
        // Inflated with a null parent, which the lint suppression acknowledges; the dialog's
        // content view supplies the layout parent later.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.tc_dialog_picker_single_two, null);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText("课程基础");
        WheelView wheelView = view.findViewById(R.id.wheel_first);
        List<String> stringBasics = DictionaryManager.getInstance().getStrings(12040);
        // 字典数据缺失时从 assets 读取，并重新拉取
        if (!AppUtils2.checkList(stringBasics)) {
            Log.e("LG", "班级学籍卡片，BASICS数据没拿到");
            DictionaryManager.getInstance().getDateByAssets();
            stringBasics = DictionaryManager.getInstance().getStrings(12040);
            // After loading the assets copy, the stored map-json version is overwritten before
            // ReuseCoreApi.getMapJson is called.
            MapJsonPrefs.setMApJsonVersion(AppContextHolder.context(), "");
            ReuseCoreApi.getMapJson();
        }
        // After this insert, every dictionary entry sits one position later, so wheel position 0
        // is the prompt and real entries start at 1.
        stringBasics.add(0, "请选择");
        if (AppUtils2.checkString(basicsStr)) {
            // The previously saved text is located in the prefixed list, so the wheel opens on the
            // current value.
            basicsIndex = stringBasics.indexOf(basicsStr);
        } else {
            basicsIndex = 0;
        }
        wheelView.setItems(stringBasics, basicsIndex);
        // Every scroll updates the shared basicsIndex; nothing is reported until confirm.
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setBasicsIndex(position);
            }
        });
        View cancel = view.findViewById(R.id.iv_cancel);
        View tv_sure = view.findViewById(R.id.iv_sure);
        ViewUtils.setOnClickListener(cancel, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A final alias is needed because stringBasics is reassigned above and the anonymous
        // handler can capture only effectively final locals.
        final List<String> basicsList = stringBasics;
        ViewUtils.setOnClickListener(tv_sure, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                // The text is taken at confirm time from the shared index, so it reflects the last
                // scroll, not the seeded value.
                String s = basicsList.get(ResumePickerDialogs.getBasicsIndex());
                if (ResumePickerDialogs.getBasicsIndex() == 0) {
                    s = null;
                }
                callback.getDialogDate(s, 12040);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows linked province and city wheels. Changing the province reloads the city wheel, and
     * confirm reports "province city" with code 12048, or null at the prompt.
     */
    public void showCityDialog(Context activity, @Nullable String cityStr, final DialogDateCallback callback) {
        final PickerDialog dialog = new PickerDialog(activity, R.style.TcSelectChapterDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.tc_dialog_picker_double, null);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText(activity.getString(R.string.tc_resume_info_place));
        WheelView tv1 = view.findViewById(R.id.wheel_first);
        final WheelView tv2 = view.findViewById(R.id.wheel_second);
        List<Object> cityDate = getCityDate();
        // Without city data the method returns before showing anything, and the callback is not
        // called.
        if (cityDate == null) return;
        final List<String> cityProvinces = (List<String>) cityDate.get(0);
        final List<List<String>> cityCities = (List<List<String>>) cityDate.get(1);
        // A prompt is prepended to both lists together, so cityCities.get(i) stays the city list
        // of cityProvinces.get(i) for every i, including the prompt row 0 whose only city is "市".
        cityProvinces.add(0, "省/市");
        List<String> city = new ArrayList<>();
        city.add("市");
        cityCities.add(0, city);
        if (AppUtils2.checkString(cityStr)) {
            // The saved value is expected as province and city separated by one space, the same
            // form the confirm handler builds. For example, "A B" splits into ["A", "B"].
            String[] citys = cityStr.split(" ");
            provinceIndex = cityProvinces.indexOf(citys[0]);
            cityIndex = cityCities.get(provinceIndex).indexOf(citys[1]);
        } else {
            provinceIndex = 0;
            cityIndex = 0;
        }
        tv1.setItems(cityProvinces, provinceIndex);
        // The city wheel opens on the cities of the seeded province, at the seeded city.
        tv2.setItems(cityCities.get(provinceIndex), cityIndex);
        tv1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // A new province resets the city to its first entry, because the old city position
                // may not exist in the new list.
                ResumePickerDialogs.setProvinceIndex(position);
                ResumePickerDialogs.setCityIndex(0);
                tv2.setItems(cityCities.get(position), 0);
            }
        });
        tv2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // While the prompt province is selected, city scrolls are ignored so cityIndex
                // stays 0 for the placeholder list.
                if (getProvinceIndex() != 0) {
                    ResumePickerDialogs.setCityIndex(position);
                }
            }
        });
        View cancel = view.findViewById(R.id.iv_cancel);
        View tv_sure = view.findViewById(R.id.iv_sure);
        ViewUtils.setOnClickListener(cancel, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ViewUtils.setOnClickListener(tv_sure, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                // The province and city names are joined by a single space, which is the form
                // parsed when the dialog is seeded again.
                String s = cityProvinces.get(ResumePickerDialogs.getProvinceIndex()) + " " + cityCities.get(ResumePickerDialogs.getProvinceIndex()).get(ResumePickerDialogs.getCityIndex());
                if (ResumePickerDialogs.getProvinceIndex() == 0) {
                    s = null;
                }
                callback.getDialogDate(s, 12048);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    public void showDegreeDialog(Context activity, @Nullable String degreeStr, final DialogDateCallback callback) {
        final PickerDialog dialog = new PickerDialog(activity, R.style.TcSelectChapterDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.tc_dialog_picker_single_five, null);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText("学历");
        WheelView wheelView = view.findViewById(R.id.wheel_first);
        List<String> stringDegree = DictionaryManager.getInstance().getStrings(12033);
        // 字典数据缺失时从 assets 读取，并重新拉取
        if (!AppUtils2.checkList(stringDegree)) {
            Log.e("LG", "简历教育数据没拿到");
            DictionaryManager.getInstance().getDateByAssets();
            stringDegree = DictionaryManager.getInstance().getStrings(12033);
            MapJsonPrefs.setMApJsonVersion(AppContextHolder.context(), "");
            ReuseCoreApi.getMapJson();
        }
        stringDegree.add(0, "请选择");
        if (AppUtils2.checkString(degreeStr)) {
            degreeIndex = stringDegree.indexOf(degreeStr);
        } else {
            degreeIndex = 0;
        }
        wheelView.setItems(stringDegree, degreeIndex);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setDegreeIndex(position);
            }
        });
        View cancel = view.findViewById(R.id.iv_cancel);
        View tv_sure = view.findViewById(R.id.iv_sure);
        ViewUtils.setOnClickListener(cancel, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final List<String> degreeList = stringDegree;
        ViewUtils.setOnClickListener(tv_sure, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                String s = degreeList.get(ResumePickerDialogs.getDegreeIndex());
                if (ResumePickerDialogs.getDegreeIndex() == 0) {
                    s = null;
                }
                callback.getDialogDate(s, 12033);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows linked job direction and position wheels built from JobDataManager data. A confirmed
     * choice is reported as "direction-position" with code 12051, and the prompt is reported as
     * null.
     */
    public void showJobDialog(Context activity, @Nullable int[] jobPositionId, final DialogDateCallback callback, final String jobStr) {
        final PickerDialog dialog = new PickerDialog(activity, R.style.TcSelectChapterDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.tc_dialog_picker_double, null);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText(activity.getString(R.string.tc_resume_purpose_job));
        WheelView tv1 = view.findViewById(R.id.wheel_first);
        final WheelView tv2 = view.findViewById(R.id.wheel_second);
        // The casts below assume element 0 is the direction names and element 1 holds, at the same
        // index, each direction's position names.
        List<Object> jobDate = JobDataManager.getInstance().getStrings();
        if (jobDate == null) return;
        final List<String> jobA = (List<String>) jobDate.get(0);
        // Prompts are prepended to both lists so jobB.get(i) stays the position list of
        // jobA.get(i).
        jobA.add(0, "求职方向");
        final List<List<String>> jobB = (List<List<String>>) jobDate.get(1);
        List<String> cityB = new ArrayList<>();
        cityB.add("职位");
        jobB.add(0, cityB);
        // Seeding needs at least two ids and a non-empty jobStr. Only the direction index gets +1
        // because only the direction list has a prepended row. For example, getIndexById returning
        // {2, 3} gives jobIndex 3 and jobSubIndex 3.
        if (jobPositionId != null && jobPositionId.length > 1) {
            int[] indexById = JobDataManager.getInstance().getIndexById(jobPositionId[0], jobPositionId[1]);
            if (AppUtils2.checkString(jobStr)) {
                jobIndex = indexById[0] + 1;
                jobSubIndex = indexById[1];
            } else {
                jobIndex = 0;
                jobSubIndex = 0;
            }
        } else {
            jobIndex = 0;
            jobSubIndex = 0;
        }
        tv1.setItems(jobA, jobIndex);
        tv2.setItems(jobB.get(jobIndex), jobSubIndex);
        tv1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                ResumePickerDialogs.setJobIndex(position);
                ResumePickerDialogs.setJobSubIndex(0);
                // The position is clamped to the last list before the position wheel is reloaded.
                // Any exception during the reload is swallowed, and the wheel keeps its previous
                // items.
                try {
                    if (jobB.size() <= position) {
                        position = jobB.size() - 1;
                    }
                    tv2.setItems(jobB.get(position), 0);
                } catch (Exception e) {
                }

            }
        });
        tv2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // Position scrolls are ignored while the prompt direction is selected.
                if (getJobIndex() != 0) {
                    ResumePickerDialogs.setJobSubIndex(position);
                }
            }
        });
        View cancel = view.findViewById(R.id.iv_cancel);
        View tv_sure = view.findViewById(R.id.iv_sure);
        ViewUtils.setOnClickListener(cancel, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ViewUtils.setOnClickListener(tv_sure, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                // Direction and position names are joined with "-".
                String s = jobA.get(ResumePickerDialogs.getJobIndex()) + "-" + jobB.get(ResumePickerDialogs.getJobIndex()).get(ResumePickerDialogs.getJobSubIndex());
                if (ResumePickerDialogs.getJobIndex() == 0) {
                    s = null;
                }
                callback.getDialogDate(s, 12051);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Same flow as showDegreeDialog, but with dictionary key 12034 for salary entries and the
     * shared moneyIndex. Confirm reports code 12034.
     */
    public void showMoneyDialog(Context activity, @Nullable String moneyStr, final DialogDateCallback callback) {
        final PickerDialog dialog = new PickerDialog(activity, R.style.TcSelectChapterDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.tc_dialog_picker_single_five, null);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText(activity.getString(R.string.tc_resume_purpose_money));
        WheelView wheelView = view.findViewById(R.id.wheel_first);
        // Despite its name, this list holds the 12034 salary entries.
        List<String> stringDegree = DictionaryManager.getInstance().getStrings(12034);
        // 字典数据缺失时从 assets 读取，并重新拉取
        if (!AppUtils2.checkList(stringDegree)) {
            Log.e("LG", "简历薪资数据没拿到");
            DictionaryManager.getInstance().getDateByAssets();
            stringDegree = DictionaryManager.getInstance().getStrings(12034);
            MapJsonPrefs.setMApJsonVersion(AppContextHolder.context(), "");
            ReuseCoreApi.getMapJson();
        }
        stringDegree.add(0, "请选择");
        if (AppUtils2.checkString(moneyStr)) {
            moneyIndex = stringDegree.indexOf(moneyStr);
        } else {
            moneyIndex = 0;
        }
        wheelView.setItems(stringDegree, moneyIndex);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setMoneyIndex(position);
            }
        });
        View cancel = view.findViewById(R.id.iv_cancel);
        View tv_sure = view.findViewById(R.id.iv_sure);
        ViewUtils.setOnClickListener(cancel, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final List<String> moneyList = stringDegree;
        ViewUtils.setOnClickListener(tv_sure, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                String s = moneyList.get(ResumePickerDialogs.getMoneyIndex());
                if (ResumePickerDialogs.getMoneyIndex() == 0) {
                    s = null;
                }
                callback.getDialogDate(s, 12034);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Offers a fixed list: the prompt, "需要" and "不需要". Confirm reports the chosen text with code
     * 12052, or null for the prompt.
     */
    public void showRecommendDialog(Context activity, @Nullable String recommendStr, final DialogDateCallback callback) {
        final PickerDialog dialog = new PickerDialog(activity, R.style.TcSelectChapterDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.tc_dialog_picker_single_two, null);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText(activity.getString(R.string.tc_roll_recommend));
        WheelView wheelView = view.findViewById(R.id.wheel_first);
        final List<String> stringMarry = new ArrayList<>();
        stringMarry.add(0, "请选择");
        stringMarry.add("需要");
        stringMarry.add("不需要");
        // A saved value is matched against the three fixed labels to pick the starting position.
        if (AppUtils2.checkString(recommendStr)) {
            recommendIndex = stringMarry.indexOf(recommendStr);
        } else {
            recommendIndex = 0;
        }
        wheelView.setItems(stringMarry, recommendIndex);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setRecommendIndex(position);
            }
        });
        View cancel = view.findViewById(R.id.iv_cancel);
        View tv_sure = view.findViewById(R.id.iv_sure);
        ViewUtils.setOnClickListener(cancel, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ViewUtils.setOnClickListener(tv_sure, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                String s = stringMarry.get(ResumePickerDialogs.getRecommendIndex());
                if (ResumePickerDialogs.getRecommendIndex() == 0) {
                    s = null;
                }
                callback.getDialogDate(s, 12052);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows the sex picker from getSexDate and reports the chosen text with code 12041, or null
     * for the prompt.
     */
    public void showSexDialog(Context activity, @Nullable String sexStr, final DialogDateCallback callback) {
        final PickerDialog dialog = new PickerDialog(activity, R.style.TcSelectChapterDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.tc_dialog_picker_single_two, null);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText("性别");
        WheelView wheelView = view.findViewById(R.id.wheel_first);
        final List<String> stringSex = getSexDate();
        if (AppUtils2.checkString(sexStr)) {
            // Only an exact "男" selects position 2; any other non-empty value selects position 1.
            if (sexStr.equals("男")) {
                sexIndex = 2;
            } else {
                sexIndex = 1;
            }
        } else {
            sexIndex = 0;
        }
        wheelView.setItems(stringSex, sexIndex);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setSexIndex(position);
            }
        });
        View cancel = view.findViewById(R.id.iv_cancel);
        View tv_sure = view.findViewById(R.id.iv_sure);
        ViewUtils.setOnClickListener(cancel, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ViewUtils.setOnClickListener(tv_sure, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                String s = stringSex.get(ResumePickerDialogs.getSexIndex());
                if (ResumePickerDialogs.getSexIndex() == 0) {
                    s = null;
                }
                callback.getDialogDate(s, 12041);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows a year/month picker. Years come from DateUtils.getTodayYear with a "年" prompt row. The
     * year at position 1 uses the getTimeMonth list, and any other year uses getTimeMonthAll.
     * Confirm reports "year-month" with the caller's type code, or null at the prompt.
     */
    public void showTimeNowDialog(Context activity, String timeYearStr, String timeMonthStr, String titleStr, final int type,
                                  final DialogDateCallback callback) {
        final PickerDialog dialog = new PickerDialog(activity, R.style.TcSelectChapterDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.tc_dialog_picker_double, null);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText(titleStr);
        WheelView tv1 = view.findViewById(R.id.wheel_first);
        final WheelView tv2 = view.findViewById(R.id.wheel_second);
        final List<String> todayYear = DateUtils.getTodayYear();
        todayYear.add(0, "年");
        final List<String> todayMonth = new ArrayList<>();
        todayMonth.add("月");
        if (AppUtils2.checkString(timeYearStr)) {
            yearIndex = todayYear.indexOf(timeYearStr);
            List<String> timeMonth;
            // The same rule, position 1 means getTimeMonth, is applied here, in the year listener
            // and in the confirm handler, so all three build the same month list for the same
            // year.
            if (yearIndex == 1) {
                timeMonth = DateUtils.getTimeMonth();
            } else {
                timeMonth = DateUtils.getTimeMonthAll();
            }
            if (AppUtils2.checkString(timeMonthStr)) {
                monthIndex = timeMonth.indexOf(timeMonthStr);
            } else {
                monthIndex = 0;
            }
            // The month wheel gets real months only when a year was saved; otherwise it shows the
            // single "月" placeholder.
            tv2.setItems(timeMonth, monthIndex);
        } else {
            yearIndex = 0;
            monthIndex = 0;
            tv2.setItems(todayMonth, 0);
        }
        tv1.setItems(todayYear, yearIndex);
        tv1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                ResumePickerDialogs.setYearIndex(position);
                if (getYearIndex() == 0) {
                    // Returning to the prompt year resets the month and shows the placeholder, so
                    // a later year choice starts at the first month.
                    ResumePickerDialogs.setMonthIndex(0);
                    tv2.setItems(todayMonth, 0);
                } else {
                    List<String> months;
                    if (getYearIndex() == 1) {
                        // listMonthsOther(true) also lowers monthIndex to fit the getTimeMonth
                        // list before getMonthIndex is read for the selection.
                        months = listMonthsOther(true);
                    } else {
                        months = listMonthsOther(false);
                    }
                    tv2.setItems(months, getMonthIndex());
                }
            }
        });

        tv2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // Month scrolls are ignored while the prompt year is selected.
                if (getYearIndex() != 0) {
                    ResumePickerDialogs.setMonthIndex(position);
                }
            }
        });
        View cancel = view.findViewById(R.id.iv_cancel);
        View tv_sure = view.findViewById(R.id.iv_sure);
        ViewUtils.setOnClickListener(cancel, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ViewUtils.setOnClickListener(tv_sure, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                // The month list is rebuilt at confirm rather than captured, so it matches the
                // year currently selected; with year index 0 the text is built but replaced by
                // null.
                String s = todayYear.get(getYearIndex()) + "-" + listMonthsOther(getYearIndex() == 1).get(getMonthIndex());
                if (ResumePickerDialogs.getYearIndex() == 0) {
                    s = null;
                }
                callback.getDialogDate(s, type);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows linked year, month and day wheels for a date with a "年" prompt year. Confirm reports
     * "year-month-DD" with code 12050, or null when the prompt year is selected. The day wheel is
     * rebuilt whenever the year or month changes, so its length follows the month.
     */
    public void showTimeThreeDialog(Context activity, String yearStr, String monthStr, String dayStr, final DialogDateCallback callback) {
        final PickerDialog dialog = new PickerDialog(activity, R.style.TcSelectChapterDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.tc_dialog_picker_three, null);

        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText(activity.getString(R.string.tc_resume_info_age));

        WheelView tv1 = view.findViewById(R.id.wheel_first);
        final WheelView tv2 = view.findViewById(R.id.wheel_second);
        final WheelView wheelView = view.findViewById(R.id.wheel_three);
        final List<String> birthdayYear = DateUtils.getTimeYear();
        birthdayYear.add(0, "年");
        final List<String> birthdayMonth = new ArrayList<>();
        birthdayMonth.add("月");
        final List<String> birthdayDay = new ArrayList<>();
        birthdayDay.add("日");
        final List<String> birthdayDayReal;
        // The full month list is used for every year, and its position i is passed as month number
        // i + 1 below. Its labels must parse as integers because the listeners call
        // Integer.valueOf on them.
        final List<String> birthdayMonthAll = DateUtils.getTimeMonthAll();
        if (AppUtils2.checkString(yearStr)) {
            ageYearIndex = birthdayYear.indexOf(yearStr);
            if (AppUtils2.checkString(monthStr)) {
                ageMonthIndex = birthdayMonthAll.indexOf(monthStr);
            } else {
                ageMonthIndex = 0;
            }
            tv2.setItems(birthdayMonthAll, ageMonthIndex);
            // yearStr must be a decimal year here, because it is parsed with Integer.valueOf. For
            // example, a saved month at position 1 asks for the length of month 2.
            int daysByYearMonth = DateUtils.getDaysByYearMonth(Integer.valueOf(yearStr), ageMonthIndex + 1);
            birthdayDayReal = DateUtils.getDayAll(daysByYearMonth);
            if (AppUtils2.checkString(dayStr)) {
                ageDayIndex = birthdayDayReal.indexOf(dayStr);
            } else {
                ageDayIndex = 0;
            }
            wheelView.setItems(birthdayDayReal, ageDayIndex);
        } else {
            ageYearIndex = 0;
            ageMonthIndex = 0;
            ageDayIndex = 0;
            tv2.setItems(birthdayMonth, 0);
            wheelView.setItems(birthdayDay, 0);
        }
        tv1.setItems(birthdayYear, ageYearIndex);

        WheelView.OnItemSelectedListener listener = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // When a real year is chosen, the month wheel is refilled at the remembered month.
                // The day wheel is refilled for the new year and month. Because Java evaluates
                // arguments left to right, listDaysOfMonth clamps ageDayIndex before
                // getAgeDayIndex reads it, so the selection always fits the new day list.
                setAgeYearIndex(position);
                if (getAgeYearIndex() == 0) {
                    setAgeMonthIndex(0);
                    setAgeDayIndex(0);
                    tv2.setItems(birthdayMonth, 0);
                    wheelView.setItems(birthdayDay, 0);
                } else {
                    tv2.setItems(birthdayMonthAll, getAgeMonthIndex());
                    wheelView.setItems(ResumePickerDialogs.listDaysOfMonth(Integer.valueOf(birthdayYear.get(getAgeYearIndex())),
                            Integer.valueOf(birthdayMonthAll.get(getAgeMonthIndex()))), getAgeDayIndex());
                }
            }
        };

        tv1.setOnItemSelectedListener(listener);

        tv2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // A month change recomputes the day list for the selected year. It keeps the
                // stored day where it fits and otherwise clamps it to the month's last day.
                if (getAgeYearIndex() != 0) {
                    setAgeMonthIndex(position);
                    wheelView.setItems(ResumePickerDialogs.listDaysOfMonth(Integer.valueOf(birthdayYear.get(getAgeYearIndex())),
                            Integer.valueOf(birthdayMonthAll.get(getAgeMonthIndex()))), getAgeDayIndex());
                }
            }
        });

        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // Day scrolls are ignored while the prompt year is selected.
                if (getAgeYearIndex() != 0) {
                    setAgeDayIndex(position);
                }
            }
        });

        View cancel = view.findViewById(R.id.iv_cancel);
        View tv_sure = view.findViewById(R.id.iv_sure);
        ViewUtils.setOnClickListener(cancel, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ViewUtils.setOnClickListener(tv_sure, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                // The day is rebuilt from its index rather than its label: ageDayIndex 4 gives day
                // 5, formatted "05".
                String s = birthdayYear.get(getAgeYearIndex()) + "-" + birthdayMonthAll.get(getAgeMonthIndex()) + "-" + formatTwoDigits(getAgeDayIndex() + 1);
                if (getAgeYearIndex() == 0) {
                    s = null;
                }
                callback.getDialogDate(s, 12050);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows a year/month picker whose year list and title depend on type. 16145 uses getTodayYear,
     * 16147 uses getTimeYear(4), and 16144 uses getTimeYear(). 16146 and any other value leave the
     * list empty, so the method returns before showing. Confirm always reports code 12049 whatever
     * the type.
     */
    public void showTimeTwoDialog(Context activity, String yearStr, String monthStr, final int type, final DialogDateCallback callback) {
        final PickerDialog dialog = new PickerDialog(activity, R.style.TcSelectChapterDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.tc_dialog_picker_double, null);

        WheelView tv1 = view.findViewById(R.id.wheel_first);
        final WheelView tv2 = view.findViewById(R.id.wheel_second);

        List<String> todayYear = new ArrayList<>();
        String title = "";
        switch (type) {
            case 16145:
                todayYear = DateUtils.getTodayYear();
                title = "在职时间-起";
                break;
            case 16146:
                title = "在职时间-止";
                break;
            case 16147:
                title = activity.getString(R.string.tc_resume_edu_time);
                todayYear = DateUtils.getTimeYear(4);
                break;
            case 16144:
                title = activity.getString(R.string.tc_resume_info_age);
                todayYear = DateUtils.getTimeYear();
                break;
        }

        TextView tv_title = view.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);

        // With an empty year list nothing is shown and the callback is never called; the title has
        // already been set on the discarded view.
        if (todayYear.size() == 0) return;

        todayYear.add(0, "年");
        final List<String> todayMonth = DateUtils.getTimeMonthAll();
        final List<String> month = new ArrayList<>();
        month.add("月");
        // A saved year selects the full month list at the saved month; without one, the month
        // wheel shows only the "月" placeholder.
        if (AppUtils2.checkString(yearStr)) {
            eduYearIndex = todayYear.indexOf(yearStr);
            if (AppUtils2.checkString(monthStr)) {
                eduMonthIndex = todayMonth.indexOf(monthStr);
            } else {
                eduMonthIndex = 0;
            }
            tv2.setItems(todayMonth, eduMonthIndex);
        } else {
            eduYearIndex = 0;
            eduMonthIndex = 0;
            tv2.setItems(month, 0);
        }
        tv1.setItems(todayYear, eduYearIndex);

        tv1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setEduYearIndex(position);
                // Returning to the prompt year shows the placeholder and zeros the month; a real
                // year restores the full list at the remembered month.
                if (getEduYearIndex() == 0) {
                    tv2.setItems(month, 0);
                    ResumePickerDialogs.setEduMonthIndex(0);
                } else {
                    tv2.setItems(todayMonth, getEduMonthIndex());
                }
            }
        });

        tv2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // Month scrolls are ignored while the prompt year is selected, so eduMonthIndex
                // stays valid for the full month list.
                if (getEduYearIndex() != 0) {
                    ResumePickerDialogs.setEduMonthIndex(position);
                }
            }
        });

        View cancel = view.findViewById(R.id.iv_cancel);
        View tv_sure = view.findViewById(R.id.iv_sure);
        ViewUtils.setOnClickListener(cancel, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A final alias is needed because todayYear is reassigned in the switch and cannot be
        // captured by the anonymous handler.
        final List<String> years = todayYear;
        ViewUtils.setOnClickListener(tv_sure, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                String s = years.get(getEduYearIndex()) + "-" + todayMonth.get(getEduMonthIndex());
                if (getEduYearIndex() == 0) {
                    s = null;
                }
                callback.getDialogDate(s, 12049);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows an end-date picker whose year wheel has the "年" prompt at 0 and "至今" at 1, so real
     * years start at position 2. Confirm reads the wheels' selected items directly and reports
     * null, "至今" or "year-month", always with code 16146. Unlike the other dialogs, the shared
     * todayMonthIndex only seeds the month wheel and is not used to build the result.
     */
    public void showTodayDialog(Context activity, @Nullable String timeYearStr, @Nullable String timeMonthStr, @NonNull String titleStr, final boolean today, final DialogDateCallback callback) {
        final PickerDialog dialog = new PickerDialog(activity, R.style.TcSelectChapterDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.tc_dialog_picker_double, null);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText(titleStr);
        final WheelView tv1 = view.findViewById(R.id.wheel_first);
        final WheelView tv2 = view.findViewById(R.id.wheel_second);
        List<String> data = DateUtils.getTodayYear();
        data.add(0, "年");
        data.add(1, "至今");
        final List<String> list = new ArrayList<>();
        list.add("月");
        int left = 0;
        // With today set, the year wheel opens on "至今" and the month wheel shows a single blank
        // row, with todayMonthIndex marked as -1.
        if (today) {
            todayMonthIndex = -1;
            List<String> listFinal = new ArrayList<>();
            listFinal.add(" ");
            tv2.setItems(listFinal, todayMonthIndex);
            left = 1;
        } else if (AppUtils2.checkString(timeYearStr)) {
            left = data.indexOf(timeYearStr);
            List<String> mList;
            // Position 2, the first real year, uses the getTimeMonth list; later years use
            // getTimeMonthAll, matching the rule in the year listener below.
            if (left == 2) {
                mList = DateUtils.getTimeMonth();
            } else {
                mList = DateUtils.getTimeMonthAll();
            }
            if (AppUtils2.checkString(timeMonthStr)) {
                todayMonthIndex = mList.indexOf(timeMonthStr);
            } else {
                todayMonthIndex = 0;
            }
            tv2.setItems(mList, todayMonthIndex);
        } else {
            todayMonthIndex = 0;
            tv2.setItems(list, 0);
        }
        tv1.setItems(data, left);

        tv1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // The choice rule is by position: 1 is "至今" with a blank month row, 0 is the
                // prompt with the "月" placeholder, and any other position loads real months. For
                // position 2, listMonthsOf(true) also clamps todayMonthIndex to the shorter list.
                if (position == 1) {
                    ResumePickerDialogs.setTodayMonthIndex(-1);
                    List<String> list = new ArrayList<>();
                    list.add(" ");
                    tv2.setItems(list, getTodayMonthIndex());
                } else if (position == 0) {
                    tv2.setItems(list, 0);
                } else {
                    List<String> mList;
                    if (position == 2) {
                        mList = listMonthsOf(true);
                    } else {
                        mList = listMonthsOf(false);
                    }
                    tv2.setItems(mList, getTodayMonthIndex());
                }
            }
        });

        tv2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // This dialog keeps no shared year index, so the year wheel's own selection
                // decides whether month scrolls are recorded.
                if (tv1.getSelectedPosition() != 0) {
                    ResumePickerDialogs.setTodayMonthIndex(position);
                }
            }
        });

        View cancel = view.findViewById(R.id.iv_cancel);
        View tv_sure = view.findViewById(R.id.iv_sure);
        ViewUtils.setOnClickListener(cancel, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ViewUtils.setOnClickListener(tv_sure, new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                String s;
                // The result comes from the wheels' displayed items: the prompt gives null, "至今"
                // is passed through unchanged, and otherwise the year and month labels are joined
                // with "-".
                if (tv1.getSelectedPosition() == 0) {
                    s = null;
                } else if (tv1.getSelectedItem().equals("至今")) {
                    s = "至今";
                } else {
                    s = tv1.getSelectedItem() + "-" + tv2.getSelectedItem();
                }
                callback.getDialogDate(s, 16146);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }
}
