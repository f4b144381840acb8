/*
 * A static front for the logging service that forwards each call to vspi.Log. printTag adds
 * printf-style formatting. In printTag and printSeq, exceptions are printed as stack traces and
 * not rethrown to the caller.
 */
package pi;

import java.util.MissingFormatArgumentException;

public class Log {
	
    /**
     * Level values: DISABLED is 0, and the others run from ERROR at 10 up to VERBOSE at 60 in
     * steps of 10.
     */
    public static final int DISABLED					= 0;
	public static final int DEBUG						= 50;
	public static final int VERBOSE						= 60;
	public static final int WARNING						= 20;
	public static final int INFO						= 40;
	public static final int SYSTEM						= 30;
	public static final int ERROR						= 10;
    
	public static boolean initServer(vspi.ITable param) {
		return vspi.Log.initServer(param);
	}
	
	public static void deinitServer() {
		vspi.Log.deinitServer();
	}
	
	public static boolean initClient(int level, long timeStamp) {
		return vspi.Log.initClient(level, timeStamp);
	}
	
	public static void deinitClient() {
		vspi.Log.deinitClient();
	}
	
	public static void setLevel(int level) {
		vspi.Log.setLevel(level);
	}
	
	public static void printMessage(String method, int level, int line, String file, String message) {
		vspi.Log.printMessage(method, level, line, file, message);
	}
	
	public static void printTag(String method, int level, int line, String file, String format, Object ... args) {
		try {
		    // Formats only when arguments are given, so "100%" with no args passes through
		    // unchanged. "%s %s" with one arg throws MissingFormatArgumentException, and then
		    // nothing is logged.
		    vspi.Log.printMessage(method, level, line, file, args == null || args.length == 0 ? format : String.format(format, args));
		}
		catch (MissingFormatArgumentException e) {
		    e.printStackTrace();
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	public static void printSeq(String method, int level, int line, String file, String seq, String format) {
		try {
		    vspi.Log.printSeq(method, level, line, file, seq, format);
		}
		catch (MissingFormatArgumentException e) {
		    e.printStackTrace();
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
	}

}
