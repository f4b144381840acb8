/*
 * Discovers the device's storage volumes and gives each a persistent random label, kept in a
 * marker file under the volume's app videos directory. It then reports the label-to-path map and
 * each volume's status to the download model. load or refresh rebuilds volumes, buildMaps derives
 * labelToPath and pathToDescription from them, and every lookup reads those maps, so answers stay
 * stale until the next refresh. The chosen storage is saved in shared preferences and otherwise
 * defaults to the first removable volume, else the first volume. Space checks keep a floor of 50
 * MiB on removable volumes and 256 MiB on others; this floor drives the FULL status and the choice
 * of fallback storage.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.activity.DownloadingActivity;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

public class DownloadStorageManager {
	public String TAG = "DownloadStorageManager";
	/**
	 * Counts of removable and non-removable volumes from the last scan, reset by loadVolumes; they
	 * decide whether descriptions get a number suffix.
	 */
	private int sdCardCount = 0;
	private int internalCount = 0;

	/**
	 * Base descriptions shown to users; a number is appended only when more than one volume of
	 * that kind exists, so the second of two cards gets this text plus 2.
	 */
	private final String sdCardLabel = "SD卡";
	private final String internalLabel = "手机存储";

	/**
	 * Listens for mount and unmount broadcasts; registered by init and registered again by stop.
	 */
	private BroadcastReceiver mountReceiver = new StorageMountReceiver(this);

	/**
	 * API level read once, choosing between the mount-table scan below 14 and the lister route.
	 */
	private final int sdkVersion;

	/**
	 * Path whose StatFs block totals give the internal volume's total size.
	 */
	private final String dataPath = "/data";

	private Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	/**所有的存储, 只有通过load()或refresh()方法才能刷新*/
	private List<StorageVolume> volumes;
	/**
	 * Both maps are rebuilt together by buildMaps: labelToPath maps marker label to mount path,
	 * pathToDescription maps that path to its display text. Both stay null until the first load or
	 * refresh.
	 */
	private HashMap<String, String> labelToPath;
	private HashMap<String, String> pathToDescription;

	DownloadModel downloadModel;

	/**
	 * Preference keys for the saved storage label and kind, read from string resources.
	 */
	private String storageGuidKey;
	private String storageKindKey;

	public enum StorageStatus {
		NORMAL, FULL, REMOVE;
	}

	/**
	 * Only reads preferences and resource keys; no volume is scanned until load, init or refresh
	 * runs.
	 */
	public DownloadStorageManager(DownloadModel downloadModel){
		this.downloadModel = downloadModel;
		sdkVersion = Build.VERSION.SDK_INT;

		context =  QQLiveApplication.getAppContext();
		preferences = context.getSharedPreferences(context.getPackageName() + context.getResources().getString(R.string.preferences), Context.MODE_PRIVATE);
		preferencesEditor = context.getSharedPreferences(context.getPackageName() + context.getResources().getString(R.string.preferences), Context.MODE_PRIVATE).edit();
		storageGuidKey = context.getString(R.string.storage_guid);
		storageKindKey = context.getString(R.string.storage_kind);
	}

	/**
	 * Order matters: the maps must be rebuilt from fresh volumes before they are sent to the model
	 * and before getCurrentLabel and getPathByLabel read them. Unlike refresh, this also reports
	 * the number of volumes found.
	 */
	public void load(){
		loadVolumes();
		buildMaps();
		notifyStorageMap();

		// The model is given null as storage when the current label has no path; getCurrentLabel
		// may also erase a saved choice that no volume carries any more.
		downloadModel.switchVideoStorage(CommonUtils.isEmpty(getPathByLabel(getCurrentLabel()))? null: getCurrentLabel());
		updateAllStatuses();
		
		// Reports zero when volumes is null or empty.
		MTAReport.reportUserEvent("dl_device_cards", "cards_num", String.valueOf(CommonUtils.isEmpty(volumes)? 0: volumes.size()));
	}

	/** Loads the volumes and follows their mounting from then on. */
	public void init() {
		load();
		registerMountReceiver();
	}

	/**
	 * Called with the download controller's re-registering (DownloadModel.stopDownloads), after
	 * which the caller refreshes the storage: the mount receiver is registered afresh, once.
	 */
	public void stop() {
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// so stop also works before init and still ends with one registration.
		try {
			context.unregisterReceiver(mountReceiver);
		} catch (IllegalArgumentException e) {
			// Not registered.
		}
		registerMountReceiver();
	}

	/** "Used X, Y left" for the storage with this label. */
	public String getStorageSizeText(String label) {
		String path = getPathByLabel(label);
		if (CommonUtils.isEmpty(path)) {
			return context.getString(R.string.storage_devices_notfound);
		}
		// Used space is total minus available, both from StatFs and 0 if the path cannot be
		// queried; for example 32 GB total and 8 GB free gives used 24 GB, left 8 GB.
		long available = getAvailableSpace(path);
		return context.getString(R.string.used) + StorageUtils.formatSize(getTotalSpace(path) - available)
				+ context.getString(R.string.left) + StorageUtils.formatSize(available)
				+ context.getString(R.string.canUse);
	}

	public void registerMountReceiver() {
		// Media broadcasts carry a file: URI, so the filter needs this data scheme to match them.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addDataScheme("file");
		context.registerReceiver(mountReceiver, intentFilter);
	}

	/**
	 * Same rebuild as load but without the usage report; run after mount changes and after stop.
	 */
	public void refresh(){
		loadVolumes();

		buildMaps();
		notifyStorageMap();

		downloadModel.switchVideoStorage(CommonUtils.isEmpty(getPathByLabel(getCurrentLabel()))? null: getCurrentLabel());
		updateAllStatuses();
	}
	
	/**
	 * Chooses a discovery route by API level and treats any IO or reflection failure as no
	 * volumes. An empty result falls back to the primary external storage alone. When the
	 * activity's storage-state flag is set, the app-private files directory is appended as one
	 * more volume.
	 */
	private void loadVolumes(){
		sdCardCount = 0;
		internalCount = 0;
		if(sdkVersion < 14){
			try {
				volumes = scanMountedVolumes();
			} catch (IOException e) {
				volumes = null;
			}
		}else{
			try {
				volumes = loadVolumesFromLister();
			} catch (IllegalArgumentException e) {
				volumes = null;
			} catch (SecurityException e) {
				volumes = null;
			} catch (NoSuchMethodException e) {
				volumes = null;
			} catch (IllegalAccessException e) {
				volumes = null;
			} catch (InvocationTargetException e) {
				volumes = null;
			}
		}

		// Also taken when discovery succeeded but every candidate was skipped, for example because
		// no label could be created for it.
		if(volumes == null || volumes.isEmpty()){
			volumes = createExternalVolume();
		}

		if(DownloadingActivity.storageStateEnabled){
			// createExternalVolume returns null when external storage is not mounted, so a list is
			// made here to hold the internal entry.
			if(volumes == null){
				volumes = new ArrayList<StorageVolume>();
			}
			volumes.add(createInternalVolume());
		}
	}


	/**
	 * A null volumes list yields empty maps; when labels or paths repeat, only the last volume's
	 * entry is kept.
	 */
	private void buildMaps(){
		labelToPath = new HashMap<String, String>();
		pathToDescription = new HashMap<String, String>();

		if(volumes != null){
			for(StorageVolume volume : volumes){
				String label = volume.getLabel();
				String path = volume.getPath();
				String description = volume.getDescription();

				labelToPath.put(label, path);
				pathToDescription.put(path, description);
			}
		}
	}

	/**
	 * Returns null when external storage is not mounted and an empty list when no label could be
	 * made for it. The primary external volume is flagged removable here and described as the SD
	 * card.
	 */
	private List<StorageVolume> createExternalVolume(){
		List<StorageVolume> volumes = null;
		if(!isExternalMounted()){

		}else{
			volumes = new ArrayList<StorageVolume>();
			StorageVolume volume = new StorageVolume();
			String path = Environment.getExternalStorageDirectory().toString();

			String label = findOrCreateStorageId(path);
			if(!CommonUtils.isEmpty(label)){
				volume.setLabel(label);
				volume.setRemovable(true);
				volume.setPath(path);
				volume.setTotalSize(getTotalSpace(path));
				volume.setDescription(sdCardLabel);

				volumes.add(volume);
				sdCardCount++;
			}
		}
		return volumes;
	}

	/**
	 * Uses a fixed label instead of a marker-file label and takes its total size from /data, not
	 * from the files directory; returns null only when context is null.
	 */
	private StorageVolume createInternalVolume(){
		StorageVolume volume = null;
		if(context != null){
			volume = new StorageVolume();
			volume.setPath(context.getFilesDir().getAbsolutePath());
			volume.setLabel("11111");
			volume.setDescription(internalLabel);
			volume.setRemovable(false);
			volume.setTotalSize(getTotalSpace(dataPath));
		}
		return volume;
	}

	/**
	 * Keeps only volumes whose path is an existing directory and that receive a marker label,
	 * counting them by removability, then numbers their descriptions in list order. Returns null
	 * when the lister returns null.
	 */
	private List<StorageVolume> loadVolumesFromLister() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		List<StorageVolume> volumes = new ArrayList<StorageVolume>();
		List<StorageVolume> volumeList = new StorageVolumeLister(context).listVolumes();
		if( volumeList == null)
			volumes = null;
		else{
			int size = volumeList.size();

			for(int i = 0; i < size; i++){
				StorageVolume volume = volumeList.get(i);
				String volumePath = volume.getPath();
				File dir = new File(volumePath);
				if(!dir.exists() || !dir.isDirectory()){
					continue;
				}
				String label = findOrCreateStorageId(volumePath);
				if(!CommonUtils.isEmpty(label)){
					volume.setLabel(label);
					volume.setTotalSize(getTotalSpace(volumePath));
					volumes.add(volume);
					if(volume.isRemovable())
						sdCardCount++;
					else
						internalCount++;
				}
			}

			// Suffix counters start at 1, so two cards become the card text plus 1 and plus 2,
			// while a lone card gets the bare text.
			int sdCardCountTmp = 1;
			int internalCountTmp = 1;
			for(StorageVolume v : volumes){
				if(v.isRemovable()){
					if(sdCardCount == 1){
						v.setDescription(sdCardLabel);
					}else{
						v.setDescription(sdCardLabel + sdCardCountTmp);
					}
					sdCardCountTmp++;
				}else{
					if(internalCount == 1){
						v.setDescription(internalLabel);
					}else{
						v.setDescription(internalLabel + internalCountTmp);
					}
					internalCountTmp++;
				}
			}
		}
		return volumes;
	}

	/**
	 * Collects candidates from vold entries in /proc/mounts plus the default sdcard path, and
	 * keeps those also declared in vold.fstab. It then drops any whose canonical path differs from
	 * the listed one and classifies the rest. Candidates whose StatFs total is 0 are not added.
	 */
	private List<StorageVolume> scanMountedVolumes() throws IOException{
		List<StorageVolume> volumes = new ArrayList<StorageVolume>();

		List<String> mountUpList = new ArrayList<String>();
		List<String> volNames = new ArrayList<String>();

		// The default primary path is put in both lists, so it survives the intersection even when
		// neither file mentions it.
		if(sdkVersion < 16){
			volNames.add("/mnt/sdcard");
			mountUpList.add("/mnt/sdcard");
		}else{
			volNames.add("/storage/sdcard0");
			mountUpList.add("/storage/sdcard0");
		}

		//找出/sdcard相关目录
		File devlp = new File("/proc/mounts");
		if(devlp.exists()){
			Scanner scanner = new Scanner(devlp);
			while(scanner.hasNext()){
				String devFile = scanner.nextLine();
				// In a mounts line the second space-separated field is the mount point; the
				// default path is skipped there because it was already added.
				if(devFile.startsWith("/dev/block/vold/")){
					String[] devs = devFile.split(" ");
					if(devs != null && devs.length > 1){
						String rightDev = devs[1];
						if(rightDev.equals("/mnt/sdcard") || rightDev.equals("/storage/sdcard0"))
							continue;
						volNames.add(rightDev);
					}
				}
			}
			scanner.close();
		}

		devlp = new File("/system/etc/vold.fstab");
		if(devlp.exists()){
			Scanner scanner = new Scanner(devlp);
			while(scanner.hasNext()){
				String fstab = scanner.nextLine();
				// In a dev_mount line the third field is the mount point, cut at the first colon,
				// so /mnt/ext:x becomes /mnt/ext.
				if(fstab.startsWith("dev_mount")){
					String[] tokens = fstab.split(" ");
					if(tokens != null && tokens.length > 2){
						String token = tokens[2];
						if(token.contains(":"))
							token = token.substring(0, token.indexOf(":"));
						if(token.equals("/mnt/sdcard") || token.equals("/storage/sdcard0"))
							continue;

						mountUpList.add(token);
					}
				}
			}
			scanner.close();
		}

		//找出可用的目录
		Iterator<String> volit= volNames.iterator();
		// Drops mounted candidates that vold.fstab does not declare; empty names are left in
		// place.
		while(volit.hasNext()){
			String volName = volit.next();
			if(!CommonUtils.isEmpty(volName) && !mountUpList.contains(volName))
				volit.remove();
		}

		mountUpList.clear();

		List<String> volList = new ArrayList<String>();
		Iterator<String> iterator = volNames.iterator();
		String curVol;
		String trueCurVol;
		while(iterator.hasNext()){
			curVol = iterator.next();
			// getCanonicalPath can throw IOException, which propagates and makes loadVolumes fall
			// back to primary external storage.
			trueCurVol = new File(curVol).getCanonicalPath();
			if(curVol.equals(trueCurVol))//只使用规范路径与原路径相同的目录
				volList.add(curVol);
		}
		volNames.clear();

		for(int posi=0; posi<volList.size(); posi++){
			String vol = volList.get(posi);
			// A single candidate counts as internal when the platform reports external storage as
			// non-removable, and as an SD card otherwise.
			if(volList.size() == 1){
				StorageVolume volume = new StorageVolume();
				if(isExternalStorageEmulated()){
					String label = findOrCreateStorageId(vol);
					if(!CommonUtils.isEmpty(label)){
						volume.setLabel(label);
						volume.setRemovable(false);
						volume.setPath(vol);
						volume.setTotalSize(getTotalSpace(vol));

						if(volume.getTotalSize() > 0){
							volumes.add(volume);
							internalCount++;
						}
					}
				}else{
					String label = findOrCreateStorageId(vol);
					if(!CommonUtils.isEmpty(label)){
						volume.setLabel(label);
						volume.setRemovable(true);
						volume.setPath(vol);
						volume.setTotalSize(getTotalSpace(vol));

						if(volume.getTotalSize() > 0){
							volumes.add(volume);
							sdCardCount++;
						}
					}
				}
			}else{
				if(posi == 0){//第一个存储当做自带存储
					StorageVolume volume = new StorageVolume();
					String label = findOrCreateStorageId(vol);
					if(!CommonUtils.isEmpty(label)){
						volume.setLabel(label);
						volume.setRemovable(false);
						volume.setPath(vol);
						volume.setTotalSize(getTotalSpace(vol));

						if(volume.getTotalSize() > 0){
							volumes.add(volume);
							internalCount++;
						}
					}
				}else{
					// Every candidate after the first is treated as removable.
					StorageVolume volume = new StorageVolume();
					String label = findOrCreateStorageId(vol);
					if(!CommonUtils.isEmpty(label)){
						volume.setLabel(label);
						volume.setRemovable(true);
						volume.setPath(vol);
						volume.setTotalSize(getTotalSpace(vol));

						if(volume.getTotalSize() > 0){
							volumes.add(volume);
							sdCardCount++;
						}
					}
				}
			}
		}

		// These locals shadow the fields: this.sdCardCount and this.internalCount hold the totals
		// that decide on a suffix, while the locals are the running suffix numbers.
		int sdCardCount = 1;
		int internalCount = 1;
		for(StorageVolume v : volumes){
			if(v.isRemovable()){
				if(this.sdCardCount == 1){
					v.setDescription(sdCardLabel);
				}else{
					v.setDescription(sdCardLabel + sdCardCount);
				}
				sdCardCount++;
			}else{
				if(this.internalCount == 1){
					v.setDescription(internalLabel);
				}else{
					v.setDescription(internalLabel + internalCount);
				}
				internalCount++;
			}
		}
		return volumes;
	}

	private boolean isExternalMounted() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}


	/**
	 * Multiplies block count by block size as longs; a null path or any StatFs failure, such as a
	 * missing directory, yields 0.
	 */
	private long getTotalSpace(String path){
		long total = 0;
		if(path != null){
			try{
				StatFs stats = new StatFs(path);
				long blockSize = stats.getBlockSize();
				long totalBlocks = stats.getBlockCount();
				total = totalBlocks * blockSize;
			}catch(Exception e){
			}
		}
		return total;
	}


	/**
	 * Counts only blocks available to apps, which can be fewer than the free blocks; a null path
	 * or any failure yields 0.
	 */
	private long getAvailableSpace(String path){
		long available = 0;
		if(path != null){
			try{
				StatFs stats = new StatFs(path);
				long blockSize = stats.getBlockSize();
				long availableBlocks = stats.getAvailableBlocks();
				available = availableBlocks * blockSize;
			}catch(Exception e){
			}
		}
		return available;
	}

	/**
	 * 外部存储不可移除时视为自带存储
	 */
	private static boolean isExternalStorageEmulated() {
		// Below API 9 this is false, so a lone scanned volume is then treated as removable.
		return Build.VERSION.SDK_INT >= 9 && !Environment.isExternalStorageRemovable();
	}
	

	/**
	 * The label is the third underscore-separated field of the first file in the videos directory
	 * whose name contains the prefix, so a_b_xyz12 gives xyz12. A match with fewer than three
	 * fields ends the search, and a new marker is created instead. Each new marker increments the
	 * saved count of labels handed out. Returns null when the directory cannot be made or no
	 * marker exists afterwards.
	 */
	private String findOrCreateStorageId(String mountPoint){
		String label = null;
		String storageIdPrefix = context.getString(R.string.storage_idFile_prefix);
		//保存此设备获得storage的个数
		String used_storage_count = context.getString(R.string.used_storage_count);
		int count = preferences.getInt(used_storage_count, 0);

		String videosDir = mountPoint + File.separator + "Android" + File.separator + "data" +
				File.separator + context.getPackageName() + File.separator + "files" + File.separator + "videos";
		boolean get = false;
		File dir = new File(videosDir);
		if(!dir.exists() || !dir.isDirectory()){
			dir.mkdirs();
			if(dir.exists()){
				label = createMarkerFile(videosDir, storageIdPrefix);
				if(label != null){
					//保存此设备获得storage的个数
					preferencesEditor.putInt(used_storage_count, count + 1);
					preferencesEditor.commit();
				}
			}
		}else{
			File[] mediaFiles = dir.listFiles();
			if(mediaFiles != null){
				for(File media : mediaFiles){
					String name = media.getName();
					if(name.contains(storageIdPrefix)){
						String[] names = name.split("_");
						if(names != null && names.length > 2){
							label = name.split("_")[2];
							get = true;
						}
						break;
					}
				}
			}
			if(!get){
				label = createMarkerFile(videosDir, storageIdPrefix);
				//保存此设备获得storage的个数
				if(label != null){
					preferencesEditor.putInt(used_storage_count, count + 1);
					preferencesEditor.commit();
				}
			}
		}
		return label;
	}
	
	/**
	 * Skipped until buildMaps has run once, while the map is still null.
	 */
	private void notifyStorageMap(){
		if(labelToPath != null)
			downloadModel.notifyStorageMapChanged(labelToPath);
	}

	/**
	 * Creates a file named prefix plus a random five-character tail and writes two bytes into it.
	 * The tail is returned as the label, or null if the file does not exist after creation; write
	 * errors are ignored once the file exists.
	 */
	private String createMarkerFile(String videosDir, String storageIdPrefix){
		String tail = randomString(5);
		File mark = new File(videosDir + File.separator + storageIdPrefix + tail);
		try {
			mark.createNewFile();
		} catch (Exception e) {
		}
		if(mark.exists()){
			OutputStream videoStream = null;
			try {
				videoStream = new FileOutputStream(mark);
				byte[] videoData = new byte[2];
				videoData[0] = (byte)0xff;
				videoData[1] = (byte)0xff;
				videoStream.write(videoData);
				videoStream.flush();
			} catch(Exception e){
			} finally {
				if(videoStream != null){
					try {
						videoStream.close();
					} catch(IOException e){
					}
				}
			}
		}else{
			tail = null;
		}

		return tail;
	}

	/**
	 * Each character is drawn uniformly from 62 digits and letters, so a five-character tail has
	 * 62^5, about 916 million, possible values.
	 */
	private String randomString(int length){
		StringBuffer mCheckCode = new StringBuffer(
				"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		StringBuffer s = new StringBuffer();
		Random r = new Random();
		int len = mCheckCode.length();
		for (int i = 0; i < length; i++)
			s.append(mCheckCode.charAt(r.nextInt(len)));
		return s.toString();
	}

	public String getPathByLabel(String label){
		String path = null;
		if(!CommonUtils.isEmpty(label) && labelToPath != null){
			path = labelToPath.get(label);
		}
		return path;
	}

	public String getCurrentPath(){
		return getPathByLabel(getCurrentLabel());
	}

	/**
	 * Matches by substring in either direction, so a file inside a volume and a parent of a mount
	 * point both resolve to that volume. When mount paths overlap, such as /storage/sdcard0 and
	 * /storage/sdcard0/ext, HashMap order decides which label is returned.
	 */
	public String getLabelForPath(String path){
		String label = null;
		if(!CommonUtils.isEmpty(path) && labelToPath != null){
			Iterator<Map.Entry<String, String>> iterator = labelToPath.entrySet().iterator();
			String curLabel;
			String curPath;
			while(iterator.hasNext()){
				Map.Entry<String, String> entry = iterator.next();
				curLabel = entry.getKey();
				curPath = entry.getValue();
				if(!CommonUtils.isEmpty(curPath) && (path.contains(curPath) || curPath.contains(path))){
					return curLabel;
				}
			}
		}
		return label;
	}

	/**
	 * The order follows HashMap iteration, not the order of the volumes.
	 */
	public List<String> getAllLabels(){
		List<String> labels = new ArrayList<String>();
		if(labelToPath != null){
			Iterator<Map.Entry<String, String>> iterator = labelToPath.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, String> entry = iterator.next();
				labels.add(entry.getKey());
			}
		}
		return labels;
	}

	/**
	 * Returns the live list, which is null when loading found nothing.
	 */
	public List<StorageVolume> getVolumes() {
		return volumes;
	}

	/**
	 * Defaults to the first removable volume, else the first volume. The saved label wins only if
	 * a current volume still carries it; otherwise the saved label and kind are erased, so a card
	 * inserted later is not picked again automatically. Returns null when there are no volumes.
	 */
	public String getCurrentLabel(){
		String currentLabel = null;
		if(volumes != null && volumes.size() != 0){
			for(StorageVolume volume: volumes){//找到第一个SD卡
				if(volume.isRemovable()){
					currentLabel = volume.getLabel();
					break;
				}
			}

			if(currentLabel == null){
				currentLabel = volumes.get(0).getLabel();
			}

			String guid = preferences.getString(storageGuidKey, currentLabel);
			for(StorageVolume volume: volumes){
				if(!CommonUtils.isEmpty(volume.getLabel()) && volume.getLabel().equals(guid)){
					return guid;
				}
			}

			//保存的存储已不存在，清除记录
			preferencesEditor.remove(storageGuidKey);
			preferencesEditor.remove(storageKindKey);
			preferencesEditor.commit();
		}

		return currentLabel;
	}

	public StorageVolume findVolume(String label){
		if(CommonUtils.isEmpty(label))
			return null;
		if(volumes == null || volumes.size() == 0)
			return null;

		for(StorageVolume volume: volumes){
			if(label.equals(volume.getLabel())){
				return volume;
			}
		}
		return null;
	}

	/**
	 * Resolves the current label to a path and the path to a description; null when either map is
	 * empty or the label has no entry.
	 */
	public String getCurrentDescription(){
		String description = null;
		if(!CommonUtils.isEmpty(pathToDescription) && !CommonUtils.isEmpty(labelToPath)){
			description = pathToDescription.get(labelToPath.get(getCurrentLabel()));
		}
		return description;
	}

	/**
	 * The description is read before the new label is stored, so the report pairs the previous
	 * storage with the next one.
	 */
	public void saveCurrentStorage(String guid, String kind){
		String lastCard = getCurrentDescription();
		preferencesEditor.putString(storageGuidKey, guid);
		preferencesEditor.putString(storageKindKey, kind);
		preferencesEditor.commit();
		MTAReport.reportUserEvent("dl_card_change_times", "last_card", lastCard, "next_card", kind);
	}

	/**
	 * 剩余空间（扣除未完成任务所需空间后）不超过下限时返回true
	 */
	public boolean isSpaceInsufficient(String guid, long needSpace){
		if(CommonUtils.isEmpty(guid)){
			return false;
		}

		boolean insufficient = false;
		long free = getAvailableSpace(getPathByLabel(guid));
		
		List<IDownloadRecord> records = downloadModel.getWaitingRecords();
		StorageVolume volume = findVolume(guid);
		
		// With waiting tasks, it first tests the worst case in which every task on this volume
		// still needs its full size; passing the floor returns false at once. Otherwise it adds
		// back the bytes already received. For example, on internal storage with 400 MB free,
		// tasks of 300 MB with 100 MB received, and need 0, the first test gives 100 and fails;
		// free then becomes 200, which is below 256, so the result is insufficient.
		if(records != null && records.size() > 0){
			long tasksFileSize = 0;
			for(IDownloadRecord record: records){
				String storage = record.getStorage();
				if(!CommonUtils.isEmpty(storage) && storage.equals(guid)){
					tasksFileSize += record.getTotalFileSize();
				}
			}

			// 下限：SD卡50MB，其他存储256MB
			if(volume != null && volume.isRemovable()){
				if((free - tasksFileSize - needSpace) > 52428800L){
					return false;
				}
			}else{
				if((free - tasksFileSize - needSpace) > 268435456L){
					return false;
				}
			}

			long receivedSpace = 0;
			for(IDownloadRecord record: records){
				String storage = record.getStorage();
				if(!CommonUtils.isEmpty(storage) && storage.equals(guid)){
					receivedSpace += record.getCurrFileSize();
				}
			}
			free = free - tasksFileSize + receivedSpace;
		}

		// With no waiting records the raw free space is compared. An unknown volume gets the 256
		// MiB floor, and a label with no path reads 0 free, so it is reported insufficient.
		if(volume != null && volume.isRemovable()){
			if(free - needSpace <= 52428800L){
				insufficient = true;
			}
		}else{
			if(free - needSpace <= 268435456L){
				insufficient = true;
			}
		}

		return insufficient;
	}


	/**
	 * Returns the first other label, in map order, whose space check passes, or null if none does.
	 */
	public String findFallbackStorage(String currentStorage, final long needSpace){
		Iterator<String> iterator = getAllLabels().iterator();
		String guid;
		while(iterator.hasNext()){
			guid = iterator.next();
			if(!CommonUtils.isEmpty(guid) && !guid.equals(currentStorage) && !isSpaceInsufficient(guid, needSpace)){
				return guid;
			}
		}
		return null;
	}

	/**
	 * Sends state 2 for a FULL or REMOVE status and state 1 for NORMAL, keyed by the storage the
	 * record is assigned to.
	 */
	public void updateRecordStorage(String recordId){
		IDownloadRecord record = downloadModel.findRecord(recordId);
		if(record != null){
			if (getStorageStatus(record.getStorage()) != StorageStatus.NORMAL) {
				downloadModel.setVideoStorageState(record.getStorage(), 2);//更新任务状态
			} else {
				downloadModel.setVideoStorageState(record.getStorage(), 1);
			}
		}
	}

	/**
	 * Sends the same 1 or 2 state for every label in the map; volumes that have vanished are not
	 * in the map and get no update here.
	 */
	public void updateAllStatuses(){
		List<String> list = getAllLabels();
		if(!CommonUtils.isEmpty(list)){
			for(String label: list){
				if(!CommonUtils.isEmpty(label)){
					if (getStorageStatus(label) != StorageStatus.NORMAL) {
						downloadModel.setVideoStorageState(label, 2);
					} else {
						downloadModel.setVideoStorageState(label, 1);
					}
				}
			}

		}
	}

	/**
	 * Moves waiting records that have received no bytes, and whose storage label no longer has a
	 * path, onto the current storage. The model gets a callback before the switch; nothing is
	 * switched when the helper factory returns null.
	 */
	public void switchAbnormalRecords() {
		if(downloadModel == null || CommonUtils.isEmpty(getCurrentLabel()))
			return;

		List<IDownloadRecord> records =downloadModel.getWaitingRecords();
		if(!CommonUtils.isEmpty(records)){
			List<IDownloadRecord> removeRecords = new ArrayList<IDownloadRecord>();
			for(IDownloadRecord record: records){
				String storage = record.getStorage();
				if(record.getCurrFileSize() <= 0 && !CommonUtils.isEmpty(storage) && CommonUtils.isEmpty(getPathByLabel(storage) )){
					removeRecords.add(record);
				}
			}

			if(!CommonUtils.isEmpty(removeRecords)){
				downloadModel.setCacheListener(new StorageChangeCallback(this));
				IRecordSwitchHelper helper = FactoryManager.getDownloadManager().createRecordSwitchHelper(2);
				if(helper != null){
					for(IDownloadRecord record: removeRecords){
						helper.add(record.getRecordId(), getCurrentLabel(), false);
					}
					downloadModel.switchRecordStorage(helper);
					MTAReport.reportUserEvent("dl_id_exception_to_change_storage", "switch_num", String.valueOf(removeRecords.size()));
				}
			}
		}
	}

	/**
	 * Returns REMOVE when no loaded volume has the label, and FULL at or below the floor for the
	 * volume's kind. For example, 60 MB free is NORMAL on a card but FULL on internal storage.
	 */
	public StorageStatus getStorageStatus(String label){
		StorageVolume volume = findVolume(label);
		if(volume == null)
			return StorageStatus.REMOVE;
		else{
			long needSize = volume.isRemovable()? 52428800L : 268435456L;
			if(getAvailableSpace(volume.getPath()) <= needSize)
				return StorageStatus.FULL;
			return StorageStatus.NORMAL;
		}
	}
}
