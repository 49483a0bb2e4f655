/*
 * Hosts the group list fragment and connects the search field, the news menu item and the Back key
 * to it. The fragment is kept in the groups field, so the search listener, the menu handler and
 * onBackPressed all reach the same instance. A search first pops any news off the back stack and
 * then hands the query to the fragment. The news item hides the groups and adds the news fragment
 * in one back-stack entry, so popping that entry brings the groups back.
 */
package ixvizo.ir.tvtostandards.Activities.Main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import ixvizo.ir.tvtostandards.Fragments.StdGroups.StdGroupsFragment;
import ixvizo.ir.tvtostandards.Fragments.news.ItemNewsFragment;
import ixvizo.ir.tvtostandards.tvtostandards.R;

/**
 * Launcher: the search field above the group list, and the news from the options menu.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate before any listener can fire. The search listener, the menu handler and
     * onBackPressed all dereference it without a null check.
     */
    private StdGroupsFragment groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // After the activity is recreated, the fragment manager restores the fragment under the
        // tag "groups". Looking it up first keeps a second copy from being added on top of it.
        groups = (StdGroupsFragment) getSupportFragmentManager().findFragmentByTag("groups");
        if (groups == null) {
            groups = StdGroupsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, groups, "groups").commit();
        }

        final EditText etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions leaves them unhandled, so the field's default
                // handling runs.
                if (actionId != EditorInfo.IME_ACTION_SEARCH)
                    return false;
                // Closes the news first, if they show, so the results show in the groups fragment.
                getSupportFragmentManager().popBackStackImmediate();
                // The text is read when the action fires. An empty query is passed on as it is.
                groups.startToLoadSearchStds(v.getText().toString());
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hide and add are recorded as one back-stack entry, so one Back reverses both.
        if (item.getItemId() == R.id.action_news) {
            getSupportFragmentManager().beginTransaction()
                    .hide(groups)
                    .add(R.id.container, ItemNewsFragment.newInstance(1))
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With the news open, the back stack count is 1, so super pops the news whatever the value of
     * depth.
     */
    @Override
    public void onBackPressed() {
        // A group's standards or search results go back to the group list; anything else goes
        // back as usual.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && groups.depth == 1)
            groups.BackKeyPressed();
        else
            super.onBackPressed();
    }
}
