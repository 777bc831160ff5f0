/*
 * Decrypts hex-encoded AES ciphertext with a key built in code. decryptString hands the text to
 * decrypt, which derives a 16-byte key through deriveKey, hex-decodes the input and runs a
 * single-shot decryption. The clear bytes are then turned back into a String.
 */
package app.trivia;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class AesDecryptor {
	
	/**
	 * XOR-folds the encoded password into 16 bytes, so byte i lands in key[i % 16]. A 20-byte
	 * password puts bytes 0 and 16 into key[0], while a password shorter than 16 bytes leaves the
	 * remaining key bytes zero. An unsupported encoding is rethrown as a RuntimeException.
	 */
	public static SecretKeySpec deriveKey(String password, String encoding) {
	    try {
	        byte[] key = new byte[16];
	        byte[] b = password.getBytes(encoding);
	        for (int i = 0; i < b.length; i++) {
	            key[i % 16] ^= b[i];
	        }
	        return new SecretKeySpec(key, "AES");
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	
	
	 
	    /**
	     * Get raw data and return the clear bytes
	     */
	    private byte[] decrypt(String data) throws InvalidKeyException,
	        NoSuchAlgorithmException, BadPaddingException,
	        IllegalBlockSizeException, NoSuchPaddingException, DecoderException {

	        String key="";
	        for(int n=6;n>0;n--)
	        	key=key+Integer.toString(n);

	      SecretKeySpec sks = AesDecryptor.deriveKey(key, "UTF-8");

	        // Do the decryption
	        Cipher decipher = Cipher.getInstance("AES");
	        // Plain "AES" with no mode or padding takes the provider's default transformation, so
	        // the ciphertext must have been produced with the same defaults.
	        decipher.init(Cipher.DECRYPT_MODE, sks);

	        // Decode the data into bytes
	        byte decode[] = Hex.decodeHex(data.toCharArray());

	        return decipher.doFinal(decode);
	     

	       
	    }
	 
	    /**
	     * Get a String from the encypted data and return the clear String
	     */
	    public String decryptString(String value) throws InvalidKeyException,
	        NoSuchAlgorithmException, BadPaddingException,
	        IllegalBlockSizeException, NoSuchPaddingException, DecoderException {

	        return new String(decrypt(value));

	    }

}
