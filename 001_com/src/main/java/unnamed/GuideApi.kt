package unnamed

/**
 * The customer-service guide server's Retrofit API (guide.api hosts, built by ApiClient.makeRequest).
 */
interface GuideApi
