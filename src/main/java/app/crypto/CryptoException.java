package app.crypto;

/**
 * Thrown when encrypted data cannot be decoded.
 */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
