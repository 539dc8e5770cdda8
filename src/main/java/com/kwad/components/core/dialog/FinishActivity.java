package com.kwad.components.core.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.proxy.IFragmentActivityProxy;

/**
 * Activity proxy that closes itself as soon as it is created.
 */
public class FinishActivity extends IFragmentActivityProxy {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing inside onCreate skips onStart and onResume, so nothing is shown.
        finish();
    }
}
