/*
 * Shows an app update prompt with release notes and sends the user to the Play Store listing on
 * request. showDialog is the only way to create it, since the constructor is private. It stores
 * the UpdateInfo, shows the dialog, and then widens the window to full width. onCreate reads that
 * info to fill the text, and it uses force_update and the installed version code to decide whether
 * the dialog can be dismissed and whether the later button appears. The update button opens the
 * store app if it is installed, otherwise a web link, and falls back to other intents when a
 * launch throws.
 */
package com.syvitia.android.weather.ui.setting.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.utils.AppUtils2;
import com.syvitia.common.AppInfo;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.system.model.UpdateInfo;
import com.syvitia.widget.dialog.BaseDialog;

import java.util.Locale;

public final class UpdateDialog extends BaseDialog implements View.OnClickListener {
    private UpdateInfo updateInfo;

    private Button   updateLaterButton;
    private Button   updateNowButton;
    private TextView contentView;

    public static UpdateDialog showDialog(Context context, UpdateInfo info) {
        UpdateDialog dialog = new UpdateDialog(context);
        // Must be set before show(), because the first show() runs onCreate, which reads
        // updateInfo.
        dialog.updateInfo = info;

        dialog.show();
        // Sizing is applied after show(); zeroing the decor padding keeps it from narrowing the
        // MATCH_PARENT width.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
        return dialog;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        contentView = (TextView) findViewById(R.id.updateContent);
        // Lets long release notes scroll inside the text view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        updateNowButton = (Button) findViewById(R.id.btnUpdateNow);
        updateLaterButton = (Button) findViewById(R.id.btnUpdateLater);
        updateNowButton.setOnClickListener(this);
        updateLaterButton.setOnClickListener(this);
        contentView.setText(updateInfo.info.content);

        // Only case 3 uses this value.
        long currentVersionCode = AppInfo.getVersionCode(getContext());
        // force_update 4 always forces the update, 3 forces it only on older installs, and 2
        // leaves it optional. Any other value keeps the style's default cancel behaviour and the
        // layout's button visibility.
        switch (updateInfo.info.force_update) {
            default:
                return;
            case 4:
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                updateLaterButton.setVisibility(View.GONE);
                return;
            case 3:
                // Example: version_under 120 with installed code 118 gives a forced dialog;
                // installed code 120 or higher gives the optional one.
                if (currentVersionCode < updateInfo.info.version_under) {
                    setCancelable(false);
                    setCanceledOnTouchOutside(false);
                    updateLaterButton.setVisibility(View.GONE);
                    return;
                }
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                updateLaterButton.setVisibility(View.VISIBLE);
                return;
            case 2:
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                updateLaterButton.setVisibility(View.VISIBLE);
                return;
        }
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.btnUpdateNow:
                Context context = getContext();
                // Taken from the application context, so the listing opened is this app's own.
                String packageName = AppUtils2.getAppPackageName(WeatherCore.getInstance().getAppContext());
                try {
                    // An empty name makes the tap do nothing, and the dialog stays open.
                    if (TextUtils.isEmpty(packageName)) {
                        return;
                    }
                    PackageManager packageManager = WeatherCore.getInstance().getAppContext().getApplicationContext().getPackageManager();
                    boolean googlePlay = false;
                    if (packageManager != null) {
                        // The Play Store is detected by scanning installed packages for its
                        // package name. Lower-casing with a fixed locale keeps the comparison
                        // independent of the device language.
                        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                            if ("com.android.vending".equals(packageInfo.packageName.toLowerCase(Locale.ENGLISH))) {
                                googlePlay = true;
                                break;
                            }
                        }
                    }
                    // With the store present, the market URI is pinned to it; without it, the web
                    // listing goes to whatever app handles https.
                    if (googlePlay) {
                        Uri uri = Uri.parse("market://details?id=" + packageName);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.android.vending");
                        // FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    //打开失败时改用浏览器
                    try {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Pins a named browser activity; if that app is absent, startActivity
                        // throws and the final, untargeted attempt runs.
                        intent2.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        context.startActivity(intent2);
                        return;
                    } catch (Exception ex) {
                        // Last attempt, with no target app set. If nothing can open it, the tap does nothing.
                        // None of the update paths dismiss the dialog.
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent2);
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                }

            // Later only dismisses. When the update is forced the button is GONE, so this path
            // cannot be reached.
            case R.id.btnUpdateLater:
                dismiss();
            break;
        }

    }

    /**
     * Private so that instances come only from showDialog, which sets updateInfo before onCreate
     * needs it.
     */
    private UpdateDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
    }
}
