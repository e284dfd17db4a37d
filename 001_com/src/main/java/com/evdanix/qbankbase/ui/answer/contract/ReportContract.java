package com.evdanix.qbankbase.ui.answer.contract;

import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesReportAI;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.ui.base.BaseView;

/**
 * Report screen contract: the presenter hands over the statistic and the record together, or
 * says the load failed.
 */
public interface ReportContract {

    interface View extends BaseView {
        void showReport(TitlesStatistic<TitleGroup> statistic, TitlesReport report);

        void onLoadFailed();
    }

    /** AI homework report screen: the statistic with the AI report, or the load failed. */
    interface ReportView2 extends BaseView {
        void receiveTitleStatisticReport(TitlesStatistic<TitleGroup> statistic, TitlesReportAI report);

        void receiveFail();
    }
}
