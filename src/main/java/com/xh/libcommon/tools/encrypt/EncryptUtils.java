/*
 * Single static encryption helper; any cryptography exception is rethrown as
 * IllegalStateException, so callers see no checked exceptions.
 */
package com.xh.libcommon.tools.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 参数加密：AES/ECB/PKCS5Padding，密钥为 key 的 MD5 摘要（16字节），输出 Base64
 */
public class EncryptUtils {

    public static String encodeString(String text, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // PKCS5 padding always adds 1 to 16 bytes: 5 bytes of text become 16 cipher bytes and
            // 24 Base64 chars, while 16 bytes become 32 and 44.
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
