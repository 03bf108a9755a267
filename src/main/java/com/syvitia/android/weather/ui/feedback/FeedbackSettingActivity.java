package com.syvitia.android.weather.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.listener.FeedbackListener;

import java.util.ArrayList;

/**
 * The feedback screen: the text and an address go to the server through FeedbackModule; the
 * first frequent question opens the question list.
 */
public class FeedbackSettingActivity extends BaseActivity implements FeedbackListener {

    private EditText contentEdit;
    private EditText emailEdit;

    public static void start(Context context) {
        Intent starter = new Intent(context, FeedbackSettingActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_setting);
        titleBar.setBackClickFinish(this);
        titleBar.setTitle(R.string.we_btn_unsupport1);
        contentEdit = findViewById(R.id.feedbackContent);
        emailEdit = findViewById(R.id.feedbackEmail);
        TextView questionText = findViewById(R.id.feedbackQuestion);
        questionText.setText(QuestionActivity.getTitle(QuestionActivity.firstQuestion));
        questionText.setOnClickListener(v -> QuestionActivity.start(this));
        findViewById(R.id.feedbackSubmit).setOnClickListener(v -> submit());
        WeatherCore.getInstance().getFeedbackModule().addListener(this);
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(R.string.home_toast_feedback_empty);
            return;
        }
        showWaitingDialog(R.string.msg_waiting, true);
        WeatherCore.getInstance().getFeedbackModule().uploadFeedBackFile(getApplicationContext(), content,
                emailEdit.getText().toString().trim(), new ArrayList<>());
    }

    @Override
    public void feedbackOk() {
        showWaitingDialog(0, false);
        ToastUtils.showToast(R.string.home_toast_feedback_sent);
        finish();
    }

    @Override
    public void feedbackFail() {
        showWaitingDialog(0, false);
        ToastUtils.showToast(R.string.we_toast_network);
    }

    @Override
    public void onDestroy() {
        WeatherCore.getInstance().getFeedbackModule().removeListener(this);
        super.onDestroy();
    }
}
