/*
 * Binds car rows in two layouts chosen by item type. Type 0 is the full catalogue, with icon,
 * name, VIP badge, an optional preview icon and a buy button; every other type is an owned car
 * with expiry text, a renew button and an in-use switch. Both layouts map the VIP badge the same
 * way, for code 1, 2, 0 and any other value. Child click listeners are registered on each bind, so
 * the host receives taps on the car frame, the buy or renew button and the switch through the
 * adapter's child click callback.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Car;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.util.TimeUtils;

public class StoreAdapter extends BaseMultiItemQuickAdapter<Car, BaseViewHolder> {
    /**
     * Set from the constructor. It only controls the preview icon on type 0 rows.
     */
    private boolean showPreview;

    public StoreAdapter(boolean showPreview) {
        // Passing null starts the adapter with an empty list.
        super(null);
        addItemType(0, R.layout.item_car_all);
        addItemType(1, R.layout.item_car_mine);
        this.showPreview = showPreview;
    }

    /**
     * 设置有效期
     */
    private void setValidTime(AppCompatTextView tvValidTime, long expireTime) {
        tvValidTime.setVisibility(View.VISIBLE);
        // The expiry is formatted as year.month.day and placed inside the car_valid_time_tips
        // text.
        String timeStr = TimeUtils.formatTime(expireTime, "yyyy.MM.dd");
        tvValidTime.setText(mContext.getString(R.string.car_valid_time_tips, timeStr));
    }

    /**
     * 我的商城
     */
    private void bindSwitchItem(Car item, AppCompatTextView tvValidTime, AppCompatTextView renewBtn, Switch switcher) {
        // 过期时间
        long expireTime = item.getExpireTime();
        // Example: an expire time 1000 ms ahead gives left = 1000, so the car is still valid; when
        // the expire time equals the current time, left is 0 and the car already counts as
        // expired.
        long left = expireTime - System.currentTimeMillis();
        boolean expired = left <= 0;
        // Whether the car is still on sale decides if renewing is offered at all.
        boolean onSale = item.getPrice().valid(); // 是否还在售
        if (expired) {
            tvValidTime.setText(R.string.expired);
        } else {
            setValidTime(tvValidTime, expireTime);
        }

        // Any positive code counts as VIP here, so the renew text becomes renew_vip for codes 1, 2
        // and higher.
        boolean isVip = item.getCodeForVip() > 0;
        // A car in use keeps its switch enabled even after expiry, so it can still be turned off.
        if (item.use()) {
            switcher.setChecked(true);
            switcher.setEnabled(true);
            if (onSale) {
                renewBtn.setVisibility(View.VISIBLE);

                if (isVip) {
                    renewBtn.setText(R.string.renew_vip);
                } else {
                    renewBtn.setText(R.string.renew);
                }
            } else {
                renewBtn.setVisibility(View.GONE);
            }
        } else {
            switcher.setChecked(false);
            // An unused car can be switched on only while it has not expired.
            switcher.setEnabled(!expired);

            if (onSale) {
                renewBtn.setVisibility(View.VISIBLE);

                if (isVip) {
                    renewBtn.setText(R.string.renew_vip);
                } else {
                    renewBtn.setText(R.string.renew);
                }
            } else {
                renewBtn.setVisibility(View.GONE);

                // An expired car that is no longer sold reads sold out, replacing the expired text
                // set above. Example: not in use, expired and off sale gives an unchecked,
                // disabled switch, no renew button and "sold out".
                if (expired) {
                    tvValidTime.setText(R.string.sold_out);
                }
            }
        }
    }

    /**
     * 之前的购买状态对这里的购买操作没有影响,即不会根据车辆是否购买来区分是否vip
     */
    private void bindRenewButton(int carCodeForVip, AppCompatTextView buyBtn) {
        // Enabled and selected are reset on every bind because recycled holders may carry state
        // from another row.
        buyBtn.setEnabled(true);
        buyBtn.setSelected(false);
        Vip.Level vipLevel = UserManager.getInstance().getUser().getVipLevelEnum();
        // The button reads renew_vip only when the user has a VIP level other than none and
        // Vip.isVipMatching accepts it for this car's code; a null level or none always gives buy.
        if (vipLevel != null && vipLevel != Vip.Level.none
                && Vip.isVipMatching(vipLevel, carCodeForVip)) {
            buyBtn.setText(R.string.renew_vip);
        } else {
            buyBtn.setText(R.string.buy);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Car item) {
        switch (item.getItemType()) {
            case 0: { // 所有
                // Registered on each bind so taps on the car frame and the buy button reach the
                // adapter's child click listener.
                helper.addOnClickListener(R.id.item_car_fl_car, R.id.item_car_tv_renew);

                AppCompatTextView tvName = helper.getView(R.id.item_car_tv_name);
                AppCompatTextView renewBtn = helper.getView(R.id.item_car_tv_renew);
                AppCompatImageView carType = helper.getView(R.id.item_car_iv_type);
                AppCompatImageView carIcon = helper.getView(R.id.item_car_iv_icon);
                AppCompatImageView ivPreview = helper.getView(R.id.item_car_iv_preview);

                ivPreview.setVisibility(showPreview ? View.VISIBLE : View.GONE);

                // 名字,图标
                tvName.setText(item.getName());
                GlideImageUtils.loadInto(mContext, item.getIcon(), carIcon);
                // Code 0 clears the badge with resource 0, and any code other than 0, 1 and 2,
                // negatives included, falls to the generic VIP icon.
                switch (item.getCodeForVip()) {
                    case 1:
                        carType.setImageResource(R.drawable.ic_small_vip1);
                        break;
                    case 2:
                        carType.setImageResource(R.drawable.ic_small_vip2);
                        break;
                    case 0:
                        carType.setImageResource(0);
                        break;
                    default:
                        carType.setImageResource(R.drawable.ic_vip);
                        break;
                }
                bindRenewButton(item.getCodeForVip(), renewBtn);
            }
            break;

            default: { // 我的
                // Owned rows report taps on the renew button and the switch instead of the car
                // frame.
                helper.addOnClickListener(R.id.item_car_tv_renew, R.id.item_car_switch);

                AppCompatTextView tvName = helper.getView(R.id.item_car_tv_name);
                AppCompatTextView tvValidTime = helper.getView(R.id.item_car_tv_valid_time);
                AppCompatTextView renewBtn = helper.getView(R.id.item_car_tv_renew);
                AppCompatImageView carType = helper.getView(R.id.item_car_iv_type);
                AppCompatImageView carIcon = helper.getView(R.id.item_car_iv_icon);
                Switch switcher = helper.getView(R.id.item_car_switch);

                // 名字,图标
                tvName.setText(item.getName());
                GlideImageUtils.loadInto(mContext, item.getIcon(), carIcon);

                switch (item.getCodeForVip()) {
                    case 1:
                        carType.setImageResource(R.drawable.ic_small_vip1);
                        break;
                    case 2:
                        carType.setImageResource(R.drawable.ic_small_vip2);
                        break;
                    case 0:
                        carType.setImageResource(0);
                        break;
                    default:
                        carType.setImageResource(R.drawable.ic_vip);
                        break;
                }
                // The badge is set first; then expiry text, renew button and switch state come
                // from bindSwitchItem.
                bindSwitchItem(item, tvValidTime, renewBtn, switcher);
            }
            break;
        }
    }
}
