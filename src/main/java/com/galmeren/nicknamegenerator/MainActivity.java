/*
 * Generates random nicknames by joining randomly chosen syllables from a comma-separated string
 * resource and retrying until the result passes two consonant checks. onCreate must run first: it
 * compiles the patterns, loads the syllable list and clipboard, and starts the banner and
 * interstitial ad loads. buttonOnClick builds and shows a name whose syllable count follows the
 * seek bar. copyToClip copies that name and shows the interstitial when one is loaded, which
 * requests a fresh ad after each close.
 */
package com.galmeren.nicknamegenerator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {

    private Pattern consonantRunPattern;
    private Pattern trailingConsonantPattern;
    private List<String> syllableList;
    private ClipboardManager clipboard;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Matches three or more consonants in a row in either case; 'y' is not in the set, so it
        // never counts toward a run.
        consonantRunPattern = Pattern.compile("[BCDFGHJKLMNPQRSTWVXZbcdfghjklmnpqrstwvxz]{3,}");
        // Lowercase only and anchored to the end, so it rejects names ending in two or more
        // consonants.
        trailingConsonantPattern = Pattern.compile("[bcdfghjklmnpqrstwvxz]{2,}$");

        syllableList = Arrays.asList(getResources().getString(R.string.syls).split(","));

        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        // Reloading on close lets the next copy show a new interstitial.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shuffles a copy so the shared syllable list keeps its order, then returns a view of the
     * first n entries, so no position is picked twice; n above the list size throws.
     */
    public static List<String> pickNRandom(List<String> lst, int n) {
        List<String> copy = new LinkedList<String>(lst);
        Collections.shuffle(copy);
        return copy.subList(0, n);
    }

    public void copyToClip(View view) {
        // Creates a new text clip to put on the clipboard
        TextView resultView = findViewById(R.id.result);
        ClipData clip = ClipData.newPlainText("nickname", resultView.getText());
        clipboard.setPrimaryClip(clip);

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void buttonOnClick(View view) {

        TextView resultView = findViewById(R.id.result);
        SeekBar seekBar = findViewById(R.id.seekBar);
        List<String> nameList;
        String nameStr;
        // Progress 0 means one syllable, progress 2 means three.
        int sylLen = seekBar.getProgress() + 1;

        // Show the FAB
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);

        // Keep choosing names randomly until we get one that's pronounceable
        while (true) {
            // A one-syllable name starts as two syllables that are later trimmed.
            if (sylLen == 1) {
                nameList = pickNRandom(syllableList, 2);
            } else {
                nameList = pickNRandom(syllableList, sylLen);
            }

            nameStr = TextUtils.join("", nameList);
            Matcher m1 = consonantRunPattern.matcher(nameStr);
            Matcher m2 = trailingConsonantPattern.matcher(nameStr);

            // A candidate that matches either pattern goes round the loop again.
            if (m1.find() || m2.find()) {
                // Do nothing
            } else if (sylLen == 1 || sylLen == 3) {
                // Drops the last three characters, e.g. "tamira" becomes "tam", which is kept
                // because it has at least three characters and no trailing consonant pair.
                nameStr = nameStr.substring(0, nameStr.length()-3);
                Matcher m3 = trailingConsonantPattern.matcher(nameStr);
                if (nameStr.length() >= 3 && !m3.find()) break;
            } else {
                break;
            }
        }

        // Upper-cases only the first character and leaves the rest as generated.
        String capitalizedName = nameStr.substring(0, 1).toUpperCase() + nameStr.substring(1);
        resultView.setText(capitalizedName);
    }

}
