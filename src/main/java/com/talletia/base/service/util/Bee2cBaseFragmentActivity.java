package com.talletia.base.service.util;

/**
 * Base of the screens that hold support fragments: Bee2cBaseActivity, itself a FragmentActivity.
 */
public class Bee2cBaseFragmentActivity extends Bee2cBaseActivity {
}
