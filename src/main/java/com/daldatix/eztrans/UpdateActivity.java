/*
 * Logs in through Authenticator using the ID and phone extras from the launching intent, showing
 * either a spinner or an intro layout, then ends with a result code for the caller. Login
 * callbacks are moved to the UI thread with runOnUiThread. Success returns the connection info. An
 * expired account either shows a dialog or, when an area code was passed, runs a LocationChecker
 * area check that tries network positioning first and then GPS. Service end, required updates and
 * errors map to their own result codes.
 */
package com.daldatix.eztrans;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.daldatix.eztrans.net.Authenticator;
import com.daldatix.eztrans.net.LoginListener;
import com.daldatix.eztrans.net.LoginResult;

/**
 * 
 * 업데이트를 받는 동안 대기 화면 처리
 * 
 *
 */
public class UpdateActivity extends Activity {

	/**
	 * Dialog ids passed to showDialog and handled in onCreateDialog.
	 */
	private static final int LOCATION_REG_DIALOG = 0;
	private static final int SERVICE_END_DIALOG = 1;
	private static final int LOCATION_REG_FAIL_DIALOG = 2;
	private static final int ACCOUNT_EXPIRED_DIALOG = 3;
	
	
	Authenticator authenticator;
	LocationChecker lc;
	ProgressDialog pd;
	/**
	 * Time the intro layout was shown; stays 0 when not in intro mode.
	 */
	long timeout = 0;
	
	String pdMsg = "Loading. Please wait...";
	
	@Override
	protected void onStart() {
		super.onStart();

		// Without INTENT_INTRO a spinner is shown; in intro mode the layout stands in for it and
		// pd stays null.
		if(getIntent().getIntExtra("INTENT_INTRO", -1) == -1) {
			ProgressDialog pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage(pdMsg);
			pd.setIndeterminate(true);
			pd.show();
			this.pd = pd;
		}
		// A new Authenticator and login are started on every onStart.
		try {
			authenticator = new Authenticator();
			authenticator.setImei(getIntent().getStringExtra("INTENT_ID_CODE"));
			authenticator.setPhoneNumber(getIntent().getStringExtra("INTENT_PHONE_CODE"));
			authenticator.login(this, new LoginListener() {
				@Override
				public void onStartingSPDICUpdate() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (pd != null) {
								pd.dismiss();
							}
							// The loading spinner is replaced by a dictionary-update spinner until
							// onEndSPDICUpdate restores the loading message.
							pd = ProgressDialog.show(
									UpdateActivity.this,
									"",
									"Dictionary update....",
									true);
						}
					});

				}

				@Override
				public void onError(final int errorCode) {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (pd != null) {
								pd.dismiss();
							}
							Toast.makeText(
									UpdateActivity.this,
									"Please, retry. error code:" + errorCode, Toast.LENGTH_LONG).show();
							setResult(RESULT_CANCELED);
							finish();
						}
					});
				}

				@Override
				public void onEndSPDICUpdate() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.setMessage(pdMsg);
						}
					});
				}

				@Override
				public void loginResult(final LoginResult result) {
					// 인트로 화면은 최소한 잠시 보여준 뒤 결과 처리
					if(timeout > 0) {
						long diff = System.currentTimeMillis() - timeout;
						if(diff < 2500) {
							try {
								Thread.sleep(3000-diff);
							} catch (InterruptedException e) {
							}
						}
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (pd != null) {
								pd.dismiss();
							}
							// SUCESSS returns RESULT_FIRST_USER with INTENT_CONNINFO, SERVICE_END
							// returns -4 and APP_UPDATE_REQUIRED returns 2. Any other result
							// leaves the activity open.
							switch (result) {
							case SUCESSS:
								Intent data = new Intent();
								data.putExtra("INTENT_CONNINFO",
										authenticator.getConnectionInfo());
								setResult(RESULT_FIRST_USER, data);
								finish();
								break;
							case ACCOUNT_EXPIRED:
								// Without an area code the expired dialog ends the flow. With one,
								// location registration is offered, and -3 is preset so backing
								// out reports failure.
								if(getIntent().getIntExtra("INTENT_LOCATION_AREACODE", -1) == -1) {
									showDialog(ACCOUNT_EXPIRED_DIALOG);
								} else {
									if(!isFinishing()){
										showDialog(LOCATION_REG_DIALOG);
									}
									setResult(-3);
								}

								break;
							case SERVICE_END:
								if(!isFinishing()){
									showDialog(SERVICE_END_DIALOG);
								}
								setResult(-4);
								break;
							case APP_UPDATE_REQUIRED:
								setResult(2);
								finish();
								break;
							default:
								break;
							}
						}
					});
				}
			});
		} catch (Exception e) {
			// Setup or login start failed: a toast is shown and the caller gets RESULT_CANCELED.
			Log.w("EZTrans", e);
			Toast.makeText(this, getString(R.string.update_msg_0),
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onStart, so timeout is set before the login can report back.
		if(getIntent().getIntExtra("INTENT_INTRO", -1) == -1) {
			setContentView(R.layout.update);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.updateintro);
			timeout = System.currentTimeMillis();
		}
	}

	@Override
	protected void onStop() {

		// Authenticator state is saved on every stop, and the spinner is dismissed so it does not
		// outlive the window.
		if (authenticator != null) {
			authenticator.save();
		}

		if (pd != null) {
			pd.dismiss();
		}

		super.onStop();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return onCreateDialog(id, null);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {

		Dialog dlg = null;

		switch (id) {
		case LOCATION_REG_DIALOG:
			dlg = new AlertDialog.Builder(UpdateActivity.this)
					.setTitle(getString(R.string.main_msg_19))
					.setMessage(getString(R.string.main_msg_20))
					.setPositiveButton(getString(R.string.confirm_title),
							new OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
										int which) {
								    
								    // The locating spinner is cancelable; cancelling it goes
								    // through closeGPS and ends with -3.
								    if(pd != null) {
	                                    pd.dismiss();
	                                }
							        
                                    pd = ProgressDialog.show(UpdateActivity.this, "", getString(R.string.main_msg_26), true);
                                    pd.setCancelable(true);
                                    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            closeGPS();
                                        }
                                    });
									// Any earlier checker is stopped first so that only one
									// listener receives fixes.
									if(lc != null) {
										Log.e("", "=========> location is not null");
										
										lc.stop();
										lc = null;
									}

									lc = new LocationChecker(UpdateActivity.this);
									lc.setAreaCode(getIntent()
											.getIntExtra("INTENT_LOCATION_AREACODE", -1));
									lc.setLocationCheckerListener(new LocationCheckerListener() {
									    
									    boolean locationValid = false;
										@Override
										public void locationChecked(boolean checkSuccess, int areaCode, Address address, final String providerType) {
										    
										    this.locationValid = checkSuccess;
										    
										    // A matched area is reported with
										    // updateLocationInfo(areaCode); if that throws, the
										    // check counts as failed.
										    if(checkSuccess) {
										        
										        try {
    	                                            authenticator.updateLocationInfo(areaCode);
    	                                        } catch (Exception e) {
    	                                            this.locationValid = false;
    	                                            Log.w("EZTrans", "Fail Location Validation Update", e);
    	                                        }
										    }
											
											runOnUiThread(new Runnable() {
											    boolean alertShown = false;
                                                @Override
                                                public void run() {
                                                    Log.e("", "========> checkSuccess="+locationValid);
                                                    Log.e("", "========> providerType="+providerType);
                                                    
                                                    // A valid location ends like a successful login:
                                                    // RESULT_FIRST_USER with the connection info.
                                                    if (locationValid) {
                                                        if(pd != null) {
                                                            pd.dismiss();
                                                            pd = null;
                                                        }
                                                        
                                                        lc.stop();
                                                        
                                                        Intent data = new Intent();
                                                        data.putExtra("INTENT_CONNINFO",
                                                                authenticator.getConnectionInfo());
                                                        setResult(RESULT_FIRST_USER, data);
                                                        finish();
                                                    } else {
                                                        
                                                        // 네트워크 위치로 실패하면 GPS로 다시 시도
                                                        if(providerType.equals("network")) {
                                                            if(lc.isAvailableGps()) {
                                                                lc.setProviderType("gps");
                                                                lc.start(true);
                                                            } else {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                                                startActivity(intent);
                                                            }
                                                            
                                                            
                                                            
                                                        } else {
                                                            if(pd != null) {
                                                                pd.dismiss();
                                                                pd = null;
                                                            }
                                                            
                                                            lc.stop();
                                                            
                                                            if(!alertShown) {
                                                                alertShown = true;
                                                                showDialog(LOCATION_REG_FAIL_DIALOG);
                                                            }
                                                        }
                                                        
                                                    }
                                                }
                                            });
										}

										@Override
										public void locationRegFail(int areaCode, Address address) {
											// After repeated misses, area 0 is reported; the
											// checker has already stopped itself.
											try {
                                                authenticator.updateLocationInfo(0);
                                            } catch (Exception e) {
                                                Log.w("EZTrans", e);
                                            }
										}
									});
									// The check starts before the availability test below, so it
									// keeps running even if settings are opened.
									lc.start(true);
	
									
									// When Wi-Fi, 3G and GPS are all unavailable, the user is sent
									// to the location settings.
									if (!lc.isAvailableWIFI()
											&& !lc.isAvailable3G()
											&& !lc.isAvailableGps()) {
										
										dialog.dismiss();
										
										Intent intent = new Intent(
												"android.settings.LOCATION_SOURCE_SETTINGS");
										startActivity(intent);
									}

								}
							}).setOnCancelListener(new OnCancelListener() {
								// Cancelling the registration offer ends the activity with -3
								// through closeGPS.
								@Override
								public void onCancel(DialogInterface dialog) {
									dialog.dismiss();
									closeGPS();
								}
							}).setCancelable(true).create();
			break;
		case SERVICE_END_DIALOG:
			// Not cancelable; OK ends with -4.
			dlg = new AlertDialog.Builder(UpdateActivity.this).setTitle(getString((R.string.main_msg_29))).setMessage(getString(R.string.main_msg_22)).setPositiveButton(getString(R.string.confirm_title), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(-4);
                    finish();
                }
            }).setCancelable(false).create();
		    break;
		case LOCATION_REG_FAIL_DIALOG:
			// Not cancelable; OK ends with -3, the location failure code.
			dlg = new AlertDialog.Builder(UpdateActivity.this).setTitle(getString((R.string.main_msg_28))).setMessage(getString(R.string.main_msg_21)).setPositiveButton(getString(R.string.confirm_title), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(-3);
                    finish();
                }
            }).setCancelable(false).create();
		    break;
		case ACCOUNT_EXPIRED_DIALOG:
		    // Not cancelable; OK ends with RESULT_OK.
		    dlg = new AlertDialog.Builder(UpdateActivity.this).setTitle(getString((R.string.main_msg_30))).setMessage(getString(R.string.main_msg_31)).setPositiveButton(getString(R.string.confirm_title), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_OK);
                    finish();
                }
            }).setCancelable(false).create();		    
		    break;
		// An unknown id yields a null dialog.
		default:
			break;
		}

		return dlg;
		
	}
	
	/**
	 * Shared exit for both cancel paths: it stops any checker, sets -3 and finishes.
	 */
	final void closeGPS() {
        if(lc != null) {
            lc.stop();
        }
        UpdateActivity.this.setResult(-3);
        finish();
        
    }
}
