/*
 * Builds the home tab and routes its three buttons. setupTitleBar sets the title, hides the
 * right-hand title control and the back button, and hands the layout to setContentView with this
 * fragment as its ViewInitializer. initViews wires the sync button and both diet buttons to
 * onClick, which either starts a sync or opens a diet screen.
 */
package com.belbedor.fragment.menu;

import android.content.Intent;
import android.view.View;

import com.belbedor.base.BaseFragment;
import com.belbedor.base.ViewInitializer;
import com.belbedor.obandapp.CategoryActivity;
import com.belbedor.obandapp.ImageDetailActivity;
import com.belbedor.obandapp.MainActivity;
import com.belbedor.obandapp.R;

/** The home tab: the band sync and the diet screens. */
public class MainFragment extends BaseFragment implements View.OnClickListener, ViewInitializer {

    /**
     * position is ignored; every call returns a new fragment.
     */
    public static MainFragment newInstance(int position) {
        return new MainFragment();
    }

    @Override
    public final void setupTitleBar() {
        setTitle(R.string.tabhometxt);
        setTitleRightVisibility(View.GONE);
        setBackVisibility(View.GONE);
        setContentView(R.layout.main_fragment_layout, this);
    }

    @Override
    public final void initViews() {
        findView(R.id.mainsyncbtn).setOnClickListener(this);
        findView(R.id.maindietbtn).setOnClickListener(this);
        findView(R.id.maindietdetailbtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainsyncbtn:
                ((MainActivity) getActivity()).startSync();
                break;
            case R.id.maindietbtn:
                startActivity(new Intent(getActivity(), CategoryActivity.class));
                break;
            case R.id.maindietdetailbtn:
                startActivity(new Intent(getActivity(), ImageDetailActivity.class));
                break;
            default:
                break;
        }
    }
}
