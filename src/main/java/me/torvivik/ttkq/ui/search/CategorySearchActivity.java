/*
 * Shows search results for a keyword, a category id string, or both, under a toolbar titled by the
 * caller. start packs the three values into Intent extras. onCreate reads them and closes the
 * screen if the title is missing, or if the keyword and categories are both missing. Otherwise it
 * sets up the toolbar and puts a SearchListFragment into the container. The toolbar arrow goes to
 * the home screen rather than back, and the search menu item opens the search screen with no
 * keyword.
 */
package me.torvivik.ttkq.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.torvivik.android.lib.util.StatusBarUtils;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.Navigator;

public class CategorySearchActivity extends ClipboardActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_CAT_IDS = "catIds";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private String title;
    private String keyword;
    private String categoryIds;

    /**
     * catId is stored under EXTRA_CAT_IDS unchanged and handed to SearchListFragment as is. A
     * context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is set;
     * Android rejects startActivity from such a context without it.
     */
    public static void start(Context context, String title, String keyword, String catId) {
        Intent intent = new Intent(context, CategorySearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_KEY, keyword);
        intent.putExtra(EXTRA_CAT_IDS, catId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_search);
        StatusBarUtils.setStatusBarColor(this, ColorUtils.setAlphaComponent(Color.BLACK, 76));

        ButterKnife.bind(this);
        readExtras();
        validateExtras();
        // validateExtras may call finish(), but finish does not stop onCreate, so this check keeps
        // a closing screen from building the toolbar or adding the results fragment.
        if (isFinishing()) {
            return;
        }
        setupToolbar();
        showResults(keyword, categoryIds);
    }

    private void setupToolbar() {
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.vc_arrow_back_white_24dp);

        // The arrow is tinted black by the same helper that tints the menu icons.
        drawable = tintIcon(drawable);
        mToolbar.setNavigationIcon(drawable);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the home screen through AppUtils instead of finishing this activity.
                AppUtils.launchHome(CategorySearchActivity.this);
            }
        });
    }

    /**
     * A missing Intent, a missing extras Bundle or an absent key leaves the field null, which
     * validateExtras treats as empty.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                title = bundle.getString(EXTRA_TITLE, null);
                keyword = bundle.getString(EXTRA_KEY, null);
                categoryIds = bundle.getString(EXTRA_CAT_IDS, null);
            }
        }
    }

    /**
     * Title is required, and keyword and categoryIds may not both be empty. For example, keyword
     * null with categoryIds "12" passes, while both null fails. Each failure shows a toast and
     * finishes.
     */
    private void validateExtras() {
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
            finish();
        } else if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(categoryIds)) {
            Toast.makeText(this, "关键字和分类不能同时为空", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_category_search, menu);
        // Every inflated item's icon is replaced by a black-tinted copy.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setIcon(tintIcon(item.getIcon()));
        }
        return true;
    }

    /**
     * mutate() gives this drawable its own state, so the tint does not change other users of the
     * same resource, and wrap lets DrawableCompat apply the tint on older platforms. A null input,
     * such as a menu item with no icon, comes back as null.
     */
    private Drawable tintIcon(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, Color.BLACK);
        return drawable;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_search) {
            Navigator.openSearch(this, null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Parameters shadow the fields. Whatever is in fl_container is replaced with a fade.
     */
    private void showResults(String keyword, String categoryIds) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.fragment_fade_enter, R.animator.fragment_fade_exit);
        transaction.replace(R.id.fl_container, SearchListFragment.newInstance(keyword, categoryIds));
        transaction.commit();
    }
}
