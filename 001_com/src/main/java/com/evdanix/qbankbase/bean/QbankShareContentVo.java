/*
 * Binds BaseModle's type parameter to ShareBean, the payload for the normal share panel.
 */
package com.evdanix.qbankbase.bean;

import com.evdanix.duiba.base_core.http.BaseModle;

import java.io.Serializable;

/**
 * Texts and links for the normal share panel.
 */
public class QbankShareContentVo extends BaseModle<QbankShareContentVo.ShareBean> {

    /**
     * Has the same six fields as QbankForceShareContentVo.ResInfoBean, but it is a separate type,
     * so changing one does not change the other. The JSON keys are the plain field names, and
     * missing keys stay null.
     */
    public static class ShareBean implements Serializable {
        private String txTitle;
        private String txContent;
        private String txLink;
        private String txUrl;
        private String weiboLink;
        private String weiboContent;

        public String getTxTitle() {
            return txTitle;
        }

        public String getTxContent() {
            return txContent;
        }

        public String getTxLink() {
            return txLink;
        }

        public String getTxUrl() {
            return txUrl;
        }

        public String getWeiboLink() {
            return weiboLink;
        }

        public String getWeiboContent() {
            return weiboContent;
        }
    }
}
