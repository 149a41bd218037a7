/*
 * An activity that only runs the base onCreate and sets no layout.
 */
package com.talletia.bee2c.flight.activity;

import android.app.Activity;
import android.os.Bundle;

public class FlightInsureActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
