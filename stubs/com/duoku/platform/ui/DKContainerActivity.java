/*
 * Stand-in for the Baidu game SDK (sign-in and billing, not rebuilt here): the SDK's log-in
 * screen, empty.
 */
package com.duoku.platform.ui;

import android.app.Activity;

public class DKContainerActivity extends Activity {
}
