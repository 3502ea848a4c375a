/*
 * Offers five mobile internet options, each bought through one confirmation dialog followed by a
 * short USSD call. A button click passes an option number straight to achat. achat shows matching
 * text and, on "Confirmer", dials *140*n with an encoded '#'.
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

public class ForfaitsInternetTT extends Activity implements View.OnClickListener {
private Button btn500;
private Button btn1G;
private Button btn4G;
private Button btn2G;
private Button btn5005;
TextView textView;
Typeface face;
/**
 * Each call to achat overwrites this with a new layout.
 */
View infoView;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.forfaits_internet_tt);
	face=Typeface.createFromAsset(getAssets(), "fonts/Atlanta Book.ttf");
    textView=(TextView) findViewById(R.id.textView1);
    textView.setTypeface(face);
    btn500=(Button) findViewById(R.id.btn500);
    btn500.setOnClickListener(this);
    btn500.setTypeface(face);
    btn1G=(Button) findViewById(R.id.btn1G);
    btn1G.setOnClickListener(this);
    btn1G.setTypeface(face);
    btn4G=(Button) findViewById(R.id.btn4G);
    btn4G.setOnClickListener(this);
    btn4G.setTypeface(face);
    btn5005=(Button) findViewById(R.id.btn5005);
    btn5005.setOnClickListener(this);
    btn5005.setTypeface(face);
    btn2G=(Button) findViewById(R.id.btn2G);
    btn2G.setOnClickListener(this);
    btn2G.setTypeface(face);
}

@Override
public void onClick(View v) {

	// There are two 500Mo options, so the 30-day one uses 5005 to stay distinct from the 1-day
	// option's 500. The options for 1, 2 and 4 are gigabyte amounts.
	switch(v.getId()){
	case R.id.btn500:
		achat(500);
		break;
	case R.id.btn1G:
		achat(1);
		break;
	case R.id.btn2G:
		achat(2);
		break;
	case R.id.btn4G:
		achat(4);
		break;
	case R.id.btn5005:
		achat(5005);
		break;
		
	}
	
}


/**
 * The option number is final so the anonymous confirm listener can capture it. An unrecognised
 * number shows the layout's default text and starts no call.
 */
public void achat(final int forfait){
	 infoView=getLayoutInflater().inflate(R.layout.info_internet, null);
	 AlertDialog.Builder builder=new AlertDialog.Builder(this);
	 TextView txtTitre=(TextView) infoView.findViewById(R.id.titre);
	 // Sets the title background so it differs from the default info_internet styling.
	 txtTitre.setBackgroundColor(Color.parseColor("#C94D36"));
	  TextView txtMessage=(TextView) infoView.findViewById(R.id.message);
	  txtTitre.setTypeface(face);
	  txtMessage.setTypeface(face);
	  txtTitre.setText("Confirmation Achat");
	  // For example, option 4 shows the 4Go offer at 20dt for 30 days.
	  switch (forfait) {
	case 1:
		txtMessage.setText("Confirmer l'achat de l'option internet mobile 1Go au prix de 6dt (7jours) ?");
		break;
		case 500:
		txtMessage.setText("Confirmer l'achat de l'option internet mobile 500Mo au prix de 1dt (1jour) ?");
		break;
		case 5005:
			txtMessage.setText("Confirmer l'achat de l'option internet mobile 500Mo au prix de 5dt (30 jours) ?");
			break;
			case 2:
				txtMessage.setText("Confirmer l'achat de l'option internet mobile 2Go au prix de 10dt (30 jours) ?");
				break;
			case 4:
				txtMessage.setText("Confirmer l'achat de l'option internet mobile 4Go au prix de 20dt (30jours) ?");
				break;
	default:
		break;
	}
	 builder.setView(infoView)
     .setPositiveButton("Confirmer", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
      	  try {
      	  // The option numbers do not follow the menu digits. Option 500 dials *140*1, option 1
      	  // dials *140*2, option 4 dials *140*3, option 5005 dials *140*4 and option 2 dials
      	  // *140*5.
      	  switch(forfait){
      	  case 1:
      		  // Uri.encode turns '#' into "%23", so this builds "tel:*140*2%23" and the '#' is not
      		  // parsed as a fragment.
      		  Intent i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*140*2"+Uri.encode("#")));
      	      startActivity(i);  
      		  break;
      		  case 500:
      	      // This assigns the variable declared in case 1, which is in scope across the switch
      	      // but not initialised when this case is entered directly.
      	      i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*140*1"+Uri.encode("#")));
      	      startActivity(i);
      		  break;
      		  case 5005:
      			  i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*140*4"+Uri.encode("#")));
      	      startActivity(i);
      		  break;
      		  case 2:
      	      i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*140*5"+Uri.encode("#")));
      	      startActivity(i);
        		  break;
        		  case 4:
      			  i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:*140*3"+Uri.encode("#")));
      	      startActivity(i);
        		  break;
      
      	  }
      	  } catch (Exception e) {
      	  	// Failures while starting the call, such as a missing call permission, are passed to
      	  	// Telecom.appelImpossible with this activity as the argument.
      	  	Telecom.appelImpossible(ForfaitsInternetTT.this);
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
