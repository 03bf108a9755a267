/*
 * RSA helpers for generating key pairs, rebuilding keys from Base64 text, and encrypting or
 * decrypting a byte array with a public or private key in one Cipher.doFinal call. The overloads
 * that take a String key parse it on every call through parsePublicKey or parsePrivateKey.
 * encodeBase64 chains encrypt with Base64 encoding of the result, while decodeBase64 only reverses
 * that encoding and leaves decryption to decrypt. No state is kept between calls.
 */
package com.syvitia.weather.core.utils;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA算法对一块数据进行加密或解密操作时，需要分块进行。这个块的大小并不是密钥的长度。而RSA最大加密明文大小和最大解密密文大小是与RSA密钥的长度相关。关系如下：
 <p>
 'RSA最大加密明文大小' = 'RSA密钥长度' / 8 - 11 (byte)
 <p>
 'RSA最大解密密文大小' = 'RSA密钥长度' / 8  (byte)
 <p>
 实际使用时，需要将数据按照该块大小进行分割，然后对每个块加解密，最后再将每个块的结果组装成一个新的数组。
 <p>
 我们还需要知道分割时每个块的大小：
 <p>
 'RSA分段加密块大小' = 'RSA最大加密明文大小'
 <p>
 'RSA分段解密块大小' = 'RSA最大解密密文大小'
 <p>
 例如，密钥长度为1024 bit，那么：
 <p>
 RSA 最大加密明文大小 = 1024 / 8 - 11 = 117 (byte)
 <p>
 RSA 最大解密密文大小 = 1024 / 8 = 128 (byte)
 */
public class RSAUtils {

    // 加密算法RSA
    private static final String KEY_ALORITHM = "RSA";
    // 默认的密钥字节数
    public static final int defaultLength = 1024;

    /**
     * Base64 text of an X.509-encoded public key, in the form that parsePublicKey and the String
     * overload of encrypt accept.
     */
    public static final String DEFAULT_PUBLIC_KEY =
            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJVtWaurIGYPwGWTP9j5g1tbkVwtZvVWPM/QK8Chr+IFlzdyG"
                    + "2rlcamfb1HAx9XUBPWyGd7T3CR73IG24XatKacCAwEAAQ==";

    /**
     * 用于封装随机产生的公钥与私钥
     */
    public static KeyPair generateKeyPair() throws Exception {
        // Draws a fresh random pair on each call.
        return generateKeyPair(defaultLength);
    }

    /**
     * 用于封装随机产生的公钥与私钥
     */
    public static KeyPair generateKeyPair(int keyLength) throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALORITHM); // 为RSA算法创建一个KeyPairGenerator对像
        // keyLength is a size in bits, as the generator expects; an unsupported size throws.
        keyPairGen.initialize(keyLength); // 按指定密钥长度初始化这个KeyPairGenerator对像
        return keyPairGen.generateKeyPair(); // 生成密匙对
    }

    public static PublicKey parsePublicKey(String publicKey) throws Exception {
        byte[] publicKeyBytes;
        // The decoded bytes must be a DER X.509 SubjectPublicKeyInfo structure, or generatePublic
        // throws an InvalidKeySpecException.
        publicKeyBytes = Base64Decoder.decodeToBytes(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes); // 生成公钥
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALORITHM);
        return keyFactory.generatePublic(x509KeySpec);
    }

    public static PrivateKey parsePrivateKey(String privateKey) throws Exception {
        byte[] privateKeyBytes;
        // Expects an unencrypted PKCS#8 private key after decoding.
        privateKeyBytes = Base64Decoder.decodeToBytes(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes); // 生成私钥
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALORITHM);
        return keyFactory.generatePrivate(pkcs8KeySpec);
    }

    /**
     * <P>
     * 公钥加密
     * </p>
     *
     * @param encryptedData 待加密数据
     * @param publicKey     公钥
     */
    public static byte[] encrypt(byte[] encryptedData, PublicKey publicKey) throws Exception {
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA");
        // The bare "RSA" name leaves mode and padding to the provider's default. The whole array
        // goes through one doFinal, so it must fit in a single block for the key size.
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(encryptedData);
    }

    public static String encodeBase64(byte[] encryptedData, String publicKey) throws Exception {
        // The result is text that decodeBase64 turns back into ciphertext for decrypt with the
        // matching private key.
        return Base64Encoder.encode(encrypt(encryptedData, publicKey));
    }

    public static byte[] decodeBase64(String encryptedData) throws Exception {
        return Base64Decoder.decodeToBytes(encryptedData);
    }

    /**
     * <P>
     * 公钥加密
     * </p>
     *
     * @param encryptedData 待加密数据
     * @param publicKey     公钥
     */
    public static byte[] encrypt(byte[] encryptedData, String publicKey) throws Exception {
        // The key string is parsed again on each call. PKCS#1 padding is random, so the same input
        // gives different ciphertext on each call.
        PublicKey pubKey = parsePublicKey(publicKey);
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        return cipher.doFinal(encryptedData);
    }

    /**
     * <P>
     * 私钥解密
     * </p>
     *
     * @param encryptedData 已加密数据
     * @param privateKey    私钥
     */
    public static byte[] decrypt(byte[] encryptedData, PrivateKey privateKey) throws Exception {
        // 对数据解密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Input must be exactly one ciphertext block from the matching public key; a wrong key or
        // altered data makes doFinal throw a BadPaddingException.
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(encryptedData);
    }

    /**
     * <P>
     * 私钥解密
     * </p>
     *
     * @param encryptedData 已加密数据
     * @param privateKey    私钥
     */
    public static byte[] decrypt(byte[] encryptedData, String privateKey) throws Exception {
        PrivateKey priK = parsePrivateKey(privateKey);
        // 对数据解密
        Cipher cipher = Cipher.getInstance("RSA");
        // Parses the PKCS#8 key on each call, then decrypts with whatever mode and padding the
        // provider assigns to the bare "RSA" name.
        cipher.init(Cipher.DECRYPT_MODE, priK);
        return cipher.doFinal(encryptedData);
    }
}
