/*
 * Shows the membership screen and closes any purchase screen stored on the app object once views
 * are bound. The buy button is swapped for a ready button only when the user's vip flag is exactly
 * "1".
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bellalia.kuaifen.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.vip)
public class VipActivity extends BaseActivity {

	@ViewById
	public Button purchaseBtn, readyBtn;

	@AfterViews
	public void init() {

		// 更新界面
		updateView();

		// Finishing the stored purchase screen means Back does not return to it.
		if (app.getPurchaseActivity() != null) {

			app.getPurchaseActivity().finish();
		}
	}

	@Click(R.id.back_iv)
	void goBack() {
		finish();
	}

	@Click(R.id.purchaseBtn)
	void onPurchaseBtnClick() {

		Intent intent = new Intent();

		intent.setClass(this, PurchaseActivity_.class);

		startActivity(intent);
	}

	public void updateView() {
		if (app.getUserBean() != null) {
			// When there is no user, or the flag is any other value, the layout's default buttons
			// stay as they are.
			if ("1".equals(app.getUserBean().getVip())) {
				purchaseBtn.setVisibility(View.GONE);
				readyBtn.setVisibility(View.VISIBLE);
			}
		}
	}

}
