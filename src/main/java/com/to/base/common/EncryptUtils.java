/*
 * Reversible byte scrambling: text is encoded as UTF-8, XORed with each key byte in turn and
 * turned into hex by HexUtils. Decryption runs the same XOR pass over the hex-decoded bytes.
 * encrypt and decrypt share a static key that setKey replaces, so both sides must use the same key
 * at call time. Failures are logged and give null.
 */
package com.to.base.common;

import com.to.base.network.HexUtils;

public final class EncryptUtils
{

	private static String key = "YOUR_XOR_KEY";

	private static final String TAG = "CrypUtils";

	/**
	 * 加密/解密 每个byte都与key进行XOR（异或）运算
	 */
	public static final byte[] xorBytes(byte[] bytes, byte key) {
		byte[] out = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			out[i] = (byte) (bytes[i] ^ key);
		return out;
	}

	/**
	 * 用静态字段key加密文本
	 */
	public static final String encrypt(String content) {

		return encryptWithKey(content, key);
	}

	/**
	 * 设置静态字段key
	 */
	public static final void setKey(String newKey) {
		key = newKey;
	}

	/**
	 * 用指定的key加密文本
	 */
	public static final String encryptWithKey(String content, String secretKey) {
		try {
			byte[] bytes = content.getBytes("utf-8");
			byte[] key = secretKey.getBytes("utf-8");
			String hex = HexUtils.bytesToHex(encryptBytes(bytes, key));
			return hex;
		} catch (Exception e) {
			LogUtils.error("test_encrypt", "加密错误", e.getMessage());
		}
		return null;
	}

	/**
	 * 加密bytes
	 */
	public static final byte[] encryptBytes(byte[] bytes, byte[] secretKey) {
		// The passes stack, so the net effect is XOR with the XOR of all key bytes: key bytes 0x12
		// and 0x34 act like 0x26. Since XOR undoes itself, the same routine decrypts. An empty key
		// returns the input array itself.
		byte[] tmpBytes = bytes;
		for (int i = 0; i < secretKey.length; i++) {
			tmpBytes = xorBytes(tmpBytes, secretKey[i]);
		}
		return tmpBytes;
	}

	/**
	 * 解密 encrypt 加密的文本
	 */
	public static final String decrypt(String content) {
		return decryptWithKey(content, key);
	}

	/**
	 * 用指定的key解密文本
	 */
	public static final String decryptWithKey(String content, String secretKey) {
		if (content == null) {
			return null;
		}

		try {
			byte[] bytes = HexUtils.hexToBytes(content);
			byte[] key = secretKey.getBytes("utf-8");
			byte[] bytesDec = encryptBytes(bytes, key);
			String decContent = new String(bytesDec, "utf-8");
			return decContent;
		} catch (Exception e) {
			LogUtils.error("test_decrypt", "解密错误", e.getMessage());
		}
		return null;
	}
}
