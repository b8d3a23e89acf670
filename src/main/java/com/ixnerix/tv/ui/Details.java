/*
 * Shows a detail screen built only from strings passed in the launching Intent: a title, a body
 * text and three optional fields (name, professor, hospital name). onCreate copies all five extras
 * into fields before initView looks up the views, so findViewById can read them. Each optional
 * field has its own row that is hidden when the value is null or empty. The lifecycle overrides
 * only pass through to the superclass.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerix.tv.R;

public class Details extends Activity {
    private TextView details_text;
    private TextView title_name;
    private String title;
    private String text;
    private String mName;
    private String mProfessor;
    private String mHospital_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The extras are read before setContentView's views are filled in; any missing extra
        // leaves its field null.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        text = intent.getStringExtra("text");
        mName = intent.getStringExtra("name");
        mProfessor = intent.getStringExtra("professor");
        mHospital_name = intent.getStringExtra("hospital_name");
        initView();
    }

    protected void initView() {

        findViewById();
    }

    protected void findViewById() {
        details_text = (TextView) findViewById(R.id.details_text);
        title_name = (TextView) findViewById(R.id.title_name);
        TextView name = (TextView) findViewById(R.id.name);
        TextView professor = (TextView) findViewById(R.id.professor);
        TextView hospital_name = (TextView) findViewById(R.id.hospital_name);
        LinearLayout name_ll = (LinearLayout) findViewById(R.id.name_ll);
        LinearLayout professor_ll = (LinearLayout) findViewById(R.id.professor_ll);
        LinearLayout hospital_ll = (LinearLayout) findViewById(R.id.hospital_name_ll);

        // A null or empty value hides the whole row (label and value), not just the text.
        if (mName == null || mName.equals("")) {
            name_ll.setVisibility(View.GONE);
        }
        if (mProfessor == null || mProfessor.equals("")) {
            professor_ll.setVisibility(View.GONE);
        }
        if (mHospital_name == null || mHospital_name.equals("")) {
            hospital_ll.setVisibility(View.GONE);
        }
        // String concatenation turns a null value into the text "null"; that only happens for a
        // row already hidden above, so it is not seen.
        name.setText("" + mName);
        professor.setText("" + mProfessor);
        hospital_name.setText("" + mHospital_name);

        title_name.setText(title);
        // The two full-width spaces indent the first line of the body text.
        details_text.setText("　　" + text);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
