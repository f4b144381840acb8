/*
 * Maps error codes to ErrorShowInfo display entries and builds the error strings users see.
 * ErrorReportTask feeds JSON tables into parseErrorCodes. For each codelist entry it writes one or
 * more codeIndex keys, each pointing at a deduplicated entry in showInfos through
 * registerShowInfo. getShowInfo searches findShowInfo's four key forms from the most specific to
 * the least. getErrorText, getMessageOr and getDetail use only the exact type.module.code key and
 * add a "(module.code)" suffix. init has to run before scheduleRemoteUpdate, because once the
 * update is scheduled init no longer fills the unknown-title and unknown-message texts.
 */
package com.tencent.qqlive.ona.error;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorManager {
    static final String TAG = "ErrorManager";

	private static ErrorDispatcher reporter;

	/**
	 * Keys take four forms: "type.module.code", "c.type.module", "m.type.code" and "d.type".
	 * Values are indices into showInfos. Entries are written from the update task's thread and
	 * read from the UI thread, both under the class lock.
	 */
	private static volatile HashMap<String, Integer> codeIndex = new HashMap<String, Integer>();
	/**
	 * Request address for the remote table, and also the FsCache key under which
	 * ErrorResponseHandler stores the reply and ErrorReportTask reads it back.
	 */
	static String errorCodeUrl = "http://api.video.example/commdatav2?cmd=29" + TencentVideo.UrlBuilder.specialSuffix(3);
	
	/**
	 * 未定义的.大标题
	 */
	private static String unknownTitle = "";
	
	/**
	 * 未定义的.详细信息
	 */
	private static String unknownMessage = "";

	/**
	 * 多个key可索引到同一个ShowInfo对像,唯一性由本表保证.
	 */
	private static List<ErrorShowInfo> showInfos = new ArrayList<ErrorShowInfo>();

	/**
	 * Set only by scheduleRemoteUpdate. Once it is true, init skips its whole body, so the unknown
	 * texts stay empty if init was not called first.
	 */
	private static boolean initialized = false;
	
	/**
	 * 初始化错误提示所需的默认文本和分发对象
	 * 
	 * @param context
	 */
	public static synchronized void init(Context context) {
		try {
			if (!initialized) {
			    
			    // UI相关变量
			    unknownTitle = context.getString(R.string.unknow_error_two);
                unknownMessage = context.getString(R.string.unknow_error);
                reporter = new ErrorDispatcher(QQLiveApplication.getAppContext(), new NoOpErrorCallback(), null);
			}
		} catch (Throwable t) {
			// Any failure, such as a missing string resource, is logged, and the texts keep their
			// previous values.
			AppLog.logException(TAG, t);
		}
	}



	/**
	 * 调度远程的错误信息更新任务
	 * 
	 * @param context
	 */
	public static synchronized void scheduleRemoteUpdate(Context context) {
		// The flag is set right after the task is queued, under the class lock, so later calls
		// queue nothing even if the task has not run yet.
		if (!initialized) {
			ThreadPoolManager.getInstance().execute(new ErrorReportTask(context));
			initialized = true;
		}
	}

	/**
	 * Removes the first "QZOutputJson=" prefix from the server reply so the rest can be parsed as
	 * JSON; null passes through unchanged.
	 */
	static String stripCallbackPrefix(String json) {
		if ((null != json)) {
		    return json.replaceFirst("QZOutputJson=", "");
		} else {
			return null;
		}
	}

	/**
	 * Reads the bundled error_code raw resource as UTF-8, appending a newline after each line. A
	 * missing resource yields an empty string. A read error returns whatever was read before it,
	 * which parseErrorCodes may then reject as JSON.
	 */
	static String readRawErrorCodes(Context context) {
	    InputStream is = null;
        BufferedReader reader = null;
        
        Resources res = context.getResources();
        StringBuffer sb = new StringBuffer();
        try {
        	is = res.openRawResource(R.raw.error_code);
		} catch (Resources.NotFoundException e) {
			AppLog.verbose(TAG, e.toString());
		}
        
        if(is != null){
        	try {
				reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				String line = null;
		        while ((line = reader.readLine()) != null) {
		            sb.append(line).append("\n");
		        }
			} catch (UnsupportedEncodingException e) {
				AppLog.verbose(TAG, e.toString());
			} catch (Exception e) {
				AppLog.verbose(TAG, e.toString());
			} finally {
                try {
                	if(is != null){
                		is.close();
                	}
                	if(reader != null){
                		reader.close();
                	}
                } catch (IOException e) {
                    AppLog.verbose(TAG, e.toString());
                }
	        }
        }
		return sb.toString();
	}

	/**
	 * 解析errorcode树并索引ErrorShowInfo对象.
	 * 
	 * @param input
	 * @return 解析出的时间戳
	 */
	static synchronized long parseErrorCodes(String input) {
		// Empty or null input returns 0, and ErrorReportTask treats that stamp as needing a server
		// request.
		if (TextUtils.isEmpty(input)) {
			AppLog.verbose(TAG, "parse input null");
			return 0;
		}

		long timeStamp = 0;
		try {
			JSONObject jObj = new JSONObject(input);

			int ret;
			// If "ret" is missing or nonzero, the index is left untouched and 0 is returned.
			if (jObj.has("ret")) {
				ret = jObj.getInt("ret");
				if (ret == 0) {
					if (jObj.has("time_stamp")) {
						// The stamp is read before the entries. If a later entry throws
						// JSONException, the outer catch still returns this stamp, and the entries
						// indexed before the failure stay in place.
						timeStamp = jObj.getLong("time_stamp");
					}

					JSONArray codeList;
					JSONObject codeNode;

					if (jObj.has("codelist")) {
						codeList = jObj.getJSONArray("codelist");
						List<Integer> c_codes = new ArrayList<Integer>();

						// c_type and c_detail are required. c_module, c_code and c_codes choose
						// the key form. Example with c_type "0": c_module "5" and c_code "12"
						// write "0.5.12"; an empty c_code with c_codes [3,4] writes "0.5.3" and
						// "0.5.4"; both empty writes "c.0.5". With no module the same choices give
						// "m.0.12" or "d.0". A later entry with the same key replaces the earlier
						// index.
						for (int i = 0; i < codeList.length(); i++) {
							// 默认值,以防json字段缺失
							String c_type = "";
							String c_code = "";
							String c_module = "";
							String c_showtype = "";
							String c_detail = "";
							String c_title = "";
							List<Integer> c_buttonKeys = new ArrayList<Integer>(2);
							List<String> c_buttonTexts = new ArrayList<String>(2);
							
							// c_codes is shared across entries, so it has to be cleared before
							// each one.
							c_codes.clear();
							try {
								codeNode = codeList.getJSONObject(i);
								if (codeNode.has("c_type")) {
									c_type = codeNode.getString("c_type");
								}
								if (codeNode.has("c_module")) {
									c_module = codeNode.getString("c_module");
								}
								if (codeNode.has("c_code")) {
									c_code = codeNode.getString("c_code");
								}
								if (codeNode.has("c_detail")) {
									c_detail = codeNode.getString("c_detail");
								}
								if (codeNode.has("c_showtype")) {
									c_showtype = codeNode.getString("c_showtype");
								}
								
								if (codeNode.has("c_title")) {
									c_title = codeNode.getString("c_title");
								}
								
								if (codeNode.has("c_codes")) {
									JSONArray arr = codeNode.getJSONArray("c_codes");
									if (arr != null) {
										for (int cursor = 0; cursor < arr.length(); ++cursor) {
											// Codes arrive as strings and are trimmed before
											// parsing. A non-numeric value goes to the
											// NumberFormatException handler below.
											c_codes.add(Integer.parseInt(arr.getString(cursor).trim()));
										}
									}
								}

								if (codeNode.has("c_buttonkeys")) {
									JSONArray arr = codeNode.getJSONArray("c_buttonkeys");
									if (arr != null) {
										for (int cursor = 0; cursor < arr.length(); ++cursor) {
											c_buttonKeys.add(Integer.parseInt(arr.getString(cursor).trim()));
										}
									}
								}
								
								if (codeNode.has("c_buttontexts")) {
									JSONArray arr = codeNode.getJSONArray("c_buttontexts");
									if (arr != null) {
										for (int cursor = 0; cursor < arr.length(); ++cursor) {
											c_buttonTexts.add(arr.getString(cursor));
										}
									}
								}
								
								if (!(TextUtils.isEmpty(c_type) || TextUtils.isEmpty(c_detail))) {
									if (!TextUtils.isEmpty(c_module)) {											
										if (!TextUtils.isEmpty(c_code)){
											/**
											 * 将错误码(type.module.code)关联到showInfo的索引
											 */
											codeIndex.put(
												buildCodeKey(
														Integer.parseInt(c_type.trim()),
														Integer.parseInt(c_module.trim()),
														Integer.parseInt(c_code.trim())
												), 
												registerShowInfo(
													new ErrorShowInfo(
														ErrorShowType.fromName(c_showtype),
														c_detail, c_title, c_buttonKeys, c_buttonTexts)
												)
											);
										} else { // 处理c_code为空的情况
											// Each listed code gets its own new ErrorShowInfo, but
											// registerShowInfo folds equal ones into a single
											// index.
											if (!CollectionUtils.isEmpty(c_codes)) {
												for (int code : c_codes) {
													codeIndex.put(
															buildCodeKey(
																	Integer.parseInt(c_type.trim()),
																	Integer.parseInt(c_module.trim()),
																	code
															), 
															registerShowInfo(
																new ErrorShowInfo(
																	ErrorShowType.fromName(c_showtype),
																	c_detail, c_title, c_buttonKeys, c_buttonTexts)
															)
													);													
												}
											} else {
												/**
												 * 将 type+module 关联到showInfo的索引
												 */
												codeIndex.put(
														buildModuleKey(
																Integer.parseInt(c_type.trim()),
																Integer.parseInt(c_module.trim())
														),
														registerShowInfo(
																new ErrorShowInfo(
																	ErrorShowType.fromName(c_showtype), 
																	c_detail, c_title, c_buttonKeys, c_buttonTexts)
														)
                                                );

											}
										}
										
									} else { // 处理c_module为空的情况
										if (!TextUtils.isEmpty(c_code)) {
											codeIndex.put(
													buildTypeKey(
															Integer.parseInt(c_type.trim()),
															Integer.parseInt(c_code.trim())
													),
													registerShowInfo(
															new ErrorShowInfo(
																ErrorShowType.fromName(c_showtype),
																c_detail, c_title, c_buttonKeys, c_buttonTexts)
													)
											);
										} else { // 处理c_code为空的情况
											if (!CollectionUtils.isEmpty(c_codes)) {
												for (int code : c_codes) {
													codeIndex.put(
															buildTypeKey(
																	Integer.parseInt(c_type.trim()),
																	code
															),
															registerShowInfo(
																	new ErrorShowInfo(
																		ErrorShowType.fromName(c_showtype),
																		c_detail, c_title, c_buttonKeys, c_buttonTexts)
															)
													);
												}
											} else {
											    // Type-wide default; findShowInfo reads it only
											    // after every narrower key misses.
											    codeIndex.put(buildDefaultKey(Integer.parseInt(c_type.trim())),
                                                        registerShowInfo(new ErrorShowInfo(ErrorShowType.fromName(c_showtype), c_detail, c_title, c_buttonKeys,
                                                                c_buttonTexts)));
											}
										}
									}
								}

							} catch (NumberFormatException nfe) {
								if (AppLog.isFileLogEnabled()) {
									throw new IllegalArgumentException("错误统一处理类参数解析不合法!", nfe);
								}
							} catch (NullPointerException npe) {
								if (AppLog.isFileLogEnabled()) {
									throw new IllegalArgumentException("错误统一处理类参数解析不合法!", npe);
								}
							}
						}
					}

					return timeStamp;
				} else {
					AppLog.verbose(TAG, "parse input ret:" + ret);
				}
			}

		} catch (JSONException e) {
			AppLog.error(TAG, e.toString());
		}

		return timeStamp;
	}

	/**
	 * The "c.", "m." and "d." prefixes on the other builders keep the four forms apart, e.g.
	 * "0.5.12", "c.0.5", "m.0.12" and "d.0".
	 */
	private static String buildCodeKey(int type, int module, int code) {
		return type + "." + module + "." + code;
	}
	
	private static String buildModuleKey(int type, int module) {
		return "c." + type + "." + module;
	}
	
	private static String buildTypeKey(int type, int code) {
		return "m." + type + "." + code;
	}
	
	private static String buildDefaultKey(int type) {
	    return "d." + type; 
	}
	
	/**
	 * Suffix for message texts; module 3 with code 7 gives "(3.7)".
	 */
	private static String buildSuffix(int module, int code) {
		return "(" + module + "." + code + ")";
	}

	/**
	 * indexOf compares with ErrorShowInfo.equals. An equal entry already in the list reuses its
	 * index; otherwise _info is appended. Nothing in this class removes entries, so stored indexes
	 * stay valid.
	 */
	private static synchronized int registerShowInfo(ErrorShowInfo _info) {
		if (null == showInfos) {
			showInfos = new ArrayList<ErrorShowInfo>();
		}
		
		int index = showInfos.indexOf(_info);
		if (index < 0) {
			showInfos.add(_info);
			index = showInfos.size() - 1;
		} 
		
		return index;
	}

	/**
	 * 根据错误码，返回对应的错误提示信息.
	 * <p/>
	 * 
	 * @param _errorCode
	 *            错误码
	 * @return 返回对应的ErrorShowInfo
	 */
	public static ErrorShowInfo getShowInfo(int _errorCode) {
		// This constructor sets module -1 and takes the type from ErrorCodeRange. The exact and
		// module-wide keys therefore match only entries written with module -1.
		return getShowInfo(new QQLiveException(_errorCode));
	}

	/**
	 * 根据异常中的错误类型、模块和错误码，返回对应的错误提示信息.
	 * <p/>
	 * 
	 * @param ex
	 *            错误异常
	 * @return 返回对应的ErrorShowInfo,参数为null时返回null
	 */
	public static ErrorShowInfo getShowInfo(QQLiveException ex) {
		// Null input throws when file logging is on, and returns null otherwise.
		if (null == ex) {
			if (AppLog.isFileLogEnabled()) {
				throw new IllegalArgumentException(TAG + ":getShowInfo,参数不能为null!");
			} else {
				return null;
			}
		}

		ErrorShowInfo showInfo= findShowInfo(ex.getErrorType(), ex.getModule(), ex.getErrorCode());
		
		return (null == showInfo) ? null : ErrorShowInfo.withFormattedDetail(showInfo, ex);
	}

	/**
	 * 查找错误提示对象.
	 * 
	 * @param type
	 * @param module
	 * @param code
	 */
	private static ErrorShowInfo findShowInfo(int type, int module, int code) {
		// Returns the first hit, from narrowest key to widest. For type 0, module 5, code 12 it
		// tries "0.5.12", "c.0.5", "m.0.12", then "d.0". If all miss, it builds an unregistered
		// ErrorPage entry from error_tips_default, so this method never returns null.
		String key;
		ErrorShowInfo result = null;
		
		key = buildCodeKey(type, module, code);
		result = lookupShowInfo(key);
		if (null != result) {
			return result;
		}
		
		key = buildModuleKey(type, module);
		result = lookupShowInfo(key);
		if (null != result) {
			return result;
		}
		
		key = buildTypeKey(type, code);
		result = lookupShowInfo(key);
		if (null != result) {
			return result;
		}
		
		key = buildDefaultKey(type);
		result = lookupShowInfo(key);
		if (null != result) {
			return result;
		} else {
			String text = QQLiveApplication.getAppContext().getResources().getString(R.string.error_tips_default);
			result = new ErrorShowInfo(ErrorShowType.ErrorPage, text, "", null, null);
		}
		
		return result;
	}
	
	/**
	 * Synchronized with parseErrorCodes so the map and list are read together. A stored index
	 * outside showInfos yields null instead of throwing.
	 */
	private static synchronized ErrorShowInfo lookupShowInfo(String key) {
	    ErrorShowInfo result = null;
        
        if (!TextUtils.isEmpty(key)) {
            Integer index = (null != codeIndex) ? codeIndex.get(key) : null;
            result = ((null != index) && (index > -1) && (index < showInfos.size())) ? showInfos.get(index) : null;
        }
        
        return result;
    }

	/**
	 * 供接入方获得错误码以及对应错误码的文字描述的方法
	 * 
	 * @param _errorType
	 * @param _module
	 * @param _errorCode
	 * @return 错误码以及对应错误码的文字描述
	 */
	public static synchronized String getErrorText(int _errorType, int _module, int _errorCode) {
		String codeDesc = null;
		if (codeIndex == null) {
			Context context = QQLiveApplication.getAppContext();
			init(context);
		} else {
			// Only the exact key is consulted here, unlike findShowInfo's fallbacks. A miss leaves
			// codeDesc null.
			String key = buildCodeKey(_errorType, _module, _errorCode);
			Integer i = codeIndex.get(key);
			if (i != null && i < showInfos.size()) {
				ErrorShowInfo etc = showInfos.get(i);
				if (null != etc) {
					codeDesc = etc.getDetail();
				}
			}
		}

		String sourceCode = buildSuffix(_module, _errorCode);

		// The suffix is added only once. Detail "Busy" with module 3 and code 7 gives "Busy(3.7)";
		// text already ending in "(3.7)" is returned as is, and a miss returns null.
		if ((null != codeDesc) && (!codeDesc.endsWith(sourceCode))) {
			codeDesc += sourceCode;
		}

		return codeDesc;
	}

	/**
	 * 特殊的错误码统一管理.以下错误码发现特殊的展示内容
	 * 
	 * @param type
	 *            类型
	 * @param code
	 *            错误码
	 */
	public static boolean isSpecialCode(int type, int code) {
		// Only type 101 with code 80 counts as special.
		if ((type == 101) && (code == 80)) {
			return true;
		}
		return false;
	}

	/**
	 * 供接入方获得某个错误提示信息便于定制
	 */
	public static String getMessage(int errorType, int errorCode) {
	    // Types 121 and 122 are looked up under error type 1 and all others under type 0.
	    // errorType fills the module argument, and unknownTitle is the fallback text.
	    if (errorType == 121 || errorType == 122) {
	        return getMessageOr(1, errorType, errorCode, unknownTitle);
	    } else {
	        return getMessageOr(0, errorType, errorCode, unknownTitle);
	    }
	}

	/**
	 * 供接入方获得错误提示信息，若未定义则返回 _or(_module.errorCode)
	 * 
	 * @param _defaultMsg
	 *            错误吗在未定义的情况下返回默认值.
	 * @param _module
	 *            模块号
	 * @param _errorType
	 *            错误类型
	 * @param _errorCode
	 *            错误号
	 * @return 错误信息，永不为空
	 */
	public static String getMessageOr(int _errorType, int _module, int _errorCode, String _defaultMsg) {
		String codeDesc = null;
		String errDetail = getErrorText(_errorType, _module, _errorCode);

		// A miss, or an entry whose detail is empty (leaving only the suffix), falls back. With
		// default "Error", module 3 and code 7 the result is "Error(3.7)".
		if (errDetail == null || errDetail.equals(buildSuffix(_module, _errorCode))) {
			codeDesc = _defaultMsg + buildSuffix(_module, _errorCode);
		} else {
			codeDesc = errDetail;
		}

		return codeDesc;
	}
	
	/**
	 * 得到错误码翻译错误信息(未定义提示统一错误对话框信息)
	 * @param _module
	 * @param _errorCode
	 */
	public static String getDetail(int _module, int _errorCode) {
		/**
		 * 先按类型0查找,未定义时按类型1返回并使用默认提示
		 */
		String detail = getErrorText(0, _module, _errorCode);
		
		// equalsIgnoreCase against the bare suffix catches an entry with an empty detail. If type
		// 1 also misses, the result is unknownMessage plus the suffix.
		if (CollectionUtils.isEmptyString(detail) || detail.equalsIgnoreCase(buildSuffix(_module, _errorCode))) {
			detail = getMessageOr(1, _module, _errorCode, unknownMessage);
		}
		
		return detail;
	}
}
