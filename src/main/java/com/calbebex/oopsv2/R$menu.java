/*
 * Holds the int resource IDs of 22 menus, all with the prefix 0x7f0f and entry numbers 0x0000 to
 * 0x0015 in name order. Values of this kind are what a menu inflater takes.
 */
package com.calbebex.oopsv2;

public final class R$menu {
    /**
     * display_order_product also names a layout in R$layout, but the two values differ: 0x7f0f0000
     * here and 0x7f040031 there. Passing one where the other is expected reaches a resource of a
     * different type.
     */
    public static final int  display_order_product=0x7f0f0000;
    public static final int  image_next_prev=0x7f0f0001;
    public static final int  menu_account_menu=0x7f0f0002;
    public static final int  menu_add_customer=0x7f0f0003;
    public static final int  menu_add_money_collection=0x7f0f0004;
    public static final int  menu_add_visit_log=0x7f0f0005;
    public static final int  menu_all_cust=0x7f0f0006;
    public static final int  menu_all_order=0x7f0f0007;
    public static final int  menu_area_frag=0x7f0f0008;
    public static final int  menu_dashboard_fragment=0x7f0f0009;
    public static final int  menu_edit_cust=0x7f0f000a;
    public static final int  menu_expense_add_new=0x7f0f000b;
    public static final int  menu_expense_fragment=0x7f0f000c;
    public static final int  menu_frag_money_collection=0x7f0f000d;
    public static final int  menu_frag_money_deposition=0x7f0f000e;
    public static final int  menu_frag_visit_log=0x7f0f000f;
    public static final int  menu_help_common=0x7f0f0010;
    public static final int  menu_order_details=0x7f0f0011;
    public static final int  menu_order_product=0x7f0f0012;
    public static final int  menu_place_map=0x7f0f0013;
    public static final int  menu_select_customer=0x7f0f0014;
    public static final int  menu_visit=0x7f0f0015;
        public R$menu() {
        }
    }
