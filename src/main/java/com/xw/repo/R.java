package com.xw.repo;

public final class R {
  private R() {}

  public static final class attr {
    public static final int x_clearDrawable = 0x7f0402ef;

    public static final int x_disableClear = 0x7f0402f0;

    public static final int x_disableEmoji = 0x7f0402f1;

    public static final int x_hidePwdDrawable = 0x7f0402f2;

    public static final int x_separator = 0x7f0402f3;

    public static final int x_showPwdDrawable = 0x7f0402f4;

    private attr() {}
  }

  public static final class drawable {
    public static final int x_et_svg_ic_clear_24dp = 0x7f080202;

    public static final int x_et_svg_ic_hide_password_24dp = 0x7f080203;

    public static final int x_et_svg_ic_show_password_24dp = 0x7f080204;

    private drawable() {}
  }

  public static final class string {
    public static final int app_name = 0x7f110035;

    private string() {}
  }

  public static final class styleable {
    public static final int[] XEditText = { 0x7f0402ef, 0x7f0402f0, 0x7f0402f1, 0x7f0402f2, 0x7f0402f3, 0x7f0402f4 };

    public static final int XEditText_x_clearDrawable = 0;

    public static final int XEditText_x_disableClear = 1;

    public static final int XEditText_x_disableEmoji = 2;

    public static final int XEditText_x_hidePwdDrawable = 3;

    public static final int XEditText_x_separator = 4;

    public static final int XEditText_x_showPwdDrawable = 5;

    private styleable() {}
  }
}
