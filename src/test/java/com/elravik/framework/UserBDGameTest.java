/*
 * Tests the user plug-in against a local GameServer and DkPlatform, with results going to the
 * object Game. A default SDK log-in is confirmed with the login server and reported with the user
 * id. An SDK cancel, an SDK failure, a server refusal and an unreachable server each end the
 * log-in without isLogined becoming true. It also checks the floating-window event and which
 * function names isSupportFunction accepts.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.duoku.platform.DkPlatform;
import com.elravik.framework.unity.PluginXUser;
import com.elravik.gameserver.GameServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserBDGameTest {
	private GameServer server;
	private UserBDGame user;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		UnityPlayer.messages.clear();
		PluginXUser.registerActionResultCallback("Game");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PluginWrapper.init(activity);
		user = new UserBDGame(PluginWrapper.getContext());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginChecksTheSessionWithTheServer() throws Exception {
		// Constructing UserBDGame in setUp sends onUserInitSuccess later, with an empty message.
		assertEquals("Game.onUserInitSuccess()", GameReceiver.await("onUserInitSuccess"));
		user.login();
		// With no reply set, DkPlatform signs in TEST_USER_ID with a new session id, and the
		// success message carries that id.
		assertEquals("Game.onLoginSuccess(" + DkPlatform.TEST_USER_ID + ")", GameReceiver.await("onLoginSuccess"));
		assertTrue(user.isLogined());
		assertEquals(DkPlatform.TEST_USER_ID, user.getUserID());

		user.logout();
		assertFalse(user.isLogined());
	}

	@Test
	public void sdkCancelAndInvalidFailTheLogin() throws Exception {
		// A reply serves only the next 1001 log-in, so each is set just before its login call.
		// State 1106 yields onLoginCancel, and state 1004 yields onLoginFailed.
		DkPlatform.setNextReply(1001, "{\"state_code\":1106,\"user_id\":\"\",\"user_sessionid\":\"\"}");
		user.login();
		GameReceiver.await("onLoginCancel");

		DkPlatform.setNextReply(1001, "{\"state_code\":1004,\"user_id\":\"\",\"user_sessionid\":\"\"}");
		user.login();
		GameReceiver.await("onLoginFailed");
		assertFalse(user.isLogined());
	}

	@Test
	public void serverRefusalFailsTheLogin() throws Exception {
		// No user id: the login server says fail.
		DkPlatform.setNextReply(1001, "{\"state_code\":1021,\"user_id\":\"\",\"user_sessionid\":\"s1\"}");
		// The state code matches DkPlatform's default log-in reply, so only the empty user id
		// differs from a good log-in.
		user.login();
		assertEquals("Game.onLoginFailed(status fail)", GameReceiver.await("onLoginFailed"));
		assertFalse(user.isLogined());
	}

	@Test
	public void unreachableServerFailsTheLogin() throws Exception {
		// With the server stopped, the token POST in SdkHttpTask ends in onError, which the
		// plug-in reports with that text.
		server.stop();
		user.login();
		assertEquals("Game.onLoginFailed(getAccessToken onError)", GameReceiver.await("onLoginFailed"));
		assertFalse(user.isLogined());
		// Restarted so that tearDown's stop has a running server.
		server = GameServer.start();
	}

	@Test
	public void floatingWindowEventReachesTheGame() throws Exception {
		// The user plug-in registered this window callback, and the event's JSON reaches the game
		// unchanged as onAccountSwitch.
		DkPlatform.fireSuspendWindowEvent("{\"state_code\":2002}");
		assertEquals("Game.onAccountSwitch({\"state_code\":2002})", GameReceiver.await("onAccountSwitch"));
	}

	@Test
	public void onlyLogoutAndDestroyAreSupported() {
		assertTrue(user.isSupportFunction("logout"));
		assertTrue(user.isSupportFunction("destroy"));
		assertFalse(user.isSupportFunction("login"));
	}
}
