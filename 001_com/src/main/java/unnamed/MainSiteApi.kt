package unnamed

/**
 * The main site's API (HttpUrlUtils.duiaUrl).
 */
interface MainSiteApi
