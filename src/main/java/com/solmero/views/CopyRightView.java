package com.solmero.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.solmero.Ads.R;
import com.solmero.bean.CopyRightInfo;
import com.solmero.business.utils.ViewUtils;
import com.solmero.go.DebugLog;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

@SuppressLint("AppCompatCustomView")
public class CopyRightView extends TextView {
    private Context context;
    private boolean copyRightLoaded;

    public CopyRightView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // COMPLEX_UNIT_PX applies the px15 dimension as raw pixels, so the system font scale does
        // not change it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimenPX(R.dimen.px15));
        setTextColor(Color.parseColor("#BEBEBE"));
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setLineSpacing(0.0f, 1.0f);
        // An empty string stands for every failure, so one check sets both the loaded flag and the
        // text; on failure the view keeps no text.
        String copyRightInfo = getCopyRightInfo();
        if (TextUtils.isEmpty(copyRightInfo)) {
            copyRightLoaded = false;
        } else {
            copyRightLoaded = true;
            setText(copyRightInfo);
        }

        setGravity(Gravity.CENTER);
        // The argument calls getCopyRightInfo again, so the asset is read and parsed a second time
        // just for this log line.
        DebugLog.error("CopyRightView", "setUpfinish:" + getCopyRightInfo());
    }

    /**
     * 获取版权信息
     */
    private String getCopyRightInfo() {
        // Lines are joined without separators before parsing. The result is 软著登记号:code, a newline,
        // then 著作权人:name. A missing asset or malformed JSON throws and yields an empty string, as
        // does an empty file or a null parse.
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open( "solmero" + File.separator + "CopyRight.json"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String copyRightCon = "";
            while ((line = bufReader.readLine()) != null)
                copyRightCon += line;
            bufReader.close();
            if (!TextUtils.isEmpty(copyRightCon)) {
                CopyRightInfo copyRight = new Gson().fromJson(copyRightCon, CopyRightInfo.class);
                if (copyRight != null) {
                    return "软著登记号:" + copyRight.getCode() + "\n" + "著作权人:" + copyRight.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    /**
     * Fixed when the constructor ran; it is not recomputed.
     */
    public boolean hasCopyRightInfo() {
        return copyRightLoaded;
    }

}
