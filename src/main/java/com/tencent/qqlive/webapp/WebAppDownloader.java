/*
 * Downloads one webapp file over HTTP with resume support and reports the outcome to a
 * WebAppDownloadCallback. run normalizes the temp and target directories, then downloadChunk sends
 * a GET with any headers from setHeaders plus a Range that starts at the existing temp file's
 * size. writeResponse checks the status and Content-Range, prepends the temp file's bytes and
 * reads the body into the instance buffer. A complete body is written to targetDir and the temp
 * file deleted; a short one is written back to the temp file so a later run resumes from its size.
 * setHeaders must be called before run for its headers to be sent.
 */
package com.tencent.qqlive.webapp;

import com.tencent.qqlive.ona.protocol.HttpClientHolder;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * WebApp下载器
 */
public class WebAppDownloader implements Runnable {


    /**
     * 下载地址和基本配置
     */
    private String url;
    private String packageId;
    private String targetDir;
    private String tempDir;
    /**
     * fileName is used under both tempDir and targetDir, so the partial file and the finished file
     * share a name.
     */
    private String fileName;
    private HttpClientHolder clientFactory;

    /**
     * 缓存中输出流
     */
    private ByteArrayOutputStream buffer =null;

    /**
     * 请求头
     */
    private HashMap<String,String> requestHeaders;

    /**
     * 下载结果回调监听器
     */
    private WebAppDownloadCallback listener;

    /**
     * 构造器
     * @param packageId 包名
     * @param url 下载地址
     * @param targetDir 存储目录
     * @param tempDir 临时目录
     * @param fileName 文件名字
     * @param clientFactory 下载工厂
     * @param listener 回调监听器
     * */
    public WebAppDownloader(String packageId,String url, String targetDir, String tempDir, String fileName, HttpClientHolder clientFactory, WebAppDownloadCallback listener) {
        this.url = url;
        this.packageId = packageId;
        this.targetDir = targetDir;
        this.tempDir = tempDir;
        this.fileName = fileName;
        this.clientFactory = clientFactory;
        this.listener = listener;

        //当前的缓存区域
        this.buffer = new ByteArrayOutputStream();
    }

    public void  setHeaders(HashMap<String,String> headers) {

        this.requestHeaders = headers;
    }

    /**
     * Appends File.separator unless the path is null, empty or already ends with one, so "a/b"
     * becomes "a/b/". The download code joins directory and file name directly, so this separator
     * is needed.
     */
    private String withTrailingSeparator(String path) {
        if (!CommonUtils.isEmpty(path) && !path.endsWith(File.separator)) {
            return path + File.separator;
        }
        return path;
    }

    private void releaseEntity(HttpResponse httpResponse) {
        HttpEntity entity = httpResponse.getEntity();
        if (entity != null) {
            try {
                // Consuming the entity reads out the remaining body so the client can release the
                // connection; an I/O error here is only logged.
                entity.consumeContent();
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
    }

    @Override
    public void run(){

        try {

            //ensure  tempdir and targetdir end with separator
            tempDir = withTrailingSeparator(tempDir);
            targetDir = withTrailingSeparator(targetDir);

            //下载文件
            int responseCode = downloadChunk(tempDir ,
                    targetDir,
                    url, buffer
                    );

            //0为成功；114且已有数据时也视为成功
            if(responseCode== 0||
                    (responseCode==114&&buffer.size()>0)){

                // The file reported on success is targetDir + fileName, where writeResponse stored
                // the finished data.
                listener.onSuccess(new File(targetDir  + fileName));

            }else{
                // Any other code is passed on unchanged: 102 to 106 come from downloadChunk, and
                // 111 to 113 come from writeResponse.
                listener.onFailure(responseCode);

            }
        } catch (Exception e) {
            // An exception here is only logged, and neither callback is made.
            e.printStackTrace();
        }
    }

    /**
     * add request header
     * @param request get request
     * @param requestHeaders request headers
     */
    private void addHeaders(HttpGet request, HashMap<String, String> requestHeaders)
    {
        // Nothing is added when either argument is null.
        if (request != null && requestHeaders != null)
        {
            Iterator iterator = requestHeaders.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                request.addHeader( entry.getKey().toString(), entry.getValue().toString());
            }
        }
    }


    private int downloadChunk(String tempFileDir, String cacheFileDir, String downUrl,ByteArrayOutputStream data ) {

        // 105 remains the result when execute throws ClientProtocolException, because that catch
        // leaves it unchanged.
        int responseCode = 105;

        //http
        HttpClient httpClient = clientFactory.getHttpClient();
        HttpResponse httpResponse = null;
        HttpGet httpGet;
        try {
            httpGet = new HttpGet(downUrl);
        } catch (Exception e) {
            // A URL that HttpGet cannot parse yields 106 before any request is made.
            return 106;
        }

        //add request headers
        addHeaders(httpGet, requestHeaders);

        //从临时文件已有的长度处继续下载
        long curOffset = FileUtil.getFileSize(tempFileDir + fileName);
        // A Range header is always sent, including "bytes=0-" when there is no temp data; a temp
        // file of 4096 bytes gives "bytes=4096-".
        httpGet.addHeader("Range", "bytes=" + curOffset + "-");

        try{
            //发送请求
            httpResponse = httpClient.execute(httpGet);

            //写入内容
            responseCode =   writeResponse(downUrl,
                    tempFileDir + fileName,
                    cacheFileDir + fileName,
                    httpResponse,
                    curOffset, data);


        } catch (ClientProtocolException cpe) {

        } catch (IOException ie) {

            // I/O failures are mapped by type: a connect timeout gives 102, a socket timeout 103
            // and any other I/O error 104; non-I/O exceptions give 106.
            if (ie instanceof ConnectTimeoutException) {
                responseCode = 102;
            } else if (ie instanceof SocketTimeoutException) {
                responseCode = 103;
            } else {
                responseCode = 104;
            }
        } catch (Exception e) {
            responseCode = 106;
        }
        return responseCode;
    }


    private int writeResponse(String downUrl,
                              String tempFilePath,
                              String cacheFilePath,
                              HttpResponse httpResponse,
                              long curOffset,
                              ByteArrayOutputStream writeBuffer) {

        int resultCode;
        int contentLength = 0;
        int serverOffset = 0;
        boolean rangeHeaderExists = false;

        //response为空
        if (null == httpResponse) {
            // A null response gives 111 without touching any file.
            resultCode = 111;
            return resultCode;
        }

        //检验response有效性
        int responsecode=httpResponse.getStatusLine().getStatusCode();

        // Only 200 and 206 proceed. Any other status drains the entity and gives 112, leaving the
        // temp file as it was.
        if(HttpStatus.SC_OK != responsecode && HttpStatus.SC_PARTIAL_CONTENT != responsecode) {
            releaseEntity(httpResponse);
            resultCode = 112;
        } else {

            //取出所有response头信息，判断返回的内容里面携带的信息
            Header[] allHeader=httpResponse.getAllHeaders();
            for (Header header : allHeader) {

                if ("Content-Range".toLowerCase().equals(header.getName().toLowerCase())) {

                    rangeHeaderExists = true;
                    // Header names are compared case-insensitively. For "bytes 100-199/200" the
                    // start index is 6 and the first '-' is at 9, so serverOffset becomes 100. If
                    // that differs from the temp file size, the temp file is deleted and 112 is
                    // returned, so the next run starts from zero.
                    serverOffset = header.getValue().indexOf("bytes ")+6;
                    int endindex =header.getValue().indexOf("-");

                    //存储server的偏移信息，并比较是否与当前偏移一致，不一致则清空，报错
                    serverOffset = Integer.valueOf(header.getValue().substring(serverOffset, endindex));
                    if(serverOffset != curOffset) {
                        releaseEntity(httpResponse);
                        FileUtil.deleteFile(tempFilePath);
                        return 112;
                    }
                } else if(("Content-Length").toLowerCase().equals(header.getName().toLowerCase())) {

                    // Content-Length covers only this response body, so with a range it counts the
                    // remaining bytes rather than the whole file.
                    contentLength = Integer.valueOf(header.getValue());
                } else if ("Cache-Control".toLowerCase().equals(header.getName().toLowerCase())) {
                    //判断是否是no-cache
                    String headvalue = header.getValue().toLowerCase();
                    if (!headvalue.equals("no-cache") && headvalue.equals("no-store")) {
                    }
                }
            }

            //获取实体信息
            InputStream is = null;
            HttpEntity entity=null;
            try {

                entity =httpResponse.getEntity();
                is=entity.getContent();

                //读取内容
                int byteReaded;
                byte[] buffer = new byte[16384];

                //续传时先载入临时文件中已下载的内容
                if (0 != curOffset) {

                    // With a nonzero offset, only a response that carries Content-Range is
                    // accepted, and the temp bytes go into the buffer first so it holds the file
                    // from offset 0. Otherwise, or if the temp file cannot be read, the temp file
                    // is deleted and 112 is returned.
                    if (rangeHeaderExists) {
                        byte[] filedata = WebAppUtils.readFileBytes(tempFilePath);
                        if (filedata == null) {
                            FileUtil.deleteFile(tempFilePath);
                            return 112;
                        }
                        writeBuffer.write(filedata, 0, filedata.length);
                    } else {
                        FileUtil.deleteFile(tempFilePath);
                        return 112;
                    }
                } else {
                    curOffset = 0;
                }

                while (true) {

                    byteReaded = is.read(buffer, 0, buffer.length);
                    if (-1 == byteReaded) {
                        break;
                    }

                    // write
                    curOffset = curOffset + byteReaded;
                    writeBuffer.write(buffer, 0, byteReaded);
                }
                writeBuffer.flush();

                // Resuming from 100 with a Content-Range start of 100 and a Content-Length of 100
                // leaves 200 bytes, which equals 100 + 100, so the file is written to targetDir
                // and 0 is returned. For a fresh 200 response serverOffset is 0, so the buffer
                // must equal Content-Length.
                if (writeBuffer.size() == serverOffset+contentLength) {

                    byte pkdata[] = writeBuffer.toByteArray();
                    FileUtil.deleteFile(tempFilePath);
                    FileUtil.writeBytesToDir(targetDir, pkdata, cacheFilePath);
                    resultCode = 0;
                } else {
                    //回写临时文件
                    FileUtil.writeBytesToDir(tempDir, writeBuffer.toByteArray(), tempFilePath);
                    resultCode = 112;
                }
            } catch (Exception e) {

                // On an exception while reading or writing, the buffered bytes are passed to
                // writeBytesToDir with getZipTmpDir() and the temp file path, and 113 is returned.
                if (null != writeBuffer) {
                    FileUtil.writeBytesToDir(WebAppUtils.getZipTmpDir(),
                            writeBuffer.toByteArray(), tempFilePath);
                }
                resultCode = 113;

            } finally{

                if (is != null){
                    try {
                        is.close();
                    } catch (IOException ie){
                        ie.printStackTrace();
                    }
                }
                if(entity != null) {
                    try {
                        // The entity is consumed in finally, so the connection is released
                        // whatever the outcome.
                        entity.consumeContent();
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }
        return resultCode;
    }
}
