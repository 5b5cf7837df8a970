/*
 * Stand-in for the Baidu game SDK (sign-in and billing, not rebuilt here): the SDK's pay centre
 * screen, empty.
 */
package com.duoku.platform.ui;

import android.app.Activity;

public class DKPaycenterActivity extends Activity {
}
