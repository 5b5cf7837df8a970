/*
 * Plays the game's side of the plug-in system under Robolectric, with the game object GameManager
 * receiving user, pay and ad results from a local GameServer session. It starts the system on the
 * bdgame channel, then logs in, pays, shows an ad, logs analytics, logs out and releases. Each
 * call whose answer comes later is followed by GameReceiver.await, which runs the main looper
 * until the named message reaches the game. That keeps the steps in order, so each one sees the
 * state the previous result left.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elravik.framework.GameReceiver;
import com.elravik.framework.unity.PluginX;
import com.elravik.framework.unity.PluginXAds;
import com.elravik.framework.unity.PluginXAnalytics;
import com.elravik.framework.unity.PluginXIAP;
import com.elravik.framework.unity.PluginXUser;
import com.elravik.gameserver.GameServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity game's part, under Robolectric as the Android host: run with
 * mvn -B test -Dtest=UnityGameExample. Each line "GameManager.method(message)" is what the game
 * receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
	@Test
	public void play() throws Exception {
		GameServer server = GameServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Registered before initPluginSystem so the init results, onPayInitSuccess among them,
		// already reach GameManager; an unregistered name gets nothing.
		PluginXUser.registerActionResultCallback("GameManager");
		PluginXIAP.registerActionResultCallback("GameManager");
		PluginXAds.registerActionResultCallback("GameManager");

		PluginX.initPluginSystem(activity, "elravik-demo", "bdgame", "demo-param", "2.0.1");
		GameReceiver.await("onPayInitSuccess");
		System.out.println("channel id: " + PluginX.getChannelId() + ", custom param: " + PluginX.getCustomParam());

		PluginXUser user = PluginX.getPluginXUser();
		user.login();
		GameReceiver.await("onLoginSuccess");
		System.out.println("isLogined: " + user.isLogined() + ", user id: " + user.getUserID());

		Map<String, String> product = new HashMap<String, String>();
		product.put("Product_Id", "gems_60");
		product.put("Product_Name", "60 gems");
		product.put("Product_Price", "6");
		product.put("Role_Id", "role-1");
		product.put("Role_Name", "Hero");
		product.put("Server_Id", "s1");
		// Product_Count is still missing, so the plug-in answers onPayProductionInforIncomplete.
		// Adding the count makes the order complete. With no paid reply set, DkPlatform's pay
		// centre then answers unpaid, which the game gets as onPayFailed.
		PluginXIAP.payForProduct(product);
		GameReceiver.await("onPayProductionInforIncomplete");
		product.put("Product_Count", "1");
		PluginXIAP.payForProduct(product);
		GameReceiver.await("onPayFailed");
		System.out.println("order id: " + PluginXIAP.getOrderId());

		PluginXAds.showAds(0);
		GameReceiver.await("onAdsShown");

		PluginXAnalytics.startSession();
		Map<String, String> event = new HashMap<String, String>();
		event.put("level", "2");
		PluginXAnalytics.logEvent("level_up", event);

		user.logout();
		// No result is awaited after logout, so the main looper is idled by hand to run what was
		// posted before isLogined is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("isLogined after logout: " + user.isLogined());
		// Release comes before the server stops. PluginXTest shows that getPluginXUser throws once
		// the plug-ins are released.
		PluginX.release();
		server.stop();
	}
}
