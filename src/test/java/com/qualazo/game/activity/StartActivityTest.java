/*
 * Robolectric smoke test that StartActivity can be created, started and resumed without finishing
 * itself.
 */
package com.qualazo.game.activity;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startActivityOpens() {
        assertFalse(Robolectric.buildActivity(StartActivity.class).setup().get().isFinishing());
    }
}
