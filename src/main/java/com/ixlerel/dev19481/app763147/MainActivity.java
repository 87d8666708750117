/*
 * The home screen shows a list whose rows come from activity_000_titles, while
 * activity_000_classes holds the class name for each row at the same index. Tapping row p loads
 * class name p. If that class is an Activity, the screen is started through ActivityNavigator, so
 * the interstitial comes first. Otherwise the class is instantiated and its runIntent(Context) is
 * called.
 */
package com.ixlerel.dev19481.app763147;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: lists the app's entries and opens them, a screen by starting it and a store
 * link by running it.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

    private static AndromoActivity.ActivityFeatureHelper featureHelper = new AndromoActivity.ActivityFeatureHelper();

    @Override
    protected boolean isParentReachable() {
        // The helper returns true when this class's name starts with one of the home screen's
        // class-name entries. The result decides whether the toolbar shows Up.
        return featureHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // onItemClick indexes this array by list position, so it must line up entry for entry with
        // activity_000_titles.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.launcher_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.app_name);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A position beyond the end of the classes array throws
            // ArrayIndexOutOfBoundsException, which neither catch clause handles.
            Class<?> entry = Class.forName(getParentClassNamesArray()[position]);
            if (Activity.class.isAssignableFrom(entry)) {
                ActivityNavigator.startActivity(this, new Intent(this, entry));
            } else {
                // A non-activity entry needs an accessible no-argument constructor and a public
                // runIntent(Context) method. If either is missing, or runIntent itself throws, a
                // ReflectiveOperationException results.
                entry.getMethod("runIntent", Context.class).invoke(entry.getDeclaredConstructor().newInstance(), this);
            }
        } catch (ClassNotFoundException e) {
            // An entry whose class is missing opens nothing.
        } catch (ReflectiveOperationException e) {
            // ClassNotFoundException is a ReflectiveOperationException, so it must be caught first
            // for a missing class to be ignored rather than rethrown here.
            throw new IllegalStateException(e);
        }
    }

}
