/*
 * Shows a static help screen from the activity_question layout, sets its title and closes when the
 * control with id left is tapped.
 */
package com.bellabex.cloudwarehouse.ui.mine.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseActivity;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {

        context.startActivity(new Intent(context, QuestionActivity.class));
    }

    @Override
    public void onClick(View v) {

        // Only the left control is wired to this listener, so clicks on any other id do nothing.
        if (v.getId() == R.id.left) {
            finish();
        }
    }

    private void initView() {

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("常见问题");
        findViewById(R.id.left).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        initView();
    }
}
