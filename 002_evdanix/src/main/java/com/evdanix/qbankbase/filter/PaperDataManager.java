/*
 * Holds the paper being answered in memory and mirrors it to a disk cache under a key kept in
 * shared preferences, so the getters can reload it after the process restarts. setPaper is the
 * only path that fills the paper and title lists. It stores the key, flattens the title groups
 * into titles, flattens them again into allTitles with template-4 titles replaced by their
 * sub-titles, and saves. Getters reload from disk when their in-memory copy is empty, and log and
 * return null, 0 or an empty list when there is still nothing. The remaining fields carry request,
 * position and class data that other screens set and read.
 */
package com.evdanix.qbankbase.filter;

import unnamed.AppContextHolder;

import android.text.TextUtils;

import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.tencent.mars.xlog.Log;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;

public class PaperDataManager {
    private static PaperDataManager instance;
    /**
     * Static disk cache in the app files directory, created on the first getInstance.
     */
    private static DiskCache diskCache;
    /**
     * Cached copy of the preference value; when empty, getPaperKey reads it from preferences
     * again.
     */
    private String paperKey;
    private Paper<TitleGroup> paper;
    /**
     * Top-level titles of every group in order; allTitles holds the same list with sub-titles
     * expanded, and didTitles is rebuilt on each getDidTitles call.
     */
    private List<Title> titles = new ArrayList<>();
    private List<Title> allTitles = new ArrayList<>();
    private List<Title> didTitles = new ArrayList<>();
    private HashMap<String, Object> mPagingInfo;
    private int mCurrentIndex;
    private Map mClassInfo;
    private HashMap<Integer, HashMap<String, Object>> cancelList = new HashMap<>();

    private PaperDataManager() {
    }

    public static PaperDataManager getInstance() {
        if (instance == null) {
            instance = new PaperDataManager();
        }
        if (diskCache == null) {
            diskCache = DiskCache.get(new File(AppContextHolder.getContext().getFilesDir(), "qbank_paper_data"));
        }
        return instance;
    }

    public String getPaperKey() {
        if (TextUtils.isEmpty(paperKey)) {
            paperKey = SharePreUtil.getStringData(AppContextHolder.getContext(), "qbank_paper_data", "PaperKey");
        }
        return paperKey;
    }

    public void setPaperKey(String paperKey) {
        // Saved to preferences asynchronously, while the field is set at once so reads in this
        // process see the new key immediately.
        SharePreUtil.saveStringDataAsync(AppContextHolder.getContext(), "qbank_paper_data", "PaperKey", paperKey);
        this.paperKey = paperKey;
    }

    /**
     * A null paper is ignored and earlier state stays, so loadPaper changes nothing when the cache
     * yields null.
     */
    public void setPaper(Paper<TitleGroup> paper) {
        if (paper == null) {
            return;
        }
        // The key joins the two ids as text; ids 12 and 345 give 12345.
        setPaperKey(paper.getPaperId() + "" + paper.getUserPaperId());
        this.paper = paper;
        titles.clear();
        // No scheduler is given, so both flattening passes run synchronously and the lists are
        // complete before savePaper.
        Flowable
                .fromIterable(this.paper.getTitleGroups())
                .concatMap(new Function<TitleGroup, Publisher<Title>>() {
                    @Override
                    public Publisher<Title> apply(@NonNull TitleGroup titleGroup) throws Exception {
                        return Flowable.fromIterable(titleGroup.getTitles());
                    }
                })
                .subscribe(new Consumer<Title>() {
                    @Override
                    public void accept(@NonNull Title title) throws Exception {
                        PaperDataManager.this.titles.add(title);
                    }
                });
        allTitles.clear();
        Flowable
                .fromIterable(this.paper.getTitleGroups())
                .concatMap(new Function<TitleGroup, Publisher<Title>>() {
                    @Override
                    public Publisher<Title> apply(@NonNull TitleGroup titleGroup) throws Exception {
                        return Flowable.fromIterable(titleGroup.getTitles());
                    }
                })
                .concatMap(new Function<Title, Publisher<Title>>() {
                    @Override
                    public Publisher<Title> apply(@NonNull Title title) throws Exception {
                        // 模板 4 的题目展开为其子题
                        if (title.getTitleTemplate() == 4) {
                            // A template-4 title is replaced by its sub-titles; with none it adds
                            // nothing and the parent is not kept either.
                            return title.getDataTitles() == null ? Flowable.<Title>empty() : Flowable.fromIterable(title.getDataTitles());
                        } else {
                            return Flowable.just(title);
                        }
                    }
                })
                .subscribe(new Consumer<Title>() {
                    @Override
                    public void accept(@NonNull Title title) throws Exception {
                        PaperDataManager.this.allTitles.add(title);
                    }
                });
        savePaper();
    }

    public void loadPaper() {
        setPaper((Paper<TitleGroup>) diskCache.getAsObject("qbank_paper_data" + getPaperKey()));
    }

    public void savePaper() {
        if (!TextUtils.isEmpty(getPaperKey())) {
            diskCache.put("qbank_paper_data" + getPaperKey(), paper);
        }
    }

    /**
     * Clears the whole disk cache, not only this paper's entry. The key in preferences, the paging
     * data and cancelList are not touched.
     */
    public void clearPaper() {
        diskCache.clear();
        paper = null;
        titles.clear();
        didTitles.clear();
        allTitles.clear();
    }

    /**
     * index must lie within titles, otherwise List.get throws; null comes back only when no paper
     * can be loaded.
     */
    public Title getTitle(int index) {
        if (titles == null || titles.size() == 0) {
            loadPaper();
        }
        Title title = null;
        if (titles == null || titles.size() == 0) {
            Log.e("QBankLog", "DataManager_Erro: getTitle is null ");
        } else {
            title = titles.get(index);
        }
        return title;
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this manager's state.
     */
    public List<Title> getTitles() {
        if (titles == null || titles.size() == 0) {
            loadPaper();
        }
        if (titles == null || titles.size() == 0) {
            Log.e("QBankLog", "DataManager_Erro: getTitles is null ");
            return new ArrayList<>();
        } else {
            return titles;
        }
    }

    /**
     * Matches top-level titles only; a sub-title's id is not found and null is returned.
     */
    public TitleGroup getTitleGroup(final int titleId) {
        if (paper == null) {
            loadPaper();
        }
        if (paper == null) {
            Log.e("QBankLog", "DataManager_Erro: getTitleGroup is null ");
            return null;
        }
        for (TitleGroup titleGroup : paper.getTitleGroups()) {
            for (Title title : titleGroup.getTitles()) {
                if (title.getTitleId() == titleId) {
                    return titleGroup;
                }
            }
        }
        return null;
    }

    /**
     * Counts top-level titles only, so a sub-title's id returns its parent's index. With groups of
     * 3 and 2 titles, the second title of the second group is 4. An unknown id returns the total
     * top-level count rather than -1, and a missing paper returns 0.
     */
    public int getTitleIndex(final int titleId) {
        int index = 0;
        if (paper == null) {
            loadPaper();
        }
        if (paper == null) {
            Log.e("QBankLog", "DataManager_Erro: getTitleIndex is null ");
            return index;
        }
        for (TitleGroup titleGroup : paper.getTitleGroups()) {
            for (Title title : titleGroup.getTitles()) {
                if (title.getTitleId() == titleId) {
                    return index;
                }
                if (title.getTitleTemplate() == 4 && title.getDataTitles() != null) {
                    for (Title dataTitle : title.getDataTitles()) {
                        if (dataTitle.getTitleId() == titleId) {
                            return index;
                        }
                    }
                }
                index++;
            }
        }
        return index;
    }

    /**
     * ExamTimer fetches the paper here on every updateState and writes the used time straight into
     * this object.
     */
    public Paper<TitleGroup> getPaper() {
        if (paper == null) {
            loadPaper();
        }
        if (paper == null) {
            Log.e("QBankLog", "DataManager_Erro: getPaper is null ");
        }
        return paper;
    }

    public List<Title> getAllTitles() {
        if (allTitles == null || allTitles.size() == 0) {
            loadPaper();
        }
        if (allTitles == null || allTitles.size() == 0) {
            Log.e("QBankLog", "DataManager_Erro: getTitlesAll is null ");
            return new ArrayList<>();
        } else {
            return allTitles;
        }
    }

    /**
     * For paper state 4 every title except state 2 counts as done; otherwise only state 5 does.
     * The same list object is cleared and refilled on each call, so a list returned earlier
     * changes too.
     */
    public List<Title> getDidTitles() {
        if (allTitles == null || allTitles.size() == 0) {
            loadPaper();
        }
        if (allTitles == null || allTitles.size() == 0) {
            Log.e("QBankLog", "DataManager_Erro: getDidTitles is null ");
            return new ArrayList<>();
        } else {
            didTitles.clear();
            Flowable
                    .fromIterable(allTitles)
                    .filter(new Predicate<Title>() {
                        @Override
                        public boolean test(@NonNull Title title) throws Exception {
                            if (paper.getPaperState() == 4) {
                                return title.getTitleState() != 2;
                            } else {
                                return title.getTitleState() == 5;
                            }
                        }
                    })
                    .subscribe(new Consumer<Title>() {
                        @Override
                        public void accept(@NonNull Title title) throws Exception {
                            didTitles.add(title);
                        }
                    });
            return didTitles;
        }
    }

    // 返回从 1 开始的位置，未找到返回 -1
    public int getAllTitleIndex(final int titleId) {
        // Unlike getTitleIndexReal it does not load from disk, and it counts from 1: the third
        // title gives 3.
        if (allTitles != null) {
            int index = 0;
            for (Title title : allTitles) {
                index++;
                if (title.getTitleId() == titleId) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Request of the list the current paper was built from (wrong or collected titles); key "d"
     * is the page. The answering screen moves it on to load the next page.
     */
    public HashMap<String, Object> getmPagingInfo() {
        return mPagingInfo;
    }

    public void setmPagingInfo(HashMap<String, Object> pagingInfo) {
        this.mPagingInfo = pagingInfo;
    }

    /** Position of the title the user was on, for the list to scroll back to. */
    public int getmCurrentIndex() {
        return mCurrentIndex;
    }

    public void setmCurrentIndex(int currentIndex) {
        this.mCurrentIndex = currentIndex;
    }

    public Map getmClassInfo() {
        return mClassInfo;
    }

    public void setmClassInfo(Map classInfo) {
        this.mClassInfo = classInfo;
    }

    /**
     * Removals (from the wrong or collected titles) chosen on the answering screen, by title id,
     * each with its request; the list sends them when the user comes back.
     */
    public HashMap<Integer, HashMap<String, Object>> getCancelList() {
        return cancelList;
    }

    /**
     * A second request for the same title id replaces the first.
     */
    public void putCancelList(int titleId, HashMap<String, Object> request) {
        cancelList.put(titleId, request);
    }

    public void clearCancelList() {
        cancelList.clear();
    }

    /**
     * 0-based position of the title among all titles, material sub-titles counted one by one;
     * -1 when it is not in the paper.
     */
    public int getTitleIndexReal(final int titleId) {
        // Loads from disk through getAllTitles when needed; once loaded, its result is
        // getAllTitleIndex minus one for any id that is found.
        List<Title> all = getAllTitles();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getTitleId() == titleId) {
                return i;
            }
        }
        return -1;
    }
}
