/*
 * Maps each layout name to a fixed int resource ID, which code that inflates a layout passes in
 * place of a file. Every constant shares the prefix 0x7f04, and the low 16 bits run from 0x0000 to
 * 0x0060 in name order, so the 97 layouts get distinct IDs with no gaps. The class holds no state
 * beyond these constants and needs no call order.
 */
package com.calbebex.oopsv2;

/**
 * Being final with only static members, the class acts as a namespace. The $ is a legal character
 * in a Java identifier, so code names the class R$layout exactly as written.
 */
public final class R$layout {
    /**
     * Every value here is a compile-time constant, so javac copies the number into each class that
     * reads it. Changing a number without rebuilding those classes leaves them holding the old ID.
     */
    public static final int  abs__action_bar_home=0x7f040000;
    public static final int  abs__action_bar_tab=0x7f040001;
    public static final int  abs__action_bar_tab_bar_view=0x7f040002;
    public static final int  abs__action_bar_title_item=0x7f040003;
    public static final int  abs__action_menu_item_layout=0x7f040004;
    public static final int  abs__action_menu_layout=0x7f040005;
    public static final int  abs__action_mode_bar=0x7f040006;
    public static final int  abs__action_mode_close_item=0x7f040007;
    public static final int  abs__activity_chooser_view=0x7f040008;
    public static final int  abs__activity_chooser_view_list_item=0x7f040009;
    public static final int  abs__list_menu_item_checkbox=0x7f04000a;
    public static final int  abs__list_menu_item_icon=0x7f04000b;
    public static final int  abs__list_menu_item_radio=0x7f04000c;
    public static final int  abs__popup_menu_item_layout=0x7f04000d;
    public static final int  abs__screen_action_bar=0x7f04000e;
    public static final int  abs__screen_action_bar_overlay=0x7f04000f;
    public static final int  abs__screen_simple=0x7f040010;
    public static final int  abs__screen_simple_overlay_action_mode=0x7f040011;
    public static final int  abs__search_dropdown_item_icons_2line=0x7f040012;
    public static final int  abs__search_view=0x7f040013;
    public static final int  abs__simple_dropdown_hint=0x7f040014;
    /**
     * The abs__ entries above take 0x0000 through 0x0014, which is 21 IDs, so the first activity_
     * layout lands on 0x0015.
     */
    public static final int  activity_account_menu=0x7f040015;
    public static final int  activity_area_list_row_layout=0x7f040016;
    public static final int  activity_company_info=0x7f040017;
    public static final int  activity_customer_add=0x7f040018;
    public static final int  activity_customer_details_dialog=0x7f040019;
    public static final int  activity_customer_display_details=0x7f04001a;
    public static final int  activity_customer_row_view=0x7f04001b;
    public static final int  activity_expense_add=0x7f04001c;
    public static final int  activity_expense_attachment_preview=0x7f04001d;
    public static final int  activity_file_selection=0x7f04001e;
    public static final int  activity_forgot_password=0x7f04001f;
    public static final int  activity_fullscreen_view=0x7f040020;
    public static final int  activity_inactive_device=0x7f040021;
    public static final int  activity_login=0x7f040022;
    public static final int  activity_money_collection=0x7f040023;
    public static final int  activity_money_collection_display=0x7f040024;
    public static final int  activity_product_image_preview=0x7f040025;
    public static final int  activity_register_response=0x7f040026;
    public static final int  activity_select_customer=0x7f040027;
    public static final int  activity_splash_screen=0x7f040028;
    public static final int  activity_user_status=0x7f040029;
    public static final int  activity_visit_log_add=0x7f04002a;
    public static final int  activity_visit_log_display=0x7f04002b;
    public static final int  activity_visit_view_pager=0x7f04002c;
    public static final int  content_frame=0x7f04002d;
    public static final int  display_all_orders=0x7f04002e;
    public static final int  display_all_orders_sub_layout=0x7f04002f;
    public static final int  display_list_items=0x7f040030;
    public static final int  display_order_product=0x7f040031;
    /**
     * Worked decode: 0x7f040032 splits into 0x7f, 0x04 and 0x0032, so this layout is entry 50 of
     * the 97.
     */
    public static final int  file=0x7f040032;
    public static final int  frag_account_list_row_layout=0x7f040033;
    public static final int  frag_change_password=0x7f040034;
    public static final int  frag_dispatch_details=0x7f040035;
    public static final int  frag_dispatch_header_layout=0x7f040036;
    public static final int  frag_dispatch_order_product_child_layout=0x7f040037;
    public static final int  frag_dispatch_product_list=0x7f040038;
    public static final int  frag_display_all_money_collection=0x7f040039;
    public static final int  frag_display_all_money_collection_sub_layout=0x7f04003a;
    public static final int  frag_display_all_money_deposition=0x7f04003b;
    public static final int  frag_display_all_money_deposition_sub_layout=0x7f04003c;
    public static final int  frag_display_all_visit_log=0x7f04003d;
    public static final int  frag_display_all_visit_log_sub_layout=0x7f04003e;
    public static final int  frag_expense_child_layout=0x7f04003f;
    public static final int  frag_expense_header_layout=0x7f040040;
    public static final int  frag_expense_list=0x7f040041;
    public static final int  frag_log_layout=0x7f040042;
    public static final int  frag_log_row=0x7f040043;
    public static final int  frag_message_layout=0x7f040044;
    public static final int  frag_message_row=0x7f040045;
    public static final int  frag_msg_attachment_layout=0x7f040046;
    public static final int  frag_news_attachment_layout=0x7f040047;
    public static final int  frag_news_layout=0x7f040048;
    public static final int  frag_news_row=0x7f040049;
    public static final int  frag_order_details=0x7f04004a;
    public static final int  frag_product_list_of_customer=0x7f04004b;
    public static final int  frag_product_list_row=0x7f04004c;
    public static final int  frag_report_work_done=0x7f04004d;
    public static final int  frag_report_work_done_child_item=0x7f04004e;
    public static final int  frag_report_work_done_group_item=0x7f04004f;
    public static final int  list_order_product_view=0x7f040050;
    public static final int  list_outstanding_row_view=0x7f040051;
    public static final int  list_product_view=0x7f040052;
    public static final int  list_product_view_catalog=0x7f040053;
    public static final int  list_product_view_display=0x7f040054;
    public static final int  list_single=0x7f040055;
    public static final int  list_single_only=0x7f040056;
    public static final int  listview_for_all_data=0x7f040057;
    public static final int  menu_frame=0x7f040058;
    public static final int  select_product=0x7f040059;
    /**
     * A value must match the entry that the app's resource table holds at that index. For example,
     * moving this value from 0x5a to 0x5b would make the name inflate the sherlock_spinner_item
     * layout instead.
     */
    public static final int  sherlock_spinner_dropdown_item=0x7f04005a;
    public static final int  sherlock_spinner_item=0x7f04005b;
    public static final int  slide_bar=0x7f04005c;
    public static final int  slidingmenumain=0x7f04005d;
    public static final int  textview_for_listview=0x7f04005e;
    public static final int  textview_for_spinner=0x7f04005f;
    /**
     * The last entry is 0x0060, which is 96, so IDs 0 through 96 give 97 layouts.
     */
    public static final int  view_pager=0x7f040060;
        /**
         * Every field is static, so reading the IDs never needs this constructor or an instance.
         */
        public R$layout() {
        }
    }
