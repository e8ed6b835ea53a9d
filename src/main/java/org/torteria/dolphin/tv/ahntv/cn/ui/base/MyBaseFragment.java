/*
 * Base fragment that inflates getLayoutView(), binds views with ButterKnife, passes the arguments
 * to getNeedArguments and then calls processBusiness, in that order, inside onCreateView. Because
 * this happens before onViewCreated, subclasses that set up views in onViewCreated run after
 * processBusiness.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base for fragments, like BaseActivity: inflates getLayoutView(), binds the views, reads the
 * arguments, then runs processBusiness. Registered on EventBus from onCreate to onDestroy.
 */
public abstract class MyBaseFragment extends Fragment {

    protected abstract int getLayoutView();

    protected abstract void getNeedArguments(Bundle bundle);

    protected abstract void processBusiness();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus requires at least one @Subscribe method on a registered object; onEvent below
        // meets that rule.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutView(), container, false);
        ButterKnife.bind(this, view);
        // Passes getArguments() unchanged, so it is null when the fragment was created without
        // arguments.
        getNeedArguments(getArguments());
        processBusiness();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes Object, so it receives every event posted on the default bus and does nothing with it.
     */
    @Subscribe
    public void onEvent(Object object) {

    }

    protected void startActivity(Class<?> goClass) {
        startActivity(new Intent(getActivity(), goClass));
    }
}
