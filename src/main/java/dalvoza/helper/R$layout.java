package dalvoza.helper;

/**
 * Values run without gaps from 2130903040 (activity_config) to 2130903072 (xiaomi), one per name,
 * and they rise in alphabetical order of the names. Declaration order here does not match value
 * order. Each value is the id of a layout, not its content.
 */
public final class R$layout {
	public static final int activity_config = 2130903040;
    public static final int float_window_ad = 2130903044;
    public static final int float_window_small = 2130903045;
    public static final int analysis_result = 2130903041;
    public static final int image_ad_act = 2130903048;
    public static final int health_analyse = 2130903046;
    public static final int health_share = 2130903047;
    public static final int main_fragment_1 = 2130903052;
    public static final int main_fragment_2 = 2130903053;
    public static final int main_fragment_2_item = 2130903054;
    public static final int main_fragment_3 = 2130903055;
    public static final int lock_layout=2130903050;
    public static final int cricle_progress=2130903043;
    public static final int spinner_textview=2130903066;
    public static final int mi_notification_ =2130903056;

    /**
     * main here is 2130903051, while R$menu.main is 2131689473, a separate resource.
     */
    public static final int main=2130903051;

    public static final int xiaomi= 2130903072;
    public static final int child_remind_act_layout= 2130903042;
    public static final int parent_unlock_act_layout= 2130903060;

    public static final int umeng_common_download_notification=2130903069;

    public static final int start_act=2130903067;
    public static final int starter= 2130903068;

    public static final int simple_grid_item=2130903065;
    public static final int ready_layout=2130903061;
    public static final int notification_progress_layout=2130903059;
    public static final int reminder_layout=2130903062;
    public static final int mynotification_layout_open=2130903057;
    public static final int image_dialog=2130903049;
    public static final int share_confirm_dialog_layout=2130903063;

    
    public static final int share_pic_dialog_layout= 2130903064;

    public static final int warning_layout=2130903071;
    public static final int mynotification_layout_open_xiaomi4=2130903058;
    public static final int umeng_update_dialog=2130903070;
}
