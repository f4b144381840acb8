// Stand-in for the QQ sign-in SDK (wtlogin) key pair used by quick login (real RSA through the JDK).
package oicq.wlogin_sdk.tools;

import android.content.Context;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

public class RSACrypt {
    private KeyPair keyPair;

    public RSACrypt(Context context) {
    }

    public int GenRSAKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        return 0;
    }

    public byte[] get_pub_key() {
        return keyPair == null ? null : keyPair.getPublic().getEncoded();
    }

    /** Decrypts with the private half of the last generated pair; null when that fails. */
    public byte[] DecryptData(byte[] key, byte[] data) {
        if (keyPair == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
