package com.belbedor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belbedor.bean.BaseResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static BaseResponse response(String json) {
        return new Gson().fromJson(json, BaseResponse.class);
    }

    @Test
    public void nullOrNotOkIsAnErrorAndShowsItsMessage() {
        assertFalse(BaseActivity.isResponseError(response("{\"code\":\"ok\",\"message\":\"done\"}")));
        assertNull(ShadowToast.getTextOfLatestToast());

        assertTrue(BaseActivity.isResponseError(response("{\"code\":\"F0003\",\"message\":\"wrong password\"}")));
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());

        assertTrue(BaseActivity.isResponseError(null));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.belbedor.obandapp.R.string.base_no_response),
                ShadowToast.getTextOfLatestToast());
    }
}
