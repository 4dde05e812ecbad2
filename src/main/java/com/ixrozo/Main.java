/*
 * Runs the home screen of a rewards app: it shows the stored balance, loads a banner ad and turns
 * each tile of the layout into a shortcut to another screen, a share sheet or the store page.
 * onCreate wires everything in one pass; the balance label and the request queue are kept as
 * fields because later callbacks need them. Shared state lives in static fields of Constant (font,
 * balance, user id, screen width, ad flags), which this class reads and, for the ad-open flag,
 * writes. Tapping the invite tile starts a POST through getShareMessage, whose reply goes to
 * parseJSONResponse to open a share chooser. Games started for a result refresh the balance label
 * in onActivityResult.
 */
package com.ixrozo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixrozo.dice.DiceActivity;
import com.ixrozo.help.HelpActivity;
import com.ixrozo.logo.LogoActivity;
import com.ixrozo.number.LNActivity;
import com.ixrozo.offer.OfferActivity;
import com.ixrozo.purse.Purse;
import com.ixrozo.redeem.RedeemDetailActivity;
import com.ixrozo.spinner.SpinnerActivity;
import com.ixrozo.verify.VerifyActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// Main Activity
public class Main extends AppCompatActivity {

    /**
     * Kept as a field so onActivityResult can rewrite the balance after a game screen returns.
     */
    private TextView txtBalance;
    /**
     * Created lazily on the first share request and reused for later ones; stays null if the
     * invite tile is never tapped, which is why onDestroy checks it.
     */
    private RequestQueue queue;

    /**
     * Time in milliseconds of the last back press that only showed the exit hint; starts at 0, so
     * the first press always shows the hint.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private static final int TIME_INTERVAL = 2000;

    /**
     * Builds the banner in code, appends it to the adView container, and links its open and close
     * events to the shared full-screen flag.
     */
    private void initAds(){
        ImageView imageView = findViewById(R.id.imageView);
        // The image is shown only when ads are not marked clickable; when they are, it stays in
        // the layout but is invisible.
        if (Constant.isAdsClickable){
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        // The empty listener makes the image clickable, so a tap on it is taken by the image and
        // does nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Any exception here, such as from reading the first banner id, is printed and the
        // remaining ad steps are skipped, leaving the screen without a banner.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Constant.bannerIds.getString(0));

            // The load request is sent before the view is attached; the banner fills in once the
            // ad returns.
            if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                adView.loadAd(adRequest);
            }

            LinearLayout layout = findViewById(R.id.adView);
            layout.addView(adView);

            // Other code can read Constant.isClickedOnFullScreen to tell whether an ad is open:
            // true from open until close.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Constant.isClickedOnFullScreen = true;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Constant.isClickedOnFullScreen = false;
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Header and tiles are looked up after setContentView; findViewById before it would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /*Initialise Header View*/
        TextView txtName = findViewById(R.id.txtName);
        txtName.setTypeface(Constant.font, Typeface.BOLD);
        txtBalance = findViewById(R.id.txtBalance);
        txtBalance.setTypeface(Constant.font, Typeface.BOLD);
        txtBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Main.this, Purse.class);
                startActivity(intent);
                // Every tile that starts a screen does so first and then asks Constant to show an
                // interstitial, so the ad appears over the newly started screen.
                Constant.showInterstitialAds(Main.this);
            }
        });
        // Shows the balance already held in Constant; no network call is made here to refresh it.
        txtBalance.setText(Constant.balance);

        initAds();

        LinearLayout layoutTodayOffer = (LinearLayout) findViewById(R.id.layoutTodayOffer);
        layoutTodayOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Main.this, OfferActivity.class);
                startActivity(intent);
                Constant.showInterstitialAds(Main.this);
            }
        });
        ImageView imageViewTodayOffer = (ImageView) findViewById(R.id.imageViewTodayOffer);
        // Top-row icons are a fifth of the screen width by integer division, e.g. 1080 px wide
        // gives 216 x 216; the sizes are set before the first layout pass, so no relayout call is
        // needed.
        imageViewTodayOffer.getLayoutParams().width = Constant.screenWidth / 5;
        imageViewTodayOffer.getLayoutParams().height = Constant.screenWidth / 5;
        TextView txtTodayOffer = (TextView) findViewById(R.id.txtTodayOffer);
        txtTodayOffer.setTypeface(Constant.font, Typeface.BOLD);
        TextView lblTodayOffer = (TextView) findViewById(R.id.lblTodayOffer);
        lblTodayOffer.setTypeface(Constant.font, Typeface.BOLD);

        LinearLayout layoutCheckIn = (LinearLayout) findViewById(R.id.layoutCheckIn);
        layoutCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tile only triggers an interstitial; it opens no screen and changes no
                // balance.
                Constant.showInterstitialAds(Main.this);
            }
        });
        ImageView imageViewCheckIn = (ImageView) findViewById(R.id.imageViewCheckIn);
        imageViewCheckIn.getLayoutParams().width = Constant.screenWidth / 5;
        imageViewCheckIn.getLayoutParams().height = Constant.screenWidth / 5;
        TextView txtCheckIn = (TextView) findViewById(R.id.txtCheckIn);
        txtCheckIn.setTypeface(Constant.font, Typeface.BOLD);
        TextView lblCheckIn = (TextView) findViewById(R.id.lblCheckIn);
        lblCheckIn.setTypeface(Constant.font, Typeface.BOLD);

        LinearLayout layoutVerify = (LinearLayout) findViewById(R.id.layoutVerify);
        layoutVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Main.this, VerifyActivity.class);
                startActivity(intent);
                Constant.showInterstitialAds(Main.this);
            }
        });
        ImageView imageViewVerify = (ImageView) findViewById(R.id.imageViewVerify);
        imageViewVerify.getLayoutParams().width = Constant.screenWidth / 5;
        imageViewVerify.getLayoutParams().height = Constant.screenWidth / 5;
        TextView txtVerify = (TextView) findViewById(R.id.txtVerify);
        txtVerify.setTypeface(Constant.font, Typeface.BOLD);
        TextView lblVerify = (TextView) findViewById(R.id.lblVerify);
        lblVerify.setTypeface(Constant.font, Typeface.BOLD);

        LinearLayout layoutInvite = (LinearLayout) findViewById(R.id.layoutInvite);
        layoutInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other tiles, invite makes a network call first and shows no
                // interstitial.
                getShareMessage(DataAPI.API_SHARE_MESSAGE);
            }
        });
        ImageView imageViewInvite = (ImageView) findViewById(R.id.imageViewInvite);
        imageViewInvite.getLayoutParams().width = Constant.screenWidth / 5;
        imageViewInvite.getLayoutParams().height = Constant.screenWidth / 5;
        TextView txtInvite = (TextView) findViewById(R.id.txtInvite);
        txtInvite.setTypeface(Constant.font, Typeface.BOLD);
        TextView lblInvite = (TextView) findViewById(R.id.lblInvite);
        lblInvite.setTypeface(Constant.font, Typeface.BOLD);

        LinearLayout layoutRedeem = (LinearLayout) findViewById(R.id.layoutRedeem);
        layoutRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Main.this, RedeemDetailActivity.class);
                // The redeem screen receives a title and the type "domestic" as extras.
                intent.putExtra("name", "Redeem");
                intent.putExtra("type", "domestic");
                startActivity(intent);
                Constant.showInterstitialAds(Main.this);
            }
        });
        ImageView imageViewRedeem = (ImageView) findViewById(R.id.imageViewRedeem);
        // Lower-row icons are a sixth of the screen width, e.g. 1080 px gives 180 x 180.
        imageViewRedeem.getLayoutParams().width = Constant.screenWidth / 6;
        imageViewRedeem.getLayoutParams().height = Constant.screenWidth / 6;
        TextView txtRedeem = (TextView) findViewById(R.id.txtRedeem);
        txtRedeem.setTypeface(Constant.font, Typeface.BOLD);
        TextView lblRedeem = (TextView) findViewById(R.id.lblRedeem);
        lblRedeem.setTypeface(Constant.font, Typeface.BOLD);

        LinearLayout layoutWheel = (LinearLayout) findViewById(R.id.layoutWheel);
        layoutWheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Main.this, SpinnerActivity.class);
                // Started for a result so onActivityResult runs on return and redraws the balance;
                // the request code itself is never checked.
                startActivityForResult(intent, 101);
                Constant.showInterstitialAds(Main.this);
            }
        });
        ImageView imageViewWheel = (ImageView) findViewById(R.id.imageViewWheel);
        imageViewWheel.getLayoutParams().width = Constant.screenWidth / 6;
        imageViewWheel.getLayoutParams().height = Constant.screenWidth / 6;
        TextView txtWheel = (TextView) findViewById(R.id.txtWheel);
        txtWheel.setTypeface(Constant.font, Typeface.BOLD);
        TextView lblWheel = (TextView) findViewById(R.id.lblWheel);
        lblWheel.setTypeface(Constant.font, Typeface.BOLD);

        LinearLayout layoutDice = (LinearLayout) findViewById(R.id.layoutDice);
        layoutDice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Main.this, DiceActivity.class);
                // Dice uses code 100; since onActivityResult ignores the code, any value leads to
                // the same refresh.
                startActivityForResult(intent, 100);
                Constant.showInterstitialAds(Main.this);
            }
        });
        ImageView imageViewDice = (ImageView) findViewById(R.id.imageViewDice);
        imageViewDice.getLayoutParams().width = Constant.screenWidth / 6;
        imageViewDice.getLayoutParams().height = Constant.screenWidth / 6;
        TextView txtDice = (TextView) findViewById(R.id.txtDice);
        txtDice.setTypeface(Constant.font, Typeface.BOLD);
        TextView lblDice = (TextView) findViewById(R.id.lblDice);
        lblDice.setTypeface(Constant.font, Typeface.BOLD);

        LinearLayout layoutLuckyNumber = (LinearLayout) findViewById(R.id.layoutLuckyNumber);
        layoutLuckyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Main.this, LNActivity.class);
                // Lucky number and quiz share code 1001; that is harmless because the result
                // handler does not branch on it.
                startActivityForResult(intent, 1001);
                Constant.showInterstitialAds(Main.this);
            }
        });
        ImageView imageViewLuckyNumber = (ImageView) findViewById(R.id.imageViewLuckyNumber);
        imageViewLuckyNumber.getLayoutParams().width = Constant.screenWidth / 6;
        imageViewLuckyNumber.getLayoutParams().height = Constant.screenWidth / 6;
        TextView txtLuckyNumber = (TextView) findViewById(R.id.txtLuckyNumber);
        txtLuckyNumber.setTypeface(Constant.font, Typeface.BOLD);
        TextView lblLuckyNumber = (TextView) findViewById(R.id.lblLuckyNumber);
        lblLuckyNumber.setTypeface(Constant.font, Typeface.BOLD);

        LinearLayout layoutQuiz = (LinearLayout) findViewById(R.id.layoutQuiz);
        layoutQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Main.this, LogoActivity.class);
                startActivityForResult(intent, 1001);
                Constant.showInterstitialAds(Main.this);
            }
        });
        ImageView imageViewQuiz = (ImageView) findViewById(R.id.imageViewQuiz);
        imageViewQuiz.getLayoutParams().width = Constant.screenWidth / 6;
        imageViewQuiz.getLayoutParams().height = Constant.screenWidth / 6;
        TextView txtQuiz = (TextView) findViewById(R.id.txtQuiz);
        txtQuiz.setTypeface(Constant.font, Typeface.BOLD);
        TextView lblQuiz = (TextView) findViewById(R.id.lblQuiz);
        lblQuiz.setTypeface(Constant.font, Typeface.BOLD);

        LinearLayout layoutRate = (LinearLayout) findViewById(R.id.layoutRate);
        layoutRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the store web page for this app's own package; if no app can handle
                    // the intent, the exception is printed and nothing else happens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ImageView imageViewRate = (ImageView) findViewById(R.id.imageViewRate);
        imageViewRate.getLayoutParams().width = Constant.screenWidth / 6;
        imageViewRate.getLayoutParams().height = Constant.screenWidth / 6;
        TextView txtRate = (TextView) findViewById(R.id.txtRate);
        txtRate.setTypeface(Constant.font, Typeface.BOLD);
        TextView lblRate = (TextView) findViewById(R.id.lblRate);
        lblRate.setTypeface(Constant.font, Typeface.BOLD);

        LinearLayout layoutHelp = (LinearLayout) findViewById(R.id.layoutHelp);
        layoutHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Main.this, HelpActivity.class);
                // Only a title extra is passed to the help screen.
                intent.putExtra("name", "Help");
                startActivity(intent);
                Constant.showInterstitialAds(Main.this);
            }
        });
        ImageView imageViewHelp = (ImageView) findViewById(R.id.imageViewHelp);
        imageViewHelp.getLayoutParams().width = Constant.screenWidth / 6;
        imageViewHelp.getLayoutParams().height = Constant.screenWidth / 6;
        TextView txtHelp = (TextView) findViewById(R.id.txtHelp);
        txtHelp.setTypeface(Constant.font, Typeface.BOLD);
        TextView lblHelp = (TextView) findViewById(R.id.lblHelp);
        lblHelp.setTypeface(Constant.font, Typeface.BOLD);

    }

    /*
    *   Method is used to get the message to share with other friends..
    *   API Call
    */
    private void getShareMessage(String url) {
        // A full-screen translucent dialog with no title and a transparent background serves as
        // the busy indicator while the request runs; both the success and error listeners dismiss
        // it.
        final Dialog progressDialog = new Dialog(this, android.R.style.Theme_Translucent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        // Whether the user can back out of the spinner is decided by a shared Constant setting;
        // backing out does not cancel the request.
        progressDialog.setCancelable(Constant.isDialogCancelable);
        if (progressDialog.getWindow() != null)
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        TextView txtPleaseWait = (TextView) progressDialog.findViewById(R.id.txtPleaseWait);
        txtPleaseWait.setTypeface(Constant.font, Typeface.BOLD);
        // POST whose body is form-encoded; the response string is handed unchanged to
        // parseJSONResponse on the main thread.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                parseJSONResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Any network or HTTP failure shows the generic error alert from Constant, with no
                // detail from the error.
                Constant.showAlertDialog(Main.this, Constant.exceptionErrorTitle, Constant.exceptionErrorMessage);
            }
        }) {

            /**
             * Form parameters sent with the request
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The only parameter sent is the current user id from Constant.
                params.put("user_id", Constant.userId);

                return params;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as URL-encoded form data in UTF-8, matching how Volley encodes
                // getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Zero initial timeout, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        if (queue == null) queue = Volley.newRequestQueue(this);
        // The first share request creates the queue, later ones reuse it.
        queue.add(strReq);
    }

    /*
    *   Parse the JSON response and get the message to share with other friends...
    */
    private void parseJSONResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // getString throws if "status" is missing, and the JSONObject constructor throws on
            // non-JSON text; both end in the catch below with an error alert.
            if (obj.getString("status").equals("success") && obj.has("message")) {
                String shareMessage = obj.getString("message");
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Via");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // The chooser lets the user pick the target app; the same subject and text go to
                // whichever app is chosen.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Constant.showAlertDialog(Main.this, Constant.exceptionErrorTitle, Constant.exceptionErrorMessage);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue on destroy halts its dispatch threads; requests still waiting are not
        // delivered after that.
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A second press within two seconds of the hint exits; e.g. hint at 10000 ms, press at
        // 11500 (< 12000) exits, press at 12500 shows the hint again and resets the time.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            // Uses the base context for the toast; the screen stays open and only the timestamp is
            // updated.
            Toast.makeText(getBaseContext(), "Tap back button in order to exit", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Redraws the label from Constant.balance for every result, whatever the request or result
        // code, so a game screen that updates Constant.balance before finishing shows up here.
        txtBalance.setText(Constant.balance);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
