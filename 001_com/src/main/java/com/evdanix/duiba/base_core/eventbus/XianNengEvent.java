package com.evdanix.duiba.base_core.eventbus;

/**
 * EventBus event: open the customer service (XiaoNeng) for an entry number, reported at a CRM
 * position.
 */
public class XianNengEvent {
    private final int entNumber;
    private final String position;

    public XianNengEvent(int entNumber, String position) {
        this.entNumber = entNumber;
        this.position = position;
    }

    public int getEntNumber() {
        return entNumber;
    }

    public String getPosition() {
        return position;
    }
}
