package android.support.compat;

/**
 * Resource ID tables in groups: styleable holds attribute arrays with index constants into them,
 * attr holds single attribute IDs, id holds view IDs.
 */
public final class R {
  /**
   * Each Prefix_name constant is a position in the array called Prefix. For example,
   * FontFamilyFont_font = 5 selects FontFamilyFont[5], which is 2130903172, the same value as
   * attr.font.
   */
  public static final class styleable {
    /**
     * ColorStateListItem[2] is 2130903079, the value attr.alpha gets in its static block.
     */
    public static final int ColorStateListItem_alpha = 2;

    public static final int ColorStateListItem_android_alpha = 1;

    public static final int ColorStateListItem_android_color = 0;

    /**
     * Assigned in the static block rather than inline, so it is filled in only when styleable is
     * initialized.
     */
    public static final int[] FontFamily;

    /**
     * The FontFamilyFont_* indices 0..9 must stay in step with the ten entries of FontFamilyFont.
     */
    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    /**
     * FontFamily_* indices 0..5 map onto FontFamily entries, which equal attr.fontProviderAuthority
     * through attr.fontProviderQuery in the same order.
     */
    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    /**
     * GradientColorItem[0] and ColorStateListItem[0] hold the same value, 16843173, so one
     * attribute is shared by both groups.
     */
    public static final int GradientColorItem_android_color = 0;

    public static final int GradientColorItem_android_offset = 1;

    public static final int GradientColor_android_centerColor = 7;

    public static final int GradientColor_android_centerX = 3;

    public static final int GradientColor_android_centerY = 4;

    public static final int GradientColor_android_endColor = 1;

    public static final int GradientColor_android_endX = 10;

    public static final int GradientColor_android_endY = 11;

    public static final int GradientColor_android_gradientRadius = 5;

    public static final int GradientColor_android_startColor = 0;

    public static final int GradientColor_android_startX = 8;

    public static final int GradientColor_android_startY = 9;

    public static final int GradientColor_android_tileMode = 6;

    public static final int GradientColor_android_type = 2;

    /**
     * Every array here is in ascending order. Reordering an array shifts every index constant that
     * points into it.
     */
    public static final int[] ColorStateListItem = new int[]{
      16843173, 16843551, 2130903079
    };

    public static final int[] FontFamilyFont = new int[]{
      16844082, 16844083, 16844095, 16844143, 16844144, 2130903172, 
      2130903180, 2130903181, 2130903182, 2130903320
    };

    public static final int[] GradientColor = new int[]{
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 
      16844048, 16844049, 16844050, 16844051
    };

    public static final int[] GradientColorItem = new int[]{
      16843173, 16844052
    };

    static {
      FontFamily = new int[]{
        2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179
      };
    }
  }

  public static final class attr {
    /**
     * Because alpha is set in a static block, it is not a compile-time constant and cannot be used
     * as a switch case label.
     */
    public static final int alpha;

    public static final int font = 2130903172;

    public static final int fontProviderAuthority = 2130903174;

    public static final int fontProviderCerts = 2130903175;

    public static final int fontProviderFetchStrategy = 2130903176;

    public static final int fontProviderFetchTimeout = 2130903177;

    public static final int fontProviderPackage = 2130903178;

    public static final int fontProviderQuery = 2130903179;

    public static final int fontStyle = 2130903180;

    public static final int fontVariationSettings = 2130903181;

    public static final int fontWeight = 2130903182;

    public static final int ttcIndex = 2130903320;

    static {
      alpha = 2130903079;
    }
  }

  public static final class id {
    public static final int action_container = 2131230734;

    public static final int action_divider = 2131230736;

    public static final int action_image = 2131230737;

    public static final int action_text = 2131230743;

    public static final int actions = 2131230744;

    public static final int async = 2131230750;

    public static final int blocking = 2131230752;

    public static final int chronometer = 2131230760;

    public static final int forever = 2131230779;

    public static final int icon = 2131230784;

    public static final int icon_group = 2131230785;

    public static final int info = 2131230790;

    public static final int italic = 2131230791;

    public static final int line1 = 2131230796;

    public static final int line3 = 2131230797;

    public static final int normal = 2131230821;

    public static final int notification_background = 2131230822;

    public static final int notification_main_column = 2131230823;

    public static final int notification_main_column_container = 2131230824;

    public static final int right_icon = 2131230832;

    public static final int right_side = 2131230833;

    /**
     * The three tag_* IDs are set in the static block, so they are not compile-time constants
     * either.
     */
    public static final int tag_transition_group;

    public static final int tag_unhandled_key_event_manager;

    public static final int tag_unhandled_key_listeners;

    public static final int text = 2131230873;

    public static final int text2 = 2131230874;

    public static final int time = 2131230877;

    public static final int title = 2131230878;

    static {
      tag_unhandled_key_event_manager = 2131230871;
      tag_unhandled_key_listeners = 2131230872;
      tag_transition_group = 2131230870;
    }
  }
}
