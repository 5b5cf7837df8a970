package com.elravik.framework;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Developer settings of the channel, read from developerInfo.properties on the classpath.
 */
public class Wrapper {
	private static final String LOG_TAG = "Wrapper";
	/**
	 * The leading slash looks the file up from the classpath root, not from this package.
	 */
	private static final String DEVELOPER_INFO = "/developerInfo.properties";

	/**
	 * A new table on each call; empty when the settings file can't be read.
	 */
	public static Hashtable<String, String> getDeveloperInfo() {
		// Callers may edit the result without changing what later calls return.
		Hashtable<String, String> info = new Hashtable<String, String>();
		Properties props = new Properties();
		try (InputStream in = Wrapper.class.getResourceAsStream(DEVELOPER_INFO)) {
			if (in != null) {
				props.load(in);
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "can't read " + DEVELOPER_INFO, e);
		}
		for (String name : props.stringPropertyNames()) {
			info.put(name, props.getProperty(name));
		}
		return info;
	}
}
