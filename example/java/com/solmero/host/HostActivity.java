package com.solmero.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solmero.MobSDK;

/**
 * The game: its first activity starts the SDK, which shows the splash over it; when the splash
 * ends, the game shows its own screen.
 */
public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobSDK.start(this, (isClicked, isOtherType) -> {
            System.out.println("splash ended, clicked: " + isClicked);
            TextView game = new TextView(this);
            game.setText("the game");
            setContentView(game);
        });
    }
}
