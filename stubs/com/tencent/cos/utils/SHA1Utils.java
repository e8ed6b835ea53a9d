package com.tencent.cos.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** Stands in for Tencent COS's file hash helper: the SHA-1 of a file in hex, null when it cannot be read. */
public class SHA1Utils {

    public static String getFileSha1(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                md.update(b, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte x : md.digest()) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
