/*
 * Shows a full-page filter panel that edits a SearchParams object: five toggle labels for yes/no
 * filters and two boxes for a minimum and maximum price. newInstance stores the params as a
 * parcelable argument, and onCreate reads them back. onViewCreated binds views, copies the params
 * into them, then attaches the price watchers. Every toggle tap and price edit writes straight
 * into searchParams, which the dismiss callback receives when the dialog closes, unless it closed
 * by a tap on the dimmed area. Reset unsets all filters and refreshes the views.
 */
package me.torvivik.ttkq.ui.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.torvivik.android.lib.util.KeyboardUtils;
import me.torvivik.android.lib.util2.BooleanUtils;
import me.torvivik.android.sdk.data.beans.product.SearchParams;
import me.torvivik.ttkq.R;

public class SearchFilterDialogFragment extends DialogFragment {

    private static final String ARG_SEARCH_PARAMS = "key_search_params";

    @BindView(R.id.tv_tmall)
    TextView mTmallTV;

    @BindView(R.id.tv_free_shipment)
    TextView mFreeShipmentTV;

    @BindView(R.id.tv_low_refund_rate)
    TextView mLowRefundRateTV;

    @BindView(R.id.tv_good_rate)
    TextView mGoodRateTV;

    @BindView(R.id.tv_pre_pay)
    TextView mPrePayTV;

    @BindView(R.id.et_start_price)
    EditText mStartPriceET;

    @BindView(R.id.et_end_price)
    EditText mEndPriceET;

    /**
     * Read from the arguments in onCreate. populateFields and every handler use it without a null
     * check, so newInstance must be given a non-null value.
     */
    private SearchParams searchParams;

    private DismissCallback dismissCallback;

    // Set when the dialog is closed by tapping the dimmed area, so the callback is not notified
    private boolean skipCallback = false;

    public static SearchFilterDialogFragment newInstance(SearchParams searchParams) {
        SearchFilterDialogFragment fragment = new SearchFilterDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SEARCH_PARAMS, searchParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullPageDialog);
        Bundle args = getArguments();
        if (args != null) {
            searchParams = args.getParcelable(ARG_SEARCH_PARAMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_search_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Fields are filled before the watchers exist, so the first setText calls do not run the
        // parsing watchers.
        populateFields();
        setupPriceWatchers();
    }

    private void populateFields() {
        mTmallTV.setSelected(BooleanUtils.orFalse(searchParams.getOnlyTmall()));
        mFreeShipmentTV.setSelected(BooleanUtils.orFalse(searchParams.getOnlyFreeShip()));
        mLowRefundRateTV.setSelected(BooleanUtils.orFalse(searchParams.getLowRefundRate()));
        mGoodRateTV.setSelected(BooleanUtils.orFalse(searchParams.getGoodRate()));
        mPrePayTV.setSelected(BooleanUtils.orFalse(searchParams.getPrePay()));

        Long min = searchParams.getStartPrice();
        Long max = searchParams.getEndPrice();
        // Prices are whole numbers, shown with String.valueOf; a null bound empties its box.
        if (min != null) {
            mStartPriceET.setText(String.valueOf(min));
        } else {
            mStartPriceET.setText(null);
        }

        if (max != null) {
            mEndPriceET.setText(String.valueOf(max));
        } else {
            mEndPriceET.setText(null);
        }

        // Leaves neither price box focused after a refill.
        clearPriceFocus();
    }

    private void setupPriceWatchers() {
        mStartPriceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change is parsed at once. Empty text unsets the bound. Text that
                // Long.parseLong rejects, such as "12.5" or a number past the long range, leaves
                // the previous value in place, shows a toast and returns focus to this box. After
                // a reset, the setText(null) from populateFields arrives here as empty text and
                // sets null again.
                try {
                    if (s.length() > 0) {
                        long min = Long.parseLong(s.toString());
                        searchParams.setStartPrice(min);
                    } else {
                        searchParams.setStartPrice(null);
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), "价格好像不太对哦", Toast.LENGTH_SHORT).show();
                    mStartPriceET.requestFocus();
                }
            }
        });

        mEndPriceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rules as the start price, applied to the end price.
                try {
                    if (s.length() > 0) {
                        long max = Long.parseLong(s.toString());
                        searchParams.setEndPrice(max);
                    } else {
                        searchParams.setEndPrice(null);
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), "价格好像不太对哦", Toast.LENGTH_SHORT).show();
                    mEndPriceET.requestFocus();
                }
            }
        });
    }

    /**
     * Filters return to null, meaning unset, rather than false. populateFields must follow so the
     * views match.
     */
    private void resetParams() {
        searchParams.setOnlyTmall(null);
        searchParams.setOnlyFreeShip(null);
        searchParams.setLowRefundRate(null);
        searchParams.setGoodRate(null);
        searchParams.setPrePay(null);
        searchParams.setStartPrice(null);
        searchParams.setEndPrice(null);
    }

    private void clearPriceFocus() {
        mStartPriceET.clearFocus();
        mEndPriceET.clearFocus();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dim-area tap returns here without notifying. Any other dismissal, including confirm or
        // the back key, passes searchParams to the callback if one is set.
        if (skipCallback) {
            return;
        }

        if (dismissCallback != null) {
            dismissCallback.onFilterDismissed(dialog, searchParams);
        }
    }

    @OnClick(R.id.cl_filter_panel)
    void onFilterPanelClick(View view) {
        // A tap on the panel background ends price editing by dropping focus and hiding the
        // keyboard.
        clearPriceFocus();
        KeyboardUtils.hideKeyboard(view);
    }

    @OnClick(R.id.tv_tmall)
    void onTmallClick(View view) {
        // Flips the label's current selected state and writes the new value, so the view and the
        // params stay in step. The other toggles follow the same pattern.
        boolean selected = !view.isSelected();
        view.setSelected(selected);
        searchParams.setOnlyTmall(selected);
        clearPriceFocus();
    }

    @OnClick(R.id.tv_free_shipment)
    void onFreeShipmentClick(View view) {
        boolean selected = !view.isSelected();
        view.setSelected(selected);
        searchParams.setOnlyFreeShip(selected);
        clearPriceFocus();
    }

    @OnClick(R.id.tv_low_refund_rate)
    void onLowRefundRateClick(View view) {
        boolean selected = !view.isSelected();
        view.setSelected(selected);
        searchParams.setLowRefundRate(selected);
        clearPriceFocus();
    }

    @OnClick(R.id.tv_good_rate)
    void onGoodRateClick(View view) {
        boolean selected = !view.isSelected();
        view.setSelected(selected);
        searchParams.setGoodRate(selected);
        clearPriceFocus();
    }

    @OnClick(R.id.tv_pre_pay)
    void onPrePayClick(View view) {
        boolean selected = !view.isSelected();
        view.setSelected(selected);
        searchParams.setPrePay(selected);
        clearPriceFocus();
    }

    @OnClick(R.id.view_dim)
    void onDimClick() {
        // skipCallback must be set before dismiss(), because onDismiss reads it during the
        // dismissal.
        skipCallback = true;
        dismiss();
    }

    @OnClick(R.id.btn_reset)
    void onResetClick() {
        resetParams();
        populateFields();
    }

    @OnClick(R.id.btn_confirm)
    void onConfirmClick() {
        Long min = searchParams.getStartPrice();
        Long max = searchParams.getEndPrice();
        // Only a fully set range is checked. For example, min 100 with max 50 keeps the dialog
        // open with a toast and focus on the start box, while min 50 with no max, or equal bounds,
        // passes.
        if (min != null && max != null && min > max) {
            mStartPriceET.requestFocus();
            Toast.makeText(getContext(), "最低价不能大于最高价哦", Toast.LENGTH_SHORT).show();
            return;
        }

        // Ensures a confirmed close reaches the callback.
        skipCallback = false;
        dismiss();
    }

    /**
     * Called with the dialog and the edited params after every dismissal except a dim-area tap.
     */
    public interface DismissCallback {
        void onFilterDismissed(DialogInterface dialog, SearchParams searchParams);
    }
}
