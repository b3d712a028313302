/*
 * An abstract fragment that shows a list inflated from fragment_list and reloads its items in the
 * background each time fragmentResume is called. Subclasses supply getItems, which runs on a
 * worker thread, and setItems, which gets the result on the main thread. RefreshListTask then
 * fades out the progress bar and shows either the list or the empty view, depending on whether the
 * result is empty. fragmentPause cancels the pending task. onDestroyView clears the view fields
 * that the task checks for null before it touches them.
 */
package com.cynebex.utils.fragments;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynebex.utils.R;
import com.cynebex.utils.ResourceUtils;
import com.cynebex.utils.ViewUtils;
import com.cynebex.utils.helpers.FragmentHelper;
import com.cynebex.utils.helpers.ToastHelper;
import com.cynebex.utils.widgets.AwesomeListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.OverridingMethodsMustInvokeSuper;

@SuppressWarnings("unused")
public abstract class AwesomeListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /* Private Data */
    private final Handler mHandler = new Handler();
    /**
     * Holds the task started by the latest fragmentResume, or null after fragmentPause.
     */
    private RefreshListTask mRefreshListTask;
    private AwesomeListView mListView;
    /**
     * Posted from onViewCreated and removed in onDestroyView, so it never runs after mListView has
     * been cleared.
     */
    private final Runnable mRequestFocus = new Runnable() {
        @Override
        public void run() {
            mListView.focusableViewAvailable(mListView);
        }
    };
    private TextView mEmptyView;
    private ProgressBar mProgressBar;

    /* Virtual Methods */

    @NonNull
    protected abstract List<Object> getItems();
    /**
     * Called on the main thread with the list getItems returned, which may be empty, before the
     * progress bar and empty view are updated.
     */
    protected abstract void setItems(@NonNull List<Object> items);
    /**
     * Read once per view creation and set on the empty view.
     */
    protected abstract String getEmptyText();

    public Handler getHandler() {
        return mHandler;
    }
    public AwesomeListView getListView() {
        return mListView;
    }
    public TextView getEmptyView() {
        return mEmptyView;
    }
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /* Inherited Methods */

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentHelper.onCreateView(this, inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_list, container, false);
        mEmptyView = (TextView) view.findViewById(R.id.emptyView);
        mEmptyView.setText(getEmptyText());
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mListView = (AwesomeListView) view.findViewById(R.id.listView);

        // The ids emptyView, progressBar and listView are all required in the layout.
        if(mEmptyView == null || mListView == null || mProgressBar == null) {
            throw new IllegalStateException("Views missing, make sure to use correct view id's when overriding.");
        }

        mListView.setOnItemClickListener(this);
        return view;
    }

    /**
     * @see android.support.v4.app.Fragment#onViewCreated(View, Bundle)
     */
    @Override
    @OverridingMethodsMustInvokeSuper
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Give the list focus once it is laid out.
        mHandler.post(mRequestFocus);
    }

    @Override
    public void animateMenu(float offset) {
        // NOOP
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void fragmentResume() {
        // A new task is made on each resume because an AsyncTask can execute only once.
        mRefreshListTask = new RefreshListTask(this);
        mRefreshListTask.execute();
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void fragmentPause() {
        if(mRefreshListTask != null) {
            // cancel(true) may interrupt getItems; a cancelled task does not get onPostExecute,
            // and the isCancelled checks guard the same case.
            mRefreshListTask.cancel(true);
            mRefreshListTask = null;
        }
    }

    @Override
    public void sharedPreferencesChanged(SharedPreferences prefs, String key) {
        // NOOP
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public final void onDestroyView() {
        mHandler.removeCallbacks(mRequestFocus);
        mListView = null;
        // Nulling the view fields lets RefreshListTask skip view updates when the view is gone but
        // the fragment still exists.
        mEmptyView = null;
        mProgressBar = null;
        super.onDestroyView();
    }

    /* Public Methods */

    public final void setListAdapter(@Nullable ListAdapter adapter) {
        // Quietly ignored without a view, unlike the accessors below, which need onCreateView to
        // have run.
        if(mListView != null) {
            mListView.setAdapter(adapter);
        }
    }
    public final void setSelection(int position) {
        mListView.setSelection(position);
    }
    public final int getCount() {
        return mListView.getCount();
    }
    public final int getSelectedItemPosition() {
        return mListView.getSelectedItemPosition();
    }
    public final long getSelectedItemId() {
        return mListView.getSelectedItemId();
    }

    /**
     * Sets the empty view's text.
     *
     * @param textRes String resource.
     */
    public final void setEmptyText(@StringRes int textRes) {
        // Resolves the text through ResourceUtils, then uses the CharSequence overload.
        setEmptyText(ResourceUtils.getString(textRes));
    }

    /**
     * Sets the empty view's text.
     *
     * @param text String.
     */
    @SuppressWarnings("SameParameterValue")
    public final void setEmptyText(CharSequence text) {
        // Needs the view to exist, since mEmptyView is null after onDestroyView.
        mEmptyView.setText(text);
    }

    /* Inner Classes */

    private static final class RefreshListTask extends AsyncTask<Void, Void, List<Object>> {
        /**
         * A weak reference, so a queued or running task does not keep a destroyed fragment
         * reachable.
         */
        @NonNull
        private final WeakReference<AwesomeListFragment> mFragment;

        RefreshListTask(@NonNull AwesomeListFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        @NonNull
        protected List<Object> doInBackground(Void... args) {
            final AwesomeListFragment fragment = mFragment.get();
            // Skips getItems and returns an empty list if the fragment has been collected or the
            // task was cancelled.
            return fragment != null && !this.isCancelled() ? fragment.getItems() : new ArrayList<>();
        }
        @Override
        protected void onPostExecute(@NonNull List<Object> result) {
            final AwesomeListFragment fragment = mFragment.get();
            // Checked again because the fragment may have gone, or the task been cancelled, while
            // getItems ran.
            if(fragment != null && !this.isCancelled()) {
                ToastHelper.debugToast("List updated");
                fragment.setItems(result);
                final ProgressBar progressBar = fragment.getProgressBar();
                if(progressBar != null) {
                    ViewUtils.fadeOutView(progressBar);
                }
                final ListView listView = fragment.getListView();
                final TextView emptyView = fragment.getEmptyView();
                if(listView != null && emptyView != null) {
                    // size() <= 0 holds only for an empty result: 0 items takes the first switch,
                    // while 3 items takes the second, with the arguments reversed.
                    if(result.size() <= 0) {
                        ViewUtils.switchViews(listView, emptyView);
                    }
                    else {
                        ViewUtils.switchViews(emptyView, listView);
                    }
                }
            }
        }
    }
}
