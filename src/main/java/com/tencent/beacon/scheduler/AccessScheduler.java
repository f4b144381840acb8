package com.tencent.beacon.scheduler;

import android.content.Context;

import com.tencent.beacon.scheduler.util.Logger;
import com.tencent.model.SamplingConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Gives the addresses to try for a domain before the domain itself. They come from the init
 * files (assets, properties of domain=host:port,host:port).
 */
public final class AccessScheduler {
	private final Context context;
	private final Map<String, List<AccessIp>> accessIps = new HashMap<String, List<AccessIp>>();
	private SamplingConfig samplingConfig;

	AccessScheduler(Context context) {
		this.context = context;
	}

	public final synchronized void init(List initFileName) {
		if (initFileName == null)
			return;
		for (Object name : initFileName) {
			try {
				InputStream in = context.getAssets().open(String.valueOf(name));
				Properties p = new Properties();
				p.load(in);
				in.close();
				for (String domain : p.stringPropertyNames()) {
					List<AccessIp> ips = new ArrayList<AccessIp>();
					for (String hp : p.getProperty(domain).split(",")) {
						int i = hp.lastIndexOf(':');
						if (i > 0)
							ips.add(new AccessIp(hp.substring(0, i).trim(), Integer.parseInt(hp.substring(i + 1).trim())));
					}
					accessIps.put(domain, ips);
				}
			} catch (Exception e) {
				Logger.warn("AccessScheduler", "init file " + name + " not read: " + e);
			}
		}
	}

	public final synchronized List getAccessIps(String domain) {
		List<AccessIp> ips = accessIps.get(domain);
		return ips == null ? null : new ArrayList<AccessIp>(ips);
	}

	public final SamplingConfig getSamplingConfig() {
		return samplingConfig;
	}
}
