package com.tencent.qqlive.mediaplayer.config;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Player and ad settings. The defaults stand until the cloud config (or the one saved from the
 * last run) sets a field of the same name.
 */
public class MediaPlayerConfig {

	private static final String FILE_NAME = "MediaPlayerConfig.java";
	private static final String TAG = "MediaPlayerMgr";

	public static class PlayerConfig {
		public static boolean sys_player_asyn_stop = true;
		public static boolean use_proxy = true;
		public static int encrypt_ver = 65;
		public static int vod_device_level = 0;
		public static int on_completion_threshold = 3000;
		public static int start_delay_time = 0;
		public static boolean check_buffer_by_position = true;
		public static int post_seek_search_range = 5000;
		public static int ad_post_seek_search_range = 5000;
		public static int live_process_report_sample = 0;
		public static int log_auto_upload_sample = 0;
		public static String crash_upload_log_keys = "";
		public static boolean is_allow_new_report = true;
		public static boolean is_allow_seek_report = true;
		public static boolean is_allow_preload_video = false;
		public static boolean is_allow_preload_postrollad = false;
		public static boolean is_mid_ad_use_ha = false;
		public static boolean is_need_stop_on_dec_err = true;
		public static boolean is_use_aac_ha = false;
		public static boolean is_use_neonso_for_arch64 = false;
		public static boolean player_use_C_Version = false;
		public static int ha_max_err = 3;
		public static int java_cgi_fenpian_size = 5;
		public static int least_buffer_size_for_seeking = 0;
		public static int max_buffering_time = 0;
		public static int min_buffering_time = 0;
		public static int max_retry_times_once = 0;
		public static int primary_url_retry_times = 0;
		public static int bak_url_retry_times = 0;
		public static int ad_max_retry_times_once = 0;
		public static int ad_primary_url_retry_times = 0;
		public static int ad_bak_url_retry_times = 0;
		public static int preload_buffer_size_livestreaming = 0;
		public static int buffer_pool_ad = 0;
		public static int buffer_pool_avgSize = 0;
		public static int buffer_pool_higSize = 0;
		public static int buffer_pool_liveStreaming = 0;
		public static int mediacodec_inputbuffer_timeout = 100;
		public static int mediacodec_outputbuffer_timeout = 100;
		public static int mediacodec_retry_times = 3;
		public static int report_db_max_store_num = 100;
		public static String telcom_free_code = "";
	}

	/**
	 * Values of the server time request, used to build keys with the server's clock.
	 */
	public static class PreFetchedParams {
		public static long sServerTime = 0;
		public static long sElapsedRealTime = 0;
		public static String sRandKey = "";
	}

	public static class AdConfig {
		public boolean use_ad = true;
		public boolean pre_ad_on = true;
		public boolean mid_ad_on = true;
		public boolean postroll_use_ad = true;
		public boolean pause_use_ad = true;
		public boolean use_self_player = false;
		public boolean use_joint_play = false;
		public boolean is_use_download = false;
		public boolean isSpecielDealForSkipWarner = false;
		public int max_adplay_timeout = 30;
		public int max_adretry_times = 1;
		public int min_videosize_for_can_skip_video = 0;
		public int pause_ad_captureimage_timeout = 3;
		public int play_mid_ad_countdown_time = 5;
		public boolean is_use_mma = false;
		public List<String> url_list = null;
		public int url_list_type = 0;
		public int show_ad_mode = 1;

		public void init() {
		}

		public void printAdConfig() {
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "AdConfig use_ad: " + use_ad + ", pre_ad_on: " + pre_ad_on
					+ ", mid_ad_on: " + mid_ad_on + ", pause_use_ad: " + pause_use_ad);
		}
	}

	private static final Map<String, AdConfig> mAdConfigMap = new HashMap<String, AdConfig>();

	public static synchronized AdConfig getAdConfig(String cid) {
		String key = cid == null ? "" : cid;
		AdConfig config = mAdConfigMap.get(key);
		if (config == null) {
			config = mAdConfigMap.get("");
			if (config == null) {
				config = new AdConfig();
				mAdConfigMap.put("", config);
			}
		}
		return config;
	}

	/**
	 * Sets every PlayerConfig field whose name is a key of the JSON text.
	 */
	public static synchronized void setPlayerConfig(String config) {
		if (TextUtils.isEmpty(config)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(config);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Field field;
				try {
					field = PlayerConfig.class.getField(key);
				} catch (NoSuchFieldException e) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == boolean.class) {
					Object v = obj.get(key);
					field.setBoolean(null, (v instanceof Boolean) ? (Boolean) v : obj.optInt(key) != 0);
				} else if (type == int.class) {
					field.setInt(null, obj.optInt(key));
				} else if (type == String.class) {
					field.set(null, obj.optString(key));
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
	}

	public static void asynGetPlayerConfig() {
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String url = ConfigUrl.sdk_config_cgi_host + "?platform=" + PlayerStrategy.getPlatform()
						+ "&sdtfrom=" + PlayerStrategy.getSdtfrom() + "&appver=" + PlayerStrategy.getPlayerVersion();
				String content = httpGet(url);
				if (TextUtils.isEmpty(content)) {
					return;
				}
				setPlayerConfig(content);
				if (TencentVideo.getApplicationContext() != null) {
					ConfigStorage.setPlayerConfig(TencentVideo.getApplicationContext(), content);
				}
			}
		});
	}

	public static void asynGetAdConfig() {
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String content = httpGet(ConfigUrl.ad_config_cgi_host + "?cmd=" + PlayerStrategy.getAdChId());
				if (TextUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(content);
					AdConfig config = getAdConfig("");
					config.use_ad = obj.optInt("use_ad", config.use_ad ? 1 : 0) != 0;
					config.pre_ad_on = obj.optInt("pre_ad_on", config.pre_ad_on ? 1 : 0) != 0;
					config.mid_ad_on = obj.optInt("mid_ad_on", config.mid_ad_on ? 1 : 0) != 0;
					config.pause_use_ad = obj.optInt("pause_use_ad", config.pause_use_ad ? 1 : 0) != 0;
					config.max_adplay_timeout = obj.optInt("max_adplay_timeout", config.max_adplay_timeout);
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
		});
	}

	static String httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.printTag(FILE_NAME, 0, 20, TAG, "config request failed: " + e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
