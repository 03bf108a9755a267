/*
 * Persists statistics events as ReportEventInfo rows and submits them through StatisticsAgent in
 * batches of at most 99. Each row carries a report state. The code queries state 0 for normal
 * submission, 2 for rows held for a delayed report and 3 for rows gathered by a short 3-second
 * batch, and marks rows 1 as they are submitted. The delayed report time is kept in a preference
 * so it survives restarts: updateNextReportDelayTime schedules it, and reportDelayEvent fires once
 * that time has passed. A static lock guards single-row writes, deletes and each submission pass.
 * Background work runs on bolts tasks.
 */
package com.syvitia.weather.core.module.system;

import bolts.Continuation;
import bolts.Task;

import com.google.gson.JsonArray;
import com.syvitia.app.common.preference.PreferenceHelper;
import com.syvitia.common.GlobalFlags;
import com.syvitia.common.LogUtils;
import com.syvitia.libs.statistics.StatisticsAgent;
import com.syvitia.weather.core.IInterCore;
import com.syvitia.weather.core.agent.ReClickEvent;
import com.syvitia.weather.core.dao.ReportEventInfoDao;
import com.syvitia.weather.core.dao.model.ReportEventInfo;
import com.syvitia.weather.core.module.BaseModule;
import com.syvitia.weather.core.thread.AsyncResultCallable;
import com.syvitia.weather.core.utils.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 客户端报文处理类
 */
public class ReportEventModule extends BaseModule {

    private final String TAG = ReportEventModule.class.getSimpleName();
    public final static String PREFERENCE_NAME = "reportEvent";
    private final static String KEY_NEXT_DELAY_REPORT = "key_next_delay_report";
    /**
     * Static, so it is shared by all instances. submitList and the list insert do not take it
     * themselves; they run inside a caller that already holds it.
     */
    private static final byte[] lock = new byte[0];
    private PreferenceHelper mConfigUtil;
    
    /**
     * Epoch milliseconds of the next delayed report, or 0 when none is scheduled. It is restored
     * from preferences in onCreate.
     */
    private long nextDelayReportTime;
    
    @Override
    public void onCreate(IInterCore core) {
        super.onCreate(core);

        mConfigUtil = new PreferenceHelper(getAppContext(), PREFERENCE_NAME);
        nextDelayReportTime = mConfigUtil.loadLongKey(KEY_NEXT_DELAY_REPORT, 0);
    }

    private ReportEventInfoDao getReportEventInfoDao() {
        // Goes through the DbModule session, so the system database must already be initialized.
        return mImCore.getDbModule().getDaoSessionSys().getReportEventInfoDao();
    }

    /**
     * 插入单条或更新单条
     */
    public void insertReportEventInfo(ReportEventInfo info) {
        synchronized (lock) {
            if (info == null) {
                return;
            }
            getReportEventInfoDao().insertOrReplace(info);
        }
    }

    /**
     * Not locked itself. The module's own callers invoke it while holding the lock. A null or
     * empty list is ignored.
     */
    public void insertReportEventInfo(List<ReportEventInfo> list) {
        if (list != null && list.size() > 0) {
            getReportEventInfoDao().insertOrReplaceInTx(list);
        }
    }
    /**
     * 删除单条
     */
    public void deleteReportEventInfo(long reportId) {
        synchronized (lock) {
            getReportEventInfoDao().deleteByKey(reportId);
        }
    }

    /**
     * 批量删除
     */
    public void deleteReportEventInfoByIds(List<Long> ids) {
        synchronized (lock) {
            getReportEventInfoDao().deleteByKeyInTx(ids);
        }
    }

    public List<ReportEventInfo> getAllReportEventInfoList(int state) {
        QueryBuilder<ReportEventInfo> queryBuilder =  getReportEventInfoDao().queryBuilder();
        // A negative state returns every row with no limit. A state filter caps the result at 99
        // rows.
        if (state >= 0) {
            queryBuilder.where(ReportEventInfoDao.Properties.ReportState.eq(state))
                    .limit(99);
        }

        return queryBuilder.build().list();
    }

    public void initReportEvent(final boolean isReportAll) {
        Task.callInBackground(new AsyncResultCallable<Integer, Integer>() {
            @Override
            protected Integer runBackground(Integer task) {
                synchronized (lock) {
                    List<ReportEventInfo> list;
                    // isReportAll resubmits every row regardless of state, up to submitList's cap.
                    // Otherwise only state-0 rows are sent.
                    if (isReportAll) {
                        list = getAllReportEventInfoList(-1);
                    } else {
                        list = getAllReportEventInfoList(0);
                    }
                    if (list != null && list.size() > 0) {
                        submitList(list);
                    }
                }
                return 0;
            }
        });
    }

    public void resetReportEvent() {
        Task.callInBackground(new AsyncResultCallable<Integer, Integer>() {
            @Override
            protected Integer runBackground(Integer task) {
                synchronized (lock) {
                    List<ReportEventInfo> list = getAllReportEventInfoList(-1);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // 除等待延迟上报的外，全部更改为未发送
                            if (list.get(i).getReportState() != 2 || nextDelayReportTime <= 0) {
                                list.get(i).setReportState(0);
                            }
                        }
                        insertReportEventInfo(list);
                    }
                }
                return null;
            }
        });
    }

    public void updateNextReportDelayTime() {
        // Once a time is scheduled, further calls do not push it out. A new time can be set only
        // after reportDelayEvent clears it.
        if (nextDelayReportTime > 0) {
            return;
        }

        boolean logEnabled = GlobalFlags.logEnabled;
        // Math.random() is in [0, 1), so the delay is 600 + up to 900 seconds, truncated to
        // 600..1499: roughly 10 to 25 minutes.
        long delaySecond = (long) (600 + Math.random() * 300 * 3);
        nextDelayReportTime = System.currentTimeMillis() + delaySecond * 1000;
        mConfigUtil.saveLongKey(KEY_NEXT_DELAY_REPORT, nextDelayReportTime);
        mConfigUtil.commitSync();
        LogUtils.d(TAG, "debug:发送时间:" + new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH).format(nextDelayReportTime));
    }

    public boolean reportDelayEvent() {
        if (nextDelayReportTime > 0 && System.currentTimeMillis() > nextDelayReportTime) {
            // Clearing and persisting the time before submitting lets updateNextReportDelayTime
            // schedule a fresh delay afterwards.
            nextDelayReportTime = 0;
            mConfigUtil.saveLongKey(KEY_NEXT_DELAY_REPORT, nextDelayReportTime);
            mConfigUtil.commitSync();

            synchronized (lock) {
                List<ReportEventInfo> list = getAllReportEventInfoList(2);
                if (list != null && list.size() > 0) {
                    submitList(list);
                }

                // Returns true once the time has passed, even when there are no state-2 rows to
                // send.
                return true;
            }


        }
        return false;
    }

    private void submitList(List<ReportEventInfo> list) {
        ReClickEvent event = new ReClickEvent(true);
        JsonArray jsonArray = new JsonArray();
        event.retryIds = new ArrayList<>();
        //最多提交99条
        int count = list.size() > 99 ? 99 : list.size();
        for (int i = 0; i < count; i++) {
            String json = list.get(i).getEventContent();
            list.get(i).setReportState(1);
            // Each stored eventContent is parsed as a JSON array, and only its first element is
            // sent. The row's report id is added to retryIds in the same order.
            JsonArray data = GsonUtil.getInstance().fromJson(json, JsonArray.class);
            event.retryIds.add(list.get(i).getReportId());
            jsonArray.add(data.get(0));
        }

        // The state-1 marks are written back before the event is handed to StatisticsAgent.
        insertReportEventInfo(list);

        event.setData(jsonArray);
        StatisticsAgent.getInstance().onEvent(event);
    }


    /**
     * Debounce flag. Calls made while a 3-second batch is pending are dropped, and the flag is
     * cleared on the UI thread after the batch continuation ends.
     */
    private volatile boolean waitingSubmit;
    public void checkShortSubmit() {
        if (waitingSubmit) {
            return;
        }
        waitingSubmit = true;

        // After 3 seconds, up to 99 state-3 rows are gathered and sent as one event.
        Task.delay(3000)
                .continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        synchronized (lock) {
                            List<ReportEventInfo> list = getAllReportEventInfoList(3);
                            if (list != null && list.size() > 0) {
                                LogUtils.d(TAG, "聚合" + list.size() + "条");
                                submitList(list);
                            }
                        }
                        return null;
                    }
                }).continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        waitingSubmit = false;
                        return null;
                    }
        }, Task.UI_THREAD_EXECUTOR, null);
    }
}
