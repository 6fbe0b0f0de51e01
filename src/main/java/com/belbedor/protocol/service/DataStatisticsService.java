/*
 * Requests statistics and per-day sports data from the SSO service URL. Each call builds a JSON
 * parameter map, saves its callback in a field and queues the request through BaseService with its
 * own code. handleSuccess and handleError route by code: 65537 and 65538 go to the statistics
 * callback and 65539 to the sports callback, with null passed on any failure. Each call overwrites
 * its field, so overlapping calls of one kind both report to the callback given last.
 */
package com.belbedor.protocol.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belbedor.bean.RspDataStatistical;
import com.belbedor.bean.RspGetSportsByDateEntity;
import com.belbedor.context.AppContext;
import com.belbedor.data.callback.DataStatisticsCallback;
import com.belbedor.data.callback.SportsCallback;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.JsonUtils;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ServiceUrlBuilder;

import java.util.Date;
import java.util.HashMap;

public final class DataStatisticsService extends BaseService {
    private SportsCallback sportsCallback;
    private DataStatisticsCallback statisticsCallback;

    public DataStatisticsService(Context context) {
        super(context);
    }

    /**
     * Asks for the account's own statistics from startTime to endTime; the token is sent only when
     * a non-empty one is stored.
     */
    public final void getDataStatistics(String account, String startTime, String endTime, DataStatisticsCallback dataStatisticsCallback) {
        this.statisticsCallback = dataStatisticsCallback;
        HashMap hashMap = new HashMap();
        hashMap.put("account", account);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        }
        hashMap.put("startTime", startTime);
        hashMap.put("endTime", endTime);
        enqueue(ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), "dataStatisticalService", "getDataStatistical", new Gson().toJson(hashMap)), 65537);
    }

    /**
     * Calls the same service method with targetUser added; code 65538 keeps it apart from
     * getDataStatistics, although both are answered the same way.
     */
    public final void getDataStatisticsForUser(String account, String targetUser, String startTime, String endTime, DataStatisticsCallback dataStatisticsCallback) {
        this.statisticsCallback = dataStatisticsCallback;
        HashMap hashMap = new HashMap();
        hashMap.put("account", account);
        hashMap.put("targetUser", targetUser);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        }
        hashMap.put("startTime", startTime);
        hashMap.put("endTime", endTime);
        enqueue(ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), "dataStatisticalService", "getDataStatistical", new Gson().toJson(hashMap)), 65538);
    }

    /**
     * targetDate is sent as "date" in yyyy-MM-dd, dropping
     * the time of day; code 65539.
     */
    public final void getSportsByDate(String account, String targetUser, Date targetDate, SportsCallback sportsCallback) {
        this.sportsCallback = sportsCallback;
        HashMap hashMap = new HashMap();
        hashMap.put("account", account);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        } else {
            // Unlike the other requests here, a fixed token is sent when none is stored.
            hashMap.put("token", "000000");
        }
        hashMap.put("targetUser", targetUser);
        hashMap.put("date", ConvertUtils.formatDate(targetDate, "yyyy-MM-dd"));
        enqueue(ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), "sportDetailService", "getSportsByDate", new Gson().toJson(hashMap)), 65539);
    }

    @Override
    public final void handleError(int requestCode, Exception exception) {
        switch (requestCode) {
            case 65537:
                // The statistics callback is not null-checked; the field is set by the call that
                // queued this code, so it is null only if the caller passed null.
                this.statisticsCallback.onResult(null);
                return;
            case 65538:
                this.statisticsCallback.onResult(null);
                return;
            case 65539:
                // The sports callback is checked, so a null SportsCallback just drops the result.
                if (this.sportsCallback != null) {
                    this.sportsCallback.onResult(null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void handleSuccess(int requestCode, String response) {
        switch (requestCode) {
            case 65537:
                // Parsed with JsonUtils, using yyyy-MM-dd for dates in the body.
                this.statisticsCallback.onResult((RspDataStatistical) JsonUtils.fromJson(response, RspDataStatistical.class, "yyyy-MM-dd"));
                return;
            case 65538:
                this.statisticsCallback.onResult((RspDataStatistical) JsonUtils.fromJson(response, RspDataStatistical.class, "yyyy-MM-dd"));
                return;
            case 65539:
                if (this.sportsCallback != null) {
                    this.sportsCallback.onResult((RspGetSportsByDateEntity) JsonUtils.fromJson(response, RspGetSportsByDateEntity.class, "yyyy-MM-dd"));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
