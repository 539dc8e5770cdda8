package com.solmero.business.ads;

import android.app.Activity;

import com.solmero.business.ads.info.AdType;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.ads.info.TemplateAd;
import com.solmero.business.ads.providers.baidu.m.BaiduMBanner;
import com.solmero.business.ads.providers.baidu.m.BaiduMInsert;
import com.solmero.business.ads.providers.baidu.m.BaiduMRewardVideo;
import com.solmero.business.ads.providers.baidu.m.BaiduMSplash;
import com.solmero.business.ads.providers.baidu.n.BaiduFeedsBanner;
import com.solmero.business.ads.providers.baidu.n.BaiduFeedsInsert;
import com.solmero.business.ads.providers.baidu.n.BaiduFeedsSplash;
import com.solmero.business.ads.providers.baidu.n.BaiduFeedsVideoInsert;
import com.solmero.business.ads.providers.baidu.nm.BaiduFeedsModelInsert;
import com.solmero.business.ads.providers.csj.express.CsjExpressBanner;
import com.solmero.business.ads.providers.csj.express.CsjExpressInsert;
import com.solmero.business.ads.providers.csj.express.CsjExpressNativeBanner;
import com.solmero.business.ads.providers.csj.express.CsjExpressNativeInsert;
import com.solmero.business.ads.providers.csj.feed.CsjFeedBanner;
import com.solmero.business.ads.providers.csj.feed.CsjFeedInsert;
import com.solmero.business.ads.providers.csj.m.CsjFullScreenVideo;
import com.solmero.business.ads.providers.csj.m.CsjMSplash;
import com.solmero.business.ads.providers.csj.m.CsjNewInsert;
import com.solmero.business.ads.providers.csj.m.CsjRewardVideo;
import com.solmero.business.ads.providers.csj.n.CsjExitInsert;
import com.solmero.business.ads.providers.csj.n.CsjNBanner;
import com.solmero.business.ads.providers.csj.n.CsjNInsert;
import com.solmero.business.ads.providers.gdt.m.GdtFullScreenVideo;
import com.solmero.business.ads.providers.gdt.m.GdtMBanner2;
import com.solmero.business.ads.providers.gdt.m.GdtMInsert2;
import com.solmero.business.ads.providers.gdt.m.GdtMSplash;
import com.solmero.business.ads.providers.gdt.m.GdtRewardVideo;
import com.solmero.business.ads.providers.gdt.n.GdtExitInsert;
import com.solmero.business.ads.providers.gdt.n.GdtNBanner;
import com.solmero.business.ads.providers.gdt.n.GdtNInsert;
import com.solmero.business.ads.providers.gdt.n.GdtNSplash;
import com.solmero.business.ads.providers.gdt.nm.GdtNMBanner;
import com.solmero.business.ads.providers.gdt.nm.GdtNMInsert;
import com.solmero.business.ads.providers.gdt.nm.GdtNMSplash;
import com.solmero.business.ads.providers.ks.feed.KuaishouDrawInsert;
import com.solmero.business.ads.providers.ks.feed.KuaishouFeedBanner;
import com.solmero.business.ads.providers.ks.feed.KuaishouFeedInsert;
import com.solmero.business.ads.providers.ks.m.KuaishouFullScreenVideo;
import com.solmero.business.ads.providers.ks.m.KuaishouInsert;
import com.solmero.business.ads.providers.ks.m.KuaishouMSplash;
import com.solmero.business.ads.providers.ks.m.KuaishouRewardVideo;
import com.solmero.business.ads.providers.ks.n.KuaishouNBanner;
import com.solmero.business.ads.providers.ks.n.KuaishouNInsert;
import com.solmero.business.ads.providers.ks.n.KuaishouNSplash;
import com.solmero.business.ads.providers.own.OwnBanner;
import com.solmero.business.ads.providers.own.OwnIcon;
import com.solmero.business.ads.providers.own.OwnInsert;
import com.solmero.business.ads.providers.own.OwnRewardVideo;
import com.solmero.business.ads.providers.own.OwnSplash;
import com.solmero.business.ads.view.BaseAdView;
import com.solmero.business.assist.GameAssist;
import com.solmero.business.assist.SDKGlobal;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 聚合广告
 */
public class AggAd
{
    /**
     * List order is show order. It starts as the sorted template order, and nextShow may move
     * entries inside the middle block.
     */
    public ArrayList<AdInterface> providers = new ArrayList<AdInterface>();
    /**
     * Index of the next provider to show. It keeps growing past providers.size() and is reset only
     * by Show().
     */
    public int next = 0;
    int positionAdType;
    public int headAdCount;
    private int endAdCount;
    AdInterface current;
    /**
     * Number of times the front middle-block provider has been reached since the last rotation.
     */
    private int currentCount = 0;

    /**
     * Splash constructor: only splash ad types are mapped here, and other types are skipped. A
     * null template leaves providers empty, so Show does nothing.
     */
    public AggAd(int positionAdType, Activity activity, SplashAdCallBack cb)
    {
        this.positionAdType = positionAdType;
        TemplateAd templateAd = SDKGlobal.allAds.getAllAds().get(positionAdType);
        if (templateAd != null)
        {
            headAdCount = templateAd.getHeadAdCount();
            endAdCount = templateAd.getEndAdCount();
            // Sorts the template's own list in place, so every AggAd for this position sees the
            // same sorted order.
            synchronized (this)
            {
                Collections.sort(templateAd.getAds());
            }

            for (ElementAd elementAd : templateAd.getAds())
            {
                // Ad types with no case here are dropped silently.
                switch (elementAd.getAdType())
                {

                    case AdType.M_Splash_GDT:
                        addProvider(new GdtMSplash(activity, cb), elementAd, templateAd);
                        break;
                    case AdType.NM_Splash_GDT:
                        addProvider(new GdtNMSplash(activity, cb), elementAd, templateAd);
                        break;
                    case AdType.M_Splash_Csj:
                        addProvider(new CsjMSplash(activity, cb), elementAd, templateAd);
                        break;
                    case AdType.Splash_Own:
                        addProvider(new OwnSplash(activity, cb), elementAd, templateAd);
                        break;
                    case AdType.N_Splash_GDT:
                        addProvider(new GdtNSplash(activity, cb), elementAd, templateAd);
                        break;
                    case AdType.M_Splash_Ks:
                        addProvider(new KuaishouMSplash(activity, cb), elementAd, templateAd);
                        break;
                    case AdType.N_Splash_Ks:
                        addProvider(new KuaishouNSplash(activity, cb), elementAd, templateAd);
                        break;
                    case AdType.Feeds_Splash_Baidu:
                        addProvider(new BaiduFeedsSplash(activity, cb), elementAd, templateAd);
                        break;
                    case AdType.M_Splash_Baidu:
                        addProvider(new BaiduMSplash(activity, cb), elementAd, templateAd);
                        break;
                }
            }
        }
    }

    /**
     * Constructor for non-splash positions. It follows the same rules as the splash constructor,
     * with a different type table.
     */
    public AggAd(int positionAdType)
    {
        this.positionAdType = positionAdType;
        TemplateAd templateAd = SDKGlobal.allAds.getAllAds().get(positionAdType);
        if (templateAd != null)
        {
            headAdCount = templateAd.getHeadAdCount();
            endAdCount = templateAd.getEndAdCount();
            synchronized (this)
            {
                Collections.sort(templateAd.getAds());
            }

            for (ElementAd elementAd : templateAd.getAds())
            {
                switch (elementAd.getAdType())
                {

                    case AdType.N_Insert_GDT:
                        addProvider(new GdtNInsert(), elementAd, templateAd);
                        break;
                    case AdType.N_Banner_GDT:
                        addProvider(new GdtNBanner(), elementAd, templateAd);
                        break;
                    case AdType.M2_Insert_GDT:
                        addProvider(new GdtMInsert2(), elementAd, templateAd);
                        break;
                    case AdType.M2_Banner_GDT:
                        addProvider(new GdtMBanner2(), elementAd, templateAd);
                        break;
                    case AdType.M_RewardVideo_GDT:
                        addProvider(new GdtRewardVideo(), elementAd, templateAd);
                        break;
                    case AdType.M_FullScreenVideo_GDT:
                        addProvider(new GdtFullScreenVideo(), elementAd, templateAd);
                        break;
                    case AdType.NM_Insert_GDT:
                        addProvider(new GdtNMInsert(), elementAd, templateAd);
                        break;
                    case AdType.NM_Banner_GDT:
                        addProvider(new GdtNMBanner(), elementAd, templateAd);
                        break;

                    case AdType.M_RewardVideo_Csj:
                        addProvider(new CsjRewardVideo(), elementAd, templateAd);
                        break;
                    case AdType.M_FullScreenVideo_Csj:
                        addProvider(new CsjFullScreenVideo(), elementAd, templateAd);
                        break;
                    case AdType.N_Banner_Csj:
                        addProvider(new CsjNBanner(), elementAd, templateAd);
                        break;
                    case AdType.N_Insert_Csj:
                        addProvider(new CsjNInsert(), elementAd, templateAd);
                        break;

                    case AdType.Insert_Own:
                        addProvider(new OwnInsert(), elementAd, templateAd);
                        break;
                    case AdType.Banner_Own:
                        addProvider(new OwnBanner(), elementAd, templateAd);
                        break;
                    case AdType.Icon_Own:
                        addProvider(new OwnIcon(), elementAd, templateAd);
                        break;
                    case AdType.RewardVideo_Own:
                        addProvider(new OwnRewardVideo(), elementAd, templateAd);
                        break;
                    case AdType.Exit_Insert_Csj:
                        addProvider(new CsjExitInsert(), elementAd, templateAd);
                        break;
                    case AdType.Express_Insert_Csj:
                        addProvider(new CsjExpressInsert(), elementAd, templateAd);
                        break;
                    case AdType.Express_Banner_Csj:
                        addProvider(new CsjExpressBanner(), elementAd, templateAd);
                        break;
                    case AdType.Exit_Insert_GDT:
                        addProvider(new GdtExitInsert(), elementAd, templateAd);
                        break;
                    case AdType.N_Banner_Ks:
                        addProvider(new KuaishouNBanner(), elementAd, templateAd);
                        break;
                    case AdType.N_Insert_Ks:
                        addProvider(new KuaishouNInsert(), elementAd, templateAd);
                        break;
                    case AdType.FullScreenVideo_Ks:
                        addProvider(new KuaishouFullScreenVideo(), elementAd, templateAd);
                        break;
                    case AdType.RewaradVideo_Ks:
                        addProvider(new KuaishouRewardVideo(), elementAd, templateAd);
                        break;
                    case AdType.Feeds_Insert_Baidu:
                        addProvider(new BaiduFeedsInsert(), elementAd, templateAd);
                        break;
                    case AdType.Feeds_Banner_Baidu:
                        addProvider(new BaiduFeedsBanner(), elementAd, templateAd);
                        break;
                    case AdType.Feed_Insert_Ks:
                        addProvider(new KuaishouFeedInsert(), elementAd, templateAd);
                        break;
                    case AdType.Draw_Insert_Ks:
                        addProvider(new KuaishouDrawInsert(), elementAd, templateAd);
                        break;
                    case AdType.Feeds_Video_Insert_Baidu:
                        addProvider(new BaiduFeedsVideoInsert(), elementAd, templateAd);
                        break;
                    case AdType.Feed_Banner_Ks:
                        addProvider(new KuaishouFeedBanner(), elementAd, templateAd);
                        break;
                    case AdType.M_Insert_Ks:
                        addProvider(new KuaishouInsert(), elementAd, templateAd);
                        break;
                    case AdType.Feeds_Model_Insert_Baidu:
                        addProvider(new BaiduFeedsModelInsert(), elementAd, templateAd);
                        break;
                    case AdType.M_Insert_Baidu:
                        addProvider(new BaiduMInsert(), elementAd, templateAd);
                        break;
                    case AdType.M_Banner_Baidu:
                        addProvider(new BaiduMBanner(), elementAd, templateAd);
                        break;
                    case AdType.Reward_Video_Baidu:
                        addProvider(new BaiduMRewardVideo(), elementAd, templateAd);
                        break;
                    case AdType.Feed_Insert_Csj:
                        addProvider(new CsjFeedInsert(), elementAd, templateAd);
                        break;
                    case AdType.Feed_Banner_Csj:
                        addProvider(new CsjFeedBanner(), elementAd, templateAd);
                        break;
                    case AdType.Express_Native_Banner_Csj:
                        addProvider(new CsjExpressNativeBanner(), elementAd, templateAd);
                        break;
                    case AdType.Express_Native_Insert_Csj:
                        addProvider(new CsjExpressNativeInsert(), elementAd, templateAd);
                        break;
                    case AdType.M_NEW_INSERT_Csj:
                        addProvider(new CsjNewInsert(), elementAd, templateAd);
                        break;
                }
            }
        }
    }

    /**
     * Shows the provider at next and advances. Once next is past the end it only increments.
     */
    public void nextShow()
    {
        if (next < providers.size())
        {
            AdInterface adInterface = providers.get(next);

            //轮播形式处理
            if (next == headAdCount && (providers.size() - headAdCount - endAdCount) > 0)
            {
                currentCount++;
                // Example: with providers [H,A,B,C,E], head 1, end 1 and A's balance count 2, the
                // third arrival at index 1 moves A behind C, giving [H,B,C,A,E]. currentCount
                // restarts at 1, because this arrival counts as B's first show.
                if (currentCount > adInterface.getElementAd().getBalanceCount())
                {
                    currentCount = 1;
                    AdInterface end = providers.get(headAdCount);
                    providers.remove(headAdCount);
                    // After the removal, the insert index is the last slot before the end block,
                    // clamped so it is never negative.
                    int addpositon = providers.size() - endAdCount < 0 ? 0 : providers.size() - endAdCount;
                    providers.add(addpositon, end);
                }
            }

            // Re-read after any rotation, so the provider shown is the one now at next, not
            // adInterface.
            AdInterface temp = providers.get(next);
            // Advanced before the show is posted, so any later nextShow call moves on to the
            // following provider.
            next++;
            SDKGlobal.runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    temp.Show(0);
                }
            });
        }
        else
        {
            next++;
        }
    }

    /**
     * Does nothing when there is no current activity. Otherwise it restarts the waterfall from the
     * first provider, and earlier rotations are kept.
     */
    public void Show()
    {
        if (GameAssist.getCurrentActivity() == null)
        {
            return;
        }
        next = 0;
        nextShow();
    }

    /**
     * current must be both a BaseAd and a BaseAdView, or the casts throw ClassCastException.
     */
    public void Close()
    {
        if (current != null)
        {
            ((BaseAd) current).onAdClosed(((BaseAd) current).elementAd);
            ((BaseAdView) current).removeWindow();
        }
    }

    public boolean isShowing()
    {
        if (current != null)
        {
            return current.isShowing();
        }
        return false;
    }

    /**
     * Wires the shared element, template and back-reference before the provider joins the
     * waterfall. Insertion order becomes show order.
     */
    private void addProvider(AdInterface adInterface, ElementAd elementAd, TemplateAd templateAd)
    {
        adInterface.setElementAd(elementAd);
        adInterface.setTemplateAd(templateAd);
        adInterface.setAggAd(this);
        providers.add(adInterface);
    }


    public int getPositionAdType()
    {
        return positionAdType;
    }

    public void setPositionAdType(int positionAdType)
    {
        this.positionAdType = positionAdType;
    }
}
