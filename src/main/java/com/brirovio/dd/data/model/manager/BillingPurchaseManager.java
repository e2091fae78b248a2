/*
 * Runs one-time in-app purchases through Google Play Billing: it connects a single billing client,
 * launches the purchase flow, keeps a local record of each purchase in BillingPurchaseRepo,
 * reports the purchase token to the server through WalletService, and then consumes it on Play. A
 * record moves through the statuses CREATEED, PAYED, ACKED and CONSUMED, and each step is stored
 * before the next network call, so later passes can resume from the stored status. When setup
 * succeeds, stored records and recent Play history are replayed through the same ack and consume
 * steps. Failed acks and consumes are retried with exponential backoff, counted per token in two
 * maps, on a two-thread executor. init must run before the other public methods, because
 * mBillingClient is only created there.
 */
package com.brirovio.dd.data.model.manager;

import android.app.Activity;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.en.download.util.DownloadUtils;
import com.google.common.collect.ImmutableList;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.event.PurchaseEvent;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.BillingPurchaseAckParam;
import com.brirovio.dd.data.http.service.WalletService;
import com.brirovio.dd.data.model.BillingPurchase;
import com.brirovio.dd.data.repository.BillingPurchaseRepo;
import com.brirovio.dd.net.core.ResultCallback;
import com.brirovio.dd.net.core.SimpleRetrofitClient;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.app.util.ChannelUtils;
import com.brirovio.app.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that is its own listener for the billing connection and for purchase
 * updates, so every result from Play comes back into this class.
 */
public class BillingPurchaseManager implements BillingClientStateListener, PurchasesUpdatedListener {
    private static final String TAG = "BillingPurchaseManager";

    /**
     * Base delay in ms, doubled once per attempt: the first retry waits 2000 ms and the ninth
     * waits 512000 ms.
     */
    private static final int RETRY_INTERVAL = 1000;
    /**
     * The retry counter may rise to RETRY_COUNT + 1, so each token gets at most 9 backoff retries
     * before its counter is dropped and the chain stops.
     */
    private static final int RETRY_COUNT = 8;
    /**
     * Five days in ms (5 × 86,400,000 = 432,000,000), the age limit for replaying history and for
     * keeping local records.
     */
    private static final long VALIDITY = 5 * 24 * 60 * 60 * 1000L;

    private BillingClient mBillingClient;
    /**
     * Retry counts keyed by purchase token; an entry is removed when the ack succeeds or when its
     * retries run out.
     */
    private final Map<String, Integer> mAckRetryCount = new HashMap<>();
    private final Map<String, Integer> mConsumeRetryCount = new HashMap<>();
    /**
     * Backoff waits sleep on these threads, so while two retries are waiting, other submitted
     * tasks queue behind them.
     */
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(2);
    private final BillingPurchaseRepo mPurchaseRepo = new BillingPurchaseRepo();
    private volatile boolean mInited;
    /**
     * Row id of the record saved when a flow was last launched; ackPendingPurchase and the
     * USER_CANCELED branch read it, so only the most recent launch is tracked. It is written on
     * the executor, after launchBillingFlow returns.
     */
    private long mPurchaseId;
    private volatile boolean mSetupSucceed;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that happen once.
     */
    private static final class SInstanceHolder {
        static final BillingPurchaseManager sInstance = new BillingPurchaseManager();
    }

    public static BillingPurchaseManager getInstance() {
        return SInstanceHolder.sInstance;
    }

    private BillingPurchaseManager() {

    }

    /**
     * Acts only when ChannelUtils.isDsGl() is true, and only on the first call; later calls return
     * at once because mInited is already set.
     */
    public void init() {
        if (ChannelUtils.isDsGl() && !mInited) {
            mInited = true;
            if (mBillingClient == null) {
                initBillingClient();
                startConnection();
            }
        }
    }

    /**
     * Needs init to have run, since mBillingClient is used directly. The CREATEED record is
     * written asynchronously after the flow is launched, so mPurchaseId is updated on the
     * executor.
     */
    public void launchBillingFlow(Activity act, ProductDetails skuDetails) {
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(skuDetails)
                .build();

        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(productDetailsParams))
                .setObfuscatedAccountId(getObfuscatedAccountId())
                .build();

        mBillingClient.launchBillingFlow(
                act,
                billingFlowParams
        );
        savePurchase(skuDetails);
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", skuDetails.getProductId());
        AnalyticsTracker.getInstance().logEventWithProperties(EventType.GOOGLE_CHARGE_CLICK, params);
    }

    private String getObfuscatedAccountId() {
        String result = String.valueOf(UserManager.getInstance().getUser().getUid());
        // The uid is sent as Base64 of its decimal text without line breaks, e.g. uid 42 becomes
        // "NDI=".
        return Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
    }

    private void savePurchase(ProductDetails skuDetails) {
        mExecutorService.submit(() -> {
            createPurchaseRecord(skuDetails);
        });
    }

    /**
     * Products without a one-time offer are skipped, so no record is made and mPurchaseId keeps
     * its previous value.
     */
    private void createPurchaseRecord(ProductDetails skuDetails) {
        long uid = UserManager.getInstance().getUser().getUid();
        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = skuDetails.getOneTimePurchaseOfferDetails();
        if (oneTimePurchaseOfferDetails == null) {
            Logger2.logDebug(TAG, "getOneTimePurchaseOfferDetails is null, productId = " + skuDetails.getProductId());
            return;
        }
        BillingPurchase purchase = new BillingPurchase();
        purchase.setUid(uid);
        purchase.setSku(skuDetails.getProductId());
        purchase.setPrice(oneTimePurchaseOfferDetails.getFormattedPrice());
        purchase.setPriceMicros(oneTimePurchaseOfferDetails.getPriceAmountMicros());
        purchase.setCurrency(oneTimePurchaseOfferDetails.getPriceCurrencyCode());
        purchase.setStatus(BillingPurchase.Status.CREATEED);
        purchase.setTime(System.currentTimeMillis());
        // save returns the new row id, which the purchase-update callback later uses to find this
        // record.
        mPurchaseId = mPurchaseRepo.save(purchase);
    }

    public void ackPurchases() {
        // Runs on the executor because ackAllPurchases does repository reads and deletes.
        mExecutorService.submit(this::ackAllPurchases);
    }

    private void initBillingClient() {
        Logger2.logDebug(TAG, "init billing client");
        // The listener set here is this instance, so completed flows arrive in onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(MainApplication.getInstance())
                .enablePendingPurchases()
                .setListener(this)
                .build();
    }

    public boolean setupSucceed() {
        return mSetupSucceed;
    }

    /**
     * Connects only when the client is not ready; the outcome is delivered to
     * onBillingSetupFinished.
     */
    private void startConnection() {
        if (mBillingClient.isReady()) {
            Logger2.logDebug(TAG, "billing client is ready");
        } else {
            Logger2.logDebug(TAG, "billing client start connection");
            mBillingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger2.logError(TAG, "onBillingServiceDisconnected");
        // Reconnects at once, with no delay and no limit on attempts.
        startConnection();
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        int code = result.getResponseCode();
        // On success, stored records are replayed and recent Play history is acked with retries
        // enabled; the history pass does not consume owned tokens.
        if (code == BillingClient.BillingResponseCode.OK) {
            mSetupSucceed = true;
            Logger2.logDebug(TAG, "billing client setup successful");
            ackPurchases();
            ackOwnPurchase(true, EventType.GOOGLE_CHARGE_ACK_SETUP_HISTORY);
        } else {
            // The failure is only logged; nothing here starts another connection attempt.
            mSetupSucceed = false;
            Logger2.logError(TAG, String.format("billing client setup failed:%s", result.getDebugMessage()));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
        int code;
        code = result.getResponseCode();
        // Only OK, USER_CANCELED, SERVICE_DISCONNECTED and ITEM_ALREADY_OWNED act; every other
        // code is only logged.
        switch (code) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                Logger2.logError(TAG, "onPurchasesUpdated:SERVICE_TIMEOUT");
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Logger2.logError(TAG, "onPurchasesUpdated:FEATURE_NOT_SUPPORTED");
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                Logger2.logError(TAG, "onPurchasesUpdated:SERVICE_DISCONNECTED");
                startConnection();
                break;
            case BillingClient.BillingResponseCode.OK:
                Logger2.logDebug(TAG, "onPurchasesUpdated:OK");
                // The ack path uses only the first purchase in the list, while onPayEvent also
                // logs only the first order id.
                ack(purchases);
                onPayEvent(purchases);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logger2.logError(TAG, "onPurchasesUpdated:USER_CANCELED");
                // Removes the CREATEED record written for the flow that was cancelled, found
                // through mPurchaseId.
                deletePurchase(mPurchaseId);
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                Logger2.logError(TAG, "onPurchasesUpdated:SERVICE_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Logger2.logError(TAG, "onPurchasesUpdated:BILLING_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                Logger2.logError(TAG, "onPurchasesUpdated:ITEM_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Logger2.logError(TAG, "onPurchasesUpdated:DEVELOPER_ERROR");
                break;
            case BillingClient.BillingResponseCode.ERROR:
                Logger2.logError(TAG, "onPurchasesUpdated:ERROR");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Logger2.logError(TAG, "onPurchasesUpdated:ITEM_ALREADY_OWNED");
                EventBus.getDefault().post(new PurchaseEvent(PurchaseEvent.PurchaseState.OWNED));
                // consumeOwned = true makes the history scan also consume every historical token, so the
                // owned item can be bought again.
                ackOwnPurchase(false, EventType.GOOGLE_CHARGE_ACK_ALREADY_OWNED, true);
                AnalyticsTracker.getInstance().logEventWithProperties(EventType.GOOGLE_CHARGE_CONSUME_ALL_ALREADY, null);
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Logger2.logError(TAG, "onPurchasesUpdated:ITEM_NOT_OWNED");
                break;
        }
    }

    private void onPayEvent(List<Purchase> purchases) {
        if (purchases != null && !purchases.isEmpty()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", purchases.get(0).getOrderId());
            AnalyticsTracker.getInstance().logEventWithProperties(EventType.GOOGLE_CHARGE_PAY, params);
        }
    }

    private void onPurchaseEvent(EventType eventType, String purchaseToken) {
        HashMap<String, String> params = new HashMap<>();
        // Only an MD5 digest of the token goes to analytics, not the token itself.
        params.put("token", DownloadUtils.INSTANCE.md5(purchaseToken));

        AnalyticsTracker.getInstance().logEventWithProperties(eventType, params);
    }

    public void ackOwnPurchase(boolean canRetry, EventType eventType) {
        // Same history replay as the three-argument form, without the final consume pass.
        ackOwnPurchase(canRetry, eventType, false);
    }

    /**
     * Replays history records from the last VALIDITY window through the server ack. canRetry is
     * passed on as the ack's retry flag. When consumeOwned is set, owned purchases are consumed after the
     * scan.
     */
    public void ackOwnPurchase(boolean canRetry, EventType eventType, boolean consumeOwned) {
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        mBillingClient.queryPurchaseHistoryAsync(params, (billingResult, historyRecords) -> {
            // With no records the consume pass is not started either, because it sits inside the
            // else branch.
            if (historyRecords == null || historyRecords.isEmpty()) {
                Logger2.logDebug(TAG, "queryPurchaseHistoryAsync: empty");
            } else {
                try {
                    for (PurchaseHistoryRecord purchaseHistory : historyRecords) {
                        JSONObject json = new JSONObject(purchaseHistory.getOriginalJson());
                        String sku = json.optString("productId");
                        long purchaseTime = json.optLong("purchaseTime");

                        // Example: a purchase made 6 days ago is 518,400,000 ms old, which is over
                        // 432,000,000, so it is skipped.
                        if (System.currentTimeMillis() - purchaseTime < VALIDITY) {
                            final String purchaseToken = purchaseHistory.getPurchaseToken();
                            final long uid = UserManager.getInstance().getUser().getUid();

                            final List<QueryProductDetailsParams.Product> queryProducts = new ArrayList<>();
                            queryProducts.add(QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(sku)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                            QueryProductDetailsParams skuDetailsParams = QueryProductDetailsParams.newBuilder()
                                    .setProductList(queryProducts)
                                    .build();
                            // Each recent record gets its own product lookup, and the ack happens
                            // in that callback, after this loop has finished.
                            mBillingClient.queryProductDetailsAsync(skuDetailsParams, (result, skuDetailsList) -> {
                                onProductDetailsForPurchase(uid, purchaseToken, sku, purchaseTime, canRetry, eventType, result, skuDetailsList);
                            });
                        }
                    }

                } catch (JSONException e) {
                    // A record whose JSON cannot be parsed stops the loop for the remaining
                    // records; the finally block still runs.
                    throw new RuntimeException(e);
                } finally {
                    // The consume pass is started without waiting for the product lookups and acks
                    // started in the loop.
                    if (consumeOwned) {
                        consumeOwnedPurchases();
                    }
                }
            }

        });
    }

    /**
     * An empty product list ends here with no ack and no analytics event. A token with no local
     * row gets a new record, built from the history data and the current offer price, and is
     * acked. A row still in CREATEED is acked. Rows in any later status are not acked, but the
     * analytics event is still logged.
     */
    private void onProductDetailsForPurchase(long uid, String purchaseToken, String sku, long purchaseTime, boolean canRetry, EventType eventType, BillingResult result, List<ProductDetails> list) {
        if (list.isEmpty()) {
            return;
        }
        ProductDetails productDetails = list.get(0);
        BillingPurchase purchase = mPurchaseRepo.load(uid, purchaseToken);
        if (purchase == null) {
            purchase = new BillingPurchase();
            purchase.setPurchaseToken(purchaseToken);
            purchase.setSku(sku);
            purchase.setCurrency(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
            purchase.setPriceMicros(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
            purchase.setTime(purchaseTime);
            ack(purchase, canRetry);
        } else if (purchase.getStatus().equals(BillingPurchase.Status.CREATEED)) {
            ack(purchase, canRetry);
        }
        onPurchaseEvent(eventType, purchaseToken);
    }

    /**
     * Consumes every INAPP token in Play history, whatever its age or local status; results are
     * only logged and local records are left unchanged.
     */
    public void consumeOwnedPurchases() {
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        mBillingClient.queryPurchaseHistoryAsync(params, (billingResult, historyRecords) -> {
            consumeHistoryRecords(billingResult, historyRecords);
        });
    }

    private void consumeHistoryRecords(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
        if (list == null || list.isEmpty()) {
            Logger2.logDebug(TAG, "queryPurchaseHistoryAsync: empty");
        } else {
            for (PurchaseHistoryRecord purchaseHistory : list) {
                ConsumeParams purchaseParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseHistory.getPurchaseToken())
                        .build();
                mBillingClient.consumeAsync(purchaseParams, (result, outToken) -> {
                    int code = result.getResponseCode();
                    if (code == BillingClient.BillingResponseCode.OK) {
                        Logger2.logDebug(TAG, String.format("consumePurchase purchase successful:%s", purchaseHistory.toString()));
                    } else {
                        Logger2.logError(TAG, String.format("consumePurchase purchase failed:%s", purchaseHistory.toString()));
                    }
                });
            }
        }
    }

    /**
     * Null or empty lists are ignored; the rest runs on the executor because it reads and writes
     * the repository.
     */
    private void ack(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return;
        }
        mExecutorService.submit(() -> {
            ackPendingPurchase(purchases);
        });
    }

    /**
     * Keeps the first occurrence by BillingPurchase.equals, preserving order, so loadAllPending
     * entries win over duplicates from loadAll. Quadratic in list size.
     */
    private List<BillingPurchase> removeDuplicates(List<BillingPurchase> purchases) {
        List<BillingPurchase> result = new ArrayList<>();
        for (BillingPurchase purchase : purchases) {
            if (!result.contains(purchase)) {
                result.add(purchase);
            }
        }
        return result;
    }

    /**
     * For null or empty input this returns without calling either callback method. Each id is
     * queried as an INAPP product.
     */
    public void fetchSkuDetails(List<String> skus, SkuDetailsCallback callback) {
        if (skus == null || skus.isEmpty()) {
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>(skus.size());
        for (int i = 0; i < skus.size(); i++) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(skus.get(i)).setProductType(BillingClient.ProductType.INAPP).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();
        mBillingClient.queryProductDetailsAsync(params, (result, skuDetailsList) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Logger2.logDebug(TAG, "query skuDetails successful");
                callback.onSucceed(skuDetailsList);
            } else {
                Logger2.logError(TAG, "query skuDetails failed");
                callback.onFailed();
            }
        });
    }

    /**
     * Deletes records older than the VALIDITY window, then collects pending rows plus PAYED and
     * ACKED rows with duplicates removed. PAYED rows are sent to the server ack and ACKED rows go
     * straight to consume; rows in any other status are skipped.
     */
    private void ackAllPurchases() {
        long uid = UserManager.getInstance().getUser().getUid();
        // Example: at time T the first cutoff is T − 432,000,000 ms.
        long cursor = System.currentTimeMillis() - VALIDITY;
        mPurchaseRepo.deleteExpires(uid, cursor);
        List<BillingPurchase> purchases = new ArrayList<>();
        purchases.addAll(mPurchaseRepo.loadAllPending(uid));
        purchases.addAll(mPurchaseRepo.loadAll(uid, BillingPurchase.Status.PAYED, BillingPurchase.Status.ACKED));
        purchases = removeDuplicates(purchases);
        if (purchases.isEmpty()) {
            Logger2.logDebug(TAG, "no purchase need to ack");
        } else {
            for (BillingPurchase purchase : purchases) {
                BillingPurchase.Status status = purchase.getStatus();
                if (status == BillingPurchase.Status.PAYED) {
                    ack(purchase);
                    onPurchaseEvent(EventType.GOOGLE_CHARGE_ACK_SETUP, purchase.getPurchaseToken());
                } else if (status == BillingPurchase.Status.ACKED) {
                    consume(purchase);
                    onPurchaseEvent(EventType.GOOGLE_CHARGE_CONSUME_SETUP, purchase.getPurchaseToken());
                }
            }
        }
        // The second cutoff reaches twice as far back, T − 864,000,000 ms (ten days).
        cursor = System.currentTimeMillis() - 2 * VALIDITY;
        mPurchaseRepo.deleteExpires(uid, cursor);
    }

    private void ack(BillingPurchase purchase) {
        // Ack with retries enabled, so a failure starts or continues the backoff chain.
        ack(purchase, true);
    }

    /**
     * Sends sku, token, currency and price micros to the server. A transport failure or a
     * non-success response triggers retryAck only when retry is true. On success the record is
     * stored as ACKED before the Play consume starts, so a failed consume leaves an ACKED row that
     * ackAllPurchases will consume later.
     */
    private void ack(final BillingPurchase purchase, boolean retry) {
        BillingPurchaseAckParam param = new BillingPurchaseAckParam();
        param.setSku(purchase.getSku());
        param.setPurchaseToken(purchase.getPurchaseToken());
        param.setCurrency(purchase.getCurrency());
        param.setPrice(purchase.getPriceMicros());
        WalletService service = SimpleRetrofitClient.createService(WalletService.class);
        service.ackBillingPurchase(new BaseParam<>(param)).enqueue(new ResultCallback<ApiResponse>() {
            @Override
            public void onFailed(String msg) {
                Logger2.logError(TAG, String.format("ack purchase failed:%s", purchase.toString()));
                if (retry) {
                    retryAck(purchase);
                }
            }

            @Override
            public void onSucceed(ApiResponse ret) {
                if (ret.isSuccess()) {
                    Logger2.logDebug(TAG, String.format("ack purchase successful:%s", purchase.toString()));
                    mAckRetryCount.remove(purchase.getPurchaseToken());
                    long uid = UserManager.getInstance().getUser().getUid();
                    // Looks up by row id; records built from Play history without a saved row take
                    // the save branch, which also sets uid, time and status.
                    BillingPurchase findPurchase = mPurchaseRepo.load(uid, purchase.getId());
                    if (findPurchase == null) {
                        purchase.setUid(uid);
                        purchase.setTime(System.currentTimeMillis());
                        purchase.setStatus(BillingPurchase.Status.ACKED);
                        mPurchaseRepo.save(purchase);
                    } else {
                        mPurchaseRepo.update(uid, purchase.getId(), BillingPurchase.Status.ACKED);
                    }
                    consume(purchase);
                    onPurchaseEvent(EventType.GOOGLE_CHARGE_CONSUME, purchase.getPurchaseToken());
                } else {
                    Logger2.logError(TAG, String.format("ack purchase failed:%s", purchase.toString()));
                    if (retry) {
                        retryAck(purchase);
                    }
                }
            }
        });
    }

    /**
     * Each call raises this token's count and sleeps 1000 × 2^count ms before acking again;
     * ack(purchase) keeps retries on, so the chain goes on until the count passes RETRY_COUNT.
     * Example: a count of 3 waits 8000 ms. If the sleep is interrupted, the ack is retried at
     * once.
     */
    private void ackWithBackoff(String purchaseToken, BillingPurchase purchase) {
        Integer oldCount = mAckRetryCount.get(purchaseToken);
        int newCount;
        if (oldCount == null) {
            newCount = 1;
            mAckRetryCount.put(purchaseToken, newCount);
        } else if (oldCount <= RETRY_COUNT) {
            newCount = oldCount + 1;
            mAckRetryCount.put(purchaseToken, newCount);
        } else {
            mAckRetryCount.remove(purchaseToken);
            return;
        }
        long delay = RETRY_INTERVAL;
        // Doubles newCount times, so the delay is RETRY_INTERVAL × 2^newCount.
        for (int i = 1; i <= newCount; i++) {
            delay *= 2;
        }
        try {
            Logger2.logDebug(TAG, String.format("waiting %dms and retry ack purchase:%s", delay, purchase.toString()));
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Logger2.logError(TAG, String.format("waiting error:%s, purchase:%s", e.getMessage(), purchase.toString()));
        }
        ack(purchase);
        onPurchaseEvent(EventType.GOOGLE_CHARGE_ACK_RETRY, purchase.getPurchaseToken());
    }

    /**
     * Same counting and delay scheme as ackWithBackoff, tracked separately in mConsumeRetryCount,
     * ending with another Play consume.
     */
    private void consumeWithBackoff(BillingPurchase purchase) {
        String purchaseToken = purchase.getPurchaseToken();
        Integer oldCount = mConsumeRetryCount.get(purchaseToken);
        int newCount;
        if (oldCount == null) {
            newCount = 1;
            mConsumeRetryCount.put(purchaseToken, newCount);
        } else if (oldCount <= RETRY_COUNT) {
            newCount = oldCount + 1;
            mConsumeRetryCount.put(purchaseToken, newCount);
        } else {
            mConsumeRetryCount.remove(purchaseToken);
            return;
        }
        long delay = RETRY_INTERVAL;
        for (int i = 1; i <= newCount; i++) {
            delay *= 2;
        }
        try {
            Logger2.logDebug(TAG, String.format("waiting %dms and retry consume purchase:%s", delay, purchase.toString()));
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Logger2.logError(TAG, String.format("waiting error:%s, purchase:%s", e.getMessage(), purchase.toString()));
        }
        consume(purchase);
        onPurchaseEvent(EventType.GOOGLE_CHARGE_CONSUME_RETRY, purchase.getPurchaseToken());
    }

    /**
     * The token is captured before the async call, so onConsumeResult clears the retry counter
     * under the same key.
     */
    private void consume(BillingPurchase purchase) {
        final String purchaseToken = purchase.getPurchaseToken();
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        mBillingClient.consumeAsync(consumeParams, (result, outToken) -> {
            onConsumeResult(purchase, purchaseToken, result, outToken);
        });
    }

    private void ackPendingPurchase(List<Purchase> purchases) {
        long uid = UserManager.getInstance().getUser().getUid();
        // Nothing happens unless the row saved at launch is still CREATEED and the first purchase
        // is PURCHASED; pending purchases are left as they are.
        BillingPurchase billingPurchase = mPurchaseRepo.load(uid, mPurchaseId, BillingPurchase.Status.CREATEED);
        Purchase purchase = purchases.get(0);
        if (billingPurchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String purchaseToken = purchase.getPurchaseToken();
            billingPurchase.setPurchaseToken(purchaseToken);
            // PAYED and the token are stored before the server ack, so an ack that never finishes
            // is picked up by ackAllPurchases after the next setup.
            mPurchaseRepo.update(uid, billingPurchase.getId(), purchaseToken, BillingPurchase.Status.PAYED);
            ack(billingPurchase);
            onPurchaseEvent(EventType.GOOGLE_CHARGE_ACK, purchaseToken);
        }
    }

    /**
     * ITEM_NOT_OWNED and USER_CANCELED are final: the row is marked CONSUMED, with no completion
     * event and no purchase tracking. OK clears the retry counter, marks the row CONSUMED, posts
     * COMPETED and tracks the purchase. Any other code schedules a consume retry with backoff.
     */
    private void onConsumeResult(BillingPurchase purchase, String purchaseToken, BillingResult result, String outToken) {
        long uid = UserManager.getInstance().getUser().getUid();
        int code = result.getResponseCode();
        switch (code) {
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logger2.logError(TAG, String.format("purchase failed(ITEM_NOT_OWNED/USER_CANCELED):%s", purchase.toString()));
                mPurchaseRepo.update(uid, purchase.getId(), outToken, BillingPurchase.Status.CONSUMED);
                break;
            case BillingClient.BillingResponseCode.OK:
                Logger2.logDebug(TAG, String.format("purchase successful:%s", purchase.toString()));
                mConsumeRetryCount.remove(purchaseToken);
                mPurchaseRepo.update(uid, purchase.getId(), outToken, BillingPurchase.Status.CONSUMED);
                EventBus.getDefault().post(new PurchaseEvent(PurchaseEvent.PurchaseState.COMPETED));
                AnalyticsTracker.getInstance().trackPurchase(purchase);

                break;
            default:
                Logger2.logError(TAG, String.format("purchase failed:%s", purchase.toString()));
                retryConsume(purchase);
                break;
        }
    }

    /**
     * The backoff sleep runs on the executor, not on the thread that delivered the failure.
     */
    private void retryAck(BillingPurchase purchase) {
        Logger2.logDebug(TAG, String.format("retry ack purchase:%s", purchase.toString()));
        String purchaseToken = purchase.getPurchaseToken();
        mExecutorService.submit(() -> {
            ackWithBackoff(purchaseToken, purchase);
        });
    }

    private void retryConsume(BillingPurchase purchase) {
        Logger2.logDebug(TAG, String.format("retry consume purchase:%s", purchase.toString()));
        mExecutorService.submit(() -> {
            consumeWithBackoff(purchase);
        });
    }

    /**
     * Gets the result of fetchSkuDetails: onSucceed for an OK response, otherwise onFailed.
     */
    public interface SkuDetailsCallback {
        void onSucceed(List<ProductDetails> skuDetailsList);

        void onFailed();
    }

    /**
     * Deletes by row id on the executor.
     */
    private void deletePurchase(long id) {
        mExecutorService.submit(() -> {
            deletePurchaseById(id);
        });
    }

    private void deletePurchaseById(long id) {
        final long uid = UserManager.getInstance().getUser().getUid();
        mPurchaseRepo.delete(uid, id);
    }

    /**
     * Deletes by purchase token on the executor.
     */
    private void deletePurchase(String purchaseToken) {
        mExecutorService.submit(() -> {
            deletePurchaseByToken(purchaseToken);
        });
    }

    private void deletePurchaseByToken(String purchaseToken) {
        final long uid = UserManager.getInstance().getUser().getUid();
        mPurchaseRepo.delete(uid, purchaseToken);
    }

    private void deleteConsumedPurchase(PurchaseHistoryRecord purchaseHistory) {
        mExecutorService.submit(() -> {
            deleteMatchingPurchase(purchaseHistory);
        });
    }

    /**
     * For each CREATEED row whose sku equals the history record's first product, a delete is
     * scheduled by the history record's token, not the row's id, so several matching rows schedule
     * several deletes of the same token.
     */
    private void deleteMatchingPurchase(PurchaseHistoryRecord purchaseHistory) {
        final long uid = UserManager.getInstance().getUser().getUid();
        List<BillingPurchase> purchases = mPurchaseRepo.loadAll(uid, BillingPurchase.Status.CREATEED);
        if (purchases != null && !purchases.isEmpty()) {
            for (BillingPurchase purchase : purchases) {
                String sku = purchase.getSku();
                if (sku.equals(purchaseHistory.getProducts().get(0))) {
                    deletePurchase(purchaseHistory.getPurchaseToken());
                }
            }
        }
    }
}
