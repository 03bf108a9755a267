/*
 * Shows a three-stage rating card inflated from layout_grade_view: a star bar, then either a
 * store-link panel or a feedback text box, chosen by the first rating given. initView must run
 * first in the constructor because every listener set afterwards uses the views it looks up. A
 * rating is accepted once through the rated flag. After a half-second wait the star panel slides
 * out to the right and the follow-up panel slides in from the left. Closing slides the whole card
 * out and hides it, counting the dismissal through ConfigMng.
 */
package com.syvitia.libs.grade;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.syvitia.libs.res.Styleables.GradeViewStyleable;
import com.syvitia.common.KeyboardUtils;
import com.syvitia.weather.core.R;
import com.syvitia.weather.core.module.system.ConfigMng;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements TextWatcher itself so the feedback box can be watched without a separate object; only
 * afterTextChanged does work, updating the character count.
 */
public class GradeView extends RelativeLayout implements TextWatcher {
    private ImageView closeIcon;
    private SimpleRatingBar ratingBar;
    private Button submitButton;
    private Button goGpButton;
    EditText contentEdit;
    private RelativeLayout ratingBarLayout;
    private RelativeLayout gpLayout;
    private RelativeLayout editLayout;
    private RelativeLayout rootLayout;
    private TextView titleText;
    private TextView descText;
    private TextView gpText;
    private TextView inputCountText;
    private onGradeListener gradeListener = null;
    private boolean shown = false;
    /**
     * AtomicBoolean so that compareAndSet admits exactly one rating; nothing here resets it, so
     * later star changes are ignored for the life of the view.
     */
    private AtomicBoolean rated = new AtomicBoolean(false);

    public void setOnGradeListener(onGradeListener listener) {
        this.gradeListener = listener;
    }

    /**
     * Constructor used when inflating from XML; attrs carries the optional text attributes read in
     * initView.
     */
    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that GradeUtils.isFastClick reports as too fast is dropped before any
                // count is changed or animation starts.
                if (GradeUtils.isFastClick()){
                    return;
                }
                if (gradeListener != null){
                    if (ratingBar != null) {
                        ratingBar.getRating();
                    }
                }
                // Each dismissal raises the stored cancel count by one and records the current
                // time in milliseconds.
                ConfigMng.setCancelNum(ConfigMng.getCancelNum() + 1);
                ConfigMng.setCancelScoreTime(System.currentTimeMillis());
                final GradeView view = GradeView.this;
                // Moves from an x offset of 0 to 1.0 of the view's own width with y fixed, so the
                // whole card slides fully off to the right.
                final TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(500);
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The keyboard tied to the feedback box is closed before the card becomes
                        // GONE, so it does not stay open once the card is gone.
                        KeyboardUtils.hideSoftInput(view.contentEdit);
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GradeUtils.isFastClick()){
                    return;
                }
                // Closes the keyboard for the feedback box when submit is pressed.
                KeyboardUtils.hideSoftInput(contentEdit);
                contentEdit.getText().toString().trim();
            }
        });
        goGpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GradeUtils.isFastClick()){
                    return;
                }
                // Opens the store page for this app, using the running package name taken from the
                // context.
                GradeUtils.goToGooglePlay(getContext(), getContext().getPackageName());
            }
        });
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, final float rating, boolean isByUser) {
                // Quick exit once a rating has been taken; the compareAndSet below is what
                // actually admits the single rating.
                if (rated.get()) {
                    return;
                }

                // Checked after the rated flag, so a change dropped as too fast leaves rated false
                // and a later star change can still be accepted.
                if(GradeUtils.isFastClick()){
                    return;
                }

                if (rated.compareAndSet(false, true)) {
                    // Disabling the bar stops further touches on the stars while the panels swap.
                    ratingBar.setEnabled(false);
                    ConfigMng.setIsNeedScore(true);

                    // Waits 500 ms so the chosen stars stay on screen before the panel slides
                    // away; rating is final so the delayed code can read it.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TranslateAnimation animation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f);
                            animation.setDuration(500);
                            ratingBarLayout.startAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // GONE rather than INVISIBLE, so the star panel no longer
                                    // takes layout space from the panel that replaces it.
                                    ratingBarLayout.setVisibility(View.GONE);
                                    // Puts back the title read in initView, when the attribute
                                    // texts were applied.
                                    if (mTitle != null) {
                                        titleText.setText(mTitle);
                                    }
                                    // Starts at -1.0 of the panel's own width, to the left of its
                                    // place, and ends at 0, so the next panel slides in from the
                                    // left over 500 ms.
                                    TranslateAnimation a = new TranslateAnimation(
                                            Animation.RELATIVE_TO_SELF, -1.0f,
                                            Animation.RELATIVE_TO_SELF, 0.0f,
                                            Animation.RELATIVE_TO_SELF, 0.0f,
                                            Animation.RELATIVE_TO_SELF, 0.0f);
                                    a.setDuration(500);
                                    // Ratings of 4.0 and above, such as 4.0 or 5.0, lead to the
                                    // store panel; anything lower, such as 3.5, leads to the
                                    // feedback box.
                                    if (rating >= 4.0f) {
                                        // TO GP
                                        gpLayout.setVisibility(INVISIBLE);
                                        // The panel was set INVISIBLE just above so it holds its
                                        // layout place during the slide; it is set VISIBLE when
                                        // the slide ends so it stays shown.
                                        gpLayout.startAnimation(a);
                                        a.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                gpLayout.setVisibility(VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {
                                            }
                                        });
                                    } else {
                                        // TO EDIT
                                        editLayout.setVisibility(INVISIBLE);
                                        editLayout.startAnimation(a);
                                        a.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                editLayout.setVisibility(VISIBLE);
                                                // Focus goes to the text box only once it is
                                                // visible, ready for typing.
                                                contentEdit.requestFocus();
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                        }
                    }, 500);
                }
            }
        });
        // Registered last, after initView has found contentEdit.
        contentEdit.addTextChangedListener(this);
    }

    /**
     * Title text resolved from the title attribute; it stays null unless all six attributes were
     * given, and the null check in the panel swap then leaves the layout's own title.
     */
    private String mTitle;
    private void initView(Context context, AttributeSet attrs) {
        // Inflates into this view itself, so the layout's views become its children and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_grade_view, this);
        closeIcon = (ImageView) findViewById(R.id.iv_del);
        ratingBar = (SimpleRatingBar) findViewById(R.id.ratingbar);
        submitButton = (Button) findViewById(R.id.btn_submit);
        goGpButton = (Button) findViewById(R.id.btn_go_gp);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        ratingBarLayout = (RelativeLayout) findViewById(R.id.rl_ratingbar);
        gpLayout = (RelativeLayout) findViewById(R.id.rl_gp);
        editLayout = (RelativeLayout) findViewById(R.id.rl_edt);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_grade_view);
        titleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_desc);
        gpText = (TextView) findViewById(R.id.tv_gp);
        inputCountText = (TextView) findViewById(R.id.tv_input_cur);

        // Reads the custom GradeView attributes; getIndexCount covers only those actually set in
        // XML, so any attribute not set keeps 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, GradeViewStyleable.GradeView);
        if(typedArray != null) {
            int n = typedArray.getIndexCount();
            int title = 0;
            int desc = 0;
            int hint = 0;
            int btnText = 0;
            int gpTxt = 0;
            int btnGpTxt = 0;
            for (int i = 0; i < n; i ++) {
                int index = typedArray.getIndex(i);
                if (index == GradeViewStyleable.GradeView_title) {
                    // getResourceId returns the referenced string id; app_name is used only when
                    // the attribute's value is not a resource reference.
                    title = typedArray.getResourceId(index, R.string.app_name);
                } else if (index == GradeViewStyleable.GradeView_desc) {
                    desc = typedArray.getResourceId(index, R.string.app_name);
                } else if (index == GradeViewStyleable.GradeView_hint) {
                    hint = typedArray.getResourceId(index, R.string.app_name);
                } else if (index == GradeViewStyleable.GradeView_btn) {
                    btnText = typedArray.getResourceId(index, R.string.app_name);
                } else if (index == GradeViewStyleable.GradeView_tvGp) {
                    gpTxt = typedArray.getResourceId(index, R.string.app_name);
                } else if (index == GradeViewStyleable.GradeView_btnGoGp) {
                    btnGpTxt = typedArray.getResourceId(index, R.string.app_name);
                }
            }

            // Texts are applied all or nothing: if any of the six is missing, for example when
            // only title and desc are set, the layout's own texts all stay.
            if(title != 0 && desc != 0 && hint != 0 && btnText != 0 && gpTxt != 0 && btnGpTxt != 0) {
                titleText.setText(title);
                // Read back as a string so the same title can be put back after the star panel is
                // hidden.
                mTitle = titleText.getText().toString();
                descText.setText(desc);
                contentEdit.setHint(hint);
                submitButton.setText(btnText);
                gpText.setText(gpTxt);
                goGpButton.setText(btnGpTxt);
            }
            // recycle hands the TypedArray back to the system, so it must not be read after this
            // line.
            typedArray.recycle();
        }
    }

    public interface onGradeListener {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the text's length after every edit, e.g. "hello" gives 5; String.length counts
        // UTF-16 units, so some emoji add 2.
        inputCountText.setText(String.valueOf(s.toString().length()));
    }

    /**
     * Private overload that picks one of two card backgrounds by a flag and applies it to the
     * inner root layout.
     */
    private void setBackgroundResource(boolean isFeaturedDialog) {
        rootLayout.setBackgroundResource(isFeaturedDialog ? R.drawable.bg_feature_card : R.drawable.bg_grade_view);
    }

    /**
     * Overrides View's version to put the drawable on the inner root layout instead of on this
     * view itself.
     */
    @Override
    public void setBackgroundResource(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

}
