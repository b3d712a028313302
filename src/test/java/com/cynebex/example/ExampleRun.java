/*
 * Runs the example app end to end under Robolectric with native graphics. It builds
 * ExampleActivity, waits until its list has an adapter, opens the drawer, and prints the title,
 * drawer entries and rows. It then saves a PNG of the screen and clicks the last drawer entry.
 * Nothing is asserted beyond the list loading; the results are the printed lines and the picture.
 */
package com.cynebex.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynebex.Support;
import com.cynebex.utils.R;
import com.cynebex.utils.activities.AwesomeDrawerActivity;
import com.cynebex.utils.widgets.AwesomeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the example app: mvn -B test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        // setup drives the activity through create, start and resume, so the drawer and first
        // screen exist.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Rows read before the adapter is set would be empty, so this waits for it.
        AwesomeListView list = waitForList(activity);

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ListView menu = (ListView) activity.findViewById(R.id.list_slidermenu);
        drawer.openDrawer(menu);
        // Settling before printing and drawing lets the picture show the drawer fully open.
        Support.settle(drawer);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println("Title: " + toolbar.getTitle());
        // Starts after the header views, so every row cast to Item is a drawer entry.
        for (int i = menu.getHeaderViewsCount(); i < menu.getCount(); i++) {
            System.out.println("Drawer entry: " + ((AwesomeDrawerActivity.Item) menu.getItemAtPosition(i)).getTitle());
        }
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("Row: " + list.getItemAtPosition(i));
        }

        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; native graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which is the project root when
        // run through Maven.
        File picture = new File("target/example.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + picture.getPath());

        // The Licenses entry is the last one; position 0 is the header.
        menu.performItemClick(null, menu.getCount() - 1, 0);
        // Runs the work the click posted before the title is read again.
        Support.settle(drawer);
        System.out.println("After clicking Licenses, title: " + toolbar.getTitle());
    }

    private static AwesomeListView waitForList(ExampleActivity activity) throws InterruptedException {
        // Up to 100 tries, each idling the main looper and then sleeping 50 ms, so about 5 seconds
        // of wall time before failing.
        for (int i = 0; i < 100; i++) {
            Support.idle();
            AwesomeListView list = (AwesomeListView) activity.findViewById(R.id.listView);
            // The view can exist before its adapter is set, so both are checked.
            if (list != null && list.getAdapter() != null) {
                return list;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the list did not load");
    }
}
