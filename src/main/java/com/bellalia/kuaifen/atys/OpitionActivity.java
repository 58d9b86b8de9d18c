/*
 * Feedback screen. A non-empty entry shows a progress dialog, and one second later the dialog
 * closes, the field is cleared and a thank-you toast appears; an empty entry only shows an error
 * toast.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.utils.DialogFactory;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.opition)
public class OpitionActivity extends BaseActivity {
    @ViewById public EditText content;
    private Dialog dialog;
    @Click(R.id.goBack) void goBack() {
        finish();
    }

    @Click(R.id.opitionBtn) void onOpitionBtnClick() {
        if(content.length()>0){
            // Any dialog still held is dismissed before it is replaced, so a second tap does not
            // leave the earlier dialog on screen.
            if (dialog != null) {
                dialog.dismiss();
                dialog = DialogFactory.creatRequestDialog(OpitionActivity.this, "正在提交...");
            } else {
                dialog = DialogFactory.creatRequestDialog(OpitionActivity.this, "正在提交...");
            }
            dialog.show();
            // The Handler is created on the UI thread that runs the click, so the delayed runnable
            // can touch views. It dismisses whichever dialog the field holds at the moment it
            // runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    content.setText("");
                    Toast.makeText(OpitionActivity.this, "感谢您的反馈！", Toast.LENGTH_LONG).show();
                }
            }, 1000L);

        }else{
            Toast.makeText(this, "反馈信息不能为空！", Toast.LENGTH_LONG).show();
        }
    }
}
