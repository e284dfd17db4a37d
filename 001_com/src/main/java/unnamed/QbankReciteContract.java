package unnamed;

import com.evdanix.qbankbase.bean.AiExampointListVo;

/** The knowledge recital list: the entries of the asked knowledge points with the user's counts. */
public interface QbankReciteContract {

    interface ReciteView {
        void getAiExampointListSuceess(AiExampointListVo t);
    }
}
