package unnamed;

import com.evdanix.qbankbase.bean.ReciteCollectASVo;

/** The recital page: entries of one exam point (collected or remembered), and collecting an entry. */
public interface ReciteContract {

    interface ReciteView {
        /** The entry's collect flag after the change: 1 collected, 0 not. */
        void updateCollectSuccess(int typeResult);

        void getCollectListSuccess(ReciteCollectASVo reCollectASVo);

        /** The entries could not be loaded. */
        void VpItemEmpty();
    }
}
