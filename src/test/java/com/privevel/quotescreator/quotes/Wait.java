/*
 * Test helpers that let background work finish and then drive the UI. until keeps running the main
 * looper until a condition holds. row, click and press build on until to read a list row once it
 * is laid out, tap it and wait for its dialog, and press a dialog button. Every step ends with
 * extra looper time, so follow-up work has run before the next check.
 */
package com.privevel.quotescreator.quotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDialog;

/** Runs the main looper while the app's background work (stub server calls) finishes. */
public final class Wait {
    public static void until(BooleanSupplier done) {
        // The cap is 60 s of wall-clock time; after that the helper fails with an AssertionError.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advances the main looper clock by 20 ms and runs whatever is due. The sleep after it
            // gives real background threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // An extra 50 ms lets work posted after the condition turned true, such as a relayout, run
        // as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The first text of the row at position, once the list shows it. */
    static String row(RecyclerView list, int position) {
        return row(list, position, android.R.id.text1);
    }

    static String row(RecyclerView list, int position, int textId) {
        until(() -> {
            // Scrolling inside the condition repeats on every round, because the row may only
            // exist after a later load.
            list.scrollToPosition(position);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && holder.itemView.findViewById(textId) != null;
        });
        // The view found under textId must be a TextView.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    static void click(RecyclerView list, int position) {
        click(list, position, android.R.id.text1);
    }

    /** Taps the row and waits for the dialog it opens. */
    static void click(RecyclerView list, int position, int textId) {
        // Waiting for the row first ensures its view holder exists before the tap.
        row(list, position, textId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Presses a button of the dialog on screen (framework, AppCompat or Material). */
    static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Handles both the framework and the AppCompat AlertDialog. Material dialogs are AppCompat
        // ones, and any other Dialog type fails the cast.
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(which).performClick();
        else ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        // A condition that is already true only gives the looper the final 50 ms, so the click's
        // effects can run.
        until(() -> true);
    }

    static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
}
