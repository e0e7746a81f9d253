package com.privevel.quotescreator.fonts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.inapp.BillingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** FontStoreActivity (E1): the store from server.FontsApi, downloads, My fonts, imports and the picked font's result. */
@RunWith(RobolectricTestRunner.class)
public class FontStoreActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        BillingHelper.reset();
        server.stop();
    }

    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The row at position once shown: its view of id textId (0: the row itself). */
    static View row(RecyclerView list, int position, int textId) {
        until(() -> {
            list.scrollToPosition(position);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && (textId == 0 || holder.itemView.findViewById(textId) != null);
        });
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return textId == 0 ? row : row.findViewById(textId);
    }

    static String text(RecyclerView list, int position, int textId) {
        return ((TextView) row(list, position, textId)).getText().toString();
    }

    private FontStoreActivity open() {
        return Robolectric.buildActivity(FontStoreActivity.class, new Intent(context, FontStoreActivity.class)).setup().get();
    }

    @Test
    public void showsLanguagesAndCategoriesAndPagesACategory() {
        FontStoreActivity activity = open();
        RecyclerView languages = activity.findViewById(R.id.recyclerViewLanguages);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("Mono", text(list, 2, R.id.title));
        assertEquals("English", text(languages, 0, 0));
        assertEquals("Hindi", text(languages, 1, 0));

        row(list, 0, 0).performClick();
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Clean Sans", text(list, 0, R.id.text_title));
        assertEquals("Light Sans", text(list, 2, R.id.text_title));
        assertEquals("Sans fonts", ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Serif", text(list, 1, R.id.title));
        row(languages, 1, 0).performClick();
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Italic Serif", text(list, 1, R.id.text_title));
    }
}
