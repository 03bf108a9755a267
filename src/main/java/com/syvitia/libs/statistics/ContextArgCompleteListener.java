/*
 * Google Play services completion listener that passes the finished task, together with a context,
 * key and type fixed at construction, to StatisticsHelper.lambda$addPersistedTask$3.
 */
package com.syvitia.libs.statistics;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class ContextArgCompleteListener implements OnCompleteListener {
    private final Context context;
    private final String key;
    private final int type;

    public ContextArgCompleteListener(Context context, String key, int type) {
        this.context = context;
        this.key = key;
        this.type = type;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        StatisticsHelper.lambda$addPersistedTask$3(this.context, this.key, this.type, task);
    }
}
