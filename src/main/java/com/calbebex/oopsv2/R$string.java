/*
 * Maps each string resource name to an int ID, so code can look up text by number rather than
 * embed it. All 295 constants share the prefix 0x7f07, and their low 16 bits run without gaps from
 * 0x0000 to 0x0126. Most entries rise in name order starting at 0x0004, while four entries
 * scattered through the list own 0x0000 to 0x0003. The class carries no state and imposes no call
 * order; only the numbers matter to callers.
 */
package com.calbebex.oopsv2;

/**
 * Being final with only static fields, the class serves purely as a namespace for the IDs, and the
 * $ in its name is part of the identifier.
 */
public final class R$string {
    /**
     * The abs__ group begins at 0x0004 rather than 0x0000. The four lowest IDs belong to
     * choose_file, empty_directory, error_selecting_file and storage_removed, which sit at their
     * name positions further down.
     */
    public static final int  abs__action_bar_home_description=0x7f070004;
    public static final int  abs__action_bar_up_description=0x7f070005;
    public static final int  abs__action_menu_overflow_description=0x7f070006;
    public static final int  abs__action_mode_done=0x7f070007;
    public static final int  abs__activity_chooser_view_see_all=0x7f070008;
    public static final int  abs__activitychooserview_choose_application=0x7f070009;
    public static final int  abs__searchview_description_clear=0x7f07000a;
    public static final int  abs__searchview_description_query=0x7f07000b;
    public static final int  abs__searchview_description_search=0x7f07000c;
    public static final int  abs__searchview_description_submit=0x7f07000d;
    public static final int  abs__searchview_description_voice=0x7f07000e;
    public static final int  abs__shareactionprovider_share_with=0x7f07000f;
    public static final int  abs__shareactionprovider_share_with_application=0x7f070010;
    /**
     * The abs__ entries 0x0004 through 0x0010 number 13, so acc_name takes 0x0011 (17), and
     * ordinary name order continues from here.
     */
    public static final int  acc_name=0x7f070011;
    public static final int  account_sync=0x7f070012;
    public static final int  add_item=0x7f070013;
    public static final int  add_money_collection=0x7f070014;
    public static final int  add_new_expense=0x7f070015;
    public static final int  add_visit_log=0x7f070016;
    public static final int  address_cust_all_add=0x7f070017;
    public static final int  amount=0x7f070018;
    /**
     * A trailing underscore is part of the resource name. amount, amount_ and amount_cust_all_add
     * are three resources with IDs 0x18, 0x19 and 0x1a, and mixing them up silently shows a
     * different text.
     */
    public static final int  amount_=0x7f070019;
    public static final int  amount_cust_all_add=0x7f07001a;
    public static final int  amt=0x7f07001b;
    /**
     * Like every field, this is a compile-time constant that is inlined into the classes that read
     * it. It can therefore serve as a switch case label, and renumbering it requires recompiling
     * those classes.
     */
    public static final int  app_name=0x7f07001c;
    public static final int  attachment=0x7f07001d;
    public static final int  btn_go_back=0x7f07001e;
    public static final int  btn_registerd=0x7f07001f;
    public static final int  budget=0x7f070020;
    public static final int  c_form=0x7f070021;
    public static final int  cash_date=0x7f070022;
    public static final int  change_catalog_view=0x7f070023;
    public static final int  change_password=0x7f070024;
    public static final int  charge_title=0x7f070025;
    /**
     * choose_file breaks the rising sequence: it sits between 0x25 and 0x26 in the list yet holds
     * 0x0000, the first of the four low IDs.
     */
    public static final int  choose_file=0x7f070000;
    public static final int  city_cust_all_add=0x7f070026;
    public static final int  click_here_to_view_more=0x7f070027;
    public static final int  click_to_select_change_image=0x7f070028;
    public static final int  close=0x7f070029;
    public static final int  colon=0x7f07002a;
    public static final int  confirm_new_password=0x7f07002b;
    public static final int  contact_us=0x7f07002c;
    public static final int  cst_no_cust_all_add=0x7f07002d;
    public static final int  customer_details=0x7f07002e;
    public static final int  customer_history=0x7f07002f;
    public static final int  date_desc=0x7f070030;
    public static final int  date_of_expense=0x7f070031;
    public static final int  developed_by=0x7f070032;
    public static final int  disc=0x7f070033;
    public static final int  disc_=0x7f070034;
    /**
     * Long names are allowed. The name must match its resource table entry exactly, while the
     * value alone is what callers receive.
     */
    public static final int  dispatch_details_not_available_for_this_order=0x7f070035;
    public static final int  dispatch_invoice_amount=0x7f070036;
    public static final int  dispatch_invoice_date=0x7f070037;
    public static final int  dispatch_invoice_id=0x7f070038;
    public static final int  dispatch_lr_date=0x7f070039;
    public static final int  dispatch_lr_no=0x7f07003a;
    public static final int  dispatch_transport=0x7f07003b;
    public static final int  distance_from_you=0x7f07003c;
    public static final int  driver_name=0x7f07003d;
    public static final int  driver_phone_no_=0x7f07003e;
    public static final int  ecc_no_cust_all_add=0x7f07003f;
    public static final int  email=0x7f070040;
    public static final int  email_cust_all_add=0x7f070041;
    /**
     * empty_directory holds 0x0001 even though its neighbours hold 0x41 and 0x42. Its position in
     * this list has no bearing on its value.
     */
    public static final int  empty_directory=0x7f070001;
    public static final int  error_no_category=0x7f070042;
    public static final int  error_no_products_available_for_this_category=0x7f070043;
    /**
     * error_selecting_file holds 0x0002, the third low ID, and is placed between 0x43 and 0x44.
     */
    public static final int  error_selecting_file=0x7f070002;
    public static final int  expense_amount=0x7f070044;
    public static final int  expense_note=0x7f070045;
    public static final int  expense_note_=0x7f070046;
    public static final int  fax_cust_all_add=0x7f070047;
    public static final int  file_selection_msg=0x7f070048;
    public static final int  find_place=0x7f070049;
    public static final int  folder_audio=0x7f07004a;
    public static final int  folder_compressed=0x7f07004b;
    public static final int  folder_documents=0x7f07004c;
    public static final int  folder_expense=0x7f07004d;
    public static final int  folder_images=0x7f07004e;
    public static final int  folder_processing=0x7f07004f;
    public static final int  folder_sent=0x7f070050;
    public static final int  folder_video=0x7f070051;
    public static final int  forgot_password_=0x7f070052;
    public static final int  freight_amount=0x7f070053;
    public static final int  from_date=0x7f070054;
    public static final int  goods_dispatch_title=0x7f070055;
    public static final int  gst_no_cust_all_add=0x7f070056;
    public static final int  hello=0x7f070057;
    public static final int  help=0x7f070058;
    public static final int  hint_amount=0x7f070059;
    public static final int  hint_charge=0x7f07005a;
    public static final int  hint_disc=0x7f07005b;
    public static final int  hint_goods_dispatch=0x7f07005c;
    public static final int  hint_invoice_percentage=0x7f07005d;
    public static final int  hint_is_direct=0x7f07005e;
    public static final int  hint_mobile_no=0x7f07005f;
    public static final int  hint_order_by=0x7f070060;
    public static final int  hint_other_details=0x7f070061;
    public static final int  hint_quantity=0x7f070062;
    public static final int  hint_rate=0x7f070063;
    public static final int  hint_transport_details=0x7f070064;
    public static final int  hint_yyyy_mm_dd=0x7f070065;
    public static final int  hybrid=0x7f070066;
    public static final int  iesc_no_cust_all_add=0x7f070067;
    public static final int  inactive_string=0x7f070068;
    public static final int  inactive_string2=0x7f070069;
    public static final int  info_kevalam_in=0x7f07006a;
    public static final int  internal_storage=0x7f07006b;
    public static final int  invoice_per_title=0x7f07006c;
    public static final int  invoicing_cust_all_add=0x7f07006d;
    public static final int  is_direct_title=0x7f07006e;
    public static final int  kevalam_software=0x7f07006f;
    public static final int  loading=0x7f070070;
    public static final int  login=0x7f070071;
    public static final int  logout=0x7f070072;
    public static final int  map_view_by=0x7f070073;
    /**
     * A string named menu_add_customer (0x7f070074) and a menu of the same name in R$menu
     * (0x7f0f0003) are different resources. Only the type byte, 0x07 versus 0x0f, tells them
     * apart.
     */
    public static final int  menu_add_customer=0x7f070074;
    public static final int  menu_add_money_collection=0x7f070075;
    public static final int  menu_add_order=0x7f070076;
    public static final int  menu_all_cust_add_new=0x7f070077;
    public static final int  menu_all_cust_filter=0x7f070078;
    public static final int  menu_all_cust_filter_by_city=0x7f070079;
    public static final int  menu_all_cust_show_all=0x7f07007a;
    public static final int  menu_all_order_filter_by_date=0x7f07007b;
    public static final int  menu_all_order_filter_by_name=0x7f07007c;
    public static final int  menu_display_all_orders=0x7f07007d;
    public static final int  menu_edit_customer=0x7f07007e;
    public static final int  menu_filter=0x7f07007f;
    public static final int  menu_filter_by_order_status=0x7f070080;
    public static final int  menu_forgot_pass=0x7f070081;
    public static final int  menu_go_to_order=0x7f070082;
    public static final int  menu_money_collection_add=0x7f070083;
    public static final int  menu_money_collection_display_all=0x7f070084;
    public static final int  menu_money_collection_filter_by=0x7f070085;
    public static final int  menu_money_collection_from_to_date=0x7f070086;
    public static final int  menu_money_collection_payment_mode=0x7f070087;
    public static final int  menu_money_collection_payment_status=0x7f070088;
    public static final int  menu_money_deposition_add=0x7f070089;
    /**
     * The money_deposition entries mirror the money_collection ones name for name, but every one
     * has its own ID. Swapping a collection constant for its deposition twin shows the other
     * screen's text without any error.
     */
    public static final int  menu_money_deposition_display_all=0x7f07008a;
    public static final int  menu_money_deposition_filter_by=0x7f07008b;
    public static final int  menu_money_deposition_from_to_date=0x7f07008c;
    public static final int  menu_money_deposition_payment_mode=0x7f07008d;
    public static final int  menu_money_deposition_payment_status=0x7f07008e;
    public static final int  menu_order_filter_by=0x7f07008f;
    public static final int  menu_order_filter_by_account_name=0x7f070090;
    public static final int  menu_order_final=0x7f070091;
    public static final int  menu_order_from_to_cheque_date=0x7f070092;
    public static final int  menu_order_from_to_date=0x7f070093;
    public static final int  menu_order_place=0x7f070094;
    public static final int  menu_save_customer=0x7f070095;
    public static final int  menu_search_order=0x7f070096;
    public static final int  menu_str_search=0x7f070097;
    public static final int  menu_visit_button=0x7f070098;
    public static final int  menu_visit_cust_details=0x7f070099;
    public static final int  menu_visit_log_add=0x7f07009a;
    public static final int  menu_visit_log_display_all=0x7f07009b;
    public static final int  menu_visit_log_filter_by=0x7f07009c;
    public static final int  menu_visit_log_from_to_date=0x7f07009d;
    public static final int  menu_visit_show_map=0x7f07009e;
    public static final int  mobile_no_title=0x7f07009f;
    /**
     * Many money_collection names come in pairs, a plain one and a _title variant, each with its
     * own consecutive ID (0xa0 and 0xa1 here). Code must pick the one whose text it means to show.
     */
    public static final int  money_collection_account_name=0x7f0700a0;
    public static final int  money_collection_account_name_title=0x7f0700a1;
    public static final int  money_collection_amount=0x7f0700a2;
    public static final int  money_collection_amount_title=0x7f0700a3;
    public static final int  money_collection_cheque_date=0x7f0700a4;
    public static final int  money_collection_cheque_date_lable=0x7f0700a5;
    public static final int  money_collection_cheque_date_title=0x7f0700a6;
    public static final int  money_collection_cheque_labe=0x7f0700a7;
    public static final int  money_collection_colon=0x7f0700a8;
    public static final int  money_collection_date=0x7f0700a9;
    public static final int  money_collection_date_title=0x7f0700aa;
    public static final int  money_collection_details=0x7f0700ab;
    public static final int  money_collection_dt=0x7f0700ac;
    public static final int  money_collection_note=0x7f0700ad;
    public static final int  money_collection_note_title=0x7f0700ae;
    public static final int  money_collection_receipt=0x7f0700af;
    public static final int  money_collection_receipt_title=0x7f0700b0;
    public static final int  money_collection_reference=0x7f0700b1;
    public static final int  money_collection_reference_title=0x7f0700b2;
    public static final int  money_collection_select_payment_mode=0x7f0700b3;
    public static final int  money_collection_select_payment_mode_title=0x7f0700b4;
    public static final int  money_collection_select_payment_status=0x7f0700b5;
    public static final int  money_collection_select_payment_status_title=0x7f0700b6;
    public static final int  money_on_hand_label=0x7f0700b7;
    public static final int  name_cust_all_add=0x7f0700b8;
    public static final int  new_email_address=0x7f0700b9;
    public static final int  new_password=0x7f0700ba;
    public static final int  no_expense_category_found_to_add_new_expense=0x7f0700bb;
    public static final int  no_expense_details_available=0x7f0700bc;
    public static final int  no_log_available=0x7f0700bd;
    public static final int  no_money_collection_available=0x7f0700be;
    public static final int  no_money_deposition_available=0x7f0700bf;
    public static final int  no_of_cartoons=0x7f0700c0;
    public static final int  no_order_s_are_available=0x7f0700c1;
    public static final int  no_product_details_found_in_this_order=0x7f0700c2;
    public static final int  no_visit_log_available=0x7f0700c3;
    public static final int  normal=0x7f0700c4;
    public static final int  not_registered_string=0x7f0700c5;
    /**
     * The trailing underscore belongs to this name as well. Dropping it when referring to the
     * constant names a field that does not exist, and the build fails.
     */
    public static final int  note_following_underlined_qty_is_rounded_as_per_packing_qty_=0x7f0700c6;
    public static final int  old_password=0x7f0700c7;
    public static final int  oops_fullform=0x7f0700c8;
    public static final int  order_by_title=0x7f0700c9;
    public static final int  order_customer_name=0x7f0700ca;
    public static final int  order_date_title=0x7f0700cb;
    public static final int  order_goods_dispatch=0x7f0700cc;
    public static final int  order_invoice_=0x7f0700cd;
    public static final int  order_mobile_no_=0x7f0700ce;
    public static final int  order_no=0x7f0700cf;
    public static final int  order_order_by=0x7f0700d0;
    public static final int  order_order_date=0x7f0700d1;
    public static final int  order_order_details=0x7f0700d2;
    public static final int  order_other_charges=0x7f0700d3;
    public static final int  order_others=0x7f0700d4;
    public static final int  order_product_details=0x7f0700d5;
    public static final int  order_staff_name_=0x7f0700d6;
    public static final int  other_details_title=0x7f0700d7;
    public static final int  others=0x7f0700d8;
    public static final int  others_add_all_cust=0x7f0700d9;
    public static final int  outstanding=0x7f0700da;
    public static final int  pan_cust_all_add=0x7f0700db;
    public static final int  password=0x7f0700dc;
    public static final int  personal_details=0x7f0700dd;
    public static final int  phone=0x7f0700de;
    public static final int  phone_cust_all_add=0x7f0700df;
    public static final int  place_address=0x7f0700e0;
    public static final int  place_name=0x7f0700e1;
    public static final int  place_new_order=0x7f0700e2;
    public static final int  price_=0x7f0700e3;
    public static final int  product_name=0x7f0700e4;
    public static final int  profile_details=0x7f0700e5;
    public static final int  prompt_select_category=0x7f0700e6;
    public static final int  qty_=0x7f0700e7;
    public static final int  quantity=0x7f0700e8;
    public static final int  rate=0x7f0700e9;
    public static final int  rate_=0x7f0700ea;
    public static final int  receipt_no_=0x7f0700eb;
    public static final int  register_response_message_string=0x7f0700ec;
    public static final int  register_response_pending_string=0x7f0700ed;
    public static final int  register_response_string=0x7f0700ee;
    public static final int  remember_me=0x7f0700ef;
    public static final int  rs_=0x7f0700f0;
    public static final int  satellite=0x7f0700f1;
    public static final int  save_expense_data=0x7f0700f2;
    public static final int  scheme_description=0x7f0700f3;
    public static final int  scheme_details=0x7f0700f4;
    public static final int  search=0x7f0700f5;
    public static final int  search_by_date=0x7f0700f6;
    public static final int  select_all=0x7f0700f7;
    public static final int  select_area_prompt_add=0x7f0700f8;
    public static final int  select_city_prompt_add=0x7f0700f9;
    public static final int  select_expense_type=0x7f0700fa;
    public static final int  select_state_prompt_add=0x7f0700fb;
    public static final int  send=0x7f0700fc;
    public static final int  send_mail=0x7f0700fd;
    public static final int  send_message=0x7f0700fe;
    public static final int  show_on_map=0x7f0700ff;
    public static final int  speak_search=0x7f070100;
    public static final int  stock=0x7f070101;
    /**
     * storage_removed takes 0x0003, the last of the four low IDs. That is why the sequence around
     * it steps straight from 0x0101 to 0x0102.
     */
    public static final int  storage_removed=0x7f070003;
    public static final int  target=0x7f070102;
    public static final int  terrain=0x7f070103;
    public static final int  there_are_no_conversation_before=0x7f070104;
    public static final int  there_is_no_order_placed_yet_=0x7f070105;
    public static final int  there_is_no_recent_activity_=0x7f070106;
    public static final int  tin_no_cust_all_add=0x7f070107;
    public static final int  title_change_password=0x7f070108;
    public static final int  title_city=0x7f070109;
    public static final int  title_contact_us=0x7f07010a;
    public static final int  title_customer=0x7f07010b;
    public static final int  title_dashboard=0x7f07010c;
    public static final int  title_expense=0x7f07010d;
    public static final int  title_find_places=0x7f07010e;
    public static final int  title_message=0x7f07010f;
    public static final int  title_money_collection=0x7f070110;
    public static final int  title_money_deposition=0x7f070111;
    public static final int  title_news=0x7f070112;
    public static final int  title_order=0x7f070113;
    public static final int  title_visit_log=0x7f070114;
    public static final int  title_work_done=0x7f070115;
    public static final int  to_date=0x7f070116;
    public static final int  total_amount_title=0x7f070117;
    public static final int  total_quantity=0x7f070118;
    public static final int  transport_details_title=0x7f070119;
    public static final int  username=0x7f07011a;
    public static final int  visit_log_account_name=0x7f07011b;
    public static final int  visit_log_details=0x7f07011c;
    public static final int  visit_log_reason=0x7f07011d;
    public static final int  visit_log_reason_disp=0x7f07011e;
    /**
     * The visit_log date and note entries also pair a plain name with a _title name, 0x11f with
     * 0x120 and 0x121 with 0x122.
     */
    public static final int  visit_log_visit_date=0x7f07011f;
    public static final int  visit_log_visit_date_title=0x7f070120;
    public static final int  visit_log_visit_note=0x7f070121;
    public static final int  visit_log_visit_note_title=0x7f070122;
    public static final int  website_cust_all_add=0x7f070123;
    public static final int  welcome=0x7f070124;
    public static final int  what_you_want_to_find=0x7f070125;
    /**
     * The final entry decodes as 0x0126, which is 294. With IDs 0 through 294 all used, the class
     * holds 295 distinct strings.
     */
    public static final int  zip_cust_all_add=0x7f070126;
        /**
         * The fields are all static, so this constructor plays no part in reading the IDs.
         */
        public R$string() {
        }
    }
