/*
 * Encrypts and decrypts with AES in two ways: static helpers pass a byte array through a single
 * Cipher call, while an instance streams a whole file. The static path turns raw key bytes into an
 * AES key and uses SecurityConstants.IV for any CBC transformation. For files, the caller first
 * sets a source path or input stream, plus a destination path for decryption, then calls
 * encryptionFile or descryptionFile. encryptionFile writes a new file under ENCRYPT_PATH and
 * returns its path.
 */
package com.miveren.qixin.plugin.security.encryptmodel;

import com.miveren.qixin.plugin.security.utils.LogFile;
import com.miveren.qixin.plugin.security.utils.SecurityConstants;
import com.miveren.rfutils.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 完成文件的加密解密
 */
public class AESEncryptModel{


    private String srcFile = "";
    private String destionFile = "";
    public static final String KEY_ALGORITHM = "AES";
    /**
     * When set, encryptionFile reads this stream instead of srcFile and closes it. descryptionFile
     * always opens srcFile.
     */
    private InputStream inputStream;
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";//默认的加密算法

    /**
     * Returns the 16 encoded bytes of a fresh random 128-bit key, or an empty array when AES is
     * unavailable, which SecretKeySpec would reject.
     */
    public byte[] initSecretKey() {
        byte[] keyBytes;
        KeyGenerator kg;
        try {
            kg = KeyGenerator.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e);
            return new byte[0];
        }
        kg.init(128);
        SecretKey secretKey = kg.generateKey();
        //　直接将key转换为byte[]
        keyBytes = secretKey.getEncoded();
        return keyBytes;
    }


    public void setDestionFile(String destionFile) {
        this.destionFile = destionFile;
    }

    public void setSrcFile(String hexString) {
        this.srcFile = hexString;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }


    /**
     * There is no length check here: a key that is not 16, 24 or 32 bytes long fails later, when
     * the cipher is initialised.
     */
    private static Key toKey(byte[] key) {
        //生成密钥
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }

    /**
     * 加密
     *
     * @param data 待加密数据
     * @param key  密钥
     * @return byte[] 加密数据
     * @throws Exception
     */
    public static byte[] encrypt(byte[] data, Key key) throws Exception {
        return encrypt(data, key, DEFAULT_CIPHER_ALGORITHM);
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        return encrypt(data, key, DEFAULT_CIPHER_ALGORITHM);
    }

    public static byte[] encrypt(byte[] data, byte[] key,
                                 String cipherAlgorithm) throws Exception {
        //生成密钥
        Key k = toKey(key);
        return encrypt(data, k, cipherAlgorithm);
    }

    public static byte[] encrypt(byte[] data, Key key, String cipherAlgorithm)
            throws Exception {
        Cipher cipher = Cipher.getInstance(cipherAlgorithm);
        initCipher(cipher, Cipher.ENCRYPT_MODE, key, cipherAlgorithm);
        // doFinal handles the whole array at once. With PKCS5 padding, a 20-byte input yields 32
        // bytes, and a 16-byte input also yields 32 bytes.
        return cipher.doFinal(data);
    }

    private static void initCipher(Cipher cipher, int mode, Key key, String cipherAlgorithm) throws Exception {
        // The test is a case-insensitive substring match: "aes/cbc/nopadding" gets the IV, while
        // "AES/ECB/PKCS5Padding" or plain "AES" is initialised without one.
        if (cipherAlgorithm.toUpperCase().contains("/CBC")) {
            cipher.init(mode, key, new IvParameterSpec(SecurityConstants.IV));
        } else {
            cipher.init(mode, key);
        }
    }

    /**
     * 解密
     *
     * @param data 带解密数据
     * @param key  密钥
     * @return byte[] 解密数据
     * @throws Exception
     */
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        return decrypt(data, key, DEFAULT_CIPHER_ALGORITHM);
    }

    public static byte[] decrypt(byte[] data, Key key) throws Exception {
        return decrypt(data, key, DEFAULT_CIPHER_ALGORITHM);
    }


    public static byte[] decrypt(byte[] data, byte[] key, String cipherAlgorithm) throws Exception {
        //生成密钥
        Key k = toKey(key);
        return decrypt(data, k, cipherAlgorithm);
    }

    public static byte[] decrypt(byte[] data, Key key, String cipherAlgorithm)
            throws Exception {

        Cipher cipher = Cipher.getInstance(cipherAlgorithm);
        initCipher(cipher, Cipher.DECRYPT_MODE, key, cipherAlgorithm);

        // A wrong key or IV typically ends in a padding exception here, which reaches the caller.
        return cipher.doFinal(data);

    }


    public String encryptionFile(Key key) throws Exception {
        // A 51,200-byte chunk buffer, reused for every read.
        byte[] bytes = new byte[1024 * 50];
        LogFile.printEncryptLogInfo("每次缓冲byte大小：" + 50 + "*1024");
        long time1 = System.currentTimeMillis();
        // Uses a new BouncyCastle provider instance rather than the platform default that the
        // static helpers get.
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM, new BouncyCastleProvider());
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(SecurityConstants.IV));
        } catch (ExceptionInInitializerError error) {
            // After an ExceptionInInitializerError, the error is reported and init is tried once
            // more; if that second try fails, its exception propagates. Other exceptions are
            // reported, logged and rethrown.
            CrashReport.postCatchedException(error);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(SecurityConstants.IV));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            LogUtils.e(e);
            throw e;
        }
        long time2 = System.currentTimeMillis();
        LogFile.printEncryptLogInfo("生成Cipher花费时间(s)：" + (time2 - time1) / 1000.000);
        InputStream in;
        if (inputStream == null) {
            in = new FileInputStream(new File(srcFile));
        } else in = inputStream;
        FileOutputStream out = null;
        CipherInputStream cin = null;
        try {
            File file = new File(SecurityConstants.ENCRYPT_PATH);
            if (!file.exists()) file.mkdirs();
            // The output name is the current time in milliseconds plus the .miveren extension,
            // placed under ENCRYPT_PATH.
            String encryptFile = SecurityConstants.ENCRYPT_PATH + System.currentTimeMillis() + ".miveren";
            out = new FileOutputStream(new File(encryptFile));
            // CipherInputStream encrypts as it reads, so each chunk copied is ciphertext. The
            // final padded block arrives only after the source reaches end of stream.
            cin = new CipherInputStream(in, cipher);
            long timeOut1 = System.currentTimeMillis();
            int len;
            while ((len = cin.read(bytes)) != -1) {
                out.write(bytes, 0, len);
                out.flush();
            }
            long timeOut2 = System.currentTimeMillis();
            LogFile.printEncryptLogInfo("加密花费时间(s)：" + (timeOut2 - timeOut1) / 1000.000);
            return encryptFile;
        } finally {
            // The finally block also runs on the return path, so the output is closed before the
            // caller receives its path.
            if (cin != null) cin.close();
            in.close();
            if (out != null) out.close();
        }
    }

    /**
     * Decrypts srcFile into destionFile. It makes sure TEMPORARY_PATH exists but opens destionFile
     * exactly as given, so that path's directory must already exist.
     */
    public void descryptionFile(Key key) throws Exception {
        byte[] bytes = new byte[1024 * 50];
        LogFile.printDecryptLogInfo("每次缓冲byte大小：" + 50 + "*1024");
        long time1 = System.currentTimeMillis();
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM, new BouncyCastleProvider());
        // Unlike encryptionFile, an init failure here propagates with no retry and no crash
        // report.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(SecurityConstants.IV));
        long time2 = System.currentTimeMillis();
        LogFile.printDecryptLogInfo("生成Cipher花费时间(s)：" + (time2 - time1) / 1000.000);


        InputStream in = new FileInputStream(new File(srcFile));
        FileOutputStream out = null;
        CipherOutputStream cout = null;
        try {
            File file = new File(SecurityConstants.TEMPORARY_PATH);
            if (!file.exists()) file.mkdirs();
            out = new FileOutputStream(new File(destionFile));
            // CipherOutputStream decrypts bytes as they are written and holds back the last block
            // until close.
            cout = new CipherOutputStream(out, cipher);
            long timeOut1 = System.currentTimeMillis();
            int len;
            while ((len = in.read(bytes)) != -1) {
                cout.write(bytes, 0, len);
            }
            long timeOut2 = System.currentTimeMillis();
            LogFile.printDecryptLogInfo("解密花费时间(s)：" + (timeOut2 - timeOut1) / 1000.000);
        } finally {
            // Closing cout finishes the cipher and writes the last block with its padding removed.
            // It must close before out, or the end of the plaintext is lost.
            if (cout != null) cout.close();
            in.close();
            if (out != null) out.close();
        }

    }


}
