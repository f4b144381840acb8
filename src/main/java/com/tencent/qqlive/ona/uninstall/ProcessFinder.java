/*
 * Runs the ps command, reads its entire standard output into memory, and scans it line by line for
 * processes whose name column ends with a given string, returning their PIDs. findPids owns the
 * child process and its streams and releases them in finally. parsePidFromLine splits one line on
 * whitespace and reads column 1 as the PID and column 8 as the name. Any exception is swallowed,
 * and the PIDs collected before it are returned, possibly none.
 */
package com.tencent.qqlive.ona.uninstall;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫描系统的process信息找到匹配指定名字的process id
 *
 */
public class ProcessFinder {
    /**
     * 获取匹配process
     *
     * @param processName
     * @return
     */
    public static List<Integer> findPids(String processName) {
        // Returned unchanged for a null or empty name, so callers get an empty list rather than
        // null.
        List<Integer> pids = new ArrayList<Integer>();
        if (!TextUtils.isEmpty(processName)) {
            BufferedReader br = null;
            ByteArrayOutputStream baos = null;
            InputStream ins = null;
            Process process = null;
            try {
                ProcessBuilder processBuilder = new ProcessBuilder("ps");
                // stderr is kept separate, so error text from ps never mixes into the parsed
                // lines.
                processBuilder.redirectErrorStream(false);
                process = processBuilder.start();
                baos = new ByteArrayOutputStream();
                ins = process.getInputStream(); // 获取通用输出流
                // All of stdout is read until EOF before any parsing starts; cnt is reused as the
                // byte count of each read.
                int cnt = 1024;
                byte[] cache = new byte[cnt];
                /** 将缓存当中获取发dump数据读出到baos里面 */
                while ((cnt = ins.read(cache)) != -1) {
                    baos.write(cache, 0, cnt);
                }
                // Decoded with the platform default charset.
                String dumpBuffer = baos.toString();
                br = new BufferedReader(new StringReader(dumpBuffer));
                String line = null;
                int pid = 0;
                while ((line = br.readLine()) != null) {
                    pid = parsePidFromLine(line, processName);
                    if (pid > 0) {
                        pids.add(pid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseUtils.closeQuietly(br);
                CloseUtils.closeQuietly(ins);
                CloseUtils.closeQuietly(baos);
                // destroy keeps the ps child from outliving this call even when reading fails part
                // way.
                if (process != null) {
                    process.destroy();
                }
            }
        }
        return pids;
    }

    /**
     * markerline = root 29285 27523 960856 23876 ffffffff 4006a94c S
     * com.tencent.qqlive:watch <br>
     * incomingKey = com.tencent.qqlive:watch
     *
     * @param line
     * @param key
     * @return
     */
    private static int parsePidFromLine(String line, String key) {
        int pid = 0;
        if (!TextUtils.isEmpty(line)) {
            // Collapsing each run of whitespace into one comma turns the columns into
            // comma-separated fields; for the sample line, items[1] is 29285 and items[8] is
            // com.tencent.qqlive:watch.
            Matcher matcher = Pattern.compile("\\s+").matcher(line);
            String[] items = null;
            if (matcher.find()) {
                String replaceLine = matcher.replaceAll(",");
                items = replaceLine.split(",");
            } else {
                // A line with no whitespace becomes a single field and so never reaches the
                // nine-field check below.
                items = line.split(",");
            }
            if (items == null || items.length == 0) {
                return 0;
            }
            // At least nine fields are needed; shorter lines yield 0.
            if (items.length > 8) {
                String marker = items[8];
                // endsWith matches a suffix, so key libvideowatch.so also matches a full path
                // ending in it; a non-numeric PID column is ignored and leaves 0.
                if (!TextUtils.isEmpty(marker) && marker.endsWith(key)) {
                    try {
                        pid = Integer.parseInt(items[1]);
                    } catch (Exception e) {
                    }
                }
            }
        }

        return pid;
    }
}
