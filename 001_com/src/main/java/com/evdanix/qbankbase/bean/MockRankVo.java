package com.evdanix.qbankbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A mock contest's ranking as the ranking page passes it for sharing (setMockListShareData): the contest's name
 * and the top rows (bs).
 */
public class MockRankVo implements Serializable {
    private String name;
    private List<MockListUserInfoVo> bs;

    public String getName() {
        return name;
    }

    public List<MockListUserInfoVo> getBs() {
        return bs;
    }
}
