/*
 * Base for full-screen dialogs: onCreate builds the content view by inflating getLayoutId() with a
 * wrapped context, or from createContentView() when that id is 0. It then strips the window's
 * padding and background, makes the window fill the screen, blocks cancelling on an outside touch
 * and hands the view to initViews. findViewById searches that content view before the dialog's own
 * views. The activity given to the constructor is kept for dismiss, which calls Wrapper.onDestroy
 * on it before closing.
 */
package com.kwad.components.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.components.core.crash.ExceptionReporter;
import com.kwad.components.core.layout.ViewInflater;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.loader.Wrapper;
import com.kwad.sdk.core.log.Logger2;
import com.solmero.stub.AlertDialog;

public abstract class BaseDialog extends AlertDialog {
    protected ViewGroup contentView;

    protected final Context mContext;

    public Activity mActivity;

    protected BaseDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        mActivity = activity;
        // All inflation in this class uses this context rather than the raw activity.
        mContext = Wrapper.wrapContextIfNeed(activity);
    }

    protected ViewGroup createContentView() {
        return null;
    }

    @Override
    @CallSuper
    public void dismiss() {
        // With mActivity null, dismiss does nothing, so the dialog stays shown.
        if (mActivity != null) {
            try {
                Wrapper.onDestroy(mActivity);
            } catch (Throwable ignore) {
            }
            try {
                // Errors from closing are only logged, so dismiss never throws to its caller.
                super.dismiss();
            } catch (Throwable th) {
                Logger2.printStackTraceOnly(th);
            }
        }
    }

    protected abstract void initViews(View contentView);

    @Override
    public <T extends View> T findViewById(final int id) {
        View view = contentView.findViewById(id);
        if (view == null) {
            return super.findViewById(id);
        }
        return (T) view;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getLayoutId() != 0) {
                contentView = (ViewGroup) ViewInflater.inflate(mContext, getLayoutId(), null);
            } else {
                contentView = createContentView();
            }
            this.setContentView(contentView);
            this.setCanceledOnTouchOutside(false);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            initViews(contentView);
        } catch (Throwable th) {
            // When the SDK runs as external, a setup failure is reported and the dialog is closed;
            // otherwise the error is rethrown.
            if (KsAdSDKImpl.get().getIsExternal()) {
                ExceptionReporter.report(th);
                dismiss();
            } else {
                throw th;
            }
        }
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        setTitle(null);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Storing the inflated view keeps findViewById searching the view that is actually shown.
        contentView = (ViewGroup) ViewInflater.inflate(mContext, layoutResID, null);
        super.setContentView(contentView);
    }
}
