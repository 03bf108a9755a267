package com.syvitia.android.weather.pay.presenter;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.pay.BasePayActivity;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.wl.presenter.BasePresenter;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.model.PayItemRs;

/**
 * Fetches the pay items (/pay/item) for the pay screen it is attached to.
 */
public class PayPresenter extends BasePresenter {

    public void requestPayItems() {
        WeatherCore.getInstance().getAdModule().getPayItems(new HttpApiCallBack<PayItemRs>(getCallbackOwner()) {
            @Override
            public void onResult(int errCode, String msg, PayItemRs payItemRs) {
                // null once the screen is gone
                BasePayActivity activity = (BasePayActivity) getCallbackOwner();
                if (activity == null) {
                    return;
                }
                if (errCode == 0 && payItemRs != null && payItemRs.list != null) {
                    activity.setPayItems(payItemRs.list);
                } else {
                    ToastUtils.showToast(R.string.remind_txt_network_erro);
                }
            }
        });
    }
}
