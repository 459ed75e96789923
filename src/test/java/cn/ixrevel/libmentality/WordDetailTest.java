/*
 * Opens the word detail screen with the "ID" extra of 2 that a tapped word would carry, and checks
 * the title, date and content it loads from the server. The content is trimmed, so whitespace
 * around the shown text does not matter.
 */
package cn.ixrevel.libmentality;

import static org.junit.Assert.assertEquals;

import cn.ixrevel.libmentality.ui.WordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordDetailTest extends ServerCase {

    @Test
    public void showsAWordFromTheServer() throws Exception {
        // the Intent FragmentSoulItem builds for a tapped word
        WordDetailActivity word = start(WordDetailActivity.class, intent(WordDetailActivity.class).putExtra("ID", 2));
        // All three fields are filled from the same reply, so waiting for the title is enough.
        idleUntil(() -> !text(word, R.id.tv_title).isEmpty());
        assertEquals("好好睡一觉", text(word, R.id.tv_title));
        assertEquals("2026-04-15", text(word, R.id.tv_date));
        assertEquals("固定作息，睡前一小时放下手机。", text(word, R.id.tv_content).trim());
    }
}
