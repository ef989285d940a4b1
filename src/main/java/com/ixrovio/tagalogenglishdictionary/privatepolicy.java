package com.ixrovio.tagalogenglishdictionary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the privacy policy text; the main menu's Privacy Policy item opens it.
 */
public class privatepolicy extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privatepolicy);
        setTitle("Privacy Policy");
    }
}
