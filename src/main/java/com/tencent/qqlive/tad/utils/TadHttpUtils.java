/*
 * Loads bitmaps from app assets or local files, and sends HTTP requests. One request is a JSON
 * POST that returns the response body. The others are pings that report only whether the server
 * answered with a status below 400. The network methods report the failures they catch through a
 * null or false return. getHttpJson turns the response stream into a single string through
 * readInputStreamAsString. Every ping overload funnels into the four-argument form, which sets
 * 30-second connect and read timeouts.
 */
package com.tencent.qqlive.tad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qqlive.tad.report.PingEvent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class TadHttpUtils
{
    private static final String TAG = "AdHttpUtils";

    /**
     * Reads filePathName as a path inside the app's assets through the context, not from the file
     * system. It returns null if the asset cannot be opened or decoded.
     */
    public static Bitmap bitmapFromFile(Context context, String filePathName)
    {
        Bitmap image = null;
        try
        {
            InputStream stream = context.getAssets().open(filePathName);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Full-size decode (sample size 1) without dithering. Keeping inJustDecodeBounds false
            // makes decode return pixels, not only dimensions.
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            image = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            return image;
        }
        catch(IOException e)
        {

        }
        return image;
    }

    /**
     * Decodes a file on local storage at full size. It returns null if the file is missing, cannot
     * be decoded, or the decode runs out of memory.
     */
    public static Bitmap fromFileToBitmap(String localPath)
    {
        Bitmap b = null;
        File file = new File(localPath);
        if(file.exists())
        {
            try
            {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                options.inDither = false;
                b = BitmapFactory.decodeFile(localPath, options);
            }
            catch (OutOfMemoryError outOfMemoryError)
            {
                return null;
            }
            catch (IllegalArgumentException e)
            {
                return null;
            }
        }
        return b;
    }

    /**
     * Joins all lines into one string and drops the line terminators, so a multi-line body comes
     * back as one line. The reader uses the platform default charset, and closing the stream is
     * left to the caller.
     */
    public static String readInputStreamAsString(InputStream in) throws IOException
    {
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line = bufferedReader.readLine();
        while (line != null)
        {
            builder.append(line);
            line = bufferedReader.readLine();
        }
        return builder.toString();
    }

    /**
     * POSTs postData as JSON to link and returns the response body. It returns null when either
     * argument is null or the request fails. timeout is applied to both connect and read, in
     * milliseconds.
     */
    public static String getHttpJson(String link, String postData, int timeout)
    {
        String result = null;
        if(link == null || postData == null)
        {
            return result;
        }
        URL url;
        HttpURLConnection connection = null;
        try
        {
            url = new URL(link);
            // A socket timeout retries the whole request on a fresh connection up to three times,
            // so at most four attempts are made. For example, four timeouts in a row end the loop
            // with result still null.
            int retryTimes = 0;
            boolean isUrlConnectonTimeOut = true;
            while(isUrlConnectonTimeOut)
            {
                try
                {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);


                    connection.setDoOutput(true);
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    out.write(postData.getBytes());
                    out.flush();

                    // getInputStream sends the request and throws for error statuses. That
                    // exception is not a timeout, so it lands in the outer catch and the method
                    // returns null.
                    InputStream in = connection.getInputStream();
                    if(in != null)
                    {
                        result = readInputStreamAsString(in);
                    }
                    // Any completed read ends the loop, whether or not a body came back.
                    isUrlConnectonTimeOut = false;
                }
                catch (SocketTimeoutException e)
                {
                    if(retryTimes < 3)
                    {
                        isUrlConnectonTimeOut = true;
                        connection.disconnect();
                        TLog.d(TAG, "retryTimes " + retryTimes);
                        retryTimes++;
                    }
                    else
                    {
                        isUrlConnectonTimeOut = false;
                    }
                }
            }
        }
        catch(Throwable e)
        {

        }
        finally
        {
            // Runs on every path, so the last connection is closed after retries or an error.
            if(connection != null)
            {
                try
                {
                    connection.disconnect();
                }
                catch(Throwable e)
                {

                }
            }
        }
        return result;
    }

    /**
     * Plain GET. The empty postData is ignored because only the POST branch writes a body.
     */
    public static boolean ping(String link)
    {
        return ping(link, "GET", "", false);
    }

    public static boolean ping(PingEvent pingEvent)
    {
        // pingEvent must not be null, since its url field is read before any try block.
        return ping(pingEvent.url, "GET", "", false);
    }

    /**
     * Returns true only when the response code is 0 to 399, so 3xx counts as success. Any
     * exception, including a malformed link, returns false.
     */
    public static boolean ping(String link, String method, String postData, boolean gzip)
    {
        HttpURLConnection connection = null;
        try
        {
            URL url  = new URL(link);
            connection = (HttpURLConnection)url.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            // The method match is case-insensitive. Anything other than post, including null,
            // falls back to GET.
            if("post".equalsIgnoreCase(method))
            {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-Type", "application/json");
                // In POST mode a null body leaves doOutput off, and the request goes out with
                // headers only.
                if(postData != null)
                {
                    connection.setDoOutput(true);
                    if(gzip)
                    {
                        // Headers must be set before getOutputStream, which commits them.
                        connection.setRequestProperty("Content-Encoding", "gzip");
                    }
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    TLog.d("post:", postData);
                    if(gzip)
                    {
                        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out);
                        gzipOutputStream.write(postData.getBytes());
                        gzipOutputStream.flush();
                        // close writes the gzip trailer and then closes the connection's output
                        // stream; without it the server would receive an incomplete gzip body.
                        gzipOutputStream.close();
                    }
                    else
                    {
                        out.write(postData.getBytes());
                        out.flush();
                    }
                }
            }
            else
            {
                connection.setRequestMethod("GET");
            }
            // If getOutputStream already connected, this does nothing; getResponseCode then
            // completes the exchange and reads the status.
            connection.connect();
            int value = connection.getResponseCode();
            // getResponseCode gives -1 for a response that is not valid HTTP, which fails here.
            // For example, 204 or 302 pass and 404 fails.
            if(value > -1 && value < 400)
            {
                TLog.d(TAG, "ping success: " + url);
                return true;
            }
            TLog.d(TAG, "ping failed: " + url);
            return false;
        }
        catch(Throwable e)
        {
            TLog.d(TAG, "ping exception: " + e.getMessage());
        }
        finally
        {
            if(connection != null)
            {
                try
                {
                    connection.disconnect();
                }
                catch(Throwable e)
                {

                }
            }
        }
        return false;
    }
}
