/*
 * Carries the registration fields, including the register token, avatar, password, gender,
 * birthday, country data and invite code, as JSON keys named by SerializedName. Gender is
 * serialized by Gson according to its own type.
 */
package com.brirovio.dd.data.http.param;

import com.brirovio.dd.data.model.Gender;
import com.google.gson.annotations.SerializedName;

public class RegisterParam {
  @SerializedName("registerToken")
  private String mRegisterToken;

  @SerializedName("head")
  private String mAvatar;

  @SerializedName("pwd")
  private String mPwd;

  @SerializedName("gender")
  private Gender mGender;

  @SerializedName("birthday")
  private long mBirthday;

  @SerializedName("country")
  private String mCountry;

  @SerializedName("countryCode")
  private String mCountryCode;

  @SerializedName("inviteCode")
  private String mInviteCode;

  /**
   * Argument order differs from field order: countryCode comes before country, and pwd comes
   * before registerToken. Callers must pass them in the constructor's order.
   */
  public RegisterParam(String avatar, Gender gender, long birthday, String countryCode, String country, String pwd,
      String registerToken, String inviteCode) {
    mAvatar = avatar;
    mGender = gender;
    mBirthday = birthday;
    mCountryCode = countryCode;
    mCountry = country;
    mPwd = pwd;
    mRegisterToken = registerToken;
    mInviteCode = inviteCode;
  }
}
