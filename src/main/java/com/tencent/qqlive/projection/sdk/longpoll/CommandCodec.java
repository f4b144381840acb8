/*
 * Converts between JCE structs and the byte form exchanged with the projection server. To send a
 * request, buildRequest wraps the request's encoded body with a head, and encodeRequest then
 * serialises the whole command. Replies are read either as a ResponseCommand or, through
 * parseResponse, into a response struct whose class is found by reflection from the request's
 * class name. Every encode and decode sets UTF-8 as the string encoding so both directions agree.
 * Read failures are printed and turned into null rather than thrown.
 */
package com.tencent.qqlive.projection.sdk.longpoll;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqlive.projection.sdk.jce.PhoneQUA;
import com.tencent.qqlive.projection.sdk.jce.RequestCommand;
import com.tencent.qqlive.projection.sdk.jce.RequestHead;
import com.tencent.qqlive.projection.sdk.jce.ResponseCommand;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.jce.VideoProjectionJCECmd;

import java.util.ArrayList;

public class CommandCodec
{
    /**
     * Returns null when there is no request struct. Otherwise the head carries the command id,
     * sequence number and caller identity, and the body is the request already encoded to bytes.
     * The outer command still has to go through encodeRequest to get its own bytes.
     */
    public static RequestCommand buildRequest(int nCmd, int nSequence, JceStruct request, String strAppID, PhoneQUA phoneQUA, ArrayList<PhoneLoginToken> vecPhoneLoginToken, TVInfo stTVInfo)
    {
        RequestCommand reqCmd = null;
        if (null == request)
        {
            return null;
        }
        else
        {
            reqCmd = new RequestCommand();
            reqCmd.head = buildHead(nCmd ,nSequence, strAppID, phoneQUA, vecPhoneLoginToken, stTVInfo);
            reqCmd.body = encodeStruct(request);
        }

        return reqCmd;
    }

    public static byte[] encodeRequest(RequestCommand requestCommand)
    {
        if (null == requestCommand)
        {
            return null;
        }
        return encodeStruct(requestCommand);
    }

    /**
     * Inputs shorter than 4 bytes are rejected with null before any parsing is tried. Any
     * exception from readFrom is printed and also yields null, so callers must treat null as a
     * failed or truncated reply.
     */
    public static ResponseCommand decodeResponse(byte[] bytes)
    {
        if (null == bytes || bytes.length < 4)
        {
            return null;
        }

        ResponseCommand responseCommand = new ResponseCommand();
        try
        {
            JceInputStream is = new JceInputStream(bytes);
            is.setServerEncoding("utf-8");
            responseCommand.readFrom(is);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            responseCommand = null;
        }
        return responseCommand;
    }

    /**
     * Maps a request struct to its numeric command id via VideoProjectionJCECmd, and returns -1
     * when no command matches the derived name. The simple class name must end with "Request",
     * because the last seven characters are cut without checking: for FooRequest the lookup name
     * is Foo.
     */
    public static int getCmdId(JceStruct request)
    {
        // The command name is the request class name without its "Request" suffix
        String name = request.getClass().getSimpleName();
        int len = name.length() - "Request".length();
        name = name.substring(0, len);
        VideoProjectionJCECmd cmd = VideoProjectionJCECmd.convert(name);
        int cmdId = -1;
        if (null != cmd)
        {
            cmdId = cmd.value();
        }

        return cmdId;
    }

    /**
     * Creates an empty response struct matching the request's class and fills it from bytes. Null
     * comes back if either argument is null, if no response class can be created, or if reading
     * throws.
     */
    public static JceStruct parseResponse(JceStruct request, byte[] bytes, ClassLoader classLoader)
    {
        if (null == request || null == bytes)
        {
            return null;
        }
        JceStruct response = createResponseStruct(request, classLoader);
        if (null == response)
        {
            return null;
        }
        try
        {
            JceInputStream is = new JceInputStream(bytes);
            is.setServerEncoding("utf-8");
            response.readFrom(is);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

    /**
     * Serialises any JCE struct with UTF-8 strings; a null struct yields null rather than an empty
     * array.
     */
    public static byte[] encodeStruct(JceStruct datas)
    {
        if (null == datas)
        {
            return null;
        }

        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("utf-8");
        datas.writeTo(jceOutputStream);
        return jceOutputStream.toByteArray();
    }

    /**
     * Copies the arguments into a new head as they are; the QUA and token list are stored by
     * reference, so later changes to those objects show up in the head.
     */
    private static RequestHead buildHead(int nCmd, int nSequence, String strAppID, PhoneQUA phoneQUA, ArrayList<PhoneLoginToken> vecPhoneLoginToken, TVInfo stTVInfo)
    {
        RequestHead head = new RequestHead();
        head.requestId = nSequence;
        head.cmdId = nCmd;
        head.appId = strAppID;
        head.phoneQua = phoneQUA;
        head.vecPhoneLoginToken = vecPhoneLoginToken;
        head.stTVInfo = stTVInfo;
        return head;
    }

    private static JceStruct createResponseStruct(JceStruct request, ClassLoader classLoader)
    {
        if (null == request)
        {
            return null;
        }
        JceStruct response = null;
        String name = request.getClass().getName();

        // The response class shares the request's name with "Request" replaced by "Response"
        int len = name.length() - "Request".length();
        // The fully qualified name is used, so the package is kept: a.b.FooRequest becomes
        // a.b.FooResponse. As in getCmdId, the suffix is removed by length alone.
        name = name.substring(0, len);
        name = name.concat("Response");
        try
        {
            Class<?> rspClass = null;
            // Without a loader, Class.forName resolves through this class's own loader. A supplied
            // loader lets response classes come from elsewhere. The class is initialised in both
            // cases.
            if (null == classLoader)
            {
                rspClass = Class.forName(name);
            }
            else
            {
                rspClass = Class.forName(name ,true, classLoader);
            }
            // newInstance needs an accessible no-argument constructor; a missing class, an
            // inaccessible constructor or an abstract class is logged and becomes null.
            response = (JceStruct)rspClass.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            response = null;
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            response = null;
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

}
