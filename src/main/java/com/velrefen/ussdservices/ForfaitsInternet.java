/*
 * Shows internet plan offers and buys the chosen one by dialing a USSD code. Three buttons each
 * open an info dialog tagged with a plan number from 1 to 3. The dialog's "Acheter" button passes
 * that number to achat, which opens a confirmation dialog and, once confirmed, places an
 * ACTION_CALL intent for the matching code. The fourth button opens ForfaitsInternetFlexi instead.
 * Both dialogs read the typeface loaded in onCreate, so onCreate must run before any of them are
 * built.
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

public class ForfaitsInternet extends Activity implements View.OnClickListener {
TextView textView;
private Button btnFlexi;
private Button btnFacebook;
private Button btnFacebookPlus;
private Button btnCombine;
/**
 * Loaded once in onCreate and reused for the screen text and for the text in every dialog.
 */
Typeface face;
/**
 * Overwritten with a freshly inflated layout each time a dialog is built, so it only ever holds
 * the latest one.
 */
View infoView;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.forfaits_internet);
	// Must come before the setTypeface calls below, because they all read this field.
	face=Typeface.createFromAsset(getAssets(), "fonts/Atlanta Book.ttf");
    textView=(TextView) findViewById(R.id.textView1);
    textView.setTypeface(face);
    btnFlexi=(Button) findViewById(R.id.btnFlexi);
    btnFlexi.setOnClickListener(this);
    btnFlexi.setTypeface(face);
    btnFacebook=(Button) findViewById(R.id.btnFacebook);
    btnFacebook.setOnClickListener(this);
    btnFacebook.setTypeface(face);
    btnFacebookPlus=(Button) findViewById(R.id.btnFacebookPlus);
    btnFacebookPlus.setOnClickListener(this);
    btnFacebookPlus.setTypeface(face);
    btnCombine=(Button) findViewById(R.id.btnCombine);
    btnCombine.setOnClickListener(this);
    btnCombine.setTypeface(face);
}

@Override
public void onClick(View v) {

	// Dispatches on the view id. The plan number passed to afficherAlert is the only link to the
	// switch statements in achat, so the numbers here must match the cases there.
	switch(v.getId()){
	case R.id.btnFacebook:
		try{
        // The system line separator puts the price on a second line of the dialog title.
        afficherAlert("Forfait Facebook"+System.getProperty("line.separator")+"Coût: 2dt",
      		  "Le Forfait Facebook permet de naviguer en illimité pendant un mois sur le portail up.tn de Ooredoo et sur m.facebook.com",1);
		}catch(Exception e){
			
		}
		break;
		case R.id.btnFacebookPlus:
		try{
		afficherAlert("Forfait Facebook Plus"+System.getProperty("line.separator")+"Coût: 4dt/mois","Le Forfait Facebook Plus permet de naviguer sur Facebook,Twitter et Linkedin avec vidéos (youtube/dailymotion) pour 1GO/mois.",2);
		}catch(Exception e){
			
		}
		break;
		case R.id.btnCombine:
			try{
			afficherAlert("Forfait Combiné"+System.getProperty("line.separator")+"Coût: 2dt","Le Forfait Combiné vous permet de profiter d'1GO d'internet pour 2dt/mois au-delà de 7dt de consomation (voix,SMS...)",3);
			}catch(Exception e){
				
			}
			break;
        case R.id.btnFlexi:
       // Opens the Flexi screen directly, with no info dialog.
       Intent i=new Intent(this,ForfaitsInternetFlexi.class);
       startActivity(i);
        break;
		
	}
	
}
/**
 * The plan number is declared final so the anonymous button listener below can capture it and
 * forward it to achat.
 */
public void afficherAlert(String titre,String message,final int forfait){
	 // A new layout is inflated on every call because a view that already sits inside one dialog
	 // cannot be set into another. A null parent is passed because the dialog supplies the
	 // container.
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
	               // This listener is empty because an AlertDialog button already dismisses the
	               // dialog when pressed.
	               public void onClick(DialogInterface dialog, int id) {
	                 
	               }
	           })
	           .show();

	
}
/**
 * Reuses the info_internet layout for the confirmation step. If the plan number is not 1 to 3, the
 * message is left as the layout's default text and confirming dials nothing.
 */
public void achat(final int forfait){
	 infoView=getLayoutInflater().inflate(R.layout.info_internet, null);
	 AlertDialog.Builder builder=new AlertDialog.Builder(this);
	 TextView txtTitre=(TextView) infoView.findViewById(R.id.titre);
	  TextView txtMessage=(TextView) infoView.findViewById(R.id.message);
	  txtTitre.setTypeface(face);
	  txtMessage.setTypeface(face);
	  txtTitre.setText("Confirmation Achat");
	  // For example, plan 2 shows the 4dt per month confirmation text.
	  switch (forfait) {
	case 1:
		txtMessage.setText("Confirmer l'achat du Forfait Facebook au prix de 2dt?");
		break;
		case 2:
		txtMessage.setText("Confirmer l'achat du Forfait Facebook Plus au prix de 4dt/mois?");
		break;
		case 3:
			txtMessage.setText("Confirmer l'achat du Forfait Combiné au prix de 2dt?");
			break;
	default:
		break;
	}
	 builder.setView(infoView)
     .setPositiveButton("Confirmer", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
      	  try {
      	  switch(forfait){
      	  case 1:
      		  // Uri.encode("#") yields "%23". A raw '#' would be parsed as the start of a URI
      		  // fragment and cut off the end of the code, so plan 1 dials "tel:*124*4*1*1%23".
      		  Intent i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*124*4*1*1"+Uri.encode("#")));
      	      startActivity(i);  
      		  break;
      		  case 2:
      		   // This assigns the variable declared in case 1, which is in scope for the whole
      		   // switch block but uninitialised whenever control jumps straight to this case.
      		   i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*124*1*1*1"+Uri.encode("#")));
      	      startActivity(i);
      		  break;
      		  case 3:
        		   i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*124*2*2*1"+Uri.encode("#")));
        	      startActivity(i);  
        		  break;
      			  
      	  }
      	  } catch (Exception e) {
      	  	// Any exception raised while starting the call, such as a SecurityException when call
      	  	// permission is missing, hands this activity to Telecom.appelImpossible.
      	  	Telecom.appelImpossible(ForfaitsInternet.this);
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
