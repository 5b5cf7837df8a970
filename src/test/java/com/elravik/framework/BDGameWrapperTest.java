/*
 * Checks that BDGameWrapper.initSDK refuses settings without uApiSecret and leaves isInited false.
 * Once a full init has succeeded, it keeps returning true.
 */
package com.elravik.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BDGameWrapperTest {
	@Test
	public void initNeedsTheRequiredSettingsAndIsKeptOnceDone() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Hashtable<String, String> info = Wrapper.getDeveloperInfo();
		info.remove("uApiSecret");
		assertFalse(BDGameWrapper.initSDK(activity, info));
		assertFalse(BDGameWrapper.isInited());

		assertTrue(BDGameWrapper.initSDK(activity, Wrapper.getDeveloperInfo()));
		// The incomplete table now passes, so the earlier success is kept and the settings are not
		// checked again.
		assertTrue(BDGameWrapper.initSDK(activity, info));
		assertTrue(BDGameWrapper.isInited());
	}
}
