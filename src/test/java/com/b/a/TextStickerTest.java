package com.b.a;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

    @Test
    public void drawsItsTextWithOutlineAtTheCanvasCentreAndWritesItsJson() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextSticker sticker = new TextSticker(activity, "s1", "Be \"bold\"", false, false, 400, 400);
        sticker.setTextColor("#FF0000", 3);
        sticker.setStrokeWidth(4);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        sticker.draw(canvas);
        assertEquals(1, canvas.getSaveCount()); // each save is restored
        // the fill, then the outline pass
        ShadowCanvas shadow = Shadows.shadowOf(canvas);
        assertEquals(2, shadow.getTextHistoryCount());
        assertEquals("Be \"bold\"", shadow.getDrawnTextEvent(0).text);

        JSONObject json = new JSONObject(sticker.toJson());
        assertEquals("Be \"bold\"", json.getString("text"));
        assertEquals("#FF0000", json.getString("text_color"));
        assertEquals(3, json.getInt("text_color_position"));
        assertEquals("TEXT", json.getString("type"));
        assertEquals(200f, (float) json.getDouble("text_center_x"), 0f);
        assertEquals(150f, (float) json.getDouble("text_center_y"), 0f);
    }
}
