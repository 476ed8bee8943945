/*
 * Robolectric tests start MainActivity from its launcher intent and drive it through its views:
 * the seek bar chooses a syllable count, the generate button fills the result TextView, and the
 * fab copies the result. generate() and generateFrom() are the shared path. generateFrom() first
 * swaps the activity's syllable list, so random draws come only from the given syllables. After
 * copying, mInterstitialAd counts as loaded only if a new load follows show(), which in the stub
 * unloads the ad and closes it at once.
 */
package com.galmeren.nicknamegenerator;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void startFromTheLauncher() {
        // The intent is null unless the manifest gives this package a launcher activity, so the
        // assertNotNull fails first in that case.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galmeren.nicknamegenerator");
        assertNotNull(launch);
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * This assumes the button is the third child of the seek bar's parent. If the layout is
     * reordered, some other view gets clicked.
     */
    private String generate(int progress) {
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        seekBar.setProgress(progress);
        ((ViewGroup) seekBar.getParent()).getChildAt(2).performClick(); // the button
        return ((TextView) activity.findViewById(R.id.result)).getText().toString();
    }

    private String generateFrom(int progress, String... syllables) {
        // The field is set by its name, so renaming syllableList in MainActivity makes every
        // generateFrom() call fail.
        ReflectionHelpers.setField(activity, "syllableList", Arrays.asList(syllables));
        return generate(progress);
    }

    @Test
    public void startsWithTheCopyButtonHidden() {
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void generatesANameAtEachSyllableCount() {
        // These are the expected character counts for progress 0 to 3. Progress 1 and 2 both give
        // six.
        int[] lengths = {3, 6, 6, 12};
        for (int progress = 0; progress < 4; progress++) {
            assertEquals(lengths[progress], generate(progress).length());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void copiesTheNameAndRequestsTheNextAdOnceOneCloses() {
        String name = generate(1);
        activity.findViewById(R.id.fab).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("nickname", clipboard.getPrimaryClipDescription().getLabel());
        assertEquals(name, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void drawsAgainUntilTheNameIsPronounceableAndTrimsWell() {
        // Syllables are drawn at random, so the checks are repeated 20 times; one pass could
        // succeed by chance.
        for (int i = 0; i < 20; i++) {
            assertEquals("Brakos", generateFrom(1, "bra", "kos")); // not "kosbra"
            assertEquals("Ostela", generateFrom(1, "ost", "ela")); // not "elaost"
            assertTrue(generateFrom(0, "ar", "arn", "ela", "ona").matches("Ela|Ona")); // not "Arn"
        }
    }

    @Test
    public void pickNRandomLeavesItsListAndThrowsPastItsSize() {
        List<String> syllables = Arrays.asList("kat", "her", "lin");
        // When n equals the list size, the call must succeed and must leave the caller's list in
        // its original order. An n of 4 on three items must throw.
        MainActivity.pickNRandom(syllables, 3);
        assertEquals(Arrays.asList("kat", "her", "lin"), syllables);
        assertThrows(IndexOutOfBoundsException.class, () -> MainActivity.pickNRandom(syllables, 4));
    }
}
