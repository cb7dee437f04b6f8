/*
 * Shows the activity_inter_action_with_babaji layout and adds no behaviour of its own.
 */
package com.rk.ved_ananda;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class InterActionWithBabaji extends AppCompatActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inter_action_with_babaji);
	}
	
}
