package com.fenretec.android;

public final class R {

	public static final class id {
		public static final int activity_add_new_trip_rl_add_trip = 2131558475;
		public static final int activity_add_new_trip_rl_add_trip_people = 2131558462;
		public static final int activity_add_new_trip_rl_config = 2131558478;
		public static final int activity_add_new_trip_rl_other_contact = 2131558470;
		public static final int activity_add_new_trip_tag_layout = 2131558455;
		public static final int activity_add_new_trip_rl_trip_type = 2131558459;
		public static final int activity_add_new_trip_rl_add_people = 2131558451;
		public static final int activity_add_new_trip_rl_title = 2131558448;
		public static final int activity_approve_revoke_layout_tv_title = 2131558651;
		
		public static final int activity_add_new_trip_tv_trip_type = 2131558460;
		public static final int activity_add_new_trip_tv_trip_people_num = 2131558465;
		public static final int activity_add_new_trip_tv_from_date = 2131558466;
		public static final int activity_add_new_trip_tv_to_date = 2131558467;
		public static final int activity_add_new_trip_tv_from_date_time = 2131558468;
		public static final int activity_add_new_trip_tv_to_date_time = 2131558469;
		public static final int activity_add_new_trip_view1 = 2131558473;
		public static final int activity_add_new_trip_tv_passenger = 2131558453;
		public static final int activity_add_new_trip_tv_informed_people = 2131558458;
		
		public static final int activity_address_select_layout_back_pressview=2131558480;
		public static final int activity_address_select_layout_rl_add_address=2131558481;
		public static final int activity_address_select_layout_rl_nodata=2131558482;
		public static final int activity_address_select_layout_lv_addresses=2131558483;
		public static final int activity_address_select_layout_btn_select=2131558484;

		
		public static final int activity_approve_history_layout_back_pressview=2131558576;
		public static final int activity_approve_history_layout_tv_title=2131558577;

		
		public static final int activity_approve_history_flight_layout_back_pressview = 2131558564;
		public static final int activity_approve_history_flight_layout_tv_title = 2131558565;
		public static final int activity_approve_history_flight_layout_list = 2131558566;
		public static final int activity_approve_history_flight_layout_fr_nodata = 2131558567;

		public static final int activity_approve_history_hotel_layout_back_pressview = 2131558568;
		public static final int activity_approve_history_hotel_layout_tv_title = 2131558569;
		public static final int activity_approve_history_hotel_layout_list = 2131558570;
		public static final int activity_approve_history_hotel_layout_fr_nodata = 2131558571;

		public static final int activity_approve_history_train_layout_back_pressview = 2131558572;
		public static final int activity_approve_history_train_layout_tv_title = 2131558573;
		public static final int activity_approve_history_train_layout_list = 2131558574;
		public static final int activity_approve_history_train_layout_fr_nodata = 2131558575;

		public static final int activity_approve_history_travel_list_layout_list = 2131558578;
		public static final int activity_approve_history_travel_fr_nodata = 2131558579;
		
		// main layout
		public static final int activity_approve_main_layout_viewpager = 2131558608;
		public static final int activity_approve_main_layout_indicator = 2131558607;
		
		// travel layout
		public static final int activity_approve_travel_layout_back_pressview = 2131558716;
		public static final int activity_approve_travel_layout_ll_city_center = 2131558720;
		public static final int activity_approve_travel_layout_iv_has_journies = 2131558721;
		public static final int activity_approve_travel_layout_iv_city_center = 2131558722;
		public static final int activity_approve_travel_layout_rl_companion_people_l = 2131558734;
		public static final int activity_approve_travel_layout_listview_flight_ticket = 2131558743;
		public static final int activity_approve_travel_layout_listview_train_ticket = 2131558746;
		public static final int activity_approve_travel_layout_listview_hotel = 2131558749;
		public static final int activity_approve_travel_layout_btn_agree = 2131558752;
		public static final int activity_approve_travel_layout_btn_reject = 2131558753;
		public static final int activity_approve_travel_history_detail_layout_back_pressview = 2131558679;
		public static final int activity_approve_travel_history_detail_layout_tv_submit_people = 2131558680;
		public static final int activity_approve_travel_history_detail_layout_ll_city_center = 2131558683;
		public static final int activity_approve_travel_history_detail_layout_iv_has_journies = 2131558684;
		public static final int activity_approve_travel_history_detail_layout_iv_city_center = 2131558685;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_fee = 2131558681;
		public static final int activity_approve_travel_history_detail_layout_tv_go_city = 2131558682;
		public static final int activity_approve_travel_history_detail_layout_tv_arrive_city = 2131558686;
		public static final int activity_approve_travel_history_detail_layout_v_date_center = 2131558688;
		public static final int activity_approve_travel_history_detail_layout_tv_arrive_date = 2131558689;
		public static final int activity_approve_travel_history_detail_layout_tv_go_date = 2131558687;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_reason = 2131558690;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_num = 2131558692;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_num_l = 2131558691;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_submit_date = 2131558694;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_submit_date_l = 2131558693;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_people = 2131558696;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_people_l = 2131558695;
		public static final int activity_approve_travel_history_detail_layout_rl_companion_people_l = 2131558697;
		public static final int activity_approve_travel_history_detail_layout_tv_companion_people = 2131558699;
		public static final int activity_approve_travel_history_detail_layout_tv_companion_people_l = 2131558698;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_reason_detail = 2131558701;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_reason_detail_l = 2131558700;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_date_info_l = 2131558702;
		public static final int activity_approve_travel_history_detail_layout_tv_travel_jouney_info = 2131558703;
		public static final int activity_approve_travel_history_detail_layout_tv_flight_ticket_title = 2131558704;
		public static final int activity_approve_travel_history_detail_layout_listview_flight_ticket = 2131558706;
		public static final int activity_approve_travel_history_detail_layout_v_line_flight = 2131558705;
		public static final int activity_approve_travel_history_detail_layout_tv_train_ticket_title = 2131558707;
		public static final int activity_approve_travel_history_detail_layout_listview_train_ticket = 2131558709;
		public static final int activity_approve_travel_history_detail_layout_v_line_train = 2131558708;
		public static final int activity_approve_travel_history_detail_layout_tv_hotel_title = 2131558710;
		public static final int activity_approve_travel_history_detail_layout_listview_hotel = 2131558712;
		public static final int activity_approve_travel_history_detail_layout_v_line_hotel = 2131558711;
		public static final int activity_approve_travel_history_detail_layout_sc_approve = 2131558714;
		public static final int activity_approve_travel_history_detail_layout_tv_approve_history = 2131558713;
		public static final int activity_approve_travel_history_detail_layout_tv_revoke = 2131558715;

		// oversea flight layout
		public static final int activity_approve_oversea_flight_layout_back_pressview = 2131558609;
		public static final int activity_approve_oversea_flight_layout_rl_go_city = 2131558611;
		public static final int activity_approve_oversea_flight_layout_tv_submit_people = 2131558610;
		public static final int activity_approve_oversea_flight_layout_tv_go_city = 2131558612;
		public static final int activity_approve_oversea_flight_layout_iv_go = 2131558615;
		public static final int activity_approve_oversea_flight_layout_tv_stops_city = 2131558614;
		public static final int activity_approve_oversea_flight_layout_go_ll_stops = 2131558613;
		public static final int activity_approve_oversea_flight_layout_tv_arrive_city = 2131558616;
		public static final int activity_approve_oversea_flight_layout_rl_go_date_info = 2131558617;
		public static final int activity_approve_oversea_flight_layout_tv_go_ticket_info = 2131558618;
		public static final int activity_approve_oversea_flight_layout_rl_back_city = 2131558619;
		public static final int activity_approve_oversea_flight_layout_tv_back_city = 2131558620;
		public static final int activity_approve_oversea_flight_layout_iv_back = 2131558623;
		public static final int activity_approve_oversea_flight_layout_tv_back_stops_city = 2131558622;
		public static final int activity_approve_oversea_flight_layout_back_ll_stops = 2131558621;
		public static final int activity_approve_oversea_flight_layout_tv_back_arrive_city = 2131558624;
		public static final int activity_approve_oversea_flight_layout_rl_back_date = 2131558625;
		public static final int activity_approve_oversea_flight_layout_tv_back_ticket_info = 2131558626;
		public static final int activity_approve_oversea_flight_layout_rl_back_date_city_aircompany = 2131558638;
		public static final int activity_approve_oversea_flight_layout_tv_travel_date_info_l = 2131558633;
		public static final int activity_approve_oversea_flight_layout_tv_travel_submit_date = 2131558630;
		public static final int activity_approve_oversea_flight_layout_tv_travel_submit_date_l = 2131558629;
		public static final int activity_approve_oversea_flight_layout_tv_travel_num = 2131558628;
		public static final int activity_approve_oversea_flight_layout_tv_travel_num_l = 2131558627;
		public static final int activity_approve_oversea_flight_layout_tv_travel_people = 2131558632;
		public static final int activity_approve_oversea_flight_layout_tv_travel_people_l = 2131558631;
		public static final int activity_approve_oversea_flight_layout_rl_go_date_city_aircompany = 2131558634;
		public static final int activity_approve_oversea_flight_layout_iv_jouneyinfo_go = 2131558635;
		public static final int activity_approve_oversea_flight_layout_tv_travel_jouneyinfo_go_date_and_city = 2131558636;
		public static final int activity_approve_oversea_flight_layout_tv_travel_jouney_go_aircompany_line = 2131558637;
		public static final int activity_approve_oversea_flight_layout_iv_jouneyinfo_back = 2131558639;
		public static final int activity_approve_oversea_flight_layout_tv_travel_jouneyinfo_back_date_and_city = 2131558640;
		public static final int activity_approve_oversea_flight_layout_v_line_flight = 2131558642;
		public static final int activity_approve_oversea_flight_layout_tv_travel_jouney_back_aircompany_line = 2131558641;
		public static final int activity_approve_oversea_flight_layout_flight_detail_tv = 2131558643;
		public static final int activity_approve_oversea_flight_layout_flight_detail = 2131558644;
		public static final int activity_approve_oversea_flight_layout_sc_approve = 2131558646;
		public static final int activity_approve_oversea_flight_layout_tv_approve_history = 2131558645;
		public static final int activity_approve_oversea_flight_layout_ll_agree = 2131558647;
		public static final int activity_approve_oversea_flight_layout_btn_agree = 2131558648;
		public static final int activity_approve_oversea_flight_layout_btn_reject = 2131558649;
		
		// approve revoke layout
		public static final int activity_approve_revoke_layout_back_pressview = 2131558650;
		public static final int activity_approve_revoke_layout_listview = 2131558652;
		public static final int activity_approve_revoke_layout_et_other_reason = 2131558653;
		public static final int activity_approve_revoke_layout_btn_confirm = 2131558654;
		
		// approve flight layout
		public static final int activity_approve_flight_layout_back_pressview = 2131558523;
		public static final int activity_approve_flight_layout_rl_go_city = 2131558525;
		public static final int activity_approve_flight_layout_tv_submit_people = 2131558524;
		public static final int activity_approve_flight_layout_tv_go_city = 2131558526;
		public static final int activity_approve_flight_layout_iv_go = 2131558529;
		public static final int activity_approve_flight_layout_iv_go_lowest = 2131558533;
		public static final int activity_approve_flight_layout_tv_stops_city = 2131558528;
		public static final int activity_approve_flight_layout_go_ll_stops = 2131558527;
		public static final int activity_approve_flight_layout_tv_arrive_city = 2131558530;
		public static final int activity_approve_flight_layout_rl_go_date_info = 2131558531;
		public static final int activity_approve_flight_layout_tv_go_ticket_info = 2131558532;
		public static final int activity_approve_flight_layout_rl_back_city = 2131558534;
		public static final int activity_approve_flight_layout_tv_back_city = 2131558535;
		public static final int activity_approve_flight_layout_tv_back_stops_city = 2131558537;
		public static final int activity_approve_flight_layout_iv_back = 2131558538;
		public static final int activity_approve_flight_layout_iv_back_lowest = 2131558542;
		public static final int activity_approve_flight_layout_back_ll_stops = 2131558536;
		public static final int activity_approve_flight_layout_tv_back_arrive_city = 2131558539;
		public static final int activity_approve_flight_layout_rl_back_date = 2131558540;
		public static final int activity_approve_flight_layout_tv_back_ticket_info = 2131558541;
		public static final int activity_approve_flight_layout_rl_back_date_city_aircompany = 2131558554;
		public static final int activity_approve_flight_layout_tv_travel_date_info_l = 2131558549;
		public static final int activity_approve_flight_layout_tv_travel_submit_date = 2131558546;
		public static final int activity_approve_flight_layout_tv_travel_submit_date_l = 2131558545;
		public static final int activity_approve_flight_layout_tv_travel_num = 2131558544;
		public static final int activity_approve_flight_layout_tv_travel_num_l = 2131558543;
		public static final int activity_approve_flight_layout_tv_travel_people = 2131558548;
		public static final int activity_approve_flight_layout_tv_travel_people_l = 2131558547;
		public static final int activity_approve_flight_layout_rl_go_date_city_aircompany = 2131558550;
		public static final int activity_approve_flight_layout_iv_jouneyinfo_go = 2131558551;
		public static final int activity_approve_flight_layout_tv_travel_jouneyinfo_go_date_and_city = 2131558552;
		public static final int activity_approve_flight_layout_tv_travel_jouney_go_aircompany_line = 2131558553;
		public static final int activity_approve_flight_layout_iv_jouneyinfo_back = 2131558555;
		public static final int activity_approve_flight_layout_tv_travel_jouneyinfo_back_date_and_city = 2131558556;
		public static final int activity_approve_flight_layout_v_line_flight = 2131558558;
		public static final int activity_approve_flight_layout_tv_travel_jouney_back_aircompany_line = 2131558557;
		public static final int activity_approve_flight_layout_tv_approve_history = 2131558559;
		public static final int activity_approve_flight_layout_sc_approve = 2131558560;
		public static final int activity_approve_flight_layout_btn_reject = 2131558562;
		public static final int activity_approve_flight_layout_btn_agree = 2131558561;
		
		// approve hotel layout
		public static final int activity_approve_hotel_layout_back_pressview = 2131558580;
		public static final int activity_approve_hotel_layout_tv_submit_people = 2131558581;
		public static final int activity_approve_hotel_layout_tv_title_name = 2131558582;
		public static final int activity_approve_hotel_layout_tv_title_info = 2131558583;
		public static final int activity_approve_hotel_layout_tv_travel_num_l = 2131558584;
		public static final int activity_approve_hotel_layout_tv_travel_num = 2131558585;
		public static final int activity_approve_hotel_layout_tv_travel_submit_date_l = 2131558586;
		public static final int activity_approve_hotel_layout_tv_travel_submit_date = 2131558587;
		public static final int activity_approve_hotel_layout_tv_travel_people_l = 2131558588;
		public static final int activity_approve_hotel_layout_tv_travel_people = 2131558589;
		public static final int activity_approve_hotel_layout_tv_travel_date_info_l = 2131558590;
		public static final int activity_approve_hotel_layout_tv_checkin_date = 2131558591;
		public static final int activity_approve_hotel_layout_tv_checkout_date_info_l = 2131558592;
		public static final int activity_approve_hotel_layout_tv_checkout_date = 2131558593;
		public static final int activity_approve_hotel_layout_v_line_flight = 2131558594;
		public static final int activity_approve_hotel_layout_tv_city_l = 2131558595;
		public static final int activity_approve_hotel_layout_tv_city = 2131558596;
		public static final int activity_approve_hotel_layout_tv_checkin_hotel_info_l = 2131558597;
		public static final int activity_approve_hotel_layout_tv_checkin_hotel = 2131558598;
		public static final int activity_approve_hotel_layout_tv_room_type_l = 2131558599;
		public static final int activity_approve_hotel_layout_tv_room_type = 2131558600;
		public static final int activity_approve_hotel_layout_tv_price_l = 2131558601;
		public static final int activity_approve_hotel_layout_tv_price = 2131558602;
		public static final int activity_approve_hotel_layout_sc_approve = 2131558604;
		public static final int activity_approve_hotel_layout_tv_approve_history = 2131558603;
		public static final int activity_approve_hotel_layout_btn_agree = 2131558605;
		public static final int activity_approve_hotel_layout_btn_reject = 2131558606;
		
		// approve train layout
		public static final int activity_approve_train_layout_back_pressview = 2131558655;
		public static final int activity_approve_train_layout_tv_submit_people = 2131558656;
		public static final int activity_approve_train_layout_tv_from_city = 2131558657;
		public static final int activity_approve_train_layout_tv_to_city = 2131558658;
		public static final int activity_approve_train_layout_tv_title_info = 2131558659;
		public static final int activity_approve_train_layout_tv_travel_num_l = 2131558660;
		public static final int activity_approve_train_layout_tv_travel_num = 2131558661;
		public static final int activity_approve_train_layout_tv_travel_submit_date_l = 2131558662;
		public static final int activity_approve_train_layout_tv_travel_submit_date = 2131558663;
		public static final int activity_approve_train_layout_tv_travel_people_l = 2131558664;
		public static final int activity_approve_train_layout_tv_travel_people = 2131558665;
		public static final int activity_approve_train_layout_tv_travel_date_info_l = 2131558666;
		public static final int activity_approve_train_layout_tv_jouneyInfo = 2131558667;
		public static final int activity_approve_train_layout_v_line_flight = 2131558668;
		public static final int activity_approve_train_layout_tv_city_l = 2131558669;
		public static final int activity_approve_train_layout_tv_cap = 2131558672;
		public static final int activity_approve_train_layout_tv_checkin_hotel_info_l = 2131558671;
		public static final int activity_approve_train_layout_tv_train_num = 2131558670;
		public static final int activity_approve_train_layout_tv_price_l = 2131558673;
		public static final int activity_approve_train_layout_tv_price = 2131558674;
		public static final int activity_approve_train_layout_sc_approve = 2131558676;
		public static final int activity_approve_train_layout_tv_approve_history = 2131558675;
		public static final int activity_approve_train_layout_btn_agree = 2131558677;
		public static final int activity_approve_train_layout_btn_reject = 2131558678;

		// approve history flight detail
		public static final int activity_approve_flight_history_detail_layout_back_pressview = 2131558485;
		public static final int activity_approve_flight_history_detail_layout_rl_go_city = 2131558487;
		public static final int activity_approve_flight_history_detail_layout_tv_submit_people = 2131558486;
		public static final int activity_approve_flight_history_detail_layout_tv_go_city = 2131558488;
		public static final int activity_approve_flight_history_detail_layout_iv_go = 2131558491;
		public static final int activity_approve_flight_history_detail_layout_iv_go_lowest = 2131558495;
		public static final int activity_approve_flight_history_detail_layout_tv_stops_city = 2131558490;
		public static final int activity_approve_flight_history_detail_layout_go_ll_stops = 2131558489;
		public static final int activity_approve_flight_history_detail_layout_tv_arrive_city = 2131558492;
		public static final int activity_approve_flight_history_detail_layout_rl_go_date_info = 2131558493;
		public static final int activity_approve_flight_history_detail_layout_tv_go_ticket_info = 2131558494;
		public static final int activity_approve_flight_history_detail_layout_rl_back_city = 2131558496;
		public static final int activity_approve_flight_history_detail_layout_tv_back_city = 2131558497;
		public static final int activity_approve_flight_history_detail_layout_tv_back_stops_city = 2131558499;
		public static final int activity_approve_flight_history_detail_layout_iv_back = 2131558500;
		public static final int activity_approve_flight_history_detail_layout_iv_back_lowest = 2131558504;
		public static final int activity_approve_flight_history_detail_layout_back_ll_stops = 2131558498;
		public static final int activity_approve_flight_history_detail_layout_tv_back_arrive_city = 2131558501;
		public static final int activity_approve_flight_history_detail_layout_rl_back_date = 2131558502;
		public static final int activity_approve_flight_history_detail_layout_tv_back_ticket_info = 2131558503;
		public static final int activity_approve_flight_history_detail_layout_rl_back_date_city_aircompany = 2131558516;
		public static final int activity_approve_flight_history_detail_layout_tv_travel_date_info_l = 2131558511;
		public static final int activity_approve_flight_history_detail_layout_tv_travel_submit_date = 2131558508;
		public static final int activity_approve_flight_history_detail_layout_tv_travel_submit_date_l = 2131558507;
		public static final int activity_approve_flight_history_detail_layout_tv_travel_num = 2131558506;
		public static final int activity_approve_flight_history_detail_layout_tv_travel_num_l = 2131558505;
		public static final int activity_approve_flight_history_detail_layout_tv_travel_people = 2131558510;
		public static final int activity_approve_flight_history_detail_layout_tv_travel_people_l = 2131558509;
		public static final int activity_approve_flight_history_detail_layout_rl_go_date_city_aircompany = 2131558512;
		public static final int activity_approve_flight_history_detail_layout_iv_jouneyinfo_go = 2131558513;
		public static final int activity_approve_flight_history_detail_layout_tv_travel_jouneyinfo_go_date_and_city = 2131558514;
		public static final int activity_approve_flight_history_detail_layout_tv_travel_jouney_go_aircompany_line = 2131558515;
		public static final int activity_approve_flight_history_detail_layout_iv_jouneyinfo_back = 2131558517;
		public static final int activity_approve_flight_history_detail_layout_tv_travel_jouneyinfo_back_date_and_city = 2131558518;
		public static final int activity_approve_flight_history_detail_layout_v_line_flight = 2131558520;
		public static final int activity_approve_flight_history_detail_layout_tv_travel_jouney_back_aircompany_line = 2131558519;
		public static final int activity_approve_flight_history_detail_layout_tv_approve_history = 2131558521;
		public static final int activity_approve_flight_history_detail_layout_sc_approve = 2131558522;
	}
}
