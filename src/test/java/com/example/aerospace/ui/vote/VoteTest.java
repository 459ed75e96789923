/*
 * Walks the vote flow from the catalogue through the description, the answer grid and the option
 * intro to the result, against the stub Server tables. Each click is followed by starting the
 * Intent the screen opened, and the assertions compare on-screen counters with the votes and
 * voteOptions rows. The description screen stays alive while later screens run, so its counters
 * are read again afterwards to show that it picks up the new values.
 */
package com.example.aerospace.ui.vote;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.bean.VoteCatalog;
import com.example.aerospace.ui.ScreenCase;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class VoteTest extends ScreenCase {

    @Test
    public void votingCountsTheChosenOptionsAndTheResultRanksByTheCounts() throws Exception {
        // the Intent the theme activities' header builds
        ActivityVoteCatalogList catalog = start(ActivityVoteCatalogList.class, intent(ActivityVoteCatalogList.class));
        // The catalogue holds one vote, shown as in progress.
        idleUntil(() -> catalog.lists.size() == 1);
        assertEquals("进行中", text(row(catalog.base_rv, 0), R.id.tv_state));
        click(row(catalog.base_rv, 0));
        ActivityVoteDescription description = start(ActivityVoteDescription.class, next(catalog));
        // The total starts at 3 votes.
        assertEquals("累计投票\n3", text(description, R.id.countr));
        click(description.findViewById(R.id.vote));
        ActivityVoteAnswer answer = start(ActivityVoteAnswer.class, next(description));
        idleUntil(() -> answer.getAdapter().getCount() == 3);

        // Row 0 is built straight from the adapter; the same View is clicked once for the intro
        // and again for voting.
        View first = answer.getAdapter().getView(0, null, answer.gv);
        click(first);
        ActivityVoteAnswerIntro intro = start(ActivityVoteAnswerIntro.class, next(answer));
        idleUntil(() -> "扎根一线十年的质检员".equals(text(intro, R.id.tv_description)));
        // Opening the intro counts a browse: vote 1's countBrowse reads 21 both on the still-open
        // description and in the table.
        assertEquals("访问次数\n21", text(description, R.id.countbrowse));
        assertEquals(21, Server.find("votes", "id", "1").get("countBrowse").getAsInt());

        // Options 1 and 3, at rows 0 and 2, are chosen, then labor_vote submits and finishes the
        // answer screen.
        click(first.findViewById(R.id.tv_vote));
        click(answer.getAdapter().getView(2, null, answer.gv).findViewById(R.id.tv_vote));
        click(answer.labor_vote);
        idleUntil(answer::isFinishing);
        // Option 1 ends at 3 votes and option 3 at 1, while the total rises by only one, from 3 to
        // 4, for the whole submission.
        assertEquals(3, Server.find("voteOptions", "id", "1").get("countR").getAsInt());
        assertEquals(1, Server.find("voteOptions", "id", "3").get("countR").getAsInt());
        assertEquals("累计投票\n4", text(description, R.id.countr));

        click(answer.include_three);
        ActivityVoteResult result = start(ActivityVoteResult.class, next(answer));
        idleUntil(() -> result.lists.size() == 3);
        // the winner stands in the middle of the podium
        View winner = row(result.base_rv, 1);
        assertEquals("李娜", text(winner, R.id.tv_vote_name));
        assertEquals("#1", text(winner, R.id.tv_vote_rank));
        assertEquals("3", text(winner, R.id.tv_vote_count));
    }

    @Test
    public void aVoterSeesTheirVotesAndCannotVoteAgain() throws Exception {
        // After giving the exam record for exam 1 to user 1, the answer screen treats that user as
        // having voted already.
        Server.find("examRecords", "examId", "1").addProperty("userId", 1);
        VoteCatalog vote = new Gson().fromJson(Server.find("votes", "id", "1"), VoteCatalog.class);
        ActivityVoteAnswer answer = start(ActivityVoteAnswer.class, intent(ActivityVoteAnswer.class).putExtra("data", vote));
        idleUntil(() -> answer.getAdapter().getCount() == 3);
        // Only option 2 reads as voted, option 3 still offers voting, and the submit button is
        // hidden.
        assertEquals("已投票", text(answer.getAdapter().getView(1, null, answer.gv), R.id.tv_vote));
        assertEquals("投票", text(answer.getAdapter().getView(2, null, answer.gv), R.id.tv_vote));
        assertEquals(View.GONE, answer.labor_vote.getVisibility());
    }
}
