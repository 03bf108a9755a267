package com.syvitia.weather.core.module;

import com.appsinnova.android.weather.R;
import com.syvitia.app.common.http.OkHttpClientProvider;
import com.syvitia.weather.core.IInterCore;
import com.syvitia.weather.core.api.RestService;
import com.syvitia.weather.core.httprequest.UseCaseRepository;
import com.syvitia.weather.core.httprequest.model.RestLogger;
import com.syvitia.weather.core.module.system.ConfigMng;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The backend: its address is the server chosen on the splash's picker (ConfigMng
 * key_curr_ip_status: 22 dev, 33 qa, 44 sim, else out), each a setting (core_server_url_*).
 */
public class HttpRequestModule extends BaseModule {

    private final Runner runner = new Runner();
    private volatile UseCaseRepository useCaseRepository;

    @Override
    public void onCreate(IInterCore core) {
        super.onCreate(core);
        refreshBaseUrl();
    }

    /** Re-reads the chosen server; later calls go to it. */
    public void refreshBaseUrl() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getAppContext().getString(serverUrlRes()))
                .client(OkHttpClientProvider.newClientBuilder().addInterceptor(new RestLogger()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        useCaseRepository = new UseCaseRepository(retrofit.create(RestService.class));
    }

    private static int serverUrlRes() {
        switch (ConfigMng.getInstance().loadIntKey(ConfigMng.KEY_CURR_IP_STATUS, 0)) {
            case 22:
                return R.string.core_server_url_dev;
            case 33:
                return R.string.core_server_url_qa;
            case 44:
                return R.string.core_server_url_sim;
            default:
                return R.string.core_server_url_out;
        }
    }

    public Runner getRunner() {
        return runner;
    }

    public UseCaseRepository getUseCaseRepository() {
        return useCaseRepository;
    }

    /**
     * Sends a request in the background and hands its answer to the subscriber on the main thread.
     */
    public static class Runner {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void execute(Observable observable, Subscriber subscriber) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }
}
