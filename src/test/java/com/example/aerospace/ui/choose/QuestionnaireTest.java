/*
 * Walks a questionnaire from catalog to questions to results as user 1. openTopic waits for the
 * catalog's single entry, opens it and waits for the two questions. The tests then click options
 * nested inside question rows. Answers are sent only when every question has one, and the stored
 * record and the result screen's counts and percentages are checked after sending.
 */
package com.example.aerospace.ui.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.ui.ScreenCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest extends ScreenCase {

    /**
     * The option j of the question at position i.
     */
    static View option(RecyclerView rv, int i, int j) {
        // Each question row holds its own answer list. row lays out both the outer list and that
        // inner list before the option view is taken.
        return row((RecyclerView) row(rv, i).findViewById(R.id.rv_answer), j);
    }

    ActivityQuestionTopic openTopic(ActivityQuestionnaireCatalog catalog) throws Exception {
        idleUntil(() -> catalog.lists.size() == 1);
        // A click on the catalog row starts the topic screen, which is started here from the
        // catalog's next Intent.
        click(row(catalog.base_rv, 0));
        ActivityQuestionTopic topic = start(ActivityQuestionTopic.class, next(catalog));
        idleUntil(() -> topic.lists.size() == 2);
        return topic;
    }

    @Test
    public void answeringCountsTheChosenOptionsAndTheResultShowsTheCounts() throws Exception {
        // the Intent the theme activities' header builds
        ActivityQuestionnaireCatalog catalog = start(ActivityQuestionnaireCatalog.class, intent(ActivityQuestionnaireCatalog.class));
        ActivityQuestionTopic topic = openTopic(catalog);
        // the description heads the questions
        click(option(topic.base_rv, 1, 0));
        click(option(topic.base_rv, 2, 1));
        click(topic.findViewById(R.id.btn_next_question));
        idleUntil(topic::isFinishing);
        // User 1's record stores the two chosen options as "1,4".
        assertEquals("1,4", Server.find("examRecords", "userId", "1").get("items").getAsString());
        // The catalog screen, still open, marks its entry with isPoint "1" without being
        // restarted.
        assertEquals("1", catalog.lists.get(0).isPoint);

        // Finishing the topic screen started the result screen.
        ActivityQuestionResult result = start(ActivityQuestionResult.class, next(topic));
        idleUntil(() -> result.lists.size() == 2);
        // Counts include the vote just cast. The first option of question 0 shows 2 votes and
        // 100%.
        assertEquals("2票", text(option(result.base_rv, 0, 0), R.id.tv_vote_count));
        assertEquals("100%", text(option(result.base_rv, 0, 0), R.id.tv_vote_percent));
        assertEquals("50%", text(option(result.base_rv, 1, 1), R.id.tv_vote_percent));
    }

    @Test
    public void aQuestionLeftUnansweredIsNotSent() throws Exception {
        ActivityQuestionTopic topic = openTopic(start(ActivityQuestionnaireCatalog.class, intent(ActivityQuestionnaireCatalog.class)));
        click(option(topic.base_rv, 1, 0));
        click(topic.findViewById(R.id.btn_next_question));
        // Read without idling, so the missing answer is caught inside the click, before any
        // request.
        assertEquals("你还有题目没有做！", ShadowToast.getTextOfLatestToast());
        // Half a second gives a stray request time to arrive before the check that no record
        // exists.
        Thread.sleep(500);
        assertNull(Server.find("examRecords", "userId", "1"));
    }
}
