package com.rk.ved_ananda;

import android.os.Bundle;

/**
 * The terms of service page: the same web page screen as the privacy policy, under its own title.
 */
public class TermsofServiceActivity extends PrivacyPolicyActivty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("Terms of Service");
	}
}
