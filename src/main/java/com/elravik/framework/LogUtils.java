/*
 * Static debug helpers. The dout overloads and dPrintln write to logcat or standard output only
 * while debugFlag is set, which it is by default, and nothing here changes it. The toast methods
 * show regardless of the flag, and dpost throttles its toasts with the shared timeOld timestamp.
 */
package com.elravik.framework;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class LogUtils{
	
	private static boolean debugFlag = true;
    /**
     * Time of the last toast shown by dpost; 0 means none has been shown yet.
     */
    private static long timeOld=0;
    
    public static void dPrintln(String str) {
		if (debugFlag) {
			System.out.println(str);
		}
	}

	/**
	 * Logs through dout, then toasts; the toast appears even when debugFlag is off.
	 */
	public static void ddpost(Context context, String str) {
		dout(str);
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
    
	public static void dlpost(Context context, String str) {
    	if(str==null){
    		str="null point";
    	}
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }
    
    public static void dout(int a) {
		if (debugFlag) {
			Log.d("[dout]", "int>>>>>>>>>>>>>" + a);
		}
	}

	public static void dout(Object obj) {
		if (debugFlag) {
			Log.d("[dout]", "obj>>>>>>>>>>>>>"   + obj.getClass().getName() +">>"+ obj.toString());
		}
	}

	public static void dout(String str) {
		if (debugFlag) {
			Log.d("[dout]", "str>>>>>>>>>>>>>" + str);
		}
	}

	public static void dout(String str, String str2) {
		if (debugFlag) {
			Log.d("[dout]", "str>>>>>>>>>>>>>" + str + " " + str2);
		}
	}
    
    
    public static void dout(String[] strs) {
		if (debugFlag) {
			for (int i = 0; i < strs.length; i++) {
				Log.d("[dout]", "str[" + i + "]>>>>>>>>>>>>>" + strs[i]);
			}
		}
	}
    
    
    
    /**
     * A call less than 3000 ms after the last shown toast is dropped, and only a shown toast
     * refreshes the timestamp. For example, calls at 0, 2000 and 3500 ms show the first and third.
     */
    public static void dpost(Context context, String str) {
        if (timeOld==0){
            timeOld=System.currentTimeMillis();
        }else if(System.currentTimeMillis() -timeOld <3000){
            return;
        }
        
        if(str==null){
        	str="null point";
        }
        
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        
        timeOld=System.currentTimeMillis();
    }
    
    /**
     * Prints the stack trace and logs a non-null message through dout; a null exception is
     * ignored, as in the Throwable overload.
     */
    public static void eOut(Exception e) {
    	if(e!=null){
        	e.printStackTrace();
        	String emsg = e.getMessage();
        	if(emsg!=null){
        		dout(emsg);
        	}
    	}

	}
    public static void eOut(Throwable e) {
    	if(e!=null){
        	e.printStackTrace();
        	String emsg = e.getMessage();
        	if(emsg!=null){
        		dout(emsg);
        	}
    	}

	}
	
}
