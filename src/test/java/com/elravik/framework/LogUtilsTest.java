/*
 * Checks that LogUtils.dpost toasts a null message as "null point" and drops a second call made
 * right after, so only one toast shows.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
	@Test
	public void dpostToastsAtMostOnceInThreeSeconds() {
		Context context = RuntimeEnvironment.getApplication();
		LogUtils.dpost(context, null);
		LogUtils.dpost(context, "again");
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("null point", ShadowToast.getTextOfLatestToast());
	}
}
