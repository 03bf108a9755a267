/*
 * Shows three reminder choices inside a dialog, highlights the chosen one, and reports it through
 * a TypeSelectListener when Confirm is pressed. The current choice lives in the type field. It is
 * loaded from ConfigMng at construction, and each row tap changes it and reruns updateViews, which
 * repaints the check icons and text colours and shows the authorisation link and hint while the
 * needed permission is missing. For types 0 and 1, Confirm checks a ROM-specific permission or,
 * above Android P, a system permission. If that permission is missing, Confirm starts a request
 * instead of reporting the choice.
 */
package com.syvitia.android.weather.ui.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.widget.guide.RemindSetView;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.util.permission.system.SystemPermission;
import com.syvitia.app.framework.util.permission.system.rom.RomChecker;
import com.syvitia.app.framework.util.permission.system.rom.RomPermission;
import com.syvitia.weather.core.module.system.ConfigMng;

public final class RemindSelectView extends RelativeLayout implements View.OnClickListener {
    /**
     * Host dialog, assigned from outside. onClick dismisses it after Cancel and after most Confirm
     * outcomes, so it must be non-null before those buttons are tapped.
     */
    public Dialog dialog;

    private View forceLayout, normalLayout, lessLayout;
    private ImageView forceIcon, normalIcon, lessIcon;
    private ImageView forceCheckIcon, normalCheckIcon, lessCheckIcon;
    private TextView forceText, normalText, lessText, hintText;
    private TextView authText;

    private TypeSelectListener listener;
    private Context mContext;
    /**
     * Selected reminder kind: 0 for the normal row, 1 for the force row, 2 for the less row. Any
     * other value makes updateViews draw nothing.
     */
    private int type;

    /**
     * Optional hook, called just before any permission request is launched; every call site checks
     * it for null.
     */
    private RemindSetView.RequestPermissionCallback permissionCallback;
    public final void setRequestPermissionCallback(RemindSetView.RequestPermissionCallback callback) {
        permissionCallback = callback;
    }

    public RemindSelectView(Context context, TypeSelectListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;

        // Inflates the layout with this view as parent, so each findViewById below searches the
        // inflated children.
        inflate(getContext(), R.layout.dialog_remind_select, this);
        forceLayout = findViewById(R.id.ll_force);
        normalLayout = findViewById(R.id.ll_normal);
        lessLayout = findViewById(R.id.ll_less);
        forceIcon = (ImageView) findViewById(R.id.iv_force);
        normalIcon = (ImageView) findViewById(R.id.iv_normal);
        lessIcon = (ImageView) findViewById(R.id.iv_less);
        forceCheckIcon = (ImageView) findViewById(R.id.iv_check1);
        normalCheckIcon = (ImageView) findViewById(R.id.iv_check2);
        lessCheckIcon = (ImageView) findViewById(R.id.iv_check3);
        forceText = (TextView) findViewById(R.id.tv_force);
        normalText = (TextView) findViewById(R.id.tv_normal);
        lessText = (TextView) findViewById(R.id.tv_less);
        hintText = (TextView) findViewById(R.id.tv_hint2);
        authText = (TextView) findViewById(R.id.tv_auth);

        forceLayout.setOnClickListener(this);
        normalLayout.setOnClickListener(this);
        lessLayout.setOnClickListener(this);
        authText.setOnClickListener(this);

        // The background gets a listener only so its taps are consumed; onClick returns for it
        // without dismissing.
        findViewById(R.id.rl_bg).setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);

        // Starts from the stored setting. Nothing in this class writes the value back; the chosen
        // type leaves only through the listener.
        type = ConfigMng.getRemindType();
        updateViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_force: {
                // Row taps only change the selection and repaint, which also refreshes the
                // permission hint; nothing is reported until Confirm.
                type = 1;
                updateViews();
            }
            return;
            case R.id.ll_normal: {
                type = 0;
                updateViews();
            }
            return;
            case R.id.ll_less: {
                type = 2;
                updateViews();
            }
            return;
            case R.id.btnConfirm: {
                // Only types 0 and 1 need a permission; type 2 goes straight to the listener call
                // and the dismiss.
                if (type == 1 || type == 0) {
                    if (RomChecker.needsRomPermission()) {
                        // A state of 1 counts as granted, so the dialog closes and the choice is
                        // reported. Any other state launches the ROM permission request with a
                        // toast and returns with the dialog open and the choice unreported, so the
                        // user can confirm again.
                        if (RomPermission.checkState(mContext) == 1) {
                            dialog.dismiss();
                            listener.onTypeSelected(type);
                            return;
                        }
                        if (permissionCallback != null) permissionCallback.requestPermission();
                        RomPermission.request(mContext);
                        ToastUtils.showToast(R.string.setting_txt_popup, Toast.LENGTH_LONG);
                        return;
                    }

                    // Android P and below need no system permission here; break reaches the
                    // dismiss at the end of onClick.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        listener.onTypeSelected(type);
                        break;
                    }

                    // On Android Q and above without the system permission, the request is started
                    // and the dialog stays open. With it granted, control falls to the listener
                    // call below, then to the dismiss.
                    if (!SystemPermission.isGranted(getContext())) {
                        if (permissionCallback != null) permissionCallback.requestPermission();
                        SystemPermission.request(getContext());
                        return;
                    }
                }

                listener.onTypeSelected(type);
            }
            break;
            // Authorisation link: starts the same request as Confirm would, but never reports a
            // choice.
            case R.id.tv_auth: {
                if (RomChecker.needsRomPermission()) {
                    if (permissionCallback != null) permissionCallback.requestPermission();
                    RomPermission.request(mContext);
                    ToastUtils.showToast(R.string.setting_txt_popup, Toast.LENGTH_LONG);
                    return;
                }
                // Nothing to request on Android P and below, which is also when updateViews hides
                // this link on non-ROM devices.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) return;
                if (permissionCallback != null) permissionCallback.requestPermission();
                SystemPermission.request(getContext());
            }
            // The auth case falls through to here and returns, so tapping the link never dismisses
            // the dialog.
            case R.id.rl_bg:
                return;
            // Cancel breaks to the shared dismiss without calling the listener.
            case R.id.btnCancel:
                break;
            default:
                return;
        }
        dialog.dismiss();
    }

    /**
     * Repaints for the current type. The selected row gets the select_3 icon and general_color_6
     * text, and the other two get select_1 and text_color_t6. The auth link and hint are then
     * shown if the ROM permission state is not 1, or, without ROM handling, if the device is above
     * Android P and the system permission is not granted. Otherwise both are hidden. INVISIBLE
     * keeps their space in the layout, so the dialog height does not change.
     */
    public final void updateViews() {
        switch (type) {
            case 0:
                normalCheckIcon.setImageResource(R.drawable.select_3);
                forceCheckIcon.setImageResource(R.drawable.select_1);
                lessCheckIcon.setImageResource(R.drawable.select_1);
                normalText.setTextColor(getResources().getColor(R.color.general_color_6));
                forceText.setTextColor(getResources().getColor(R.color.text_color_t6));
                lessText.setTextColor(getResources().getColor(R.color.text_color_t6));

                // The ROM branch takes precedence over the SDK check, so a ROM needing its own
                // permission shows the hint on any Android version.
                if (RomChecker.needsRomPermission()) {
                    if (RomPermission.checkState(mContext) != 1) {
                        authText.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        authText.setVisibility(View.INVISIBLE);
                        hintText.setVisibility(View.INVISIBLE);
                        return;
                    }

                    if (!SystemPermission.isGranted(getContext())) {
                        authText.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                authText.setVisibility(View.INVISIBLE);
                hintText.setVisibility(View.INVISIBLE);
                break;
            // Same as case 0 with the force row highlighted; the visibility logic is identical.
            case 1:
                normalCheckIcon.setImageResource(R.drawable.select_1);
                forceCheckIcon.setImageResource(R.drawable.select_3);
                lessCheckIcon.setImageResource(R.drawable.select_1);
                normalText.setTextColor(getResources().getColor(R.color.text_color_t6));
                forceText.setTextColor(getResources().getColor(R.color.general_color_6));
                lessText.setTextColor(getResources().getColor(R.color.text_color_t6));

                if (RomChecker.needsRomPermission()) {
                    if (RomPermission.checkState(mContext) != 1) {
                        authText.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        authText.setVisibility(View.INVISIBLE);
                        hintText.setVisibility(View.INVISIBLE);
                        return;
                    }

                    if (!SystemPermission.isGranted(getContext())) {
                        authText.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                authText.setVisibility(View.INVISIBLE);
                hintText.setVisibility(View.INVISIBLE);
                break;
            // Same again with the less row highlighted.
            case 2:
                normalCheckIcon.setImageResource(R.drawable.select_1);
                forceCheckIcon.setImageResource(R.drawable.select_1);
                lessCheckIcon.setImageResource(R.drawable.select_3);
                normalText.setTextColor(getResources().getColor(R.color.text_color_t6));
                forceText.setTextColor(getResources().getColor(R.color.text_color_t6));
                lessText.setTextColor(getResources().getColor(R.color.general_color_6));

                if (RomChecker.needsRomPermission()) {
                    if (RomPermission.checkState(mContext) != 1) {
                        authText.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        authText.setVisibility(View.INVISIBLE);
                        hintText.setVisibility(View.INVISIBLE);
                        return;
                    }

                    if (!SystemPermission.isGranted(getContext())) {
                        authText.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                authText.setVisibility(View.INVISIBLE);
                hintText.setVisibility(View.INVISIBLE);
                break;
            // An unexpected stored value leaves the icons, colours and hint as inflated.
            default:
                break;
        }
    }

    /**
     * Receives the confirmed type, 0, 1 or 2. On the ROM path the dialog is dismissed before this
     * call; on the other paths it is dismissed after it.
     */
    public interface TypeSelectListener {
        void onTypeSelected(int type);
    }
}
