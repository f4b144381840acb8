/*
 * Builds and parses the binary packets exchanged with the server around a JCE payload.
 * encodeRequest takes the bytes from ProtocolPackage.buildPostData and wraps them with frameBody
 * in an inner 0x26…0x28 frame. It then gzips that frame and writes it after a fixed header that
 * starts with 0x13, ending the packet with 0x03. decodePacket goes the other way: it checks the
 * outer header and the trailer and copies the body out, then unpackBody gunzips it if the flag
 * asks and strips the inner frame.
 */
package com.tencent.qqlive.ona.protocol;

import android.text.TextUtils;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.GzipUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 协议打包相关的工具类
 */
public class PacketCodec {

    /**
     * Turns the login QQ token into the header's user number; an empty or non-digit token, or one
     * too long for a long, leaves 0.
     */
    private static long getLoginUin() {
        String qqToken = LoginManager.getInstance().getQQToken();
        long uin = 0;
        if (!TextUtils.isEmpty(qqToken) && TextUtils.isDigitsOnly(qqToken))
        try {
            uin = Long.parseLong(qqToken);
        } catch (NumberFormatException e) {
            // 解析失败时保持为0
        }
        return uin;
    }

    /**
     * 把RequestCommand打包成二进制数据
     * <pre>
     *     <tt>RequestCommand req;</tt>
     *     <tt>long sequence; // 请求序列号</tt>
     *     <tt>
     *     byte[] packet = PacketCodec.encodeRequest(req, sequence);
     *     </tt>
     * </pre>
     *
     * @param reqCmd 请求命令
     * @param sequence 请求序列号
     * @return 打包好的数据包
     */
    public static byte[] encodeRequest(RequestCommand reqCmd, long sequence) {
        byte[] buff = null;
        byte[] jce = ProtocolPackage.buildPostData(reqCmd);
        if (jce == null) {
            return buff;
        }

        jce = frameBody(jce);
        int totalLen = jce.length + 50;
        ByteArrayOutputStream out = new ByteArrayOutputStream(totalLen);
        DataOutputStream dos = new DataOutputStream(out);
        try {
            dos.writeByte(0x13); // 固定写0x13
            // Placeholder for the total packet length, filled in at offset 1 once the size is
            // known.
            dos.writeInt(0); // 占位符
            dos.writeShort(0x01); // 版本和标志位
            dos.writeShort(0xff01); // 一级协议号
            dos.writeShort(reqCmd.head.cmdId); // 二级协议号 由客户端填充
            dos.writeShort(0); // 消息类型标志位


            dos.writeLong(sequence); // 请求序列号
            // 531 is 0x213, so bits 0x2 and 0x10 are set, the pair decodePacket reads as a
            // gzip-compressed body.
            dos.writeInt(531); // 通信流程标志位
            dos.writeInt(10012); // 应用类型标志位
            long uin = getLoginUin();
            dos.writeLong(uin); // 用户QQ号


            writeFixedString(dos, reqCmd.head.guid, 32);
            dos.writeByte(1);
            dos.writeInt(AppUtils.getAppVersionCode());
            writeFixedString(dos, null, 6); // 0-device_id
            dos.writeByte(0); // 请求返回结果状态码

            // The two zero shorts sit at offsets 81 and 83, where decodePacket reads its length
            // fields, so the body starts at 89. The int that follows holds the uncompressed framed
            // length, which is later compared with the gunzipped size.
            dos.writeShort(0);
            dos.writeShort(0);
            dos.writeInt(jce.length);
            byte[] temp = GzipUtils.gzipCompress(jce);
            // A null from gzipCompress leaves buff null, so the caller gets null rather than a
            // packet with no body.
            if (null != temp) {
                dos.write(temp);
                dos.writeByte(0x03); // 0x03

                dos.close();

                byte[] data = out.toByteArray();
                ByteBuffer buf = ByteBuffer.wrap(data);
                // Absolute put at offset 1 without moving the position. Example: a 40-byte gzip
                // body gives 89 + 40 + 1 = 130.
                buf.putInt(1, data.length);
                buff = buf.array();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buff;
    }

    /**
     * 把字符串写入固定长度的byte[]，不足的部分填充'\0'
     */
    private static void writeFixedString(OutputStream dos, String str, int needLen) throws IOException {
        if (needLen <= 0) {
            return;
        }

        byte[] bLblobId = null;
        int len = 0;
        if (str != null) {
            bLblobId = str.getBytes("UTF-8");
            len = bLblobId.length;
        }

        // Example: "abc" with needLen 6 writes a, b, c and three zeros, while null writes needLen
        // zeros. Longer input keeps only its first needLen UTF-8 bytes.
        if (len >= needLen) {
            dos.write(bLblobId, 0, needLen);
        } else {
            if (len > 0) {
                dos.write(bLblobId, 0, len);
            }
            for (int i = len; i < needLen; i++) {
                dos.write(0x00);
            }
        }
    }

    /**
     * Layout: 0x26, a 4-byte total length, 0x01, ten bytes left zero by allocate, the body, then
     * 0x28. A 100-byte body gives a 117-byte array whose length field holds 117. unpackBody drops
     * the first 16 bytes and the last byte to get the 100 back.
     */
    private static byte[] frameBody(byte[] body) {
        int len = body.length + 17;
        ByteBuffer buf = ByteBuffer.allocate(len);
        buf.put((byte) 0x26);
        buf.putInt(len);
        buf.put((byte) 0x01);
        buf.position(buf.position() + 10);
        buf.put(body);
        buf.put((byte) 0x28);
        return buf.array();
    }

    /**
     * <pre>
     * byte[] jceBody;
     * int[] errCode = {0};
     * jceBody = PacketCodec.decodePacket(pkData, errCode);
     * <tt>if (jceBody == null || errCode[0] != 0) {
     *     if (jceBody != null) {
     *         jceBody = null;
     *     }
     *     // 解码失败，做一些事情
     * }
     * </tt>
     * </pre>
     *
     * @param packet  要解码的数据
     * @param errCode 错误代码
     * @return Jce格式的数据，失败时返回null
     */
    public static byte[] decodePacket(byte[] packet, int[] errCode) {
        // Empty input returns null with errCode untouched, as do the marker, length, protocol and
        // app-type checks below, so null alone must be read as failure.
        if (packet == null || packet.length == 0) {
            return null;
        }
        ByteBuffer buf = ByteBuffer.wrap(packet);
        byte b = buf.get();
        if (b != 0x13) { // 固定为0x13
            return null;
        }

        int tmp = buf.getInt();
        if (tmp != packet.length) { // 包长度
            return null;
        }

        buf.getShort(); // 二级协议号

        tmp = buf.getShort();
        int rk = tmp & 0xffff; // 服务器回包一级协议号, 0xff01

        if (rk != 0xff01) {
            return null;
        }

        buf.getShort(); // 固定二字节

        tmp = buf.getShort();
        rk = tmp & 0xffff; // errcode
        if (rk != 0) {
            errCode[0] = rk;
            return null;
        }

        buf.getLong(); // 请求序列号
        int flag = buf.getInt(); // 标志位
        boolean bGzip = false;
        // Bit 0x2 means compressed and is accepted only together with 0x10; without 0x2 the body
        // is taken as plain.
        if ((flag & 2) > 0) {
            if ((flag & 0x10) > 0) {
                bGzip = true;
            } else {
                errCode[0] = -867;
                return null;
            }
        }

        int appType = buf.getInt();
        if (appType != 10012) {
            return null;
        }

        buf.getLong(); // QQ号
        buf.position(buf.position() + 32); // guid

        buf.get(); // appType
        buf.position(buf.position() + 10);

        buf.get();
        int nKeyLen = buf.getShort();
        int length = nKeyLen & 0xffff;
        buf.position(buf.position() + length);

        tmp = buf.getShort();
        length = tmp & 0xffff;
        buf.position(buf.position() + length);
        tmp = buf.getInt();
        int unzipLen = tmp;

        // body内容，83为固定包头长度
        int nBodyBegin = length + 2 + 83 + 4;

        byte end = buf.get(packet.length - 1);
        if (end != 0x03) { // 检查包尾
            errCode[0] = -869;
            return null;
        }
        int nLen = packet.length - nBodyBegin - 1;
        if (nLen <= 0) {
            errCode[0] = -868;
            return null;
        }
        byte[] body = new byte[nLen];
        System.arraycopy(packet, nBodyBegin, body, 0, nLen);
        body = unpackBody(body, bGzip, unzipLen, errCode);
        return body;
    }

    private static byte[] unpackBody(byte[] body, boolean bGzip, int unzipLen, int[] errCode) {
        if (body == null) { // 解析错误
            errCode[0] = -871;
            return null;
        }
        byte[] ret = null;
        if (bGzip) {
            ret = GzipUtils.gzipDecompress(body);
            if (ret == null || ret.length != unzipLen) {
                errCode[0] = -871;
                return null;
            }
            body = ret;
        }

        ByteBuffer buf = ByteBuffer.wrap(body);
        int nBodyBegin = buf.position() + 16; // head
        byte b = buf.get();
        if (b != 0x26) { // 包头,0x26
            errCode[0] = -869;
            return null;
        }

        b = buf.get(body.length - 1);
        if (b != 0x28) { // 包尾 0x28
            errCode[0] = -869;
            return null;
        }

        // Example: a 117-byte frame gives 117 - 16 - 1 = 100, while a frame of 17 bytes or fewer
        // is rejected with -869.
        int nLen = body.length - nBodyBegin - 1;
        if (nLen <= 0) {
            errCode[0] = -869;
            return null;
        }

        ret = new byte[nLen];
        System.arraycopy(body, nBodyBegin, ret, 0, nLen);
        return ret;
    }
}
