/*
 * Encrypts and decrypts strings with AES in CBC mode, carrying the ciphertext as Base64 text. The
 * constructor hashes a device identifier from CustomUnityPlayerActivity.osPlatform joined with
 * fixed text and a number, using SHA-1 or, when that is unavailable, MD5. It then builds the AES
 * key and the initial vector from the first 16 bytes of that digest. Encrypt and Decrypt each
 * create a fresh Cipher from those values, so one instance can be reused, and both return null on
 * empty input or when a cryptographic step fails.
 */
package com.zalvovan.rushnkrush;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("NewApi")
public class Aes
{
	/**
	 * PKCS7 padding fills the plaintext up to the next 16-byte AES block, so a 5-byte input gives
	 * 16 bytes of ciphertext and a 16-byte input gives 32.
	 */
	final private static String cipherAlgorithm = "AES/CBC/PKCS7Padding";

	private final IvParameterSpec initialVector;
	private final SecretKeySpec cryptoKey;
	
	/**
	 * Holds the full digest (20 bytes for SHA-1, 16 for MD5), or the raw identifier bytes when no
	 * digest could be made; getSecretKey returns it.
	 */
	private final byte[] secretKey;
	
	public byte[] getSecretKey() {
		return secretKey;
	}

	private String myKeyword() {
		return "bkMake";
	}
	
	public Aes()
	{
		byte[] key = null;
		
		String keyword= CustomUnityPlayerActivity.osPlatform.getUUID() + myKeyword() + 19790524;
        try {
            // SHA-1 yields 20 bytes, and only bytes 0 to 15 are used below, which gives a 128-bit
            // AES key.
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(keyword.getBytes());             
            key = sha.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            try {
                // MD5 is tried only when SHA-1 is unavailable, and its 16-byte digest matches the
                // key length exactly.
                MessageDigest sha = MessageDigest.getInstance("MD5");
                sha.update(keyword.getBytes());
                key = sha.digest();
            } catch (NoSuchAlgorithmException err) {
                err.printStackTrace();
            }
        }
        
        if (key == null) {
        	secretKey = CustomUnityPlayerActivity.osPlatform.getUUID().getBytes();
        } else {
        	secretKey = key;
        }
        
        // Both specs read bytes 0 to 15 of the digest, so they depend only on the identifier and
        // match across instances on one device.
        cryptoKey = new SecretKeySpec(key, 0, 16, "AES");
		initialVector = new IvParameterSpec(key, 0, 16);
	}
	
	public String Encrypt(String plain) {
		if (TextUtils.isEmpty(plain) == true)
			return null;
		
		Cipher cipher = null;
		
		byte[] encrypted = null;
		
		String encryptedString = null;

		// A new Cipher is made on every call, so no cipher state carries over between calls or
		// threads.
		try {
			cipher = Cipher.getInstance(cipherAlgorithm);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			return null;
		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
			return null;
		}
		
		try {
			cipher.init(Cipher.ENCRYPT_MODE,  cryptoKey, initialVector);
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			// String.getBytes uses the platform charset, which is UTF-8 on Android, matching the
			// UTF-8 decoding in Decrypt.
			encrypted = cipher.doFinal(plain.getBytes());
            // Base64.DEFAULT wraps long output and adds a trailing newline; Decrypt decodes with
            // the same flag, which accepts that form.
            encryptedString = Base64.encodeToString(encrypted, Base64.DEFAULT);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		
		return encryptedString;
	}
	
	public String  Decrypt(String encrypted) {
		if (TextUtils.isEmpty(encrypted) == true)
			return null;
		
		Cipher cipher = null;
		
		byte[] decrypted = null;
		
		String decryptedString = null;
		
		try {
			cipher = Cipher.getInstance(cipherAlgorithm);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			return null;
		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
			return null;
		}
		
		try {
			cipher.init(Cipher.DECRYPT_MODE,  cryptoKey, initialVector);
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			return null;
		}

		try {
			// A wrong key or altered ciphertext normally ends in BadPaddingException, and a
			// decoded length that is not a multiple of 16 ends in IllegalBlockSizeException; in
			// both cases the method returns null.
			decrypted = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
			decryptedString = new String(decrypted, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		
		return decryptedString;
	}
}
