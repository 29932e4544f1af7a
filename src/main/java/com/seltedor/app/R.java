package com.seltedor.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f030004;
  }

  public static final class drawable {
    private drawable() {}

    public static int banner_flow = 0x7f050000;

    public static int dir_breath = 0x7f050001;

    public static int dir_dance = 0x7f050002;

    public static int dir_energy = 0x7f050003;

    public static int dir_music = 0x7f050004;

    public static int dir_nutrition = 0x7f050005;

    public static int dir_water = 0x7f050006;

    public static int dir_word = 0x7f050007;

    public static int freq_alpha = 0x7f050008;

    public static int freq_binaural = 0x7f050009;

    public static int freq_solfeggio = 0x7f05000a;

    public static int hero_energy = 0x7f05000b;

    public static int hero_self_care = 0x7f05000c;

    public static int ic_energy = 0x7f050013;

    public static int ic_launcher_foreground = 0x7f050014;

    public static int ic_notification = 0x7f050015;

    public static int ic_progress = 0x7f050016;

    public static int offer_watermelon = 0x7f050024;

    public static int onb_1 = 0x7f050025;

    public static int onb_2 = 0x7f050026;

    public static int onb_3 = 0x7f050027;

    public static int onb_4 = 0x7f050028;

    public static int onb_5 = 0x7f050029;

    public static int onb_6 = 0x7f05002a;

    public static int onb_7 = 0x7f05002b;

    public static int prac_bowl = 0x7f05002c;

    public static int prac_flame = 0x7f05002d;

    public static int prac_qigong = 0x7f05002e;

    public static int prac_relax = 0x7f05002f;

    public static int prod_energy_life = 0x7f050030;

    public static int prod_living_water = 0x7f050031;

    public static int rec_gratitude_journal = 0x7f050032;

    public static int rec_meditation_calm = 0x7f050033;

    public static int rec_qigong = 0x7f050034;

    public static int rec_yoga_energy = 0x7f050035;

    public static int role_student = 0x7f050036;

    public static int role_teacher = 0x7f050037;

    public static int sec_courses = 0x7f050038;

    public static int sec_radio = 0x7f050039;

    public static int sec_shop = 0x7f05003a;

    public static int shop_hero = 0x7f05003b;

    public static int space_breath = 0x7f05003c;

    public static int space_dance = 0x7f05003d;

    public static int space_energy = 0x7f05003e;

    public static int space_music = 0x7f05003f;

    public static int space_nutrition = 0x7f050040;

    public static int space_water = 0x7f050041;

    public static int space_word = 0x7f050042;

    public static int splash_logo = 0x7f050043;

    public static int splash_sprout = 0x7f050044;

    public static int vto_phase = 0x7f050045;

    public static int vto_relax = 0x7f050046;

    public static int vto_separation = 0x7f050047;
  }

  public static final class font {
    private font() {}

    public static int playfair_display_black = 0x7f060000;

    public static int playfair_display_bold = 0x7f060001;

    public static int playfair_display_extrabold = 0x7f060002;

    public static int playfair_display_medium = 0x7f060003;

    public static int playfair_display_regular = 0x7f060004;

    public static int playfair_display_semibold = 0x7f060005;

    public static int source_sans3_bold = 0x7f060006;

    public static int source_sans3_medium = 0x7f060007;

    public static int source_sans3_regular = 0x7f060008;

    public static int source_sans3_semibold = 0x7f060009;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0a0000;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0b0001;
  }

  public static final class style {
    private style() {}

    public static int Theme_SelteDor = 0x7f0c000a;
  }
}
