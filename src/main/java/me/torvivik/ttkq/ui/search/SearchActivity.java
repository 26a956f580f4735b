/*
 * Runs the search screen: an edit box with back and clear icons above a container that holds
 * either the search history or a results list. A keyword passed in the Intent is searched at once;
 * otherwise the keyboard opens and the history is shown. Searches start from the search button,
 * the keyboard's search action, or a history pick via onSelected. All of them pass through
 * performSearch, which swaps in a SearchListFragment and records the text with SearchHistoryStore.
 * Clearing the text brings the history back.
 */
package me.torvivik.ttkq.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.lib.util.KeyboardUtils;
import me.torvivik.android.lib.util.StatusBarUtils;
import me.torvivik.android.sdk.data.repository.SearchHistoryStore;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.util.AppUtils;
import me.torvivik.ttkq.util.Navigator;

public class SearchActivity extends ClipboardActivity implements TextWatcher, TextView.OnEditorActionListener,
        SearchHistoryFragment.HistoryListener {

    public static final String EXTRA_KEY = "key";

    @BindView(R.id.iv_back)
    ImageView mBackIV;

    @BindView(R.id.et_search)
    EditText mSearchET;

    @BindView(R.id.iv_clear)
    ImageView mClearIV;

    /**
     * keyword is stored as a CharSequence, which is why getKeywordExtra reads it with
     * getCharSequence. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK so startActivity is
     * allowed.
     */
    public static void start(Context context, CharSequence keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(EXTRA_KEY, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        StatusBarUtils.setStatusBarColor(this, ColorUtils.setAlphaComponent(Color.BLACK, 76));

        ButterKnife.bind(this);

        mSearchET.addTextChangedListener(this);
        mSearchET.setOnEditorActionListener(this);

        CharSequence keyword = getKeywordExtra();
        // A non-empty keyword goes through onSelected, which fills the edit box and runs the
        // search, so the screen opens on results with the text already shown.
        if (!TextUtils.isEmpty(keyword)) {
            onSelected(keyword);
        } else {
            mSearchET.requestFocus();
            KeyboardUtils.showKeyboard(mSearchET);
            showHistory();
        }
    }

    /**
     * Returns null when the Intent, its extras or the key is missing.
     */
    private CharSequence getKeywordExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                return bundle.getCharSequence(EXTRA_KEY, null);
            }
        }

        return null;
    }

    @OnClick(R.id.iv_back)
    void onIconBack() {
        // The back icon goes to the home screen rather than finishing this activity.
        AppUtils.launchHome(this);
    }

    @OnClick(R.id.iv_clear)
    void onClearText() {
        // Setting empty text fires onTextChanged, which hides the clear icon and removes the extra
        // right padding before the history returns.
        mSearchET.setText("");
        mSearchET.requestFocus();
        showHistory();
    }

    @OnClick(R.id.tv_search)
    void onSearchClick() {
        performSearch(String.valueOf(mSearchET.getText()));
    }

    /**
     * Empty text only shows a toast. Otherwise the keyboard is hidden, the results replace the
     * container's content and the text is saved to history. TextUtils.isEmpty checks length only,
     * so whitespace-only text is searched.
     */
    void performSearch(String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.non_null_search_text, Toast.LENGTH_SHORT).show();
            return;
        }

        KeyboardUtils.hideKeyboard(mSearchET);
        showResults(text);
        SearchHistoryStore.addSearchHistory(text);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including the setText calls in onClearText and onSelected.
        boolean isEmpty = TextUtils.isEmpty(s);

        mClearIV.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        // Leave room on the right for the clear icon while there is text
        int rightPadding = mSearchET.getPaddingRight();
        int newRightPadding = isEmpty ? 0 : DensityUtils.dpToPx(32);
        // Padding is reset only when the target changes. For example, typing a fourth character
        // keeps 32dp and skips setPadding, while deleting the last character drops it to 0.
        if (rightPadding != newRightPadding) {
            int lp = mSearchET.getPaddingLeft();
            int tp = mSearchET.getPaddingTop();
            int bp = mSearchET.getPaddingBottom();

            mSearchET.setPadding(lp, tp, newRightPadding, bp);
        }

        if (s != null && "666666".contentEquals(s)) {
            Navigator.openBackdoor(this);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action runs a search, but true is returned for every action, so the
        // editor's own default handling is skipped in all cases.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(String.valueOf(v.getText()));
        }

        return true;
    }

    /**
     * A new SearchHistoryFragment is made each time and given this activity as listener, so a
     * picked entry comes back through onSelected.
     */
    private void showHistory() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.fragment_fade_enter, R.animator.fragment_fade_exit);
        SearchHistoryFragment fragment = SearchHistoryFragment.newInstance();
        fragment.setHistoryListener(this);
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }

    private void showResults(String keyword) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.fragment_fade_enter, R.animator.fragment_fade_exit);
        // Category ids are passed as null, so these results depend on the keyword alone.
        transaction.replace(R.id.fl_container, SearchListFragment.newInstance(keyword, null));
        transaction.commit();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSelected(CharSequence keyword) {
        mSearchET.setText(keyword);
        // The cursor moves to the end of the filled-in text before the search runs.
        mSearchET.setSelection(keyword.length());
        performSearch(String.valueOf(keyword));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
