package com.belbedor.protocol.service;

import android.content.Context;

import com.belbedor.bean.RspSportsDetailSplitEntity;
import com.belbedor.listener.detail.SportDetailListener;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.JsonUtils;

import java.util.Date;
import java.util.HashMap;

/**
 * The sport items of the seven days ending at endTime, one list a day (steps and their calories), each
 * dated by its own time, as the band's sync stored it.
 */
public final class SportService extends BaseService {
    private SportDetailListener listener;

    public SportService(Context context) {
        super(context);
    }

    public final void loadDetailSplit(String account, Date startTime, Date endTime, SportDetailListener listener) {
        this.listener = listener;
        HashMap<String, Object> params = Requests.params(this.context, account);
        params.put("startTime", ConvertUtils.formatDate(startTime, "yyyy-MM-dd"));
        params.put("endTime", ConvertUtils.formatDate(endTime, "yyyy-MM-dd"));
        enqueue(Requests.url("sportDetailService", "getSportInfoSplit", params), 1);
    }

    @Override
    public final void handleError(int requestCode, Exception exception) {
        this.listener.onSportDetail(null);
    }

    @Override
    public final void handleSuccess(int requestCode, String response) {
        this.listener.onSportDetail((RspSportsDetailSplitEntity) JsonUtils.fromJson(response, RspSportsDetailSplitEntity.class, "yyyy-MM-dd HH:mm:ss"));
    }
}
