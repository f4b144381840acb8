package com.qq.taf.jce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.tencent.qqlive.ona.protocol.jce.QUA;
import com.tencent.qqlive.ona.protocol.jce.ResponseCommand;
import com.tencent.qqlive.ona.protocol.jce.ResponseHead;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class JceCodecTest {

    /** Every field type the generated structs use, in their style. */
    static class AllTypes extends JceStruct {
        byte b; boolean z; short s; int i; long l; float f; double d;
        String str = ""; byte[] bytes; ArrayList<Integer> ints; HashMap<String, AllTypes> children;

        @Override
        public void writeTo(JceOutputStream os) {
            os.write(b, 0); os.write(z, 1); os.write(s, 2); os.write(i, 3); os.write(l, 4);
            os.write(f, 5); os.write(d, 6); os.write(str, 7);
            if (bytes != null) os.write(bytes, 8);
            if (ints != null) os.write(ints, 9);
            if (children != null) os.write(children, 20);
        }

        @Override
        public void readFrom(JceInputStream is) {
            b = is.read(b, 0, true); z = is.read(z, 1, true); s = is.read(s, 2, true);
            i = is.read(i, 3, true); l = is.read(l, 4, true); f = is.read(f, 5, true);
            d = is.read(d, 6, true); str = is.readString(7, true);
            bytes = is.read(new byte[1], 8, false);
            ints = is.read(new ArrayList<>(Arrays.asList(0)), 9, false);
            HashMap<String, AllTypes> proto = new HashMap<>();
            proto.put("", new AllTypes());
            children = is.read(proto, 20, false);
        }
    }

    @Test
    public void everyTypeWrittenAndReadBackIsEqual() {
        AllTypes a = new AllTypes();
        a.b = -7; a.z = true; a.s = -300; a.i = 70000; a.l = 1L << 40; a.f = 1.5f; a.d = -2.25;
        char[] longText = new char[300];
        Arrays.fill(longText, '字');
        a.str = new String(longText);
        a.bytes = new byte[] {1, 0, -1};
        a.ints = new ArrayList<>(Arrays.asList(0, 1, -40000));
        a.children = new HashMap<>();
        AllTypes child = new AllTypes();
        child.str = "child";
        a.children.put("k", child);

        byte[] data = a.toByteArray("utf-8");
        AllTypes r = new AllTypes();
        JceInputStream in = new JceInputStream(data);
        in.setServerEncoding("utf-8");
        r.readFrom(in);

        assertEquals(a.b, r.b); assertEquals(a.z, r.z); assertEquals(a.s, r.s); assertEquals(a.i, r.i);
        assertEquals(a.l, r.l); assertEquals(a.f, r.f, 0); assertEquals(a.d, r.d, 0);
        assertEquals(a.str, r.str); assertArrayEquals(a.bytes, r.bytes); assertEquals(a.ints, r.ints);
        assertEquals("child", r.children.get("k").str);
        assertArrayEquals(data, r.toByteArray("utf-8"));
    }

    @Test
    public void numbersTakeTheirSmallestFormAndHighTagsASecondByte() {
        JceOutputStream os = new JceOutputStream();
        os.write(0, 0);
        os.write(1L, 1);
        os.write(300, 16);
        assertArrayEquals(new byte[] {0x0C, 0x10, 0x01, (byte) 0xF1, 16, 0x01, 0x2C}, os.toByteArray());
    }

    @Test
    public void missingOptionalFieldsKeepTheirDefaults() {
        QUA qua = new QUA();
        qua.screenWidth = 720;
        qua.readFrom(new JceInputStream(new byte[0]));
        assertEquals(720, qua.screenWidth);
        assertNull(qua.versionName);
    }

    @Test
    public void missingRequiredFieldOrWrongTypeFails() {
        expectDecodeError(new byte[0]);
        JceOutputStream os = new JceOutputStream();
        os.write("not an int", 0);
        expectDecodeError(os.toByteArray());
    }

    private static void expectDecodeError(byte[] data) {
        try {
            new ResponseHead().readFrom(new JceInputStream(data));
            fail();
        } catch (JceDecodeException expected) {
        }
    }

    @Test
    public void unknownFieldsOfANewerPeerAreSkipped() {
        JceStruct newerHead = new JceStruct() {
            @Override
            public void writeTo(JceOutputStream os) {
                new ResponseHead(1, 2, 3, "u").writeTo(os);
                os.write(new ArrayList<>(Arrays.asList("a", "b")), 4);
                HashMap<Integer, Double> m = new HashMap<>();
                m.put(1, 0.5);
                os.write(m, 5);
                os.write(new QUA(), 16);
                os.write(new byte[] {9}, 200);
            }

            @Override
            public void readFrom(JceInputStream is) {
            }
        };
        JceOutputStream os = new JceOutputStream();
        os.write(newerHead, 0);
        os.write(new byte[] {7, 8}, 1);
        ResponseCommand cmd = new ResponseCommand();
        cmd.readFrom(new JceInputStream(os.toByteArray()));
        assertEquals(3, cmd.head.errCode);
        assertEquals("u", cmd.head.sUserid);
        assertArrayEquals(new byte[] {7, 8}, cmd.body);
    }
}
