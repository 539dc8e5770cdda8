/*
 * The game side of the example. onCreate hands itself to MobSDK.start and swaps in its own
 * TextView when the splash callback fires. askPermissions builds a PermissionChecker, and
 * onRequestPermissionsResult later forwards the system's answer to that same checker.
 */
package com.solmero.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solmero.MobSDK;
import com.solmero.PermissionChecker;
import com.solmero.bean.SdkCheckPermission;
import com.solmero.business.utils.HttpCallback;
import com.solmero.business.utils.HttpUtils;
import com.solmero.business.utils.PermissionUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The game: its first activity starts the SDK, which shows the splash over it; when the splash
 * ends, the game shows its own screen.
 */
public class HostActivity extends Activity {

    /**
     * Set by askPermissions, which must run before a permission result arrives for
     * onRequestPermissionsResult to forward it.
     */
    private PermissionChecker permissionChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isOtherType is not used here.
        MobSDK.start(this, (isClicked, isOtherType) -> {
            System.out.println("splash ended, clicked: " + isClicked);
            TextView game = new TextView(this);
            game.setText("the game");
            setContentView(game);
        });
    }

    /**
     * Asks for the permissions that the SDK's server wants asked, fetching its config when the
     * kept one is due; done runs once the answer is in.
     */
    public void askPermissions(Runnable done) {
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setCallback(done::run);
        // When no config load is due, the checker asks at once with what it holds; otherwise the
        // server's config is fetched first.
        if (!PermissionUtils.getInstance(this).isloadConfig()) {
            permissionChecker.requestPermissions();
            return;
        }
        HttpUtils.requestPerimissionChecked(new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed fetch still asks, with the kept config. Both outcomes go back through
                // runOnUiThread before touching the checker.
                runOnUiThread(permissionChecker::requestPermissions);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Gson gives null for an empty body. A null config or null result skips the
                // refresh, but the checker still asks.
                SdkCheckPermission config = new Gson().fromJson(response.body().string(), SdkCheckPermission.class);
                runOnUiThread(() -> {
                    if (config != null && config.getResult() != null) {
                        permissionChecker.refreshPermissions(config.getResult());
                    }
                    permissionChecker.requestPermissions();
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
