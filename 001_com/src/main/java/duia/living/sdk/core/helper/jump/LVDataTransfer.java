package duia.living.sdk.core.helper.jump;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * The live room's session: the host's data for this room (lvData) and the room's state (dataBean).
 */
public class LVDataTransfer {
    private static LVDataTransfer instance;

    private DataBean dataBean = new DataBean();
    private LvData lvData = new LvData();

    public static synchronized LVDataTransfer getInstance() {
        if (instance == null) {
            instance = new LVDataTransfer();
        }
        return instance;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public LvData getLvData() {
        return lvData;
    }

    public void setLvData(LvData lvData) {
        this.lvData = lvData == null ? new LvData() : lvData;
    }

    /** Starts a new room: the state is reset. */
    public void resetDataBean() {
        dataBean = new DataBean();
    }

    /** State of the live room. */
    public static class DataBean {
        /** Member level icons by level ("1".."6"). */
        public Map<String, Bitmap> levelDrawable;
        /** Landscape screen lock: 1 unlocked, 2 locked (MyOrientoinListener stops turning at 2). */
        public int screenLockState = 1;
        /** The user switched to full screen by hand. */
        public boolean isManualCutFullScreen;
        /** Day skin (true) or night skin. */
        public boolean isSkinStatus = true;
        /** The room is a "zmgx" room. */
        public boolean ifZMGX;
        /** Goods panel type from the server (0 = no goods panel). */
        public int menuComplexType;
        /** Picture of the goods panel. */
        public String goodsUrl;
        /** Seconds the goods panel shows. */
        public long douyinShowDuration = 180;
    }

    /** The host's data for the room. */
    public static class LvData {
        public int skuID;
        public int userID;
        public String userPassWord;
        public String threeLoginToken;
        public int courseId;
    }
}
