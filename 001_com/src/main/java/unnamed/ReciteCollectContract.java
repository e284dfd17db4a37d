package unnamed;

import com.evdanix.qbankbase.bean.AiCollectListVo;

/** The recital's collected / remembered list: exam points holding such entries. */
public interface ReciteCollectContract {

    interface ReciteCollectView {
        void getCollectSuccess(AiCollectListVo t);

        void getCollectFail();
    }
}
