// Stand-in for the Gensee live/VOD SDK's DocInfo (com.gensee, vendor jar, not served): a document of a recording and its pages.
package com.gensee.entity;

import java.util.ArrayList;
import java.util.List;

public class DocInfo {
    private final String docId;
    private final String docName;
    private final int type;
    private final List<PageInfo> pages = new ArrayList<>();

    public DocInfo(String docId, String docName, int type) {
        this.docId = docId;
        this.docName = docName;
        this.type = type;
    }

    public String getDocId() { return docId; }
    public String getDocName() { return docName; }
    public int getType() { return type; }
    public List<PageInfo> getPages() { return pages; }
    public int getPageNum() { return pages.size(); }
}
