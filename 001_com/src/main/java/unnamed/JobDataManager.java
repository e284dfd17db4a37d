/*
 * Reads the job list saved in shared preferences and turns it into picker data: parallel name
 * lists of directions and their positions, and index lookups by id. Both public methods go through
 * jobs(), which parses the stored JSON again on each call, so they see the latest saved list and
 * share no cached state.
 */
package unnamed;

import android.content.Context;

import com.evdanix.tool_core.api.ReuseCoreApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The job directions and their positions, from the job list that ReuseCoreApi.getJobListByNet keeps
 * ([{"id": 1, "name": "...", "children": [{"id": 11, "name": "..."}]}]).
 */
public final class JobDataManager {
    private static final JobDataManager INSTANCE = new JobDataManager();

    private JobDataManager() {
    }

    public static JobDataManager getInstance() {
        return INSTANCE;
    }

    static class Job {
        int id;
        String name;
        List<Job> children;
    }

    private List<Job> jobs() {
        String json = AppContextHolder.context().getSharedPreferences(ReuseCoreApi.PREFS, Context.MODE_PRIVATE)
                .getString(ReuseCoreApi.KEY_JOB_LIST, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // Gson fills Job by field name, and the anonymous TypeToken keeps the List<Job>
            // element type. A parse failure is treated the same as no saved list.
            return new Gson().fromJson(json, new TypeToken<List<Job>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /** {direction names, position-name lists in the same order}; null when no job list is kept. */
    public List<Object> getStrings() {
        List<Job> jobs = jobs();
        if (jobs == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        List<List<String>> positions = new ArrayList<>();
        for (Job job : jobs) {
            names.add(job.name);
            List<String> sub = new ArrayList<>();
            // A direction without children still gets an empty list, so positions stays
            // index-aligned with names.
            if (job.children != null) {
                for (Job child : job.children) {
                    sub.add(child.name);
                }
            }
            positions.add(sub);
        }
        List<Object> result = new ArrayList<>();
        result.add(names);
        result.add(positions);
        return result;
    }

    /** {direction index, position index} of the ids; 0 for an id not found. */
    public int[] getIndexById(int directionId, int positionId) {
        int[] index = new int[2];
        List<Job> jobs = jobs();
        if (jobs == null) {
            return index;
        }
        // The loop does not stop at a match, so with duplicate ids the last match wins, and
        // positions are searched only inside a matching direction. Example: direction ids [1,2],
        // direction 2 with child ids [21,22]. getIndexById(2,22) gives {1,1}, and
        // getIndexById(9,22) gives {0,0}, the same as the first entry.
        for (int i = 0; i < jobs.size(); i++) {
            Job job = jobs.get(i);
            if (job.id == directionId) {
                index[0] = i;
                if (job.children != null) {
                    for (int j = 0; j < job.children.size(); j++) {
                        if (job.children.get(j).id == positionId) {
                            index[1] = j;
                        }
                    }
                }
            }
        }
        return index;
    }
}
