package com.tencent.qqlive.jni;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.tencent.tvoem.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VerifyTSTest extends Activity implements View.OnClickListener {
    boolean responseReady = false;
    int serverTime = -1;
    private VerifyTS verifier;
    private Charset charset = Charset.forName("UTF-8");
    private ByteBuffer buffer = ByteBuffer.allocate(64);
    private String receivedText;
    private Date createdTime;
    Button btnSf;
    Button btnSf2;
    static {
        try {
            System.loadLibrary("sta_jni");
        }catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {}
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btnSf = (Button) findViewById(R.id.btnsf);
        btnSf.setOnClickListener(this);
        btnSf2 = (Button) findViewById(R.id.btnsf2);
        btnSf2.setOnClickListener(this);
        createdTime = new Date();
        verifier = new VerifyTS();
        new ServerTimeTask(this).execute(new String[]{"http://rcgi.video.example/report/bplay?gt=1"});
    }

    public String fetchXml(String url) {
        String xml = null;
        InputStream mInStream = null;
        ByteArrayOutputStream mBaos = null;
        try
        {
            URL ul = new URL(url);
            HttpURLConnection mHttpUrlConnection = (HttpURLConnection) ul.openConnection();
            mHttpUrlConnection.setConnectTimeout(5 * 1000);
            mHttpUrlConnection.setReadTimeout(10 * 5 * 1000);
            mHttpUrlConnection.setRequestMethod("GET");
            mHttpUrlConnection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            mHttpUrlConnection.setRequestProperty("Accept-Language", "zh-CN");
            mHttpUrlConnection.setRequestProperty("Referer", url);
            mHttpUrlConnection.setRequestProperty("Charset", "UTF-8");
            mHttpUrlConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            mHttpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            mHttpUrlConnection.connect();
            if (mHttpUrlConnection.getResponseCode() == 200)
            {
                mInStream = mHttpUrlConnection.getInputStream();

                byte reading[] = new byte[2048];
                int count = -1;
                mBaos = new ByteArrayOutputStream ();

               while ((count = mInStream.read(reading)) != -1)
                {
                    mBaos.write(reading, 0, count);
                }
                mBaos.flush();
                xml = new String(mBaos.toByteArray());

                return xml;
            }
            else
            {
                Log.d("verify", "the get url is exception");
                throw new RuntimeException("server no response ");
            }
        }
        catch (Exception e)
        {
            Log.d("verify","the file exception=" + e.getMessage().toString());
            throw new RuntimeException("don't connection this url");
        }finally
        {
            if(mBaos != null)
            {
                try {
                    mBaos.close();
                } catch (IOException e) {
                    e.printStackTrace();;
                }
            }
        }
    }

    //解析出系统时间
    public int parseServerTime(String xmlStr)
    {
        int serverTime = -1;
        XmlPullParserFactory factory = null;
        XmlPullParser parser = null;
        try
        {
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            parser.setInput(new StringReader((xmlStr)));
            int evenType = parser.getEventType();
            while (evenType != XmlPullParser.END_DOCUMENT)
            {
                switch (evenType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("t"))
                        {
                            serverTime = Integer.parseInt(parser.nextText());
                            return serverTime;
                        }
                        break;

                    default:
                        break;
                }
                evenType = parser.next();
            }

        } catch (XmlPullParserException e)
        {
        } catch (IOException e)
        {
        }
        return serverTime;
    }

    @Override
    public void onClick(View view) {
        int mRet = 0;
        if (view.getId() == R.id.btnsf) {
            if (responseReady) {
                ((Buffer) buffer).clear();
                Log.d("verify", "the system time =" + serverTime);
                mRet = VerifyTS.qqvideo_createClientAccessKey(12345, serverTime, 0x11, "2.7.0", "1.0", buffer.array(), 128);
                CharBuffer mCharBuff = charset.decode(buffer);
                receivedText = mCharBuff.toString();
                Log.d("verify", "the mRecieverBuff=" + mCharBuff.toString());
                Log.d("verify", "the qqvideo_createClientAccessKey mRet=" + mRet);
            }
        }
        if (view.getId() == R.id.btnsf2)
        {
            if (responseReady) {
                mRet = VerifyTS.qqvideo_verifyClientAccessKey(12345, 0x11, "2.7.0", "1.0", receivedText, 64, 0x1F, 3600 * 24);
                Log.d("verify", "the qqvideo_verifyClientAccessKey mRet=" +  + mRet);
            }
        }
    }
}
// end of class VerifyTSTest
