/*
 * Builds the example host's only screen in code, with no layout resource: a vertical LinearLayout
 * holding a TextView and a Button, which gives the tools plain views to measure and outline.
 */
package com.taobao.prettyfish.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The host's screen: a few plain views for the tools to measure and outline.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each view is created with the activity as its context, so it takes the activity's theme.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Hello from the host app");
        layout.addView(text);
        Button button = new Button(this);
        button.setText("A button");
        layout.addView(button);
        setContentView(layout);
    }
}
