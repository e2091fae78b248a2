/*
 * Shows a bottom sheet for one store item with its icon, name, description and list of price
 * options. It lets the user buy the chosen option or, for a VIP item, open the VIP screen instead.
 * newInstance packs the item, the "mine" flag and the shop type into arguments. onCreate reads
 * them and creates the price adapter and ShopViewModel, and onCreateDialog binds the views, sets
 * up the price list and fills it. A purchase runs from the action button through a confirmation
 * dialog to purchase, which picks the view-model call by shopType and observes the result with
 * handlePurchaseResult. The selected flags on the Price objects are the state shared by the
 * adapter, onPriceSelected and showConfirmDialog.
 */
package com.brirovio.dd.ui.me.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.Car;
import com.brirovio.dd.data.model.Price;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.event.SelectionEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.ShopViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Description: 商店车辆商品的详情对话框 <br>
 */
public class CarDetailDialog extends AppCompatDialogFragment {
    @BindView(R.id.car_detail_iv_icon)
    AppCompatImageView mIconIv;
    @BindView(R.id.car_detail_tv_name)
    AppCompatTextView mNameTv;
    @BindView(R.id.car_detail_rv_price)
    RecyclerView mPriceRv;
    @BindView(R.id.car_detail_tv_desc)
    AppCompatTextView mDescTv;
    @BindView(R.id.car_detail_tv_action)
    AppCompatTextView mActionTv;

    private Context context;
    private Unbinder unbinder;
    private Car car;
    private CarPriceAdapter priceAdapter;
    /**
     * isVipItem is true when the car's getCodeForVip is positive. fromMine comes from the "mine"
     * argument, and getBoolean returns false when it is absent.
     */
    private boolean isVipItem, fromMine;
    private ShopViewModel viewModel;

    /**
     * The value 1, 2 or 3 selects buyCar2, buyHeadBox2 or buyBubbles2 in purchase, and it defaults
     * to 1 when the argument is missing.
     */
    private int shopType;

    private void readArguments() {
        context = getContext();

        Bundle arguments = getArguments();
        if (arguments != null) {
            fromMine = arguments.getBoolean("mine");
            shopType = getArguments().getInt("shop_type", 1);
            car = arguments.getParcelable("car");
            // Clears any selection left from earlier use of these Price objects, so that after
            // bindData only the first one is selected.
            List<Price> prices = car.getPrices();
            for (Price price : prices) {
                price.setSelected(false);
            }
            isVipItem = car.getCodeForVip() > 0;
        }

        // The adapter and its click listener are created before any view exists, and initPriceList
        // attaches the adapter later.
        priceAdapter = new CarPriceAdapter();
        priceAdapter.setOnItemClickListener(this::onPriceSelected);

        // Scoped to this fragment, so the same ShopViewModel serves all purchases made from this
        // dialog.
        viewModel = ViewModelProviders.of(this).get(ShopViewModel.class);
    }

    private void initPriceList() {
        // Puts a white divider 10 dp thick between vertical price rows.
        int divider = DimenUtils.dp2px(10);
        int color = getResources().getColor(R.color.white);
        mPriceRv.addItemDecoration(new LinearItemDecoration(context, RecyclerView.VERTICAL, divider, color));
        mPriceRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        priceAdapter.bindToRecyclerView(mPriceRv);
    }

    /**
     * S_OK closes this dialog and posts SelectionEvent(true) when opened from the mine screen.
     * Otherwise it shows the success dialog on top. F_BALANCE offers a recharge, and any other
     * code shows the server's message as a toast.
     */
    private void handlePurchaseResult(ApiResponse response) {
        switch (response.getCode()) {
            case S_OK:
                if (fromMine) {
                    dismissAllowingStateLoss();
                    EventBus.getDefault().post(new SelectionEvent(true));
                } else {
                    showBuySuccess();
                }
                // Both analytics events are recorded only on success, for either branch.
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_STORE_PURCHASE);
                AnalyticsTracker.getInstance().recordEvent(EventType.USER_HAVE_CAR);
                break;
            case F_BALANCE:
                showInsufficientDialog();
                break;
            default:
                ToastUtils.showShortText(response.getLocalizedMessage());
                break;
        }
    }

    /**
     * Radio-style selection: only the tapped position stays selected. For three prices, tapping
     * position 2 sets the flags to false, false, true. With a single price nothing changes,
     * because bindData has already selected it.
     */
    private void onPriceSelected(BaseQuickAdapter adapter, View view, int position) {
        // showConfirmDialog reads the selected flags from car.getPrices(), which bindData gave to
        // this adapter with setNewData.
        List<Price> list = priceAdapter.getData();
        int size = list.size();
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                list.get(i).setSelected(i == position);
            }
            priceAdapter.notifyDataSetChanged();
        }
    }

    private void onConfirmPurchase(ConfirmDialog dialog, Price price, View v) {
        // Closes the confirmation before starting the request, so the result dialogs appear over
        // this one alone.
        dialog.dismissAllowingStateLoss();
        purchase(price);
    }

    private void onRechargeClick(DiamondInsufficientDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();

        // Leaves this dialog open and opens the wallet screen with a false flag.
        startActivity(WalletActivity.createIntent(context, false));
    }

    /**
     * Puts the action button in VIP mode (selected, check-my-VIP text) or buy mode. It preselects
     * the first price, so buying needs no tap on the list.
     */
    private void bindData() {
        mNameTv.setText(car.getName());
        mDescTv.setText(car.getDesc());
        GlideImageUtils.loadInto(context, car.getIcon(), mIconIv);
        if (isVipItem) {
            mActionTv.setSelected(true);
            mActionTv.setText(R.string.check_my_vip);
        } else {
            mActionTv.setSelected(false);
            mActionTv.setText(R.string.buy);
        }

        List<Price> prices = car.getPrices();
        if (prices != null && !prices.isEmpty()) {
            prices.get(0).setSelected(true);
            priceAdapter.setNewData(prices);
        }
    }

    /**
     * The three values become arguments, so readArguments can restore them in onCreate, including
     * after the framework recreates the fragment.
     */
    public static CarDetailDialog newInstance(Car data, boolean fromMine, int shopType) {
        Bundle args = new Bundle();
        args.putParcelable("car", data);
        args.putBoolean("mine", fromMine);
        args.putInt("shop_type", shopType);

        CarDetailDialog fragment = new CarDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the price to buy: the only option when there is one, otherwise the first option
     * flagged selected. It returns silently when there are no prices or none is selected. The
     * confirm text fills R.string.buy_car_confirm with the jewel cost, the car name and the days,
     * in that order.
     */
    private void showConfirmDialog() {
        List<Price> prices = car.getPrices();
        if (prices == null || prices.isEmpty()) {
            return;
        }
        Price price = null;
        if (prices.size() > 1) {
            for (Price p : prices) {
                if (p.selected()) {
                    price = p;
                    break;
                }
            }
        } else {
            price = prices.get(0);
        }

        if (price == null) {
            return;
        }

        String name = car.getName();
        int jewel = price.getJewel();
        int days = price.getDays();

        String msg = getString(R.string.buy_car_confirm, jewel, name, days);
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(msg);
        // A separate final variable is needed because the lambda cannot capture price, which is
        // reassigned above.
        final Price finalPrice = price;
        dialog.setOkListener(v -> onConfirmPurchase(dialog, finalPrice, v));
        dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
        // Uses the child fragment manager, so the confirmation belongs to this dialog fragment.
        dialog.show(getChildFragmentManager(), "confirmDialog");
    }

    private void purchase(Price price) {
        // The click event is logged before the request, whatever the outcome.
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_STORE_PURCHASE_CLICK);
        LiveData<ApiResponse> data = null;
        switch (shopType) {
            case 1:
                data = viewModel.buyCar2(price.getCode(), price.getMultiple());
                break;
            case 2:
                data = viewModel.buyHeadBox2(price.getCode(), price.getMultiple());
                break;
            case 3:
                data = viewModel.buyBubbles2(price.getCode(), price.getMultiple());
                break;
        }
        // With this fragment as the lifecycle owner, LiveData delivers results to
        // handlePurchaseResult only while the fragment is started, and it removes the observer
        // when the fragment is destroyed.
        data.observe(this, this::handlePurchaseResult);
    }

    private void showBuySuccess() {
        // Shown as a child dialog, so the detail dialog stays open underneath it.
        CarBuySuccessfulDialog dialog = CarBuySuccessfulDialog.newInstance(car);
        dialog.show(getChildFragmentManager(), "carBuySuccessfulDialog");
    }

    /**
     * Cancel only dismisses this dialog, while recharge dismisses it and opens the wallet through
     * onRechargeClick.
     */
    private void showInsufficientDialog() {
        DiamondInsufficientDialog dialog = new DiamondInsufficientDialog();
        dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setRechargeListener(v -> onRechargeClick(dialog, v));

        dialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
    }

    @OnClick({R.id.car_detail_tv_action, R.id.car_detail_tv_alert})
    void onActionClick(View v) {
        switch (v.getId()) {
            case R.id.car_detail_tv_action:
                if (isVipItem) {
                    dismissAllowingStateLoss();
                    startActivity(VipActivity.createIntent(context));
                } else {
                    showConfirmDialog();
                }
                break;
            case R.id.car_detail_tv_alert:
                startActivity(new Intent(context, StoreAlertActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog, which needs car, priceAdapter and the flags read here.
        readArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_car_detail, null);
        unbinder = ButterKnife.bind(this, view);
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // Full width, height fitted to the content, anchored to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // Attaches the adapter before bindData fills it with setNewData.
        initPriceList();
        bindData();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards the case where onCreateDialog never ran, so nothing was bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("CarDetailDialog", e.getLocalizedMessage());
        }
    }
}
