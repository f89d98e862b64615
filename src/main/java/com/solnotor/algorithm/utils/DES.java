package com.solnotor.algorithm.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/***
 * DES (CBC, PKCS5 padding) over UTF-8 text; the cipher text is written as hex.
 */
public class DES extends Algorithm {
    private static final byte[] IV = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};
    private final String key;

    public DES(String key) {
        this.key = key;
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))),
                new IvParameterSpec(IV));
        return cipher;
    }

    @Override
    public String getEncrypt(String source) {
        try {
            return AlgorithmUtils.byte2hex(cipher(Cipher.ENCRYPT_MODE).doFinal(source.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getDecrypt(String source) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(AlgorithmUtils.hex2byte(source)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
