package com.cynebex.utils.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cynebex.utils.R;
import com.cynebex.utils.ViewUtils;
import com.cynebex.utils.helpers.FragmentHelper;

import java.lang.ref.WeakReference;

import javax.annotation.OverridingMethodsMustInvokeSuper;

public abstract class AwesomeWebViewFragment extends BaseFragment {
    /* Static Variables */
    private static final String KEY_ASSET_NAME = "assetName";
    /**
     * Argument keys read in onCreate; when both are present, the asset name takes precedence over
     * the URL.
     */
    private static final String KEY_URL = "url";
    private static final String ASSET_URL_PREFIX = "file:///android_asset/";
    private static final String PERMISSIONS = "permissions.html";
    private static final String LICENSES = "licenses.html";

    /* Private Data */
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private final Handler mHandler = new Handler();
    /**
     * Either may be null; if both are, onViewCreated starts no load, so onPageFinished never
     * switches the progress bar away.
     */
    @Nullable private String mAssetName;
    @Nullable private String mUrl;

    /* Public Methods */

    public Handler getHandler() {
        return mHandler;
    }
    public WebView getWebView() {
        return mWebView;
    }
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /* Inherited Methods */
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, so mAssetName and mUrl survive configuration changes. The
        // WebView is still recreated in onCreateView, which destroys the previous one.
        setRetainInstance(true);
        final Bundle args = getArguments();
        if(args != null) {
            mAssetName = args.getString(KEY_ASSET_NAME);
            mUrl = args.getString(KEY_URL);
        }
    }
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentHelper.onCreateView(this, inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_webview, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        if(mWebView != null) mWebView.destroy();
        mWebView = (WebView) view.findViewById(R.id.webView);
        // The client reaches the fragment only through a weak reference and stops updating views
        // once the fragment is collected.
        mWebView.setWebViewClient(new AwesomeWebViewClient(this));
        return view;
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The asset branch wins, so a fragment given both keys ignores its URL.
        if(mAssetName != null) {
            getWebView().loadUrl(ASSET_URL_PREFIX + mAssetName);
        }
        else if(mUrl != null) {
            getWebView().loadUrl(mUrl);
        }
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onDestroy() {
        // Null-checked because onDestroy can run when no view was ever created.
        if(mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        FragmentHelper.onDestroy(this);
    }
    @Override
    public void animateMenu(float offset) {
        // NOOP
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void fragmentPause() {
        // Dereferences mWebView without a check, so it needs a live view; the same holds for
        // fragmentResume.
        mWebView.onPause();
    }
    @Override
    @OverridingMethodsMustInvokeSuper
    public void fragmentResume() {
        mWebView.onResume();
    }
    @Override
    public void sharedPreferencesChanged(SharedPreferences prefs, String key) {
        // NOOP
    }

    /* Inner Classes */
    private static final class AwesomeWebViewClient extends WebViewClient {
        @NonNull
        private final WeakReference<AwesomeWebViewFragment> mFragment;

        AwesomeWebViewClient(@NonNull AwesomeWebViewFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each requested link is loaded into this same WebView.
            view.loadUrl(url);
            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            final AwesomeWebViewFragment fragment = mFragment.get();
            // Runs for every finished page, so later link navigations repeat the switch.
            if(fragment != null) ViewUtils.switchViews(fragment.getProgressBar(), fragment.getWebView());
        }
    }

    public static class PermissionsFragment extends AwesomeWebViewFragment {
        public PermissionsFragment() {}
        /**
         * Passing the asset name as an argument lets onCreate find it again when the system
         * recreates the fragment through the empty constructor.
         */
        public static PermissionsFragment newInstance() {
            final PermissionsFragment fragment = new PermissionsFragment();
            final Bundle args = new Bundle();
            args.putString(KEY_ASSET_NAME, PERMISSIONS);
            fragment.setArguments(args);
            return fragment;
        }
    }
    public static class LicensesFragment extends AwesomeWebViewFragment {
        public LicensesFragment() {}
        /**
         * Builds the licenses page the same way as PermissionsFragment.newInstance.
         */
        public static LicensesFragment newInstance() {
            final LicensesFragment fragment = new LicensesFragment();
            final Bundle args = new Bundle();
            args.putString(KEY_ASSET_NAME, LICENSES);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
