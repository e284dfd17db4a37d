package com.evdanix.kj.kjb.entity.tiku;

/** The user's answer to a question of a paper, whether it was right (1), and whether the second attempt was. */
public class UserPaperAnswer {
    private int id;
    private int title_id;
    private String answer;
    private int is_right;
    private int second_is_right;

    public String getAnswer() { return answer; }

    public void setAnswer(String answer) { this.answer = answer; }

    public int getIs_right() { return is_right; }

    public void setIs_right(int is_right) { this.is_right = is_right; }

    public int getSecond_is_right() { return second_is_right; }

    public void setSecond_is_right(int second_is_right) { this.second_is_right = second_is_right; }
}
