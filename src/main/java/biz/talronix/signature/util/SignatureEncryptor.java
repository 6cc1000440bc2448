/*
 * Produces two Base64 strings for embedding. The first is a fresh 256-bit AES key encrypted with
 * an RSA public key read from a raw resource; the second is the caller's data string encrypted
 * with that AES key. getEncryptedKey must be called before encryptData, because it creates the AES
 * key. Each failure is swallowed and leaves the empty-string result.
 */
package biz.talronix.signature.util;

import android.content.Context;
import android.util.Base64;

import com.welvavex.unity.R;

import java.io.DataInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class SignatureEncryptor {

	public SignatureEncryptor(Context context, String data) {

		this.context = context;
		this.data    = data;
	}

	private InputStream loadKeyResource(int resource) {

		return context.getResources().openRawResource(resource);
	}

	/**
	 * Runs lazily from getEncryptedKey and does nothing if no public key could be loaded.
	 */
	private void generateSecretKey() {

		PublicKey publicKey = loadPublicKey();

		if (publicKey == null) { return; }

		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(256);

			secretKey = keyGenerator.generateKey();

			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			// The raw key bytes, 32 for AES-256, are wrapped with RSA PKCS#1 v1.5 padding; NO_WRAP
			// keeps the Base64 on a single line.
			byte[] encrypted = cipher.doFinal(secretKey.getEncoded());

			encryptedKey = Base64.encodeToString(encrypted, Base64.NO_WRAP);
		}
		catch (Exception e) { }
	}

	private PublicKey loadPublicKey() {

		int keyResource = R.raw.public_key;

		if (keyResource == 0) { return null; }

		InputStream        in  = loadKeyResource(keyResource);
		DataInputStream dataIn = new DataInputStream(in);

		PublicKey publicKey = null;

		try {
			// available() is taken as the full resource size, and readFully then reads exactly
			// that many bytes.
			int length = in.available();
			byte[]    bytes  = new byte[length];

			dataIn.readFully(bytes);
			dataIn.close();

			// The resource must hold a DER-encoded X.509 SubjectPublicKeyInfo RSA key.
			X509EncodedKeySpec x509KeySpec =
				new X509EncodedKeySpec(bytes);

			KeyFactory keyFactory =
				KeyFactory.getInstance("RSA");

			publicKey = keyFactory.generatePublic(x509KeySpec);
		}
		catch (Exception e) { }

		return publicKey;
	}

	public String encryptData() {

		String encryptedData = "";

		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, this.secretKey);

			// getBytes uses the platform default charset to encode the data.
			byte[] encrypted = cipher.doFinal(data.getBytes());

			encryptedData = Base64.encodeToString(encrypted, Base64.NO_WRAP);
		}
		catch (Exception e) { }

		return encryptedData;
	}

	public String getEncryptedKey() {

		// secretKey stays null if the public key fails to load, so each later call retries
		// generation.
		if (this.secretKey == null) { generateSecretKey(); }

		return encryptedKey;
	}

	private final Context context;
	private final String  data;

	private SecretKey    secretKey    = null;
	private String  encryptedKey = "";
}
