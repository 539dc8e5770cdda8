/*
 * Routes an ad click to one destination: a video landing page, a web landing page, a deep link, or
 * a download dispatcher, and then tells interested parties about it. ClickParams is a mutable
 * builder that carries the context, template and flags. handleClick reads it, checks interception,
 * marks the template converted, then tries the video-page branch, the resolver-based branches, and
 * finally a landing page or the dispatcher. The one piece of shared state is the static observer
 * list, filled by addListener and read on each notifyClickAndReport. handleAdClick takes loose
 * arguments instead, and notifies only the ClickListener it is given, never the observer list or
 * reportClick.
 */
package com.kwad.components.core.adclick;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwad.components.ad.api.AdComponent;
import com.kwad.components.core.page.AdWebViewActivityProxy;
import com.kwad.components.core.page.AdWebViewVideoActivityProxy;
import com.kwad.components.core.webview.bridge.handler.AdClickNotifyHandler;
import com.kwad.sdk.components.ComponentManager;
import com.kwad.sdk.core.config.SdkConfigHelper;
import com.kwad.sdk.core.report.ReportData;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.DeepLinkUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 广告点击事件处理器
 * 职责:
 * 1. 处理广告点击事件
 * 2. 管理点击监听器
 * 3. 上报点击数据
 * 4. 处理落地页打开
 */
public final class AdClickHandler {

    /**
     * Created lazily by addListener and null until the first add. Observers are held weakly, so an
     * observer that is otherwise unreachable can be collected; its cleared entry stays in the list
     * and is skipped. The copy-on-write list lets notifyListeners iterate while another call adds
     * or removes, without a ConcurrentModificationException.
     */
    private static List<WeakReference<AdClickNotifyHandler.AdClickObserver>> listeners;

    /**
     * 点击事件监听器接口
     * 用于通知外部组件点击事件
     */
    public interface ClickListener {

        /** 广告被点击时的回调 */
        void onAdClicked();
    }

    /**
     * 处理广告点击(无标志位版本)
     *
     * @param context 上下文
     * @param adTemplate 广告模板
     * @param clickListener 点击监听器
     * @param dispatcher 点击分发器
     * @param shouldLaunch 是否需要启动
     * @param isForceWebView 是否强制使用WebView
     * @return 点击处理结果
     */
    private static int handleClickWithoutFlag(@NonNull Context context,
                                                       @NonNull AdTemplate adTemplate,
                                                       @NonNull ClickListener clickListener,
                                                       @Nullable ClickDispatcher dispatcher,
                                                       boolean shouldLaunch,
                                                       boolean isForceWebView) {
        // Always passes false for ignoreClickCheck, so the video-page branch stays possible, and
        // returns handleAdClick's result unchanged.
        return handleAdClick(context, adTemplate, clickListener, dispatcher, shouldLaunch, isForceWebView, false);
    }

    /**
     * 处理广告点击事件核心方法
     * 职责:
     * 1. 判断点击类型
     * 2. 选择合适的落地页
     * 3. 执行点击跳转
     * 4. 通知监听器
     *
     * @param context 上下文
     * @param adTemplate 广告模板
     * @param clickListener 点击监听器
     * @param dispatcher 点击分发器
     * @param shouldLaunch 是否需要启动
     * @param isForceWebView 是否强制使用WebView
     * @param ignoreClickCheck 是否忽略点击检查
     * @return 点击处理结果
     */
    public static int handleAdClick(@NonNull Context context,
                                                 @NonNull AdTemplate adTemplate,
                                                 @NonNull ClickListener clickListener,
                                                 @Nullable ClickDispatcher dispatcher,
                                                 boolean shouldLaunch,
                                                 boolean isForceWebView,
                                                 boolean ignoreClickCheck
    ) {
        // 标记广告为已转化状态
        adTemplate.converted = true;
        // 获取广告信息
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        ComponentManager.getComponent(AdComponent.class);
        // 构建点击参数
        ClickParams clickParams = new ClickParams(context)
                .setAdTemplate(adTemplate);
        // 获取广告类型
        int adType = AdInfoHelper.getAdType(adInfo);
        // Stays 0 on every path except the download path that reaches the dispatcher, so callers
        // see 0 unless the dispatcher returned something else.
        int delegateResult = 0;
        boolean clicked = false;
        // 1. 判断是否跳过视频页逻辑
        if (ignoreClickCheck || clickParams.getReportType() == 2 || clickParams.getReportType() == 1) {
            // The ClickParams built above holds only the context and template, so its reportType
            // is 0 and clickFinished is false; in practice only ignoreClickCheck sets this flag.
            clicked = true;
        }
        // Needs a non-empty video URL. Ad types other than 1 and 2 fall through to the regular
        // flow even when they have a video URL.
        if (!clicked && !TextUtils.isEmpty(AdInfoHelper.getVideoUrl(adInfo))
                && !clickParams.isClickFinished()) {
            if (adType == 1) {
                if (AdInfoHelper.shouldShowVideoPage(adInfo)) {
                    // In every branch here the listener fires before the activity launch, so a
                    // listener that throws prevents the launch.
                    clickListener.onAdClicked();
                    AdWebViewVideoActivityProxy.launch(clickParams.getContext(), adTemplate);
                } else {
                    clickListener.onAdClicked();
                    // Falls back to the plain web page and passes 6 as the extra argument, the
                    // same value handleClick uses in this case.
                    AdWebViewActivityProxy.launch(clickParams.getContext(), adTemplate,
                            6);
                }
                return 0;
            }
            if (adType == 2) {
                // When the resolver yields 1, only the listener is notified and no page opens; the
                // method still returns 0.
                if (ClickTypeResolver.resolve(clickParams,
                        1) == 1) {
                    clickListener.onAdClicked();
                } else if (AdInfoHelper.shouldShowVideoPage(adInfo)) {
                    clickListener.onAdClicked();
                    AdWebViewVideoActivityProxy.launch(clickParams.getContext(), adTemplate);
                } else {
                    clickListener.onAdClicked();
                    AdWebViewActivityProxy.launch(clickParams.getContext(), adTemplate,
                            6);
                }
                return 0;
            }
        }
        // 2. 常规广告处理
        if (ClickTypeResolver.resolve(clickParams,
                1) != 1) {
            // Reached only when the resolver does not return 1. When it does return 1, download
            // and non-download ads alike skip to the final listener call with a result of 0.
            if (!AdInfoHelper.isDownloadAd(adInfo)) {// 非应用下载广告
                clickListener.onAdClicked();
                // The deep link is tried first; on success the deep-link result 0 is reported and
                // no landing page opens. On failure the code picks the launch overload with 5 or
                // the two-argument one.
                if (DeepLinkUtils.handleDeepLink(context, AdInfoHelper.getDeepLinkUrl(adInfo),
                        AdInfoHelper.getPackageName(adInfo))) {// 深度链接
                    ReportHelper.reportDeepLinkResult(adTemplate, 0);
                } else {
                    // 判断落地页类型
                    if (AdInfoHelper.needsSpecialLandingPage(adInfo)) {
                        AdWebViewActivityProxy.launch(context, adTemplate, 5);
                    } else {
                        AdWebViewActivityProxy.launch(context, adTemplate);
                    }
                }
                return 0;
            } else {// 应用下载广告,使用分发器处理
                if (dispatcher == null) {
                    // Without a dispatcher a download ad returns 0 and the listener is never
                    // called.
                    return 0;
                }
                // Builds a fresh ClickParams for the dispatcher instead of reusing clickParams. It
                // carries shouldLaunch, forceWebView and a cleared clickPending, while reportType,
                // listener, report flag and extra JSON stay at their defaults.
                delegateResult = dispatcher.dispatch(
                        new ClickParams(context)
                                .setShouldLaunch(shouldLaunch)
                                .setAdTemplate(adTemplate)
                                .setForceWebView(isForceWebView)
                                .setClickPending(false));
                // 状态为 2 或 3 时不再回调点击监听器
                if (adInfo.status == ClickDispatcher.STATUS_PAUSED
                        || adInfo.status == ClickDispatcher.STATUS_FINISHED) {
                    // The status is read after dispatch returns, so the value as it stands after
                    // dispatching decides whether the listener is skipped.
                    return delegateResult;
                }
            }
        }
        // 通知点击事件
        clickListener.onAdClicked();
        // This final call covers download ads with any other status and ads for which the resolver
        // returned 1.
        return delegateResult;
    }

    /**
     * 处理广告点击主入口
     * 职责分层:
     * 1. 解析点击目标(落地页/下载)
     * 2. 判断是否需要拦截
     * 3. 调用核心点击处理
     * 4. 管理监听器和上报
     *
     * @param clickParams 点击参数对象,包含点击所需的所有信息
     * @return 点击处理结果状态码
     */
    public static int handleClick(ClickParams clickParams) {
        // 已处理过的点击走无标志版本处理，其结果不作为返回值
        if (clickParams.isClickHandled()) {
            // This path skips interception, the reportEnabled click report and the observer list.
            // Only the ClickListener from the params is notified, and ignoreClickCheck is false.
            handleClickWithoutFlag(clickParams.getContext(),
                    clickParams.getAdTemplate(),
                    clickParams.getClickListener(),
                    clickParams.getDispatcher(),
                    clickParams.shouldLaunch(),
                    clickParams.isForceWebView());
            return 0;
        }

        // 检查点击是否应该被拦截
        if (shouldInterceptClick(clickParams)) {
            // Intercepted clicks return before converted is set, so this call leaves the
            // template's converted flag untouched and notifies nobody.
            return 0;
        }

        // 标记为已转化状态
        clickParams.getAdTemplate().converted = true;

        // 获取广告信息和广告类型
        AdInfo adInfo = AdTemplateHelper.getAdInfo(clickParams.getAdTemplate());
        ComponentManager.getComponent(AdComponent.class);
        int adType = AdInfoHelper.getAdType(adInfo);

        // 1. 判断是否跳过视频页逻辑
        boolean shouldSkipVideoPage = clickParams.getReportType() == 2 || clickParams.getReportType() == 1;

        // Example: reportType 0, a non-empty video URL and clickFinished false give true;
        // reportType 1 or 2 gives false whatever the URL is.
        boolean isFixedVideoPageTypeAd = !shouldSkipVideoPage &&
                !TextUtils.isEmpty(AdInfoHelper.getVideoUrl(adInfo)) && !clickParams.isClickFinished();

        if (isFixedVideoPageTypeAd) {
            if (adType == 1) {
                if (AdInfoHelper.shouldShowVideoPage(adInfo)) {
                    // notifyClickAndReport runs before the launch in every branch: first
                    // observers, then the optional click report, then the ClickListener.
                    notifyClickAndReport(clickParams);
                    AdWebViewVideoActivityProxy.launch(clickParams.getContext(),
                            clickParams.getAdTemplate());
                } else {
                    notifyClickAndReport(clickParams);
                    AdWebViewActivityProxy.launch(clickParams.getContext(),
                            clickParams.getAdTemplate(), 6);
                }
                return 0;
            }
            else if (adType == 2) {
                int clickType = ClickTypeResolver.resolve(clickParams,
                        1);

                if (clickType == 1) {
                    // 上报播放时长(秒)
                    if (AdInfoHelper.shouldReportPlayTime(adInfo)) {
                        // Example of the rounding: 1500 ms divides to 1.5 and ceils to 2 seconds,
                        // 2000 ms gives 2, and 1 ms gives 1. Only shouldReportPlayTime is checked
                        // here, while the regular flow below also accepts shouldReportWatchTime.
                        ReportHelper.reportPlayDuration(clickParams.getAdTemplate(),
                                (int) Math.ceil(clickParams.getDurationMs() / 1000.0F));
                    }
                    notifyClickAndReport(clickParams);
                } else if (AdInfoHelper.shouldShowVideoPage(adInfo)) {
                    notifyClickAndReport(clickParams);
                    AdWebViewVideoActivityProxy.launch(clickParams.getContext(),
                            clickParams.getAdTemplate());
                } else {
                    notifyClickAndReport(clickParams);
                    AdWebViewActivityProxy.launch(clickParams.getContext(),
                            clickParams.getAdTemplate(), 6);
                }
                return 0;
            }
        }

        // 2. 常规广告处理流程
        if (ClickTypeResolver.resolve(clickParams,
                1) == 1) {
            // 上报播放时长(秒)
            if (AdInfoHelper.shouldReportPlayTime(adInfo)
                    || AdInfoHelper.shouldReportWatchTime(adInfo)) {
                // Same rounding up to whole seconds as in the video branch.
                ReportHelper.reportPlayDuration(clickParams.getAdTemplate(),
                        (int) Math.ceil(clickParams.getDurationMs() / 1000.0F));
            }
            notifyClickAndReport(clickParams);
            return 0;
        }
        // When the host resolver returns 1, the click ends after notification, with no page launch
        // and no dispatcher.
        if (ClickHostResolver.resolve(clickParams.getContext(),
                clickParams.getAdTemplate()) == 1) {
            notifyClickAndReport(clickParams);
            return 0;
        }
        // 非下载广告直接打开落地页
        if (clickParams.isWebViewDownloadAllowed() && !AdInfoHelper.isDownloadAd(adInfo)) {
            notifyClickAndReport(clickParams);
            openLandingPage(clickParams);
            return 0;
        }
        // 普通广告点击处理
        if (!clickParams.isWebViewDownloadAllowed()
                || AdInfoHelper.isDownloadAd(adInfo)) {
            // For a non-download ad this is reached only when web-view download is not allowed.
            if (!AdInfoHelper.isDownloadAd(adInfo)) {// 非下载广告
                // webview 下载直接走分发器
                if (clickParams.getAdTemplate().isWebViewDownload) {
                    // Returns the dispatcher's result without calling notifyClickAndReport here.
                    return delegateToDispatcher(clickParams);
                }

                // 常规广告: 深度链接或H5落地页
                if (DeepLinkUtils.handleDeepLink(clickParams.getContext(),
                        AdInfoHelper.getDeepLinkUrl(adInfo),
                        AdInfoHelper.getPackageName(adInfo))) {
                    // 深度链接处理成功
                    notifyClickAndReport(clickParams);
                    // Reported after notification, so observers and the listener have already run
                    // when the deep-link result goes out.
                    ReportHelper.reportDeepLinkResult(clickParams.getAdTemplate(),
                            0);
                    return 0;
                } else if (AdInfoHelper.needsSpecialLandingPage(adInfo)) {
                    notifyClickAndReport(clickParams);
                    AdWebViewActivityProxy.launch(clickParams.getContext(),
                            clickParams.getAdTemplate(), 5);
                } else {
                    // 标准落地页
                    notifyClickAndReport(clickParams);
                    AdWebViewActivityProxy.launch(clickParams.getContext(),
                            clickParams.getAdTemplate());
                }
                return 0;
            }
            // 下载广告处理
            if (AdInfoHelper.isDownloadAd(adInfo)) {
                // Example: with reportType 1, clickPending is cleared, notification runs, and the
                // dispatcher is called with no video-page attempt. With reportType 0, notification
                // runs and the video page is tried; if it opens the method returns 0 without the
                // dispatcher.
                if (clickParams.getReportType() == 2 || clickParams.getReportType() == 1) {
                    clickParams.setClickPending(false);
                    notifyClickAndReport(clickParams);
                } else {
                    notifyClickAndReport(clickParams);
                    // 尝试唤起视频页
                    if (tryLaunchVideoPage(clickParams)) {
                        return 0;
                    }
                    // Set on the same params the dispatcher receives, so the dispatcher sees
                    // pending true only when the video page was not opened.
                    clickParams.setClickPending(true);
                }
                // 交给下载分发器处理
                return delegateToDispatcher(clickParams);
            }
        }

        return 0;
    }

    /**
     * 添加点击监听器
     *
     * @param listener 要添加的监听器
     */
    public static void addListener(AdClickNotifyHandler.AdClickObserver listener) {
        // Duplicates are not checked: adding the same observer twice stores two references, and it
        // is then notified twice per click.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        WeakReference<AdClickNotifyHandler.AdClickObserver> weakRef =
                new WeakReference<>(listener);
        listeners.add(weakRef);
    }

    /**
     * 移除点击监听器
     *
     * @param listener 要移除的监听器
     */
    public static void removeListener(AdClickNotifyHandler.AdClickObserver listener) {
        // A null list means nothing was ever added, so the call returns silently.
        if (listeners != null) {
            int position = -1;
            AdClickNotifyHandler.AdClickObserver listenerRef;
            // 遍历查找监听器位置
            for (int i = 0, size = listeners.size(); i < size; ++i) {
                WeakReference<AdClickNotifyHandler.AdClickObserver> ref = listeners.get(i);
                if (ref != null) {
                    listenerRef = ref.get();
                    // Compares by identity, not equals. Cleared references never match and are
                    // left in the list. Only the first match is removed, so a duplicate
                    // registration needs one remove per add.
                    if (listenerRef != null && listener == listenerRef) {
                        position = i;
                        break;
                    }
                }
            }
            // 如果找到则移除
            if (position != -1) {
                listeners.remove(position);
            }
        }
    }

    /**
     * 检查点击是否应该被拦截
     * 根据广告类型判断是否需要拦截点击事件
     *
     * @param clickParams 点击参数对象
     * @return true表示应该拦截点击，false表示不拦截
     */
    private static boolean shouldInterceptClick(ClickParams clickParams) {
        AdTemplate adTemplate = clickParams.getAdTemplate();
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);

        // Download ads are intercepted only when download is not pending and the click mode is 3;
        // a pending download falls through to false. Non-download ads are intercepted when the bar
        // type is 1.
        if (AdInfoHelper.isDownloadAd(adInfo)) {
            if (!clickParams.isDownloadPending()) {
                // 下载类广告在点击模式为3时拦截点击
                return ClickDispatcher.getClickMode(clickParams) == 3;
            }
        } else {
            // 根据按钮类型判断是否拦截非下载广告的点击
            return getBarType(clickParams) == 1;
        }
        return false;
    }

    /**
     * 尝试启动视频页
     * 尝试根据广告模板相关条件启动视频页
     *
     * @param clickParams 点击参数对象
     * @return true表示已启动视频页，false表示未启动视频页
     */
    private static boolean tryLaunchVideoPage(ClickParams clickParams) {
        AdTemplate adTemplate = clickParams.getAdTemplate();
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        boolean launchedVideoPage = false;
        // 若条件满足则尝试启用视频页
        if (clickParams.isWebViewDownloadAllowed()
                && AdInfoHelper.canShowVideoPage(adInfo,
                SdkConfigHelper.getVideoPageConfig())
                && !TextUtils.isEmpty(AdInfoHelper.getVideoUrl(adInfo))
                && !AdWebViewVideoActivityProxy.showingAdWebViewVideoActivity
                && (clickParams.getDispatcher() == null || !clickParams.getDispatcher().isBusy())) {
            AdWebViewVideoActivityProxy.launch(
                    clickParams.getContext(),
                    adTemplate);
            launchedVideoPage = true;
        }
        return launchedVideoPage;
    }

    /**
     * 获取按钮类型
     *
     * @param clickParams 点击参数对象
     * @return 按钮类型
     */
    private static int getBarType(ClickParams clickParams) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(clickParams.getAdTemplate());
        int barType = 0;
        // Example: clickType 2 reads describeBarType, 3 reads materialJumpType, and 0, 1 or any
        // other value reads actionBarType. Without a region config the result stays 0.
        if (adInfo.unDownloadConf.unDownloadRegionConf != null) {
            switch (clickParams.getClickType()) {
                case 2:
                    barType = adInfo.unDownloadConf.unDownloadRegionConf.describeBarType;
                    break;
                case 3:
                    barType = adInfo.unDownloadConf.unDownloadRegionConf.materialJumpType;
                    break;
                default:
                    barType = adInfo.unDownloadConf.unDownloadRegionConf.actionBarType;
                    break;
            }
        }
        return barType;
    }

    /**
     * 通知监听器并上报数据
     * <p>
     * 遍历所有监听器，通知它们广告模板的相关信息，
     * 上报客户端参数，并在有点击监听器时通知其广告被点击。
     *
     * @param clickParams 点击参数对象，包含广告模板等信息
     */
    private static void notifyClickAndReport(ClickParams clickParams) {
        // 通知监听器
        notifyListeners(clickParams);
        // 上报客户端参数
        reportClientParams(clickParams);
        // The ClickListener is optional here and is skipped when null, unlike handleAdClick, which
        // calls its listener directly.
        if (clickParams.getClickListener() != null) {
            clickParams.getClickListener().onAdClicked();
        }
    }

    /**
     * 上报客户端参数
     * <p>
     * 根据点击参数中的启用状态，上报广告模板的客户端参数。
     *
     * @param clickParams 点击参数对象，包含广告模板和客户端参数等信息
     */
    private static void reportClientParams(ClickParams clickParams) {
        if (clickParams.isReportEnabled()) {
            // Reads the fields directly and passes clientParams and extraJson as set; nothing here
            // checks them for null.
            ReportHelper.reportClick(clickParams.adTemplate,
                    clickParams.clientParams,
                    clickParams.getExtraJson());
        }
    }

    /**
     * 通知监听器
     * <p>
     * 遍历所有监听器，如果监听器不为空且广告模板不为空，
     * 则通知监听器广告相关信息。
     *
     * @param clickParams 点击参数对象，包含广告模板等信息
     */
    private static void notifyListeners(ClickParams clickParams) {
        // 如果监听器为空或空列表或广告模板为空，则直接返回
        if (listeners == null || listeners.isEmpty() || clickParams.adTemplate == null) {
            // A null template suppresses all observers even when some are registered.
            return;
        }
        // 遍历并处理监听器
        for (WeakReference<AdClickNotifyHandler.AdClickObserver> weakReference : listeners) {
            if (weakReference != null) {
                AdClickNotifyHandler.AdClickObserver clickListener = weakReference.get();
                if (clickListener != null) {
                    // Click data is rebuilt from the template once for each live observer.
                    clickListener.onAdClick(
                            AdTemplateHelper.getClickData(clickParams.adTemplate));
                }
            }
        }
    }

    /**
     * 分发点击处理委托
     * <p>
     * 在没有点击调度器时，创建一个新的调度器并将其与点击参数关联，
     * 然后使用调度器处理点击参数。
     *
     * @param clickParams 点击参数对象，包含广告模板和点击调度器等信息
     * @return 点击处理结果的状态码
     */
    private static int delegateToDispatcher(ClickParams clickParams) {
        ClickDispatcher clickDispatcher = clickParams.getDispatcher();
        if (clickDispatcher == null) {
            // 创建新的点击调度器并设置给点击参数
            clickDispatcher = new ClickDispatcher(
                    clickParams.adTemplate);
            // Stored back on the params, so later calls with the same ClickParams reuse this
            // dispatcher.
            clickParams.setDispatcher(clickDispatcher);
        }
        return clickDispatcher.dispatch(clickParams);
    }

    /**
     * 打开落地页
     * <p>
     * 根据广告信息和上下文，尝试打开广告对应的落地页。
     * 首先尝试通过深度链接打开，若失败则根据条件选择通过视频页或普通页面打开。
     *
     * @param clickParams 点击参数对象，包含广告模板、上下文等信息
     */
    private static void openLandingPage(ClickParams clickParams) {
        AdTemplate adTemplate = clickParams.getAdTemplate();
        Context context = clickParams.getContext();
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        // 尝试深度链接打开广告
        if (DeepLinkUtils.handleDeepLink(context,
                AdInfoHelper.getDeepLinkUrl(adInfo),
                AdInfoHelper.getPackageName(adInfo))) {
            ReportHelper.reportDeepLinkResult(adTemplate, 0);
        } else if (AdInfoHelper.canShowVideoPage(adInfo,
                SdkConfigHelper.getVideoPageConfig()) && !adTemplate.mAdWebVideoPageShowing) {
            // 若满足条件且视频页未显示，则通过视频页打开
            AdWebViewVideoActivityProxy.launch(context, adTemplate);
        } else {
            // 根据广告类型选择合适的页面打开
            if (AdInfoHelper.needsSpecialLandingPage(adInfo)) {
                AdWebViewActivityProxy.launch(context, adTemplate,
                        5);
            } else {
                AdWebViewActivityProxy.launch(context, adTemplate, 0);
            }
        }
    }

    /**
     * 点击事件参数封装类
     * <p>
     * 包含广告点击过程中所需的各种参数和状态信息，
     * 用于统一管理点击事件的处理。
     */
    public static final class ClickParams {

        /** 应用上下文 */
        private final Context context;

        /** 广告模板，包含广告的核心数据 */
        private AdTemplate adTemplate;

        /** 客户端参数，用于上报 */
        private ReportData.ClientParams clientParams;

        /** 动作类型 */
        private int actionType;

        /** 点击类型，标识点击区域 */
        private int clickType;

        /** 上报类型 */
        private int reportType;

        /** 通用点击监听器 */
        private ClickListener clickListener;

        /** 点击事件分发器 */
        private ClickDispatcher dispatcher;

        /** 是否应该启动落地页 */
        private boolean shouldLaunch;

        /** 是否强制使用WebView打开 */
        private boolean forceWebView;

        /** 是否启用数据上报 */
        private boolean reportEnabled;

        /** 点击时长（毫秒） */
        private long durationMs;

        /** 点击是否待处理 */
        private boolean clickPending = false;

        /** 是否允许WebView下载 */
        private boolean webViewDownloadAllowed;

        /** 点击是否已完成 */
        private boolean clickFinished;

        /** 点击是否已被处理 */
        private boolean clickHandled;

        /** 下载状态是否待处理 */
        private boolean downloadPending;

        /** 追加上报信息 */
        private JSONObject extraJson;

        /**
         * 构造函数
         *
         * @param context 应用上下文
         */
        public ClickParams(Context context) {
            // Only the context is fixed here. Everything else keeps its default until a setter
            // runs: ints 0, booleans false, references null.
            this.context = context;
        }
        /**
         * 设置广告模板
         *
         * @param template 广告模板对象
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setAdTemplate(AdTemplate template) {
            this.adTemplate = template;
            return this;
        }

        /**
         * 设置点击监听器
         *
         * @param listener 广告点击监听器
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setClickListener(ClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /**
         * 设置客户端参数
         *
         * @param clientParams 客户端参数对象
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setClientParams(ReportData.ClientParams clientParams) {
            this.clientParams = clientParams;
            return this;
        }

        /**
         * 设置是否应该启动落地页
         *
         * @param shouldLaunch 是否应该启动落地页
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setShouldLaunch(boolean shouldLaunch) {
            this.shouldLaunch = shouldLaunch;
            return this;
        }

        /**
         * 设置点击类型
         *
         * @param clickType 点击类型
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setClickType(int clickType) {
            // Read only by getBarType to choose which region-config field decides interception.
            this.clickType = clickType;
            return this;
        }

        /**
         * 设置是否强制使用WebView打开
         *
         * @param forceWebView 是否强制使用WebView打开
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setForceWebView(boolean forceWebView) {
            this.forceWebView = forceWebView;
            return this;
        }

        /**
         * 设置动作类型
         *
         * @param actionType 动作类型
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        /**
         * 设置是否启用数据上报
         *
         * @param reportEnabled 是否启用数据上报
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setReportEnabled(boolean reportEnabled) {
            // Gates only reportClick; observers and the ClickListener are notified either way.
            this.reportEnabled = reportEnabled;
            return this;
        }

        /**
         * 设置上报类型
         *
         * @param reportType 上报类型
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setReportType(int reportType) {
            // Values 1 and 2 skip the video branch in handleClick. On the download path they also
            // clear clickPending and skip the video-page attempt.
            this.reportType = reportType;
            return this;
        }

        /**
         * 设置点击是否待处理
         *
         * @param clickPending 点击是否待处理
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setClickPending(boolean clickPending) {
            // handleClick overwrites this on the download path, so a value set by the caller
            // survives only on other paths.
            this.clickPending = clickPending;
            return this;
        }

        /**
         * 设置是否允许WebView下载
         *
         * @param webViewDownloadAllowed 是否允许WebView下载
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setWebViewDownloadAllowed(boolean webViewDownloadAllowed) {
            // Decides both whether a non-download ad goes through openLandingPage and whether
            // tryLaunchVideoPage may open the video page.
            this.webViewDownloadAllowed = webViewDownloadAllowed;
            return this;
        }

        /**
         * 标记点击已完成（参数值不生效，总是置为 true）
         *
         * @param clickFinished 未使用
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setClickFinished(boolean clickFinished) {
            // No setter clears the flag, so once set, handleClick's video-page branch is skipped
            // for this object on every later call.
            this.clickFinished = true;
            return this;
        }

        /**
         * 设置点击是否处理
         *
         * @param clickHandled 点击是否处理
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setClickHandled(boolean clickHandled) {
            // When true, handleClick reroutes the click to handleClickWithoutFlag and returns 0.
            this.clickHandled = clickHandled;
            return this;
        }

        /**
         * 设置下载状态是否待处理
         *
         * @param downloadPending 下载状态是否待处理
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setDownloadPending(boolean downloadPending) {
            // Consulted only by shouldInterceptClick, and only for download ads.
            this.downloadPending = downloadPending;
            return this;
        }

        /**
         * 设置点击调度器
         *
         * @param dispatcher 点击调度器
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setDispatcher(ClickDispatcher dispatcher) {
            // Also called by delegateToDispatcher when it creates a dispatcher lazily.
            this.dispatcher = dispatcher;
            return this;
        }

        /**
         * 设置追加上报信息
         *
         * @param extraJson 追加上报信息
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setExtraJson(JSONObject extraJson) {
            this.extraJson = extraJson;
            return this;
        }

        /**
         * 获取点击调度器
         *
         * @return 点击调度器
         */
        public final ClickDispatcher getDispatcher() {
            return dispatcher;
        }

        /**
         * 获取广告模板
         *
         * @return 广告模板对象
         */
        public final AdTemplate getAdTemplate() {
            return adTemplate;
        }

        /**
         * 获取客户端参数
         *
         * @return 客户端参数对象
         */
        public final ReportData.ClientParams getClientParams() {
            return clientParams;
        }

        /**
         * 获取应用上下文
         *
         * @return 应用上下文
         */
        public final Context getContext() {
            return context;
        }

        /**
         * 获取追加上报信息
         *
         * @return 追加上报信息
         */
        public final JSONObject getExtraJson() {
            return extraJson;
        }

        /**
         * 获取通用点击监听器
         *
         * @return 通用点击监听器
         */
        public final ClickListener getClickListener() {
            return clickListener;
        }

        /**
         * 判断是否应该启动落地页
         *
         * @return 是否应该启动落地页
         */
        public final boolean shouldLaunch() {
            return shouldLaunch;
        }

        /**
         * 获取点击流程持续时间
         *
         * @return 点击流程持续时间
         */
        public final long getDurationMs() {
            return durationMs;
        }

        /**
         * 判断是否强制使用WebView打开
         *
         * @return 是否强制使用WebView打开
         */
        public final boolean isForceWebView() {
            return forceWebView;
        }

        /**
         * 判断是否启用数据上报
         *
         * @return 是否启用数据上报
         */
        public final boolean isReportEnabled() {
            return reportEnabled;
        }

        /**
         * 判断点击是否待处理
         *
         * @return 点击是否待处理
         */
        public final boolean isClickPending() {
            return clickPending;
        }

        /**
         * 判断是否允许WebView下载
         *
         * @return 是否允许WebView下载
         */
        public final boolean isWebViewDownloadAllowed() {
            return webViewDownloadAllowed;
        }

        /**
         * 判断点击是否完成
         *
         * @return 点击是否完成
         */
        public final boolean isClickFinished() {
            return clickFinished;
        }

        /**
         * 判断点击是否处理
         *
         * @return 点击是否处理
         */
        public final boolean isClickHandled() {
            return clickHandled;
        }

        /**
         * 判断下载状态是否待处理
         *
         * @return 下载状态是否待处理
         */
        public final boolean isDownloadPending() {
            return downloadPending;
        }

        /**
         * 获取动作类型
         *
         * @return 动作类型
         */
        public final int getActionType() {
            return actionType;
        }

        /**
         * 获取上报类型
         *
         * @return 上报类型
         */
        public final int getReportType() {
            return reportType;
        }

        /**
         * 获取点击类型
         *
         * @return 点击类型
         */
        public final int getClickType() {
            return clickType;
        }

        /**
         * 设置点击流程持续时间
         *
         * @param durationMs 点击流程持续时间
         * @return 当前实例，用于链式调用
         */
        public final ClickParams setDurationMs(long durationMs) {
            // Used only for play-duration reports, rounded up to whole seconds.
            this.durationMs = durationMs;
            return this;
        }
    }

}
