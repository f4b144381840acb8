package com.tencent.qqlive.ona.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriCodecTest {

    @Test
    public void encodeAndDecodeRoundTripAndKeepNullApartFromEmpty() {
        String encoded = UriCodec.encode("a b&c=中");
        assertEquals("a%20b%26c%3D%E4%B8%AD", encoded);
        assertEquals("a b&c=中", UriCodec.decode(encoded));
        assertNull(UriCodec.encode(null));
        assertEquals("", UriCodec.encodeNullSafe(null));
        assertEquals("", UriCodec.decodeNullSafe(""));
    }
}
