package com.zendanix.wsxy.valmelor;

public final class R {
  public static final class drawable {
    public static final int zendanix_channel_ic_launcher=0x7f010000;
  }
  public static final class id {
    public static final int btn_demo_zendanix_castle_level_up=0x7f020000;
    public static final int btn_demo_zendanix_consume_game_coin=0x7f020001;
    public static final int btn_demo_zendanix_create_role=0x7f020002;
    public static final int btn_demo_zendanix_dialog_time=0x7f020003;
    public static final int btn_demo_zendanix_exit=0x7f020004;
    public static final int btn_demo_zendanix_float_button=0x7f020005;
    public static final int btn_demo_zendanix_gain_game_coin=0x7f020006;
    public static final int btn_demo_zendanix_login=0x7f020007;
    public static final int btn_demo_zendanix_logout=0x7f020008;
    public static final int btn_demo_zendanix_pay=0x7f020009;
    public static final int btn_demo_zendanix_role_level_up=0x7f02000a;
    public static final int btn_demo_zendanix_role_login=0x7f02000b;
    public static final int btn_demo_zendanix_set_dialog_time=0x7f02000c;
    public static final int et_demo_zendanix_dialog_time=0x7f02000d;
    public static final int et_demo_zendanix_money=0x7f02000e;
    public static final int et_demo_zendanix_pay_id=0x7f02000f;
    public static final int et_demo_zendanix_pay_name=0x7f020010;
  }
  public static final class layout {
    public static final int zendanix_channel_main=0x7f030000;
  }
  public static final class string {
    public static final int zendanix_channel_app_name=0x7f040000;
  }
  public static final class xml {
    public static final int file_paths=0x7f050000;
    public static final int valmelor_sdk_file_provider=0x7f050001;
  }
}
