/*
 * Declares an activity that registers as a click listener, but its onClick handler takes no
 * action.
 */
package com.velrefen.ussdservices;

import android.app.Activity;
import android.view.View;

public class MainActivity extends Activity implements View.OnClickListener {

@Override
public void onClick(View v) {
	
}

}
