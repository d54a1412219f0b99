/*
 * Checks both AesCipher implementations, this package's and the tj package's, through the shared
 * StringCipher interface: the same text under the same key encrypts to a different string on each
 * call, and each string still decrypts back to the original.
 */
package mobi.zendanix.integrate.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.zendanix.tj.crypto.StringCipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesCipherTest {

    @Test
    public void theSameTextEncryptsDifferentlyEachTimeAndDecryptsBack() throws Exception {
        for (StringCipher cipher : new StringCipher[] {new AesCipher(),
                new mobi.zendanix.tj.crypto.AesCipher()}) {
            String key = "000102030405060708090a0b0c0d0e0f";
            String first = cipher.encrypt(key, "order 6 gem");
            String second = cipher.encrypt(key, "order 6 gem");
            // Because equal inputs give unequal outputs, two ciphertexts can only be compared by
            // decrypting them.
            assertNotEquals(first, second);
            assertEquals("order 6 gem", cipher.decrypt(key, first));
            assertEquals("order 6 gem", cipher.decrypt(key, second));
        }
    }
}
