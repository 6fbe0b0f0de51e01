/*
 * Requests a sleep-detail split for an account between two days and hands the parsed answer to a
 * listener. loadDetailSplit stores the listener in a field and queues the request under code 1,
 * and the success and error handlers then read that field. A second call made before the first
 * answer therefore replaces the listener, and both answers reach the newer one.
 */
package com.belbedor.protocol.service;

import android.content.Context;

import com.belbedor.bean.RspSleepDetailSplitEntity;
import com.belbedor.listener.detail.SleepDetailListener;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.JsonUtils;

import java.util.Date;
import java.util.HashMap;

/**
 * The sleep items of the seven days ending at endTime, one list a day.
 */
public final class SleepService extends BaseService {
    private SleepDetailListener listener;

    public SleepService(Context context) {
        super(context);
    }

    public final void loadDetailSplit(String account, Date startTime, Date endTime, SleepDetailListener listener) {
        this.listener = listener;
        HashMap<String, Object> params = Requests.params(this.context, account);
        // Only the day of each bound is sent, so any time within the day is dropped.
        params.put("startTime", ConvertUtils.formatDate(startTime, "yyyy-MM-dd"));
        params.put("endTime", ConvertUtils.formatDate(endTime, "yyyy-MM-dd"));
        enqueue(Requests.url("sleepDetailService", "getSleepInfoSplit", params), 1);
    }

    @Override
    public final void handleError(int requestCode, Exception exception) {
        this.listener.onSleepDetail(null);
    }

    @Override
    public final void handleSuccess(int requestCode, String response) {
        this.listener.onSleepDetail((RspSleepDetailSplitEntity) JsonUtils.fromJson(response, RspSleepDetailSplitEntity.class, "yyyy-MM-dd"));
    }
}
