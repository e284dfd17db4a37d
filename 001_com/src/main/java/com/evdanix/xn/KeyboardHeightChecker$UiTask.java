package com.evdanix.xn;

/**
 * Run on the UI thread when KeyboardHeightChecker finds the chat panel taller than the room above the
 * keyboard: the panel is put back below its top margin.
 */
class KeyboardHeightChecker$UiTask implements Runnable {
    private final KeyboardHeightChecker checker;

    KeyboardHeightChecker$UiTask(KeyboardHeightChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.params.setMargins(0, checker.activity.marginTop, 0, 0);
        checker.activity.topContainer.setLayoutParams(checker.params);
    }
}
