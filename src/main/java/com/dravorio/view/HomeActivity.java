/*
 * Home screen: wires the play, settings, exit and more-apps buttons, and in onCreate sets up the
 * ad SDKs, a rating prompt and an AdMob interstitial. initAdsProviders turns on each static
 * AdEnable flag whose resource ID string is non-empty, and initializes Unity Ads and Vungle only
 * when theirs is set. Lifecycle callbacks forward to Chartboost, Vungle, Unity Ads and, once it
 * exists, the Supersonic agent. A Backendless query, skipped once a preference flag is saved,
 * decides whether startSupersonic runs.
 */
package com.dravorio.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import anime.japan.puzzle.game.R;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.chartboost.sdk.Chartboost;
import com.dexprotector.annotations.ClassEncryption;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dravorio.rateapp.RateMeMaybe;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonicads.sdk.SSAAdvertiser;
import com.supersonicads.sdk.SSAFactory;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

@ClassEncryption
public class HomeActivity extends FragmentActivity implements RateMeMaybe.OnRMMUserChoiceListener,
        IUnityAdsListener
{
	public static Context contexto;

	public static String PACKAGE_NAME;

	/**
	 * Assigned to the newest instance at the start of onCreate, before any other setup.
	 */
	public static HomeActivity m_activityMain;

	/**
	 * In this class only the Facebook, AdMob, Unity Ads and Vungle flags are set to true, in
	 * initAdsProviders; being static, once true they stay true for the process.
	 */
	public static boolean AdEnableFacebook                = false;
	public static boolean AdEnableAdmobInterstitial       = false;
	public static boolean AdEnableAdmobBanner             = false;
	public static boolean AdEnableUnityAds                = false;
	public static boolean AdEnableInMobi                  = false;
	public static boolean AdEnableChartboost              = false;
	public static boolean AdEnableVungle                  = false;

	/**
	 * One VunglePub singleton, fetched when the class loads and shared by every instance.
	 */
	static final VunglePub vunglePub = VunglePub.getInstance();

	private Button btnPlay;
	private Button btnSettings;
	private Button btnExit;

	private com.google.android.gms.ads.InterstitialAd interstitialAdmob;
	InterstitialAd                                    facebookInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyt_home);

		m_activityMain = this;

		initViews();

		initAdsProviders();

		Backendless();

		rateThisApp();

		// Runs whether or not AdEnableAdmobInterstitial was set, using the AdMobInterstitial
		// string as the unit ID.
		loadAdmobInterstitial();
	}

	private void loadAdmobInterstitial()
	{
		// Create the interstitial.
		interstitialAdmob = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAdmob.setAdUnitId(getString(R.string.AdMobInterstitial));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitialAdmob.loadAd(adRequest);
		interstitialAdmob.setAdListener(new AdListener()
		{

			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				// Shown as soon as it loads, so each creation of this activity can display one
				// interstitial without any user action.
				interstitialAdmob.show();
			}

		});
	}

	/**
	 * Queries the server only while "chkServer" is false. The dataId it returns sets the chance
	 * that startSupersonic runs.
	 */
	private void Backendless()
	{

		// init data from preferences storage
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);

		// Defaults to false, so on a first run the server is always queried.
		boolean checkedServer = sharedPref.getBoolean("chkServer", false);

		Log.i("SERVIDOR", Boolean.toString(checkedServer));

		if (!checkedServer)
		{
			String APPLICATION_ID = "YOUR_APPLICATION_ID";
			String SECRET_KEY = "YOUR_SECRET_KEY";
			String VERSION = "v1";

			// initApp has to run before the Persistence call below, which uses this app
			// configuration.
			Backendless.initApp(this, APPLICATION_ID, SECRET_KEY, VERSION);

			// findFirst is asynchronous: handleResponse runs after Backendless() has returned and
			// uses the sharedPref captured from this call.
			Backendless.Persistence.of(DataRetrieve.class).findFirst(new AsyncCallback<DataRetrieve>()
			{
				@Override
				public void handleResponse(DataRetrieve contact)
				{

					// For dataId n from 1 to 6, startSupersonic runs with chance n/10 (3 gives
					// 30%), and chkServer is then saved so the query stops. With 0,
					// startSupersonic always runs and nothing is saved, so the query repeats on
					// the next call. Other values do nothing.
					switch (contact.getDataId())
					{
						case 0:

							Log.i("RESULT", Integer.toString(contact.getDataId()));

							startSupersonic();

							break;
						case 1:
							Log.i("RESULT", Integer.toString(contact.getDataId()));

							if (Math.random() <= 0.1)
							{

								startSupersonic();
							}

							// commit writes synchronously, so the flag is on disk before the
							// callback returns and the next launch skips the query.
							SharedPreferences.Editor editor = sharedPref.edit();
							editor.putBoolean("chkServer", true);
							editor.commit();

							break;
						case 2:
							Log.i("RESULT", Integer.toString(contact.getDataId()));

							if (Math.random() <= 0.2)
							{

								startSupersonic();
							}

							SharedPreferences.Editor editor1 = sharedPref.edit();
							editor1.putBoolean("chkServer", true);
							editor1.commit();

							break;
						case 3:
							Log.i("RESULT", Integer.toString(contact.getDataId()));

							if (Math.random() <= 0.3)
							{

								startSupersonic();
							}

							SharedPreferences.Editor editor2 = sharedPref.edit();
							editor2.putBoolean("chkServer", true);
							editor2.commit();

							break;
						case 4:
							Log.i("RESULT", Integer.toString(contact.getDataId()));

							if (Math.random() <= 0.4)
							{

								startSupersonic();
							}

							SharedPreferences.Editor editor3 = sharedPref.edit();
							editor3.putBoolean("chkServer", true);
							editor3.commit();

							break;
						case 5:
							Log.i("RESULT", Integer.toString(contact.getDataId()));

							if (Math.random() <= 0.5)
							{

								startSupersonic();
							}

							SharedPreferences.Editor editor4 = sharedPref.edit();
							editor4.putBoolean("chkServer", true);
							editor4.commit();

							break;
						case 6:
							Log.i("RESULT", Integer.toString(contact.getDataId()));

							if (Math.random() < 0.6)
							{

								startSupersonic();
							}

							SharedPreferences.Editor editor5 = sharedPref.edit();
							editor5.putBoolean("chkServer", true);
							editor5.commit();

						// Case 6 has no break and continues into default, which only breaks, so it
						// ends the same way as the others.
						default:
							break;
					}
				}

				@Override
				public void handleFault(BackendlessFault fault)
				{
					// On a fault nothing is saved, so the next call to Backendless() queries the
					// server again.
					Log.i("ERROR", fault.toString());
				}
			});

		} // el servidor solo se consulta hasta que se guarda "chkServer"

	}

	/**
	 * Stays null until startSupersonic runs; onResume checks it before forwarding.
	 */
	private Supersonic    mMediationAgent;

	/**
	 * Gets the Supersonic mediation singleton and reports the app start to the advertiser SDK.
	 * Because it runs from the Backendless callback, the agent usually exists only after the first
	 * onResume, so its onResume is forwarded from the next resume onward.
	 */
	private void startSupersonic()
	{
		// Supersonic Mediation
		mMediationAgent = SupersonicFactory.getInstance();

		// Supersonic Advertiser
		SSAAdvertiser mSSAAdvertiser = SSAFactory.getAdvertiserInstance();
		mSSAAdvertiser.reportAppStarted(this);

	}

	@Override
	public void onStart()
	{
		super.onStart();
		Chartboost.onStart(this);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		Chartboost.onResume(this);
		vunglePub.onResume();
		UnityAds.changeActivity(this);
		
		// Null until startSupersonic has run.
		if (mMediationAgent != null)
			mMediationAgent.onResume(this);

	}

	@Override
	public void onPause()
	{
		super.onPause();
		Chartboost.onPause(this);
		vunglePub.onPause();

	}

	@Override
	public void onStop()
	{
		super.onStop();
		Chartboost.onStop(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Chartboost.onDestroy(this);

	}

	@Override
	public void onBackPressed()
	{
		// If an interstitial is on screen, close it. Otherwise,
		// continue as normal.
		if (!Chartboost.onBackPressed())
		{
			super.onBackPressed();
		}
	}

	private void initAdsProviders()
	{

		// An empty resource string is how a provider is left disabled; any non-empty value turns
		// its flag on.
		if (!"".equals(getString(R.string.AdMobInterstitial)))
		{
			AdEnableAdmobInterstitial = true;
		}

		if (!"".equals(getString(R.string.AdMobBanner)))
		{
			AdEnableAdmobBanner = true;
		}

		if (!"".equals(getString(R.string.FacebookPlacementId)))
		{
			AdEnableFacebook = true;
		}

		if (!"".equals(getString(R.string.VungleAppId)))
		{
			AdEnableVungle = true;
		}

		if (!"".equals(getString(R.string.UnityAdsId)))
		{
			AdEnableUnityAds = true;
		}

		if (AdEnableUnityAds)
		{
			// This activity is passed as the listener, so the onHide, onShow, onVideo and onFetch
			// callbacks below receive Unity Ads events.
			UnityAds.init(this, getString(R.string.UnityAdsId), this);
		}

		if (AdEnableVungle)
		{
			vunglePub.init(this, getString(R.string.VungleAppId));
		}
	}

	private void rateThisApp()
	{
		// Get instance and set the prompt minimums
		// Set title, message, and labels
		// Set callbacks for user actions
		RateMeMaybe rmm = new RateMeMaybe(this);

		rmm.setPromptMinimums(2, 0, 1, 0);
		rmm.setRunWithoutPlayStore(false);
		// The three handle methods below are empty, so the user's choice changes nothing in this
		// class.
		rmm.setAdditionalListener(this);
		rmm.setIcon(R.drawable.icon);
		rmm.setDialogMessage("It would be great if you took a moment to rate this app. This message will appear until you review this App! Please provide your review to help us giving the correct support.");
		rmm.setDialogTitle("Rate this Game");
		rmm.setPositiveBtn("Rate me");

		rmm.run();
	}

	@Override
	public void handlePositive()
	{
	}

	@Override
	public void handleNegative()
	{
	}

	@Override
	public void handleNeutral()
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Only the first back press (repeat count 0) is caught: it sends the user to the launcher,
		// finishes the activity and ends the process with status 1, so onBackPressed and
		// Chartboost's back handling are not reached for it. Repeated key events fall through to
		// the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{

			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			finish();
			System.exit(1);

		}

		return super.onKeyDown(keyCode, event);
	}

	private void initViews()
	{
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontButtons.ttf");

		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnPlay.setTypeface(font);
		btnPlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnPlayOnClik();
			}
		});

		btnSettings = (Button) findViewById(R.id.btnSettings);
		btnSettings.setTypeface(font);
		btnSettings.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnSettingsOnClick();
			}
		});

		btnExit = (Button) findViewById(R.id.btnExit);
		btnExit.setTypeface(font);
		btnExit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same exit path as the back key: launcher, finish, then process exit with status
				// 1.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
				finish();
				System.exit(1);
			}
		});

		// The btnExit field is reused here, so after initViews it refers to the more-apps button
		// while the exit listener stays on the earlier view.
		btnExit = (Button) findViewById(R.id.btnMoreApps);
		btnExit.setTypeface(font);
		btnExit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					String url = getString(R.string.MoreGamesLink);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
				catch (Exception e)
				{
					// Any exception, such as no installed app able to open the MoreGamesLink URL,
					// is only printed and the click does nothing.
					e.printStackTrace();
				}

			}
		});

	}

	private void btnPlayOnClik()
	{
		Intent levelsActivity = new Intent(this, LevelsActivity.class);
		startActivity(levelsActivity);
	}

	private void btnSettingsOnClick()
	{
		Intent settingsActivity = new Intent(this, SettingsActivity.class);
		startActivity(settingsActivity);
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void onShow()
	{
	}

	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped)
	{
		// Only logs; no reward is given for the video in this class.
		if (skipped)
		{
			Log.d("UNITY ADS", "Video was skipped!");
		}
		else
		{
			Log.d("UNITY ADS", "Video Completed!");
		}

	}

	@Override
	public void onVideoStarted()
	{
		Log.d("UNITY ADS", "Video Started!");

	}

	@Override
	public void onFetchCompleted()
	{
		Log.d("UNITY ADS", "Fetch Completed!");
	}

	@Override
	public void onFetchFailed()
	{
		Log.d("UNITY ADS", "Fetch Failed!");
	}

}
