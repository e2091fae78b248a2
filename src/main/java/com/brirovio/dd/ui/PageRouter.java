/*
 * Turns app links into screens. routeUrl rewrites a leading "dreamcast" scheme to "http", parses
 * the link with OkHttp's HttpUrl and switches on its host. Most hosts start an activity, "redpack"
 * and the view hosts show dialogs, and "live" first fetches the anchor and opens the player only
 * when the response arrives. For web routes the page comes from the "url" query parameter: pages
 * on the app's own host get the signed-in user's parameters through appendUserParams, and pages
 * elsewhere go to the external browser. Activities call openUrl or openUrlWithParams and fragments
 * call openUrlInFragment or openUrlInFragmentWithParams, and all of them funnel into routeUrl.
 */
package com.brirovio.dd.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.service.AnchorService;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.bright.activity.BrightIdActivity;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.rp.RedPackActivity;
import com.brirovio.dd.ui.live.dialog.rp.RedPackDialog;
import com.brirovio.dd.ui.me.dressup.activity.DressUpActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.activity.BeansActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.app.util.LocaleUtil;
import com.brirovio.app.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;

/**
 * The class keeps no fields, so each route works only from its arguments and the UserManager and
 * UrlManager singletons.
 */
public class PageRouter {

    /**
     * The result arrives later through LiveData bound to lifecycleOwner, so once that owner is
     * destroyed the callback no longer runs and nothing opens. The type code 26 is passed to the
     * player as it stands.
     */
    public static void openLive(Context context, LifecycleOwner lifecycleOwner, long tid) {
        if (context == null || lifecycleOwner == null) {
            Logger2.logError("PageRouter", "Context or LifecycleOwner can't be empty.");
            return;
        }

        ApiClient.createService(AnchorService.class)
                .fetchAnchor(new BaseParam<AnchorParam>(new AnchorParam(tid)))
                .observe(lifecycleOwner, new Observer<ApiResponse<Anchor>>() {
                    @Override
                    public void onChanged(ApiResponse<Anchor> response) {
                        if (response.isSuccess()) {
                            Anchor anchor = response.getData();
                            // An anchor that is not live, or a success with no data, opens nothing
                            // and shows no message.
                            if (anchor != null && anchor.getLive() != null) {
                                context.startActivity(LivePlayActivity.createIntentWithType(context,
                                        anchor,
                                        26));
                            }
                        } else {
                            // A failure only shows the response's message; the caller is not told.
                            ToastUtils.showShortText(response.getLocalizedMessage());
                        }
                    }
                });
    }

    private static void openProfile(Context context, long tid) {
        if (context == null) {
            Logger2.logError("PageRouter", "Context can't be empty.");
            return;
        }
        context.startActivity(UserInfoActivity.createIntent(context, tid));
    }

    private static void openVip(Context context) {
        if (context == null) {
            Logger2.logError("PageRouter", "Context can't be empty.");
            return;
        }
        context.startActivity(VipActivity.createIntent(context));
    }

    /**
     * An empty locale adds nothing after the standard user parameters.
     */
    public static void openUrl(FragmentActivity activity, String url) {
        PageRouter.openUrlWithParams(activity, url, "");
    }

    /**
     * redPackList is dereferenced directly when opened is true. Otherwise a dialog is shown, and
     * on dismiss the same RedPackList instance is posted on the default EventBus for subscribers.
     */
    private static void showRedPack(FragmentActivity activity, Fragment fragment, Context context, Boolean opened, final RedPackList redPackList) {
        if (context == null) {
            Logger2.logError("PageRouter", "Context can't be empty.");
            return;
        }

        if (opened) {
            RedPackActivity.Companion.startById(context, redPackList.redPackId);
        } else {
            RedPackDialog dialog = RedPackDialog.RedPackFactory.newInstance(redPackList);
            dialog.setDismissListener(new RedPackDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    EventBus.getDefault().post(redPackList);
                }
            });
            // The activity's manager wins over the fragment's when both are given; routeUrl passes
            // only one of them.
            FragmentManager manager = null;
            if (activity != null) {
                manager = activity.getSupportFragmentManager();
            } else if (fragment != null) {
                manager = fragment.getFragmentManager();
            }
            dialog.show(manager, "red_pack_dialog");
        }
    }

    private static void openStore(Context context, String mine) {
        if (context == null) {
            Logger2.logError("PageRouter", "Context can't be empty.");
            return;
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing, empty
        // or other value of mine opens the dress-up store rather than the backpack.
        boolean showStore = false;
        if (!TextUtils.isEmpty(mine)) {
            try {
                showStore = Boolean.parseBoolean(mine);
            } catch (Exception ignored) {
            }
        }
        if (showStore) {
            DressUpBackpackActivity.Companion.start(context);
        } else {
            DressUpActivity.Companion.start(context);
        }
    }

    /**
     * Only pages on the app's own server (the host of BASE_URL) get the user's params and open in
     * the in-app web views, which carry the JS bridges.
     */
    public static boolean isOwnHost(String url) {
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL, so
        // such strings never count as own host. host() leaves out the port and the comparison is
        // exact, so a subdomain of the base host is treated as another site.
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        HttpUrl own = HttpUrl.parse(UrlManager.getInstance().getBaseUrl());
        return page != null && own != null && page.host().equals(own.host());
    }

    public static String appendUserParams(String realUrl, String locale) {
        User me = UserManager.getInstance().getUser();
        // With no signed-in user, or a page off the own host, the URL comes back untouched; a null
        // URL therefore comes back as null.
        if (me == null || !isOwnHost(realUrl)) return realUrl;
        long uid = me.getUid();
        String token = me.getToken();
        // Language and country come from the app's locale setting, not from the locale argument,
        // which is only appended as extra text at the end.
        Locale defaultLocale = LocaleUtil.getLocale(MainApplication.getInstance());
        StringBuilder sb = new StringBuilder();
        sb.append(realUrl);

        // The separator depends on whether a query already exists: a page with no "?" gets
        // "?uid=42", one with "?a=1" becomes "?a=1&uid=42", and every later pair is joined with
        // "&".
        int iUrl = realUrl.indexOf("?");
        if (iUrl > 0) {
            sb.append("&uid=");
            sb.append(uid);
        } else {
            sb.append("?uid=");
            sb.append(uid);
        }
        String name = me.getName();
        // The name is URL-encoded as UTF-8 so spaces, "&" or "=" in it cannot break the query;
        // URLEncoder writes a space as "+".
        try {
            name = URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&index=");
        sb.append(uid);
        sb.append("&token=");
        // Only the first eight characters of the token are sent. The token must be non-null and at
        // least eight characters long, or substring throws.
        sb.append(token.substring(0, 8));
        sb.append("&language=");
        sb.append(defaultLocale.getLanguage());//language
        sb.append("&country=");
        sb.append(defaultLocale.getCountry());//country
        sb.append("&name=");
        sb.append(name);
        sb.append("&avatar=");
        sb.append(me.getAvatar());
        sb.append("&version=");
        sb.append(BaseParam.sVersionCode);
        sb.append("&channel=");
        sb.append(BaseParam.sMainChannel);
        sb.append("&platform=show");

        // locale is added verbatim after "&", so callers pass ready query text. For example,
        // "lang=en" gives "...&platform=show&lang=en".
        if(!TextUtils.isEmpty(locale)){
            sb.append("&");
            sb.append(locale);
        }
        return sb.toString();
    }

    /**
     * A null url passes through appendUserParams unchanged and is then rejected with a log entry
     * by showWebViewDialog.
     */
    private static void openWebViewDialog(FragmentActivity activity, Fragment fragment, String url, String locale) {
        FragmentManager manager = null;
        if (activity != null) {
            manager = activity.getSupportFragmentManager();
        } else if (fragment != null) {
            manager = fragment.getFragmentManager();
        }
        showWebViewDialog(manager, PageRouter.appendUserParams(url, locale));
    }

    public static void openUrlInFragment(Fragment fragment, String url) {
        openUrlInFragmentWithParams(fragment, url, "");
    }

    /**
     * title is the link's "title" query parameter and may be null.
     */
    private static void openWebView(Context context, String baseurl, String title, String locale) {
        if (context == null || TextUtils.isEmpty(baseurl)) {
            Logger2.logError("PageRouter", "Context or url can't be empty.");
            return;
        }
        baseurl = appendUserParams(baseurl, locale);
        context.startActivity(WebViewActivity.newIntentWithTitle(context, baseurl, title));
    }

    /**
     * The activity serves as activity, context and lifecycle owner at once.
     */
    public static void openUrlWithParams(FragmentActivity activity, String url, String locale) {
        routeUrl(activity, null, activity, activity, url, locale);
    }

    private static void openWallet(Context context) {
        if (context == null) {
            Logger2.logError("PageRouter", "Context can't be empty.");
            return;
        }
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    public static void openUrlInFragmentWithParams(Fragment fragment, String url, String locale) {
        // The fragment is the lifecycle owner for openLive. getContext() is null while the
        // fragment is detached, and routes that check their context then log and return.
        routeUrl(null, fragment, fragment.getContext(), fragment, url, locale);
    }

    private static void showWebViewDialog(FragmentManager manager, String url) {
        // A missing manager and an empty URL both end here with only a log entry.
        if (manager == null || TextUtils.isEmpty(url)) {
            Logger2.logError("PageRouter", "FragmentManager or url can't be empty.");
            return;
        }
        WebViewDialog fragment = WebViewDialog.newInstance(url);
        fragment.show(manager, "webViewDialog");
    }

    private static void openInBrowser(Context context, String url) {
        try {
            // An implicit ACTION_VIEW intent lets whatever app handles the link open it. If none
            // does, the exception is printed and the call does nothing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openNoble(Context context) {
        NobleActivity.Companion.start(context);
    }

    private static void openBeans(Context context) {
        if (context == null) {
            Logger2.logError("PageRouter", "Context can't be empty.");
            return;
        }
        BeansActivity.Companion.start(context);

    }

    private static void openBrightId(Context context) {
        BrightIdActivity.Companion.start(context);
    }

    /**
     * Only one of activity or fragment is non-null, depending on the public entry point; context
     * and lifecycleOwner come from that same object.
     */
    private static void routeUrl(FragmentActivity activity, Fragment fragment, Context context, LifecycleOwner lifecycleOwner, String url, String locale) {
        if (TextUtils.isEmpty(url)) {
            Logger2.logError("PageRouter", "Url can't be empty.");
            return;
        }

        url = url.replaceAll("^dreamcast", "http");

        HttpUrl httpUrl;
        try {
            // HttpUrl.parse signals bad input by returning null, which is handled below; anything
            // it throws also ends the routing silently.
            httpUrl = HttpUrl.parse(url);
        }catch (Exception ignore) {
            return;
        }

        if (httpUrl == null || httpUrl.host() == null) {
            return;
        }

        // Read once for all routes. Only the view and webview hosts use it, and it is null when
        // the link has no "url" parameter.
        String realUrl = httpUrl.queryParameter("url");

        // A host with no matching case is ignored without a log entry.
        switch (httpUrl.host()) {
            case "live":
                try {
                    // A missing tid reaches parseLong as null, which also throws
                    // NumberFormatException and lands in the log.
                    PageRouter.openLive(context, lifecycleOwner, Long.parseLong(httpUrl.queryParameter("tid")));
                } catch (NumberFormatException e) {
                    Logger2.logError("PageRouter", "Invalid tid.");
                }
                break;
            case "charge":
                PageRouter.openWallet(context);
                break;
            case "vip":
                PageRouter.openVip(context);
                break;
            // The three view hosts are handled identically here and all open the same dialog.
            case "halfview":
            case "fullview":
            case "alphaview":
                // A null realUrl skips the browser branch and falls through to the dialog, where
                // the empty URL is rejected.
                if (realUrl != null && !isOwnHost(realUrl)) {
                    // A page on another site opens in the browser, without the user's params.
                    PageRouter.openInBrowser(context, realUrl);
                    break;
                }
                PageRouter.openWebViewDialog(activity, fragment, realUrl, locale);
                break;
            case "profile":
                try {
                    PageRouter.openProfile(context, Long.valueOf(httpUrl.queryParameter("tid")));
                } catch (NumberFormatException e) {
                    Logger2.logError("PageRouter", "Invalid tid.");
                }
                break;
            case "redpack":
                // Boolean.valueOf gives true only for "true" in any case, so a missing opened
                // shows the dialog. The user fields may be null and are passed on as they are.
                String opened = httpUrl.queryParameter("opened");
                String fromUserHead = httpUrl.queryParameter("fromUserHead");
                String fromUserName = httpUrl.queryParameter("fromUserName");
                String redPackId = httpUrl.queryParameter("redPackId");
                RedPackList redpack;
                try {
                    redpack = new RedPackList(Long.parseLong(redPackId), fromUserHead, fromUserName);
                } catch (NumberFormatException e) {
                    Logger2.logError("PageRouter", "Invalid redPackId.");
                    break;
                }
                PageRouter.showRedPack(activity, fragment, context, Boolean.valueOf(opened), redpack);
                break;
            case "noble":
                PageRouter.openNoble(context);
                break;
            case "store":
                String mine = httpUrl.queryParameter("mine");
                PageRouter.openStore(context, mine);
                break;
            case "webview":
                // Same own-host rule as the view hosts, but an own-host page opens as a full
                // WebViewActivity with its title.
                if (realUrl != null && !isOwnHost(realUrl)) {
                    PageRouter.openInBrowser(context, realUrl);
                    break;
                }
                PageRouter.openWebView(context, realUrl, httpUrl.queryParameter("title"), locale);
                break;
            case "beaninfo":
                PageRouter.openBeans(context);
                break;
            case "brightid":
                PageRouter.openBrightId(context);
                break;

        }
    }
}
