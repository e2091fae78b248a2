/*
 * Shows a refreshable list of store or owned items whose kind and ownership come from the fragment
 * arguments. initData reads those arguments and creates the adapter and view model, and initViews
 * binds the views, picks the layout and prepares two status views. loadData picks one
 * ShopViewModel query by ownership and type, and handleCarData fills the adapter or swaps in the
 * empty or network-error view. Item child clicks open a preview or a detail dialog, or toggle use,
 * and a successful toggle reloads the list. EventBus registration follows user visibility, so a
 * SelectionEvent that asks for a reload is delivered while the fragment is visible.
 */
package com.brirovio.dd.ui.me.store;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.event.SelectionEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.model.Car;
import com.brirovio.dd.data.model.CarData;
import com.brirovio.dd.data.model.Price;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.vm.ShopViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFragment extends LazyFragment {
  @BindView(R.id.store_sl_refresh)
  SwipeRefreshLayout mRefreshSl;
  @BindView(R.id.store_rv)
  RecyclerView mRv;
  /**
   * Both are read in initData; shopType 1, 2 or 3 selects the query in loadData and
   * updateCarStatus, and any other value makes loadData observe nothing.
   */
  private boolean mine;
  private int shopType;
  private StoreAdapter adapter;
  private Unbinder unbinder;
  private NetErrorView netErrorView;
  private EmptyView emptyView;
  private ShopViewModel shopViewModel;

  /**
   * The argument keys must match the ones read back in initData.
   */
  public static StoreFragment newInstance(boolean isOwner, int shopType) {
    StoreFragment fragment = new StoreFragment();
    Bundle args = new Bundle();
    args.putBoolean("mine", isOwner);
    args.putInt("shop_type", shopType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_store;
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    // The defaults false and 1 apply only when a key is absent from the arguments.
    mine = getArguments().getBoolean("mine", false);
    shopType = getArguments().getInt("shop_type", 1);
    // The flag is false only for type 3; for example, shopType 2 passes true.
    adapter = new StoreAdapter(shopType != 3);
    adapter.setOnItemChildClickListener(this::onItemChildClick);
    shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);
  }

  private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    onCarItemChildClick(view, position);
  }

  @Override
  protected void initViews(View view) {
    unbinder = ButterKnife.bind(this, view);
    mRefreshSl.setOnRefreshListener(this::loadData);
    // Owned items are shown one per row, and store items in a two-column grid.
    if (mine) {
      mRv.setLayoutManager(new LinearLayoutManager(getContext()));
    } else {
      mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }
    mRv.setHasFixedSize(true);
    mRv.setAdapter(adapter);
    netErrorView = new NetErrorView(getContext());
    // Both status views fill the list area with centered content and are handed to the adapter as
    // its empty view by handleCarData.
    setupStatusView(netErrorView);
    netErrorView.setOnRefreshListener(this::refreshOnNetError);
    emptyView = new EmptyView(getContext());
    setupStatusView(emptyView);
    emptyView.setOnRefreshListener(this::refreshOnEmpty);
  }

  /**
   * Loading starts here rather than in initViews.
   */
  @Override
  protected void lazyLoadData() {
    loadData();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    // Registration happens only while visible, so the fragment may already be unregistered here.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * MAIN_ORDERED posts delivery to the main thread, so loadData and the view updates that follow
   * run there.
   */
  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onRenewEvent(SelectionEvent event) {
    if (event.shouldReload()) {
      loadData();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Visible pages register and hidden pages unregister, which limits reloads to the page the
    // user can see.
    if (isVisibleToUser && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    } else if (!isVisibleToUser && EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  private void refreshOnNetError(View v) {
    // Tapping a status view does not start the swipe gesture, so the spinner is turned on by hand;
    // handleCarData turns it off.
    mRefreshSl.setRefreshing(true);
    loadData();
  }

  private void refreshOnEmpty(View v) {
    mRefreshSl.setRefreshing(true);
    loadData();
  }

  private void loadData() {
    // This stays null when shopType is outside 1 to 3.
    LiveData<ApiResponse<CarData>> result = null;
    if (mine) {
      switch (shopType) {
        case 1:
          result = shopViewModel.getMyCar();
          break;
        case 2:
          result = shopViewModel.getMyHeadBoxes();
          break;
        case 3:
          result = shopViewModel.getMyBubbles();
          break;
        default:
          break;
      }
    } else {
      switch (shopType) {
        case 1:
          result = shopViewModel.getCarStore();
          break;
        case 2:
          result = shopViewModel.getHeadBoxStore();
          break;
        case 3:
          result = shopViewModel.getBubblesStore();
          break;
        default:
          break;
      }
    }
    if (result != null) {
      // The observer is bound to this fragment's lifecycle, and each call adds a new one.
      result.observe(this, this::handleCarData);
    }
  }

  private void handleCarData(ApiResponse<CarData> response) {
    // The spinner stops whatever the outcome.
    mRefreshSl.setRefreshing(false);
    if (response.isSuccess()) {
      List<Car> data = response.getData().getCars();
      // With a null or empty list, the empty view is installed first and the data is then cleared,
      // so the adapter shows it.
      if (data == null || data.isEmpty()) {
        adapter.setEmptyView(emptyView);
        adapter.setNewData(null);
      } else {
        // This branch changes the received Car objects before they reach the adapter.
        if (mine) {
          // owned items are shown with the list item type
          for (Car car : data) {
            car.setItemType(1);
          }
        }
        adapter.setNewData(data);
      }
    } else {
      // On failure, the error view replaces the list, and tapping it retries through
      // refreshOnNetError.
      adapter.setEmptyView(netErrorView);
      adapter.setNewData(null);
    }
  }

  private void onCarItemChildClick(View view, int position) {
    Car car = adapter.getItem(position);
    // Skips a position that has no item.
    if (car == null) {
      return;
    }
    switch (view.getId()) {
      case R.id.item_car_fl_car:
        previewCar(car);
        break;
      case R.id.item_car_switch:
        // This requests the opposite of the current state; for example, a car that is in use sends
        // using=false.
        updateCarStatus(car, !car.use());
        break;
      case R.id.item_car_tv_renew:
        showCarDetail(car);
        break;
      default:
        break;
    }
  }

  private void setupStatusView(LinearLayoutCompat statusView) {
    statusView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    statusView.setGravity(Gravity.CENTER);
  }

  private void showCarDetail(Car car) {
    CarDetailDialog.newInstance(car, mine, shopType)
        .show(getChildFragmentManager(), "carDetailDialog");
  }

  private void previewCar(Car car) {
    // Type 3 items have no preview.
    if (shopType == 3) {
      return;
    }
    // The svga value goes in as the third argument only for type 2; type 1 passes an empty string.
    String headwearUrl = shopType == 2 ? car.getSvga() : "";
    CarPreviewDialog.newInstance(car.getSvga(), car.getMp4Url(), headwearUrl)
        .show(getChildFragmentManager(), "CarPreviewDialog");
  }

  private void updateCarStatus(Car car, boolean using) {
    // The loading state shown here is cleared or replaced with error text in handleSwitchResult.
    showLoading();
    Price price = car.getPrice();
    LiveData<ApiResponse> result = null;
    switch (shopType) {
      case 1:
        // The price code is what identifies the item in the use request.
        result = shopViewModel.useCar2(price.getCode(), using);
        break;
      case 2:
        result = shopViewModel.useHeadBox2(price.getCode(), using);
        break;
      case 3:
        result = shopViewModel.useBubbles2(price.getCode(), using);
        break;
      default:
        break;
    }
    result.observe(this, this::handleSwitchResult);
  }

  private void handleSwitchResult(ApiResponse result) {
    if (result.isSuccess()) {
      dismissLoading();
      // Reloading makes every switch show the state the server now reports.
      loadData();
    } else {
      hideLoadingWithText(result.getLocalizedMessage(), false);
    }
  }
}
