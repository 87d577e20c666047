package dalvoza.helper;

/**
 * Values span 2131492864 (notitle_dialog) to 2131492883 (Unlock_dia_theme) with no gaps.
 * AppBaseTheme, declared first, is 2131492879. Each value names a style, not its attributes.
 */
public final class R$style {
	public static final int AppBaseTheme = 2131492879;
	public static final int AppTheme = 2131492880;
	public static final int myTheme = 2131492881;
	public static final int notitle_dialog = 2131492864;
	public static final int popwin_anim_style = 2131492865;
	public static final int setting_dialog = 2131492882;
	public static final int umeng_socialize_action_bar_item_im = 2131492867;
	public static final int umeng_socialize_action_bar_item_tv = 2131492868;
	public static final int umeng_socialize_action_bar_itemlayout = 2131492866;
	public static final int umeng_socialize_dialog_anim_fade = 2131492872;
	public static final int umeng_socialize_dialog_animations = 2131492871;
	public static final int umeng_socialize_divider = 2131492876;
	public static final int umeng_socialize_edit_padding = 2131492878;
	public static final int umeng_socialize_list_item = 2131492877;

    public static final int Theme_UMDefault = 2131492875;
    public static final int Theme_UMDialog = 2131492874;

    public static final int umeng_socialize_popup_dialog = 2131492870;
    public static final int umeng_socialize_popup_dialog_anim = 2131492869;
    public static final int Unlock_dia_theme= 2131492883;
    public static final int umeng_socialize_shareboard_animation = 2131492873;
}
