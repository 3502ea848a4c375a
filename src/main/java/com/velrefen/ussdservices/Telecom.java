/*
 * Shows a screen of telecom service buttons and turns each tap into a direct USSD call, the launch
 * of another screen, or an input dialog that builds a USSD string and dials it. onClick is the
 * single dispatcher, both for the main layout's buttons and for four buttons inside the dialog
 * that suiviConsomation builds. Each input dialog follows the same order: inflate a layout, bind
 * its fields, create and show the dialog, then replace the positive button's listener. Every
 * failed ACTION_CALL start is passed to appelImpossible. The dialog methods share the typeface
 * loaded in onCreate and the view and EditText fields, which each dialog overwrites when it opens.
 */
package com.velrefen.ussdservices;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.ussd.R;

public class Telecom extends Activity implements View.OnClickListener {
	
	/**
	 * Each button is bound once in onCreate, uses this activity as its click listener and gets the
	 * shared typeface.
	 */
	private Button btnConsultation, btnRecharge, btnInternet, btnTransfert, btnConso, btnServiceClient,
	btnAppelerMoi, btnRechargeMoi, btnMonCompte, btnMonNumero, btnOptionsAppels, btnOptionsSMS;
	
	/**
	 * Each field holds the root of the layout inflated by the most recent dialog that writes it:
	 * recharger and transfertCreditOrange both write rechargeView, and rechargeMoi and
	 * suiviConsomation both write suiviConsoView.
	 */
	View rechargeView, rechargeMoiView, suiviConsoView, appelleMoiView;
	
	/**
	 * Rebound each time recharger, transfertCreditOrange or appelerMoi opens, so the validate
	 * handlers read the EditText of the dialog on screen.
	 */
	EditText editCodeRecharge, editMontant, editDestinataire;
	
	/**
	 * Loaded once in onCreate; the dialog methods read it, and they only run from clicks after
	 * onCreate has finished.
	 */
	Typeface face;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telecom_layout);
		
		// createFromAsset throws if the asset is not found, so this name must match the font file
		// under assets/fonts exactly, space included.
		face = Typeface.createFromAsset(getAssets(),
			    "fonts/Atlanta Book.ttf");
		
		// A missing id would make findViewById return null and the next line throw, so every id
		// used here must exist in telecom_layout.
		btnConsultation = (Button) findViewById(R.id.btnConsultation);
		btnConsultation.setOnClickListener(this);
		btnConsultation.setTypeface(face);
		btnRecharge = (Button) findViewById(R.id.btnRecharge);
		btnRecharge.setOnClickListener(this);
		btnRecharge.setTypeface(face);
		btnInternet = (Button) findViewById(R.id.btnInternet);
		btnInternet.setOnClickListener(this);
		btnInternet.setTypeface(face);
		btnTransfert = (Button) findViewById(R.id.transfertCredit);
		btnTransfert.setOnClickListener(this);
		btnTransfert.setTypeface(face);
		btnConso = (Button) findViewById(R.id.btnConso);
		btnConso.setOnClickListener(this);
		btnConso.setTypeface(face);
		btnServiceClient = (Button) findViewById(R.id.btnServiceClient);
		btnServiceClient.setOnClickListener(this);
		btnServiceClient.setTypeface(face);
		btnAppelerMoi = (Button) findViewById(R.id.btnAppelerMoi);
		btnAppelerMoi.setOnClickListener(this);
		btnAppelerMoi.setTypeface(face);
		btnRechargeMoi = (Button) findViewById(R.id.rechargeMoi);
		btnRechargeMoi.setOnClickListener(this);
		btnRechargeMoi.setTypeface(face);
		btnMonCompte = (Button) findViewById(R.id.monCompte);
		btnMonCompte.setOnClickListener(this);
		btnMonCompte.setTypeface(face);
		btnMonNumero = (Button) findViewById(R.id.monNumero);
		btnMonNumero.setOnClickListener(this);
		btnMonNumero.setTypeface(face);
		btnOptionsAppels = (Button) findViewById(R.id.optionsAppels);
		btnOptionsAppels.setOnClickListener(this);
		btnOptionsAppels.setTypeface(face);
		btnOptionsSMS = (Button) findViewById(R.id.optionsSms);
		btnOptionsSMS.setOnClickListener(this);
		btnOptionsSMS.setTypeface(face);
	}

		/**
		 * Besides the main screen's buttons, this also receives taps from the btnAppels, btnSMS,
		 * btnInt and Button01 buttons of the suiviConsomation dialog, which is why those ids
		 * appear here although onCreate never binds them.
		 */
		@Override
		public void onClick(View v) {
		
			switch (v.getId()) {
			
			case R.id.btnAppels:
				try {
					// The '#' goes through Uri.encode and becomes %23, because a raw '#' would be
					// parsed as the start of a URI fragment and dropped from the dialed number;
					// this builds tel:*130*1%23.
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*130*1" + Uri.encode("#")));
					// ACTION_CALL dials immediately, with no confirmation screen. Any exception
					// from startActivity, for example when the call permission is not granted, is
					// told to the user by appelImpossible.
					startActivity(callIntent);
				} catch (Exception e) {
					appelImpossible(this);
				}
				break;
				
			case R.id.btnSMS:
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*130*3" + Uri.encode("#")));
					startActivity(callIntent);
				} catch (Exception e) {
					appelImpossible(this);
				}
				break;
				
			case R.id.btnInt:
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*130*6" + Uri.encode("#")));
					startActivity(callIntent);
				} catch (Exception e) {
					appelImpossible(this);
				}
				break;
				
			// Button01 and monNumero dial the same string, *146 followed by the encoded '#'.
			case R.id.Button01:
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*146" + Uri.encode("#")));
					startActivity(callIntent);
				} catch (Exception e) {
					appelImpossible(this);
				}
				break;
				
			case R.id.btnConsultation:
				
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*122" + Uri.encode("#")));
					startActivity(callIntent);
				} catch (Exception e) {
					appelImpossible(this);
				}
				
				break;

			case R.id.btnRecharge:
				recharger();
				break;
				
			case R.id.transfertCredit:
				transfertCreditOrange();
				break;
				
			case R.id.btnConso:
				suiviConsomation();
				break;
				
			// The internet and call option buttons start other activities instead of dialing, so
			// they have no try/catch and no call to appelImpossible.
			case R.id.btnInternet:
				Intent i = new Intent(this, ForfaitsInternetTT.class);
				startActivity(i);
				break;
				
				
			case R.id.btnServiceClient:
				try {
					// A plain short number with no '#', so nothing needs encoding.
					String number = "tel:1298";
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
					startActivity(intent);
				} catch (Exception e) {
					appelImpossible(this);
				}
				break;
				
			case R.id.btnAppelerMoi:
				appelerMoi();
				break;
				
			case R.id.optionsAppels:
				Intent j = new Intent(this, OptionsAppelsTT.class);
				startActivity(j);
				break;
				
			case R.id.optionsSms:
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*122*2" + Uri.encode("#")));
					startActivity(callIntent);
				} catch (Exception e) {
					appelImpossible(this);
				}
				break;
				
			// Opens the confirmation dialog; the call itself is placed only from that dialog's
			// positive button.
			case R.id.rechargeMoi:
				try {
					rechargeMoi();
				} catch (Exception e) {
					
				}
				break;
				
			case R.id.monCompte:
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*100" + Uri.encode("#")));
					startActivity(callIntent);
				} catch (Exception e) {
					appelImpossible(this);
				}
				break;
				
			case R.id.monNumero:
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*146" + Uri.encode("#")));
					startActivity(callIntent);
				} catch (Exception e) {
					appelImpossible(this);
				}
				break;

				
			default:
				break;
			}
			
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle action bar item clicks here.
			if (item.getItemId() == R.id.action_settings) {
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
		
		/**
		 * Asks for a recharge code and dials *123*<code>#; for example, code 12345 gives
		 * tel:*123*12345%23.
		 */
		public void recharger(){
			rechargeView = getLayoutInflater().inflate(R.layout.recharge_layout, null);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			TextView textView = (TextView) rechargeView.findViewById(R.id.textView1);
			textView.setTypeface(face);
			textView.setBackgroundColor(Color.parseColor("#2ABFC4"));
			
			editCodeRecharge = (EditText) rechargeView.findViewById(R.id.codeRecharge);
			editCodeRecharge.setTypeface(face);
			
			// These empty listeners only make the builder create the two buttons; the real
			// validate behaviour is attached after show().
			builder.setView(rechargeView).setPositiveButton("Valider", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			}).setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

			     }
			});
			
			final AlertDialog dialog = builder.create();
			dialog.show();
			
			// getButton returns null until the dialog has been shown, so this must come after
			// show(). Replacing the button's own View listener stops the dialog from closing
			// automatically, so it stays open when the field is empty or the call fails.
			Button validate = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			validate.setOnClickListener(new View.OnClickListener() {  
				public void onClick(View v) {
					// Only an empty field is rejected; spaces or any other characters go into the
					// dialed string exactly as typed.
					if (editCodeRecharge.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(), "Veuillez entrer votre code de recharge", 
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							Intent intentCode = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*123*" + 
										       editCodeRecharge.getText().toString() + Uri.encode("#")));
							startActivity(intentCode);
							// Dismissal happens only after startActivity returns, so if the call
							// throws, the dialog stays open for another try.
							dialog.dismiss();
						} catch (Exception e) {
							appelImpossible(Telecom.this);
						}
					}
				}
			});
		}
		
		/**
		 * Asks for an amount and a recipient and dials *133*<amount>*<recipient>#; for example,
		 * amount 1000 and recipient 12345678 give tel:*133*1000*12345678%23.
		 */
		public void transfertCreditOrange(){
			// Overwrites the same rechargeView field that recharger uses, so only the latest
			// dialog's root is kept.
			rechargeView = getLayoutInflater().inflate(R.layout.transfert_credit_tt, null);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			TextView textView = (TextView) rechargeView.findViewById(R.id.textView1);
			textView.setTypeface(face);
			
			editDestinataire = (EditText) rechargeView.findViewById(R.id.destinataire);
			editDestinataire.setTypeface(face);
			
			editMontant = (EditText) rechargeView.findViewById(R.id.montant);
			editMontant.setTypeface(face);
			
			builder.setView(rechargeView).setPositiveButton("Valider", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			}).setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

			     }
			});
			
			final AlertDialog dialog = builder.create();
			dialog.show();
			
			Button validate = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			validate.setOnClickListener(new View.OnClickListener() {  
				public void onClick(View v) {

					// When either field is empty, the two checks below run independently, so both
					// toasts appear if both fields are empty.
					if (editDestinataire.getText().toString().equals("") || 
						editMontant.getText().toString().equals("")) {
						
						if (editDestinataire.getText().toString().equals("")) {
							Toast.makeText(getApplicationContext(), "Veuillez "
									+ "entrer le numero du destinataire", 
								Toast.LENGTH_SHORT).show();
						}
						
						if (editMontant.getText().toString().equals("")) {
							Toast.makeText(getApplicationContext(), "Veuillez "
									+ "entrer le montant \u00e0 transf\u00e9rer", 
									Toast.LENGTH_SHORT).show();
						}
						
					} else {
						try {
							// The amount comes before the recipient in the string, the reverse of
							// the order the fields are bound above.
							Intent intentCode = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*133*" 
						                  + editMontant.getText().toString() + "*" + 
									      editDestinataire.getText().toString() + Uri.encode("#")));
							startActivity(intentCode);
							
							// This sits inside the try, so the dialog stays open if startActivity
							// throws, as in recharger and appelerMoi.
							dialog.dismiss();
						} catch (Exception e) {
							appelImpossible(Telecom.this);
						}
						
					}
				}
			});
			
		}
		
		/**
		 * Asks for a number and dials *124*<number>#, reusing the textView1 title and renaming it
		 * in code.
		 */
		public void appelerMoi(){
			appelleMoiView = getLayoutInflater().inflate(R.layout.appeler_moi_layout, null);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			TextView textView = (TextView) appelleMoiView.findViewById(R.id.textView1);
			textView.setTypeface(face);
			// This dialog reuses the editDestinataire field that transfertCreditOrange also sets,
			// so each one rebinds it when it opens.
			textView.setText("Service kallemni");
			
			editDestinataire = (EditText) appelleMoiView.findViewById(R.id.numeroDestinataire);
			editDestinataire.setTypeface(face);
			editDestinataire.setHint("Correspondant TT");
			
			
			builder.setView(appelleMoiView).setPositiveButton("Valider", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			}).setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

			     }
			});
			
			final AlertDialog dialog = builder.create();
			dialog.show();
			
			Button validate = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			validate.setOnClickListener(new View.OnClickListener() {  
				public void onClick(View v) {

					// As in the other dialogs, only an empty number is refused; nothing checks its
					// format.
					if (editDestinataire.getText().toString().equals("")) {
							Toast.makeText(getApplicationContext(), "Veuillez "
									+ "entrer le num\u00e9ro du destinataire", 
								Toast.LENGTH_SHORT).show();
					} else {
							
						try {
							Intent intentCode = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*124*" + 
				                  				  editDestinataire.getText().toString() + Uri.encode("#")));
							startActivity(intentCode);
							dialog.dismiss();
						} catch (Exception e) {
							appelImpossible(Telecom.this);
						}
					}
				}
			});
		}
		
		/**
		 * Shows a fixed description, and its positive button dials tel:*150*1%23 without asking
		 * for any input.
		 */
		public void rechargeMoi(){
			suiviConsoView = getLayoutInflater().inflate(R.layout.sos_tt, null);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			TextView titre = (TextView) suiviConsoView.findViewById(R.id.titre);
			titre.setTypeface(face);
			
			TextView message = (TextView) suiviConsoView.findViewById(R.id.message);
			message.setTypeface(face);
			message.setText("Avec SOS solde b\u00e9n\u00e9ficiez de 500mil lorsque "
					+"votre solde a atteint 100mil et rembourserez le plus tard "
					+ "\u00e0 la 1\u00e8re recharge ou transfert de cr\u00e9dit.");
			
			// Each pair of line separators leaves a blank line between paragraphs; append keeps
			// the text already set.
			message.append(System.getProperty("line.separator"));
			message.append(System.getProperty("line.separator"));
			message.append("Frais de service: 100 millimes.");
			
			message.append(System.getProperty("line.separator"));
			message.append(System.getProperty("line.separator"));
			message.append("Validit\u00e9: 7 jours");

			builder.setView(suiviConsoView).setPositiveButton("Demande SOS solde", 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				
				}
			}).setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

			     }
			});
			
			final AlertDialog dialog = builder.create();
			dialog.show();
			
			Button validate = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			validate.setOnClickListener(new View.OnClickListener() {  
				public void onClick(View v) {
					try {
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*150*1" + Uri.encode("#")));
						startActivity(callIntent);
					} catch (Exception e) {
						appelImpossible(Telecom.this);
					}
					// Unlike the other dialogs, dismiss runs after the try/catch, so this dialog
					// closes even when the call fails.
					dialog.dismiss();
				}
			});
		}
		
		/**
		 * Shows a dialog of four buttons that route back to onClick, plus a Fermer button.
		 */
		public void suiviConsomation(){
			suiviConsoView = getLayoutInflater().inflate(R.layout.changer_offre_tt, null);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			TextView textView = (TextView) suiviConsoView.findViewById(R.id.textView1);
			textView.setTypeface(face);
			textView.setBackgroundColor(Color.parseColor("#EC7C4F"));
			
			Button btnAppels = (Button) suiviConsoView.findViewById(R.id.btnAppels);
			btnAppels.setTypeface(face);
			
			Button btnSms = (Button) suiviConsoView.findViewById(R.id.btnSMS);
			btnSms.setTypeface(face);
			
			Button btnInternet = (Button) suiviConsoView.findViewById(R.id.btnInt);
			btnInternet.setTypeface(face);
			
			Button btnMonOffre = (Button) suiviConsoView.findViewById(R.id.Button01);
			btnMonOffre.setTypeface(face);
			
			// Because these taps go to the activity's onClick, which never dismisses this dialog,
			// the dialog stays open behind the call and must be closed with Fermer.
			btnAppels.setOnClickListener(this);
			btnSms.setOnClickListener(this);
			btnInternet.setOnClickListener(this);
			btnMonOffre.setOnClickListener(this);
			
			builder.setView(suiviConsoView).setNegativeButton("Fermer", 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

			     }
			});
			
			final AlertDialog dialog = builder.create();
			dialog.show();
			
			// The negative button's listener is replaced by one that only dismisses, so closing
			// goes through this code rather than the builder's no-op listener.
			Button validate = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			validate.setOnClickListener(new View.OnClickListener() {  
				 
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		
		/**
		 * Tells the user that a call could not be started and, where the call permission has not
		 * been granted, asks for it; the user then taps again to dial.
		 */
		static void appelImpossible(Activity activity) {
			// The toast is shown for any failure, whatever the cause, before the permission is
			// checked.
			Toast.makeText(activity.getApplicationContext(), "Impossible de lancer l'appel",
					Toast.LENGTH_SHORT).show();
			// Runtime permissions exist only from API 23 (M), so on older versions only the toast
			// is shown; the short-circuit && also keeps checkSelfPermission, which was added in
			// API 23, from being called there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.CALL_PHONE)
					!= PackageManager.PERMISSION_GRANTED) {
				// Request code 0; the grant arrives asynchronously, so the failed call is not
				// retried here.
				activity.requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, 0);
			}
		}

	}
