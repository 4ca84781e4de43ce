/*
 * Carries a ProfileEditPresenter and sixteen strings fixed at construction, and when RxJava
 * delivers an error it passes all of them, in field order, with that error to the presenter's
 * static lambda$editProfile$1 method. No state changes after construction, since every field is
 * final.
 */
package my.fireworks.pohkong.ui.profile.edit;

import io.reactivex.functions.Consumer;

public final class ProfileEditPresenterErrorConsumer implements Consumer {
  public final ProfileEditPresenter presenter;

  public final String value1;

  public final String value2;

  public final String value3;

  public final String value4;

  public final String value5;

  public final String value6;

  public final String value7;

  public final String value8;

  public final String value9;

  public final String value10;

  public final String value11;

  public final String value12;

  public final String value13;

  public final String value14;

  public final String value15;

  public final String value16;

  /**
   * Arguments are stored in the order given, and accept forwards them in that same order, so
   * swapping two parameters here silently swaps them in the handler call.
   */
  public ProfileEditPresenterErrorConsumer(ProfileEditPresenter presenter, String value1,
      String value2, String value3, String value4, String value5, String value6, String value7,
      String value8, String value9, String value10, String value11, String value12, String value13,
      String value14, String value15, String value16) {
    this.presenter = presenter;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
    this.value5 = value5;
    this.value6 = value6;
    this.value7 = value7;
    this.value8 = value8;
    this.value9 = value9;
    this.value10 = value10;
    this.value11 = value11;
    this.value12 = value12;
    this.value13 = value13;
    this.value14 = value14;
    this.value15 = value15;
    this.value16 = value16;
  }

  @Override
  public final void accept(Object error) {
    ProfileEditPresenter.lambda$editProfile$1(this.presenter, this.value1, this.value2, this.value3, this.value4, this.value5, this.value6, this.value7, this.value8, this.value9, this.value10, this.value11, this.value12, this.value13, this.value14, this.value15, this.value16, (Throwable) error);
  }
}
