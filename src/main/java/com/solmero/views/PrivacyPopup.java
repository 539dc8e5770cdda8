/*
 * Shows a popup with two entries that open full panels for the privacy policy and the user
 * agreement. Both panels are inflated from one detail layout in initWindow, and setupViews gives
 * each a title and a local HTML asset. Tapping an entry moves its panel into the game's content
 * parent, centred at a fixed px1080 by px600 size, and dismisses the popup; the panel's close
 * button removes it from whatever parent holds it. The panels live as long as this object, so
 * reopening reuses the loaded pages.
 */
package com.solmero.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmero.Ads.R;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.utils.ViewUtils;
import com.solmero.plugin.layout.PluginInflater;

/**
 * 协议详情界面
 */
public class PrivacyPopup extends PopupWindow {

    private Context context;
    private View contentView;
    private RelativeLayout privacyDetailLayout;
    private RelativeLayout userDetailLayout;
    private WebView privacyWebView;
    private ImageView privacyCloseButton;
    private ImageView userCloseButton;
    private TextView privacyTitle;
    private TextView userTitle;
    private WebView userWebView;
    /**
     * Created in setupViews and shared by both panels for their size and centring in the content
     * parent.
     */
    private FrameLayout.LayoutParams layoutParams = null;

    public PrivacyPopup(Context context) {
        super(context);
        this.context = context;
        initWindow();
    }

    private void initWindow() {
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside touches with a set background drawable dismiss the popup, and focusable lets it
        // take key events such as back.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        privacyDetailLayout = (RelativeLayout) PluginInflater.getInstance(context).inflate(R.layout.mob_game_privacy_detail_ly, null);
        userDetailLayout = (RelativeLayout) PluginInflater.getInstance(context).inflate(R.layout.mob_game_privacy_detail_ly, null);
        contentView = PluginInflater.getInstance(context).inflate(R.layout.mob_game_privacy_popup_ly, null);
        setContentView(contentView);
        // Must run after the inflation above, since it looks up child views of all three inflated
        // layouts.
        setupViews();
    }


    private void setupViews() {
        layoutParams = new FrameLayout.LayoutParams(ViewUtils.getDimenPX(R.dimen.px1080)
                , ViewUtils.getDimenPX(R.dimen.px600));
        layoutParams.gravity = Gravity.CENTER;
        if (privacyDetailLayout != null) {
            // Both panels come from the same layout, so the same ids find the close button,
            // WebView and title in each.
            privacyCloseButton = privacyDetailLayout.findViewById(R.id.yyb_iv_permission_close);
            privacyWebView = privacyDetailLayout.findViewById(R.id.yyb_tv_permission_detail);
            privacyTitle = privacyDetailLayout.findViewById(R.id.yyb_tv_permission_title);
            privacyTitle.setText("隐私政策");
            privacyWebView.loadUrl("file:///android_asset/PrivacyAgreement.html");
            privacyCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Detaching the panel closes it; the parent check makes a repeated tap do
                    // nothing.
                    if (privacyDetailLayout.getParent() != null) {
                        ((ViewGroup) privacyDetailLayout.getParent()).removeView(privacyDetailLayout);
                    }
                }
            });
        }
        if (userDetailLayout != null) {
            userCloseButton = userDetailLayout.findViewById(R.id.yyb_iv_permission_close);
            userWebView = userDetailLayout.findViewById(R.id.yyb_tv_permission_detail);
            userTitle = userDetailLayout.findViewById(R.id.yyb_tv_permission_title);
            userTitle.setText("用户协议");
            userWebView.loadUrl("file:///android_asset/ServiceAgreement.html");
            userCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userDetailLayout.getParent() != null) {
                        ((ViewGroup) userDetailLayout.getParent()).removeView(userDetailLayout);
                    }
                }
            });
        }
        contentView.findViewById(R.id.yyb_perimission_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyDetailLayout != null) {
                    // A view can have only one parent and addView throws while it still has one,
                    // so any earlier placement is removed first; this also lets a closed panel be
                    // reopened.
                    if (privacyDetailLayout.getParent() != null) {
                        ((ViewGroup) privacyDetailLayout.getParent()).removeView(privacyDetailLayout);
                    }
                    GameAssist.getContentParent().addView(privacyDetailLayout, layoutParams);
                    // The popup closes once the panel is added, leaving the panel above the game
                    // content.
                    dismiss();
                }
            }
        });

        contentView.findViewById(R.id.yyb_perimission_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDetailLayout != null) {
                    if (userDetailLayout.getParent() != null) {
                        ((ViewGroup) userDetailLayout.getParent()).removeView(userDetailLayout);
                    }
                    GameAssist.getContentParent().addView(userDetailLayout,layoutParams );
                    dismiss();
                }
            }
        });
    }
}
