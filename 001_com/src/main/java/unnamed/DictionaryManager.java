package unnamed;

import android.content.Context;

import com.evdanix.tool_core.api.ReuseCoreApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The option lists of the resume dictionary, by key (e.g. 12033 degrees, 12034 salaries, 12040 course
 * basics). They come from the map JSON that ReuseCoreApi.getMapJson keeps ({"key": ["option", ...]}),
 * or from the map.json asset.
 */
public final class DictionaryManager {
    private static final DictionaryManager INSTANCE = new DictionaryManager();
    private Map<String, List<String>> fromAssets = new HashMap<>();

    private DictionaryManager() {
    }

    public static DictionaryManager getInstance() {
        return INSTANCE;
    }

    /** A new list of the options under key; empty when there are none. */
    public List<String> getStrings(int key) {
        Map<String, List<String>> map = parse(AppContextHolder.context()
                .getSharedPreferences(ReuseCoreApi.PREFS, Context.MODE_PRIVATE)
                .getString(ReuseCoreApi.KEY_MAP_JSON, null));
        List<String> options = map != null ? map.get(String.valueOf(key)) : null;
        if (options == null) {
            options = fromAssets.get(String.valueOf(key));
        }
        return options == null ? new ArrayList<String>() : new ArrayList<>(options);
    }

    /** Reads the map.json asset, if the app has one. */
    public void getDateByAssets() {
        try (InputStream in = AppContextHolder.context().getAssets().open("map.json")) {
            byte[] buffer = new byte[in.available()];
            int read = in.read(buffer);
            Map<String, List<String>> map = parse(new String(buffer, 0, Math.max(read, 0), "UTF-8"));
            if (map != null) {
                fromAssets = map;
            }
        } catch (Exception ignored) {
        }
    }

    private static Map<String, List<String>> parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<Map<String, List<String>>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
