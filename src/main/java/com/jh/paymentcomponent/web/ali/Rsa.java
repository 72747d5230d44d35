/*
 * Signs text with an RSA private key. The key is decoded from Base64 as PKCS#8, the content's
 * UTF-8 bytes are signed with SHA1withRSA, and the signature is encoded as one-line Base64.
 */
package com.jh.paymentcomponent.web.ali;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class Rsa {
	/** SHA1withRSA signature of the content with the Base64 PKCS#8 private key, in Base64. */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a malformed key, is printed and gives null, so callers must
			// check for null before using the signature.
			return null;
		}
	}
}
