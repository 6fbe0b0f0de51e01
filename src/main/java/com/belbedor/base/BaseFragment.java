/*
 * Gives each page the same title-bar frame. onCreateView inflates base_layout into rootView and
 * calls setupTitleBar, whose setContentView fills base_content and then runs the initializer.
 * findView and each title setter read rootView, so they work only from setupTitleBar onward.
 * initData, which nothing in this class calls, loads the DAO and the current user id.
 */
package com.belbedor.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbedor.bean.BaseResponse;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.obandapp.R;
import com.belbedor.utils.PrefsUtils;

/**
 * The pages' base: the same title bar as BaseActivity's above the page's own layout, which
 * setupTitleBar puts in place.
 */
public abstract class BaseFragment extends Fragment {
    public FriendInfoDao friendInfoDao;
    public String userId;

    private View rootView;
    private ProgressDialog loadingDialog;

    /** Sets the title bar and the page's layout (setContentView). */
    public abstract void setupTitleBar();

    public void initData() {
        // This needs the fragment to be attached, because it reads getActivity; until it runs,
        // friendInfoDao and userId stay null.
        friendInfoDao = new FriendInfoDao(getActivity());
        userId = PrefsUtils.getString(getActivity(), "currentuserid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_layout, container, false);
        setupTitleBar();
        return rootView;
    }

    public void setContentView(int layoutResId, ViewInitializer initializer) {
        LayoutInflater.from(getActivity()).inflate(layoutResId, (ViewGroup) findView(R.id.base_content));
        initializer.initViews();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public void setTitle(int resId) {
        this.<TextView>findView(R.id.title_text).setText(resId);
    }

    /** A page's own control in the title bar is the titleRightdiet view; the other one is the back view. */
    public void setTitleRightVisibility(int visibility) {
        findView(R.id.titleRightdiet).setVisibility(visibility);
    }

    public void setTitleRightClickListener(View.OnClickListener listener) {
        findView(R.id.titleRightdiet).setOnClickListener(listener);
    }

    public void setBackVisibility(int visibility) {
        findView(R.id.title_back).setVisibility(visibility);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            // The message is set only when the dialog is first built.
            loadingDialog.setMessage(getString(R.string.base_loading));
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public boolean isResponseError(BaseResponse response) {
        // Delegates to the static check, so failures are toasted the same way as on activities.
        return BaseActivity.isResponseError(response);
    }
}
