package com.velrefen.ussdservices;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvadex.ussd.R;

/**
 * Call options screen, reached from Telecom. No option or USSD code is named for it, so it shows
 * only its title.
 */
public class OptionsAppelsTT extends Activity {
TextView textView;
Typeface face;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.options_appels_tt);
	// Loaded again on every creation. If the asset is missing, createFromAsset throws and this
	// screen does not open.
	face=Typeface.createFromAsset(getAssets(), "fonts/Atlanta Book.ttf");
    textView=(TextView) findViewById(R.id.textView1);
    textView.setTypeface(face);
}
}
