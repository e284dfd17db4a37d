package unnamed;

/**
 * Called to hand control back to the web page that asked for it (e.g. after the coupon dialog before paying).
 */
public interface WebViewBackCallback {
    void webViewBack();
}
