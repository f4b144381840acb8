// Host stand-in for the native log report of the log library (vspi.LogReport, in libpilog): report()
// posts each file of the config's log_directory to the report address in the system property
// "logreport.url" (on a device the library's own server), with the user data set last as query
// parameters, and hands the result back through LogReport.pushCallerMessage as the library does.
package com.tencent.qqlive.host;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import vspi.ITable;
import vspi.LogReport;
import vspi.Var;

@Implements(LogReport.class)
public class HostLogReport {
	private static volatile String logDirectory;
	private static volatile ITable userData;

	@Implementation
	protected static boolean initNative(ITable config) {
		logDirectory = ((HostITable) Shadow.extract(config)).getString(LogReport.CONFIG_LOG_DIR, null);
		return true;
	}

	@Implementation
	protected static void setUserData(ITable data) {
		userData = data;
	}

	@Implementation
	protected static void report() {
		new Thread("logreport") {
			@Override
			public void run() {
				int result = send() ? LogReport.MSG_REPORT_SUCCESS : LogReport.MSG_REPORT_FAILED;
				ReflectionHelpers.callStaticMethod(LogReport.class, "pushCallerMessage", ClassParameter.from(int.class, result),
						ClassParameter.from(Var.class, null), ClassParameter.from(Var.class, null));
			}
		}.start();
	}

	/** Fails when there is no address, no log file, or a file is not taken. */
	private static boolean send() {
		String address = System.getProperty("logreport.url");
		File[] files = logDirectory == null ? null : new File(logDirectory).listFiles(File::isFile);
		if (address == null || files == null || files.length == 0) {
			return false;
		}
		try {
			StringBuilder query = new StringBuilder();
			if (userData != null) {
				for (Map.Entry<String, Object> e : ((HostITable) Shadow.extract(userData)).values.entrySet()) {
					query.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
			for (File file : files) {
				HttpURLConnection conn = (HttpURLConnection) new URL(address + "?file="
						+ URLEncoder.encode(file.getName(), "UTF-8") + query).openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(Files.readAllBytes(file.toPath()));
				}
				int code = conn.getResponseCode();
				conn.disconnect();
				if (code != HttpURLConnection.HTTP_OK) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
