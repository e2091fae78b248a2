/*
 * Shows the wallet screen: the jewel balance, an optional image banner, and the ways to recharge,
 * which come from a server charge list and from billing product details. initData reads the
 * arguments, builds both adapters and the view models and registers on the event bus; initViews
 * binds the views; initListeners then starts the account, charge-list and supported-country
 * observers, plus the banner observer outside dialog mode. A charge list marked official fills the
 * expandable method list and may add a billing group once product details arrive; otherwise only
 * the billing grid is filled, from the billing view model. Web orders come back through
 * onActivityResult and billing purchases through PurchaseEvent, and both reload the account;
 * leaving the view posts a FirstChargeEvent carrying the ticket and success flags.
 */
package com.brirovio.dd.ui.me.wallet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.billingclient.api.ProductDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.ChargeList;
import com.brirovio.dd.data.model.ChargeMethod;
import com.brirovio.dd.data.model.ChargeOrderInfo;
import com.brirovio.dd.data.model.ChargeSupportedCountry;
import com.brirovio.dd.data.model.WalletBanner;
import com.brirovio.dd.data.model.manager.BillingPurchaseManager;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.event.ChargeCountrySelectedEvent;
import com.brirovio.dd.event.FirstChargeEvent;
import com.brirovio.dd.event.PurchaseEvent;
import com.brirovio.dd.loader.BannerImageLoader;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.js.JsResponse;
import com.brirovio.dd.ui.me.wallet.adapter.ChargeMethodExpandableAdapter;
import com.brirovio.dd.ui.me.wallet.adapter.SkuDetailsAdapter;
import com.brirovio.dd.ui.me.wallet.dialog.ChargeSupportedCountryDialog;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.BillingViewModel;
import com.brirovio.dd.vm.BillingViewModelFactory;
import com.brirovio.dd.vm.UserViewModel;
import com.brirovio.dd.vm.WalletViewModel;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletFragment extends BaseFragment {
    private static final String TAG = WalletFragment.class.getName();

    private Unbinder unbinder;

    @BindView(R.id.balance_amount_tv)
    AppCompatTextView mWalletAmountTv;
    @BindView(R.id.dialog_balance_amount_tv)
    AppCompatTextView mDialogWalletAmountTv;
    @BindView(R.id.dialog_balance_amount_fl)
    FrameLayout mDialogWalletAmountFl;
    @BindView(R.id.charge_channel_rl)
    RelativeLayout mChannelRl;
    @BindView(R.id.country_tv)
    AppCompatTextView mCountryTv;
    @BindView(R.id.charge_method_lv)
    ExpandableListView mChargeMethodLv;
    @BindView(R.id.billing_rv)
    RecyclerView mBillingRv;
    @BindView(R.id.empty_tv)
    AppCompatTextView mEmptyTv;
    @BindView(R.id.rl_my_diamonds)
    RelativeLayout mLlMyDiamonds;
    @BindView(R.id.ll_feedback)
    LinearLayoutCompat mLlFeedback;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.banner_container)
    CardView mBannerContainer;

    private ChargeMethodExpandableAdapter mChargeMethodAdapter;
    private SkuDetailsAdapter mBillingAdapter;

    /**
     * Set only when the country request returns a non-empty list; showCountryDialog marks the
     * entry whose name matches the country text and passes this list to the dialog.
     */
    private List<ChargeSupportedCountry> supportedCountries;

    private WalletViewModel walletViewModel;
    private UserViewModel userViewModel;
    private BillingViewModel billingViewModel;
    /**
     * Banner entries from the last successful banner response; a position reported by the banner
     * widget is used as an index into this list in onBannerClick.
     */
    private List<com.brirovio.dd.data.model.Banner> banners;

    /**
     * Read from the arguments and sent unchanged in the FirstChargeEvent posted from
     * onDestroyView.
     */
    private boolean needTicket;
    /**
     * Turns true after a web order closes with chargeClose() or a billing purchase completes, and
     * is sent in the FirstChargeEvent.
     */
    private boolean rechargeSuccess;
    /**
     * In dialog mode the diamonds row, the feedback row and the banner are left out and the dialog
     * balance frame is shown instead.
     */
    private boolean isDialog;

    private void observeBanners(){
        // Observed with the fragment as lifecycle owner, so results are delivered only while it is
        // active and the observer is dropped when it is destroyed.
        walletViewModel.getWalletBanner().observe(this, this::onBannersResult);

    }
    
    private void observeChargeList() {
        walletViewModel.getChargeMethods()
                .observe(this, this::onChargeListResult);
    }

    /**
     * Called when the user picks a different country; it shows the loader that
     * onChargeListByCountryResult dismisses or replaces with the error text.
     */
    private void loadChargeList(String countryCode) {
        showLoading();

        walletViewModel.getChargeMethodsByCountry(countryCode)
                .observe(this, this::onChargeListByCountryResult);
    }

    private void observeSupportedCountries() {
        walletViewModel.getSupportedCountries()
                .observe(this, this::onSupportedCountriesResult);
    }

    /**
     * Maps each catalog of the method to its catalog code, keeping order, so catalogs with codes a
     * and b give [a, b]; a null or empty catalog list gives an empty list, which both callers
     * treat as nothing to query.
     */
    private List<String> getCatalogCodes(ChargeMethod chargeMethod) {
        List<ChargeMethod.ChargeCatalog> cataLogs = chargeMethod.getCatalogs();
        if (cataLogs == null || cataLogs.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> skuIds = new ArrayList<>();
        for (ChargeMethod.ChargeCatalog catalog : cataLogs) {
            skuIds.add(catalog.getCatalogCode());
        }
        return skuIds;
    }

    /**
     * Starts the billing flow in the host activity for one product; the recharge event is logged
     * when the flow is launched, not when it succeeds.
     */
    private void purchaseSku(ProductDetails productDetails) {
        billingViewModel.launchPurchase(getActivity(), productDetails);
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_MYWALLET_RECHARGE);
    }

    /**
     * The answer does not come back here: it arrives through the getSkuDetails observer registered
     * in initData, which sorts it and puts it in the grid.
     */
    private void purchaseCatalogs(ChargeMethod chargeMethod) {
        List<String> catalogCodes = getCatalogCodes(chargeMethod);
        if (catalogCodes.isEmpty()) {
            return;
        }

        billingViewModel.querySkuDetails(catalogCodes);
    }

    /**
     * Chooses the layout: an official list shows the country row and the expandable methods, and
     * adds the billing group only when the entrance flag is set; otherwise only the billing grid
     * is shown, built from the gp catalog.
     */
    private void handleChargeList(ChargeList chargeList) {
        List<ChargeMethod> chargeMethodList = chargeList.getChargeMethodList();
        ChargeMethod googleChargeMethod = chargeList.getGpCatalog();
        if (chargeList.isOfficialCharge()) {
            showOfficialCharge(chargeMethodList, googleChargeMethod, chargeList.isGoogleChargeEntrance());
        } else {
            showBillingChannel(googleChargeMethod);
        }
    }

    /**
     * On success opens the order URL in a web view with request code 1000, and onActivityResult
     * reads the JS response when that screen finishes with RESULT_OK; on failure the loader is
     * replaced by the error text.
     */
    private void onChargeOrderResult(ApiResponse<ChargeOrderInfo> apiResponse) {
        if (apiResponse.isSuccess()) {
            dismissLoading();
            //跳转web
            String url = apiResponse.getData().getUrl();
            startActivityForResult(WebViewActivity.newIntent(getContext(), url), 1000);
        } else {
            hideLoadingWithText(apiResponse.getLocalizedMessage(), false);
        }
    }

    /**
     * needShowLoading is true only for the reloads after a recharge, which show their own loader;
     * the first observation from initListeners leaves dismissing the startup loader to the
     * charge-list result. The jewel count goes to both balance views so the normal and dialog
     * layouts agree.
     */
    private void onAccountResult(boolean needShowLoading, ApiResponse<Account> apiResponse) {
        if (needShowLoading) {
            dismissLoading();
        }
        if (apiResponse.isSuccess()) {
            Account account = apiResponse.getData();
            mWalletAmountTv.setText(String.valueOf(account.getJewel()));
            mDialogWalletAmountTv.setText(String.valueOf(account.getJewel()));
        } else {
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
        }
    }
    /**
     * On success stores the list for onBannerClick and hides the banner card when it is null or
     * empty; otherwise image URLs are collected in list order so banner position i matches
     * banners.get(i). A failed response changes nothing.
     */
    private void onBannersResult(ApiResponse<WalletBanner> apiResponse) {
        if (apiResponse.isSuccess()) {
            WalletBanner banner= apiResponse.getData();
            banners=banner.list;
            if(banners==null||banners.isEmpty()){
                mBannerContainer.setVisibility(View.GONE);
                return;
            }
            List<String> list = new ArrayList<>();
            for (com.brirovio.dd.data.model.Banner banner1 : banners) {
                list.add(banner1.getImgUrl());
            }
            mBannerContainer.setVisibility(View.VISIBLE);
            //设置图片加载器
            mBanner.setImageLoader(new BannerImageLoader());
            //设置图片集合
            mBanner.setImages(list);
            //banner设置方法全部调用完毕时最后调用
            mBanner.start();



        }
    }

    /**
     * Result of the first, country-independent load; it ends the loader shown in initListeners.
     */
    private void onChargeListResult(ApiResponse<ChargeList> apiResponse) {
        if (apiResponse.isSuccess()) {
            dismissLoading();
            handleChargeList(apiResponse.getData());
        } else {
            hideLoadingWithText(apiResponse.getLocalizedMessage(), false);
        }
    }

    /**
     * Same handling as onChargeListResult, for the list of the country picked in the dialog.
     */
    private void onChargeListByCountryResult(ApiResponse<ChargeList> apiResponse) {
        if (apiResponse.isSuccess()) {
            dismissLoading();
            handleChargeList(apiResponse.getData());
        } else {
            hideLoadingWithText(apiResponse.getLocalizedMessage(), false);
        }
    }

    /**
     * The country row is shown only for a successful non-empty list and hidden on failure or empty
     * data.
     */
    private void onSupportedCountriesResult(ApiResponse<List<ChargeSupportedCountry>> apiResponse) {
        if (apiResponse.isSuccess()) {
            List<ChargeSupportedCountry> countries = apiResponse.getData();

            if (countries != null && !countries.isEmpty()) {
                mCountryTv.setVisibility(View.VISIBLE);
                supportedCountries = countries;
            } else {
                mCountryTv.setVisibility(View.GONE);
            }
        } else {
            mCountryTv.setVisibility(View.GONE);
        }
    }

    /**
     * In the billing group the child index picks a product details entry, because
     * attachGpSkuDetails cleared its catalogs; in any other method it picks a catalog whose code
     * starts a server order, answered in onChargeOrderResult.
     */
    private void onChargeCatalogClick(int groupPosition, int childPosition) {
        ChargeMethod chargeMethod = mChargeMethodAdapter.getGroup(groupPosition);
        if (chargeMethod.isGpChannel()) {
            purchaseSku(chargeMethod.getGpSkuDetails().get(childPosition));
        } else {
            ChargeMethod.ChargeCatalog chargeCatalog = chargeMethod.getCatalogs().get(childPosition);
            showLoading();
            createChargeOrder(chargeCatalog.getCatalogCode());
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_MYWALLET_RECHARGE);
        }
    }

    private void onSkuItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Buys the product shown at the tapped grid position.
        purchaseSku(mBillingAdapter.getItem(position));
    }

    private void onSkuDetailsLoaded(List<ProductDetails> productDetails) {
        // Sorted by price, cheapest first, before it replaces the grid's data.
        sortSkuDetailsByPrice(productDetails);
        mBillingAdapter.setNewData(productDetails);
    }

    private void onBannerClick(int index) {
        // Ignores positions outside the stored list, such as index 3 when only three banners
        // exist; otherwise opens that banner's jump URL.
        if(banners==null||banners.isEmpty()||index>=banners.size()){
            return;
        }
        com.brirovio.dd.data.model.Banner banner=banners.get(index);
        PageRouter.openUrlInFragment(this,banner.getJumpUrl());
    }

    public static WalletFragment newInstance(boolean needTicket) {
        // Shorthand for the non-dialog wallet.
        return newInstance(needTicket, false);
    }

    public static WalletFragment newInstance(boolean needTicket, boolean isDialog) {
        // Both flags are kept in the arguments under need_ticket and is_dialog and read back in
        // initData, so they are restored with the fragment.
        Bundle args = new Bundle();
        args.putBoolean("need_ticket", needTicket);
        args.putBoolean("is_dialog", isDialog);

        WalletFragment fragment = new WalletFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Drops in place, through the iterator, every method whose catalog list is empty, so no group
     * without children is shown; the caller's list, which the adapter then receives, is the one
     * changed.
     */
    private void removeEmptyMethods(List<ChargeMethod> chargeMethods) {
        Iterator<ChargeMethod> iterator = chargeMethods.iterator();
        while (iterator.hasNext()) {
            ChargeMethod next = iterator.next();
            if (next.getCatalogs().isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Called from onDestroyView, so the event is posted once each time the view is torn down and
     * reports whether a recharge succeeded while it was open.
     */
    private void postWalletRefreshEvent() {
        EventBus.getDefault().post(new FirstChargeEvent(needTicket, rechargeSuccess));
    }

    /**
     * Marks as selected the country whose name equals the text in the country row, then shows the
     * dialog; a ChargeCountrySelectedEvent is handled in onSelectChargeSupportedCountryEventEvent.
     */
    private void showCountryDialog() {
        for (ChargeSupportedCountry supportedCountry : supportedCountries) {
            String displayCountry = mCountryTv.getText().toString();
            String supportedCountryName = supportedCountry.getCountryName();
            supportedCountry.setSelected(TextUtils.equals(displayCountry, supportedCountryName));
        }

        //noinspection unchecked
        ChargeSupportedCountryDialog.newInstance((ArrayList<ChargeSupportedCountry>) supportedCountries)
                .show(getChildFragmentManager(), "chargeSupportedCountryDialog");
    }

    private void showEmptyState() {
        // Shows only the empty text, hiding both the billing grid and the method list.
        mEmptyTv.setVisibility(View.VISIBLE);
        mBillingRv.setVisibility(View.GONE);
        mChargeMethodLv.setVisibility(View.GONE);
    }

    /**
     * Non-official mode: the country row is hidden and, when a gp catalog exists, the grid is
     * shown at once and filled when the product details query answers.
     */
    private void showBillingChannel(ChargeMethod googleChargeMethod) {
        mChannelRl.setVisibility(View.GONE);
        if (googleChargeMethod == null) {
            showEmptyState();
        } else {
            mEmptyTv.setVisibility(View.GONE);
            mBillingRv.setVisibility(View.VISIBLE);
            mChargeMethodLv.setVisibility(View.GONE);

            purchaseCatalogs(googleChargeMethod);
        }
    }

    /**
     * Official mode: server methods go into the expandable list first; the billing group, when
     * enabled, is added later from fetchGpSkuDetails's callback.
     */
    private void showOfficialCharge(List<ChargeMethod> chargeMethodList, ChargeMethod googleChargeMethod, boolean googleChargeEntrance) {
        mChannelRl.setVisibility(View.VISIBLE);
        showChargeMethods(chargeMethodList);

        if (googleChargeEntrance) {
            fetchGpSkuDetails(googleChargeMethod);
        }
    }

    private void showChargeMethods(List<ChargeMethod> chargeMethodList) {
        // A null or empty list shows the empty state and returns before the adapter is touched.
        if (chargeMethodList == null || chargeMethodList.isEmpty()) {
            showEmptyState();
            return;
        }

        removeEmptyMethods(chargeMethodList);
        mEmptyTv.setVisibility(View.GONE);
        mBillingRv.setVisibility(View.GONE);
        mChargeMethodLv.setVisibility(View.VISIBLE);

        mChargeMethodAdapter.setChargeMethods(chargeMethodList);
    }

    /**
     * Sorts in place by one-time purchase price in micros, cheapest first: prices 4990000 and
     * 990000 put the 990000 item first. A product without one-time offer details makes
     * requireNonNull throw a NullPointerException.
     */
    private void sortSkuDetailsByPrice(List<ProductDetails> productDetails) {
        Collections.sort(productDetails, (o1, o2) -> {
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = o1.getOneTimePurchaseOfferDetails();
            Objects.requireNonNull(oneTimePurchaseOfferDetails);
            long prePrice = oneTimePurchaseOfferDetails.getPriceAmountMicros();

            oneTimePurchaseOfferDetails = o2.getOneTimePurchaseOfferDetails();
            Objects.requireNonNull(oneTimePurchaseOfferDetails);
            long laterPrice = oneTimePurchaseOfferDetails.getPriceAmountMicros();

            return prePrice > laterPrice ? 1 : -1;
        });
    }

    /**
     * Turns the server's gp catalog into the billing group: the gp flag makes onChargeCatalogClick
     * read children from the sku details, and the catalogs are cleared because the details now
     * stand for them. The same ChargeMethod object is changed in place.
     */
    private void attachGpSkuDetails(ChargeMethod googleChargeMethod, List<ProductDetails> skuDetailsList) {
        sortSkuDetailsByPrice(skuDetailsList);

        googleChargeMethod.setGpChannel(true);
        googleChargeMethod.setCatalogs(null); // clear
        googleChargeMethod.setGpSkuDetails(skuDetailsList);
        mChargeMethodAdapter.addChargeMethod(googleChargeMethod);
    }

    private void fetchGpSkuDetails(ChargeMethod googleChargeMethod) {
        // Skipped with a toast when billing setup has not succeeded, and silently when the method
        // has no catalog codes; a failed query is only logged, so the list then shows the server
        // methods alone.
        if (!BillingPurchaseManager.getInstance().setupSucceed()) {
            ToastUtils.showShortResId(R.string.download_or_update_play_store);
            return;
        }

        List<String> skuIds = getCatalogCodes(googleChargeMethod);
        if (skuIds.isEmpty()) {
            return;
        }

        BillingPurchaseManager.getInstance().fetchSkuDetails(skuIds, new BillingPurchaseManager.SkuDetailsCallback() {
            @Override
            public void onFailed() {
                Logger2.logError(TAG, "query skuDetails failed");
            }

            @Override
            public void onSucceed(List<ProductDetails> skuDetailsList) {
                // The callback can arrive after the fragment is detached or destroyed, and the
                // adapter is not touched in that case.
                if (isDetached() || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }

                attachGpSkuDetails(googleChargeMethod, skuDetailsList);
            }
        });
    }

    private void createChargeOrder(String productId) {
        // The caller has already shown the loader; onChargeOrderResult ends it.
        walletViewModel.createChargeOrder(productId)
                .observe(this, this::onChargeOrderResult);
    }

    private void observeAccount(boolean needShowLoading) {
        // Each call registers a new observer with its own needShowLoading value.
        userViewModel.getAccount().observe(this, apiResponse -> onAccountResult(needShowLoading, apiResponse));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet_layout;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Registered before the views exist and unregistered at the end of onDestroyView.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        // Without arguments both flags stay false.
        if (arguments != null) {
            needTicket = arguments.getBoolean("need_ticket", false);
            isDialog = arguments.getBoolean("is_dialog", false);
        }

        mChargeMethodAdapter = new ChargeMethodExpandableAdapter(getContext());
        mChargeMethodAdapter.setOnChildClickListener((groupPosition, childPosition)
                -> onChargeCatalogClick(groupPosition, childPosition));

        mBillingAdapter = new SkuDetailsAdapter();
        mBillingAdapter.setOnItemClickListener((adapter, view, position) -> onSkuItemClick(adapter, view, position));

        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // The billing view model is built through its own factory; its sku details observer is
        // attached once here, so every querySkuDetails answer from purchaseCatalogs reaches
        // onSkuDetailsLoaded.
        billingViewModel = ViewModelProviders.of(this, new BillingViewModelFactory()).get(BillingViewModel.class);
        billingViewModel.getSkuDetails().observe(this, this::onSkuDetailsLoaded);
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_MYWALLET_RECHARGE_VIEW);
    }

    @Override
    protected void initViews(View view) {
        // Must run before any bound field is used; the returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Billing products are laid out two per row.
        mBillingRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mBillingRv.setAdapter(mBillingAdapter);
        mChargeMethodLv.setAdapter(mChargeMethodAdapter);

        mLlMyDiamonds.setVisibility(isDialog ? View.GONE : View.VISIBLE);
        mLlFeedback.setVisibility(isDialog ? View.GONE : View.VISIBLE);
        mDialogWalletAmountFl.setVisibility(isDialog ? View.VISIBLE : View.GONE);
        mBanner.setOnBannerListener(position -> onBannerClick(position));
    }

    @Override
    protected void initListeners() {
        // One loader covers the startup requests: the charge-list result dismisses it, while the
        // account observer here is told not to.
        showLoading();

        observeAccount(false);
        observeChargeList();
        observeSupportedCountries();

        if(!isDialog){
            observeBanners();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed web screens are ignored; with RESULT_OK the data intent must hold a
        // JsResponse under the key response.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String script = ((JsResponse) data.getParcelableExtra("response")).getType();
        // Only a chargeClose() script counts as a finished recharge: it sets rechargeSuccess and
        // reloads the balance behind its own loader.
        if ("chargeClose()".equals(script)) {
            rechargeSuccess = true;
            ToastUtils.showShortResId(R.string.recharge_success);
            showLoading();
            observeAccount(true);
        }
    }

    /**
     * Both clicks reach this method through the listeners attached in WalletFragment_ViewBinding.
     */
    @OnClick({R.id.feedback_tv, R.id.country_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country_tv: // show dialog
                showCountryDialog();
                break;

            case R.id.feedback_tv:
                startActivity(WebViewActivity.newIntent(getContext(), UrlManager.getInstance().getFeedBackUrl()));
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_MYWALLET_RECHARGE_FEEDBACK);
                break;
        }
    }

    /**
     * Delivered on the main thread in post order: OWNED only shows a toast, COMPETED marks the
     * recharge successful and reloads the balance, and any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onConsumePurchaseEvent(PurchaseEvent event) {
        PurchaseEvent.PurchaseState state = event.getState();
        if (state == PurchaseEvent.PurchaseState.OWNED) {
            ToastUtils.showShortResId(R.string.had_owned_sku);
        } else if (state == PurchaseEvent.PurchaseState.COMPETED) {
            rechargeSuccess = true;
            ToastUtils.showShortResId(R.string.recharge_success);
            showLoading();

            observeAccount(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Views are released first, the refresh event is posted next, and the bus registration is
        // removed last, after the superclass call.
        unbinder.unbind();
        postWalletRefreshEvent();
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelectChargeSupportedCountryEventEvent(ChargeCountrySelectedEvent event) {
        if (event == null) {
            return;
        }

        ChargeSupportedCountry supportedCountry = event.getCountry();
        String selectedCountry = supportedCountry.getCountryName();
        String displayCountryName = mCountryTv.getText().toString();

        // Picking the name already shown does nothing, so the same country's list is not reloaded;
        // otherwise the row shows the new name and the charge list for its country code is loaded.
        if (displayCountryName.equals(selectedCountry)) {
            return;
        }

        mCountryTv.setText(supportedCountry.getCountryName());
        loadChargeList(supportedCountry.getCountryCode());
    }
}
