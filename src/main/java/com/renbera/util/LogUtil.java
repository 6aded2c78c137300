/*
 * Describes touch events and builds and appends log text. writeLog appends each entry to the
 * app-private file "log", using the context from AppManager.getApplication() and opening and
 * closing a stream on every call. LogBuilder collects label-value pairs into one string that can
 * be passed to writeLog.
 */
package com.renbera.util;

import android.content.Context;
import android.view.MotionEvent;

import com.brivetec.consumer.base.AppManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Save log to file
 */
public class LogUtil {
	
	public static String describeMotionEvent(MotionEvent event){
		if(null == event){
			return "null";
		}
		
		// getAction() includes pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// fall into "other"; a two-finger drag gives "move pointers 2".
		int action = event.getAction();
		int pointers = event.getPointerCount();
		String actionDesc = "";
		switch(action){
		case MotionEvent.ACTION_DOWN:
			actionDesc = "down";
			break;
		case MotionEvent.ACTION_UP:
			actionDesc = "up";
			break;
		case MotionEvent.ACTION_MOVE:
			actionDesc = "move";
			break;
		case MotionEvent.ACTION_CANCEL:
			actionDesc = "cancel";
			break;
		case MotionEvent.ACTION_OUTSIDE:
			actionDesc = "outside";
			break;
		default:
			actionDesc = "other";
			break;
		}
		actionDesc += (" pointers "+pointers);
		return actionDesc;
	}

	/**
	 * 将字符串以行的形式添加到文件中。
	 * @param log 日志字符串
	 */
	public static final void writeLog(String log){
		if(null == log){
			return;
		}
		// A newline is added only when missing, which keeps one entry per line without doubling
		// blank lines.
		if(!log.endsWith("\n")){
			log += "\n";
		}
		FileOutputStream out = null;
		try {

			Context context = AppManager.getApplication();
			// MODE_APPEND keeps earlier entries; getBytes() encodes with the platform default
			// charset.
			out = context.openFileOutput("log", Context.MODE_APPEND);
			out.write(log.getBytes());
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(null != out){
				try {
					out.close();
				} catch (IOException e) {
					
				}
			}
		}
	}



	public static class LogBuilder{
		
		private StringBuilder buffer = null;
		
		public LogBuilder(){
			buffer = new StringBuilder();
		}
		
		public LogBuilder append(String label, String value){
			// Every pair ends with " | ", so append("id", 3).append("ok", true) builds "id-3 |
			// ok-true | ".
			buffer.append(label).append("-").append(value).append(" | ");
			return this;
		}
		
		public LogBuilder append(String label, int value){
			buffer.append(label).append("-").append(value).append(" | ");
			return this;
		}
		
		public LogBuilder append(String label, boolean value){
			buffer.append(label).append("-").append(value).append(" | ");
			return this;
		}
		
		public String build(){
			return buffer.toString();
		}
		
		@Override
		public String toString() {
			return build();
		}
	}
}
