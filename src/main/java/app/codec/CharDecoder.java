package app.codec;

import app.crypto.CryptoException;

/**
 * Decodes hexadecimal text, two characters a byte.
 */
public class CharDecoder {

    public static byte[] decode(char[] data) throws CryptoException {
        if (data.length % 2 != 0) {
            throw new CryptoException("Odd number of characters.");
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (toDigit(data[2 * i], 2 * i) << 4 | toDigit(data[2 * i + 1], 2 * i + 1));
        }
        return out;
    }

    private static int toDigit(char ch, int index) throws CryptoException {
        int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new CryptoException("Illegal hexadecimal character " + ch + " at index " + index);
        }
        return digit;
    }
}
