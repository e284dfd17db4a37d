package unnamed;

import android.content.Context;

import com.evdanix.duiabang.bean.PriticeRank;
import com.evdanix.duiabang.bean.qbank.QbankASList;
import com.evdanix.duiabang.bean.qbank.QbankSubject;
import com.evdanix.duiba.duiabang_core.bean.CourseList;
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo;
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo;
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo;

import java.util.List;

/**
 * The old study tab as LearnHomePresenter sees it: the sections of the page (subjects, course videos,
 * daily practice, its ranking, textbook area, ad), the failure of a load, and the load placeholders.
 */
public interface LearnView {
    void SuccessData(QbankASList<QbankSubject> learnTopList, List<CourseList> advertiseInfos,
                     HottestEverydayPriceInfo everydayPriceInfo, List<PriticeRank> hottestClockInfoList,
                     TextbookAreaInfo textbookAreaInfo, HottestAdvertiseInfo bannerInfo);

    void FailData();

    void SuccessBookArea(TextbookAreaInfo textbookAreaInfo);

    void SuccessEveryPrace(HottestEverydayPriceInfo everydayPriceInfo);

    Context mContext();

    void showNoNetPlaceholder(Throwable throwable);

    void showLodding();

    void dismissLodding();

    void showNoDataPlaceholder(Throwable throwable);

    void showWrongStatePlaceholder(Throwable throwable);
}
