/*
 * Runs one puzzle level. onCreate reads the Level passed in the launching intent and builds the
 * views, then loadPuzzle gives that level to the PuzzleView together with the row and column
 * counts from SettingsBo. When puzzleSolved is called, progress is saved, an AdMob interstitial is
 * requested and the result buttons slide in. Next and Retry both go back through loadPuzzle, which
 * resets the three hints. Ad providers are switched on by static flags in HomeActivity. Start,
 * resume, pause, stop and destroy are forwarded to Chartboost, and resume and pause also go to the
 * Vungle publisher that HomeActivity holds.
 */
package com.dravorio.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import anime.japan.puzzle.game.R;

import com.chartboost.sdk.Chartboost;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiInterstitial;
import com.dravorio.bo.LevelsBo;
import com.dravorio.bo.SettingsBo;
import com.dravorio.dto.Level;
import com.unity3d.ads.android.UnityAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PuzzleActivity extends Activity  implements PuzzleView.GameListener, InterstitialAdListener {
    /**
     * Static reference assigned in onCreate; it holds whichever PuzzleActivity was created last
     * and is not cleared here.
     */
    public static PuzzleActivity contexto;

    private Level mCurrentLevel;

    private PuzzleView mPuzzleView;
    Button btnShowHint;
    Button btnNewGames;
    /**
     * Hints left for the current level; loadPuzzle and the Next and Retry handlers set it back to
     * 3, and the hint button's release handler counts it down.
     */
    int hintRemaining = 3;
    private View llBotones;
    private SettingsBo mSettings;
    PuzzleActivity PA ;
    Context context;

    //SharedPreferences
    private SharedPreferences prefs;
    SharedPreferences sp;
    public static final String PREFS_NAME = "PuzzleMagic";

    static final String HAS_SUBSCRIPTION = "hasSubscription";

    private static final Boolean DESBLOQUEADO = false;
    private static final Boolean BLOQUEADO = true;

    //IAP Variables
    public Map<String, String> requestIds;
    public static String PACKAGE_NAME;
    public int numClicks;
    private String usuario;

    private Activity act = this;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_game);
        requestIds = new HashMap<String, String>();


        mSettings = new SettingsBo(this);

        // The launching intent must carry extras holding a serializable Level under the
        // "imagePath" key; with no extras getExtras() returns null and this line throws.
        mCurrentLevel = (Level)getIntent().getExtras().getSerializable("imagePath");//la ruta al archivo de la imagen

        PuzzleActivity.contexto=this;

        PA = this;

        // The banner loads only when HomeActivity enables it; the AdView comes from the layout set
        // above, so setContentView has to run first.
        if(HomeActivity.AdEnableAdmobBanner) {
            // Look up the AdView as a resource and load a request.
            AdView mAdView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // ShowInterstitial shows this one when it picks AdMob.
        if(HomeActivity.AdEnableAdmobInterstitial) {
            // ShowInterstitial offers AdMob under this same flag, so while the flag stays set this
            // field is non-null when its isLoaded() is called.
            admobInterstitial = new InterstitialAd(this);
            admobInterstitial.setAdUnitId(getString(R.string.AdMobInterstitial));
            requestNewInterstitialAdmob();
        }

        // initViews must run before loadPuzzle, which uses mPuzzleView and btnShowHint looked up
        // there; mSettings must also already exist.
        initViews();
        loadPuzzle();
    }


    //admob
    private InterstitialAd interstitialAdmob;
    InterstitialAd admobInterstitial;
    //facebook
    com.facebook.ads.InterstitialAd facebookInterstitialAd;
     /**
      * Called only from onCreate, so this ad is requested once per screen, and ShowInterstitial
      * shows it only if that load has finished.
      */
     private void requestNewInterstitialAdmob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }
    /**
     * A new interstitial is built on every call with this activity as its listener, so onAdLoaded
     * shows it as soon as it arrives; onDestroy releases whichever instance was created last.
     */
    private void requestNewInterstitialFacebook() {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.FacebookPlacementId));
        facebookInterstitialAd.setAdListener(this);
        facebookInterstitialAd.loadAd();
    }

    /**
     * Load failures are ignored, so when Facebook is picked and loading fails no ad appears.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ad loaded, shows it
        facebookInterstitialAd.show();
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    //Fin Facebook

    private void loadPuzzle(){
        // The counts are the ones SettingsActivity saved; passing this gives the view this
        // activity, which implements PuzzleView.GameListener.
        int rows = mSettings.getRows();
        int columns = mSettings.getColumns();
        mPuzzleView.setPuzzle(mCurrentLevel, rows, columns, this);
        // Marks the view to be measured and laid out again on the next layout pass, since the grid
        // size may differ from the previous level.
        mPuzzleView.forceLayout();

        // Each new or retried puzzle starts with three hints and a visible hint button, undoing
        // the hiding done when the count reached zero.
        hintRemaining = 3;
        btnShowHint.setText("Hint (" + Integer.toString(hintRemaining) + ")");
        btnShowHint.setVisibility(View.VISIBLE);
    }

    /**
     * GameListener callback: shows the more-games button, requests an interstitial, records
     * progress and slides the result buttons in.
     */
    public void puzzleSolved() {
        btnNewGames.setVisibility(View.VISIBLE);

        loadAdmobInterstitial();

        SettingsBo settings = new SettingsBo(this);
        int lastPassedLevel = settings.getLastPassedLevel();
        Log.v("puzzle","puzzlesolved");
        Log.v("puzzle","level: "+mCurrentLevel.getLevelNumber());
        // Progress only moves forward. With a stored value of 4, solving level 4 or higher stores
        // 5 (one more than the stored value), while replaying level 2 leaves 4 unchanged.
        if(mCurrentLevel.getLevelNumber() >= lastPassedLevel){
            lastPassedLevel ++;
            Log.v("puzzle","in if puzzlesolved");
            settings.setLastPassedLevel(lastPassedLevel);
        }

        // The down animation plays as the bar is made visible; btnRetryOnClick plays the matching
        // up animation when hiding it.
        llBotones.startAnimation(AnimationUtils.loadAnimation(this, R.anim.botones_down));
        llBotones.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a separate interstitial each time a level is solved and shows it as soon as it loads;
     * this is independent of the admobInterstitial used by ShowInterstitial.
     */
    private void loadAdmobInterstitial() {
        interstitialAdmob = new InterstitialAd(this);
        interstitialAdmob.setAdUnitId(getString(R.string.AdMobInterstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAdmob.loadAd(adRequest);

        interstitialAdmob.setAdListener(new AdListener(){
            public void onAdLoaded(){
                super.onAdLoaded();
                interstitialAdmob.show();
            }
        });
    }

    public void ShowInterstitial(){
        // picks one of the enabled ad providers at random
        ArrayList<Integer> adProvider = new ArrayList<Integer>();

        if(HomeActivity.AdEnableAdmobInterstitial){
            adProvider.add(0);
        }

        if(HomeActivity.AdEnableFacebook){
            adProvider.add(1);
        }

        if(HomeActivity.AdEnableUnityAds){
            adProvider.add(2);
        }
        if(HomeActivity.AdEnableVungle){
            adProvider.add(3);
        }


        Random rnd = new Random();

        // The emptiness check is needed because nextInt(0) throws; with no provider enabled
        // nothing is shown.
        if( !adProvider.isEmpty()){
            // With AdMob and Unity Ads enabled the list is [0, 2]; nextInt(2) returns 0 or 1 with
            // equal chance, selecting code 0 or 2.
            int randomProvider = rnd.nextInt(adProvider.size());
            switch(adProvider.get(randomProvider)){
                case 0:
                    Log.i("INTERSTITIAL", "ADMOB");
                    // Shown only if the load started in onCreate has completed; otherwise nothing
                    // appears and no new load is requested.
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    }
                    break;
                case 1:
                    //FACEBOOK
                    Log.i("INTERSTITIAL", "FACEBOOK");
                    // Loaded on demand and shown from onAdLoaded, so this ad appears after the
                    // load completes rather than immediately.
                    requestNewInterstitialFacebook();
                    break;
                case 2:
                    //UNITY
                    Log.i("INTERSTITIAL", "UNITY ADS");
                    // Shown only when the SDK reports an ad ready.
                    if (UnityAds.canShow()){
                        UnityAds.show();
                    }
                    break;
                case 3:
                    //VUNGLE
                    Log.i("INTERSTITIAL", "VUNGLE");
                    // Played through the publisher object held by HomeActivity, with no readiness
                    // check here.
                    HomeActivity.vunglePub.playAd();
                    break;
                case 10:
                    //CHARTBOOST
                    Log.i("INTERSTITIAL", "CHARTBOOST");
                    Chartboost.showInterstitial("Default");
                    break;
                case 13:
                    //INMOBI
                    Log.i("INTERSTITIAL", "INMOBI");
                    if (mCanShowAd) {
                        mCanShowAd = false;
                        inMobiInterstitialAd.show();
                    } else
                        inMobiInterstitialAd.load();
                    break;
            }
        }
    }

    InMobiInterstitial inMobiInterstitialAd;
    boolean mCanShowAd;

    /**
     * Decodes the level's asset image as RGB_565, which uses two bytes per pixel instead of four,
     * and installs it as the system wallpaper. The bitmap is recycled once setWallpaper returns.
     * The toast appears only when every step succeeds; an IOException is only printed.
     */
    private void btnSetAsWallpaperOnClick(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap imagen;
        try {
            InputStream is = this.getAssets().open(mCurrentLevel.getImagePath());
            imagen = BitmapFactory.decodeStream(is, null, options);
            is.close();
            getApplication().setWallpaper(imagen);
            imagen.recycle();
            Toast.makeText(getApplicationContext(), R.string.txtWallpaperSet, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Chartboost.onResume(this);
        HomeActivity.vunglePub.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(this);
        HomeActivity.vunglePub.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy(){
        // Releases the Facebook ad before teardown; the null check covers sessions where Facebook
        // was never picked.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }

        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // Chartboost gets the back key first; default handling, which finishes the activity, runs
        // only when it returns false.
        if(!Chartboost.onBackPressed()){
            super.onBackPressed();
        }
    }

    /**
     * Level numbers double as indexes into getLevels(). After level 9 in a list of 10, index 10 is
     * out of range, so a dialog reports no more levels and the current level stays. Otherwise the
     * next entry is loaded with the current grid settings and the bar is hidden without animation.
     */
    private void btnNextLevelOnClick(){
        LevelsBo levelBo = new LevelsBo(this);
        int currentLevelNumber = mCurrentLevel.getLevelNumber();
        currentLevelNumber ++;
        List<Level> levels = levelBo.getLevels();
        if(currentLevelNumber >= levels.size()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.txtNoMoreLevels);
            builder.setPositiveButton(R.string.btnOk, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        }else{
            mCurrentLevel = levelBo.getLevels().get(currentLevelNumber);
            loadPuzzle();
            llBotones.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the same level, which resets the hints and tiles, then slides the button bar out.
     */
    private void btnRetryOnClick(){
        loadPuzzle();
        llBotones.startAnimation(AnimationUtils.loadAnimation(this, R.anim.botones_up));
        llBotones.setVisibility(View.GONE);
    }

    /**
     * Looks up every view used elsewhere and wires the buttons; it must run after setContentView
     * and before loadPuzzle.
     */
    private void initViews(){
        mPuzzleView = (PuzzleView)findViewById(R.id.puzzleView);
        llBotones = findViewById(R.id.llBotones);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontButtons.ttf");

        Button btnNextLevel = (Button)findViewById(R.id.btnNextLevel);
        btnNextLevel.setTypeface(font);
        btnNextLevel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the more-games button shown by puzzleSolved before the next level is
                // loaded.
                hintRemaining = 3;
                btnNewGames.setVisibility(View.GONE);
                btnNextLevelOnClick();
            }
        });

        Button btnRetry = (Button)findViewById(R.id.btnRetry);
        btnRetry.setTypeface(font);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hintRemaining = 3;
                btnNewGames.setVisibility(View.GONE);
                btnRetryOnClick();
            }
        });
        Button btnSetAsWallpaper = (Button)findViewById(R.id.btnSetAsWallpaper);
        btnSetAsWallpaper.setTypeface(font);
        btnSetAsWallpaper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnSetAsWallpaperOnClick();
            }
        });

        btnShowHint = (Button)findViewById(R.id.btnShowHint);
        btnShowHint.setTypeface(font);
        btnShowHint.setText("Hint (" + Integer.toString(hintRemaining) + ")");
        btnShowHint.setVisibility(View.VISIBLE);
        btnShowHint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //handle multi touch
                int action = event.getAction();
                // Masking removes the pointer index bits. Only ACTION_DOWN and ACTION_UP match
                // below, so extra fingers neither show a hint nor spend one.
                int actionCode = action & MotionEvent.ACTION_MASK;
                if (actionCode == MotionEvent.ACTION_DOWN) {
                    // The hint is visible only while the button is held: pressing calls showHint
                    // and releasing redraws the unselected tiles.
                    mPuzzleView.showHint();

                }
                //release
                else if (actionCode == MotionEvent.ACTION_UP)
                {
                    // Each release spends one hint. From 3 the label reads "Hint (2)", then "Hint
                    // (1)", and the third release reaches 0 and hides the button until loadPuzzle
                    // shows it again.
                    hintRemaining--;
                    if (hintRemaining > 0)
                    {
                        btnShowHint.setText("Hint (" + Integer.toString(hintRemaining) + ")");
                    }
                    else
                    {
                        btnShowHint.setVisibility(View.GONE);
                    }

                    mPuzzleView.drawUnselectedTiles();
                }
                // Returning true consumes the DOWN event, which is what lets this listener receive
                // the matching UP.
                return true;
            }
        });
        btnNewGames = (Button)findViewById(R.id.btnNewGames);
        btnNewGames.setTypeface(font);

        btnNewGames.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // multi touch
                int action = event.getAction();
                int actionCode = action & MotionEvent.ACTION_MASK;
                if (actionCode == MotionEvent.ACTION_DOWN) {
                    // Pressing opens the more-games link from resources in whatever app handles
                    // ACTION_VIEW for that URL.
                    String url = getString(R.string.MoreGamesLink);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);

                } else if (actionCode == MotionEvent.ACTION_UP) {
                    mPuzzleView.drawUnselectedTiles();
                }
                return true;
            }
        });
        // Hidden until puzzleSolved shows it; the Next and Retry handlers hide it again.
        btnNewGames.setVisibility(View.GONE);
    }




    /**
     * Editor for the current user's preferences file; nothing is written until commit or apply is
     * called on it.
     */
    private SharedPreferences.Editor getSharedPreferencesEditor() {
        return getSharedPreferencesForCurrentUser().edit();
    }

    public String getCurrentUser() { return(usuario); }

    void setCurrentUser(String currentUser) { usuario = currentUser; }

    /**
     * Defaults to false when the current user's file has no subscription entry.
     */
    private boolean isSubscribed() {
        return(getSharedPreferencesForCurrentUser().getBoolean(HAS_SUBSCRIPTION, false));
    }

    /**
     * Each user string names its own private preferences file, so the subscription flag is kept
     * per user; usuario is assigned only through setCurrentUser and is null until then.
     */
    private SharedPreferences getSharedPreferencesForCurrentUser(){
        SharedPreferences settings;

        settings = getSharedPreferences(usuario,
                android.content.Context.MODE_PRIVATE);

        return settings;
    }

    /**
     * Maps a request id to its key in requestIds; a later put with the same id replaces the
     * earlier key, and the map exists only after onCreate.
     */
    private void storeRequestId(String requestId, String key) {
        Log.v("Amazon-IAP", "RequestId" + requestId);
        Log.v("Amazon-IAP", "Key" + key);

        requestIds.put(requestId, key);
    }
}
