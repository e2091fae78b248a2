/*
 * Lets the signed-in user edit their profile: avatar, up to five cover photos that can be
 * reordered by dragging, name, bio, country and birthday. The profile arrives as the userInfo
 * extra and is shown in bound views. Each edit is sent through UserViewModel as a UserInfoEdit
 * holding only the changed part, and successful replies are copied into UserManager's current user
 * by syncCurrentUser. Photo edits run in steps: showPhotoMenu records the target slot in
 * coverIndex, PictureSelectHelper returns a file, FileUploadViewModel uploads it, and
 * handleUploadResult sends the returned URL as either the avatar or a cover. The uploading flag
 * spans that whole chain and blocks new photo choices until it ends.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.date_picker.DatePickerDialog;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserDetail;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.UserInfoEdit;
import com.brirovio.dd.data.model.UserPrivacy;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.login.activity.SelectCountryActivity;
import com.brirovio.dd.ui.me.MeFragmentConstants;
import com.brirovio.dd.ui.widget.CommListDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.MyFrameLayout;
import com.brirovio.dd.ui.widget.sortlayout.SortImageItem;
import com.brirovio.dd.ui.widget.sortlayout.SortLayout;
import com.brirovio.app.util.ImageCompressUtils;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.PictureSelectHelper;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.TimeUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.FileUploadViewModel;
import com.brirovio.dd.vm.SelectCountryViewModel;
import com.brirovio.dd.vm.UserViewModel;

import dragsort.grid.widget.item.data.model.SortItemData;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoEditActivity extends BaseActivity {

  @BindView(R.id.avatar_iv)
  AppCompatImageView headImg;
  @BindView(R.id.gender_iv)
  AppCompatImageView genderIv;
  @BindView(R.id.name_tv)
  AppCompatTextView nameTv;
  @BindView(R.id.birthday_tv)
  AppCompatTextView birthdayTv;
  @BindView(R.id.country_tv)
  AppCompatTextView countryTv;
  @BindView(R.id.bio_tv)
  AppCompatTextView bioTv;
  @BindView(R.id.sort_layout)
  SortLayout mSortLayout;
  /**
   * Set when a file upload starts. It is cleared when the upload fails or when the profile update
   * that follows it replies. While it is set, the photo menu keeps the earlier target slot and
   * ignores choices.
   */
  private boolean uploading;
  private UserInfo userInfo;
  private SelectCountryViewModel selectCountryViewModel;

  private UserViewModel userViewModel;
  private List<String> menuItems;
  private List<String> list = new ArrayList<>();
  //下标
  private int coverIndex;
  private CommListDialog menuDialog;
  private DatePickerDialog datePicker;
  /**
   * Earliest birthday the picker allows, parsed once from a fixed date in initViews.
   */
  private long minBirthdayMillis;
  private PictureSelectHelper imagePicker;
  private FileUploadViewModel fileUploadViewModel;
  private Unbinder unbinder;

  /**
   * Cover URLs in display order. The field is replaced wholesale by server replies and by drag
   * reordering; the shown code never edits the list in place.
   */
  private List<String> covers = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.activity_user_info_edit;
  }

  @Override
  protected void initViews(@Nullable Bundle savedInstanceState) {
    userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    // Requires the launching intent to carry a userInfo extra. Later methods read its base and
    // privacy parts without null checks.
    userInfo = (UserInfo) getIntent().getExtras().get("userInfo");

    // Without a detail part or cover list the field keeps its empty list, so every slot shows as
    // empty.
    if (userInfo != null && userInfo.getUserDetail() != null
        && userInfo.getUserDetail().getCovers() != null) {
      covers = userInfo.getUserDetail().getCovers();
    }

    imagePicker = new PictureSelectHelper(this);
    imagePicker.setCallback(this::onFileSelected);
    fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
    // Registered before any upload can start, so results of uploadFile reach handleUploadResult
    // while the activity is alive.
    fileUploadViewModel.getUploadResult().observe(this, this::handleUploadResult);
    minBirthdayMillis = TimeUtils.parseTime("1970-01-01", "yyyy-MM-dd");
    selectCountryViewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);
    // This observer puts the flag into the country row once bindUserInfo requests the stored
    // country.
    selectCountryViewModel.getSelectedCountry()
        .observe(this, this::onCountryObserved);
  }

  @Override
  protected void initListeners() {
    // Binding must come first because every method called below touches the bound views.
    // bindUserInfo also needs the view models created in initViews.
    unbinder = ButterKnife.bind(this);

    StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl));
    initViewState();
    bindUserInfo();
    showCovers();
    mSortLayout.setOnSortChangeListener(new SortLayout.OnSortChangeListener() {
      @Override
      public void onSortChanged() {
        UserInfoEdit userInfoEdit = new UserInfoEdit();
        List<String> list = new ArrayList<>();

        // Reads URLs from the slot views in their new on-screen order. Children that are not
        // MyFrameLayout and empty slots are skipped, so gaps close up. Example: slots A, empty, B
        // dragged into the order B, A, empty send [B, A].
        for (int i = 0; i < mSortLayout.getChildCount(); i++) {
          View view = mSortLayout.getChildAt(i);
          if (view instanceof MyFrameLayout) {
            MyFrameLayout myFrameLayout = (MyFrameLayout) view;
            String url = myFrameLayout.getUrl();
            if (!TextUtils.isEmpty(url)) {
              list.add(url);
            }
          }
        }
        userInfoEdit.setCovers(list);
        // The local order and the redraw change at once rather than after the server replies.
        covers = list;
        showCovers();
        //更新用户资料
        userViewModel.modifyUserInfo2(
            userInfoEdit).observe(UserInfoEditActivity.this, response -> {
        });
      }
    });
  }

  @Override
  protected void loadData() {
  }

  @OnClick({
      R.id.back_img, R.id.avatar_ll, R.id.name_ll, R.id.bio_ll, R.id.country_ll, R.id.birthday_ll
  })
  public void onViewClicked(View view) {
    // All six clickable rows share this handler. The avatar row passes index -1 so later steps
    // know the upload is for the avatar, not a cover.
    switch (view.getId()) {
      case R.id.birthday_ll:
        showBirthdayPicker();
        break;
      case R.id.country_ll:
        openCountryPicker();
        break;
      case R.id.bio_ll:
        openBioEditor();
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.EDIT_BIO);
        break;
      case R.id.name_ll:
        openNameEditor();
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.EDIT_NAME);
        break;
      case R.id.avatar_ll:
        showPhotoMenu(-1);
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.EDIT_AVATAR);
        break;
      case R.id.back_img:
        finish();
        break;
    }
  }

  private void openBioEditor() {
    Intent intent = new Intent(this, EditNameBioActivity.class);
    // EditNameBioActivity is told which field it edits through type: 0 for name, 1 for bio.
    // onActivityResult reads the same type back to decide which field to update.
    intent.putExtra("content",
        userInfo.getUserDetail().getBio() == null ? "" : userInfo.getUserDetail().getBio());
    intent.putExtra("type", 1);
    startActivityForResult(intent, MeFragmentConstants.editNameBioRequestCode);
  }

  private void openCountryPicker() {
    // 101 is the request code that onActivityResult checks for the chosen country.
    SelectCountryActivity.start(this, false, 101);
  }

  private void openNameEditor() {
    Intent intent = new Intent(this, EditNameBioActivity.class);
    intent.putExtra("content", userInfo.getUserBase().getName());
    intent.putExtra("type", 0);
    startActivityForResult(intent, MeFragmentConstants.editNameBioRequestCode);
  }

  private void showPhotoMenu(int index) {
    // While an upload runs, coverIndex is left alone so the URL still lands in the slot that
    // started the upload.
    if (!uploading) {
      coverIndex = index;
    }
    if (menuDialog == null) {
      // The dialog is built once. Its callback reads coverIndex when a row is tapped, not the
      // index that first opened it.
      menuDialog = new CommListDialog(this, (position, item) -> {
        handleMenuChoice(position, coverIndex);
      });
    }
    menuItems = new ArrayList<>();
    menuItems.add(getString(R.string.take_photo));
    menuItems.add(getString(R.string.choose_from_album));
    // Delete is offered only for a slot that holds a cover; the avatar and empty slots get just
    // the two picture sources. Example: with 2 covers, tapping slot 3 shows two rows and tapping
    // slot 1 shows three.
    if (index == -1 || covers.size() <= index) {
    } else {
      menuItems.add(getString(R.string.delete_photo));
    }

    menuDialog.setCancelClickListener(view -> {
      menuDialog.dismiss();
    });
    menuDialog.showItems(menuItems);
  }

  /**
   * 0 拍照，1 相册，其余为删除图片
   */
  private void handleMenuChoice(int position, int index) {
    // The dialog closes even when the choice is then ignored because an upload is running. The
    // boolean passed to the picker tells it whether the avatar is the target.
    menuDialog.dismiss();
    if (uploading) {
      return;
    }
    if (position == 0) {
      imagePicker.openCamera(index == -1);
    } else if (position == 1) {
      imagePicker.openGallery(index == -1);
    } else {
      deleteCover(index);
    }
  }

  /**
   * 删除图片
   */
  private void deleteCover(int index) {
    UserInfoEdit userInfoEdit = new UserInfoEdit();
    List<String> list = new ArrayList<>();

    list.addAll(covers);

    // Only the copy is changed and sent. covers itself is replaced when the server reply reaches
    // handleCoversResult, and an index past the end sends nothing.
    if (index < list.size()) {
      list.remove(index);
      userInfoEdit.setCovers(list);
      //更新用户资料
      userViewModel.modifyUserInfo2(userInfoEdit).observe(this, response -> {
        handleCoverDeleteResult(response);
      });
    }
  }

  private void bindUserInfo() {
    genderIv.setImageResource(genderIconRes(userInfo.getUserBase().getGender()));
    loadAvatar();
    showName();
    showBio();
    showBirthday();
    selectCountryViewModel.requestCountry(userInfo.getUserBase().getCountry());
  }

  private void showBio() {
    bioTv.setText(
        userInfo.getUserDetail() == null || userInfo.getUserDetail().getBio() == null ? ""
            : userInfo.getUserDetail().getBio());
  }

  private void showBirthday() {
    birthdayTv.setText(TimeUtils.formatTime(userInfo.getUserPrivacy().getBirthday(), "yyyy-MM-dd"));
  }

  private void onCountryObserved(Country country) {
    showCountryFlag(country.getFlag());
  }

  private void showCountryFlag(int flag) {
    // Only the left drawable is set. The text comes from the stored country name, not from the
    // observed Country.
    countryTv.setCompoundDrawablesWithIntrinsicBounds(flag, 0, 0, 0);
    countryTv.setText(userInfo.getUserBase().getCountry() == null ? ""
        : userInfo.getUserBase().getCountry());
  }

  private void loadAvatar() {
    GlideImageUtils.loadWithPlaceholders(this,
        userInfo.getUserBase().getAvatar(), R.drawable.ic_placeholder_avatar,
        R.drawable.ic_placeholder_avatar, headImg);
  }

  private void showName() {
    nameTv.setText(
        userInfo.getUserBase().getName() == null ? "" : userInfo.getUserBase().getName());
  }

  /**
   * 显示轮播图
   */
  private void showCovers() {
    mSortLayout.removeAllViews();
    int size = covers.size();
    // Always builds five slots: slot i shows covers[i] if it exists, else an empty URL. Example: 2
    // covers fill slots 0 and 1, and slots 2 to 4 stay empty but can still be tapped.
    for (int i = 0; i < 5; i++) {
      SortLayout.SortItem sortItem = new SortImageItem(this, new SortItemData(""));
      if (size > i) {
        ((SortItemData) sortItem.data).setUrl(covers.get(i));
      } else {
        ((SortItemData) sortItem.data).setUrl("");
      }
      mSortLayout.addItem(sortItem);

      if (sortItem.view != null) {
        // Each slot's listener captures its own index, which becomes coverIndex in showPhotoMenu.
        int finalI = i;
        sortItem.view.setOnClickListener(v -> {
          showPhotoMenu(finalI);
        });
      }
    }
    mSortLayout.refreshItems();
  }

  private void showAgeLimitDialog() {
    ConfirmDialog dialog = ConfirmDialog.newInstance(true);
    dialog.setMessage(getString(R.string.age_limit));
    dialog.setShowCancel(false);
    dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
    dialog.show(getSupportFragmentManager(), "confirmDialog");
  }

  private void showBirthdayPicker() {
    if (datePicker == null) {
      datePicker =
          new DatePickerDialog(this, this::onBirthdaySelected,
              minBirthdayMillis, System.currentTimeMillis());
      datePicker.setCancelable(false);
      datePicker.setCanShowPreciseTime(false);
      datePicker.setScrollLoop(false);
    }
    datePicker.show(userInfo.getUserPrivacy().getBirthday());
  }

  private void updateCover(String url) {
    UserInfoEdit userInfoEdit = new UserInfoEdit();
    List<String> list = new ArrayList<>();
    list.addAll(covers);
    // A filled slot is overwritten, and a slot past the end appends, so the URL takes the first
    // free position. Example: with 2 covers and coverIndex 3, the list becomes three long with the
    // new URL at index 2.
    if (coverIndex < list.size()) {
      list.set(coverIndex, url);
    } else {
      list.add(url);
    }
    userInfoEdit.setCovers(list);
    //更新用户资料
    userViewModel.modifyUserInfo2(
        userInfoEdit).observe(this, response -> {
      handleCoverUploadResult(response);
    });
  }

  private void updateAvatar(String url) {
    UserInfoEdit userInfoEdit = new UserInfoEdit();
    userInfoEdit.setAvatar(url);
    userViewModel.modifyUserInfo2(userInfoEdit).observe(this,
        response -> {
          handleAvatarUploadResult(response);
        });
  }

  private void onFileSelected(File file) {
    uploadFile(file);
  }

  private void onBirthdaySelected(long time) {
    Calendar end = Calendar.getInstance();
    int curYear = end.get(Calendar.YEAR);
    Calendar start = Calendar.getInstance();
    start.setTimeInMillis(time);
    // Compares calendar years only, ignoring month and day. Example: a picked year 17 years before
    // the current one shows the dialog, while one 18 years back passes whatever the day.
    if (curYear - start.get(Calendar.YEAR) < 18) {
      showAgeLimitDialog();
    } else {
      // The local copy and the text update before the server answers.
      userInfo.getUserPrivacy().setBirthday(time);
      showBirthday();
      UserInfoEdit userInfoEdit = new UserInfoEdit();
      userInfoEdit.setBirthday(time);
      submitUserInfo(userInfoEdit);
    }
  }

  private void submitUserInfo(UserInfoEdit userInfoEdit) {
    //更新用户资料
    userViewModel.modifyUserInfo2(
        userInfoEdit).observe(this, this::handleUserInfoResult);
  }

  private void uploadFile(File file) {
    showLoadingWithResId(R.string.uploading);
    // The same File object is passed to compression and then uploaded. The flag is set before the
    // request so menu choices stay blocked for the whole round trip.
    ImageCompressUtils.compressToSize(file, 1000);
    uploading = true;
    fileUploadViewModel.uploadFromActivity(this, file);
  }

  private int genderIconRes(String gender) {
    // Any value other than the male name, including null, shows the female icon.
    if (TextUtils.equals(gender, Gender.male.name())) {
      return R.drawable.ic_male_t;
    }
    return R.drawable.ic_female_t;
  }

  private void handleUploadResult(ApiResponse<String> response) {
    if (response.isSuccess()) {
      String url = response.getData();
      // coverIndex has stayed fixed since the upload began and decides the target: -1 sends the
      // URL as the avatar, and any other value sends it as a cover.
      if (coverIndex == -1) {
        updateAvatar(url);
      } else {
        updateCover(url);
      }
    } else {
      // On failure the chain ends here. On success, uploading stays set until the reply to the
      // profile update is handled.
      uploading = false;
      hideLoadingWithResId(R.string.upload_failed, false);
    }
  }

  private void handleAvatarUploadResult(ApiResponse<UserInfo> response) {
    handleAvatarResult(response);
  }

  private void handleCoverUploadResult(ApiResponse<UserInfo> response) {
    handleCoversResult(response);
  }

  private void handleCoverDeleteResult(ApiResponse<UserInfo> response) {
    handleCoversResult(response);
  }

  private void handleAvatarResult(ApiResponse<UserInfo> response) {
    uploading = false;
    dismissLoading();
    if (response.isSuccess()) {
      UserInfo userInfo = response.getData();
      // Only the avatar is copied into the local profile. The whole reply is still pushed to
      // UserManager below.
      this.userInfo.getUserBase().setAvatar(userInfo.getUserBase().getAvatar());
      loadAvatar();
      syncCurrentUser(userInfo.getUserBase(), userInfo.getUserDetail(),
          userInfo.getUserPrivacy());
    } else {
      ToastUtils.showShortText(response.getLocalizedMessage());
    }
  }

  private void handleCoversResult(ApiResponse<UserInfo> response) {
    uploading = false;
    dismissLoading();
    if (response.isSuccess()) {
      UserInfo userInfo = response.getData();
      // Covers are taken from the server reply, so the slots show what the server stored rather
      // than the locally built list.
      covers = userInfo.getUserDetail().getCovers();
      showCovers();
      syncCurrentUser(userInfo.getUserBase(), userInfo.getUserDetail(),
          userInfo.getUserPrivacy());
    } else {
      ToastUtils.showShortText(response.getLocalizedMessage());
    }
  }

  private void handleUserInfoResult(ApiResponse<UserInfo> response) {
    if (response.isSuccess()) {
      UserInfo userInfo = response.getData();
      syncCurrentUser(userInfo.getUserBase(), userInfo.getUserDetail(),
          userInfo.getUserPrivacy());
      // Other screens learn of the change through this event. The toast below shows the reply's
      // message for success and failure alike.
      EventBus.getDefault().post(userInfo);
    }
    ToastUtils.showShortText(response.getLocalizedMessage());
  }

  public void syncCurrentUser(UserBase userBase, UserDetail userDetail,
      UserPrivacy userPrivacy) {
    User user = new User();
    // The token is not part of the reply, so it is carried over from the current user. All other
    // fields come from the three reply parts, which must be non-null.
    user.setToken(UserManager.getInstance().getUser().getToken());
    user.setUid(userBase.getUid());
    user.setShortId(userBase.getShortId());
    user.setName(userBase.getName());
    user.setAvatar(userBase.getAvatar());
    user.setCountry(userBase.getCountry());
    user.setGender(userBase.getGender());
    user.setLevelIcon(userBase.getLevelIcon());
    user.setLevel(userBase.getLevel());
    user.setVipLevel(userBase.getVipLevel());
    user.setVipLevelIcon(userBase.getVipLevelIcon());
    user.setAge(userDetail.getAge());
    user.setBio(userDetail.getBio());
    user.setCovers(userDetail.getCovers());
    user.setBirthday(userPrivacy.getBirthday());
    user.setHeadwear(userBase.getHeadwear());
    user.setNobleLevel(userBase.getNobleLevel());
    user.setLabelList(userBase.getLabelList());
    UserManager.getInstance().updateUser(user);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results that are not OK are dropped for every request code, including picker results, which
    // then never reach imagePicker.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 101) {
        Country country = data.getParcelableExtra("country");
        userInfo.getUserBase().setCountry(country.getFullName());
        showCountryFlag(country.getFlag());
        UserInfoEdit userInfoEdit = new UserInfoEdit();
        userInfoEdit.setCountry(country.getFullName());
        submitUserInfo(userInfoEdit);
      } else if (MeFragmentConstants.editNameBioRequestCode == requestCode) {
        // -1 is the fallback when no type comes back. It matches neither branch, so nothing
        // changes.
        int type = data.getIntExtra("type", -1);
        String content = data.getStringExtra("content");
        if (type == 0) {
          userInfo.getUserBase().setName(content);
          showName();
          UserInfoEdit userInfoEdit = new UserInfoEdit();
          userInfoEdit.setUsername(content);
          submitUserInfo(userInfoEdit);
        } else if (type == 1) {
          userInfo.getUserDetail().setBio(content);
          showBio();
          UserInfoEdit userInfoEdit = new UserInfoEdit();
          userInfoEdit.setBio(content);
          submitUserInfo(userInfoEdit);
        }
      } else {
        // Any other request code is handed to imagePicker, whose callback was set to
        // onFileSelected in initViews.
        imagePicker.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  private void initViewState() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // unbind nulls the bound views, so no view method may run after this point.
    unbinder.unbind();
    if (datePicker != null) {
      datePicker.onDestroy();
    }
    imagePicker.clearCache();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // When the request with this code is fully granted and no upload is running, the gallery opens
    // for the slot recorded in coverIndex.
    if (requestCode == 4097
        && PermissionUtils.allGranted(grantResults) && !uploading) {
      imagePicker.openGallery(coverIndex == -1);
    }
  }
}
