/*
 * Builds a SHA1withRSA signature over a companyId/companyUser string with a Base64-encoded PKCS#8
 * RSA private key and returns it Base64-encoded. sign checks its inputs and formats the content,
 * signData creates the KeyFactory and Signature, and signBytes decodes the key and signs.
 */
package com.dalralia.plug.tools;

import android.text.TextUtils;

import util.Base64Utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import static com.dalralia.plug.tools.LOG.TAG;

/**
 * 账号签名工具，使用 SHA1WithRSA 签名
 */
public class SignUtils {

	public static final String KEY_ALGORITHM = "RSA";

	static final String SIGN_ALGORITHM = "SHA1WithRSA";

	/**
	 * Returns an empty string if any argument is empty or signing fails. For example, platform
	 * "p1" and uid "u9" sign the text "companyId=p1&companyUser=u9".
	 */
	public static String sign(String keyStr, String uid, String platform) {
		if (TextUtils.isEmpty(keyStr)) {
			LOG.e(TAG, "sign, keyStr 为空");
			return "";
		}
		if (TextUtils.isEmpty(uid)) {
			LOG.e(TAG, "sign, uid 为空");
			return "";
		}
		if (TextUtils.isEmpty(platform)) {
			LOG.e(TAG, "sign, platform 为空");
			return "";
		}
		String content = "companyId=" + platform + "&companyUser=" + uid;
		String signature = "";
		signature = signData(keyStr, content);
		LOG.d(TAG, "sign, token length=" + signature.length());
		return signature;
	}

	public static String signData(String keyStr, String content) {
		try {
			KeyFactory keyf = java.security.KeyFactory.getInstance(KEY_ALGORITHM);
			// Encoding as UTF-8 keeps the signed bytes the same whatever the device's default
			// charset.
			byte[] plainTextOfDirectKey = content.getBytes("utf-8");
			java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHM);
			return Base64Utils.encode(signBytes(keyStr, signature, keyf, plainTextOfDirectKey));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns null on any failure, such as a key string that does not decode into a PKCS#8 RSA
	 * key.
	 */
	private static byte[] signBytes(String keyStr, java.security.Signature signature, KeyFactory keyf, byte[] plainText) {
		byte[] result = null;
		try {
			byte[] encodedKey = Base64Utils.decode(keyStr);
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(encodedKey);
			PrivateKey myprikey = keyf.generatePrivate(priPKCS8);
			signature.initSign(myprikey);
			signature.update(plainText);
			result = signature.sign();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
