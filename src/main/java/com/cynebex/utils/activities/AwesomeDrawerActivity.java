/*
 * Base for activities with a navigation drawer. preCreate inflates the drawer layout, and
 * postCreate builds the drawer list from a header view, the subclass's items and the built-in
 * unlock and licenses entries, wires the toggle, then shows the initial or restored view. Content
 * changes go through replaceFragment, which takes platform or support fragments, removes the
 * current one at once and defers the replacement until the drawer has closed, blocking touches
 * meanwhile. mDrawerPosition and mFragmentId are the shared state that onSaveInstanceState writes
 * and postCreate reads back. Subclasses supply items, view switching, titles and drawer callbacks
 * through the abstract methods.
 */
package com.cynebex.utils.activities;

import android.app.ActivityManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynebex.preferences.FollowDialog;
import com.cynebex.reflection.StatusBar;
import com.cynebex.utils.ImageUtils;
import com.cynebex.utils.Log;
import com.cynebex.utils.PlayStoreUtils;
import com.cynebex.utils.R;
import com.cynebex.utils.fragments.AwesomeWebViewFragment;
import com.cynebex.utils.helpers.AdMobHelper;
import com.cynebex.utils.helpers.ServiceHelper;

import java.util.ArrayList;

import javax.annotation.OverridingMethodsMustInvokeSuper;

public abstract class AwesomeDrawerActivity extends AwesomeActivity {

    protected static final String STATE_CURRENT_COLOUR      = "state.CURRENT_COLOUR";
    protected static final String STATE_CURRENT_POSITION    = "state.CURRENT_POSITION";
    protected static final String STATE_CURRENT_POSITION_ID = "state.CURRENT_POSITION_ID";
    protected static final String STATE_FRAGMENT_LIST       = "state.FRAGMENT_LIST";
    protected static final String FRAGMENT_TAG              = "fragment_";

    /**
     * Item ids of the two built-in entries. Clicks and restore compare item ids, not positions,
     * against these, so any subclass item with id 500 or 501 would be routed as unlock or
     * licenses.
     */
    private static final int DRAWER_LIST_UNLOCK = 500;
    private static final int DRAWER_LIST_LICENSES = 501;

    /**
     * Created with no looper argument, so it posts to the thread that constructs the activity;
     * deferred fragment replacements run through it.
     */
    protected final Handler mHandler = new Handler();
    private NavDrawerAdapter mNavDrawerAdapter;
    protected DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    protected ActionBarDrawerToggle mDrawerToggle;
    /**
     * Index into the adapter's items, not counting the header view; it is also the entry whose
     * title setBarColours shows.
     */
    protected int mDrawerPosition;
    /**
     * Item id of the shown content, e.g. 501 while the licenses page is shown.
     */
    protected int mFragmentId;
    private View mKaneButton;
    private View mSupportText;
    private View mFacebookButton;
    private View mGoogleButton;
    private View mTwitterButton;
    /**
     * Pending fragment replacement; drawerClosedRunnable posts it at most once and then clears it.
     */
    private Runnable mDrawerCloseRunnable;

    /**
     * Called on every create and every resume; the result becomes the adapter's list, and the
     * built-in entries are appended to it.
     */
    protected abstract ArrayList<Item> setupItems();
    /**
     * force is true when restoring saved state and false for drawer clicks.
     */
    protected abstract void displayView(int position, boolean force);

    protected abstract int getDrawerTitleResId();

    protected abstract boolean optionsItemSelected(int itemId);

    protected abstract void onDrawerClosed(@Nullable View view);
    protected abstract void onDrawerOpened(@Nullable View view);
    protected abstract void onDrawerSlide(@Nullable View view);
    protected abstract void displayInitialView();

    @Override
    @OverridingMethodsMustInvokeSuper
    protected void preCreate(Bundle icicle) {
        // AwesomeActivity looks up the toolbar right after this, so activity_drawer must contain
        // it.
        setContentView(R.layout.activity_drawer);
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    protected void postCreate(Bundle icicle) {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

        // The header is added before the adapter is set, since ListView on older platform releases
        // rejects addHeaderView after setAdapter.
        setupHeader();
        setupListAdapter();

        mNavDrawerAdapter.setNavDrawerItems(setupItems());

        finaliseNavDrawerItems();

        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);

        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());


        setupDrawerToggle();

        // A null bundle means a fresh start, not a restore after recreation.
        if (icicle == null) {
            Log.debug("First run");
            displayInitialView();
        } else {
            // Both default to 0 if the bundle lacks the keys.
            mDrawerPosition = icicle.getInt(STATE_CURRENT_POSITION, 0);
            mFragmentId = icicle.getInt(STATE_CURRENT_POSITION_ID, 0);
            Log.debug("Restoring state, pos: " + mDrawerPosition + ", posId: " + mFragmentId);
            // The licenses page is owned by this class, not by the subclass's displayView, so it
            // is rebuilt here directly.
            if (mFragmentId == DRAWER_LIST_LICENSES) {
                showLicenses(mDrawerPosition);
            } else {
                displayView(mDrawerPosition, true);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private void showLicenses(int position) {
        setTitle(R.string.licenses_title);
        replaceFragment(AwesomeWebViewFragment.LicensesFragment.newInstance(), position, DRAWER_LIST_LICENSES);
    }


    @Nullable
    protected Object getCurrentFragment() {
        // Tries the support manager first, then the platform manager, and returns whichever
        // fragment sits in frame_container, or null.
        Object fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment == null) {
            fragment = getFragmentManager().findFragmentById(R.id.frame_container);
        }
        return fragment;
    }

    @Nullable
    protected Object findFragmentByTag(@NonNull String tag) {
        Object fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getFragmentManager().findFragmentByTag(tag);
        }
        return fragment;
    }

    /**
     * With a null fragment the state is left alone and this only closes the drawer or flushes a
     * pending replacement. Otherwise the current fragment is removed at once, the position and id
     * are recorded, and the new fragment is added by a runnable that runs once the drawer is shut.
     */
    protected void replaceFragment(@Nullable final Object fragment, int position, int positionId) {
        if (fragment != null) {
            final Object currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                // Removal happens right away with no animation, so the container stays empty while
                // the drawer closes.
                removeFragment(currentFragment);
            }
            mDrawerPosition = position;
            mFragmentId = positionId;
            mDrawerCloseRunnable = new Runnable() {
                @Override
                public void run() {
                    replaceFragment(fragment);
                }
            };
        }
        // With the drawer open, touches are blocked until onDrawerClosed clears the flag and posts
        // the runnable; with it closed, the runnable is posted right away.
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mIgnoreTouch = true;
            mDrawerLayout.closeDrawers();
        } else {
            drawerClosedRunnable();
        }
    }

    /**
     * Detached fragments are skipped; any object that is neither fragment type throws.
     */
    private void removeFragment(@NonNull Object object) {
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            if (!fragment.isDetached()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(0, 0);
                ft.remove(fragment).commit();
            }
        } else if (object instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) object;
            if (!fragment.isDetached()) {
                android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(0, 0);
                ft.remove(fragment).commit();
            }
        } else {
            throw new IllegalStateException("Object must be either android.app.Fragment or android.support.v4.app.Fragment");
        }
    }

    /**
     * Both branches replace frame_container without animation; the manager is chosen to match the
     * fragment's type.
     */
    private void replaceFragment(@NonNull Object object) {
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(0, 0);
            ft.replace(R.id.frame_container, fragment).commit();
        } else if (object instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) object;
            android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(0, 0);
            ft.replace(R.id.frame_container, fragment).commit();
        } else {
            throw new IllegalStateException("Object must be either android.app.Fragment or android.support.v4.app.Fragment");
        }
    }

    /**
     * Posting rather than calling directly runs the transaction on a later pass of the message
     * loop; clearing the field keeps a second close from repeating it.
     */
    private void drawerClosedRunnable() {
        if (mDrawerCloseRunnable != null) {
            mHandler.post(mDrawerCloseRunnable);
            mDrawerCloseRunnable = null;
        }
    }

    protected final void setupDrawerToggle() {
        // The same string resource serves as both the open and the close description.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                getDrawerTitleResId(),
                getDrawerTitleResId()
        ) {

            @Override
            public void onDrawerClosed(@Nullable View view) {
                // Lifts the touch block that replaceFragment set before closing the drawer.
                mIgnoreTouch = false;
                drawerClosedRunnable();
                AwesomeDrawerActivity.this.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(@Nullable View view) {
                AwesomeDrawerActivity.this.onDrawerOpened(view);
            }

            @Override
            public void onDrawerSlide(@Nullable View view, float blend) {
                // The slide offset is dropped; subclasses only learn that the drawer moved.
                AwesomeDrawerActivity.this.onDrawerSlide(view);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Aligns the toggle icon with the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

    private class SlideMenuClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header view, so adapter indexes are shifted by one
            if (position > 0 && position <= mNavDrawerAdapter.getCount()) {
                if (mNavDrawerAdapter.getId(position - 1) == DRAWER_LIST_LICENSES) {
                    Log.debug("Licenses: " + position);
                    // If the licenses page is already shown, the drawer just closes and the
                    // content is kept.
                    if (mFragmentId != DRAWER_LIST_LICENSES) {
                        showLicenses(position - 1);
                    } else {
                        mDrawerLayout.closeDrawers();
                    }
                } else if (mNavDrawerAdapter.getId(position - 1) == DRAWER_LIST_UNLOCK) {
                    Log.debug("Unlock: " + position);
                    // The unlock entry never becomes the content, so the check mark goes back to
                    // the current entry, shifted by one for the header: with mDrawerPosition 2 it
                    // re-checks list row 3.
                    PlayStoreUtils.unlockIntent();
                    mDrawerList.setItemChecked(mDrawerPosition + 1, true);
                } else {
                    Log.debug("Unhandled: " + position);
                    // Every other entry goes to the subclass through displayView(position, false)
                    // with the header offset already removed.
                    AwesomeDrawerActivity.this.onListItemClick(view, position - 1, id);
                }
            } else {
                Log.debug("Invalid: " + position);
            }
        }
    }

    protected final void onListItemClick(View v, int position, long id) {
        displayView(position);
    }

    /**
     * The unlock entry is added only while AdMobHelper reports the app as locked; licenses always
     * comes last. Callers reset the list with setupItems first, because this only appends.
     */
    protected void finaliseNavDrawerItems() {
        if (!AdMobHelper.get().isUnlocked()) {
            mNavDrawerAdapter.addItem(
                    new Item(
                            getString(R.string.unlock_title),
                            R.drawable.ic_drawer_lock,
                            DRAWER_LIST_UNLOCK
                    )
            );
        }

        mNavDrawerAdapter.addItem(
                new Item(
                        getString(R.string.licenses_title),
                        R.drawable.ic_drawer_about,
                        DRAWER_LIST_LICENSES
                )
        );

        mNavDrawerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list, the same one it displays.
     */
    protected ArrayList<Item> getNavDrawerItems() {
        return mNavDrawerAdapter.getNavDrawerItems();
    }

    protected final ListView getListView() {
        return mDrawerList;
    }

    protected final void setupListAdapter() {
        mNavDrawerAdapter = new NavDrawerAdapter();
        mDrawerList.setAdapter(mNavDrawerAdapter);
    }

    protected final NavDrawerAdapter getListAdapter() {
        return mNavDrawerAdapter;
    }

    protected void displayView(int position) {
        displayView(position, false);
    }

    private boolean checkDrawerOption(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        // The toggle is consulted only when the drawer is unlocked, because of short-circuiting.
        // An item it consumes counts as handled.
        if (mDrawerLayout.getDrawerLockMode(getListView()) != DrawerLayout.LOCK_MODE_UNLOCKED
                || !checkDrawerOption(item)) {
            // While the drawer is open, other menu items are swallowed rather than acted on.
            if (mDrawerLayout.isDrawerOpen(getListView())) {
                Log.debug("Ignoring click when drawer is open");
                res = true;
            } else {
                // Home and subclass items are tried first; only if neither handles the id does the
                // default handling run.
                res = onOptionsItemSelected(item.getItemId()) || super.onOptionsItemSelected(item);
            }
        } else {
            Log.debug("wasDrawerOption");
            res = true;
        }
        return res;
    }

    private boolean onOptionsItemSelected(int id) {
        boolean res;
        switch (id) {
            // Home acts as back, so it closes an open drawer first, otherwise it pops the support
            // back stack.
            case android.R.id.home:
                onBackPressed();
                res = true;
                break;

            default:
                res = optionsItemSelected(id);
        }
        return res;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume so that changes such as the unlock state show when the user
        // returns.
        mNavDrawerAdapter.setNavDrawerItems(setupItems());
        finaliseNavDrawerItems();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawers();
        } else {
            // Only the support manager's back stack is popped here; when it has nothing to pop,
            // the default back handling runs.
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The anonymous listeners hold a reference to the activity, so they are detached from the
        // header views. setupHeader must have run for these fields to be set.
        mKaneButton.setOnClickListener(null);
        mSupportText.setOnClickListener(null);
        mFacebookButton.setOnClickListener(null);
        mGoogleButton.setOnClickListener(null);
        mTwitterButton.setOnClickListener(null);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Written before super so that postCreate finds them in the bundle on recreation.
        savedInstanceState.putInt(STATE_CURRENT_POSITION, mDrawerPosition);
        savedInstanceState.putInt(STATE_CURRENT_POSITION_ID, mFragmentId);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is sent straight to the action bar instead of going through super.setTitle.
        mActionBar.setTitle(title);
    }

    protected void setBarColours(int fromColour, int toColour, float blend) {
        // ImageUtils.blendColors mixes the two colours by blend; the result tints the action bar
        // and, on Lollipop and later, the recents entry.
        int desired = ImageUtils.blendColors(fromColour, toColour, blend);
        mActionBar.setBackgroundDrawable(new ColorDrawable(desired));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDesc =
                    new ActivityManager.TaskDescription(
                            mNavDrawerAdapter.getTitle(mDrawerPosition),
                            null,
                            desired
                    );
            setTaskDescription(taskDesc);

        }
        // TODO set statusbar tint
    }

    public void setupHeader() {
        // Inflated with no parent, since addHeaderView attaches it to the list below.
        final View view = View.inflate(this, R.layout.drawer_header, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            // The window is laid out under the status bar, so the header is pushed down by the
            // bar's height.
            view.setPadding(0, StatusBar.getStatusBarHeight(), 0, 0);
        }

        mKaneButton = view.findViewById(R.id.kane);
        mKaneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreUtils.aboutIntent();
            }
        });

        mSupportText = view.findViewById(R.id.copyrightText);
        mSupportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreUtils.aboutIntent();
            }
        });

        mFacebookButton = view.findViewById(R.id.facebook);
        mFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowDialog.openFacebook();
            }
        });

        mGoogleButton = view.findViewById(R.id.googlePlus);
        mGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowDialog.openGoogle();
            }
        });

        mTwitterButton = view.findViewById(R.id.twitter);
        mTwitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowDialog.openTwitter();
            }
        });

        mDrawerList.addHeaderView(view);
    }

    /**
     * A drawer entry: a title, a drawable resource for the icon, and an id that click handling and
     * restore use for routing.
     */
    public static class Item {

        private String title = null;
        private int icon = 0;
        private int id = 0;

        public Item(String title, int icon, int id) {
            this.title = title;
            this.icon = icon;
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public int getIcon() {
            return icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Backs the drawer list. Its list is replaced by setNavDrawerItems and extended by addItem,
     * and the owner calls notifyDataSetChanged after changes.
     */
    public static class NavDrawerAdapter extends BaseAdapter {

        private ArrayList<Item> mNavDrawerItems = new ArrayList<>();

        protected NavDrawerAdapter() {

        }

        public ArrayList<Item> getNavDrawerItems() {
            return mNavDrawerItems;
        }

        /**
         * Keeps the given list itself rather than a copy, so later addItem calls append to the
         * caller's list.
         */
        public void setNavDrawerItems(ArrayList<Item> items) {
            mNavDrawerItems = items;
        }

        public void addItem(Item item) {
            mNavDrawerItems.add(item);
        }

        @Override
        public int getCount() {
            return mNavDrawerItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mNavDrawerItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position, unlike getId, which returns the Item's routing id.
            return position;
        }

        /**
         * position is an adapter index, with the list header already excluded.
         */
        public int getId(int position) {
            return mNavDrawerItems.get(position).getId();
        }

        public String getTitle(int position) {
            return mNavDrawerItems.get(position).getTitle();
        }

        public int size() {
            return mNavDrawerItems.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new row is inflated only when none is passed in, and its child
            // views are cached in its tag for later reuse.
            if (convertView == null) {
                // Inflated with no parent, through the shared inflater from ServiceHelper.
                convertView = ServiceHelper.getGlobalLayoutInflater().inflate(R.layout.drawer_list_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.icon.setImageResource(mNavDrawerItems.get(position).getIcon());
            holder.title.setText(mNavDrawerItems.get(position).getTitle());

            return convertView;
        }

        private static class ViewHolder {
            ImageView icon;
            TextView title;
        }
    }
}
