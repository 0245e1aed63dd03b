/*
 * Shows the static help layout; ads lifecycle handling comes from BaseActivity, whose onCreate
 * runs first.
 */
package com.jalbeza.game.shark_smasher;

import android.os.Bundle;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

    }
}
