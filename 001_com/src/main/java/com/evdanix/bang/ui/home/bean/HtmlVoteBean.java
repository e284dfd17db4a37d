package com.evdanix.bang.ui.home.bean;

import com.evdanix.bang.entity.resentity.TopicVote;

/**
 * A vote cast in a topic's web page, as that page posts it back (JSON with topicId,
 * userAlreadyVoted and the vote result rel).
 */
public class HtmlVoteBean {
    private long topicId;
    private int userAlreadyVoted;
    private TopicVote rel;

    public long getTopicId() {
        return topicId;
    }

    public int getUserAlreadyVoted() {
        return userAlreadyVoted;
    }

    public TopicVote getRel() {
        return rel;
    }
}
