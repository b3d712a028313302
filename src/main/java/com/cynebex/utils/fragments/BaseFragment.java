/*
 * Each lifecycle callback runs the support Fragment implementation first and then the matching
 * static FragmentHelper method with this fragment. The one exception is onCreateView, which
 * notifies FragmentHelper first and then returns super's result. onPause, onResume and
 * onHiddenChanged are final, so no subclass can change that order. The other callbacks are marked
 * as requiring a super call, which keeps the helper notified when subclasses override them. The
 * FragmentInterface methods animateMenu, fragmentPause, fragmentResume and
 * sharedPreferencesChanged are left abstract for each concrete fragment to supply.
 */
package com.cynebex.utils.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynebex.utils.helpers.FragmentHelper;
import com.cynebex.utils.interfaces.FragmentInterface;

import javax.annotation.OverridingMethodsMustInvokeSuper;

/**
 * Base fragment that forwards its lifecycle callbacks to FragmentHelper.
 */

public abstract class BaseFragment extends Fragment implements FragmentInterface {
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        FragmentHelper.onActivityCreated(this, bundle);
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentHelper.onActivityResult(this, requestCode, resultCode, data);
    }
    /**
     * Uses the Activity overload, so the helper receives the attaching activity itself.
     */
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentHelper.onAttach(this, activity);
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FragmentHelper.onConfigurationChanged(this, newConfig);
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHelper.onCreate(this, savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentHelper.onCreateView(this, inflater, container, savedInstanceState);
        // Returns the support Fragment default, which is null, unless a subclass overrides this;
        // overriding does not require a super call, and the grid and list fragments call
        // FragmentHelper.onCreateView themselves.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onDestroy() {
        super.onDestroy();
        FragmentHelper.onDestroy(this);
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onDestroyView() {
        super.onDestroyView();
        FragmentHelper.onDestroyView(this);
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onDetach() {
        super.onDetach();
        FragmentHelper.onDetach(this);
    }
    @SuppressWarnings("unused")
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentHelper.onHiddenChanged(this, hidden);
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        FragmentHelper.onInflate(this, activity, attrs, savedInstanceState);
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onLowMemory() {
        super.onLowMemory();
        FragmentHelper.onLowMemory(this);
    }
    @Override
    public final void onPause() {
        super.onPause();
        FragmentHelper.onPause(this);
    }
    @SuppressWarnings("unused")
    @Override
    public abstract void animateMenu(float offset);
    @Override
    public final void onResume() {
        super.onResume();
        FragmentHelper.onResume(this);
    }
    @Override @OverridingMethodsMustInvokeSuper
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentHelper.onSaveInstanceState(this, outState);
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onStart() {
        super.onStart();
        FragmentHelper.onStart(this);
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onStop() {
        super.onStop();
        FragmentHelper.onStop(this);
    }
    @SuppressWarnings("unused")
    @Override
    public abstract void fragmentPause();
    @SuppressWarnings("unused")
    @Override
    public abstract void fragmentResume();
    @SuppressWarnings("unused")
    @Override
    public abstract void sharedPreferencesChanged(SharedPreferences prefs, String key);
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentHelper.onViewCreated(this, view, savedInstanceState);
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        FragmentHelper.onViewStateRestored(this, savedInstanceState);
    }
}
