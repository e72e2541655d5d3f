/*
 * Looks up the app's own package with its signatures, digests the first signature's bytes with the
 * named MessageDigest algorithm, and joins the result as two-digit hex. The three public getters
 * differ only in the algorithm name they pass down.
 */
package com.pritevex.app.view_xn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of the app's signing certificate, as keytool prints them (upper-case hex, colon
 * separated). An empty string when the certificate can't be read.
 */
public class AppSigningXN {

    public static String getSha1(Context context) {
        return getSignatureDigest(context, "SHA1");
    }

    public static String getMD5(Context context) {
        return getSignatureDigest(context, "MD5");
    }

    public static String getSHA256(Context context) {
        return getSignatureDigest(context, "SHA256");
    }

    @SuppressWarnings("deprecation")
    private static String getSignatureDigest(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signature is digested, even when the package reports several.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The colon goes before every byte but the first, so the bytes 0x0A and 0xFF give
                // "0A:FF".
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as
                // "FF" and not as a sign-extended value.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
