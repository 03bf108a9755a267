package com.syvitia.weather.core.listener;

public interface FeedbackListener {
    void feedbackOk();

    void feedbackFail();
}
