package com.ralmenex.yearcalendar.activity;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA encryption of what Login sends and stores, with the public key that Login holds. */
public class Rsa {

    /** The text encrypted with Login.PUBLIC_KEY (X.509, base64), as base64. */
    public static String encryptByPublic(String text) throws Exception {
        // The key is decoded and rebuilt on every call.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(Login.PUBLIC_KEY, Base64.DEFAULT)));
        // PKCS#1 padding caps the input at the key's byte length minus 11; a 2048-bit key takes up
        // to 245 UTF-8 bytes, and longer text throws. The padding is random, so the same text
        // encrypts differently each time.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // NO_WRAP keeps the result on one line for form fields and files.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
