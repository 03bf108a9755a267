package com.syvitia.android.weather.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.QuestionList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The frequent questions (/question/list), each with its answer.
 */
public class QuestionActivity extends BaseActivity {
    /**
     * The first question, fetched by the home screen; the feedback screen shows it.
     */
    public static Object firstQuestion;

    public static void start(Context context) {
        Intent starter = new Intent(context, QuestionActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * A question is a JSON object with a title and a content.
     */
    static String getTitle(Object question) {
        return question instanceof Map ? String.valueOf(((Map<?, ?>) question).get("title")) : "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        titleBar.setBackClickFinish(this);
        titleBar.setTitle(R.string.home_txt_questions);
        ListView listView = findViewById(R.id.questionList);
        WeatherCore.getInstance().getWeatherModule().getQuestionInfo(new HttpApiCallBack<QuestionList>(this) {
            @Override
            public void onResult(int errCode, String msg, QuestionList questions) {
                if (errCode != 0 || questions == null || questions.list == null || isDestroyed()) {
                    return;
                }
                List<String> rows = new ArrayList<>();
                for (Object question : questions.list) {
                    rows.add(getTitle(question) + "\n" + ((Map<?, ?>) question).get("content"));
                }
                listView.setAdapter(new ArrayAdapter<>(QuestionActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
