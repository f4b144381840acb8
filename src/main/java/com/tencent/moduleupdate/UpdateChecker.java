/*
 * Checks a remote CGI endpoint for newer versions of native modules, on a background thread. start
 * launches an UpdateWorker, which calls processQueue. That loop takes the head of the module queue
 * and builds a request URL from client info. It fetches the URL with retries across a primary and
 * a backup host, then validates and parses the JSON. On success it queues an UpdateInfo task and
 * wakes a thread waiting on the worker's downloadLock. The soName, soVersion and updateVersion
 * fields hold the entry being handled, so every stat report made along the way carries its names.
 */
package com.tencent.moduleupdate;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpdateChecker 
{
	/**
	 * Only its downloadLock is used here: it is notified after an update task has been queued.
	 */
	private com.tencent.moduleupdate.ModuleWorker updateStore;//模块升级实例
	private com.tencent.moduleupdate.LocalConfigManager config;//获取client信息，生成cgi时需要
	/**
	 * Set by start; it runs UpdateWorker bound to this instance.
	 */
	public java.lang.Thread workerThread;
	/**
	 * The head of the module queue is the entry being checked. Each outcome in processQueue or
	 * parseUpdateInfo removes that head, which is what lets the loop end.
	 */
	UpdateQueue taskQueue;
	/**
	 * UpdateWorker holds this monitor while it processes and waits on it when the queue is empty,
	 * so a new request needs a notify on this same object.
	 */
	public java.lang.Object monitor;//锁
	/**
	 * Read by UpdateWorker under the monitor at the top of each pass; once true, the thread exits
	 * its loop.
	 */
	boolean stopped;
	public boolean waiting;// cgi线程是否处于等待状态
	/**
	 * Attempts per host: index 0 is the primary URL, index 1 is the backup URL, so five requests
	 * at most.
	 */
	private static final int[] attemptCounts = {3, 2};
	/**
	 * Indexed by the attempt number within one host, so its length must cover the largest entry of
	 * attemptCounts. The socket timeouts below are indexed the same way.
	 */
	private static final int[] connectTimeouts = {5000, 5000, 10000};
	private static final int[] socketTimeouts = {10000, 10000, 15000};
	// 模块名称
	private java.lang.String soName = "";
	// 模块版本
	private java.lang.String soVersion = "";
	// 可更新的版本号
	private java.lang.String updateVersion = "";
	private com.tencent.moduleupdate.StatReporter reporter;//单例
	/**
	 * Guards the exchange of waiting and requestState's busy flag in UpdateWorker.
	 */
	public java.util.concurrent.locks.Lock lock = new ReentrantLock();
	ModuleUpdateChecker requestState;
	
    /**
     * No thread runs until start is called.
     */
    public UpdateChecker(com.tencent.moduleupdate.ModuleWorker moduleWorker, com.tencent.moduleupdate.LocalConfigManager loadUpdateConfig, UpdateQueue updateQueue, ModuleUpdateChecker updateRequestHandler)
	{
		this.taskQueue = updateQueue;
		this.monitor = new Object();
		this.stopped = false;
		this.waiting = false;
		this.reporter = com.tencent.moduleupdate.ModuleStatReporter.getInstance();
		updateStore = moduleWorker;
		requestState = updateRequestHandler;
		this.config = loadUpdateConfig;
	}
    
    public void start()
    {
    	// The worker shares this instance's queue, monitor and flags; workerThread keeps the
    	// reference.
    	this.workerThread = new java.lang.Thread(new UpdateWorker(this));
    	if(null == workerThread)
    	{
    		reporter.report(0x3000, 2, 1, 0, "", "", "", 0);
    		com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 40, "ModuleUpdate", "thread create failed");//0x28
    	}
    	else
    	{
    		workerThread.start();
    	}
    }
    
    /**
     * 处理cgi的请求队列  
     */
    final void processQueue()
    {
    	// Client info is refreshed once per drain, before any URL is built, since buildCgiUrl
    	// reads every query value from it.
    	if(!taskQueue.getModuleQueue().isEmpty())
    	{
    		config.initClientInfo();
    		while(taskQueue.getModuleQueue().size() > 0)
    		{
    			try
    			{
    				String cgiUrl = "";
    				// Reset for each entry so that a skipped entry's reports do not carry the
    				// previous module's names.
    				this.soName = "";
    				this.soVersion = "";
    				this.updateVersion = "";
    				if(taskQueue.getModuleQueue().size() > 0)
    				{
    					PendingModule pendingModule = taskQueue.getModuleQueue().get(0);
    					// Entries lacking a name or version are dropped without a request or a
    					// report.
    					if(null != pendingModule && !TextUtils.isEmpty(pendingModule.getName()) && !TextUtils.isEmpty(pendingModule.getVersion()))
    					{
    						cgiUrl = buildCgiUrl(pendingModule.getName(), pendingModule.getVersion());
    						this.soName = pendingModule.getName();
    						this.soVersion = pendingModule.getVersion(); 							
    					}
    					else
    					{
    						if(taskQueue.getModuleQueue().size() > 0)
    						{
    							taskQueue.getModuleQueue().remove(0);
    						}
    						continue;
    					}
    				}
    				
    				if(TextUtils.isEmpty(cgiUrl))
    				{
    					if(taskQueue.getModuleQueue().size() > 0)
    					{
    						taskQueue.getModuleQueue().remove(0);
    					}
						continue;
					}
    				
    				// requestCgi returns "" once all attempts fail. isValidJson rejects "", so the
    				// entry is then dropped and reported as invalid JSON.
    				String cgiRst = requestCgi(cgiUrl);
    				if(isValidJson(cgiRst))
    				{
    					// A false result means parseUpdateInfo has already removed the head itself
    					// (no record, missing fields or a parse error), so nothing is removed
    					// here.
    					if(parseUpdateInfo(cgiRst))
    					{
    						// notify must run while holding downloadLock, otherwise it throws
    						// IllegalMonitorStateException. It wakes one thread waiting on that
    						// lock.
    						synchronized(updateStore.downloadLock)
    						{
    							updateStore.downloadLock.notify();
    						}
    						if(taskQueue.getModuleQueue().size() > 0)
    						{
    							taskQueue.getModuleQueue().remove(0);
    						}
    						reporter.report(0x4001, 2, 4, 1, soVersion, updateVersion, soName, 0);//0x4001
    					}
    				}
    				else
    				{
    					if(taskQueue.getModuleQueue().size() > 0)
    					{
    						taskQueue.getModuleQueue().remove(0);
    					}
    					com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "GetUpdateInfo(): 模块 " + this.soName + " 无效json：" + cgiRst);//0x28
    					reporter.report(0x11E, 1, 4, 3, soVersion, updateVersion, soName, 0);
    				}
    			}
    			catch(Throwable throwable)
    			{
    				// Any unexpected failure still drops the head, so one bad entry cannot make
    				// the loop retry it forever.
    				if(taskQueue.getModuleQueue().size() > 0)
					{
						taskQueue.getModuleQueue().remove(0);
					}
    				com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "GetUpdateInfo(): CGI request failed" + throwable.toString());
    				reporter.report(0x200, 1, 4, 2, soVersion, updateVersion, soName, 0);
    			}
    		}//while
    	}
    	
    }
    
    /**
     * 解析json
     */
    private boolean parseUpdateInfo(java.lang.String jsonStr)
    {
    	// Returns true only when all five fields are present and a task was queued; every other
    	// path removes the head entry before returning false.
    	boolean taskAdded = false;
    	try
    	{
    		// The response may be wrapped as a script assignment; the prefix is stripped so
    		// JSONObject can parse the body.
    		if(jsonStr.startsWith("QZOutputJson="))
    		{
    			jsonStr = jsonStr.replace("QZOutputJson=", "");
    		}
    		JSONObject jsonObject = new JSONObject(jsonStr);
    		String err = jsonObject.optString("error_msg");
    		// optString yields "" when the key is absent, so this comparison never meets null.
    		if(err.equals("no record"))
    		{
    			com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "GetUpdateInfo(): 模块 " + this.soName + " 无对应的升级信息");
    			if(taskQueue.getModuleQueue().size() > 0)
    			{
    				taskQueue.getModuleQueue().remove(0);
    			}
    		}
    		else
    		{
    			String downLoadUrl = jsonObject.optString("c_so_url");
    			String fileName = jsonObject.optString("c_so_name");
    			String fileVer = jsonObject.optString("c_so_update_ver");
    			String MD5 = jsonObject.optString("c_so_md5");
    			String showResult = jsonObject.optString("ret");
    			// Stored before validation so the failure report below carries whatever version
    			// the server returned.
    			updateVersion = fileVer;
    			// "ret" is required here even though isValidJson accepts a body with no ret at
    			// all. Such a body passes validation and is then dropped at this point.
    			if(TextUtils.isEmpty(downLoadUrl) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileVer) || TextUtils.isEmpty(MD5) || TextUtils.isEmpty(showResult))
    			{
    				com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "SaveJsonData(): json invalid");
    				if(taskQueue.getModuleQueue().size() > 0)
					{
						taskQueue.getModuleQueue().remove(0);
					}
    				reporter.report(0x113, 1, 4, 3, soVersion, updateVersion, soName, 0);//0x113
    			}
    			else
    			{
    				UpdateInfo updateInfo = new UpdateInfo();
    				updateInfo.setUrl(downLoadUrl);
    				updateInfo.setName(fileName);
    				updateInfo.setVersion(fileVer);
    				updateInfo.setMd5(MD5);
    				updateInfo.setRet(showResult);
    				taskQueue.addTask(updateInfo);
    				com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "SaveJsonData(): CGI 接收到有更新文件模块名："+fileName+"；可以更新的版本号：" + fileVer);
    				taskAdded = true;
    			}
    		}
            return taskAdded;
    	}
    	catch(Throwable throwable)
    	{
    		if(taskQueue.getModuleQueue().size() > 0)
			{
				taskQueue.getModuleQueue().remove(0);
			}
			reporter.report(0x113, 1, 4, 3, soVersion, updateVersion, soName, 0);
    	}
    	return false;
    }
    
    /**
     * 发送cgi请求
     */
    private java.lang.String requestCgi(java.lang.String urlSite) 
    {
        // These are process-wide system properties, set again on every request.
        configureHttp();
        // Pass 0 uses the given URL and pass 1 the backup host. Each pass makes
        // attemptCounts[nSite] tries, and attempt i uses the timeouts at index i. Traced: primary
        // tries 5s/10s, 5s/10s, 10s/15s, then backup tries 5s/10s, 5s/10s.
        for(int nSite = 0; nSite < 2; nSite++)
        {
        	String tempUrl = "";
        	if(nSite == 1)//走备份域名 
        	{
        		tempUrl = backupDomainUrl(urlSite);
        		com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "请求备份域名:" + tempUrl);//0x28
        	}
        	else
        	{
        		tempUrl = urlSite;
        	}
        	
        	for(int i = 0; i < attemptCounts[nSite]; ++i)
        	{
        		// A fresh client for each attempt; the finally block shuts down its connection
        		// manager whatever the outcome.
        		HttpClient client = null;
        		try
        		{
        			com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", " 第" + (i+1) + " 次CGI请求:" + tempUrl);//0x28
        			
        			HttpGet httpGet = new HttpGet(tempUrl);
        			client = new org.apache.http.impl.client.DefaultHttpClient();
        			client.getParams().setParameter("http.connection.timeout", Integer.valueOf(connectTimeouts[i]));//连接超时
        			client.getParams().setParameter("http.socket.timeout", Integer.valueOf(socketTimeouts[i]));//读取超时
        			long connectTime = System.currentTimeMillis();
        			
        			HttpResponse response = client.execute(httpGet);
        			int statusCode = response.getStatusLine().getStatusCode();
        			// A status above 300 is logged and the loop moves to the next attempt; 300
        			// itself is read as a body.
        			if(statusCode > 300)
        			{
        				com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", " 返回代码code：" + statusCode + " 不可用");
        			}
        			else
        			{
        				String returnData = EntityUtils.toString(response.getEntity(), "utf-8");
        				com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "【connect】连接时间：" + (System.currentTimeMillis() - connectTime) + "返回数据：" + returnData);//0x28
        				// A blank or whitespace-only body counts as a failed attempt and leads to
        				// the next try.
        				if(!TextUtils.isEmpty(returnData) && !returnData.trim().isEmpty())
        				{
        					return returnData;
        				}
        			}
        		}
        		catch (ClientProtocolException e) {
                    e.printStackTrace();
                    reporter.report(0x1100, 1, 4, 2, soVersion, updateVersion, soName, 0);//0x1100
                    com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "CGI请求失败:【ClientProtocolException】" + e.toString());//0x28
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    reporter.report(0x1101, 1, 4, 2, soVersion, updateVersion, soName, 0);//0x1101
                    com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "CGI请求失败:【ParseException】" + e1.toString());//0x28
                } catch (IOException e2) {
                    e2.printStackTrace();
                    reporter.report(0x1102, 1, 4, 2, soVersion, updateVersion, soName, 0);//0x1102
                    com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "CGI请求失败:【IOException】" + e2.toString());//0x28
                } catch (Throwable e3) {
                    e3.printStackTrace();
                    reporter.report(0x1103, 1, 4, 2, soVersion, updateVersion, soName, 0);//0x1103
                    com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "CGI请求失败:【Throwable】" + e3.toString());//0x28
                } finally {
                    if(null != client)
                    {
                        client.getConnectionManager().shutdown();
                    }
                }
        	}
        }
        // Reached only after every attempt on both hosts failed.
        return "";
    }
    
    /**
     * 返回备份url
     */
    private String backupDomainUrl(String urlStr)
    {
    	// Returns "" for empty input, and the URL unchanged when it has no host or cannot be
    	// parsed.
    	if(TextUtils.isEmpty(urlStr))
    	{
    		return "";
    	}
    	try
		{
			Uri uri = Uri.parse(urlStr);
			String host = uri.getHost();
		    if(null != host)
		    {
		    	// The host H becomes "bk" + H. Because replace covers the whole string, any other
		    	// occurrence of H in the path or query changes too.
		    	return urlStr.replace(host, "bk" + host);
		    }
		}
		catch(Throwable throwable)
		{
			
		}
    	
    	return urlStr;
    }
    
	private void configureHttp() 
	{
        System.setProperty("http.keepAlive", "true");
        System.setProperty("http.maxConnections", "100");
    }
    
    /**
     * 判断json是否合法
     * @param cgiRst cgi返回数据
     */
    private boolean isValidJson(String cgiRst)
    {
	    boolean valid = false;
	    int nCode = 0;
        try {
            // Empty input and unparseable JSON both yield false.
            if (!TextUtils.isEmpty(cgiRst)) {
            	String temp = cgiRst;
            	if(cgiRst.startsWith("QZOutputJson="))
            	{
            		temp = temp.replace("QZOutputJson=", "");
            	}
            	JSONObject jsonObject = new JSONObject(temp);
                // "ret" wins over "code". Traced: {"ret":0} and {} pass, {"ret":-1} fails, and
                // {"code":2} fails. optInt falls back to 0 for a value it cannot read as a number,
                // so such a value passes.
                if (jsonObject.has("ret")) {
                    nCode = jsonObject.optInt("ret", 0);
                    if (nCode == 0) {
                        valid = true;
                    }
                } else {
                    if (jsonObject.has("code")) {
                        nCode = jsonObject.optInt("code", 0);
                        if (nCode == 0) {
                            valid = true;
                        }
                    } else {
                        // 既无ret也无code时视为合法
                        valid = true;
                    }
                }
            }
        } catch (Throwable tx) {
            com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "[isValidJsonData] when close stream, throw exception = " + tx.toString());//0x28
        }
        return valid;
    }
    
    private java.lang.String buildCgiUrl(java.lang.String fileName, java.lang.String fileVersion)
    {
    	// Requires initClientInfo to have run, which processQueue does before its loop. The module
    	// name and version are inserted as given.
    	String host = config.getClientInfo().getHost();
    	String domain = config.getClientInfo().getPath();
    	String version = config.getClientInfo().getAppVersionName();
    	String versionCode = config.getClientInfo().getAppVersionBuild();
    	String app_id = config.getClientInfo().getAppId();
    	String app_sdk_version = config.getClientInfo().getSdkVersion();
    	String client_imei = config.getClientInfo().getImei();
    	String client_imsi = config.getClientInfo().getImsi();
    	String client_mac = config.getClientInfo().getMac();
    	String cpuCore = config.getClientInfo().getCpuCoreCount();
    	String cpuFrequency = config.getClientInfo().getCpuFreq();
    	String arch = config.getClientInfo().getCpuArch();
    	String market_id = config.getClientInfo().getMarketId();
    	String random = config.getClientInfo().getRandNum();
    	String phoneModel = config.getClientInfo().getModel();
    	String sysVersion = config.getClientInfo().getSysVersion();
    	String qq = config.getClientInfo().getQq();
    	String deviceId = config.getClientInfo().getDeviceId();
    	String guid = config.getClientInfo().getGuid();
    	String platform = config.getClientInfo().getPlatform();
    	String client_from = config.getClientInfo().getSdtFrom();
    	// The first parameter begins with '&', so the configured path is expected to carry the
    	// '?'. Only sysver is encoded here; model comes encoded from initClientInfo.
    	String formedUrl = "https://" + host + domain + "&app_version_name=" + version 
    			+ "&app_version_build=" + versionCode + "&so_name=" + fileName 
    			+ "&so_ver=" + fileVersion + "&app_id=" + app_id + "&sdk_version=" + app_sdk_version
    			+ "&imei=" + client_imei + "&imsi=" + client_imsi
    			+ "&mac=" + client_mac + "&numofcpucore=" + cpuCore + "&cpufreq=" + cpuFrequency
    			+ "&cpuarch=" + arch + "&market_id=" + market_id
    			+ "&randnum=" + random + "&model=" + phoneModel
    			+ "&sysver=" + Uri.encode(sysVersion) + "&qq=" + qq + "&device_id=" + deviceId
    			+ "&guid=" + guid + "&platform=" + platform + "&sdtfrom=" + client_from;

    	com.tencent.qqlive.mediaplayer.utils.LogUtil.printTag("UpdateAssembly.java", 0, 0x28, "ModuleUpdate", "添加请求CGI：" + formedUrl);	
    	return formedUrl;
    }
    
}
