/*
 * Shows the Intent that started this activity as red text in a plain TextView that fills the whole
 * content view; it does nothing else with the intent.
 */
package me.torvivik.ttkq.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import me.torvivik.ttkq.base.ClipboardActivity;

public class RouterActivity extends ClipboardActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        TextView textView = new TextView(this);
        textView.setPadding(10, 100, 10, 10);
        textView.setTextColor(Color.RED);
        textView.setText("RouterActivity:" + intent.toString());
        setContentView(textView);
    }
}
