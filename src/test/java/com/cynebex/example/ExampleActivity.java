/*
 * A sample drawer activity for the tests. setupItems gives the drawer two entries, displayView
 * turns a drawer position into a PackagesFragment and swaps it in, and displayInitialView opens
 * entry 0 on start. PackagesFragment builds its rows from PackageHelper's installed packages and
 * filters them by the flag newInstance sets.
 */
package com.cynebex.example;

import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.cynebex.utils.R;
import com.cynebex.utils.activities.AwesomeDrawerActivity;
import com.cynebex.utils.fragments.AwesomeListFragment;
import com.cynebex.utils.helpers.PackageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawer with two screens, each listing the installed packages: all of them, or only the system
 * ones.
 */
public class ExampleActivity extends AwesomeDrawerActivity {
    @Override
    protected ArrayList<Item> setupItems() {
        ArrayList<Item> items = new ArrayList<>();
        items.add(new Item("Installed apps", 0, 0));
        items.add(new Item("System apps", 0, 1));
        return items;
    }

    @Override
    protected void displayView(int position, boolean force) {
        // The title is read from the drawer item at position, so positions must match the order of
        // the list built in setupItems.
        setTitle(getNavDrawerItems().get(position).getTitle());
        // Position 1 is the system-apps entry, so it alone asks for the system-only list.
        replaceFragment(PackagesFragment.newInstance(position == 1), position, position);
    }

    @Override
    protected int getDrawerTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected boolean optionsItemSelected(int itemId) {
        // Returning false leaves every options item unhandled by this activity.
        return false;
    }

    @Override
    protected void onDrawerClosed(@Nullable View view) {
    }

    @Override
    protected void onDrawerOpened(@Nullable View view) {
    }

    @Override
    protected void onDrawerSlide(@Nullable View view) {
    }

    @Override
    protected void displayInitialView() {
        // Opens the installed-apps screen when the activity starts.
        displayView(0);
    }

    public static class PackagesFragment extends AwesomeListFragment {
        private boolean mSystemOnly;

        public static PackagesFragment newInstance(boolean systemOnly) {
            PackagesFragment fragment = new PackagesFragment();
            fragment.mSystemOnly = systemOnly;
            return fragment;
        }

        @NonNull
        @Override
        protected List<Object> getItems() {
            List<Object> names = new ArrayList<>();
            // Flag 0 asks for package info with no extra fields; each kept package name becomes
            // one row, in the order the package list returns them.
            for (PackageInfo info : PackageHelper.get().getInstalledPackages(0)) {
                // With mSystemOnly false every package passes; otherwise only those PackageHelper
                // reports as system apps are kept.
                if (!mSystemOnly || PackageHelper.isSystemApp(info.packageName)) {
                    names.add(info.packageName);
                }
            }
            return names;
        }

        @Override
        protected void setItems(@NonNull List<Object> items) {
            // ArrayAdapter shows each item's toString, which here is the package name.
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        }

        @Override
        protected String getEmptyText() {
            return "No packages";
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
}
