/*
 * Shows the signed-in account in a menu header and switches it back to the signed-out look. The
 * layout is inflated once per instance. bindAccount loads a circular avatar with a default
 * placeholder, fills name and "UID:" text, hides the sign-in hint and shows the logout button.
 * logout does the reverse: it cancels any avatar load, restores the default image and shows the
 * hint again.
 */
package com.syvitia.android.weather.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.bumptech.glide.request.RequestOptions;
import com.syvitia.android.weather.utils.UserInfoHelper;
import com.syvitia.imageshow.GlideApp;
import com.syvitia.weather.core.dao.model.AccountInfo;

public class UserMenuInfoView extends FrameLayout {

    private ImageView avatarView;

    private TextView userNameView;

    private TextView userIdView;

    private TextView unloginHintView;

    private TextView logoutButton;

    public UserMenuInfoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public UserMenuInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserMenuInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor runs this, so the cached child views exist however the view is created
     * (code or XML).
     */
    private void initView() {
        inflate(getContext(), R.layout.view_user_menu, this);
        avatarView = findViewById(R.id.avatar);
        userNameView = findViewById(R.id.userName);
        userIdView = findViewById(R.id.userId);
        unloginHintView = findViewById(R.id.unloginHint);
        logoutButton = findViewById(R.id.btnLogout);
    }

    /**
     * The avatar load is asynchronous; the placeholder shows until the image arrives.
     */
    public final void bindAccount(AccountInfo accountInfo) {
        GlideApp.with(getContext())
                .load(accountInfo.getUserAvatar())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_defaultavatar)
                .into(avatarView);

        userNameView.setText(accountInfo.getUserName());
        userIdView.setText("UID:" + accountInfo.getUserId());
        unloginHintView.setVisibility(View.GONE);
        logoutButton.setVisibility(View.VISIBLE);
    }

    public final void logout() {
        // Clearing cancels a pending avatar load so it cannot overwrite the default image set
        // below; any exception is printed and the reset continues.
        try {
            GlideApp.with(getContext()).clear(avatarView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        avatarView.setImageResource(R.drawable.ic_defaultavatar);
        unloginHintView.setVisibility(View.VISIBLE);
        logoutButton.setVisibility(View.GONE);

        userNameView.setText(R.string.premium_txt_in);
        // After logout the id comes from UserInfoHelper, not from the account, so a UID is still
        // shown.
        userIdView.setText("UID:" + UserInfoHelper.getUserId());
    }

}
