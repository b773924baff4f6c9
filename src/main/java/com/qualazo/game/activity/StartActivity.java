/*
 * An activity that only forwards onCreate to BaseActivity and adds nothing of its own.
 */
package com.qualazo.game.activity;

import android.os.Bundle;

import com.qualazo.game.BaseActivity;

public class StartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
