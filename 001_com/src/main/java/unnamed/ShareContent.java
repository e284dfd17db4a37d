package unnamed;

/**
 * What the server gives to share: title, text, picture and link, and the Weibo text and link.
 * userOriLink 0 means the link (txLink) may be shared.
 */
public class ShareContent {
    private int userOriLink;
    private String txTitle;
    private String txContent;
    private String txUrl;
    private String txLink;
    private String weiboContent;
    private String weiboLink;

    public int getUserOriLink() { return userOriLink; }
    public void setUserOriLink(int userOriLink) { this.userOriLink = userOriLink; }
    public String getTxTitle() { return txTitle; }
    public void setTxTitle(String txTitle) { this.txTitle = txTitle; }
    public String getTxContent() { return txContent; }
    public void setTxContent(String txContent) { this.txContent = txContent; }
    public String getTxUrl() { return txUrl; }
    public void setTxUrl(String txUrl) { this.txUrl = txUrl; }
    public String getTxLink() { return txLink; }
    public void setTxLink(String txLink) { this.txLink = txLink; }
    public String getWeiboContent() { return weiboContent; }
    public void setWeiboContent(String weiboContent) { this.weiboContent = weiboContent; }
    public String getWeiboLink() { return weiboLink; }
    public void setWeiboLink(String weiboLink) { this.weiboLink = weiboLink; }
}
