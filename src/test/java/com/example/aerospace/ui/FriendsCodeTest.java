/*
 * Round-trips the logged-in user's card QR code through the picture scanner. The bitmap shown by
 * ActivityShow2Code is encoded as PNG and handed to ScanCodeActivity as if chosen from the
 * gallery. The test then checks the scanner's result and the card screen it opens, and a blank
 * picture must be refused. login, intent and start come from FriendsTest, so the user is the one
 * FriendsTest logs in. Each test pairs that server start with Server.stop.
 */
package com.example.aerospace.ui;

import static com.example.aerospace.ui.FriendsTest.intent;
import static com.example.aerospace.ui.FriendsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.ui.function.ActivityShow2Code;
import com.example.aerospace.ui.function.ScanCodeActivity;
import com.example.aerospace.utils.Utils;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * My card's QR code (ActivityShow2Code) and reading a code from a picture (ScanCodeActivity), with real bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsCodeTest {

    @Before
    public void login() throws Exception {
        // Reuses FriendsTest's login on a throwaway instance, which starts the server and saves
        // user 1 as the current user.
        new FriendsTest().login();
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void myCardCodeIsReadBackFromAPicture() throws Exception {
        ActivityShow2Code show = start(ActivityShow2Code.class, intent(ActivityShow2Code.class));
        assertEquals("张伟", ((TextView) show.findViewById(R.id.tv_name)).getText().toString());
        // Native graphics mode gives the image view's bitmap real pixels, so the decoder has an
        // actual code to read.
        Bitmap code = ((BitmapDrawable) ((ImageView) show.findViewById(R.id.iv_2code)).getDrawable()).getBitmap();

        ScanCodeActivity scan = pick(code);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The scanned text must be the encrypted id "1". The scanner must then open that contact's
        // card, carrying an ECContacts with the same id.
        assertEquals(Utils.getEncrypt("1"), shadowOf(scan).getResultIntent().getStringExtra("result"));
        Intent card = shadowOf(scan).getNextStartedActivity();
        assertEquals(ActivityFriendIntro.class.getName(), card.getComponent().getClassName());
        assertEquals("1", ((ECContacts) card.getParcelableExtra("data")).getContactid());
    }

    @Test
    public void aPictureWithoutACodeIsReported() throws Exception {
        // A plain white 200×200 picture holds no code, so the scanner must show its not-found
        // toast and set RESULT_CANCELED.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ScanCodeActivity scan = pick(blank);
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }

    /**
     * Opens the scanner as the Me tab does, asks for a picture and answers with this one as the gallery would.
     */
    private static ScanCodeActivity pick(Bitmap picture) {
        ScanCodeActivity scan = start(ScanCodeActivity.class, intent(ScanCodeActivity.class));
        scan.findViewById(R.id.toolbar_right).performClick();
        // The toolbar button must ask for content with ACTION_GET_CONTENT. That same request
        // intent is answered below.
        Intent chooser = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the code's pixels reach the scanner unchanged. The quality argument
        // has no effect for PNG.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // The shadow content resolver serves these bytes when the scanner opens this URI.
        shadowOf(scan.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the chosen URI as the activity result, the way the gallery would.
        shadowOf(scan).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        return scan;
    }
}
