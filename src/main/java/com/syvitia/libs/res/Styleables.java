package com.syvitia.libs.res;

import com.syvitia.weather.core.R;

/**
 * Attribute sets of the library views.
 */
public final class Styleables {

    public static final class GradeViewStyleable {
        public static final int[] GradeView = R.styleable.GradeView;
        public static final int GradeView_title = R.styleable.GradeView_grade_title;
        public static final int GradeView_desc = R.styleable.GradeView_grade_desc;
        public static final int GradeView_hint = R.styleable.GradeView_grade_hint;
        public static final int GradeView_btn = R.styleable.GradeView_grade_btn;
        public static final int GradeView_tvGp = R.styleable.GradeView_grade_tv_gp;
        public static final int GradeView_btnGoGp = R.styleable.GradeView_grade_btn_go_gp;
    }
}
