/*
 * Collects a new account's avatar, gender, birthday, country and optional invitation code, then
 * asks LoginViewModel to register and opens RecommendActivity on success. initViews reads the
 * extras that createIntent stores, seeds default dates and subscribes to three ViewModels, whose
 * LiveData feed upload, country and registration results back into fields. initListeners binds the
 * views and loadData paints them. avatarUrl, country, birthdayMillis and password, plus the gender
 * held as mGenderTv's selected state, are the shared state that submit passes to register2.
 */
package com.brirovio.dd.ui.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.brirovio.dd.data.model.RegisterToken;
import com.brirovio.dd.data.model.ThirdPartRegisterInfo;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.RegisterResult;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.login.dialog.ChooseGenderDialog;
import com.brirovio.dd.ui.widget.ChoosePhotoDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.app.util.ImageCompressUtils;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.PictureSelectHelper;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.TimeUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.FileUploadViewModel;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.SelectCountryViewModel;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class FillProfileActivity extends BaseActivity {
  @BindView(R.id.fill_profile_iv_avatar)
  AppCompatImageView mAvatarIv;
  @BindView(R.id.fill_profile_tv_gender)
  AppCompatTextView mGenderTv;
  @BindView(R.id.fill_profile_tv_birthday)
  AppCompatTextView mBirthdayTv;
  @BindView(R.id.fill_profile_tv_country)
  AppCompatTextView mCountryTv;
  @BindView(R.id.fill_profile_tv_next)
  AppCompatTextView mNextTv;
  @BindView(R.id.view_state_bar)
  View viewStateBar;
  // invitation code input
  @BindView(R.id.fill_profile_invitation_id)
  EditText mEdtInvite;

  private static final String EXTRA_COUNTRY = "country";
  private static final String EXTRA_THIRD_PART_REGISTER_INFO = "third_part_register_info";
  private static final String EXTRA_PWD = "pwd";

  private PictureSelectHelper imagePicker;
  private DatePickerDialog birthdayPicker;
  private SelectCountryViewModel selectCountryViewModel;
  private LoginViewModel loginViewModel;
  private FileUploadViewModel fileUploadViewModel;

  private Unbinder unbinder;

  private Country country;
  private String password;
  private long birthdayMillis;
  private long minBirthdayMillis;
  private String avatarUrl;

  private ThirdPartRegisterInfo thirdPartInfo;

  /**
   * Gender lives only in mGenderTv's selected flag: selected means male, anything else means
   * female, and initListeners starts it selected.
   */
  private Gender getSelectedGender() {
    return mGenderTv.isSelected() ? Gender.male : Gender.female;
  }

  /**
   * Observed from FileUploadViewModel. On failure avatarUrl keeps its earlier value, such as a
   * third-party avatar, so the next registration still sends that value.
   */
  private void onUploadResult(ApiResponse<String> result) {
    if (result.isSuccess()) {
      dismissLoading();
      avatarUrl = result.getData();
      loadAvatar();
    } else {
      hideLoadingWithResId(R.string.upload_failed, false);
    }
  }

  /**
   * Called by the SelectCountryViewModel observer, which onActivityResult feeds with the picked
   * country.
   */
  private void onCountrySelected(Country country) {
    this.country = country;
    updateCountryView();
  }

  // 1: registration completed, 2: failed with a message
  private void onLoginResult(RegisterResult result) {
    switch (result.getResultCode()) {
      case 2:
        hideLoadingWithText(result.getMessage(), false);
        break;
      case 1:
        dismissLoading();
        // On success the activity finishes after starting the next screen, so back does not return
        // here.
        startActivity(RecommendActivity.createIntent(this, result.getCheckin()));
        AnalyticsTracker.getInstance().trackAppsFlyerEvent("af_complete_registration", new HashMap<>(), null);
        finish();
        break;
      // Any other code only clears the loading indicator and leaves the user on this screen.
      default:
        dismissLoading();
        break;
    }
  }

  private int getGenderIconRes(Gender gender) {
    return gender.equals(Gender.male) ? R.drawable.ic_male_t : R.drawable.ic_female_t;
  }

  private void onTakePhotoClick(ChoosePhotoDialog dialog, View v) {
    dialog.dismiss();
    imagePicker.openCamera(true);
  }

  private void onPickPhotoClick(ChoosePhotoDialog dialog, View v) {
    dialog.dismiss();
    // If storage permission is missing, this only requests it with code 4098, and the gallery is
    // not opened on this tap.
    boolean permitted = checkPhotoPermission(4098);
    if (permitted) {
      imagePicker.openGallery(true);
    }
  }

  private void onBirthdaySelected(long millis) {
    // The current year must be read before setTimeInMillis reuses the same Calendar for the picked
    // date.
    Calendar now = Calendar.getInstance();
    int currentYear = now.get(Calendar.YEAR);
    now.setTimeInMillis(millis);
    int selectedYear = now.get(Calendar.YEAR);

    // Only calendar years are compared. With a current year of Y, a pick in Y-17 gives 17 and
    // shows the age dialog, while any day in Y-18 gives 18 and is accepted. A rejected pick leaves
    // birthdayMillis unchanged.
    if (currentYear - selectedYear < 18) {
      showAgeLimitDialog();
    } else {
      birthdayMillis = millis;
      updateBirthdayText();
    }
  }

  /**
   * initViews reads back the extra keys set here. country and password may be null; a null country
   * is later replaced by the default in updateCountryView.
   */
  public static Intent createIntent(Context context, ThirdPartRegisterInfo registerInfo,
                                    Country country, String password) {
    Intent intent = new Intent(context, FillProfileActivity.class);
    intent.putExtra(EXTRA_THIRD_PART_REGISTER_INFO, registerInfo);
    intent.putExtra(EXTRA_COUNTRY, country);
    intent.putExtra(EXTRA_PWD, password);
    return intent;
  }


  /**
   * Runs on each emission of the invite-code check. It requests registration with the entered code
   * when the check succeeds, and shows the check's localized message as a toast.
   */
  private void registerAccount(String invitationCode, ApiResponse result) {
    if (result.isSuccess()) {
      loginViewModel.register2(this, avatarUrl, getSelectedGender(), birthdayMillis,
          country, password, invitationCode);
    }
    // This runs for both outcomes, so the loading indicator is cleared and the toast shown even
    // when registration has just been requested.
    dismissLoading();
    ToastUtils.showShortText(result.getLocalizedMessage());
  }

  /**
   * Shows loading first. An empty invitation code skips the check and registers with the empty
   * string; a non-empty one registers only after the check succeeds, through registerAccount.
   */
  private void submit() {
    showLoading();
    String invitationCode = mEdtInvite.getText().toString();
    if (!TextUtils.isEmpty(invitationCode)) {
      // invitationCode is captured at tap time, so later edits to the field do not change what is
      // registered.
      loginViewModel.checkInviteCode2(invitationCode).observe(this, result ->
          registerAccount(invitationCode, result));
    } else {
      loginViewModel.register2(this, avatarUrl, getSelectedGender(), birthdayMillis,
          country, password, invitationCode);
    }
  }

  private void showAgeLimitDialog() {
    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
    confirmDialog.setMessage(getString(R.string.age_limit));
    confirmDialog.setShowCancel(false);
    confirmDialog.setOkListener(view -> confirmDialog.dismissAllowingStateLoss());
    confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
  }

  private void showChoosePhotoDialog() {
    ChoosePhotoDialog dialog = ChoosePhotoDialog.newInstance();
    dialog.setTakePhotoListener(v -> onTakePhotoClick(dialog, v));
    dialog.setFromAlbumListener(v -> onPickPhotoClick(dialog, v));
    dialog.show(getSupportFragmentManager(), "choosePhotoDialog");
  }

  private void showBirthdayPicker() {
    // Created on first use with a range from minBirthdayMillis to the current time. The first
    // showing opens at the current time, and later showings open at the stored birthdayMillis.
    if (birthdayPicker == null) {
      birthdayPicker = new DatePickerDialog(this,
        this::onBirthdaySelected, minBirthdayMillis, System.currentTimeMillis());
      birthdayPicker.setCancelable(false);
      birthdayPicker.setScrollLoop(false);
      birthdayPicker.setCanShowAnim(false);
      birthdayPicker.show(System.currentTimeMillis());
    } else {
      birthdayPicker.show(birthdayMillis);
    }
  }

  private void showGenderDialog() {
    ChooseGenderDialog genderDialog = new ChooseGenderDialog();
    genderDialog.setListener(this::updateGender);
    // Pre-selects the gender currently encoded in mGenderTv so the dialog matches the screen.
    genderDialog.setGender(getSelectedGender());
    genderDialog.show(getSupportFragmentManager(), "ChooseGenderDialog");
  }

  private void updateGender(Gender gender) {
    // Setting the selected flag is what changes the gender that submit sends; the icon is only the
    // visible cue.
    mGenderTv.setSelected(gender.equals(Gender.male));
    mGenderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, getGenderIconRes(gender), 0);
  }

  private void uploadFile(File file) {
    showLoadingWithResId(R.string.uploading);
    ImageCompressUtils.compress(file);
    // The upload's outcome arrives later through the getUploadResult observer, which dismisses the
    // loading indicator shown here.
    fileUploadViewModel.uploadFromActivity(this, file);
  }

  /**
   * Returns true only when every storage permission is already granted. Otherwise it starts a
   * request with requestCode and returns false.
   */
  private boolean checkPhotoPermission(int requestCode) {
    String[] permissions = PermissionUtils.getStoragePermissions();
    if (!PermissionUtils.hasAllPermissions(this, permissions)) {
      PermissionUtils.requestActivityPermissions(this, permissions, requestCode);
      return false;
    }
    return true;
  }

  private void updateBirthdayText() {
    mBirthdayTv.setText(TimeUtils.formatTime(birthdayMillis, "yyyy-MM-dd"));
  }

  private void updateCountryView() {
    // Falls back to the ViewModel's default country and stores it, so country is non-null for
    // register2 once this has run.
    if (country == null) {
      country = selectCountryViewModel.getDefaultCountry();
    }
    mCountryTv.setText(country.getFullName());
    mCountryTv.setCompoundDrawablesRelativeWithIntrinsicBounds(country.getFlag(), 0, 0, 0);
  }

  private void loadAvatar() {
    GlideImageUtils.loadWithPlaceholders(this, avatarUrl, R.drawable.ic_placeholder_avatar,
        R.drawable.ic_placeholder_avatar, mAvatarIv);
  }

  private void fillThirdPartInfo() {
    if (thirdPartInfo != null) {
      // The third-party register token goes into a static field, and the provider's avatar becomes
      // avatarUrl until the user uploads another.
      RegisterToken.sToken = thirdPartInfo.getRegisterToken();
      avatarUrl = thirdPartInfo.getAvatar();
      loadAvatar();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_fill_profile;
  }

  @Override
  protected void loadData() {
    // These write into mBirthdayTv and mCountryTv, so the views must already be bound by
    // initListeners.
    updateBirthdayText();
    updateCountryView();
    fillThirdPartInfo();
  }

  @Override
  protected void initViews(@Nullable Bundle savedInstanceState) {
    Intent intent = getIntent();
    country = intent.getParcelableExtra(EXTRA_COUNTRY);
    thirdPartInfo = intent.getParcelableExtra(EXTRA_THIRD_PART_REGISTER_INFO);
    password = intent.getStringExtra(EXTRA_PWD);
    // The default birthday and the picker's lower bound are parsed from fixed strings. The default
    // is what registers if the user never picks a date.
    birthdayMillis = TimeUtils.parseTime("2000-01-01", "yyyy-MM-dd");
    minBirthdayMillis = TimeUtils.parseTime("1970-01-01", "yyyy-MM-dd");

    imagePicker = new PictureSelectHelper(this);
    // A picked or captured image file flows to uploadFile.
    imagePicker.setCallback(this::uploadFile);

    fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
    // Each ViewModel is scoped to this activity, and these LiveData observers stop when its
    // lifecycle is destroyed.
    fileUploadViewModel.getUploadResult().observe(this, this::onUploadResult);
    selectCountryViewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);
    selectCountryViewModel.getSelectedCountry().observe(this, this::onCountrySelected);

    loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    loginViewModel.getLoginState().observe(this, this::onLoginResult);
  }

  @Override
  protected void initListeners() {
    // The views are bound here, so any code touching the @BindView fields must run after this. The
    // Unbinder is released in onDestroy.
    unbinder = ButterKnife.bind(this);
    StatusBarUtils.setLightStatusBarOff(this, viewStateBar);

    // default gender value is male
    mGenderTv.setSelected(true);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded to the picker before the RESULT_OK check, so the picker sees
    // cancelled camera or gallery results as well.
    imagePicker.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      // 101 is the request code passed to SelectCountryActivity.start in onViewClick. The picked
      // country is routed through the ViewModel rather than set directly.
      case 101:
        selectCountryViewModel.setSelectedCountry(data.getParcelableExtra("country"));
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
    if (birthdayPicker != null) {
      birthdayPicker.onDestroy();
    }
  }

  @OnClick({
      R.id.fill_profile_iv_avatar,
      R.id.fill_profile_tv_next,
      R.id.fill_profile_iv_back,
      R.id.fill_profile_ll_birthday,
      R.id.fill_profile_ll_country,
      R.id.fill_profile_ll_gender
  })
  void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.fill_profile_iv_back:
        finish();
        break;
      case R.id.fill_profile_iv_avatar:
        showChoosePhotoDialog();
        break;
      case R.id.fill_profile_tv_next:
        submit();
        // Logged on every tap of next, while registration is still pending and whether or not it
        // succeeds.
        AnalyticsTracker.getInstance().logEvent(EventType.USER_WRITE_INFORMATION_NEXT);
        break;
      case R.id.fill_profile_ll_birthday:
        showBirthdayPicker();
        break;
      case R.id.fill_profile_ll_country:
        SelectCountryActivity.start(this, false, 101);
        break;
      case R.id.fill_profile_ll_gender:
        showGenderDialog();
        break;
    }
  }
}
