/*
 * Verifies a downloaded webapp package against a signed list of file digests. loadDigest reads an
 * RSA public key from assets with readAssetBytes and decrypts the package's digest.en file in
 * 256-byte blocks with rsaDecrypt. It passes each decrypted line to parseDigestEntry, which hashes
 * the named local file with FileDigestUtil.sha1File and records absolute path to SHA-1 in a
 * per-package map. Those maps live in the caller-owned digestEntries, keyed by packageId;
 * loadDigest replaces or removes them and isDigestValid later reads them. When digestEntries holds
 * no map for a package, isDigestValid checks only the directory.
 */
package com.tencent.qqlive.webapp;

import android.content.Context;
import android.util.Base64;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * WebApp缓存校验器
 */
public class WebAppCacheVerifier {


    /**
     * 读取assets文件，用于读取公钥文件
     * @param publicKeyAssetsFilename assets中的文件名
     * @return 读取失败时，返回null
     */
    public static byte[] readAssetBytes(String publicKeyAssetsFilename) {

        //读取公钥文件
        byte[] publicKey = null;

        //io objects
        InputStreamReader inputStreamReader = null;
        InputStream inputStream = null;
        BufferedReader reader = null;

        try {

            // 打开公钥文件
            Context mContext = QQLiveApplication.getAppContext();
            // Any exception here, including a missing asset, is caught below and the method
            // returns null.
            inputStream = mContext.getAssets().open(publicKeyAssetsFilename);
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);

            //read public key, skipping the header line until the closing '-' line
            {
                String tempstr = "";
                // The first line is discarded as a header, and the following lines are joined with
                // "\r" until one starts with '-'. Only that body is Base64-decoded into the key
                // bytes.
                reader.readLine();
                for (String line = reader.readLine(); line.charAt(0) != '-'; line = reader.readLine()) {
                    tempstr = tempstr + line + "\r";
                }

                // loadDigest uses these decoded bytes as an X.509-encoded public key.
                publicKey = Base64.decode(tempstr, Base64.DEFAULT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            //close objects
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each stream is closed in its own try, so a failure closing one does not stop the
            // others from being closed.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != inputStreamReader) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return publicKey;
    }

    /**
     * RSA公钥解密，由于RSA解密大小的限制，按256字节分块循环解密（PKCS1填充）
     * @param key key
     * @param input 待解密内容
     * @return 解密后的数据内容
     * @throws IOException IO异常
     * @throws InvalidKeyException 不合法的key
     * @throws NoSuchAlgorithmException 不支持的加密算法
     * @throws BadPaddingException javax.crypto错误
     * @throws IllegalBlockSizeException javax.crypto错误
     * @throws NoSuchPaddingException javax.crypto错误
     */
    private static byte[] rsaDecrypt(Key key, byte[] input) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        String xform2 = "RSA/ECB/PKCS1Padding";
        //Object for performing encryption/decryption.
        Cipher cipher = Cipher.getInstance(xform2);
        // Decryption uses the public key, so the data in digest.en is expected to come from the
        // matching private key.
        cipher.init(Cipher.DECRYPT_MODE, key);

        // Blocks of 256 bytes match a 2048-bit RSA key, and doFinal decrypts each block on its own
        // and strips its PKCS#1 padding.
        int keyByteSize = 256;
        int decryptBlockSize = keyByteSize;
        // The input must be a whole number of blocks: 512 bytes gives nBlock = 2, while 500 bytes
        // throws IllegalBlockSizeException before anything is decrypted.
        int nBlock = input.length / decryptBlockSize;

        //Check if the length of data is a multiple of decrypt block size.
        if ((input.length % decryptBlockSize) != 0) {
            throw new IllegalBlockSizeException("The size of data is not a multiple of cipher block size. Data size="+input.length);
        }

        //Decrypt each block of data and write to the output stream
        ByteArrayOutputStream output = new ByteArrayOutputStream(nBlock*(decryptBlockSize-11));
        // Decrypted blocks are appended in order. The buffer was sized at 245 bytes per block, the
        // most plaintext a 256-byte block holds after PKCS#1 v1.5's 11 bytes of overhead, so two
        // blocks give an initial capacity of 490.
        for(int i=0; i<nBlock; i++)
        {
            byte [] decrypt = cipher.doFinal(input, decryptBlockSize*i, decryptBlockSize);
            output.write(decrypt);
        }

        byte[] res = output.toByteArray();
        return res;
    }

    /**
     *  校验webapp目录有效性和目录下文件完整性
     *
     * @param digestEntries 校验集合引用，由外部调用者管理
     * @param packageId 待校验的webapp所在的包名
     * @param webappRootDir  待校验的webapp本地磁盘目录
     * @return true，校验通过，否则校验不通过
     */
    public static boolean isDigestValid(Map<String, Map<String, String>> digestEntries, String packageId, String webappRootDir ) {

        //判断包名是否有效
        if (CommonUtils.isEmpty(packageId) || CommonUtils.isEmpty(webappRootDir)) return false;

        //遍历当前现所在的包下面的文件
        String currentPakcagePath = WebAppUtils.getWebAppDir() + packageId;

        //判断文件是否存在
        File predictFile = new File(currentPakcagePath);
        // webappRootDir passes this check only if it equals, as an exact string, the absolute path
        // of a direct child of the package directory under getWebAppDir(). A trailing separator, a
        // relative path or a deeper subdirectory fails it.
        boolean isDirFileExisted = false;
        if (predictFile.exists()&&predictFile.isDirectory()) {
            //判断目录下面的子文件
            File[] dirFiles = predictFile.listFiles();
            // listFiles returns null when the path cannot be listed, which is treated the same as
            // an empty directory.
            if (dirFiles != null && dirFiles.length > 0) {
                for (File d : dirFiles) {

                    //查看传入的cacheDir是否已经在导入的cacheDir中，如果存在，则校验
                    if (d.getAbsolutePath().equals(webappRootDir)){
                        isDirFileExisted = true;
                        break;
                    }
                }
            }
        }

        //目录不存在时校验不通过
        if (!isDirFileExisted) return false;

        //检验sha1，没有digest记录或计算sha1出错时不判为失败
        Map<String, String> cacheDigestMap = digestEntries.get(packageId);
        String dstSha = null;

        // With no digest map for the package, only the directory check applies and the method
        // returns true. The map is looked up with webappRootDir itself, so the value must have
        // been stored under that same absolute path.
        if (null != cacheDigestMap){
            try {
                dstSha = cacheDigestMap.get(webappRootDir);
                String localSha = FileDigestUtil.sha1File(new File(webappRootDir));
                // An empty or absent stored value fails validation, as does any mismatch with the
                // freshly computed SHA-1. An exception while hashing is only logged and leaves the
                // result true.
                if ( CommonUtils.isEmpty(dstSha) || !dstSha.equals(localSha) ){
                    return  false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 解析每一行的数据
     * @param packageId       包名
     * @param line            digest文件中的一行，等号前含文件路径，等号后为sha1
     * @param cacheDigestMap  解析结果，本地文件路径到sha1的映射
     * @return 本地文件存在且sha1一致时返回true
     */
    private static boolean  parseDigestEntry(String packageId, String line, Map<String, String> cacheDigestMap) {


        // Splitting on "=" puts the path part in items[0] and the expected SHA-1 in items[1]. Any
        // exception below, including a line with no second part, is logged and yields false.
        String []items = line.split("=");
        String dstPath  ="";
        String dstLocalPath = "";
        boolean isValid = false;

        //如果行为空，直接返回
        if (!CommonUtils.isEmpty(items)){

            //从字符串中提取文件的路径
            Pattern p = Pattern.compile("\\/.*?\\)");
            Matcher m = p.matcher(items[0]);
            if (m.find()) {
                dstPath = m.group(0);
            }

            //判断文件路径的有效性，有效就继续，无效直接返回false
            if (CommonUtils.isEmpty(dstPath)||!dstPath.contains(".")) {
                return isValid;
            }
            //去掉最后的)
            dstPath = dstPath.substring(0, dstPath.length() - 1);

            try {

                //获取本地文件
                dstLocalPath =  WebAppUtils.getWebAppDir()
                        + packageId
                        + dstPath;
                // The extracted path starts with '/', so the concatenation gives getWebAppDir() +
                // packageId + "/js/app.js" without an added separator.
                File localFile = new File(dstLocalPath);
                // A listed file that is missing locally makes the entry invalid.
                if (localFile.exists() ){

                    //取本地文件sha，并完成校验
                    String localSha = FileDigestUtil.sha1File(localFile);
                    // The expected value is trimmed before comparison, so surrounding spaces or a
                    // trailing carriage return do not matter. Case must match, because
                    // FileDigestUtil produces lowercase hex.
                    if (!CommonUtils.isEmpty(localSha) &&
                            !CommonUtils.isEmpty(items[1]) &&
                            localSha.equals(items[1].trim())){

                        isValid = true;
                        // Keys are the files' absolute paths, the same form isDigestValid uses for
                        // lookup.
                        cacheDigestMap.put( localFile.getAbsolutePath(), localSha );
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isValid;
    }

    /**
     * 加载webapp的digest
     *
     * @param digestEntries 校验集合引用，由外部调用者管理
     * @param packageId 包名
     * @param publicKeyAssetsFilename 公钥在assets中的路径
     * @return true加载成功，false加载失败
     */
    public static boolean loadDigest(Map<String, Map<String, String>> digestEntries, String packageId, String publicKeyAssetsFilename) {

        // Stays false, and digestEntries is left unchanged, when the key asset cannot be read,
        // digest.en does not exist, or reading, key parsing or decrypting throws.
        boolean isValid = false;

        {

            // 读取公钥文件
            byte[] publicKey = readAssetBytes(publicKeyAssetsFilename);

            //io objects
            FileInputStream digestFileInputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            InputStreamReader inputStreamReader = null;
            InputStream inputStream = null;
            BufferedReader reader = null;

            // 读取digest
            try {

                if (null != publicKey){

                    File digestFile = new File(WebAppUtils.getWebAppDir()
                            + packageId
                            + File.separator
                            + "digest.en");

                    //check digest file
                    if (digestFile.exists()){

                        // The whole encrypted file is collected in memory in 16384-byte reads,
                        // because rsaDecrypt needs every block in one array.
                        byte[] buffer = new byte[16384];

                        int byteReaded;
                        byteArrayOutputStream = new ByteArrayOutputStream();

                        digestFileInputStream = new FileInputStream(digestFile);

                        while (true)
                        {
                            byteReaded = digestFileInputStream.read(buffer, 0, buffer.length);
                            if (-1 == byteReaded)
                            {
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, byteReaded);
                        }
                        byteArrayOutputStream.flush();

                        // The Base64-decoded asset bytes are parsed as an X.509-encoded RSA public
                        // key.
                        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKey);
                        PublicKey puk = keyFactory.generatePublic(x509EncodedKeySpec);

                        byte[]  buff = rsaDecrypt(puk, byteArrayOutputStream.toByteArray());

                        inputStream = new ByteArrayInputStream(buff);
                        inputStreamReader = new InputStreamReader(inputStream);
                        reader = new BufferedReader(inputStreamReader);

                        String tempstr = "";

                        // The line is read ahead so the loop below can stop at the end of the data
                        // (null) or at a line that starts with '-'.
                        tempstr = reader.readLine();

                        //解析数据,计算digest,并存储起来
                        Map<String, String> cacheDigestMap = digestEntries.get(packageId);

                        // create new digest entry now
                        if (cacheDigestMap == null)
                        {

                            // An existing map is cleared in place rather than replaced, so entries
                            // from an earlier load never survive a reload.
                            cacheDigestMap = new HashMap<String, String>();
                        } else {

                            cacheDigestMap.clear();
                        }

                        //解析数据
                        while( null !=tempstr && !tempstr.startsWith("-") ){

                            // isValid carries the result of the last parsed line, and the loop
                            // breaks on the first false, so true at the end means every line up to
                            // the terminator matched. If the first line is null or starts with
                            // '-', the loop never runs and isValid stays false.
                            isValid = parseDigestEntry(packageId, tempstr, cacheDigestMap);
                            //在解析过程中，只有一行解析为false，整个解析“Entry”就是无效的，退出循环
                            if (!isValid){
                                break;
                            }

                            tempstr = reader.readLine();
                        }

                        // remove cache data
                        if (!isValid)
                        {
                            // On failure the package's entry is removed entirely. isDigestValid
                            // then skips the SHA-1 comparison for that package and checks only the
                            // directory.
                            cacheDigestMap.clear();
                            digestEntries.remove(packageId);
                        } else {
                            // A newly created map is registered only here, after every line has
                            // passed.
                            digestEntries.put(packageId, cacheDigestMap);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                //close objects
                if (null != digestFileInputStream) {
                    try {
                        digestFileInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (null != reader) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (null != inputStreamReader) {
                    try {
                        inputStreamReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (null != byteArrayOutputStream) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return isValid;
    }


}
