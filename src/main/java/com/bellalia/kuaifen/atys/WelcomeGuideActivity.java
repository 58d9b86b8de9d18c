package com.bellalia.kuaifen.atys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.global.AppConstants;

/**
 * 欢迎引导页: shown on the first open, with a way into the main screen and one to the login. Once
 * left, later starts go straight on to the main screen.
 */
public class WelcomeGuideActivity extends Activity {

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences(AppConstants.FIRST_OPEN, MODE_PRIVATE);
		if (!preferences.getBoolean(AppConstants.FIRST_OPEN, true)) {
			enterHomeActivity();
			return;
		}
		setContentView(R.layout.welcome_guide);
		findViewById(R.id.enterHome).setOnClickListener(new EnterHomeClickListener(this));
		findViewById(R.id.enterLogin).setOnClickListener(new EnterLoginClickListener(this));
	}

	void enterHomeActivity() {
		enter(StartActivity_.class);
	}

	void enterLoginActivity() {
		enter(LoginActivity_.class);
	}

	private void enter(Class<?> activity) {
		preferences.edit().putBoolean(AppConstants.FIRST_OPEN, false).commit();
		startActivity(new Intent(this, activity));
		finish();
	}
}
