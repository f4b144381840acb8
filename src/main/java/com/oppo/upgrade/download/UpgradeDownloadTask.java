/*
 * Downloads an upgrade package, either a full APK or a patch, on an AsyncTask worker thread,
 * resuming from the byte count and status saved in UpgradePrefs. The constructor restores the last
 * percentage, and download() runs in doInBackground, where it restores or discards the saved
 * state, then loops over HTTP requests, retrying on exceptions. For a patch, the finished file is
 * checked by MD5 and merged into a new APK. handleResult then runs on the UI thread, checks the
 * final APK's MD5 and reports to the listener. The volatile cancelled flag is set from outside and
 * polled by the worker between reads.
 */
package com.oppo.upgrade.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.patchtool.PatchApplier;
import com.oppo.upgrade.DownloadListener2;
import com.oppo.upgrade.util.LogUtil2;
import com.oppo.upgrade.util.SystemInfo;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.http.UpgradeConnections;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class UpgradeDownloadTask extends AsyncTask<Void, Long, Boolean> {
	private Context context;
	DownloadListener2 listener = null;
	private int retryCount = 0;
	/**
	 * Volatile because cancelDownload or onCancelled set it on one thread while the read loop
	 * polls it on the worker thread.
	 */
	volatile boolean cancelled = false;
	private long totalLength = 0;
	private long downloadedLength = 0;
	private boolean running = false;
	private int progress = 0;
	// 下载状态：0 下载中，1 暂停，2 下载完成，4 增量包下载完成
	public int downloadState;
	/**
	 * Receives the 11001 (start) and 11002 (directory failure) messages posted from download;
	 * clearMessages removes both.
	 */
	private Handler handler = new UpgradeHandler(this);
	
	@Override
	public Boolean doInBackground(Void... params) {
		return download(params);
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		handleResult(result);
	}
	
	@Override
	public void onProgressUpdate(Long... values) {
		onDownloadProgress(values);
	}
	
	/**
	 * Only the percentage is restored here; byte counts and status are restored later inside
	 * download, after the target file is checked.
	 */
	public UpgradeDownloadTask(Context ctx) {
		this.context = ctx;
		cancelled = false;
		String progressStr = UpgradePrefs.getDownloadProgress(ctx);
		if (!TextUtils.isEmpty(progressStr)) {
			// Integer.parseInt throws on a non-numeric saved value, so whatever is stored under
			// this key must be a plain integer string.
			this.progress = Integer.parseInt(progressStr);
		}
		
	}
	
	public void setListener(DownloadListener2 listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns true when the file is complete (merged, for a patch) or when a read loop was stopped
	 * by cancellation; false on cancellation before a request, directory failure, unknown length,
	 * incomplete data, MD5 or merge failure, or more than 31 retries.
	 */
	public Boolean download(Void... params){
		this.running = true;
		RandomAccessFile downloadFile = null;
		HttpURLConnection connection = null;
		boolean ret = false;
		File upgradePathFile = new File(SystemInfo.getUpgradeDir(context));
		if(!upgradePathFile.exists()){
			// The error is posted through the handler with code 23, since the listener is only
			// called from UI-thread callbacks.
			if(!upgradePathFile.mkdirs()){
				Message msg = handler.obtainMessage();
				msg.what = 11002;
				msg.obj = 23;
				handler.sendMessage(msg);
				return false;
			}
		}
		String url = "";
		File tempFile = null;
		if (SystemInfo.isPatchUpgrade(context)) {
			// 如果是增量升级，下载增量包而不是新版本程序
			url = UpgradePrefs.getNewPatchFileUrl(context);
			tempFile = new File(SystemInfo.getPatchFilePath(context));
		}else{
			tempFile = new File(SystemInfo.getApkFilePath(context));
			url = UpgradePrefs.getNewDownloadUrl(context);
		}
		LogUtil2.d("UpgradeDownloadTask path:" + tempFile.getPath());		
		
		// An empty or missing file makes any saved size meaningless, so every record is cleared
		// and the download starts at byte 0.
		if (!tempFile.exists() || tempFile.length() <= 0) {
			// 文件不存在或为空，清除下载记录
			UpgradePrefs.clearDownloadFileSize(context);
			UpgradePrefs.clearDownloadProgress(context);
			UpgradePrefs.clearDownloadStatus(context);
		}else{
			// 根据保存的下载状态恢复
			int state = Integer.parseInt(UpgradePrefs.getDownloadStatus(context));
			switch(state) {
			case 0 :// 下载中
				downloadedLength = Long.parseLong(UpgradePrefs.getDownloadSize(context));
				break;
			case 1 :// 已经下载过，但是暂停了，则还是视为可以断点续传的
				this.downloadState = 1;
				downloadedLength = Long.parseLong(UpgradePrefs.getDownloadSize(context));
				
				break;
			case 2 : // 已经下载完成
			{
				this.downloadState = 2;
				downloadedLength = Long.parseLong(UpgradePrefs.getDownloadSize(context));
				totalLength = Long.parseLong(UpgradePrefs.getDownloadFileSize(context));
            	long localFileLen = tempFile.length();
				// Returns early without any request only when saved size, saved total and actual
				// file length all agree; otherwise state and offset reset to 0 for a full
				// download.
				if (downloadedLength == totalLength && localFileLen == downloadedLength && totalLength > 0){
	                   	this.running = false;
						ret = true;
						return ret;
				}
				this.downloadState = 0;
				downloadedLength = 0;
				break;
			}
			// There is no break after this block, so a failed MD5 check or merge falls into
			// default with downloadState still 4, and the loop then requests the whole file with
			// bytes=0-.
			case 4 : //下载增量包完成，校验后合成新版本程序
			{
				this.downloadState = 4;
                String fileMd5 = "";
                fileMd5 = SystemInfo.getFileMd5(tempFile);
				String patchFileMd5 = UpgradePrefs.getNewPatchFileMd5(context);
				if (fileMd5 != null && fileMd5.equalsIgnoreCase(patchFileMd5)) {
					// 如果M5校验成功，则开始进行合成
					File apkPatch = new File(SystemInfo.getNewApkPath(context));
					File newFile = PatchApplier.applyPatch(context, apkPatch, tempFile);
					if (newFile != null && newFile.exists()) {
						//合成apk成功
						ret = true;
						this.downloadState = 2;
						UpgradePrefs.saveDownloadStatus(context, "" + this.downloadState);
						return ret;
					}
				}			

				
			}
			default:
				break;
			}	

			
		}
		
		//如果继续下载需要回退一个包，这样就不会出现文件实际大小小于记录大小的数字了
		if (downloadedLength > 1024) {
			downloadedLength -= 1024;
		} else {
			downloadedLength = 0;
		}
		
		publishProgress(downloadedLength);
		handler.sendEmptyMessage(11001);
		
		//循环下载代码，每次异常会进行重试
		while (true) {
			if (cancelled) {
				LogUtil2.d("end---------" + retryCount);
				pauseDownload();
				return false;
			}
			LogUtil2.d("start---------" + retryCount);
			downloadFile = null;
			// Each pass opens a fresh file handle and connection; after an exception the loop
			// repeats with downloadedLength holding what was already written, so the retry resumes
			// from there.
			try {
				downloadFile = new RandomAccessFile(tempFile, "rw");
				connection = UpgradeConnections.openConnection(context, url);
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				// When resuming, the total comes from prefs, not from the response, because a
				// ranged response's content length covers only the remaining bytes.
				if ((downloadState == 1 || downloadState == 0) && downloadedLength > 0) {
					connection.setRequestProperty("RANGE", "bytes=" + downloadedLength + "-");
					connection.connect();
					totalLength = Long.parseLong(UpgradePrefs.getDownloadFileSize(context));
				}else if (downloadState != 2){
					connection.setRequestProperty("RANGE", "bytes=0-");
					connection.connect();
					if (connection.getContentLength() > 0)
					{
						totalLength = connection.getContentLength();
						UpgradePrefs.saveDownloadFileSize(context, "" + totalLength);
					}					
					// A length of -1 means the server gave no size; without a total, neither
					// progress nor completion can be computed, so the download ends with false.
					if (connection.getContentLength() == -1)
					{
						ret = false;
						break;
					}
				}	
				// This covers a resumed request whose saved offset already equals the total, so
				// nothing needs to be read.
				if(totalLength == downloadedLength && totalLength > 0){
					this.downloadState = 2;
					ret = true;
					break;
				}
				downloadFile.seek(downloadedLength);
				InputStream is = connection.getInputStream();
				int len = 0;
				long saveLength = 0;
				int saveProgress = 0;
				byte[] readBuf = new byte[16384];
				if (!cancelled) {
					// Status 0 is saved before reading so that an interrupted process resumes on
					// the next run instead of treating the file as finished.
					downloadState = 0;
					UpgradePrefs.saveDownloadStatus(context, "" + this.downloadState);
					while (context != null && !cancelled && len != -1) {
						len = is.read(readBuf);
						if (len != -1 && !cancelled) {
							downloadFile.write(readBuf, 0, len);
							// 保存下载进度及已下载大小	                
							downloadedLength += len;
							
							// Example: 3,000,000 of 10,000,000 bytes gives 30; the multiplication
							// comes first so integer division does not drop to 0.
							progress = (int) (downloadedLength * 100 / totalLength);
	                		//增加进度保存策略，每下载完60K或超过1%，才保存一次
							if (downloadedLength - saveLength > 61440 || (progress - saveProgress) >= 1) {	                
			                	saveProgress = progress;
			                	saveLength = downloadedLength;
			                	UpgradePrefs.saveDownloadSize(context, "" + downloadedLength);
		                		UpgradePrefs.saveDownloadProgress(context, ""+progress);
		                		LogUtil2.d("------>progress:" + progress + ",downsize=" + downloadedLength + ",len=" + len);
		                		publishProgress(downloadedLength);
	                		}
		                }
		            }	                
	                // Set to 1 whether the read stopped on cancellation or end of stream; the
	                // checks below decide which case it was.
	                this.downloadState = 1;
		            
				}
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				publishProgress(downloadedLength);
				saveProgress();
				// A cancelled download counts as a successful pause, but handleResult only acts on
				// state 2, so no listener callback follows.
				if (downloadState == 1 && cancelled) {
					ret = true;
					break;
				}else if (downloadedLength == totalLength && totalLength > 0) {
					UpgradePrefs.saveDownloadSize(context, "" + downloadedLength);
					// Status 4 is stored before the MD5 check so that a later run can retry the
					// check and merge without downloading again.
					if (SystemInfo.isPatchUpgrade(context)) {
						this.downloadState = 4;
						UpgradePrefs.saveDownloadStatus(context, "" + this.downloadState);
                        String fileMd5 = "";
                        fileMd5 = SystemInfo.getFileMd5(tempFile);
						String patchFileMd5 = UpgradePrefs.getNewPatchFileMd5(context);
						if (fileMd5 != null && fileMd5.equalsIgnoreCase(patchFileMd5)) {
							// 如果M5校验成功，则开始进行合成
							File apkPatch = new File(SystemInfo.getNewApkPath(context));
							File newFile = PatchApplier.applyPatch(context, apkPatch, tempFile);
							if (newFile != null && newFile.exists()) {
								//合成apk成功
								ret = true;
								this.downloadState = 2;
								UpgradePrefs.saveDownloadStatus(context, "" + this.downloadState);
								break;
							}
						}
					}else{
						this.downloadState = 2;
	                    UpgradePrefs.saveDownloadStatus(context, "" + this.downloadState);
						ret = true;
						break;
					}
					
				}
				// Reached when the stream ended short of the total, or when the patch MD5 or merge
				// failed; the loop is left with false instead of retrying.
				ret = false;
				break;
				
			} catch(SocketTimeoutException timeout) {
				// The counter is shared by every exception type and is never reset, so the 32nd
				// failure of any kind ends the loop; until then the loop retries at once.
				if (retryCount++ > 30){
					timeout.printStackTrace();
					pauseDownload();
                	ret = false;
                	break;
				}
			} catch(SocketException socketException) {
				if (retryCount++ > 30){
					socketException.printStackTrace();
					pauseDownload();
                	ret = false;
                	break;
                }
			}catch(ConnectTimeoutException connectException) {
				if (retryCount++ > 30){
					connectException.printStackTrace();
					pauseDownload();
                	ret = false;
                	break;
                }
			}catch(UnknownHostException unknownHost) {
				if (retryCount++ > 30){
					unknownHost.printStackTrace();
					pauseDownload();
                	ret = false;
                	break;
                }
			}catch (Exception e)
			{
				if (retryCount++ > 30){
					e.printStackTrace();
					pauseDownload();
                	ret = false;
                	break;
                }
            }finally{
            	try {
            		if (downloadFile != null){
            			downloadFile.close();
            		}
            		if (connection != null){
            			try {
            				// The stream may already be closed above, or may never have opened;
            				// the nested catch keeps that failure from skipping disconnect.
            				connection.getInputStream().close();
            			} catch (Exception e) {
            				e.printStackTrace();
            			}
            			connection.disconnect();
            		}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
		return  ret;
	}

	/**
	 * Runs on the UI thread. A true result with downloadState 2 still needs the whole APK's MD5 to
	 * match the saved value before onDownloadComplete is called.
	 */
	public void handleResult(Boolean result){		
		File apk = null;
		this.running = false;
		//下载成功
		if (result) { 
			if(this.downloadState == 2){
				try {
					String fileMd5 = "";
					String netMd5 = "";
					// For a patch, the file checked is the merged APK, not the downloaded patch,
					// whose MD5 was already checked against the separate patch value.
					if (SystemInfo.isPatchUpgrade(context)) {
						apk = new File(SystemInfo.getNewApkPath(context));
	                    fileMd5 = SystemInfo.getFileMd5(apk);   
					}else{
						apk = new File(SystemInfo.getApkFilePath(context));
	                    fileMd5 = SystemInfo.getFileMd5(apk);
					}
	                netMd5 = UpgradePrefs.getNewFileMd5(context);
	                LogUtil2.d("fileMd5:" + fileMd5);
	                LogUtil2.d("netMd5:" + netMd5);
	                if (netMd5.equalsIgnoreCase(fileMd5)){
						if (this.listener != null && !cancelled) {
							this.listener.onDownloadComplete(apk);
						}
	                }else{
	                	// The mismatched file and all saved progress are discarded, so the next
	                	// run downloads from byte 0 and reports error 22.
	                	apk.delete();
	                	//文件不一致，清除进度及下载大小信息
	        			UpgradePrefs.clearDownloadProgress(context);
	        			UpgradePrefs.clearDownloadFileSize(context);
	        			UpgradePrefs.clearDownloadStatus(context);
	                	if (this.listener != null && !cancelled) {
							this.listener.onError(22);
						}
	                }
				} catch (Exception e) {
					e.printStackTrace();	
				}			
			}
		}else{			
			if (this.listener != null && !cancelled) {
				this.listener.onError(20);
			}
		}
		super.onPostExecute(result);
	}
	
	public void onDownloadProgress(Long... progress){
		if (this.listener != null && !cancelled) {
			// The published values are ignored; the listener gets the current fields, which the
			// worker thread may have advanced since publishProgress was called.
			this.listener.onDownloadProgress(this.progress, this.downloadedLength);
		}
		super.onProgressUpdate(progress);
	}	
	
	@Override
	public void onCancelled(){
		cancelled = true;
		super.onCancelled();
	}
	
	private void pauseDownload() {
		// Only marks a pause while bytes remain, so a finished file keeps its complete status;
		// when it does pause, totalLength is above downloadedLength and thus greater than 0.
		if (downloadedLength < totalLength) {
			// 只有在下载量没到达总长度的时候才能设为暂停，否则是下完了
			this.downloadState = 1;
			saveProgress();
			this.running = false;
		}
	}
	
	private void saveProgress() {
		// Saves the percentage and the current downloadState, but not the byte count, which is
		// saved separately in the read loop.
		progress = (int) (downloadedLength * 100 / totalLength);
        UpgradePrefs.saveDownloadProgress(context, String.valueOf(progress));
		UpgradePrefs.saveDownloadStatus(context, String.valueOf(downloadState));
	}
	
	/**
	 * Only sets the flag; the worker notices it at its next read or loop pass, and the listener
	 * hears about the cancel right away, before the worker stops.
	 */
	public void cancelDownload(){
		cancelled = true;
		this.running = false;
		if (this.listener != null) {
			this.listener.onCancel();
		}
	}
	
	public boolean isDownloadCancelled() {	
		return cancelled;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void clearMessages(){
		if (handler != null){
			handler.removeMessages(11002);
			handler.removeMessages(11001);
		}
	}
}
