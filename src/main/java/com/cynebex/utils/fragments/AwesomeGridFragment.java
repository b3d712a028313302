/*
 * An abstract fragment that inflates fragment_grid, wires an optional empty view and sends item
 * clicks to the subclass through OnItemClickListener. The adapter is kept in mGridAdapter so it
 * can be put on a new grid when the view is recreated. Subclasses attach data with setGridAdapter.
 * Every setter and getter that touches the grid needs onCreateView to have run first, because
 * mGridView is only assigned there.
 */
package com.cynebex.utils.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.cynebex.utils.R;
import com.cynebex.utils.helpers.FragmentHelper;
import com.cynebex.utils.widgets.AwesomeGridView;

public abstract class AwesomeGridFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private AwesomeGridView mGridView;
    private ProgressBar mProgressBar;
    private Handler mHandler = new Handler();
    protected BaseAdapter mGridAdapter;
    /**
     * False until the first onCreateView completes, so only later view recreations reattach the
     * stored adapter.
     */
    private boolean mFinishedStart = false;

    public BaseAdapter getGridAdapter() {
        return mGridAdapter;
    }
    public AwesomeGridView getGridView() {
        return mGridView;
    }
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHelper.onCreate(this, savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentHelper.onCreateView(this, inflater, container, savedInstanceState);

        final View root = inflater.inflate(R.layout.fragment_grid, container, false);
        final View emptyView = root.findViewById(android.R.id.empty);
        mGridView = (AwesomeGridView) root.findViewById(android.R.id.list);
        mProgressBar = (ProgressBar) root.findViewById(R.id.progressBar);

        // The grid is required and must use android.R.id.list; the empty view is optional and
        // skipped when absent.
        if(mGridView == null) {
            throw new RuntimeException("Your content must have a GridView whose id attribute is "
                    + "'android.R.id.list'");
        }
        if(emptyView != null) {
            mGridView.setEmptyView(emptyView);
        }
        mGridView.setOnItemClickListener(this);
        // On the first pass no adapter is attached; on a recreation the stored adapter, which may
        // still be null, goes onto the new grid.
        if(mFinishedStart) {
            setGridAdapter(mGridAdapter);
        }
        // Posting defers the focus request until after the view has been returned and attached.
        mHandler.post(mRequestFocus);
        mFinishedStart = true;
        return root;
    }

    /**
     * Locking on the fragment keeps the stored adapter and the grid's adapter assigned together;
     * mGridView must already exist.
     */
    public void setGridAdapter(BaseAdapter adapter) {
        synchronized(this) {
            mGridAdapter = adapter;
            mGridView.setAdapter(adapter);
        }
    }
    public void setNumColumns(int numColumns) {
        mGridView.setNumColumns(numColumns);
    }

    public void setSelection(int position) {
        mGridView.setSelection(position);
    }

    public int getSelectedItemPosition() {
        return mGridView.getSelectedItemPosition();
    }

    public long getSelectedItemId() {
        return mGridView.getSelectedItemId();
    }

    /**
     * Dereferences mGridView when it runs, so it relies on the view still existing at that point.
     */
    private Runnable mRequestFocus = new Runnable() {
        @Override public void run() {
            mGridView.focusableViewAvailable(mGridView);
        }
    };
}
