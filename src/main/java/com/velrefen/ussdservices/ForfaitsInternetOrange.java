/*
 * Offers six mobile internet options and buys one through a single confirmation dialog that dials
 * a USSD code. Each button calls achat directly with an option number, and there is no info dialog
 * first. achat uses that number twice: to pick the confirmation text and, once the user confirms,
 * to pick the code to dial.
 */
package com.velrefen.ussdservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvadex.ussd.R;

public class ForfaitsInternetOrange extends Activity implements View.OnClickListener {
private Button btnFacebook;
private Button btn150;
private Button btn500;
private Button btn700;
private Button btn350;
private Button btn1Go;
TextView textView;
Typeface face;
/**
 * Replaced each time achat inflates a dialog layout.
 */
View infoView;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.forfaits_internet_orange);
	face=Typeface.createFromAsset(getAssets(), "fonts/Atlanta Book.ttf");
    textView=(TextView) findViewById(R.id.textView1);
    textView.setTypeface(face);
    btn150=(Button) findViewById(R.id.btn150);
    btn150.setOnClickListener(this);
    btn150.setTypeface(face);
    btn500=(Button) findViewById(R.id.btn500);
    btn500.setOnClickListener(this);
    btn500.setTypeface(face);
    btn700=(Button) findViewById(R.id.btn700);
    btn700.setOnClickListener(this);
    btn700.setTypeface(face);
    btn350=(Button) findViewById(R.id.btn350);
    btn350.setOnClickListener(this);
    btn350.setTypeface(face);
    btnFacebook=(Button) findViewById(R.id.btnFacebook);
    btnFacebook.setOnClickListener(this);
    btnFacebook.setTypeface(face);
    btn1Go=(Button) findViewById(R.id.btn1Go);
    btn1Go.setOnClickListener(this);
    btn1Go.setTypeface(face);
}

@Override
public void onClick(View v) {

	// The option numbers mostly mirror the megabyte amount (150, 350, 500, 700), but btnFacebook
	// uses 0 and btn1Go uses 1. These values must stay distinct and must match the cases in both
	// switch statements in achat.
	switch(v.getId()){
	case R.id.btnFacebook:
		achat(0);
       break;
	case R.id.btn150:
		achat(150);
		break;
	case R.id.btn500:
		achat(500);
		break;
	case R.id.btn700:
		achat(700);
		break;
	case R.id.btn350:
		achat(350);
		break;
		case R.id.btn1Go:
			achat(1);
			break;
	}
	
}

/**
 * Builds the confirmation dialog from a freshly inflated info_internet layout. The option number
 * is final so the "Confirmer" listener can read it later.
 */
public void achat(final int forfait){
	 infoView=getLayoutInflater().inflate(R.layout.info_internet, null);
	 AlertDialog.Builder builder=new AlertDialog.Builder(this);
	 TextView txtTitre=(TextView) infoView.findViewById(R.id.titre);
	 // Colours only the title strip of this dialog. The message area keeps the layout's own
	 // styling.
	 txtTitre.setBackgroundColor(Color.parseColor("#C94D36"));
	  TextView txtMessage=(TextView) infoView.findViewById(R.id.message);
	  txtTitre.setTypeface(face);
	  txtMessage.setTypeface(face);
	  txtTitre.setText("Confirmation Achat");
	  // For example, option 350 shows the 30-day text, which warns that usage past 350Mo is
	  // charged to the balance. An unknown number keeps the layout's default message.
	  switch (forfait) {
	case 0:
		txtMessage.setText("Confirmer l'achat de l'option Facebook au prix de 3dt (30j) ?");
		break;
		case 150:
		txtMessage.setText("Confirmer l'achat de l'option internet mobile 150Mo au prix de 0,500dt (1j) ?");
		break;
		case 350:
			txtMessage.setText("Confirmer l'achat de l'option internet mobile 350Mo au prix de 5dt (30 j) ? Au-delà des 350Mo,votre consomation sera débitée de votre solde.");
			break;
			case 500:
				txtMessage.setText("Confirmer l'achat de l'option internet mobile 500Mo au prix de 1dt (1j) ?");
				break;
				case 700:
					txtMessage.setText("Confirmer l'achat de l'option internet mobile 700Mo au prix de 5dt (7j) ?");
					break;
					case 1:
						txtMessage.setText("Confirmer l'achat de l'option internet mobile 1Go au prix de 10dt ?");
						break;
	default:
		break;
	}
	 builder.setView(infoView)
     .setPositiveButton("Confirmer", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
      	  try {
      	  // Each code is built with Uri.encode("#"), giving "%23", so a trailing '#' is not taken
      	  // as a URI fragment. Option 150 dials "tel:*120*3*1*1%23".
      	  switch(forfait){
      	  case 0:
      		  Intent i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*120*3*5*1"+Uri.encode("#")));
      	      startActivity(i);  
      		  break;
      		  case 150:
      	      i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*120*3*1*1"+Uri.encode("#")));
      	      startActivity(i);
      		  break;
      		  case 350:
      	      // Unlike the other options, this one uses the *104 prefix.
      	      i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*104*1*1*1"+Uri.encode("#")));
      	      startActivity(i);
      		  break;
      		  case 500:
        	      i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*120*3*2*1"+Uri.encode("#")));
        	      startActivity(i);
        		  break;
        		  case 700:
          	      i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*120*3*3*1"+Uri.encode("#")));
          	      startActivity(i);
          		  break;
          		  case 1:
            	      i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*124*3*4*1"+Uri.encode("#")));
            	      startActivity(i);
            		  break;
            
      	  }
      	  } catch (Exception e) {
      	  	// Any exception while starting the call hands this activity to
      	  	// Telecom.appelImpossible.
      	  	Telecom.appelImpossible(ForfaitsInternetOrange.this);
      	  }
         }
     })
     .setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
         // The button dismisses the dialog by itself, so the listener is empty.
         public void onClick(DialogInterface dialog, int id) {
           
         }
     })
     .show();
	
}
}
