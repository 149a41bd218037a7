package com.talletia.base.service.util;

/**
 * The company bottom bar (main, approve, trip, assistant) for screens that hold fragments:
 * CommonCompanyBotLayoutActivity, whose base is a FragmentActivity.
 */
public class CommCompanyBotLayoutFragmentActivity extends CommonCompanyBotLayoutActivity {
}
