/*
 * Encrypts a UTF-8 string with a key made from a UTF-8 string and returns the ciphertext as
 * lowercase hex, two characters per byte. Each public method builds its key and hands it to
 * cipher(), which runs one doFinal in encrypt mode.
 */
package net.cyvenor.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * リクエストパラメータの暗号化 (結果は16進文字列なのでフォーム値にそのまま載せられます)
 */
public class Encode {

	/** Blowfish (ECB, PKCS5Padding) で暗号化します */
	public static String encrypt(String key, String plain) throws NoSuchAlgorithmException, InvalidKeyException,
			IllegalBlockSizeException, UnsupportedEncodingException, BadPaddingException, NoSuchPaddingException {
		// The raw key bytes become the Blowfish key directly; a key length the provider rejects
		// raises InvalidKeyException from init.
		return cipher("Blowfish/ECB/PKCS5Padding", new SecretKeySpec(key.getBytes("UTF-8"), "Blowfish"), plain);
	}

	/** DES (ECB, PKCS5Padding) で暗号化します。鍵は先頭8バイトを使います */
	public static String encryptDES(String key, String plain) throws Exception {
		// DESKeySpec throws InvalidKeyException when the key has fewer than 8 bytes.
		Key k = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
		return cipher("DES/ECB/PKCS5Padding", k, plain);
	}

	private static String cipher(String transformation, Key key, String plain) throws NoSuchAlgorithmException,
			InvalidKeyException, IllegalBlockSizeException, UnsupportedEncodingException, BadPaddingException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		StringBuilder buf = new StringBuilder();
		for (byte b : cipher.doFinal(plain.getBytes("UTF-8"))) {
			// b & 0xff turns the signed byte into 0..255, so byte -1 prints as ff. Both ciphers
			// use 8-byte blocks, so the result is a multiple of 16 hex characters.
			buf.append(String.format("%02x", b & 0xff));
		}
		return buf.toString();
	}
}
