/*
 * Keeps a long-lived non-blocking TCP connection to the push server on its own thread. run loops
 * on one selector: it opens the socket through openSocket, registers once the connect completes,
 * sends heartbeats when select times out, and passes received bytes through handleResponses and
 * parseMessages. Bytes that do not yet form a whole packet stay in readBuffer between reads. The
 * counters retryCount, missedHeartbeats and partialPackageCount decide when the connection is torn
 * down and rebuilt. An exception in an iteration closes and reopens the socket, and when the loop
 * ends an unregistered thread hands over to the service's network-change task.
 */
package com.tencent.qqlive.services.push;

import android.content.Context;

import com.tencent.qqlive.ona.circle.util.JceStructUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.PushRegisterResponse;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.services.push.bean.BasePushMessage;
import com.tencent.qqlive.services.push.bean.HeartbeatRequest;
import com.tencent.qqlive.services.push.bean.HeartbeatResponse;
import com.tencent.qqlive.services.push.bean.PushedRequest;
import com.tencent.qqlive.services.push.bean.PushedResponse;
import com.tencent.qqlive.services.push.bean.RegisterJceRequest;
import com.tencent.qqlive.services.push.bean.RegisterJceResponse;
import com.tencent.qqlive.services.push.bean.RegisterRequest;
import com.tencent.qqlive.services.push.bean.RegisterResponse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

class PushHeartbeatThread extends Thread {
    private Context context;
    /**
     * Recreated for each new connection by openSocket and set to null by closeSocket; other
     * threads reach it through stopThread and wakeupSelector.
     */
    private Selector selector;
    private SocketChannel socketChannel;
    final PushService service;
    /**
     * Holds bytes across reads: after each read it is flipped for parsing, then handleResponses
     * refills it with any unparsed tail so the next read appends after it; a tail over 5120 bytes,
     * half its 10240-byte size, resets the connection.
     */
    private ByteBuffer readBuffer = ByteBuffer.allocate(10240);
    /**
     * Volatile so that clearing it from another thread through stopThread is seen by the run loop.
     */
    private volatile boolean running = true;
    /**
     * Counts socket openings since the last successful read; openSocket gives up when it reaches
     * 2, so after a read resets it to 0 the connection may be rebuilt once before the thread
     * stops.
     */
    private int retryCount = 0;
    /**
     * Heartbeats sent since the last successful read; run resets the connection when a select
     * times out while this is 2.
     */
    private int missedHeartbeats = 0;
    /**
     * Consecutive reads that left an unparsed tail, as tracked by handleResponses; more than 5
     * resets the connection.
     */
    private int partialPackageCount = 0;
    /**
     * Set once the server accepts a registration; if it is still false when the loop ends, run
     * starts the service's network-change task.
     */
    private boolean registered = false;
    private InetSocketAddress remoteAddress = null;
    private int sessionSeed = new Random().nextInt();

    public PushHeartbeatThread(PushService service, Context context) {
        super("PushHeartThread");
        this.service = service;
        this.context = context;
    }

    /**
     * Ends the run loop from any thread: clearing running stops the next loop check, and wakeup
     * makes a blocked select return at once instead of waiting out its timeout. The selector is
     * copied to a local first because closeSocket on the loop thread may set the field to null
     * between the check and the call.
     */
    public synchronized void stopThread() {
        this.running = false;
        Selector currentSelector = this.selector;
        if (currentSelector != null) {
            currentSelector.wakeup();
        }
    }

    /**
     * Returns the connected server's IP for error logs, or "Unknown" when no address is set or the
     * host was never resolved; in that case getAddress returns null and the resulting exception is
     * swallowed.
     */
    private String getRemoteIp() {
        String result = "Unknown";
        if (this.remoteAddress != null) {
            try {
                result = this.remoteAddress.getAddress().getHostAddress();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Does nothing while a channel exists, so run can call it at the top of every iteration;
     * otherwise it counts the attempt and creates a fresh selector and non-blocking channel.
     */
    private void openSocket() throws IOException {
        if (this.socketChannel == null) {
            PushLogger.logDebug("PushService", "init socket start");
            this.retryCount++;
            // With no network the thread stops itself and throws, so the loop ends after run's
            // catch logs the failure.
            if (this.service.getPushType() == PushService.PushType.e_inavailable) {
                PushLogger.logDebug("PushService", "no network is available!, getConnectedType = " + PushService.PushType.e_inavailable);
                stopThread();
                throw new SocketException("no network is available!");
            }
            // The first opening takes retryCount to 1; a second opening without a successful read
            // in between reaches 2 and stops the thread.
            if (this.retryCount >= 2) {
                PushLogger.logError("PushService", "will exit, nRetryCount=" + this.retryCount);
                if (this.service.getPushType() == PushService.PushType.e_push) {
                }
                stopThread();
                throw new SocketException("reach retry max limitation");
            }
            PushLogger.logDebug("PushService", "create a new socket, nRetryCount=" + this.retryCount);
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");
            // State from the previous connection is dropped so that stale partial bytes are not
            // parsed against the new stream.
            this.readBuffer.clear();
            this.partialPackageCount = 0;
            this.remoteAddress = null;
            String realHost = PushConfig.getInstance().getPushHost();
            int realPort = PushConfig.getInstance().getPushPort();
            PushLogger.logError("PushService", "aaa111(conn realHost : " + realHost + ", realPort : " + realPort + ")");
            // The InetSocketAddress constructor resolves the host name here, on this thread, after
            // the IP-preference properties above are set.
            this.remoteAddress = new InetSocketAddress(realHost, realPort);
            this.selector = Selector.open();
            this.socketChannel = SocketChannel.open();
            this.socketChannel.configureBlocking(false);
            // Disables Nagle's algorithm so that small heartbeat and acknowledgement packets are
            // sent without delay.
            this.socketChannel.socket().setTcpNoDelay(true);
            // On a non-blocking channel connect usually returns before the handshake completes;
            // registering for OP_CONNECT (8) lets run finish it once the key is reported
            // connectable.
            this.socketChannel.connect(this.remoteAddress);
            this.socketChannel.register(this.selector, 8);
            PushLogger.logDebug("PushService", "init_socket_end");
        }
    }

    /**
     * Closes the selector and channel and sets both to null, which makes the next openSocket build
     * a new connection; close errors are only logged.
     */
    private void closeSocket() {
        if (this.selector != null) {
            try {
                this.selector.close();
            } catch (Exception e) {
                PushLogger.logError("PushService", "close selector error : " + e);
            }
            this.selector = null;
        }
        if (this.socketChannel != null) {
            try {
                this.socketChannel.close();
            } catch (Throwable e) {
                PushLogger.logError("PushService", "close socketChannel error : " + e);
            }
            this.socketChannel = null;
        }
        if (this.readBuffer != null) {
            this.readBuffer.clear();
        }
        PushLogger.logInfo("PushService", "close socket");
    }

    /**
     * Decodes as many complete packets as the first size bytes of buffer hold and returns them in
     * order. A packet is a start byte, a 2-byte length covering the whole packet, a 2-byte
     * sequence and a 2-byte command, then a command-specific body and the end byte. Parsing stops
     * at an unknown command, at a wrong start or end byte, when the summed lengths reach size, or
     * when the stream runs out, so a packet cut off at the end of a read is left out of the
     * result.
     */
    public List<BasePushMessage> parseMessages(byte[] buffer, int size) {
        List<BasePushMessage> vMessages = new ArrayList<>();
        DataInputStream dataStream = null;
        try {
            dataStream = new DataInputStream(new ByteArrayInputStream(buffer, 0, size));
            int nParsedSize = 0;
            // Each packet starts with 0x02 and ends with 0x03; parsing stops at the first one that doesn't
            do {
                byte startFlag = dataStream.readByte();
                if (startFlag != 2) {
                    break;
                }
                // DataInputStream reads these fields big-endian.
                short length = dataStream.readShort();
                short sequence = dataStream.readShort();
                short command = dataStream.readShort();
                byte endFlag;
                BasePushMessage message;
                switch (command) {
                    case 257: {
                        RegisterResponse response = new RegisterResponse();
                        message = response;
                        response.setStartFlag(startFlag);
                        response.setLength(length);
                        response.setSequence(sequence);
                        response.setCommand(command);
                        response.setStatus(dataStream.readByte());
                        endFlag = dataStream.readByte();
                        break;
                    }
                    case 258: {
                        HeartbeatResponse response = new HeartbeatResponse();
                        message = response;
                        response.setStartFlag(startFlag);
                        response.setLength(length);
                        response.setSequence(sequence);
                        response.setCommand(command);
                        endFlag = dataStream.readByte();
                        break;
                    }
                    case 515: {
                        PushedResponse response = new PushedResponse();
                        message = response;
                        response.setStartFlag(startFlag);
                        response.setLength(length);
                        response.setSequence(sequence);
                        response.setCommand(command);
                        response.setStatus(dataStream.readByte());
                        response.setMsgId(dataStream.readInt());
                        PushLogger.logDebug("aaa79 : ", String.valueOf(response.getMsgId()));
                        // The message text is a UTF-8 string of contentLength bytes, converted by
                        // PushService.parseMsg; a zero length leaves the message unset.
                        short contentLength = dataStream.readShort();
                        response.setContentLength(contentLength);
                        if (contentLength != 0) {
                            byte[] contentBytes = new byte[contentLength];
                            dataStream.read(contentBytes);
                            PushService.logBytes("aaa76 : ", contentBytes);
                            String content = new String(contentBytes, "UTF-8");
                            PushLogger.logError("PushService", "aaa57 : " + contentBytes);
                            PushLogger.logError("PushService", "aaa56 : " + content);
                            PushService.logBytes("aaa77 : ", content.getBytes());
                            PushService.logBytes("aaa78 : ", content.getBytes("UTF-8"));
                            response.setMsg(PushService.parseMsg(content));
                        }
                        endFlag = dataStream.readByte();
                        break;
                    }
                    case 1793: {
                        RegisterJceResponse response = new RegisterJceResponse();
                        message = response;
                        response.setLength(length);
                        // The Jce body is everything between the 7 header bytes already read and
                        // the end byte, so it is length minus 8; for length 20 that is a 12-byte
                        // body. Only the length is copied onto the message.
                        int bodyLength = length - 6 - 2;
                        if (bodyLength > 0) {
                            byte[] body = new byte[bodyLength];
                            if (dataStream.read(body) != -1) {
                                PushRegisterResponse jceResponse = JceStructUtils.parseJceStruct(body, PushRegisterResponse.class);
                                if (jceResponse != null) {
                                    response.setResponse(jceResponse);
                                }
                            }
                        }
                        endFlag = dataStream.readByte();
                        break;
                    }
                    default:
                        // An unknown command makes the end-flag check fail, so the loop stops
                        // before it touches the null message.
                        endFlag = 0;
                        message = null;
                        break;
                }
                if (endFlag != 3) {
                    break;
                }
                // Advances by the declared packet length; once this reaches size, every byte is
                // accounted for and the loop ends without another read.
                nParsedSize += length;
                message.setEndFlag(endFlag);
                vMessages.add(message);
            } while (nParsedSize < size);
        } catch (IOException e) {
            // a truncated packet ends parsing; the messages read so far are returned
        } finally {
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (Exception e) {
                }
            }
        }
        return vMessages;
    }

    /**
     * Parses the bytes read so far, acts on each message, and returns acknowledgements for pushed
     * messages, which run writes back. Afterwards it moves any bytes beyond the parsed packets to
     * the start of readBuffer, leaving the buffer positioned after them for the next read. A
     * failed registration or an unexpected message type throws, and run treats that as a reason to
     * reconnect.
     */
    private List<PushedRequest> handleResponses(byte[] ckeckBuffer, int readSize) throws SocketException {
        List<BasePushMessage> vMessages = parseMessages(ckeckBuffer, readSize);
        List<PushedRequest> vRequests = new ArrayList<>();
        PushLogger.logInfo("PushService", "aaa54(解出的响应消息数量 : " + vMessages.size() + ")");
        int nTotalSize = 0;
        for (int i = 0; i < vMessages.size(); i++) {
            BasePushMessage responseMsg = vMessages.get(i);
            if (responseMsg != null) {
                // Summing the declared lengths gives the offset of the first byte that no parsed
                // packet consumed.
                nTotalSize += responseMsg.getLength();
                if (responseMsg instanceof RegisterResponse) {
                    RegisterResponse registeResponseMsg = (RegisterResponse) responseMsg;
                    PushLogger.logInfo("PushService", "stRegisteResponse");
                    // A non-zero status is reported as an analytics event, and the connection is
                    // then dropped through the thrown exception.
                    if (registeResponseMsg.getStatus() != 0) {
                        MTAReport.reportUserEvent("push_register_error", "guid", PushConfig.getInstance().getGuid(), "imsi", DeviceInfo.getImsi(this.service.getApplicationContext()), "imei", DeviceInfo.getImei(this.service.getApplicationContext()), "appver", AppUtils.getAppVersionName(this.service.getApplicationContext()), "vuid", PushConfig.getInstance().getUin(), "isJce", "0");
                        PushLogger.logError("PushService", "aaa34(注册失败)");
                        throw new SocketException("Register failed!");
                    }
                    PushLogger.logDebug("PushService", "aaa35(注册成功)");
                    this.registered = true;
                } else if (responseMsg instanceof RegisterJceResponse) {
                    PushLogger.logInfo("PushService", "RegisterJceResponse");
                    RegisterJceResponse registeResponseMsg2 = (RegisterJceResponse) responseMsg;
                    if (registeResponseMsg2.getStatus() != 0) {
                        MTAReport.reportUserEvent("push_register_error", "guid", PushConfig.getInstance().getGuid(), "imsi", DeviceInfo.getImsi(this.service.getApplicationContext()), "imei", DeviceInfo.getImei(this.service.getApplicationContext()), "appver", AppUtils.getAppVersionName(this.service.getApplicationContext()), "vuid", PushConfig.getInstance().getUin(), "isJce", "1");
                        PushLogger.logError("PushService", "aaa36(注册失败)");
                        throw new SocketException("Register failed!");
                    }
                    PushLogger.logDebug("PushService", "aaa37(注册成功)");
                    this.registered = true;
                } else if (responseMsg instanceof PushedResponse) {
                    PushLogger.logInfo("PushService", "aaa38(stPushedResponse)");
                    // Each pushed message is handed to the service under a wake lock, and an
                    // acknowledgement carrying its message id is queued.
                    WakeLockHelper.acquireWakeLock(this.service.getApplicationContext());
                    PushedResponse pushedResponseMsg = (PushedResponse) responseMsg;
                    this.service.handleResponse(pushedResponseMsg);
                    PushedRequest pushedRequest = new PushedRequest(pushedResponseMsg.getMsgId());
                    vRequests.add(pushedRequest);
                    PushLogger.logInfo("PushService", "aaa55(准备一个回包，消息号 : " + pushedResponseMsg.getMsgId() + ")");
                } else if (responseMsg instanceof HeartbeatResponse) {
                    PushLogger.logDebug("PushService", "aaa39(心跳响应,stHeartbeatResponse: msg= " + responseMsg + ")");
                } else {
                    PushLogger.logError("PushService", "aaa40(未知消息类型)");
                    throw new SocketException("unknown package!");
                }
            }
        }
        // Example: 50 bytes in the buffer with parsed packets of 20 and 18 bytes leave a 12-byte
        // tail, which is copied to offset 0, so readBuffer's position becomes 12.
        if (nTotalSize < readSize) {
            byte[] bytes = new byte[readSize - nTotalSize];
            System.arraycopy(ckeckBuffer, nTotalSize, bytes, 0, readSize - nTotalSize);
            this.readBuffer.clear();
            this.readBuffer.put(bytes);
        } else {
            this.readBuffer.clear();
        }
        // A read with no complete packet but a tail adds to the count; a read that parsed packets
        // sets it to 0 when nothing is left over, or to 1 when a tail remains.
        if (vMessages.size() <= 0) {
            if (this.readBuffer.position() != 0) {
                this.partialPackageCount++;
            }
        } else if (this.readBuffer.position() == 0) {
            this.partialPackageCount = 0;
        } else {
            this.partialPackageCount = 1;
        }
        if (this.partialPackageCount != 0) {
            PushLogger.logError("PushService", "nRecvPartialPackageCount = " + this.partialPackageCount);
        }
        return vRequests;
    }

    /**
     * Makes a blocked select return with no selected keys. run then treats this like a timeout: it
     * sends a heartbeat early, or it reconnects if the channel is not yet connected or two
     * heartbeats are already unanswered.
     */
    public void wakeupSelector() {
        if (this.selector != null) {
            PushLogger.logInfo("PushService", "wakeup!");
            try {
                this.selector.wakeup();
            } catch (Throwable e) {
                PushLogger.logError("PushService", "aaa106, wakeup error : " + e);
            }
        }
    }

    /**
     * Loops until running is cleared. Each pass makes sure a socket exists, waits in select, and
     * then handles one of three cases: a timeout, a finished connect, or incoming data.
     */
    @Override
    public void run() {
        int errorCode = 0;
        while (this.running) {
            try {
                PushLogger.logInfo("PushService", "进入while循环");
                openSocket();
                // The wake lock is released before select blocks and taken again after it returns,
                // so the device may sleep only while this thread is waiting.
                WakeLockHelper.releaseWakeLock();
                PushLogger.logInfo("PushService", "aaa33(即将select)");
                // The wait is twice the heartbeat interval, in milliseconds as select takes it; a
                // return of 0 means the wait expired or the selector was woken.
                int selected = this.selector.select(this.service.getHeartbeatInterval() * 2L);
                WakeLockHelper.keepAwake(this.context);
                PushLogger.logInfo("PushService", "aaa1(select通过)");
                if (selected == 0) {
                    if (this.socketChannel == null || !this.socketChannel.isConnected()) {
                        PushLogger.logError("PushService", "aaa6(server is not connectable, reconnect)");
                        errorCode = 910002;
                        throw new SocketException("910002.server is not connectable, reconnect");
                    }
                    PushLogger.logInfo("PushService", "aaa2");
                    // The counter goes from 0 to 1 to 2 over silent timeouts, with a heartbeat
                    // sent each time; the third silent timeout finds 2 and resets the connection.
                    if (this.missedHeartbeats >= 2) {
                        PushLogger.logDebug("PushService", "aaa3(发心跳后接收超时,lost too many heartbeat package)");
                        errorCode = 910001;
                        throw new SocketException("910001.lost too many heartbeat package!");
                    }
                    PushLogger.logInfo("PushService", "aaa4(第一次接收超时，准备发心跳)");
                    HeartbeatRequest heartbeatRequest = new HeartbeatRequest();
                    this.socketChannel.write(ByteBuffer.wrap(heartbeatRequest.encode()));
                    // Switching the interest to OP_READ (1) lets the reply wake the selector.
                    this.socketChannel.register(this.selector, 1);
                    this.missedHeartbeats++;
                    PushLogger.logInfo("PushService", "#####,sent a heartbeat " + heartbeatRequest.toString());
                    continue;
                }
                PushLogger.logInfo("PushService", "aaa5(任务响应成功)");
                Iterator<SelectionKey> iterator = this.selector.selectedKeys().iterator();
                while (iterator.hasNext()) {
                    PushLogger.logInfo("PushService", "aaa7(循环处理任务)");
                    SelectionKey key = iterator.next();
                    // Selected keys must be removed by hand; otherwise the same key would be
                    // handled again after the next select.
                    iterator.remove();
                    if (key.isConnectable()) {
                        PushLogger.logDebug("PushService", "aaa8(连接成功的任务)");
                        SocketChannel channel = (SocketChannel) key.channel();
                        // finishConnect completes the non-blocking handshake; if no connect is
                        // pending or it returns false, the connection is rebuilt.
                        if (!(channel.isConnectionPending() && channel.finishConnect())) {
                            PushLogger.logError("PushService", "aaa10(连接失败)");
                            errorCode = 910003;
                            throw new SocketException("910003.need to create a new socket!");
                        }
                        PushLogger.logDebug("PushService", "aaa9(确认连接成功,即将发注册消息,finishConnect, will send a regist package)");
                        byte[] registerData;
                        // Configuration chooses between the Jce registration and the older binary
                        // one; both carry the device id and the value 10012, which the polling
                        // task also sends as bid.
                        if (PushConfig.getInstance().getRegisterJceEnable()) {
                            PushLogger.logDebug("PushService", "aaa80(使用新的注册协议)");
                            registerData = new RegisterJceRequest(String.valueOf(DeviceInfo.getDeviceId(this.service)), String.valueOf(10012),
                                    AppUtils.getAppVersionName(this.service.getApplicationContext())).encode();
                        } else {
                            PushLogger.logDebug("PushService", "aaa81(使用旧的注册协议)");
                            RegisterRequest registerRequest = new RegisterRequest("YOUR_PUSH_AUTH_KEY".getBytes(), (short) 10012);
                            registerRequest.setDeviceId(DeviceInfo.getDeviceId(this.service));
                            registerData = registerRequest.encode();
                        }
                        if (registerData != null) {
                            // After the request is written, the interest moves to OP_READ so that
                            // the server's reply is selected.
                            channel.write(ByteBuffer.wrap(registerData));
                            channel.register(this.selector, 1);
                        } else if (!DeviceInfo.isEmpty(PushConfig.getInstance().getGuid())) {
                            MTAReport.reportUserEvent("push_guid_error", "guid", PushConfig.getInstance().getGuid(), "imsi", DeviceInfo.getImsi(this.service.getApplicationContext()), "imei", DeviceInfo.getImei(this.service.getApplicationContext()), "appver", AppUtils.getAppVersionName(this.service.getApplicationContext()), "vuid", PushConfig.getInstance().getUin());
                        }
                        PushLogger.logDebug("PushService", "sent regist package");
                        continue;
                    }
                    if (key.isReadable()) {
                        PushLogger.logInfo("PushService", "aaa11(读取成功的任务)");
                        SelectableChannel channel = key.channel();
                        if (channel != this.socketChannel) {
                            PushLogger.logError("PushService", "aaa17(channel不对unknown package type： " + channel.getClass().getName() + "," + channel.toString() + ")");
                            errorCode = 910006;
                            throw new SocketException("910006. unknown package type： " + channel.getClass().getName());
                        }
                        PushLogger.logInfo("PushService", "aaa12(确认读取成功)");
                        // The read appends after any tail kept from the previous call; flip then
                        // sets limit to cover the tail plus the new bytes, and handleResponses
                        // parses up to that limit.
                        int readSize = this.socketChannel.read(this.readBuffer);
                        this.readBuffer.flip();
                        // A return of -1 means the server closed the stream; 0 is treated the same
                        // way.
                        if (readSize <= 0) {
                            PushLogger.logError("PushService", "aaa13(读取长度小于1)");
                            errorCode = 910004;
                            throw new SocketException("910004. closed by server! " + readSize);
                        }
                        PushLogger.logInfo("PushService", "aaa14(读取长度正常)byteBuffer.size = " + this.readBuffer.limit());
                        // Any data shows the link is alive, so the retry and heartbeat counters
                        // restart.
                        this.retryCount = 0;
                        this.missedHeartbeats = 0;
                        List<PushedRequest> vRequests = handleResponses(this.readBuffer.array(), this.readBuffer.limit());
                        // A tail kept through more than 5 reads, or larger than half the buffer,
                        // is taken as a broken stream.
                        if (this.partialPackageCount > 5 || this.readBuffer.position() > 5120) {
                            PushLogger.logError("PushService", "aaa15(取数据异常)");
                            errorCode = 910005;
                            throw new SocketException("910005.unknown package, too long, reset connection");
                        }
                        // Acknowledgements are written only after the whole read has been handled.
                        for (BasePushMessage message : vRequests) {
                            PushLogger.logDebug("PushService", "aaa16(逐一写消息), msg : " + message);
                            if (message != null && message.encode() != null) {
                                this.socketChannel.write(ByteBuffer.wrap(message.encode()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (errorCode == 0) {
                    errorCode = 910007;
                }
                PushLogger.logError("PushService", "aaa18, exception : " + e);
                try {
                    String errorMessage = "HeartThread while loop() catch a exception, server ip(" + getRemoteIp() + "), " + e.toString();
                    StringWriter writer = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer));
                    PushLogger.logError("PushService", errorMessage + "\n====Stack:=====\n" + writer.toString());
                    // The socket is rebuilt here rather than at the top of the loop, so this
                    // opening counts against retryCount. A failure here, including reaching the
                    // retry limit, is only logged, and the loop ends if openSocket cleared
                    // running.
                    closeSocket();
                    openSocket();
                } catch (Exception e1) {
                    PushLogger.logError("PushService", "aaa71. close socket error : " + e1);
                }
            }
        }
        try {
            PushLogger.logInfo("PushService", "aaa19");
            closeSocket();
            // fall back to HTTP polling when the socket never got registered
            if (!this.registered && this.service.getPushType() != PushService.PushType.e_inavailable) {
                PushLogger.logInfo("PushService", "aaa20");
                WakeLockHelper.acquireWakeLock(this.service.getApplicationContext());
                // The task runs synchronously on this thread, under the wake lock taken just
                // above, and the release that follows drops that lock.
                this.service.networkChangeTask.run();
            }
            PushLogger.logInfo("PushService", "aaa21");
            WakeLockHelper.releaseWakeLock();
            PushLogger.logInfo("PushService", "thread exit : " + Thread.currentThread().getId());
        } catch (Exception e) {
            PushLogger.logError("PushService", "3. Exception : " + e);
        }
        PushLogger.logInfo("PushService", "aaa22");
    }
}
