/*
 * Converts between a SoapAction and its SOAPACTION header text, which getString writes wrapped in
 * double quotes and setString requires to be quoted before parsing the inner text with
 * SoapAction.valueOf.
 */
package unnamed;

import java.net.URI;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * SOAPACTION header class.
 */
public class SoapActionHeader extends UpnpHeader<SoapAction> {

    public SoapActionHeader() {
    }

    public SoapActionHeader(String s) throws InvalidHeaderException {
        setString(s);
    }

    public SoapActionHeader(URI uri) {
        setValue(SoapAction.valueOf(uri.toString()));
    }

    public SoapActionHeader(SoapAction action) {
        setValue(action);
    }

    @Override
    public String getString() {
        return "\"" + getValue().toString() + "\"";
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        try {
            // Both the leading and the trailing quote must be present; for "\"a#b\"" the text
            // passed to valueOf is a#b.
            if (!s.startsWith("\"") || !s.endsWith("\"")) {
                throw new InvalidHeaderException(
                        "Invalid SOAP action header, must be enclosed in doublequotes:" + s);
            }
            SoapAction action = SoapAction.valueOf(s.substring(1, s.length() - 1));
            setValue(action);
        } catch (RuntimeException ex) {
            // Parse failures from valueOf, and a null input, surface as InvalidHeaderException
            // carrying the original message.
            throw new InvalidHeaderException("Invalid SOAP action header value, " + ex.getMessage());
        }
    }
}
