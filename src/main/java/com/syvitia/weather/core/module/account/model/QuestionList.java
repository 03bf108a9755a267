package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class QuestionList {
    public List<Object> list;
}
