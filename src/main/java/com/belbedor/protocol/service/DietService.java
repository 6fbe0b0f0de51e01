/*
 * Sends and fetches diet and calorie records through dietDetailService on the SSO URL. uploadDiet
 * posts through HttpUtils and returns the reply directly. The other four calls store a callback
 * and queue a request through BaseService with their own code: 65537 for the diet list, 65539 for
 * the calorie upload, 65540 for the calorie detail and 65541 for the diet split. handleSuccess
 * parses each body with JsonUtils and a yyyy-MM-dd date format and hands it to the matching
 * callback; handleError hands null instead. Dates are sent as yyyy-MM-dd, so the time of day in
 * startTime and endTime is dropped.
 */
package com.belbedor.protocol.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belbedor.bean.CaloriesDetail;
import com.belbedor.bean.DietItem;
import com.belbedor.bean.ResultEntity;
import com.belbedor.bean.RspCalorieDetailEntity;
import com.belbedor.bean.RspDietDetailEntity;
import com.belbedor.bean.RspDietDetailSplitEntity;
import com.belbedor.context.AppContext;
import com.belbedor.data.callback.CalorieDetailCallback;
import com.belbedor.data.callback.CalorieUploadCallback;
import com.belbedor.data.callback.DietListCallback;
import com.belbedor.listener.detail.DietDetailListener;
import com.belbedor.network.HttpUtils;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.JsonUtils;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ServiceUrlBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class DietService extends BaseService {
    private DietListCallback dietListCallback;
    private CalorieUploadCallback uploadCallback;
    private CalorieDetailCallback calorieCallback;
    private DietDetailListener splitCallback;

    public DietService(Context context) {
        super(context);
    }

    /**
     * Bypasses enqueue and BaseService's response handling: the POST form carries serviceName,
     * method and parameters as separate fields, and the caller gets HttpUtils.request's return
     * value as it is.
     */
    public final String uploadDiet(List<DietItem> list, String account) {
        HashMap hashMap = new HashMap();
        hashMap.put("account", account);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        }
        // The list is turned into a JSON string first, so data travels as a quoted string inside
        // parameters rather than as a nested array.
        hashMap.put("data", JsonUtils.toJson(list));
        // Serialized with JsonUtils here, while the queued calls use Gson.
        String parameters = JsonUtils.toJson(hashMap);
        HashMap form = new HashMap();
        form.put("serviceName", "dietDetailService");
        form.put("method", "uploadDiet");
        form.put("parameters", parameters);
        return HttpUtils.request(AppContext.getInstance().getUrl("SSO"), form, "POST");
    }

    /**
     * Code 65537; as in each request in this class, the token is sent only when a non-empty one is
     * stored.
     */
    public final void getDietList(String account, Date startTime, Date endTime, DietListCallback dietListCallback) {
        this.dietListCallback = dietListCallback;
        HashMap hashMap = new HashMap();
        hashMap.put("account", account);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        }
        hashMap.put("startTime", ConvertUtils.formatDate(startTime, "yyyy-MM-dd"));
        hashMap.put("endTime", ConvertUtils.formatDate(endTime, "yyyy-MM-dd"));
        enqueue(ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), "dietDetailService", "getDietInfoForMobile", new Gson().toJson(hashMap)), 65537);
    }

    public final void getCalorieDetail(String account, Date startTime, Date endTime, CalorieDetailCallback calorieDetailCallback) {
        this.calorieCallback = calorieDetailCallback;
        HashMap hashMap = new HashMap();
        hashMap.put("account", account);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        }
        hashMap.put("startTime", ConvertUtils.formatDate(startTime, "yyyy-MM-dd"));
        hashMap.put("endTime", ConvertUtils.formatDate(endTime, "yyyy-MM-dd"));
        enqueue(ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), "dietDetailService", "getCalorieDetail", new Gson().toJson(hashMap)), 65540);
    }

    public final void getDietSplit(String account, Date startTime, Date endTime, DietDetailListener dietSplitCallback) {
        this.splitCallback = dietSplitCallback;
        HashMap hashMap = new HashMap();
        hashMap.put("account", account);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        }
        hashMap.put("startTime", ConvertUtils.formatDate(startTime, "yyyy-MM-dd"));
        hashMap.put("endTime", ConvertUtils.formatDate(endTime, "yyyy-MM-dd"));
        enqueue(ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), "dietDetailService", "getDietInfoSplit", new Gson().toJson(hashMap)), 65541);
    }

    /**
     * Code 65539; the reply is parsed as RspDietDetailEntity, not as a calorie type.
     */
    public final void uploadCalorieDetail(String account, List<CaloriesDetail> list, CalorieUploadCallback calorieUploadCallback) {
        this.uploadCallback = calorieUploadCallback;
        HashMap hashMap = new HashMap();
        hashMap.put("account", account);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        }
        // The list goes in as an object, so Gson writes it as a nested JSON array, unlike the
        // string in uploadDiet.
        hashMap.put("data", list);
        enqueue(ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), "dietDetailService", "uploadCalorieDetail", new Gson().toJson(hashMap)), 65539);
    }

    @Override
    public final void handleError(int requestCode, Exception exception) {
        switch (requestCode) {
            case 65537:
                // There are no null checks; each callback field is set by the call that queues its
                // code, so it is null only if the caller passed null.
                this.dietListCallback.onResult(null);
                return;
            // No call in this class queues 65538, so an error for it is ignored.
            case 65538:
                return;
            case 65539:
                this.uploadCallback.onResult(null);
                return;
            case 65540:
                this.calorieCallback.onResult(null);
                return;
            case 65541:
                // The split callback is a DietDetailListener and is told through onDietDetail
                // rather than onResult.
                this.splitCallback.onDietDetail(null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void handleSuccess(int requestCode, String response) {
        switch (requestCode) {
            case 65537:
                // The raw body is also printed to standard output.
                System.out.println(response);
                this.dietListCallback.onResult((RspDietDetailEntity) JsonUtils.fromJson(response, RspDietDetailEntity.class, "yyyy-MM-dd"));
                return;
            case 65538:
                System.out.println(response);
                ResultEntity resultEntity = (ResultEntity) JsonUtils.fromJson(response, ResultEntity.class, "yyyy-MM-dd");
                return;
            case 65539:
                this.uploadCallback.onResult((RspDietDetailEntity) JsonUtils.fromJson(response, RspDietDetailEntity.class, "yyyy-MM-dd"));
                return;
            case 65540:
                this.calorieCallback.onResult((RspCalorieDetailEntity) JsonUtils.fromJson(response, RspCalorieDetailEntity.class, "yyyy-MM-dd"));
                return;
            case 65541:
                this.splitCallback.onDietDetail((RspDietDetailSplitEntity) JsonUtils.fromJson(response, RspDietDetailSplitEntity.class, "yyyy-MM-dd"));
                return;
            default:
                return;
        }
    }
}
