/*
 * Gates named calls into a registered UnicomBridge. A caller first passes auth with a token and a
 * signature; after one success the flag is never cleared, so every invoke overload may dispatch
 * from then on. Each invoke checks isFuncAllowed, maps the name to one UnicomBridge method and
 * returns its string, returns a prebuilt error response when the gate fails or the name is
 * unknown, and returns null when anything throws.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.AppLog;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.json.JSONException;

public class UnicomJsBridge {  
	private boolean authenticated = false;
	private UnicomBridge unicomInterface = null;
	private String errorResult = null;
    
    public UnicomJsBridge(){
    }
    
    /**
     * Recomputes the signature as the MD5 of jsCallToken followed by the configured jsCallKey and
     * compares it with sign in lower case; returns 0 and unlocks invoke on a match, -1 otherwise.
     */
    public int auth(String jsCallToken , String sign){
    	String jsCallKey = AppConfig.getConfig("jsCallKey", "YOUR_JS_CALL_KEY");
    	
    	String sourceStr = jsCallToken + jsCallKey;
		String expectedSign = null;
		try{
			MessageDigest digist = MessageDigest.getInstance("MD5");
			// getBytes() with no charset uses the platform default encoding, so non-ASCII tokens
			// hash according to that setting.
			digist.update(sourceStr.getBytes());
			// Signum 1 keeps the digest positive and %032x pads with leading zeros, so a digest
			// starting with a zero byte still gives 32 characters, 00ab... rather than ab....
			expectedSign = String.format("%1$032x", new BigInteger(1 , digist.digest()));
		}catch(GeneralSecurityException e){
			AppLog.logException("RetrieveNetNumberLoader", e);
			return -1;
		}
		
		// A null sign throws NullPointerException here, which the catch above does not cover.
		if(expectedSign.equals(sign.toLowerCase())){
			authenticated = true;
			return 0;
		}else{
			// A mismatch leaves authenticated unchanged, so an earlier success still stands.
			return -1;
		}
    }
    
    /**
     * No-argument form: five names are recognised and any other name gives error response 3.
     */
    public String invoke(String funcName){
    	String ret = null;
    	
    	try{
    		if(isFuncAllowed(funcName)){
    			if(funcName.equals("getUnicomNativeInfo")){
        			ret = unicomInterface.buildUserInfo();
        		}else if(funcName.equals("reportOrderClickMta")){
        			ret = unicomInterface.refreshState();
        		}else if(funcName.equals("getNetworkType")){
        			ret = unicomInterface.buildNetworkInfo();
        		}else if(funcName.equals("getLoginCookie")){
        			ret = unicomInterface.buildCookie();
        		}else if(funcName.equals("receiveHollywood")){
        			ret = unicomInterface.clearSubscription();
        		}else{
        			AppLog.trace("WebJsInterface", "function is not exist!");
        			ret = UnicomBridge.buildErrorResponse(3);
        		}
    		}else{
    			// errorResult was just set by isFuncAllowed to the code of the check that failed.
    			ret = errorResult;
    		}
    	}catch(Exception e){
    		// Any exception, including JSONException while building an error response, is logged
    		// and null is returned.
    		AppLog.logException("WebJsInterface", e);
    	}
    	
    	return ret;
    }
    
    /**
     * Params form: each name forwards params unchanged to the same-named UnicomBridge method,
     * except processSubsriptionResult, which goes to processSubscriptionResult.
     */
    public String invoke(String funcName , String params){
    	String ret = null;

    	try{
    		if(isFuncAllowed(funcName)){
    			if(funcName.equals("saveUnicomFlag")){
        			ret = unicomInterface.saveUnicomFlag(params);
        		}else if(funcName.equals("saveUserMob")){
        			ret = unicomInterface.saveUserMob(params);
        		}else if(funcName.equals("saveSubscriptionStatus")){
        			ret = unicomInterface.saveSubscriptionStatus(params);
        		}else if(funcName.equals("processSubsriptionResult")){
        			ret = unicomInterface.processSubscriptionResult(params);
        		}else if(funcName.equals("processCancelSubscriptionResult")){
        			ret = unicomInterface.processCancelSubscriptionResult(params);
        		}else if(funcName.equals("processUserMobResult")){
        			ret = unicomInterface.processUserMobResult(params);
        		}else if(funcName.equals("generateMd5")){
        			ret = unicomInterface.generateMd5(params);
        		}else if(funcName.equals("generateBase64")){
        			ret = unicomInterface.generateBase64(params);
        		}else if(funcName.equals("getRemoteUserMob")){
        			ret = unicomInterface.getRemoteUserMob(params);
        		}else if(funcName.equals("registerNetworkListener")){
        			ret = unicomInterface.registerNetworkListener(params);
        		}else{
        			AppLog.trace("WebJsInterface", "function is not exist!");
        			ret = UnicomBridge.buildErrorResponse(3);
        		}
    		}else{
    			ret = errorResult;
    		}
    	}catch(Exception e){
    		AppLog.logException("WebJsInterface", e);
    	}
  		
  		return ret;
    }
    
    /**
     * Callback form accepts only getRemoteUserMob, passing cb and params to
     * getRemoteUserMobWithCallback.
     */
    public String invoke(String funcName, String cb, String params){
    	String ret = null;
    	
    	try{
    		if(isFuncAllowed(funcName)){
    			if(funcName.equals("getRemoteUserMob")){
    				ret = unicomInterface.getRemoteUserMobWithCallback(cb , params);
    			}else{
        			AppLog.trace("WebJsInterface", "function is not exist!");
        			ret = UnicomBridge.buildErrorResponse(3);
        		}
    		}else{
    			ret = errorResult;
    		}
    	}catch(Exception e){
    		AppLog.logException("WebJsInterface", e);
    	}
    	
    	return ret;
    }
    
    /**
     * Until a non-null bridge is registered, an authenticated invoke with a non-null name fails
     * with error response 1.
     */
    public void registerUnicomInterface(UnicomBridge unicomInterface){
    	this.unicomInterface = unicomInterface;
    }
    
    /**
     * Checks run in a fixed order and the first failure picks the code: null name 4, not
     * authenticated 2, no bridge 1; a null name before auth therefore gives 4, not 2.
     */
    private boolean isFuncAllowed(String funcName) throws JSONException{
    	if(funcName == null){
    		AppLog.trace("WebJsInterface", "funcName is null");
        	errorResult = UnicomBridge.buildErrorResponse(4);
        	return false;
    	}
    	if(!authenticated){
    		AppLog.trace("WebJsInterface", "auth fail");
    		errorResult = UnicomBridge.buildErrorResponse(2);
    		return false;
    	}
    	if(unicomInterface == null){
    		AppLog.trace("WebJsInterface", "unicomInterface is uninitialed!");
    		errorResult = UnicomBridge.buildErrorResponse(1);
    		return false;
    	}
    	return true;
    }
}
