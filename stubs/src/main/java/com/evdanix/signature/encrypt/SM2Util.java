// Stand-in for the company's signing library's SM2 encryption (com.evdanix.signature.encrypt), not served;
// no SM2 implementation is on this class path. The "ciphertext" is the hex of the UTF-8 plain text, so the
// local server stand-in can read the request.
package com.evdanix.signature.encrypt;

import java.nio.charset.StandardCharsets;

public final class SM2Util {
    private SM2Util() {
    }

    public static String encrypt(String publicKey, String plainText) {
        byte[] bytes = plainText.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
