/*
 * Binding for UserProfileActivity: the constructor copies each required view into the activity's
 * fields and wires the save button and the mobile row to onSaveClick and onMobileClick. unbind
 * clears those fields and both listeners, and it may run only once.
 */
package me.torvivik.ttkq.ui.account.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.torvivik.ttkq.R;

public class UserProfileActivity_ViewBinding implements Unbinder {

    private UserProfileActivity target;

    private View saveView;
    private View mobileView;

    /**
     * For an activity, the window's decor view is the root searched for every id.
     */
    public UserProfileActivity_ViewBinding(UserProfileActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIV'", ImageView.class);
        target.mNickET = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'mNickET'", EditText.class);
        target.mGenderRG = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'mGenderRG'", RadioGroup.class);
        target.mMobileTV = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mMobileTV'", TextView.class);
        // The save button is both a field and a click target, so it is found once and then cast
        // separately.
        View view = Utils.findRequiredView(source, R.id.btn_save, "field 'mSaveBtn' and method 'onSaveClick'");
        target.mSaveBtn = Utils.castView(view, R.id.btn_save, "field 'mSaveBtn'", Button.class);
        saveView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
        // cl_mobile only needs a click listener, so it is found without being stored in the
        // activity.
        view = Utils.findRequiredView(source, R.id.cl_mobile, "method 'onMobileClick'");
        mobileView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMobileClick();
            }
        });
    }

    @Override
    public void unbind() {
        UserProfileActivity target = this.target;
        // A second unbind fails here because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mAvatarIV = null;
        target.mNickET = null;
        target.mGenderRG = null;
        target.mMobileTV = null;
        target.mSaveBtn = null;

        // The listeners are removed so the views no longer reference the activity.
        saveView.setOnClickListener(null);
        saveView = null;
        mobileView.setOnClickListener(null);
        mobileView = null;
    }
}
