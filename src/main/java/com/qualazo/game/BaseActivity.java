/*
 * Empty Activity subclass that other screens of the app extend as a shared base.
 */
package com.qualazo.game;

import android.app.Activity;

public class BaseActivity extends Activity {
}
