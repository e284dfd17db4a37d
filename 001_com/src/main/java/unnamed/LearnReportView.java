package unnamed;

import com.evdanix.ai_class.entity.ClassLearnReportBean;

/**
 * The learning-report screen, as its presenter fills it.
 */
public interface LearnReportView {
    /** The user's rank in the class (0 = not ranked). */
    void updateRank(long num);

    void updateStudyProgress(ClassLearnReportBean data);
}
