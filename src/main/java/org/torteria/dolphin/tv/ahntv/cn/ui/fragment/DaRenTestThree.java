/*
 * Fragment that only traces its lifecycle, printing a tagged line to standard output from
 * onCreate, onCreateView, onResume, onStop, onDestroyView and onDestroy. It shows test_layout,
 * reads no arguments and does no business work; onStart calls through without printing.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;

/**
 * 测试生命周期
 */
public class DaRenTestThree extends MyBaseFragment {

    @Override
    protected int getLayoutView() {
        return R.layout.test_layout;
    }

    @Override
    protected void getNeedArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void processBusiness() {
    }

    /**
     * @return DaRenTestThree
     */
    public synchronized static DaRenTestThree newInstance() {
        // No arguments bundle is attached, matching the empty getNeedArguments.
        DaRenTestThree fragment = new DaRenTestThree();

        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Printed after super.onCreate, so the base class's create work has already run.
        System.out.println("onCreate---DaRenTestThree");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView---DaRenTestThree");
        // Prints before delegating, so the line appears before the base class builds the view,
        // which is returned unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume---DaRenTestThree");
    }


    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop---DaRenTestThree");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("onDestroyView---DaRenTestThree");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy---DaRenTestThree");
    }
}
