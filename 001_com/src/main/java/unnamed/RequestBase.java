package unnamed;

/**
 * Base of the request SDK's request helpers (SignedUrlBuilder signs the requests).
 */
public class RequestBase {
}
