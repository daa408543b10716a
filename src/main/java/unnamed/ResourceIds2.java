/*
 * Holds fixed int ids in two nested groups, one for layouts and one for strings, as compile-time
 * constants. Java copies such constants into each class that reads them, so a changed value
 * reaches callers only after they are recompiled. Both nested classes are static and final, so the
 * ids are read as ResourceIds2.LayoutIds and ResourceIds2.StringIds without any instance. Within
 * each group the values rise in declaration order, and the string group starts above the highest
 * layout value, so no value repeats across the two groups.
 */
package unnamed;

public final class ResourceIds2 {
    /**
     * Layout ids: 49 constants between 2131361792 and 2131362130; their values are not contiguous,
     * so an id cannot be derived from its neighbor.
     */
    public static final class LayoutIds {
        /**
         * The first 26 entries run one apart from 2131361792 to 2131361817, so each equals
         * 2131361792 plus its place in the run, counting from 0.
         */
        public static final int abc_action_bar_title_item = 2131361792;

        public static final int abc_action_bar_up_container = 2131361793;

        public static final int abc_action_menu_item_layout = 2131361794;

        public static final int abc_action_menu_layout = 2131361795;

        public static final int abc_action_mode_bar = 2131361796;

        public static final int abc_action_mode_close_item_material = 2131361797;

        public static final int abc_activity_chooser_view = 2131361798;

        public static final int abc_activity_chooser_view_list_item = 2131361799;

        public static final int abc_alert_dialog_button_bar_material = 2131361800;

        public static final int abc_alert_dialog_material = 2131361801;

        public static final int abc_alert_dialog_title_material = 2131361802;

        public static final int abc_dialog_title_material = 2131361803;

        public static final int abc_expanded_menu_layout = 2131361804;

        public static final int abc_list_menu_item_checkbox = 2131361805;

        public static final int abc_list_menu_item_icon = 2131361806;

        public static final int abc_list_menu_item_layout = 2131361807;

        public static final int abc_list_menu_item_radio = 2131361808;

        public static final int abc_popup_menu_header_item_layout = 2131361809;

        public static final int abc_popup_menu_item_layout = 2131361810;

        public static final int abc_screen_content_include = 2131361811;

        public static final int abc_screen_simple = 2131361812;

        public static final int abc_screen_simple_overlay_action_mode = 2131361813;

        public static final int abc_screen_toolbar = 2131361814;

        public static final int abc_search_dropdown_item_icons_2line = 2131361815;

        public static final int abc_search_view = 2131361816;

        public static final int abc_select_dialog_material = 2131361817;

        /**
         * The run breaks here: this value is 28 above the previous one, and the next two jump by
         * 165 and 32.
         */
        public static final int activity_scan = 2131361845;

        public static final int item_keyboard = 2131362010;

        public static final int layout_popup_keyboard = 2131362042;

        /**
         * Two adjacent values, 2131362055 and 2131362056, come before a gap of two values.
         */
        public static final int notification_action = 2131362055;

        public static final int notification_action_tombstone = 2131362056;

        /**
         * From here 13 entries run one apart, from 2131362059 to 2131362071.
         */
        public static final int notification_media_action = 2131362059;

        public static final int notification_media_cancel_action = 2131362060;

        public static final int notification_template_big_media = 2131362061;

        public static final int notification_template_big_media_custom = 2131362062;

        public static final int notification_template_big_media_narrow = 2131362063;

        public static final int notification_template_big_media_narrow_custom = 2131362064;

        public static final int notification_template_custom_big = 2131362065;

        public static final int notification_template_icon_group = 2131362066;

        public static final int notification_template_lines_media = 2131362067;

        public static final int notification_template_media = 2131362068;

        public static final int notification_template_media_custom = 2131362069;

        public static final int notification_template_part_chronometer = 2131362070;

        public static final int notification_template_part_time = 2131362071;

        /**
         * The next four, 2131362108 to 2131362111, are again one apart.
         */
        public static final int select_dialog_item_material = 2131362108;

        public static final int select_dialog_multichoice_material = 2131362109;

        public static final int select_dialog_singlechoice_material = 2131362110;

        public static final int support_simple_spinner_dropdown_item = 2131362111;

        /**
         * The largest layout id, 19 above the entry before it.
         */
        public static final int view_gesture_tip = 2131362130;
    }

    /**
     * String ids: 40 constants between 2131623939 and 2131624411, rising in the same way as the
     * layouts.
     */
    public static final class StringIds {
        /**
         * The first 29 entries run one apart from 2131623939 to 2131623967.
         */
        public static final int abc_action_bar_home_description = 2131623939;

        public static final int abc_action_bar_up_description = 2131623940;

        public static final int abc_action_menu_overflow_description = 2131623941;

        public static final int abc_action_mode_done = 2131623942;

        public static final int abc_activity_chooser_view_see_all = 2131623943;

        public static final int abc_activitychooserview_choose_application = 2131623944;

        public static final int abc_capital_off = 2131623945;

        public static final int abc_capital_on = 2131623946;

        public static final int abc_font_family_body_1_material = 2131623947;

        public static final int abc_font_family_body_2_material = 2131623948;

        public static final int abc_font_family_button_material = 2131623949;

        public static final int abc_font_family_caption_material = 2131623950;

        public static final int abc_font_family_display_1_material = 2131623951;

        public static final int abc_font_family_display_2_material = 2131623952;

        public static final int abc_font_family_display_3_material = 2131623953;

        public static final int abc_font_family_display_4_material = 2131623954;

        public static final int abc_font_family_headline_material = 2131623955;

        public static final int abc_font_family_menu_material = 2131623956;

        public static final int abc_font_family_subhead_material = 2131623957;

        public static final int abc_font_family_title_material = 2131623958;

        public static final int abc_search_hint = 2131623959;

        public static final int abc_searchview_description_clear = 2131623960;

        public static final int abc_searchview_description_query = 2131623961;

        public static final int abc_searchview_description_search = 2131623962;

        public static final int abc_searchview_description_submit = 2131623963;

        public static final int abc_searchview_description_voice = 2131623964;

        public static final int abc_shareactionprovider_share_with = 2131623965;

        public static final int abc_shareactionprovider_share_with_application = 2131623966;

        public static final int abc_toolbar_collapse_description = 2131623967;

        /**
         * After that run the values spread out: this one is 18 above the previous entry, and the
         * ten that follow climb unevenly up to 2131624411.
         */
        public static final int app_name = 2131623985;

        public static final int bind_device_error =2131624005;

        public static final int connect_device_error =2131624072;

        public static final int connect_squeezed_out = 2131624075;

        public static final int disconnect_error = 2131624101;

        public static final int gesture_control_tip = 2131624161;

        public static final int network_bad = 2131624245;

        public static final int remote_control_server_die = 2131624318;

        public static final int search_menu_title = 2131624336;

        public static final int status_bar_notification_info_overflow = 2131624367;

        /**
         * The largest string id, 44 above the entry before it.
         */
        public static final int un_bind_error = 2131624411;
    }
}
