package com.syvitia.weather.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    @Test
    public void rsaKeysParsedFromBase64EncryptAndDecrypt() throws Exception {
        KeyPair pair = RSAUtils.generateKeyPair(1024);
        String publicKey = Base64Encoder.encode(pair.getPublic().getEncoded());
        byte[] plain = "weather".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = RSAUtils.decodeBase64(RSAUtils.encodeBase64(plain, publicKey));
        assertArrayEquals(plain, RSAUtils.decrypt(encrypted, pair.getPrivate()));
    }

    @Test
    public void md5AndNumberFormats() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.getMd5("abc"));
        assertEquals("1,234,567", MathUtil.getNumBySplit("1234567"));
        assertEquals("12k", MathUtil.getCountString(12345));
        assertEquals("3M", MathUtil.getCountString(3000001));
    }
}
