/*
 * Declares what a presenter calls on the profile edit screen to hand back server results for
 * titles, countries, the profile, hobbies and update requests, and to show progress or errors.
 * Implementers fill in every abstract callback, and each one receives the parsed response object
 * for one request.
 */
package my.fireworks.pohkong.ui.profile.edit

import androidx.annotation.StringRes
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.HonorificListResponse
import my.fireworks.pohkong.data.remote.model.country.CountryListResponse
import my.fireworks.pohkong.data.remote.model.hobbies.InterestsHobbiesResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.ui.base.BaseView

/**
 * Represents a Mvp view responsible displays and handling user interactions.
 * The methods are documented only when necessary.
 */
interface ProfileEditView : BaseView {

  /**
   * Resolves the resource through the context from BaseView and forwards the text to the String
   * overload, so implementers handle only plain text.
   */
  fun showError(@StringRes errorResId: Int) {
    showError(context.getString(errorResId))
  }

  fun showError(error: String)
  fun getTitleResponse(honorificListResponse: HonorificListResponse)
  fun countryListResponse(countryListResponse: CountryListResponse)
  fun updateProfilePicResponse(commonResponse: CommonResponse)
  fun profileResponse(profileResponse: ProfileResponse)
  fun hobbiesInterestsResponse(interestsResponse: InterestsHobbiesResponse)
  fun updateProfileResponse(commonResponse: CommonResponse)
  fun profileUpdatePassword(commonResponse: CommonResponse)
  fun showLoading()
  fun hideLoading()
}
