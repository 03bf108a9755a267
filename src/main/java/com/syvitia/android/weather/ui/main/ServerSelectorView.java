/*
 * Builds a radio-group panel for choosing a server code and hands out only its inflated view. The
 * code saved in ConfigMng under KEY_CURR_IP_STATUS decides the starting state: when one is saved,
 * the radio for it is checked and all four radios are disabled. When none is saved, the OK button
 * is shown and forwards to the listener once a radio has been picked. Each radio change is written
 * back to ConfigMng, and server URLs are refreshed when the code differs from the stored one.
 */
package com.syvitia.android.weather.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.weather.core.module.system.ConfigMng;

public final class ServerSelectorView implements RadioGroup.OnCheckedChangeListener {

    private ServerSelectListener listener;

    private View mView;

    private RadioGroup ipRadioGroup;
    private Button okButton;

    private Context mContext;

    /**
     * Code chosen in this panel; 0 means nothing picked yet, and the OK button ignores taps while
     * it is 0.
     */
    private int type = 0;

    private ServerSelectorView(Context context, ServerSelectListener listener) {
        this.listener = listener;
        mContext = context;

        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_server_selector, null);
        ipRadioGroup = mView.findViewById(R.id.layout_ip_select);
        okButton = mView.findViewById(R.id.btn_ok);
        // A missing key reads as 0, which is treated as "nothing saved".
        int savedStatus = ConfigMng.getInstance().loadIntKey(ConfigMng.KEY_CURR_IP_STATUS, 0);
        // Any nonzero saved code disables the four radios, and the OK button gets no click
        // listener in this branch.
        if(savedStatus != 0) {
            ((RadioButton)mView.findViewById(R.id.chk_ip_out)).setEnabled(false);
            ((RadioButton)mView.findViewById(R.id.chk_ip_dev)).setEnabled(false);
            ((RadioButton)mView.findViewById(R.id.chk_ip_sim)).setEnabled(false);
            ((RadioButton)mView.findViewById(R.id.chk_ip_qa)).setEnabled(false);
        } else {
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type == 0) {
                        return;
                    }
                    listener.onConfirm();
                }
            });
        }

        // Maps the saved code back to its radio, e.g. 22 checks chk_ip_dev; any other value leaves
        // every radio unchecked.
        switch (savedStatus) {
            case 11:
                ((RadioButton)mView.findViewById(R.id.chk_ip_out)).setChecked(true);
                break;
            case 22:
                ((RadioButton)mView.findViewById(R.id.chk_ip_dev)).setChecked(true);
                break;
            case 33:
                ((RadioButton)mView.findViewById(R.id.chk_ip_qa)).setChecked(true);
                break;
            case 44:
                ((RadioButton)mView.findViewById(R.id.chk_ip_sim)).setChecked(true);
                break;
            default:
                break;
        }

        // Registered after the restore above, so checking the saved radio does not trigger a save
        // and refresh.
        ipRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * The selector object itself is not returned; it stays reachable through the listeners it
     * registered on the returned view's children.
     */
    public static View create(Context context, ServerSelectListener listener) {
        ServerSelectorView selectorView = new ServerSelectorView(context, listener);
        return selectorView.mView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the four radios (such as -1 after a clear) leaves type at its previous
        // value.
        switch (checkedId) {
            case R.id.chk_ip_out: {
                type = 11;
                break;
            }
            case R.id.chk_ip_dev: {
                type = 22;
                break;
            }
            case R.id.chk_ip_qa: {
                type = 33;
                break;
            }
            case R.id.chk_ip_sim: {
                type = 44;
                break;
            }
        }
        ConfigMng configMng = ConfigMng.getInstance();
        int curIpStatus = configMng.loadIntKey(ConfigMng.KEY_CURR_IP_STATUS, 0);
        // Writes only on a real change, e.g. stored 11 and the user picks chk_ip_dev: type becomes
        // 22, it is saved and committed, then refreshServerUrls runs.
        if (curIpStatus != type) {
            configMng.saveIntKey(ConfigMng.KEY_CURR_IP_STATUS, type);
            configMng.commitSync();

            AppHelper.refreshServerUrls(mContext);
        }
    }

    /**
     * Called only from the OK button, and only after a radio has been picked.
     */
    public interface ServerSelectListener {

        void onConfirm();
    }
}
