/*
 * Reflection-based JSON serialization of an object's getter values, plus play-count abbreviation
 * and a numeric-string check.
 */
package com.tencent.qqlive.ona.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {


	/**
	 * Null becomes "{}". Each public no-argument method named get* or is* adds its result under
	 * the name with the prefix removed and case kept, e.g. getTitle → "Title" and isVip → "Vip".
	 * getClass and getDeclaringClass are skipped, null results are omitted, and any method that
	 * throws is dropped. For classes with a null class loader, only their own declared methods are
	 * scanned.
	 */
	public static String toJsonString(Object object) {

		String jsonStr = null;
		if (object == null) {
			jsonStr = "{}";
		}else {
			Map<String, Object> map = new HashMap<String, Object>();
			Method[] methods = null;
			Class<?> cla = object.getClass();
			if (cla.getClassLoader() != null) {
				methods = cla.getMethods();
			}else{
				methods = cla.getDeclaredMethods();
			}
			for (int i = 0; i < methods.length; i++) {
				try {
					Method method = methods[i];
					if (!Modifier.isPublic(method.getModifiers())) {
						continue;
					}
					String name = method.getName();
					String key = "";
					if (name.startsWith("get")) {
						if ("getClass".equals(name) || "getDeclaringClass".equals(name)) {
							key = "";
						}else {
							key = name.substring(3);
						}						
					}else if(name.startsWith("is")){
						key = name.substring(2);
					}
					if (key.length() > 0 && method.getParameterTypes().length == 0) {
						Object value = method.invoke(object, (Object[])null);
						if (value != null) {
							map.put(key, value);
						}
					}

				} catch (Exception e) {

				}
			}

			JSONObject jo = new JSONObject(map);
			jsonStr = jo.toString();

		}
		return jsonStr;
	}

	protected static DecimalFormat decimalFormat = new DecimalFormat("#0.0");

	public static String formatPlayCount(long playCount){
		if(playCount == 0){
			return "0";
		}else{
			StringBuffer stringBuffer = new StringBuffer();
			// Truncates rather than rounds to one decimal, e.g. 123456789 → 1.2 with the
			// hundred-million unit, 56789 → 5.6 with the ten-thousand unit, and 50000 → 5 with no
			// decimal. Negative counts are printed unchanged.
			if(playCount/10000 > 0){
				long temp = playCount/10000;
				if(temp/10000 > 0){
					long temp2 = temp%10000;   //亿以下的万数
					//亿的整数部分
					stringBuffer.append(temp/10000);
					//处理小数点
					long point = temp2 / 1000;
					if(point > 0){
						stringBuffer.append(".").append(point);
					}

					stringBuffer.append("亿");  //一亿以上的用多少亿表示
				}else {
					//万的整数部分
					stringBuffer.append(playCount/10000%10000);
					//处理小数点
					long point = playCount%10000/1000;
					if(point > 0){
						stringBuffer.append(".").append(point);
					}
					stringBuffer.append("万");
				}
			}else{
				stringBuffer.append(playCount);
			}
			return stringBuffer.toString();
		}
	}
	
	public static boolean isDecimalString(String text) {
        boolean bDecimal = true;
        try {
            Double.parseDouble(text);
            bDecimal = true;
        } catch (Exception ex) {
            bDecimal = false;
        }
        return bDecimal;
    }
}
