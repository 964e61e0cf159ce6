// Stand-in helper for the movie API server's side of the app's parameter cipher (AppUtils.encryptString /
// decryptString): DES with the cipher_key setting, Base64 in 76-character lines. Test code only.
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES (ECB, PKCS5 padding, the JCE default for "DES") keyed with the first 8 bytes of the key text. */
public final class StubCipher {
    private final byte[] key;

    public StubCipher(String key) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    /** Reads the {@code cipher_key} string of an Android values file such as src/main/res/values/config.xml. */
    public static String keyFromConfig(Path valuesXml) throws IOException {
        String xml = new String(Files.readAllBytes(valuesXml), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<string[^>]*name=\"cipher_key\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!m.find()) {
            throw new IOException("no <string name=\"cipher_key\"> in " + valuesXml);
        }
        String v = m.group(1).trim();
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
            v = v.substring(1, v.length() - 1);
        }
        return v.replace("\\'", "'").replace("\\\"", "\"").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** Decrypts what the app's encryptString produced; line breaks and other non-Base64 characters are skipped. */
    public String decrypt(String text) throws GeneralSecurityException {
        byte[] cipherText = Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.ISO_8859_1));
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(cipherText), StandardCharsets.UTF_8);
    }

    /** Encrypts the way the app's encryptString does: every full 57-byte block of cipher text ends its line with "\n". */
    public String encrypt(String plain) throws GeneralSecurityException {
        byte[] cipherText = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < cipherText.length; i += 57) {
            int n = Math.min(57, cipherText.length - i);
            byte[] line = new byte[n];
            System.arraycopy(cipherText, i, line, 0, n);
            out.append(Base64.getEncoder().encodeToString(line));
            if (n == 57) {
                out.append('\n');
            }
        }
        return out.toString();
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return c;
    }
}
