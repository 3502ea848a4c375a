/*
 * Lists four time-limited internet plans and buys the chosen one through a two-step dialog flow
 * ending in a USSD call. Each button opens an info dialog carrying a plan number from 1 to 4. Its
 * "Acheter" button calls achat with that number, which opens a confirmation dialog, and
 * "Confirmer" dials the code for that plan. The typeface from onCreate and the infoView field are
 * shared by both dialogs, and each dialog replaces infoView when it is built.
 */
package com.velrefen.ussdservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvadex.ussd.R;

public class ForfaitsInternetFlexi extends Activity implements View.OnClickListener {
private Button btnFlexi1j;
private Button btnFlexi2j;
private Button btnFlexi7j;
private Button btnFlexi30j;
TextView textView;
/**
 * Shared by the screen and both dialog builders. It is only valid after onCreate has run.
 */
Typeface face;
View infoView;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.forfaits_internet_flexi);
	// Runs before any setTypeface call below. Each button is wired to this activity as its click
	// listener and styled with the same font.
	face=Typeface.createFromAsset(getAssets(), "fonts/Atlanta Book.ttf");
    textView=(TextView) findViewById(R.id.textView1);
    textView.setTypeface(face);
    btnFlexi1j=(Button) findViewById(R.id.btnFlexi1);
    btnFlexi1j.setOnClickListener(this);
    btnFlexi1j.setTypeface(face);
    btnFlexi2j=(Button) findViewById(R.id.btnFlexi2);
    btnFlexi2j.setOnClickListener(this);
    btnFlexi2j.setTypeface(face);
    btnFlexi7j=(Button) findViewById(R.id.btnFlexi7);
    btnFlexi7j.setOnClickListener(this);
    btnFlexi7j.setTypeface(face);
    btnFlexi30j=(Button) findViewById(R.id.btnFlexi30);
    btnFlexi30j.setOnClickListener(this);
    btnFlexi30j.setTypeface(face);
}

@Override
public void onClick(View v) {

	// Maps each button to a plan number and its description: btnFlexi1 to 1, btnFlexi2 to 2,
	// btnFlexi7 to 3 and btnFlexi30 to 4. These numbers must agree with both switch statements in
	// achat.
	switch(v.getId()){
	case R.id.btnFlexi1:
	try{
		// The title puts the name and the price on separate lines using the system line separator.
		afficherAlert("Internet Flexi 1j"+System.getProperty("line.separator")+"Coût: 1dt","Le Forfait Internet Flexi 1j offre 200Mo d'internet valables 24 heures.",1);
		}catch(Exception e){
			
		}
		break;
	case R.id.btnFlexi2:
		try{
		afficherAlert("Internet Flexi 2j"+System.getProperty("line.separator")+"Coût: 2dt","Le Forfait Internet Flexi 2j offre 500Mo d'internet valables 48 heures.",2);
		}catch(Exception e){
			
		}
		break;
	case R.id.btnFlexi7:
		try{
		afficherAlert("Internet Flexi 7j"+System.getProperty("line.separator")+"Coût: 5dt","Le Forfait Internet Flexi 7j offre 700Mo d'internet valables 7 jours.",3);
		}catch(Exception e){
			
		}
		break;
	case R.id.btnFlexi30:
		try{
		afficherAlert("Internet Flexi 30j"+System.getProperty("line.separator")+"Coût: 10dt","Le Forfait Internet Flexi 30j offre 2Go d'internet valables 30 jours.",4);
		}catch(Exception e){
			
		}
		break;
	}
	
}
/**
 * Builds the first dialog from a fresh info_internet layout. The plan number is final so the
 * "Acheter" listener can capture it, and choosing "Acheter" opens achat's confirmation dialog on
 * top.
 */
public void afficherAlert(String titre,String message,final int forfait){
	 // A fresh inflation is needed because a view already attached to an earlier dialog cannot be
	 // given a second parent.
	 infoView=getLayoutInflater().inflate(R.layout.info_internet, null);
	  AlertDialog.Builder builder=new AlertDialog.Builder(this);
	  TextView txtTitre=(TextView) infoView.findViewById(R.id.titre);
	  TextView txtMessage=(TextView) infoView.findViewById(R.id.message);
	  txtTitre.setTypeface(face);
	  txtMessage.setTypeface(face);
	  txtTitre.setText(titre);
	  txtMessage.setText(message);
	  
	  builder.setView(infoView)
	           .setPositiveButton("Acheter", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   achat(forfait);
	               }
	           })
	           .setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
	               // The dialog closes on its own when this button is pressed, so nothing else is
	               // done here.
	               public void onClick(DialogInterface dialog, int id) {
	                 
	               }
	           })
	           .show();

	
}
/**
 * Shows the confirmation text for the plan number, then dials on "Confirmer". A number outside 1
 * to 4 leaves the layout's default message and starts no call.
 */
public void achat(final int forfait){
	 infoView=getLayoutInflater().inflate(R.layout.info_internet, null);
	 AlertDialog.Builder builder=new AlertDialog.Builder(this);
	 TextView txtTitre=(TextView) infoView.findViewById(R.id.titre);
	  TextView txtMessage=(TextView) infoView.findViewById(R.id.message);
	  txtTitre.setTypeface(face);
	  txtMessage.setTypeface(face);
	  txtTitre.setText("Confirmation Achat");
	  // For example, plan 3 gives the 7-day offer at 5dt.
	  switch (forfait) {
	case 1:
		txtMessage.setText("Confirmer l'achat du Forfait Internet Flexi 1j au prix de 1dt?");
		break;
		case 2:
		txtMessage.setText("Confirmer l'achat du Forfait Internet Flexi 2j au prix de 2dt?");
		break;
		case 3:
			txtMessage.setText("Confirmer l'achat du Forfait Internet Flexi 7j au prix de 5dt?");
			break;
			case 4:
				txtMessage.setText("Confirmer l'achat du Forfait Internet Flexi 30j au prix de 10dt?");
				break;
	default:
		break;
	}
	 builder.setView(infoView)
     .setPositiveButton("Confirmer", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
      	  try {
      	  // The codes follow the pattern *124*3*n*1 followed by an encoded '#', where n is the
      	  // plan number. Plan 4 therefore dials "tel:*124*3*4*1%23".
      	  switch(forfait){
      	  case 1:
        		   // The '#' is passed through Uri.encode so it becomes "%23" and is not read as a
        		   // URI fragment marker.
        		   Intent i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*124*3*1*1"+Uri.encode("#")));
        	      startActivity(i);  
        		  break;
      	  case 2:
        		   // This reuses the variable declared in case 1. It is assigned here because that
        		   // declaration's initialiser does not run when control jumps to this case.
        		   i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*124*3*2*1"+Uri.encode("#")));
        	      startActivity(i);  
        		  break;
      	  case 3:
      		   i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*124*3*3*1"+Uri.encode("#")));
      	      startActivity(i);  
      		  break;
      	  			case 4:
      	  			i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*124*3*4*1"+Uri.encode("#")));
      	  			startActivity(i);
      	  			break;
      	  }
      	  } catch (Exception e) {
      	  	// Exceptions thrown by startActivity, for example when the call permission is denied
      	  	// or nothing handles the intent, are routed to Telecom.appelImpossible with this
      	  	// activity.
      	  	Telecom.appelImpossible(ForfaitsInternetFlexi.this);
      	  }
         }
     })
     .setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
           
         }
     })
     .show();

	
}
}
