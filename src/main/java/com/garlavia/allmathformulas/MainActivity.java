/*
 * Builds the drawer's two-level list from two resources: chapters holds the chapter names, and
 * chapter_topics holds, at the same index, the id of each chapter's string array of entries. A
 * tapped entry sends its group index and its text to show, which picks one navigation call by
 * index, and then the drawer closes. Screens set the action bar title through the static
 * setActionBarTitle, which reaches the activity kept in sCurrent, so that field must be set before
 * any screen builds its view.
 */
package com.garlavia.allmathformulas;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.garlavia.allmathformulas.fragment.navigation.FragmentNavigationManager;
import com.garlavia.allmathformulas.fragment.navigation.NavigationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Hosts the chapter screens in its container and the navigation list of chapters and topics in
 * the drawer.
 */
public class MainActivity extends FragmentActivity {
    /**
     * The only map key; both list levels read it into text1 of their row layouts.
     */
    private static final String KEY_TEXT = "text";

    /**
     * The running activity, whose action bar the screens title.
     */
    private static MainActivity sCurrent;

    private DrawerLayout mDrawerLayout;
    /**
     * Per chapter, in the order of the list: the chapter's own entry, then its topics.
     */
    private String[][] mTopics;

    /**
     * Acts on the activity created last, not on the caller's own, and needs onCreate to have run
     * at least once.
     */
    public static void setActionBarTitle(String title) {
        sCurrent.getActionBar().setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which recreates saved screens that set the title.
        sCurrent = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        String[] chapters = getResources().getStringArray(R.array.chapters);
        // Entry i is a resource id; an entry without one gives 0, which getStringArray rejects
        // with Resources.NotFoundException.
        TypedArray lists = getResources().obtainTypedArray(R.array.chapter_topics);
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        mTopics = new String[chapters.length][];
        for (int i = 0; i < chapters.length; i++) {
            groups.add(Collections.singletonMap(KEY_TEXT, chapters[i]));
            // Example: if chapter 10 lists 14 strings, mTopics[10] has 14 entries and group 10
            // shows 14 rows.
            mTopics[i] = getResources().getStringArray(lists.getResourceId(i, 0));
            List<Map<String, String>> topics = new ArrayList<>();
            for (String topic : mTopics[i]) {
                topics.add(Collections.singletonMap(KEY_TEXT, topic));
            }
            children.add(topics);
        }
        lists.recycle();

        ExpandableListView navList = findViewById(R.id.navList);
        navList.setAdapter(new SimpleExpandableListAdapter(this,
                groups, android.R.layout.simple_expandable_list_item_1,
                new String[]{KEY_TEXT}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_1,
                new String[]{KEY_TEXT}, new int[]{android.R.id.text1}));
        // Child indices line up with mTopics because the adapter was built from the same arrays in
        // the same order; returning true marks the click as handled.
        navList.setOnChildClickListener((parent, view, group, child, id) -> {
            show(group, mTopics[group][child]);
            mDrawerLayout.closeDrawer(parent);
            return true;
        });

        // On recreation super.onCreate brings back the saved screens, so the first screen is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            FragmentNavigationManager.obtain(this).showFragmentAction(getString(R.string.app_name));
        }
    }

    /**
     * Only the group index picks the call. The child index is dropped, and only its text goes on
     * as the title. Example: group 2, child 40 with text Circular Torus calls showGeometry with
     * that text; group 11, or any index above 10, falls to showProbability.
     */
    private void show(int chapter, String title) {
        NavigationManager navigation = FragmentNavigationManager.obtain(this);
        switch (chapter) {
            case 0: navigation.showFragmentAction(title); break;
            case 1: navigation.showAlgebraFragment(title); break;
            case 2: navigation.showGeometry(title); break;
            case 3: navigation.showTrigono(title); break;
            case 4: navigation.showMatrices(title); break;
            case 5: navigation.showVectors(title); break;
            case 6: navigation.showAnalytic(title); break;
            case 7: navigation.showDifferentialCal(title); break;
            case 8: navigation.showIntegralCalculus(title); break;
            case 9: navigation.showDifferentialEquations(title); break;
            case 10: navigation.showSeries(title); break;
            default: navigation.showProbability(title); break;
        }
    }
}
