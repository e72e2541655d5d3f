/*
 * Shows a CourseFragmentXN inside its own layout and closes when the back icon is tapped; launch
 * starts it from any Context.
 */
package com.pritevex.app.activity_xn.pptxn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pritevex.app.R;
import com.pritevex.app.fragment_xn.CourseFragmentXN;

public class CourseActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coure);

        CourseFragmentXN fragment = new CourseFragmentXN();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This runs on every onCreate, including recreation, so any restored fragment in the
        // container is swapped for a new one.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds an explicit Intent with no extras.
     */
    public static void launch(Context mContext) {
        mContext.startActivity(new Intent(mContext, CourseActivity.class));
    }
}
