/*
 * Turns a Base64 X.509 RSA public key into a PublicKey with getPublicKey, and encrypts UTF-8 text
 * with that key in encrypt. The text is split into chunks that each fit one padded RSA block. The
 * two calls share no state. Any failure to parse the key or to encrypt is thrown to the caller.
 */
package app.request.crypto;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import android.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA for form fields: a Base64 X.509 public key in, Base64 cipher text out.
 */
public final class CryptoUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** PKCS#1 v1.5 padding takes 11 bytes of every block. */
    private static final int PADDING_BYTES = 11;

    private CryptoUtils() {
    }

    public static PublicKey getPublicKey(String base64Key) throws Exception {
        byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * A message longer than one block is encrypted block after block, and the blocks are joined
     * before the Base64 step.
     */
    public static String encrypt(String message, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Plain bytes per chunk are the modulus bytes less the padding: a 2048-bit key gives 256 -
        // 11 = 245, so a 600-byte message goes in chunks of 245, 245 and 110, and each chunk gives
        // 256 cipher bytes.
        int blockSize = (((RSAKey) key).getModulus().bitLength() + 7) / 8 - PADDING_BYTES;
        byte[] plain = message.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An empty message skips the loop and yields an empty Base64 string.
        for (int offset = 0; offset < plain.length; offset += blockSize) {
            out.write(cipher.doFinal(plain, offset, Math.min(blockSize, plain.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
