package com.fenretec.android;

public final class R {
	public static final class id {
		public static final int common_title_bar_3_text_layout_tv_title = 2131559968;
		public static final int common_title_bar_layout_back_pressview = 2131559964;
		public static final int common_title_bar_layout_titlebar_tv = 2131559965;
		public static final int common_title_bar_layout_titlebar_tv_right = 2131559966;
		public static final int common_title_filter_layout_tv_filter = 2131559960;
		public static final int common_title_filter_layout_tv_title = 2131559959;
		public static final int common_titlebar_tv_city = 2131561092;
		public static final int common_titlebar_iv_ind = 2131561093;
		public static final int common_titlebar_btn_confirm = 2131561094;

		public static final int config_layout_item_checkbox_tv_l = 2131559970;
		public static final int config_layout_item_checkbox_cb = 2131559971;
		public static final int config_layout_item_checkbox_v_line = 2131559972;
		public static final int config_layout_item_sel_tv_l = 2131559973;
		public static final int config_layout_item_sel_tv_info = 2131559974;
		public static final int config_layout_item_sel_v_line = 2131559975;
		public static final int config_layout_item_text_tv_l = 2131559976;
		public static final int config_layout_item_text_et_info = 2131559977;
		public static final int config_layout_item_text_v_line = 2131559978;
		public static final int config_layout_item_text_search_tv_l = 2131559979;
		public static final int config_layout_item_text_search_tv_search = 2131559980;
		public static final int config_layout_item_text_search_v_line = 2131559981;
		public static final int config_list_sel_filter_layout_et = 2131559982;
		public static final int config_list_sel_filter_layout_btn_search = 2131559983;
		public static final int config_list_sel_filter_layout_lv = 2131559984;
		public static final int config_list_sel_filter_layout_view_empty = 2131559985;
		public static final int config_search_sel_listview_item_tv = 2131559986;
		public static final int config_search_sel_listview_item_iv = 2131559987;
		public static final int config_search_sel_popwindow_layout_et = 2131559988;
		public static final int config_search_sel_popwindow_layout_btn_search = 2131559989;
		public static final int config_search_sel_popwindow_layout_lv = 2131559990;
		public static final int config_search_sel_popwindow_layout_view = 2131559991;
		public static final int config_sel_list_filter_listview_item_tv = 2131559992;
		public static final int config_sel_list_filter_listview_item_iv = 2131559993;

		public static final int container_ll = 2131560684;
		public static final int content_et = 2131560758;
		public static final int content_gv = 2131560718;
		public static final int content_hvp = 2131560719;
		public static final int content_lv = 2131560792;
		public static final int content_pic = 2131560739;
		public static final int content_pic_iv = 2131560771;
		public static final int content_summary_tv = 2131560772;
		public static final int content_sv = 2131560682;
		public static final int content_text = 2131560738;
		public static final int content_tv = 2131560735;
		public static final int conversation_voice_img = 2131560708;
		public static final int conversation_voice_indicator = 2131560709;
		public static final int count_tv = 2131560767;
		public static final int customKeyboardLayout = 2131560712;
		public static final int delete_txt = 2131561016;
		public static final int detail_line = 2131561115;

		/**dialog progress id*/
		public static final int dialog_progressbar_layout_ll_bg = 2131559994;
		public static final int dialog_progressbar_layout_ll_ring = 2131559996;
		public static final int dialog_progressbar_layout_ring = 2131559997;
		public static final int dialog_progressbar_layout_tv = 2131559998;

		public static final int download_anim = 2131560001;
		public static final int download_bg = 2131559999;
		public static final int download_ico = 2131560000;
		public static final int download_progress = 2131560002;
		public static final int download_text = 2131560003;
		public static final int download_ico_notify = 2131560004;
		public static final int download_iv = 2131560722;
		public static final int download_progress_notify = 2131560006;
		public static final int download_text_notify = 2131560007;
		public static final int download_title_notify = 2131560005;

		public static final int dynamic_item_arrive_terminal = 2131560077;
		public static final int dynamic_item_arrive_time = 2131560076;
		public static final int dynamic_item_no = 2131560071;
		public static final int dynamic_item_plan_arrive_time = 2131560075;
		public static final int dynamic_item_plan_takeoff_time = 2131560072;
		public static final int dynamic_item_status = 2131560078;
		public static final int dynamic_item_takeoff_terminal = 2131560074;
		public static final int dynamic_item_takeoff_time = 2131560073;
		public static final int dynamic_layout2 = 2131560084;
		public static final int dynamic_list = 2131560086;
		public static final int emoji_select_btn = 2131560700;
		public static final int emoji_select_img = 2131560701;
		public static final int emoji_select_indicator = 2131560702;
		public static final int emotionKeyboardLayout = 2131560785;
		public static final int empty_data_iv = 2131560884;
		public static final int end = 2131558414;
		public static final int et_evaluate_content = 2131560732;
		public static final int evaluate_select_btn = 2131560710;
		public static final int evaluate_select_iv = 2131560711;
		public static final int facility_textview = 2131560008;
		public static final int file_container = 2131560743;
		public static final int filght_list_item_gridview = 2131560181;
		public static final int filght_list_item_gridview_item_btn = 2131560182;
		public static final int filght_list_item_gridview_item_tv_price = 2131560183;
		public static final int filght_list_item_gridview_item_tv_seat_type = 2131560184;
		public static final int filght_search_list_btn_filter = 2131560336;
		public static final int filght_search_list_btn_price = 2131560332;
		public static final int filght_search_list_btn_time = 2131560334;
		public static final int fill = 2131558415;
		public static final int fill_horizontal = 2131558416;
		public static final int fill_vertical = 2131558417;
		public static final int filter_item_tv_textview = 2131560009;
		public static final int filter_item_v_line = 2131560010;
		public static final int flag_iv = 2131560782;

		public static final int flash_iv_bg = 2131560011;
		public static final int flash_iv_logo = 2131560012;
		public static final int flash_tv = 2131560013;

		public static final int flight_airplane_arriveCity_name_txt = 2131560403;
		public static final int flight_airplane_detail_actually_arrive_time_title_txt = 2131558964;
		public static final int flight_airplane_detail_actually_arrive_time_txt = 2131558965;
		public static final int flight_airplane_detail_actually_start_time_title_txt = 2131558955;
		public static final int flight_airplane_detail_actually_start_time_txt = 2131558956;
		public static final int flight_airplane_detail_arriveAirport_txt = 2131558961;
		public static final int flight_airplane_detail_arriveCity_txt = 2131558959;
		public static final int flight_airplane_detail_arrive_terminal_title_txt = 2131558966;
		public static final int flight_airplane_detail_arrive_terminal_txt = 2131558967;
		public static final int flight_airplane_detail_delay_time_txt = 2131558949;
		public static final int flight_airplane_detail_plan_arrive_time_title_txt = 2131558962;
		public static final int flight_airplane_detail_plan_arrive_time_txt = 2131558963;
		public static final int flight_airplane_detail_plan_start_time_title_txt = 2131558953;
		public static final int flight_airplane_detail_plan_start_time_txt = 2131558954;
		public static final int flight_airplane_detail_plane_txt = 2131558968;
		public static final int flight_airplane_detail_startAirport_txt = 2131558952;
		public static final int flight_airplane_detail_startCity_txt = 2131558950;
		public static final int flight_airplane_detail_start_terminal_txt = 2131558958;
		public static final int flight_airplane_detail_state_img = 2131558948;
		public static final int flight_airplane_detail_terminal_title_txt = 2131558957;
		public static final int flight_airplane_detail_title_startCity_txt = 2131558944;
		public static final int flight_airplane_list_title_arriveCity_txt = 2131558978;
		public static final int flight_airplane_list_title_date_txt = 2131558979;
		public static final int flight_airplane_list_title_startCity_txt = 2131558977;
		public static final int flight_airplane_list_titlebar_img_title_right = 2131558980;
		public static final int flight_airplane_info_title_date_txt = 2131558945;

		public static final int flight_airplane_search_detail_refresh_img = 2131558946;
		public static final int flight_airplane_search_by_address_btn = 2131558941;
		public static final int flight_airplane_search_by_address_confirm_btn = 2131560407;
		public static final int flight_airplane_search_by_id_btn = 2131558940;
		public static final int flight_airplane_search_by_id_confirm_btn = 2131560412;

		public static final int flight_airplane_search_list = 2131558983;
		public static final int flight_airplane_startCity_name_txt = 2131560400;
		public static final int flight_airpalane_search_layout = 2131558942;
		public static final int flight_airpalane_search_layout_fl = 2131558974;
		public static final int flight_airplane_city_layout = 2131558976;
		public static final int flight_airplane_id_edt = 2131560408;
		public static final int flight_airplane_id_et_flight_date = 2131560410;
		public static final int flight_airplane_id_et_flight_week = 2131560411;
		public static final int flight_airplane_id_ll_flight_date = 2131560409;
		public static final int flight_airplane_list_lv_empty = 2131558984;
		public static final int flight_airplane_list_tv_empty = 2131558985;
		public static final int flight_airplane_main_list_layout = 2131558982;
		public static final int flight_all_city_txt = 2131560025;
		public static final int flight_bargain_all_city_layout = 2131560024;
		public static final int flight_bargain_all_title_city_txt = 2131560023;
		public static final int flight_bargain_city_list_item_tv = 2131560021;
		public static final int flight_bargain_city_list_item_view_line = 2131560022;
		public static final int flight_bargain_city_search_edt = 2131560027;
		public static final int flight_bargain_ticket_arrive_name_txt = 2131560035;
		public static final int flight_bargain_ticket_arriveCity_txt = 2131558990;
		
		public static final int flight_bargain_ticket_bargain_txt = 2131560039;
		public static final int flight_bargain_ticket_city_choose_list_layout = 2131560028;
		public static final int flight_bargain_ticket_city_list = 2131560029;
		public static final int flight_bargain_ticket_from_to_arrow = 2131560034;
		public static final int flight_bargain_ticket_listview = 2131558995;
		public static final int flight_bargain_ticket_main_list_layout = 2131558993;
		public static final int flight_bargain_ticket_merge_layout = 2131560041;
		public static final int flight_bargain_ticket_month_choose_gridview = 2131560032;
		public static final int flight_bargain_ticket_month_choose_layout = 2131560031;
		public static final int flight_bargain_ticket_no_data_txt = 2131560030;
		public static final int flight_bargain_ticket_pop_view = 2131558997;
		public static final int flight_bargain_ticket_price_prefix_txt = 2131560037;
		public static final int flight_bargain_ticket_price_txt = 2131560036;
		public static final int flight_bargain_ticket_rl_nodata = 2131558994;
		public static final int flight_bargain_ticket_search_city_edtlayout = 2131560026;
		public static final int flight_bargain_ticket_start_name_txt = 2131560033;
		public static final int flight_bargain_ticket_startCity_txt = 2131558989;
		public static final int flight_bargain_ticket_startDate_txt = 2131558991;
		
		public static final int flight_bargain_ticket_time_btn = 2131560040;
		public static final int flight_bargain_ticket_time_txt = 2131560038;
		public static final int flight_bargain_ticket_title_layout = 2131558986;
		public static final int flight_bargain_top_filter_layout = 2131558988;
		public static final int flight_business_trip_list_item_layout_iv_sel_state = 2131560052;
		public static final int flight_business_trip_list_item_layout_ll_airport = 2131560045;
		public static final int flight_business_trip_list_item_layout_ll_time = 2131560048;
		
		public static final int flight_business_trip_list_item_layout_rl = 2131560043;
		public static final int flight_business_trip_list_item_layout_tv_arrive_date_time = 2131560050;
		public static final int flight_business_trip_list_item_layout_tv_from_city = 2131560046;
		public static final int flight_business_trip_list_item_layout_tv_name = 2131560042;
		public static final int flight_business_trip_list_item_layout_tv_start_date_time = 2131560049;
		public static final int flight_business_trip_list_item_layout_tv_to_city = 2131560047;
		public static final int flight_business_trip_list_item_layout_tv_trip_num = 2131560044;
		public static final int flight_business_trip_list_item_layout_tv_trip_type = 2131560051;
		
		public static final int flight_check_in_pop_btn_cancel = 2131560058;
		public static final int flight_check_in_pop_btn_confirm = 2131560060;
		public static final int flight_check_in_pop_tv_current_time = 2131560059;
		public static final int flight_check_in_pop_wv_left = 2131560061;
		public static final int flight_check_in_pop_wv_right = 2131560062;
		public static final int flight_cost_type_and_reason_layout_lv = 2131560063;
		public static final int flight_cost_type_and_reason_layout_view_empty = 2131560064;
		public static final int flight_filter_item_layout_iv = 2131560090;
		public static final int flight_filter_item_layout_tv = 2131560089;
		
		public static final int flight_flight_ticket_change_layout_et_other_reason = 2131559240;
		public static final int flight_flight_ticket_change_layout_rb_change_self = 2131559237;
		public static final int flight_flight_ticket_change_layout_rb_flight_changed = 2131559238;
		public static final int flight_flight_ticket_change_layout_rb_other = 2131559239;
		public static final int flight_flight_ticket_change_layout_rg = 2131559236;
		public static final int flight_flight_ticket_change_layout_tv_change_notice = 2131559235;
		public static final int flight_flight_ticket_change_layout_tv_go_date_name = 2131559242;
		
		
		public static final int flight_list_filter_airline_company_tv_name = 2131560169;
		public static final int flight_list_filter_airline_company_iv_logo = 2131560168;
		public static final int flight_list_filter_airline_lv = 2131559006;
		public static final int flight_list_filter_airport_lv = 2131559010;
		public static final int flight_list_filter_gotime_list_item_tv = 2131560170;
		public static final int flight_list_filter_rl_airline_company = 2131559293;
		public static final int flight_list_filter_rl_airport = 2131559291;
		public static final int flight_list_filter_rl_time = 2131559289;
		public static final int flight_list_filter_time_lv = 2131559013;
		public static final int flight_inland_title_layout_iv_arrow = 2131560144;
		public static final int flight_inland_title_layout_tv_add_day = 2131560147;
		public static final int flight_inland_title_layout_tv_city_info = 2131560138;
		
		public static final int flight_inland_title_layout_tv_duration = 2131560145;
		public static final int flight_inland_title_layout_tv_from_airport = 2131560142;
		public static final int flight_inland_title_layout_tv_landing_airport = 2131560148;
		public static final int flight_inland_title_layout_tv_landing_date = 2131560140;
		public static final int flight_inland_title_layout_tv_landing_time = 2131560146;
		public static final int flight_inland_title_layout_tv_other_info = 2131560149;
		public static final int flight_inland_title_layout_tv_stop = 2131560143;
		public static final int flight_inland_title_layout_tv_takeoff_date = 2131560139;
		public static final int flight_inland_title_layout_tv_takeoff_time = 2131560141;
		
		public static final int flight_insurance_list_item_iv = 2131560150;
		public static final int flight_insurance_list_item_tv_info = 2131560151;
		public static final int flight_insurance_list_item_tv_count = 2131560152;
		public static final int flight_insurance_list_item_ll_editor = 2131560153;
		public static final int flight_insurance_list_item_tv_dec = 2131560154;
		public static final int flight_insurance_list_item_tv_edit_count = 2131560155;
		public static final int flight_insurance_list_item_tv_inc = 2131560156;
		public static final int flight_insurance_list_layout_lv = 2131560158;
		
		public static final int flight_insurance_list_layout_tv_name = 2131560157;
		public static final int flight_insure_layout_ll = 2131560159;
		public static final int flight_insure_layout_tv_deadline = 2131560162;
		public static final int flight_insure_layout_tv_buy = 2131560161;
		public static final int flight_insure_layout_tv_high_price = 2131560163;
		public static final int flight_insure_layout_tv_pd_name = 2131560160;
		public static final int flight_insure_layout_tv_insure_limited = 2131560166;
		public static final int flight_insure_layout_tv_insure_operative = 2131560167;
		public static final int flight_insure_layout_tv_insure_price = 2131560164;
		public static final int flight_insure_layout_tv_people_age = 2131560165;
		/**国内机票 列表 内容 */
		public static final int flight_list_item_airplane_id_txt = 2131560014;
		public static final int flight_list_item_airline_name_txt = 2131560015;
		public static final int flight_list_item_arrive_airport_txt = 2131560017;

		public static final int flight_inland_detail_list_item_btn_order = 2131560101;
		public static final int flight_inland_detail_list_item_ll_order = 2131560100;
		public static final int flight_inland_detail_list_item_tv_buy_limited = 2131560096;
		public static final int flight_inland_detail_list_item_tv_cap_info = 2131560093;
		public static final int flight_inland_detail_list_item_tv_cap_num = 2131560102;
		public static final int flight_inland_detail_list_item_tv_cap_price = 2131560097;
		public static final int flight_inland_detail_list_item_tv_change_info = 2131560095;
		public static final int flight_inland_detail_list_item_tv_fee = 2131560099;
		public static final int flight_inland_detail_list_item_tv_other = 2131560094;
		public static final int flight_inland_detail_list_item_tv_taxes = 2131560098;
		public static final int flight_inland_info_layout_iv_arrow = 2131560107;
		
		public static final int flight_inland_info_layout_l_iv_arrow = 2131560116;
		public static final int flight_inland_info_layout_l_tv_add_day = 2131560119;
		public static final int flight_inland_info_layout_l_tv_duration = 2131560117;
		public static final int flight_inland_info_layout_l_tv_landing_airport = 2131560120;
		public static final int flight_inland_info_layout_l_tv_landing_time = 2131560118;
		public static final int flight_inland_info_layout_l_tv_other_info = 2131560121;
		public static final int flight_inland_info_layout_rl = 2131560103;
		public static final int flight_inland_info_layout_tv_add_day = 2131560110;
		public static final int flight_inland_info_layout_tv_duration = 2131560108;
		public static final int flight_inland_info_layout_tv_from_airport = 2131560106;
		public static final int flight_inland_info_layout_tv_g_city_date = 2131560104;
		public static final int flight_inland_info_layout_tv_l_city_date = 2131560113;
		public static final int flight_inland_info_layout_tv_l_from_airport = 2131560115;
		public static final int flight_inland_info_layout_tv_l_takeoff_time = 2131560114;
		public static final int flight_inland_info_layout_tv_landing_airport = 2131560111;
		public static final int flight_inland_info_layout_tv_landing_time = 2131560109;
		public static final int flight_inland_info_layout_tv_other_info = 2131560112;
		public static final int flight_inland_info_layout_tv_takeoff_time = 2131560105;
		
		
		public static final int flight_inland_order_activity_layout_back_pressview = 2131559030;

		/**国内机票 创建订单 start*/
		public static final int flight_inland_order_activity_layout_rl = 2131559029;
		public static final int flight_inland_order_activity_layout_view_stub = 2131559032;
		public static final int flight_inland_order_activity_layout_rl_flight_info = 2131559031;
		public static final int flight_inland_order_activity_layout_rl_add_passenger = 2131559033;
		public static final int flight_inland_order_activity_layout_tv_p_l = 2131559034;
		public static final int flight_inland_order_activity_layout_lv_passenger = 2131559036;
		public static final int flight_inland_order_activity_layout_rl_check_in = 2131559037;
		public static final int flight_inland_order_activity_layout_tv_check_in = 2131559038;
		public static final int flight_inland_order_activity_layout_cb_check_in = 2131559039;
		public static final int flight_inland_order_activity_layout_lv_check_in = 2131559040;
		public static final int flight_inland_order_activity_layout_rl_auth = 2131559041;
		public static final int flight_inland_order_activity_layout_tv_auth0 = 2131559042;
		public static final int flight_inland_order_activity_layout_tv_auth = 2131559043;
		public static final int flight_inland_order_activity_layout_cb_auth = 2131559044;
		public static final int flight_inland_order_activity_layout_ll_approve_p = 2131559046;
		public static final int flight_inland_order_activity_layout_ll_approve = 2131559047;
		public static final int flight_inland_order_activity_layout_rl_config = 2131559048;
		public static final int flight_inland_order_activity_layout_lv_insure = 2131559045;
		public static final int flight_inland_order_activity_layout_ll_not_lowest = 2131559049;
		public static final int flight_inland_order_activity_layout_tv_not_lowest = 2131559050;
		public static final int flight_inland_order_activity_layout_lv_not_lowest = 2131559051;
		public static final int flight_inland_order_activity_layout_rl_notlowest_other_reason = 2131559052;
		public static final int flight_inland_order_activity_layout_et_notlowest_other_reason = 2131559053;
		public static final int flight_inland_order_activity_layout_ll_b = 2131559055;
		
		public static final int flight_inland_order_activity_layout_tv_ci = 2131560092;
		public static final int flight_inland_order_activity_layout_tv_ci_l = 2131560091;
		public static final int flight_inland_order_activity_layout_tv_insurance_name = 2131560604;
		public static final int flight_inland_order_activity_layout_tv_price_count = 2131560605;
		public static final int flight_inland_order_activity_layout_cb = 2131560606;
		public static final int flight_inland_order_activity_layout_v_line = 2131560607;
		public static final int flight_inland_passenger_list_item_iv_del = 2131560129;
		public static final int flight_inland_passenger_list_item_ll_center = 2131560130;
		public static final int flight_inland_passenger_list_item_tv_name = 2131560131;
		public static final int flight_inland_passenger_list_item_tv_p_type = 2131560132;
		public static final int flight_inland_passenger_list_item_tv_card_num = 2131560133;
		public static final int flight_inland_passenger_list_item_iv_editor = 2131560134;
		public static final int flight_inland_order_activity_layout_tv_price = 2131559056;
		public static final int flight_inland_order_activity_layout_tv_price_detail = 2131559057;
		public static final int flight_inland_order_activity_layout_btn_next = 2131559058;

		public static final int flight_inland_price_pop_layout_view = 2131560135;
		public static final int flight_inland_price_pop_layout_ll = 2131560136;
		public static final int flight_inland_price_pop_layout_view_b = 2131560137;
		public static final int flight_inland_order_round_trip_info_ll = 2131560122;
		public static final int flight_inland_order_round_trip_info_tv_go_time = 2131560123;
		public static final int flight_inland_order_round_trip_info_tv_arrive_time = 2131560125;
		public static final int flight_inland_order_round_trip_info_tv_arrive_port = 2131560126;
		public static final int flight_inland_order_round_trip_info_tv_go_port = 2131560124;
		public static final int flight_inland_order_round_trip_info_tv_change_info = 2131560128;
		public static final int flight_inland_order_round_trip_info_view_line = 2131560127;
		//国内机票 创建订单 end
	}

}
