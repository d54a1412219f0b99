package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.d.ResponseParser;

/**
 * Hands the decrypted reply on unchanged, for callers that read the JSON themselves.
 */
public class RawParser implements ResponseParser<String> {

    @Override
    public String parse(String response) {
        return response;
    }
}
