package com.opera.max.ui.drarino;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.opera.max.ui.v2.FirstRunActivity;
import com.opera.max.ui.v2.MainActivity;

/**
 * The launcher's and the notifications' entry: no screen of its own. It starts MainActivity with
 * the extras and flags it was given (the card a notification names), puts the first-run screens on
 * top of it when they are due, and finishes.
 */
public class DrarinoStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(getIntent().getFlags());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        FirstRunActivity.launchIfNeeded(this);
        finish();
    }
}
