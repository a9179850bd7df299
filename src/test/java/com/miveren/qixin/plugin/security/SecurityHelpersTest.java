/*
 * Tests two crypto helpers. AES file encryption must write the encrypted file into the encrypt
 * directory with a .miveren suffix and decrypt it back byte for byte. The key table must pick a
 * 24-character 3DES key whose output the standard DESede cipher can decrypt.
 */
package com.miveren.qixin.plugin.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.miveren.qixin.plugin.security.encryptmodel.AESEncryptModel;
import com.miveren.qixin.plugin.security.encryptutils.RXEncryptKeyUtils;
import com.miveren.qixin.plugin.security.encryptutils.RXThressDes;
import com.miveren.qixin.plugin.security.model.RXEncryptKey;
import com.miveren.qixin.plugin.security.utils.SecurityConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SecurityHelpersTest {

    @Test
    public void fileEncryptDecryptRoundTrip() throws Exception {
        // 120 * 1024 + 7 = 122887 bytes, which is not a multiple of 16, so the padded tail is
        // exercised. Byte 5 is set to 1 so the data is not one repeated value.
        byte[] plain = new byte[120 * 1024 + 7];
        Arrays.fill(plain, (byte) 'x');
        plain[5] = 1;
        File src = File.createTempFile("plain", ".bin");
        Files.write(src.toPath(), plain);
        AESEncryptModel model = new AESEncryptModel();
        // The generated key bytes are wrapped as a key for the model's own algorithm.
        SecretKeySpec key = new SecretKeySpec(model.initSecretKey(), AESEncryptModel.KEY_ALGORITHM);
        model.setSrcFile(src.getPath());
        String encrypted = model.encryptionFile(key);

        assertTrue(encrypted.startsWith(SecurityConstants.ENCRYPT_PATH) && encrypted.endsWith(".miveren"));
        byte[] cipherText = Files.readAllBytes(new File(encrypted).toPath());
        // The expected ciphertext length assumes padding of 1 to 16 bytes. For 122887 bytes:
        // 122887 / 16 = 7680, plus 1 is 7681 blocks, times 16 is 122896 bytes.
        assertEquals((plain.length / 16 + 1) * 16, cipherText.length);
        // The first block must differ from the plaintext, which shows the file content was
        // actually transformed.
        assertFalse(Arrays.equals(Arrays.copyOf(cipherText, 16), Arrays.copyOf(plain, 16)));

        AESEncryptModel decrypter = new AESEncryptModel();
        File dest = new File(SecurityConstants.TEMPORARY_PATH, "plain.bin");
        decrypter.setSrcFile(encrypted);
        decrypter.setDestionFile(dest.getPath());
        // Decrypts into the destination set above, using the same key object.
        decrypter.descryptionFile(key);
        assertArrayEquals(plain, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void keyTableEncrypt() throws Exception {
        RXEncryptKey picked = RXEncryptKeyUtils.getEncryptKeyAndIndex();
        // The picked key must match the key looked up by its own index.
        assertEquals(RXEncryptKeyUtils.getEncryptKey(picked.getKeyIndex()), picked.getKey());
        assertEquals(picked.getKey(), RXThressDes.ENCRYPT_KEY);
        // 24 characters, which is the three-key DESede length when each character is one byte.
        assertEquals(24, picked.getKey().length());

        String encrypted = RXEncryptKeyUtils.encrypt("密码1", picked.getKey());
        Cipher des = Cipher.getInstance("DESede");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(picked.getKey().getBytes(), "DESede"));
        // Decrypting with a plain DESede cipher gives ASCII hex text, which is compared with a
        // fixed expected string.
        String hex = new String(des.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.US_ASCII);
        assertEquals("e5af86e7a08131", hex);
        // the same text in another charset gives other bytes
        assertFalse(encrypted.equals(RXEncryptKeyUtils.encrypt("密码1", picked.getKey(), "GBK")));
    }
}
